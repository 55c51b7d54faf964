/** Stand-in for Facebook's AppEventsLogger: prints and logs each event instead of sending it. */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    /**
     * The context is ignored, where Facebook's logger uses it to find the app it logs for.
     */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String name, Bundle params) {
        print(name + " " + params);
    }

    public void logEvent(String name, double value, Bundle params) {
        print(name + " " + value + " " + params);
    }

    private void print(String event) {
        System.out.println("AppEventsLogger.logEvent " + event);
        Log.d("AppEventsLogger", event);
    }
}
