/*
 * An empty FileProvider subclass that inherits all of its behavior from FileProvider unchanged.
 */
package com.garvalio.classic.cars.wallpapers;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
