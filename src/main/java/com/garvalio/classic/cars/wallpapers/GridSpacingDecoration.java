/*
 * Converts a dp spacing to pixels once, at construction, and pads every side of every cell by half
 * of it. Two neighbouring cells end up a full spacing apart, while the grid's outer edge gets only
 * half.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing of the given dp between grid cells, half of it on each side of a cell.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float dp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        // For example, 4 dp at density 1.5 is 6 px, so each side gets 3. 5 px would give 2.5,
        // which Math.round turns into 3.
        this.halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
