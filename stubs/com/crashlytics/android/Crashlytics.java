package com.crashlytics.android;

import android.util.Log;

/**
 * Stand-in for the crash-reporting kit, which no registry serves: it reports nothing anywhere and
 * writes each call to the Android log instead.
 */
public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
