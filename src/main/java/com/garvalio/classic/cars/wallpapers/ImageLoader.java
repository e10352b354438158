package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the app's asset images through Glide, which decodes them off the main thread, scales them
 * within TextureSize and caches them.
 */
public class ImageLoader {
    private static ImageLoader instance;
    private final Context context;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * The loader that the whole app shares.
     */
    public static ImageLoader getInstance(Context context) {
        if (instance == null) {
            // The application context is kept, so the shared loader holds no screen. After the
            // first call, the argument of later calls is ignored.
            instance = new ImageLoader(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * A loader whose loads end with the context's screen.
     */
    public static ImageLoader create(Context context) {
        return new ImageLoader(context);
    }

    /**
     * The drawable at once where Glide holds it in memory; else null, and the request gets it once
     * it is loaded.
     */
    public BitmapDrawable getDrawable(String assetPath, ImageLoadRequest request) {
        Delivery delivery = new Delivery(request);
        // atMost only scales down, keeping the aspect ratio, so the bitmap fits within
        // TextureSize.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap()
                .atMost().into(delivery);
        // Set after into returns. A callback during into sees false and only stores the drawable
        // for the return below, while a later callback delivers to the request. Both run on the
        // main thread, so no other order can occur.
        delivery.later = true;
        return delivery.drawable;
    }

    private final class Delivery extends SimpleTarget<Bitmap> {
        private final ImageLoadRequest request;
        boolean later;
        BitmapDrawable drawable;

        Delivery(ImageLoadRequest request) {
            // TextureSize is read when each target is built, so a changed limit affects only later
            // loads.
            super(TextureSize.maxWidth, TextureSize.maxHeight);
            this.request = request;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
            drawable = new BitmapDrawable(context.getResources(), bitmap);
            if (later) {
                request.deliver(drawable);
            }
        }
    }
}
