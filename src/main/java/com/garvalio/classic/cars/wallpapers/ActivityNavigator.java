/*
 * Starts activities for other classes and checks a class name against the package manager before
 * an activity is opened. FeatureFlags and AndromoActivity use the check so that an unknown name
 * gives false instead of an ActivityNotFoundException.
 */
package com.garvalio.classic.cars.wallpapers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens the app's screens.
 */
public final class ActivityNavigator {
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    /**
     * True where the class name is one of the app's declared activities.
     */
    static boolean isScreen(Context context, String className) {
        try {
            // Flags 0 asks for no extra activity data, because only whether the lookup throws
            // matters.
            context.getPackageManager().getActivityInfo(new ComponentName(context, className), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
