/*
 * Pairs an image view with the asset path it was asked to show. ImageLoader's delivery target
 * calls deliver once Glide has the bitmap.
 */
package com.garvalio.classic.cars.wallpapers;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * An image being loaded for a view. The view takes it only while its tag still holds the asset
 * path, since a recycled view may have moved on to another image.
 */
public class ImageLoadRequest {
    private final ImageView view;
    private final String assetPath;

    public ImageLoadRequest(ImageView view, String assetPath) {
        this.view = view;
        this.assetPath = assetPath;
    }

    void deliver(BitmapDrawable drawable) {
        // A null or different tag means the view was reused or already filled, so the drawable is
        // dropped. Clearing the tag marks the view as done, which GalleryTest polls for.
        if (assetPath.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
