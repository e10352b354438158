/*
 * Holds the build's store choice and turns links into intents. The mutable store string drives
 * isAmazonStore and isSamsungStore, and tests reset it. Both id helpers parse a sublink through
 * detailsId. openLink starts the app link first and uses the web address only when that start
 * throws ActivityNotFoundException. openAppLink maps the host of an app link to an activity class
 * in this package.
 */
package com.garvalio.classic.cars.wallpapers;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * This build's settings, and the intents that open links in other apps or in the app itself.
 */
public final class FeatureFlags {
    /**
     * The store this build is made for: "Google Play", "Amazon" or "Samsung".
     */
    static String store = "Google Play";

    /**
     * Always false here, so wallpaper features stay enabled.
     */
    public static boolean isWallpaperDisabled() {
        return false;
    }

    public static boolean isAmazonStore() {
        return "Amazon".equals(store);
    }

    public static boolean isSamsungStore() {
        return "Samsung".equals(store);
    }

    /**
     * The package that a store sublink such as details?id=com.example names; null for any other
     * sublink.
     */
    private static String detailsId(String sublink) {
        // Prefixing the market scheme makes the part before ? the host. details?id=com.example
        // gives host details and id com.example, while search?q=x gives host search and so returns
        // null.
        Uri uri = Uri.parse("market://" + sublink);
        return "details".equals(uri.getHost()) ? uri.getQueryParameter("id") : null;
    }

    /**
     * The Amazon Appstore id of the app that a details sublink names; empty for any other sublink.
     */
    public static String extractAmazonId(String sublink) {
        String id = detailsId(sublink);
        // details?id=com.example gives android?p=com.example, and a details link with no id gives
        // the empty string too.
        return id == null ? "" : "android?p=" + id;
    }

    /**
     * The Samsung store link of the app that a details sublink names; null for any other sublink.
     */
    public static String resolveSamsungId(Context context, String sublink) {
        String id = detailsId(sublink);
        return id == null ? null : "samsungapps://ProductDetail/" + id;
    }

    /**
     * Opens appUri, or webUrl where no app takes appUri.
     */
    public static void openLink(Context context, String appUri, String webUrl) {
        try {
            // Only ActivityNotFoundException falls back. If no app takes webUrl either, the second
            // start throws the same exception to the caller.
            openExternally(context, appUri);
        } catch (ActivityNotFoundException e) {
            openExternally(context, webUrl);
        }
    }

    /**
     * Throws ActivityNotFoundException where no app takes the url.
     */
    public static void openExternally(Context context, String url) {
        // NEW_TASK lets a context that is not an activity, such as the application, start the
        // activity.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * An smsto link writes a message to its number; other links are viewed.
     */
    public static Intent createIntent(Uri uri, String scheme) {
        // The match is case-sensitive, and any other scheme, null included, gives ACTION_VIEW. So
        // SMSTO is viewed.
        return new Intent("smsto".equals(scheme) ? Intent.ACTION_SENDTO : Intent.ACTION_VIEW, uri);
    }

    /**
     * Opens the screen that an app link names, as andromo://Gallery78952 does; false where the app
     * has no such screen.
     */
    public static boolean openAppLink(Activity activity, Uri uri) {
        String screen = activity.getPackageName() + "." + uri.getHost();
        if (!ActivityNavigator.isScreen(activity, screen)) {
            return false;
        }
        ActivityNavigator.navigate(activity, new Intent().setClassName(activity, screen));
        return true;
    }
}
