/** Stand-in for AppsFlyer's AppsFlyerConversionListener: none of its members is called. */
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
