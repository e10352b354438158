/*
 * Two public static pixel limits, writable from anywhere. ImageLoader reads them each time it
 * builds a target.
 */
package com.garvalio.classic.cars.wallpapers;

/**
 * The largest bitmap the canvas draws; 2048 until MaxTextureSizeLinearLayout records the device's
 * own limits.
 */
public final class TextureSize {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;
}
