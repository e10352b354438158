/*
 * Resolves colorBackground through the theme. The true argument follows references, so data holds
 * the final colour int and not a resource id.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.util.TypedValue;

public final class ThemeColors {
    /**
     * The background colour of the context's theme.
     */
    public static int get(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorBackground, value, true);
        return value.data;
    }
}
