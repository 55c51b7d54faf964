/*
 * Fetches the Firebase Cloud Messaging registration token asynchronously and reports it to the
 * script side through JsbHelper.callbackToTs. It sends the GET_NOTICE_TOKEN event with a
 * single-entry map keyed "token".
 */
package org.cocos2dx.javascript.message;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.JsbHelper;

public class MessageHelper {
    private static final String TAG = "MessageHelper";

    /**
     * Returns at once; the result arrives later in the task's completion listener.
     */
    public static void getDeviceToken() {
        //获取设备token
        FirebaseMessaging.getInstance()
                .getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        Map<String, String> map = new HashMap<>();
                        // On failure the same event still fires, but the token value is the
                        // literal string "null" rather than a Java null, so the receiver must
                        // compare against that text.
                        if (!task.isSuccessful()) {
                            Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                            map.put("token","null");
                            JsbHelper.callbackToTs("GET_NOTICE_TOKEN",map);
                            return;
                        }
                        String token = task.getResult();
                        map.put("token",token);
                        JsbHelper.callbackToTs("GET_NOTICE_TOKEN",map);
                        }
                });

    }

}
