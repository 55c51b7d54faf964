/** Stand-in for AdMob's InitializationStatus: handed to the init listener, no members. */
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
