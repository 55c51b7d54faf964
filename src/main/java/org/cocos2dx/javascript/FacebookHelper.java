/*
 * Connects script-side requests to the Facebook SDK for login, link and photo sharing, logout and
 * app-event logging, and reports each outcome back through JsbHelper.callbackToTs. initFacebook,
 * usually reached through Init, has to run first: it creates the logger, the shared
 * CallbackManager and the ShareDialog, and registers the login and share callbacks. Login and
 * share results arrive later in those callbacks. Share results are tagged with currentShareType,
 * which each share method sets before opening the dialog. Failures found before the dialog opens
 * are reported at once as "error" under the same event name.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import json.JsonHelper;

public class FacebookHelper {
    private static final String TAG = FacebookHelper.class.getSimpleName();
    /**
     * Null until initFacebook runs; uniteFacebookInterFace skips logging while it is null.
     */
    public static AppEventsLogger fbLogger;
    /**
     * The login callback and the share callback are both registered on this one manager in
     * initFacebook.
     */
    public static CallbackManager callbackManager;
    // 一次只能进行一种模式的分享,当点击分享时记录这个值
    public static String currentShareType = "FACEBOOK_SHARE_LINK";
    /**
     * Created and given its result callback in initFacebook; both share methods open their content
     * through it.
     */
    public static ShareDialog shareDialog;

    /**
     * Only Error is caught here, such as a linkage failure inside the SDK, and it is just logged.
     * Exceptions thrown during setup still propagate to the caller.
     */
    public static void Init() {
        try {
            initFacebook();
        } catch (Error e) {
            Log.d(TAG, "initError " + e.toString());
        }
    }


    /**
     * Asks only for the public_profile permission. The result arrives later in the login callback
     * registered in initFacebook, under "FACEBOOK_LOGIN". This catch only covers an Error thrown
     * while starting the login.
     */
    public static void facebookLogin() {
        try {
            LoginManager.getInstance().logInWithReadPermissions(AppActivity.app, Arrays.asList("public_profile"));
        } catch (Error e) {
            HashMap result = new HashMap();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
            Log.d(TAG, "登录失败 tryError " + e);
        }
    }

    /**
     * Reads "url" and "title" from data. String.valueOf turns a missing key into the text "null",
     * so a request without a title shares with the title "null".
     */
    public static void facebookShareLink(Map data) {
        currentShareType = "FACEBOOK_SHARE_LINK";
        try {
            String contentURL = String.valueOf(data.get("url"));
            String title = String.valueOf(data.get("title"));
            // When the dialog cannot show link content, the error goes back at once and no share
            // callback follows.
            if (ShareDialog.canShow(ShareLinkContent.class)) {
                ShareLinkContent linkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(contentURL))
                        .setTitle(title)
                        .build();
                shareDialog.show(linkContent);
            } else {
                HashMap result = new HashMap();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_LINK", result);
            }
        } catch (Error e) {
            HashMap result = new HashMap();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_SHARE_LINK", result);
            Log.d(TAG, "facebookShareLink " + e);
        }
    }


    /**
     * "path" must hold a String, because the cast fails on other types. A file that does not exist
     * is reported as an error before the dialog is touched.
     */
    public static void facebookSharePhoto(Map data) {
        // 记录分享模式,为了回调做区分
        currentShareType = "FACEBOOK_SHARE_PHOTO";
        try {
            String path = (String) data.get("path");
            String captionName = String.valueOf(data.get("title"));
            File file = new File(path);
            if (!file.exists()) {
                Log.v(TAG, "找不到截图");
                HashMap result = new HashMap();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
                return;
            }
            if (ShareDialog.canShow(SharePhotoContent.class)) {
                // The whole image file is decoded into one in-memory bitmap, which is then
                // attached to the share content.
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap)
                        .setCaption(captionName)
                        .build();
                SharePhotoContent content = new SharePhotoContent.Builder().addPhoto(photo)
                        .build();
                shareDialog.show(content);
            } else {
                HashMap result = new HashMap();
                result.put("result", "error");
                JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
            }
        } catch (Error e) {
            HashMap result = new HashMap();
            result.put("result", "error");
            JsbHelper.callbackToTs("FACEBOOK_SHARE_PHOTO", result);
            Log.d(TAG, "facebookSharePhoto " + e);
        }

    }


    /**
     * Builds the logger, the callback manager and the login callback, in that order. It then
     * creates the share dialog and registers its callback on the same manager.
     */
    public static void initFacebook() {
        // 初始化分析工具
        fbLogger = AppEventsLogger.newLogger(AppActivity.app);
        // 回调管理
        callbackManager = CallbackManager.Factory.create();
        // 登录界面
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // 登录成功
                String token = loginResult.getAccessToken().getToken();
                // A success payload carries the user id as "uid" and the access token string as
                // "token".
                String id = loginResult.getAccessToken().getUserId();
                loginResult.getAccessToken().getPermissions();
                HashMap result = new HashMap();
                result.put("result", "success");
                result.put("uid", id);
                result.put("token", token);
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.e(TAG, "login success");
            }

            @Override
            public void onCancel() {
                // 登录取消
                HashMap result = new HashMap();
                result.put("result", "cancel");
                // A cancel is reported with the fixed errcode "-4000" so the script side can tell
                // it apart from an error.
                result.put("errcode", "-4000");
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.d(TAG, "login cancel");
            }

            @Override
            public void onError(FacebookException exception) {
                // 登录失败
                HashMap result = new HashMap();
                result.put("result", "error");
                // The exception text is passed to the script side as "exception".
                result.put("exception", exception.toString());
                JsbHelper.callbackToTs("FACEBOOK_LOGIN", result);
                Log.d(TAG, "login fail " + exception.toString());
            }
        });


        // 设置链接分享回调方法
        shareDialog = new ShareDialog(AppActivity.app);
        // Each result is reported under currentShareType as it stands when the callback fires. If
        // a second share call changes it before the first result arrives, the first result is
        // reported under the newer type.
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            // 分享成功
            public void onSuccess(Sharer.Result result) {
                // 给页面回调
                Log.d(TAG, "分享成功");
                HashMap result2 = new HashMap();
                result2.put("result", "success");
                JsbHelper.callbackToTs(currentShareType, result2);
            }

            @Override
            // 分享取消
            public void onCancel() {
                // 给页面回调
                Log.d(TAG, "分享取消");
                HashMap result = new HashMap();
                result.put("result", "cancel");
                JsbHelper.callbackToTs(currentShareType, result);
            }

            @Override
            // 分享出错
            public void onError(FacebookException exception) {
                // 给页面回调
                Log.d(TAG, "分享失败 " + exception);
                HashMap result = new HashMap();
                result.put("result", "error");
                JsbHelper.callbackToTs(currentShareType, result);
            }
        });
    }


    /**
     * Returns true only when a current token exists and its r() returns false.
     */
    public static boolean isFBlogining() {
        // 检查Facebook是否已登录
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        if (accessToken != null && !accessToken.r()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Logs out only when isFBlogining reports an active login; otherwise nothing is done.
     */
    public static void logout() {
        // 退出登录
        if (isFBlogining()) {
            LoginManager.getInstance().logOut();
        }
    }

    /**
     * The work runs on the GL thread, so the caller returns before the event is logged. "eventId"
     * becomes the event name and is removed from the caller's map. The rest is turned into JSON
     * and parsed back; an empty map stays empty. "valueToSum" is left out of the bundle and passed
     * as the logged value. Example: eventId "buy", valueToSum "9.5", level 3 gives logEvent("buy",
     * 9.5, bundle{level}).
     */
    public static void uniteFacebookInterFace(Map params) {
        AppActivity.app.runOnGLThread(new Runnable() {

            public void run() {
                try {
                    if (fbLogger != null) {
                        String eventName = String.valueOf(params.get("eventId"));
                        params.remove("eventId");
                        String mapJson = JsonHelper.toJsonString(params);
                        Map paramsMap = new HashMap();
                        if (!mapJson.equals("{}")) {
                            paramsMap = JsonHelper.parseMap(mapJson);
                        }
                        Log.d("uniteFacebookInterFace", eventName + " " + paramsMap);
                        Bundle bundle = new Bundle();
                        Iterator iter = paramsMap.keySet().iterator();
                        while (iter.hasNext()) {
                            CharSequence key = (CharSequence) iter.next();
                            // Entries with null values are dropped. "valueToSum" is left out here
                            // because it goes in as the numeric value below.
                            if (paramsMap.get(key) != null && !key.equals("valueToSum")) {
                                // Only Number and String values are copied; other value types are
                                // skipped. Integers stay ints; other numbers, such as 2.75, go as
                                // doubles.
                                if (paramsMap.get(key) instanceof Integer) {
                                    bundle.putInt((String) key, ((Number) paramsMap.get(key)).intValue());
                                } else if (paramsMap.get(key) instanceof Number) {
                                    bundle.putDouble((String) key, ((Number) paramsMap.get(key)).doubleValue());
                                } else if (paramsMap.get(key) instanceof String) {
                                    bundle.putString((String) key, (String) paramsMap.get(key));
                                }
                            }
                        }
                        if (paramsMap.containsKey("valueToSum") && paramsMap.get("valueToSum") != null) {
                            // The value is parsed from its text form, so "9.5" and 9.5 both give
                            // 9.5. A value that is not numeric throws, the catch below logs it,
                            // and the event is not logged.
                            fbLogger.logEvent(eventName, Double.parseDouble(paramsMap.get("valueToSum").toString()), bundle);
                        } else {
                            fbLogger.logEvent(eventName, bundle);
                        }
                    }
                } catch (Exception e) {
                    Log.d("uniteFacebookInterFace", "error " + e.getMessage());
                }

            }
        });
    }
}
