/*
 * Gives screens one call to fill an ad layout. The two-argument form passes the CONTENT placement
 * on to the three-argument form, whose body is empty, so the layout is left as it was.
 */
package com.garvalio.classic.cars.wallpapers;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network, which can't be had here: no ad is loaded, so the ad layout stays
 * empty.
 */
public final class AdLoader {
    public static void loadAd(Activity activity, LinearLayout layout) {
        loadAd(activity, layout, AdSettings.AdPlacement.CONTENT);
    }

    public static void loadAd(Activity activity, LinearLayout layout, AdSettings.AdPlacement placement) {
    }
}
