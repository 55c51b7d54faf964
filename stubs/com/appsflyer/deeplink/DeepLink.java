/** Stand-in for AppsFlyer's DeepLink: reads values from the query of the link the app was opened with. */
package com.appsflyer.deeplink;

import android.net.Uri;

public class DeepLink {
    private final Uri link;

    public DeepLink(Uri link) {
        this.link = link;
    }

    public String getStringValue(String key) {
        return link.getQueryParameter(key);
    }
}
