/** Stand-in for AppsFlyer's DeepLinkListener: told the outcome of the deep link lookup. */
package com.appsflyer.deeplink;

public interface DeepLinkListener {
    void onDeepLinking(DeepLinkResult result);
}
