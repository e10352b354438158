/*
 * Small checks and conversions on links: which scheme a link has, how to show or quote it, and how
 * to rebuild a tel number.
 */
package com.garvalio.classic.cars.wallpapers;

import android.net.Uri;

public final class UriUtils {
    /**
     * The app's own links use the andromo scheme.
     */
    public static boolean isAppLink(Uri uri) {
        return "andromo".equals(uri.getScheme());
    }

    /**
     * The link as a person reads it, with its escapes decoded.
     */
    public static String describe(Uri uri) {
        return Uri.decode(uri.toString());
    }

    public static String formatDescription(String description) {
        // Quotes are added without escaping any quotes inside, so a"b becomes "a"b".
        return "\"" + description + "\"";
    }

    /**
     * Local pages, blank pages and scripts stay in the WebView when other links open outside it.
     */
    public static boolean loadsInWebView(Uri uri) {
        String scheme = uri.getScheme();
        return "file".equals(scheme) || "about".equals(scheme) || "javascript".equals(scheme);
    }

    /**
     * The number of a tel link, written as tel:555 or tel://555, as a tel: URI.
     */
    public static Uri phoneUri(Uri uri) {
        return Uri.fromParts("tel", uri.getSchemeSpecificPart().replaceFirst("^//", ""), null);
    }
}
