/*
 * Covers set-as-wallpaper from both the viewer and the grid. Both need WRITE_EXTERNAL_STORAGE, and
 * without it they ask first and save nothing until it is granted. A granted save writes a copy
 * under Pictures in "Classic Cars Wallpapers" and does not overwrite earlier copies. What happens
 * next depends on what resolves: an ACTION_ATTACH_DATA chooser, the system ACTION_SET_WALLPAPER
 * picker, or, when nothing can be started, setting the bitmap through WallpaperManager and
 * toasting once the change broadcast arrives.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    /**
     * Expected location of saved copies, built the same way for every test.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Classic Cars Wallpapers/" + name);
    }

    @Test
    public void viewerSavesACopyAndOffersTheSetAsChooser() {
        // Granting up front skips the permission request, so the first click saves at once.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Gallery78952_Content viewer = ViewerTest.openAt(1);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // A length above zero shows content was written, not just an empty file created.
        assertTrue(saved("wallpaper.jpg").length() > 0);
        // A second save keeps wallpaper.jpg and writes the next name, wallpaper1.jpg.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertTrue(saved("wallpaper1.jpg").exists());
    }

    /**
     * The item id carries the grid position and the group id the action; group 1 is
     * set-as-wallpaper in these tests.
     */
    private static RoboMenuItem contextItem(int action, int position) {
        RoboMenuItem item = new RoboMenuItem(position);
        item.setGroupId(action);
        return item;
    }

    @Test
    public void gridAsksForStorageAndSavesNothingUntilGranted() {
        Gallery78952 gallery = Robolectric.buildActivity(Gallery78952.class).setup().get();
        gallery.onContextItemSelected(contextItem(1, 2));
        ShadowActivity.PermissionsRequest request = shadowOf(gallery).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Clears anything already recorded, so the check after the denial sees only what that
        // answer starts.
        shadowOf(gallery).getNextStartedActivity();
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved("wallpaper.jpg").exists());
        assertNull(shadowOf(gallery).getNextStartedActivity());
        // Answering the same request code with a grant completes the save, so the pending item is
        // remembered across the request.
        gallery.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(gallery).getNextStartedActivity().getAction());
        assertTrue(saved("wallpaper.jpg").exists());
    }

    @Test
    public void viewerSavesNothingWhenStorageIsDenied() {
        Gallery78952_Content viewer = ViewerTest.openAt(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(viewer).getLastRequestedPermission();
        viewer.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(saved("wallpaper.jpg").exists());
    }

    @Test
    public void viewerOpensTheSystemPickerWhereNoAppTakesThePicture() {
        // Registers an activity answering ACTION_SET_WALLPAPER in the default category, so the
        // system picker can resolve.
        ComponentName picker = new ComponentName("org.example.picker", "org.example.picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With activity checks on, starting an intent nothing resolves throws; here the viewer
        // starts the picker action instead of the attach chooser.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery78952_Content viewer = ViewerTest.openAt(0);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }

    @Test
    public void withNoAppForTheChooserTheWallpaperIsSetDirectlyAndTheChangeToasted() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No activity is registered in this test, so nothing resolves and the grid falls back to
        // WallpaperManager.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery78952 gallery = Robolectric.buildActivity(Gallery78952.class).setup().get();
        gallery.onContextItemSelected(contextItem(1, 0));
        assertNotNull(shadowOf(WallpaperManager.getInstance(gallery)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The toast appears only when the change broadcast reaches the grid's receiver, and idling
        // delivers it.
        gallery.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }
}
