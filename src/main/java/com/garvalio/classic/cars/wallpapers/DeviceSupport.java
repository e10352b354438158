/*
 * Answers wallpaper questions through the application held by AndromoApplication, so it can be
 * called only after the application's onCreate has run. The check and the opening of the picker
 * both build the same ACTION_SET_WALLPAPER intent, so the intent that was checked is the one that
 * gets started.
 */
package com.garvalio.classic.cars.wallpapers;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;

/**
 * How this device takes a wallpaper from the app: set directly, through the 'set picture as'
 * chooser, or through the system's wallpaper picker where no app takes the picture.
 */
public final class DeviceSupport {
    /**
     * True where the app may not set the wallpaper itself.
     */
    public static boolean requiresChooser() {
        // The WallpaperManager reports whether this app may set the wallpaper, and the result is
        // negated.
        return !WallpaperManager.getInstance(AndromoApplication.getInstance()).isSetWallpaperAllowed();
    }

    /**
     * True where an app offers the system's wallpaper picker.
     */
    public static boolean hasAlternativeHandler() {
        // resolveActivity returns null where no activity matches the intent, which gives false
        // here.
        return pickerIntent().resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
    }

    public static void openAlternativeHandler(Activity activity) {
        activity.startActivity(pickerIntent());
    }

    private static Intent pickerIntent() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
