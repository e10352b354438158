package com.garvalio.classic.cars.wallpapers;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the app's screens.
 */
public final class ActivityNavigator {
    public static void navigate(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
