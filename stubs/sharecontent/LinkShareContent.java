/** Stand-in for Facebook's link share content: the url and title to share. */
package sharecontent;

import android.net.Uri;

public class LinkShareContent {
    public final Uri url;
    public final String title;

    private LinkShareContent(Uri url, String title) {
        this.url = url;
        this.title = title;
    }

    public static class Builder {
        private Uri url;
        private String title;

        public Builder setUrl(Uri url) {
            this.url = url;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public LinkShareContent build() {
            return new LinkShareContent(url, title);
        }
    }
}
