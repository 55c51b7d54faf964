/** Stand-in for Facebook's share result: the id of the post a share made. */
package com.facebook.share;

public class a_2 {
    public final String postId;

    public a_2(String postId) {
        this.postId = postId;
    }
}
