/*
 * Opens the photo viewer at a chosen page through the "index_position" extra, then checks that the
 * pager starts there, that titles follow page changes, which menu items it offers, and that page
 * and hidden captions survive recreation. The static helpers are shared with ShareTest and
 * WallpaperTest.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    /**
     * Returns the controller rather than the activity so callers can drive lifecycle steps such as
     * recreate; setup() runs the activity through resume.
     */
    static ActivityController<Gallery78952_Content> viewerAt(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery78952_Content.class)
                .putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery78952_Content.class, intent).setup();
    }

    static Gallery78952_Content openAt(int index) {
        return viewerAt(index).get();
    }

    static String shownTitle(Gallery78952_Content viewer) {
        // Reads the title from the fragment the adapter gives for the current item; getView is
        // null until that fragment's view exists, so the page must already be laid out.
        PhotoViewerFragment page = (PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, viewer.pager.getCurrentItem());
        return ((TextView) page.getView().findViewById(R.id.photo_title)).getText().toString();
    }

    @Test
    public void pagesFromTheTappedPhotoWithTitlesAndMenu() {
        Gallery78952_Content viewer = openAt(1);
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green Roadster", shownTitle(viewer));
        viewer.pager.setCurrentItem(2);
        // Idling runs the work the page change posted, so the new page exists before its title is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue Sedan", shownTitle(viewer));
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));
    }

    @Test
    public void keepsItsPageWithCaptionsHiddenWhenRecreated() {
        ActivityController<Gallery78952_Content> controller = viewerAt(2);
        // Recreate destroys the activity and builds it again from saved state with the same
        // intent.
        controller.recreate();
        Gallery78952_Content viewer = controller.get();
        assertEquals("Blue Sedan", shownTitle(viewer));
        PhotoViewerFragment page = (PhotoViewerFragment) viewer.pagerAdapter.instantiateItem(viewer.pager, 2);
        // An exact zero alpha means the caption panel is still hidden on the rebuilt page.
        assertEquals(0f, page.getView().findViewById(R.id.caption_panel).getAlpha(), 0f);
    }
}
