package com.garvalio.classic.cars.wallpapers;

import android.net.Uri;

public final class IntentFactory {
    /**
     * The link that an intent for it carries: the link itself. The number is the caller's own.
     */
    public static Uri prepare(Uri uri, int code) {
        return uri;
    }

    /**
     * The link with its scheme in lower case, the form that other apps match.
     */
    public static Uri toExternalUri(Uri uri) {
        return uri.normalizeScheme();
    }
}
