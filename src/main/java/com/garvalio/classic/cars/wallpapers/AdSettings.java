/*
 * Holds the ad placement enum, whose only value AdLoader passes by default.
 */
package com.garvalio.classic.cars.wallpapers;

public final class AdSettings {
    /**
     * Where on a screen an ad goes.
     */
    public enum AdPlacement {
        CONTENT
    }
}
