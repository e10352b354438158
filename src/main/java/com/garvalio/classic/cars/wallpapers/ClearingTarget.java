/*
 * A Glide target that displays nothing, because every load and lifecycle callback is empty. Its
 * only job is to give the request that Glide assigns to a shared RequestHolder and to read it back
 * from there. The request can then be reached through the holder without any view being involved.
 */
package com.garvalio.classic.cars.wallpapers;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;

public final class ClearingTarget<Z> implements Target<Z> {
    /**
     * Holder shared with other code; the target keeps no request of its own.
     */
    private RequestHolder requestHolder;

    public ClearingTarget(RequestHolder requestHolder) {
        this.requestHolder = requestHolder;
    }

    @Override
    public final void onLoadStarted(Drawable drawable) {

    }

    @Override
    public final void getSize(SizeReadyCallback cb) {
        cb.onSizeReady(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
        throw new IllegalArgumentException("May need to properly implement getSize() in ClearingTarget. (Didn't expect this to get called!)");
    }

    @Override
    public final void setRequest(Request request) {
        // Glide calls this when it binds a request to the target, and storing the request in the
        // holder is what lets getRequest return it.
        this.requestHolder.setRequest(request);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable drawable) {

    }

    @Override
    public final void onResourceReady(Z resource, GlideAnimation<? super Z> transition) {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onLoadCleared(Drawable drawable) {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final Request getRequest() {
        // Returns whatever the holder holds at the moment, so a request that other code sets on
        // the same holder is also returned here.
        return this.requestHolder.getRequest();
    }
}
