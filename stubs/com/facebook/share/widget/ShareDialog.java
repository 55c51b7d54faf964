/** Stand-in for Facebook's ShareDialog: starts the share screen for result and hands its answer to the share callback. */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final int REQUEST_CODE = 64002;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true for link and photo content whatever is installed, while the real ShareDialog
     * checks whether the Facebook app or its web fallback can handle the type.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class || contentType == SharePhotoContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> new Sharer.Result(data.getStringExtra("postId")));
    }

    public void show(Object content) {
        Intent intent = new Intent("com.facebook.SHARE");
        if (content instanceof ShareLinkContent link) {
            intent.putExtra("url", String.valueOf(link.url)).putExtra("title", link.title);
        } else {
            ArrayList<String> captions = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).photos) {
                captions.add(photo.caption);
            }
            intent.putStringArrayListExtra("captions", captions);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
