/*
 * Keeps a RecyclerView's behavior but drops its adapter when the view detaches from its window.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class DetachingRecyclerView extends RecyclerView {

  public DetachingRecyclerView(Context context) {
    super(context);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public DetachingRecyclerView(Context context, AttributeSet attrs,
    int defStyle) {
    super(context, attrs, defStyle);
  }

  @Override public void onDetachedFromWindow() {
    super.onDetachedFromWindow();

    // With true, the current item views are removed and recycled while the adapter is set to null.
    swapAdapter(null, true);
  }
}
