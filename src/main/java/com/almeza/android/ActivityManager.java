/*
 * Keeps one static Activity for code without a Context of its own; getActivity returns null until
 * setActivity runs.
 */
package com.almeza.android;

import android.app.Activity;

/**
 * Holds the app's current activity, which the channel agent works through.
 */
public class ActivityManager {

    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void setActivity(Activity currentActivity) {
        activity = currentActivity;
    }
}
