/*
 * Turns analytics calls into info lines in the log under one tag. Each call writes exactly one
 * line, and nothing is sent, buffered or batched.
 */
package com.garvalio.classic.cars.wallpapers;

import android.util.Log;

/**
 * Stand-in for the analytics service, which can't be had here: each event is written to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";

    public static void beginCategory(String category) {
        Log.i(TAG, "begin " + category);
    }

    /**
     * No category name is logged here, so a begin and its end can be paired only by their order in
     * the log.
     */
    public static void endCategory() {
        Log.i(TAG, "end");
    }

    public static void dispatch() {
        Log.i(TAG, "dispatch");
    }

    public static void trackEvent(String category, String action) {
        Log.i(TAG, category + ": " + action);
    }

    public static void trackEventWithLabel(String category, String action, String label) {
        Log.i(TAG, category + ": " + action + " (" + label + ")");
    }

    public static void trackLinkEvent(String category, String link, String label) {
        // A link event is logged as a labelled event whose action is the link, so
        // trackLinkEvent("C", "L", "T") logs "C: L (T)".
        trackEventWithLabel(category, link, label);
    }
}
