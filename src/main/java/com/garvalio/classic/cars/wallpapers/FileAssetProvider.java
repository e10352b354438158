/*
 * Serves files packaged in the app's assets through a content provider, where a URI's path minus
 * its leading slash names the asset. onCreate caches the AssetManager that the open and query
 * methods read from, so it has to run before them. openAssetFile and openTypedAssetFile return the
 * asset's descriptor. query returns a one-row cursor with the asset's name, MIME type and, when
 * known, its size. Every item is reported as JPEG, and delete, insert and update change nothing.
 */
package com.garvalio.classic.cars.wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
  /**
   * Set in onCreate and read by openAssetFile, openTypedAssetFile and query; null until then.
   */
  private AssetManager assetManager;

  /**
   * Assembles an exception message telling the user we couldn't open the
   * file referred to by {@code uri}.
   *
   * @param uri The URI of the file we couldn't open.
   * @return An appropriate exception message.
   */
  private static String buildUnableToOpenMessage(Uri uri) {
    return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
  }

  /**
   * Does nothing and reports zero rows deleted.
   */
  @Override public int delete(Uri uri, String selection,
    String[] selectionArgs) {
    return 0;
  }

  @Override public String getType(Uri uri) {
    // The same type for any URI; query puts this value in its MIME type column too.
    return "image/jpeg";
  }

  @Override public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override public boolean onCreate() {
    assetManager = getContext().getAssets();
    return true;
  }

  @Override public AssetFileDescriptor openAssetFile(Uri uri, String mode)
    throws FileNotFoundException {
    // Remove the path separator that would otherwise cause openFd to fail.
    final String assetPath = uri.getPath().substring(1);

    if (assetPath == null) {
      throw new FileNotFoundException(buildUnableToOpenMessage(uri));
    }

    // AssetManager reports a missing asset with IOException, which is rethrown as
    // FileNotFoundException because that is the checked exception this override declares.
    try {
      return assetManager.openFd(assetPath);
    } catch (final IOException ioe) {
      throw new FileNotFoundException(buildUnableToOpenMessage(uri));
    }
  }

  @Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
    return null;
  }

  /**
   * Ignores the MIME filter and options and opens the asset the same way openAssetFile does.
   */
  @Override
  public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter,
    Bundle opts) throws FileNotFoundException {
    // Remove the path separator that would otherwise cause openFd to fail.
    final String assetPath = uri.getPath().substring(1);

    if (assetPath == null) {
      throw new FileNotFoundException(buildUnableToOpenMessage(uri));
    }

    try {
      return assetManager.openFd(assetPath);
    } catch (final IOException ioe) {
      throw new FileNotFoundException(buildUnableToOpenMessage(uri));
    }
  }

  /**
   * Ignores projection, selection and sort order, and opens the asset only to read its length. For
   * a URI with path /img/car.jpg, the asset is img/car.jpg and both the display name and _data are
   * car.jpg.
   */
  @Override public Cursor query(Uri uri, String[] projection, String selection,
    String[] selectionArgs, String sortOrder) {
    // Remove the path separator that would otherwise cause openFd to fail.
    final String assetPath = uri.getPath().substring(1);
    AssetFileDescriptor fd = null;
    long fileSize = 0;

    try {
      if (assetPath != null) {
        fd = assetManager.openFd(assetPath);
        if (fd != null) {
          fileSize = fd.getLength();
          // The descriptor is needed only for its length, so it is closed right away.
          fd.close();
        }
      }
    } catch (final IOException e) {
      // No available size.
    }

    final String[] cols;
    final Object[] data;

    // A size of 0, whether from a failed open or an empty asset, leaves out the SIZE column
    // instead of reporting zero bytes.
    if (fileSize == 0) {
      cols =
        new String[] { OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, "_data" };
      data = new Object[] { uri.getLastPathSegment(), "image/jpeg",
        uri.getLastPathSegment() };
    } else {
      cols = new String[] { OpenableColumns.DISPLAY_NAME,
        OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, "_data" };
      data =
        new Object[] { uri.getLastPathSegment(), fileSize, "image/jpeg",
          uri.getLastPathSegment() };
    }

    // addRow pairs values with columns by position, so the order in data must match the order in
    // cols.
    final MatrixCursor cursor = new MatrixCursor(cols);
    cursor.addRow(data);
    return cursor;
  }

  /**
   * Does nothing and reports zero rows updated.
   */
  @Override public int update(Uri uri, ContentValues values, String selection,
    String[] selectionArgs) {
    return 0;
  }
}
