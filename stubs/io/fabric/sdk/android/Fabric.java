package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

/**
 * Stand-in for the kit loader of the crash-reporting service, which no registry serves: it starts
 * nothing and only writes to the Android log.
 */
public class Fabric {

    public static void with(Context context, Crashlytics... kits) {
        Log.d("Fabric", "with " + kits.length + " kit(s)");
    }
}
