/*
 * Bridges the Cocos script layer and native Android code in both directions. request takes an
 * event name and a JSON string, parses the string into a map and passes it to the helper for that
 * event. Results go back through callbackToTs, which builds a jsbHelper.emit(name, json) call and
 * runs it on the GL thread. Init must receive the activity first, because callbackToTs,
 * callBackToUI, copyToClipboard and getNetWorkType all use it. Background work such as the host
 * lookup sends its result as a Message to mHandler.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import json.JsonHelper;
import org.cocos2dx.javascript.google.FirebaseAppleHelper;
import org.cocos2dx.javascript.google.GoogleHelper;
import org.cocos2dx.javascript.google.GooglePayHelper;
import org.cocos2dx.javascript.message.MessageHelper;
import org.cocos2dx.javascript.permission.PermissionHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class JsbHelper extends Activity {
    /**
     * Null until Init is called.
     */
    private static AppActivity activity;
    private static final String TAG = "JsbHelper";


    public static void Init(AppActivity act) {
        Log.v(TAG, "init");
        activity = act;
    }


    /**
     * Receives messages posted from background threads such as the one started by getHostAddress.
     */
    private static Handler mHandler = new CallbackHandler();

    /**
     * msg.obj must be a HashMap containing "eventName". That key stays in the map, so it is
     * emitted along with the data.
     */
    public static void callBackToUI(Message msg) {
        final HashMap data = (HashMap) msg.obj;
        final String eventName = data.get("eventName").toString();
        activity.runOnGLThread(new Runnable() {
            public void run() {
                callbackToTs(eventName, data);
            }

        });

    }

    /**
     * 给cocos回调
     */
    public static void callbackToTs(String eventName, Map data) {
        // The map is turned into JSON inside the runnable, so changes made to it before the GL
        // thread runs still show up. Example: "COPY_TO_CLIPBOARD" with {result: success} evaluates
        // jsbHelper.emit("COPY_TO_CLIPBOARD",{"result":"success"}).
        activity.runOnGLThread(new Runnable() {
            public void run() {
                String _data = JsonHelper.toJsonString(data);
                Log.d(TAG, eventName);
                String jsStr = "jsbHelper.emit(\"" + eventName + "\"," + _data + ")";
                Log.d(TAG, eventName + " evalString");
                Cocos2dxJavascriptJavaBridge.evalString(jsStr);

            }
        });
    }


    public static void copyToClipboard(Map data) {
        // A missing "data" key becomes the text "null", which is then copied.
        String text = String.valueOf(data.get("data"));
        Log.d("copyToClipboard ", text + "");
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(AppActivity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clip);
        HashMap result = new HashMap();
        result.put("result", "success");
        callbackToTs("COPY_TO_CLIPBOARD", result);
    }


    /**
     * Name resolution can block, so it runs on a new thread and this method returns null at once.
     * The script side gets a "GET_HOST_ADDRESS" event carrying either "ip" or "error".
     */
    public static HashMap getHostAddress(final Map params) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap msg = new HashMap();
                try {
                    InetAddress info = InetAddress.getByName(String.valueOf(params.get("hostName")));
                    String ip = info.getHostAddress();
                    msg.put("ip", ip);
                    Log.d("getHostAddress ", "ip: " + ip);
                } catch (UnknownHostException e) {
                    Log.d("getHostAddress ", "error " + e.getMessage());
                    msg.put("error", e.getMessage());
                }
                msg.put("eventName", "GET_HOST_ADDRESS");
                Message message = Message.obtain();
                message.what = 0;
                message.obj = msg;
                mHandler.sendMessage(message);
            }
        }).start();

        return null;
    }


    public static int getNetWorkType() {
        // 0:无网络 1:移动网络 2:WIFI网络
        return netConnectedType(activity);
    }

    /**
     * Ethernet counts as WiFi (2), and mobile gives 1. A network that is connected but of any
     * other type, a disconnected network, no active network, or any exception all give 0.
     */
    public static int netConnectedType(Context ctx) {
        // 0:无网络 1:移动网络 2:WIFI网络
        int resulttype = 0;
        try {
            ConnectivityManager conn = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conn != null) {
                NetworkInfo network = conn.getActiveNetworkInfo();
                if (network != null) {
                    int nType = network.getType();
                    boolean connected = network.isConnected();
                    if (connected == false) {
                        resulttype = 0;
                    } else {
                        if (nType == ConnectivityManager.TYPE_ETHERNET || nType == ConnectivityManager.TYPE_WIFI) {
                            resulttype = 2;
                        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                            resulttype = 1;
                        }
                    }
                }
            } else {
                resulttype = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            resulttype = 0;
        }
        return resulttype;
    }


    /**
     * Each request parses params exactly once. An unknown event name gets an empty map back under
     * the same name, for example "FOO" leads to jsbHelper.emit("FOO",{}).
     */
    public static void request(String eventName, String params) {
        Map result = new HashMap();
        Log.d(TAG, "request: " + eventName + params);
        Map paramsMap = JsonHelper.parseMap(params);
        Log.d(TAG, "here is " + eventName + " " + params);
        switch (eventName) {
            case "IAP_INIT":

                GooglePayHelper.Init(paramsMap);
                break;
            case "ASK_NOTICE_PER":
                // eventType is set before createPer so that the permission result can be matched
                // to this request.
                PermissionHelper.eventType = "ASK_NOTICE_PER";
                AppActivity.createPer();
                break;
            case "CHECK_NOTICE_PER":
                PermissionHelper.checkNoticePer();
                break;
            case "COPY_TO_CLIPBOARD":
                copyToClipboard(paramsMap);
                break;
            case "GET_NOTICE_TOKEN":
                MessageHelper.getDeviceToken();
                break;
            case "GET_DEVICE_INFO":
                new DeviceHelper.getDeviceInfo().execute();
                break;
            case "OPEN_APP_SETTING":
                AppActivity.openSelfSetting();
                break;
            case "FACEBOOK_SHARE_LINK":
                FacebookHelper.facebookShareLink(paramsMap);
                break;
            case "FACEBOOK_SHARE_PHOTO":
                FacebookHelper.facebookSharePhoto(paramsMap);
                break;
            case "FACEBOOK_LOGIN":
                FacebookHelper.facebookLogin();
                break;
            case "APPLE_LOGIN":
                FirebaseAppleHelper.AppleLogin();
                break;
            case "GOOGLE_PAY":
                GooglePayHelper.pay(paramsMap);
                break;
            case "GOOGLE_LOGIN":
                GoogleHelper.login();
                break;
            case "APPLE_LOGOUT":
                FirebaseAppleHelper.AppleLogout();
                break;
            case "GOOGLE_LOGOUT":
                GoogleHelper.logout();
                break;
            case "FACEBOOK_LOGOUT":
                FacebookHelper.logout();
                break;
            case "START_APPSFLYER":
                AppActivity.startAppsfilyer(paramsMap);
                break;
            case "FIREBASE_EVENT":
                AppActivity.uniteFireBaseInterFace(paramsMap);
                break;
            case "APPFLYER_EVENT":
                AppActivity.uniteAfInterFace(paramsMap);
                break;
            case "FACEBOOK_EVENT":
                FacebookHelper.uniteFacebookInterFace(paramsMap);
                break;
            case "APPSFLYER_TE":
                AppsFlyerHelper.aboutTE(paramsMap);
                break;
            case "RESTORED_SUB":
                // Restoring looks only at "subs" purchases and reports under "RESTORED_SUB".
                GooglePayHelper.queryPurchasesAsync("subs", "RESTORED_SUB");
                break;
            case "CONSUME_ORDER":

                // type 为 subs 走acknowledge为 inapp 走 consume
                if (paramsMap.containsKey("type") && paramsMap.get("type").equals("subs")) {
                    GooglePayHelper.acknowledgedPurchase(paramsMap);
                } else if (paramsMap.containsKey("type") && paramsMap.get("type").equals("inapp")) {
                    GooglePayHelper.consume(paramsMap);
                } else {
                    GooglePayHelper.consume(paramsMap);
                }

                break;
            case "GET_LOST_ORDER_LIST":
                GooglePayHelper.queryPurchasesAsyncAll();
                break;
            default:
                callbackToTs(eventName, result);
        }

    }


}
