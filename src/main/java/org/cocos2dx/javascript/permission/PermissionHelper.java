/*
 * Checks and requests notification permission and reports each outcome to the script side through
 * JsbHelper.callbackToTs. The static checkNoticePer queries the system notification service by
 * reflection and sends CHECK_NOTICE_PER right away. A request needs this activity to be started.
 * onCreate reads the static eventType, which must be set beforehand, and only ASK_NOTICE_PER leads
 * to a permission prompt. The prompt's answer is sent under that same eventType after the activity
 * is told to finish.
 */
package org.cocos2dx.javascript.permission;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.JsbHelper;

public class PermissionHelper extends AppCompatActivity {

    private static String TAG = "PermissionHelper";

    public static int resCode = 3333;
    public static String eventType = "";

    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which registerForActivityResult requires; the callback sends "result" as "true" or "false".
     */
    private final ActivityResultLauncher<String> requestPerLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                Log.d(TAG, "requestPerLauncher isGranted: " + isGranted);
                Map<String,String> map =  new HashMap<>();
                if (isGranted) {
                    map.put("result","true");
                } else {
                    map.put("result","false");
                }
                finish();
                JsbHelper.callbackToTs(eventType,map);
            });

    public static void checkNoticePer() {
        Map<String, String> map = new HashMap<>();
        ApplicationInfo applicationInfo = AppActivity.app.getApplicationInfo();
        String pkg = AppActivity.app.getApplicationContext().getPackageName();
        int uid = applicationInfo.uid;
        try {
            NotificationManager notificationManager = (NotificationManager) AppActivity.app.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> notificationManagerClass = notificationManager.getClass();
            Method areNotificationsEnabledForPackage = null;
            // Reflection reaches the service object behind NotificationManager; a missing method
            // or an access failure lands in the catch below, which reports trpe "2".
            Method getService = notificationManagerClass.getDeclaredMethod("getService");
            getService.setAccessible(true);

            Object iNotificationManager = getService.invoke(notificationManager);

            if (iNotificationManager != null) {
                areNotificationsEnabledForPackage = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, int.class);
                areNotificationsEnabledForPackage.setAccessible(true);
            }
            // If getService returned null, the method reference stays null and this call throws,
            // which the catch also reports as trpe "2".
            boolean res = (boolean) areNotificationsEnabledForPackage.invoke(iNotificationManager, pkg, uid);
            // trpe is "0" when notifications are enabled and "1" when they are disabled; result is
            // "true" only in the enabled case.
            if (res) {
                //已打开
                map.put("result", "true");
                map.put("trpe","0");
            } else {
                //没开启
                map.put("result", "false");
                map.put("trpe","1");
            }

        } catch (Exception e) {
            Log.d(TAG, "checkNoticePer err " + e.getMessage());
            map.put("result", "false");
            map.put("trpe","2");
        }
        Log.d(TAG, "checkNoticePer sdkint " + Build.VERSION.SDK_INT);
        JsbHelper.callbackToTs("CHECK_NOTICE_PER", map);
    }


    public void askNotificationPer() {
        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU). Below that, and
        // when it is already granted, the activity finishes without sending any callback, so the
        // script side hears back only after an actual prompt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(AppActivity.app, android.Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
                finish();
            } else {
                //请求通知权限
                requestPerLauncher.launch(android.Manifest.permission.POST_NOTIFICATIONS);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(TAG, "onCreate " + eventType);
        switch (eventType) {
            case "ASK_NOTICE_PER":
                //检测有没有开启通知，如果没有开启，再弹出通知权限申请弹窗
                askNotificationPer();
                break;
            default:
                finish();
        }
    }

}
