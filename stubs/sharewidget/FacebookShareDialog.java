/** Stand-in for Facebook's ShareDialog: starts the share screen for result and hands its answer to the share callback. */
package sharewidget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.a_2;

import java.util.ArrayList;

import sharecontent.LinkShareContent;
import sharecontent.PhotoShareContent;
import sharecontent.SharedPhoto;

public class FacebookShareDialog {
    public static final int REQUEST_CODE = 64002;
    private final Activity activity;

    public FacebookShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return contentType == LinkShareContent.class || contentType == PhotoShareContent.class;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<a_2> callback) {
        callbackManager.register(REQUEST_CODE, callback, data -> new a_2(data.getStringExtra("postId")));
    }

    public void show(Object content) {
        Intent intent = new Intent("com.facebook.SHARE");
        if (content instanceof LinkShareContent link) {
            intent.putExtra("url", String.valueOf(link.url)).putExtra("title", link.title);
        } else {
            ArrayList<String> captions = new ArrayList<>();
            for (SharedPhoto photo : ((PhotoShareContent) content).photos) {
                captions.add(photo.caption);
            }
            intent.putStringArrayListExtra("captions", captions);
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
