/*
 * Drives the gallery screen under Robolectric. It expects three thumbnails, waits for the third to
 * load and checks its colour. It then taps the second and checks that the content screen starts at
 * index 1. Finally it checks that destroying the screen detaches the grid's adapter. Image loading
 * runs on Glide's threads, so the test polls until deliver has cleared the thumbnail's tag.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Glide and the shared loader outlive a test, and so do loads that an earlier test started
     * but never saw end: this test starts them afresh.
     */
    @Before
    public void freshImageLoading() throws Exception {
        // Nulling Glide's singleton, the retriever's application manager and ImageLoader's shared
        // instance makes the next use build new ones bound to this test's application.
        clear(Glide.class, null, "glide");
        clear(RequestManagerRetriever.class, RequestManagerRetriever.get(), "applicationManager");
        clear(ImageLoader.class, null, "instance");
    }

    /**
     * The field is made accessible and set to null. A null owner addresses a static field.
     */
    private static void clear(Class<?> type, Object owner, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    @Test
    public void showsThumbnailsAndOpensTheTappedPhoto() throws Exception {
        ActivityController<Gallery78952> controller = Robolectric.buildActivity(Gallery78952.class).setup();
        Gallery78952 gallery = controller.get();
        RecyclerView grid = gallery.findViewById(R.id.recycler);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Polls up to 200 times at 20 ms each, about four seconds. Each pass idles the main looper
        // so that Glide's callback can run. The loop stops once the tag is null or the third child
        // is gone.
        for (int i = 0; i < 200 && grid.getChildAt(2) != null && grid.getChildAt(2).findViewById(R.id.thumbnail).getTag() != null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ImageView third = grid.getChildAt(2).findViewById(R.id.thumbnail);
        int pixel = ((BitmapDrawable) third.getDrawable()).getBitmap().getPixel(5, 5);
        assertTrue("the blue photo", Color.blue(pixel) > 0xA0 && Color.red(pixel) < 0x40);
        // Tapping child 1 should start the content screen at index 1, which the next lines check.
        grid.getChildAt(1).performClick();
        Intent opened = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Gallery78952_Content.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, opened.getIntExtra("index_position", -1));
        controller.destroy();
        // A null adapter after destroy shows that the gallery detaches its adapter when the screen
        // ends.
        assertNull(grid.getAdapter());
    }
}
