package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Test
    public void showsThumbnailsAndOpensTheTappedPhoto() throws Exception {
        Gallery78952 gallery = Robolectric.buildActivity(Gallery78952.class).setup().get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        for (int i = 0; i < 200 && grid.getChildAt(2) != null && grid.getChildAt(2).findViewById(R.id.thumbnail).getTag() != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView third = grid.getChildAt(2).findViewById(R.id.thumbnail);
        assertNotNull(third.getDrawable());
        android.graphics.Bitmap b = ((android.graphics.drawable.BitmapDrawable) third.getDrawable()).getBitmap();
        System.out.println("BITMAP " + b.getWidth() + "x" + b.getHeight() + " " + Integer.toHexString(b.getPixel(5, 5)) + " tag=" + third.getTag());
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery78952_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }
}
