// Stand-in for the analytics library with online settings, which can't be had here.
// Settings are read from this device's own "analytics_config" preferences, which a run or test
// sets; events and sessions go to the log under the tag "AnalyticsHelper".
package com.analytics.agent;

import android.content.Context;
import android.util.Log;

public final class AnalyticsHelper {

    public static final String CONFIG_PREFS = "analytics_config";
    static final String TAG = "AnalyticsHelper";

    public static void initialize(Context context) {
        Log.i(TAG, "initialize");
    }

    public static void sync(Context context) {
        Log.i(TAG, "sync");
    }

    // The value stored for key on this device, or "" when there is none.
    public static String getConfig(Context context, String key) {
        return context.getSharedPreferences(CONFIG_PREFS, 0).getString(key, "");
    }

    public static void logEvent(Context context, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void logEvent(Context context, String event, String value) {
        Log.i(TAG, "event " + event + " " + value);
    }

    public static void startSession(Context context) {
        Log.i(TAG, "startSession");
    }

    public static void saveSession(Context context) {
        Log.i(TAG, "saveSession");
    }

    public static void pauseSession(Context context) {
        Log.i(TAG, "pauseSession");
    }

    public static void resumeSession(Context context) {
        Log.i(TAG, "resumeSession");
    }
}
