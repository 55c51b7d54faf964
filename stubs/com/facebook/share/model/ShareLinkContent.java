/** Stand-in for Facebook's link share content: the url and title to share. */
package com.facebook.share.model;

import android.net.Uri;

public class ShareLinkContent {
    public final Uri url;
    public final String title;

    private ShareLinkContent(Uri url, String title) {
        this.url = url;
        this.title = title;
    }

    public static class Builder {
        private Uri url;
        private String title;

        public Builder setContentUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(url, title);
        }
    }
}
