/** Stand-in for Firebase's FirebaseAnalytics: prints and logs each event with its parameters. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        String line = "FirebaseAnalytics.logEvent " + name + " " + params;
        System.out.println(line);
        Log.d("FirebaseAnalytics", line);
    }
}
