/** Stand-in for Facebook's Sharer: the result of a share, the id of the post it made. */
package com.facebook.share;

public interface Sharer {
    class Result {
        public final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
