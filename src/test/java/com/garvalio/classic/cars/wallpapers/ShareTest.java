/*
 * Checks that sharing a photo, from the full-screen viewer or from the grid's context menu, starts
 * a chooser wrapping an ACTION_SEND whose stream URI reads back exactly the bytes of the packaged
 * asset. The viewer shares a copy served by the app's provider, and the test also makes that copy
 * impossible to write. The grid shares the asset in place through a provider that also answers
 * display name, size and type queries. The helpers unwrap the chooser, count streamed bytes and
 * read the asset's packaged length for comparison.
 */
package com.garvalio.classic.cars.wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Asserts both intent layers before returning the stream, so a wrong action fails here rather
     * than as a null URI later.
     */
    private static Uri sharedStream(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    /**
     * Reads one byte at a time until -1, so the result is the full stream length;
     * try-with-resources closes the stream even if a read throws.
     */
    private static int length(ContentResolver resolver, Uri uri) throws Exception {
        try (InputStream in = resolver.openInputStream(uri)) {
            int n = 0;
            while (in.read() != -1) {
                n++;
            }
            return n;
        }
    }

    /**
     * AssetManager.openFd only works for assets stored uncompressed in the package and throws
     * otherwise.
     */
    private static long assetLength(Context context, String name) throws Exception {
        try (AssetFileDescriptor fd = context.getAssets().openFd("Gallery78952/gallery_0/" + name)) {
            return fd.getLength();
        }
    }

    @Test
    public void viewerSharesACopyThroughTheFileProvider() throws Exception {
        // Index 2 is the page titled Blue Sedan (see ViewerTest), which is why its length is
        // compared with blue_sedan.jpg.
        Gallery78952_Content viewer = ViewerTest.openAt(2);
        shadowOf(viewer).clickMenuItem(R.id.share);
        Uri stream = sharedStream(shadowOf(viewer).getNextStartedActivity());
        assertEquals("com.garvalio.classic.cars.wallpapers.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(".jpg"));
        assertEquals(assetLength(viewer, "blue_sedan.jpg"),
                length(viewer.getContentResolver(), stream));

        // With nowhere to put the copy, sharing starts nothing and the viewer stays.
        File files = viewer.getFilesDir();
        // Emptying the directory first lets File.delete succeed, since it fails on a non-empty
        // directory; a plain file of the same name then makes any copy under it fail.
        for (File copy : files.listFiles()) {
            copy.delete();
        }
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void gridSharesTheAssetThatOtherAppsQueryAndOpen() throws Exception {
        Gallery78952 gallery = Robolectric.buildActivity(Gallery78952.class).setup().get();
        // The item id carries grid position 0 and the group id selects the share action; the
        // expected URI shows that position 0 is red_coupe.jpg.
        RoboMenuItem share = new RoboMenuItem(0);
        share.setGroupId(3);
        gallery.onContextItemSelected(share);
        Uri stream = sharedStream(shadowOf(gallery).getNextStartedActivity());
        // The path mirrors the asset path, so the grid shares the asset itself rather than a copy.
        assertEquals("content://com.garvalio.classic.cars.wallpapers.provider.FileAssetProvider/Gallery78952/gallery_0/red_coupe.jpg",
                stream.toString());
        ContentResolver resolver = gallery.getContentResolver();
        long size = assetLength(gallery, "red_coupe.jpg");
        // Receiving apps read DISPLAY_NAME and SIZE from this row, so SIZE must equal the
        // descriptor length.
        try (Cursor row = resolver.query(stream, null, null, null, null)) {
            row.moveToFirst();
            assertEquals("red_coupe.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(size, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
        assertEquals("image/jpeg", resolver.getType(stream));
        assertEquals(size, length(resolver, stream));
    }
}
