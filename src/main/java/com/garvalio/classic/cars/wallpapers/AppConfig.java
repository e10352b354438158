/*
 * Resolves which gallery a screen shows; it returns 0 for any context.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;

public final class AppConfig {
    /**
     * The id of the gallery a screen shows: the app has one, whose photos lie in gallery_0.
     */
    public static int resolveId(Context context) {
        return 0;
    }
}
