package com.appsflyer.deeplink;

/** Stand-in for AppsFlyer's DeepLinkListener: told the outcome of the deep link lookup. */
public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
