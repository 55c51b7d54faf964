package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Plays Android and the outside screens for the tests and the start: starts AppActivity, lets the
 * main looper and background work finish, answers what the app started, and keeps every line
 * printed, such as each string evaluated for the script layer.
 */
public class Host {
    public static final List<String> printed = Collections.synchronizedList(new ArrayList<>());
    public static final List<Activity> activities = new ArrayList<>();
    public static ShadowActivity.IntentForResult lastStarted;
    public static ShadowActivity.IntentForResult lastForResult;
    private static final AtomicInteger backgroundTasks = new AtomicInteger();
    private static Set<Thread> baseline;

    public static AppActivity start(String link) {
        if (baseline == null) {
            baseline = Thread.getAllStackTraces().keySet();
            PrintStream out = System.out;
            System.setOut(new PrintStream(out, true) {
                @Override
                public void println(String line) {
                    printed.add(line);
                    super.println(line);
                }
            });
        }
        // AsyncTask work runs on a thread of its own, counted until it ends.
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            backgroundTasks.incrementAndGet();
            new Thread(() -> {
                try {
                    task.run();
                } finally {
                    backgroundTasks.decrementAndGet();
                }
            }).start();
        });
        printed.clear();
        activities.clear();
        lastStarted = lastForResult = null;
        // Every device has an ANDROID_ID; Robolectric starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9f3c2a71b5d8e406");
        // and Play services, which the advertising id comes from.
        PackageInfo playServices = new PackageInfo();
        playServices.packageName = "com.google.android.gms";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(playServices);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (link != null) {
            intent.setData(Uri.parse(link));
        }
        activities.add(Robolectric.buildActivity(AppActivity.class, intent).setup().get());
        settle();
        return AppActivity.app;
    }

    /** The string evaluated for the script layer under this event, or null. */
    public static String emitted(String event) {
        for (String line : printed) {
            if (line.startsWith("jsbHelper.emit(\"" + event + "\",")) {
                return line;
            }
        }
        return null;
    }

    /** Runs the main looper until it and every thread started since the start are idle. */
    public static void settle() {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            ShadowActivity.IntentForResult next;
            while ((next = shadowOf(AppActivity.app).getNextStartedActivityForResult()) != null) {
                System.out.println("started: " + next.intent + (next.requestCode >= 0 ? " for result " + next.requestCode : ""));
                lastStarted = next;
                if (next.requestCode >= 0) {
                    lastForResult = next;
                }
            }
            boolean busy = backgroundTasks.get() > 0;
            for (Thread t : Thread.getAllStackTraces().keySet()) {
                Thread.State state = t.getState();
                busy |= !baseline.contains(t) && (state == Thread.State.RUNNABLE || state == Thread.State.BLOCKED);
            }
            if (!busy && shadowOf(Looper.getMainLooper()).isIdle() || System.currentTimeMillis() > end) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Answers the activity started last for result, as that screen would. */
    public static void answer(int resultCode, Intent data) {
        shadowOf(AppActivity.app).receiveResult(lastForResult.intent, resultCode, data);
        settle();
    }

    /** Launches the activity that the app started last. */
    public static Activity launch() throws ClassNotFoundException {
        ComponentName component = lastStarted.intent.getComponent();
        Class<? extends Activity> type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, lastStarted.intent).setup().get();
        activities.add(activity);
        settle();
        return activity;
    }

    /** Answers the last runtime permission request: allow or deny. */
    public static void permission(boolean allow) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null) {
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (allow) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                settle();
                return;
            }
        }
    }
}
