/*
 * A LinearLayout that, on its first draw on API 14 or later with hardware acceleration, stores the
 * canvas's maximum bitmap width and height in the static TextureSize fields for other code to
 * read.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		// Layouts skip onDraw by default, so clearing this flag lets the first draw run and read
		// the limits.
		setWillNotDraw(false);
	}

	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}
	
	@Override
	public void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		// Record the largest bitmap size the hardware-accelerated canvas supports
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
				canvas.isHardwareAccelerated()) {
			// On an unaccelerated canvas these fields stay as they were, yet drawing is still
			// switched off below.
			TextureSize.maxWidth = canvas.getMaximumBitmapWidth();
			TextureSize.maxHeight = canvas.getMaximumBitmapHeight();
		}
		// Measuring once is enough; skip further draws
		setWillNotDraw(true);
	}
}
