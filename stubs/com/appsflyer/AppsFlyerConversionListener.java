package com.appsflyer;

/** Stand-in for AppsFlyer's AppsFlyerConversionListener: none of its members is called. */
public interface AppsFlyerConversionListener {
}
