/*
 * A ViewPager with one public field for the current page's state. Both constructors only pass
 * through, and the one with attributes is used by layout inflation.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The photo viewer's pager.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * What the pager keeps for the page on screen; the viewer clears it when another page is
     * selected.
     */
    public Object currentPageState;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
