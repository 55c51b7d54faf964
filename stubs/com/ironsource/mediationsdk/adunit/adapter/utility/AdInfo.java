/** Stand-in for ironSource's AdInfo: the ad an event is about, no members. */
package com.ironsource.mediationsdk.adunit.adapter.utility;

public class AdInfo {
}
