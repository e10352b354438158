/*
 * Shows the gallery's photos in a swipeable pager, with one PhotoViewerFragment for each entry of
 * the photo file-name array, and offers set-as-wallpaper, share and caption toggling from the
 * options and context menus. A wallpaper request first goes through ensureStoragePermission. Once
 * write permission is held, setWallpaperFromAsset either streams the asset into WallpaperManager
 * or hands off to setPictureAs. setPictureAs copies the asset into the public Pictures folder,
 * resolves a MediaStore URI and opens a "set picture as" chooser. Sharing copies the asset into
 * app-private files and hands it out through a file-provider URI. The captionsVisible flag is
 * shared by the adapter, the page listener and the menu handler, and it survives recreation
 * through the saved-instance bundle.
 */
package com.garvalio.classic.cars.wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity registers itself as the pager's page-change listener in onCreate, so caption
 * visibility follows swipes.
 */
public class Gallery78952_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    // ============================================================================================
    // Data
    // ============================================================================================
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    /**
     * The field is static, so every instance of this activity shares one checker;
     * isParentReachable queries it with "material".
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    int               selectedIndex        = -1;

    /**
     * When true, onCreate opens the pager at the page given by the launching intent's
     * "index_position" extra.
     */
    private boolean useIntentIndex = true;

    /**
     * The flag is read once when the activity is constructed. When it is false, the wallpaper menu
     * item is removed, and setWallpaperFromAsset and setPictureAs do nothing.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled     = true;

    /**
     * With false, onCreateOptionsMenu removes the captions item, and a fresh launch starts with
     * captions hidden. A restored state without the key defaults to true instead.
     */
    private boolean captionsDefault = false;

    /**
     * The same final instance is passed to registerReceiver in onCreate and to unregisterReceiver
     * in onDestroy, which the framework pairs by identity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * The flag is set just before a direct WallpaperManager.setStream call. It is cleared when
     * opening or streaming fails, or after the receiver shows its toast, so wallpaper changes made
     * elsewhere show no toast.
     */
    private       boolean           wallpaperSetPending;
    /**
     * onCreate and onRestoreInstanceState overwrite this starting value from the saved bundle when
     * one exists.
     */
    private       boolean           captionsVisible = captionsDefault;

    /**
     * The loader is created in onCreate and handed to every fragment that getItem builds. The
     * adapter is attached only after that point, so getItem sees the loader.
     */
    private ImageLoader imageLoader = null;

    // ============================================================================================
    // Nested Classes
    // ============================================================================================

    // Photo pager adapter
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Weak references keyed by page position let the captions toggle reach live fragments
         * without keeping destroyed ones alive. Entries are cleared rather than removed, so get()
         * can return null.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Fragment getItem(int position) {
            // The three resource arrays are indexed with the same position, so the title and
            // caption arrays need at least as many entries as the file array. Each fragment takes
            // the current captionsVisible when it is created.
            Resources r = getResources();
            String[] photoNames = null;
            String[] photoTitles = null;
            String[] photoCaptions = null;
            if (r != null) {
                photoNames = r.getStringArray(R.array.Gallery78952_photo_files);
                photoTitles = r.getStringArray(R.array.Gallery78952_photo_titles);
                photoCaptions = r.getStringArray(R.array.Gallery78952_photo_captions);
            }
            if (photoNames != null && photoTitles != null && photoCaptions != null) {
                return PhotoViewerFragment.newInstance(
                    "Gallery78952/gallery_0/" + photoNames[position],
                    photoTitles[position],
                    photoCaptions[position],
                    captionsVisible,
                    imageLoader
                );
            }
            else {
                return null;
            }
        }

        @Override
        public final int getCount() {
            // The page count is the length of the file-name array, read again on every call;
            // refreshFragment and the captions loop both depend on it.
            Resources r = getResources();
            String[] photoNames = r.getStringArray(R.array.Gallery78952_photo_files);
            return photoNames.length;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // FragmentStatePagerAdapter returns the fragment already added for this position if
            // there is one, and otherwise builds one through getItem. refreshFragment relies on
            // this to fetch a page's fragment.
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                if (fragmentRef != null) {
                    // The old reference is cleared before it is replaced, so only the newest
                    // fragment for a position stays reachable through the map.
                    fragmentRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // After super detaches the fragment, its reference is cleared so the captions toggle
            // skips that page. The map entry itself stays.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }
    }

    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // A toast appears only when this activity started a direct set. The flag is then
            // reset, so a later unrelated wallpaper change stays silent.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    private Uri saveToPictures(int pos, boolean forWallpaper) {

        Uri uri = null;
        File file = null;
        String downloadName = "";
        String downloadExtension = "";
        String assetName = getPhotoAssetPath(pos);

        if (assetName != "") {
            // The asset path is parsed as a URI only to take its last path segment. For example,
            // "Gallery78952/gallery_0/photo.png" yields "photo.png".
            uri = Uri.parse(assetName);
            if (uri != null) {
                String lastPath = uri.getLastPathSegment();
                downloadName = lastPath;
                downloadExtension = downloadName.substring(downloadName.lastIndexOf("."));

                // setPictureAs passes wallpaperEnabled here, and it only runs when that flag is
                // true, so saves made from it take the "wallpaper" name.
                if (forWallpaper) {
                    if (lastPath == null || "".equals(lastPath)) {
                        downloadName = "wallpaper";
                        downloadExtension = ".jpg";
                    }
                    else {
                        downloadName = "wallpaper";
                        downloadExtension = lastPath.substring(lastPath.lastIndexOf("."));
                    }
                }
                else {
                    if (lastPath == null || "".equals(lastPath)) {
                        downloadName = "image";
                        downloadExtension = ".jpg";
                    } else {
                        downloadName = lastPath;
                        downloadExtension = lastPath.substring(lastPath.lastIndexOf("."));
                    }
                }
            }
            else {
                return null;
            }
            File dir = null;
            // API 8 and later use getExternalStoragePublicDirectory. Older releases build the same
            // Pictures path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                dir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Classic Cars Wallpapers");
            }
            else {
                dir = new File(
                        Environment.getExternalStorageDirectory() +
                                File.separator +
                                "Pictures" +
                                File.separator +
                                "Classic Cars Wallpapers");
            }
            // Creates the folder, along with any missing parents, on the first save.
            if (!dir.exists()) {
                dir.mkdirs();
            }

            String downloadPath = dir.getAbsolutePath();
            if (downloadPath != null) {
                downloadPath = uniqueFileUri(downloadPath, downloadName, downloadExtension);
            }
            else {
                return null;
            }

            if (downloadPath != null) {
                uri = Uri.parse(downloadPath);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
                else {
                    file = null;
                }
            }
            else {
                file = null;
            }

            if (file != null) {
                try {
                    // openFd works only for assets stored uncompressed in the APK. On any
                    // IOException the partial copy is deleted, so getMediaUri offers no file.
                    AssetFileDescriptor fd = getResources().getAssets().openFd(assetName);
                    copyAssetToFile(fd, file);
                    Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                    sendBroadcast(scanIntent);

                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        else {
            return null;
        }

        return uri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and builds
     * a content URI from its _ID. For example, id 42 gives EXTERNAL_CONTENT_URI with "/42"
     * appended. If no row matches but the file exists, it inserts a row holding only DATA and
     * returns the new URI; otherwise it returns null. The finally block closes the cursor on every
     * return path.
     */
    private static Uri getMediaUri(Context context, File imageFile) {
        final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (imageFile.exists()) {
                final ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    // Returns a file:// URI in dirName for a name not yet taken, appending a counter when needed.
    private static String uniqueFileUri(String dirName, String fileName, String fileExtension) {
        int count = 1;
        String newFileName = fileName                 + fileExtension;
        for (File file = new File(dirName, newFileName); file.exists(); file = new File(dirName, newFileName)) {
            String suffix = Integer.toString(count);
            newFileName = fileName + suffix + fileExtension;
            count += 1;
        }
        return "file://" + dirName + File.separator + newFileName;
    }

    /**
     * Request code 2 ties a permission result back to the wallpaper action in
     * onRequestPermissionsResult.
     */
    private static final int WALLPAPER_PERMISSION_REQUEST_CODE = 2;
    /**
     * Set in ensureStoragePermission before the rationale dialog so the dialog's click listener
     * asks with the same code.
     */
    private        int permissionRequestCode;

    /**
     * There are three paths. If permission is already granted, the current page is set at once. If
     * a rationale is due, a dialog asks first; OK requests the permission and Cancel does nothing.
     * Otherwise the request goes out directly. In both request cases the wallpaper is set later by
     * onRequestPermissionsResult, for the page current at that moment.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = WALLPAPER_PERMISSION_REQUEST_CODE;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int buttonId) {
                        switch (buttonId) {
                            // The default label sits on the negative case's break, so any button
                            // other than the positive one closes the dialog without asking.
                            default:
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery78952_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                break;
                        }
                    }
                };
                showPermissionRationale(getString(R.string.file_save_permission_request), clickListener);
            } else {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, WALLPAPER_PERMISSION_REQUEST_CODE);
            }
        }
        else {
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here, and it returns without calling super. An empty result
        // array, as from a cancelled request, or a denial does nothing. Any other code goes to
        // super.
        switch (requestCode) {
            case WALLPAPER_PERMISSION_REQUEST_CODE: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                return;
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the current caption state is applied to the page and its right-hand
        // neighbour, so a page sliding in already matches. refreshFragment drops position + 1 when
        // it is past the last page.
        refreshFragment(position,  captionsVisible, false);
        refreshFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // The pager's currentPageState is reset on every selection before the new page's caption
        // is refreshed.
        pager.currentPageState = null;
        refreshFragment(position, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * The fragment is fetched through the adapter's instantiateItem, which returns the existing
     * fragment or creates one. Positions outside 0 to getCount() - 1 are ignored. hideImmediately
     * is passed straight through to the fragment.
     */
    private void refreshFragment(int position, boolean enableHeader, boolean hideImmediately) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(enableHeader, hideImmediately);
            }
        }
    }

    /**
     * Copies the descriptor's contents to the file in 8 KB chunks and closes both streams in
     * finally. IOExceptions are printed and rethrown, so saveToPictures can delete the partial
     * file and show its toast.
     */
    private static void copyAssetToFile(AssetFileDescriptor descriptor, File file) throws IOException {

        OutputStream output = null;
        InputStream input = null;
        try {

            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(descriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(file));
            int count = 0;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Method used to roll up duplicate code involved in displaying permission rationales for different device functionalities.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
        // The same listener is used for both buttons; its onClick tells them apart by buttonId.
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener);

        builder.create().show();
    }

    /**
     * Build a share intent for the specified image.
     *
     * @param index --- index of the image.
     */
    private Intent buildShareIntent(int index) {
        // Copies the asset into the app's private files directory, named by the current time in
        // milliseconds plus the asset's extension. It wraps the copy in a file-provider URI with
        // authority packageName + ".provider" and grants read access to the receiver. Any
        // exception returns null, as do a disabled share flag or an index with no asset.
        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetName = getPhotoAssetPath(index);
            if (assetName != "") {
                String assetExtension = assetName.substring(assetName.lastIndexOf("."));
                String fileName = String.valueOf(System.currentTimeMillis()) + assetExtension;
                File tempFile = new File(getFilesDir(), fileName);
                try {
                    byte[] buffer = new byte[1024];
                    // try-with-resources closes both streams even when a read or write throws.
                    try (InputStream is = getAssets().open(assetName);
                         FileOutputStream fout = new FileOutputStream(tempFile)) {
                        int count;
                        // The loop ends when read returns 0 or -1.
                        while ((count = is.read(buffer, 0, buffer.length)) > 0) {
                            fout.write(buffer, 0, count);
                        }
                    }
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                } catch (Exception ex) {
                    return null;
                }

                return intent;
            }
        }

        return null;
    }

    /**
     * Create an 'application chooser' intent for the specified image.
     *
     * @param index --- index of the image.
     */
    private Intent createShareChooser(int index) {
        // A null result from buildShareIntent is passed through, and both callers check for it
        // before calling startActivity.
        if (shareEnabled) {
            Intent intent = buildShareIntent(index);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Return the asset path for the photo at the specified index.
     *
     * @param index --- index of the photo.
     */
    private String getPhotoAssetPath(int index) {
        // Returns the empty string for an index outside the file array, and every caller tests for
        // that before using the path.
        String[] filenames = getResources().getStringArray(R.array.Gallery78952_photo_files);
        if (index >= 0 && index < filenames.length) {
            String filename = filenames[index];
            if (filename != "") {
                // The prefix is the same one getItem uses, so the pager and the wallpaper and
                // share actions read the same asset.
                return "Gallery78952/gallery_0/" + filename;
            }
        }
        return "";
    }

    /**
     * Set the image at the specified index as wallpaper, directly on old devices or through a 'set picture as' chooser.
     *
     * @param index --- index of the image.
     */
    private void setWallpaperFromAsset(int index) {
        // The direct path runs only on releases before GINGERBREAD where
        // DeviceSupport.requiresChooser() is false. Every other case goes through setPictureAs.
        // Analytics events are logged only after setStream returns without an exception.
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceSupport.requiresChooser()) {
                String assetName = getPhotoAssetPath(index);
                if (assetName != "") {
                    try {
                        // The flag is set before the call so the receiver's toast fires for this
                        // change. The catch block clears it again if opening or streaming fails.
                        wallpaperSetPending = true;
                        InputStream stream = getResources().getAssets().open(assetName);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();

                        getActivityTitleForAnalytics();
                        Analytics.trackEventWithLabel(getActivityTypeForAnalytics(), "Set as wallpaper", assetName);
                        Analytics.trackEvent(getActivityTypeForAnalytics(), "Set as wallpaper");

                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                setPictureAs(index);
            }
        }
    }

    /**
     * Offer the image at the specified index to a 'set picture as' chooser, setting it as wallpaper directly when no chooser is available.
     *
     * @param index --- index of the image.
     */
    private void setPictureAs(int index) {

        // The photo is saved to Pictures, and its path is turned into a MediaStore content URI for
        // an ACTION_ATTACH_DATA chooser. If no activity can handle the chooser, DeviceSupport's
        // alternative handler is opened when one exists. Otherwise the asset is streamed straight
        // into WallpaperManager, as in setWallpaperFromAsset.
        if (wallpaperEnabled) {

            String assetName = getPhotoAssetPath(index);
            if (assetName != "") {
                Uri fileUri = saveToPictures(index, wallpaperEnabled);
                Uri mediaUri = getMediaUri(this, new File(fileUri.getPath()));
                if (mediaUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri,"image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // The read and write grants let the chosen app open the content URI.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    setAsIntent = Intent.createChooser(setAsIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is added to the chooser wrapper itself, since createChooser returns
                    // a new intent.
                    setAsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    Analytics.trackEventWithLabel(getActivityTypeForAnalytics(), "Set picture as", assetName);
                    Analytics.trackEvent(getActivityTypeForAnalytics(), "Set picture as");
                    try {
                        startActivity(setAsIntent);
                    }
                    catch (ActivityNotFoundException e) {
                        if (DeviceSupport.hasAlternativeHandler()) {
                            DeviceSupport.openAlternativeHandler(this);
                        }
                        else {
                            try {
                                if (assetName != "") {
                                    try {
                                        // As in setWallpaperFromAsset, the flag is set so that the
                                        // receiver shows its toast for this change and is cleared
                                        // again on an IOException.
                                        wallpaperSetPending = true;
                                        InputStream stream = getResources().getAssets().open(assetName);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();

                                        getActivityTitleForAnalytics();
                                        Analytics.trackEventWithLabel(getActivityTypeForAnalytics(), "Set as wallpaper", assetName);
                                        Analytics.trackEvent(getActivityTypeForAnalytics(), "Set as wallpaper");

                                    } catch (IOException ex) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException nullPointerException) {

                            }
                        }
                    }
                }
            }
        }
    }

    // ============================================================================================
    // Configuration
    // ============================================================================================

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    // ============================================================================================
    // Menu and Menu Handlers
    // ============================================================================================

    @Override
    public void onCreateContextMenu(ContextMenu m, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(m, v, menuInfo);
        // The group id selects the action (1 for wallpaper, 3 for share), and every item id is 0,
        // so onContextItemSelected switches on getGroupId.
        m.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            m.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            m.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The action applies to the page on screen rather than to the menu info, and the position
        // is compared against GridView.INVALID_POSITION, which is -1.
        int selectedItem  = pager.getCurrentItem();

        if (selectedItem != GridView.INVALID_POSITION) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                }
                case 2: {
                    break;
                }
                case 3: {
                // Try to share the photo
                    if (shareEnabled) {
                        Intent intent = createShareChooser(selectedItem);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;
                }
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int itemId = item.getItemId();

        switch (itemId) {
            // This item is present only when wallpaperEnabled is true, because onCreateOptionsMenu
            // removes it otherwise. The request still passes through the permission check.
            case (R.id.set_as_wallpaper): {
                ensureStoragePermission();
                return true;
            }
            case (R.id.share): {
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            }
            case (R.id.captions): {
                // The page on screen is updated with hideImmediately set to true. Other live
                // fragments are updated without it, and the loop skips the current position so it
                // is not changed twice.
                captionsVisible = !captionsVisible;
                int position = pager.getCurrentItem();
                refreshFragment(position, captionsVisible, true);
                // Positions with no map entry or a cleared reference yield null and are skipped.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment found = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        found = fragmentRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) found;
                    if (i != position && fragment != null) {
                        fragment.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            // With captionsDefault false, the captions toggle is removed from the inflated menu.
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            // The share item is added in code rather than inflated, and it is shown as an
            // always-visible action with the share icon.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    // ============================================================================================
    // Lifecycle Methods
    // ============================================================================================

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Bundle key under which the caption visibility is saved and restored.
     */
    private static final String PHOTOVIEWER_STATE_CAPTIONS_ENABLED = "CaptionState";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery78952_activity_title);
        // A restored bundle without the key gives true, while a fresh start uses captionsDefault.
        captionsVisible = (savedInstanceState != null) ? savedInstanceState.getBoolean(PHOTOVIEWER_STATE_CAPTIONS_ENABLED, true) : captionsDefault;
        imageLoader = ImageLoader.create(this);
        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp of page margin to pixels; for example, it gives 32 px at a density of
        // 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // The adapter must be attached before setCurrentItem below, which needs it to know the
        // page count.
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            // This local hides the selectedIndex field, so the field keeps its own value.
            int selectedIndex = -1;
            if (extras != null) {
                selectedIndex = extras.getInt("index_position", -1);
            }
            if (selectedIndex != -1) {
                // An index of -1 means the extra is absent. With smoothScroll false, the pager
                // jumps to the page without animating.
                pager.setCurrentItem(selectedIndex, false);
            }
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that onCreate registered, so it is not left attached after the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The caption state is restored before super runs, so the value is in place during
            // super.onRestoreInstanceState.
            captionsVisible = savedInstanceState.getBoolean(PHOTOVIEWER_STATE_CAPTIONS_ENABLED, true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Written after super has filled the bundle; the key is the one read back in onCreate
            // and onRestoreInstanceState.
            savedInstanceState.putBoolean(PHOTOVIEWER_STATE_CAPTIONS_ENABLED, captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery78952_activity_title);
    }

    @Override
    protected int getDetailOverridesResId() {
        // The two Unpinned detail styles are swapped for their Pinned counterparts, and any other
        // style id is returned unchanged.
        int resId = super.getDetailOverridesResId();
        switch (resId) {
            case R.style.DetailOverrides_UnpinnedWithBackgroundImage: {
                resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
                break;
            }
            case R.style.DetailOverrides_UnpinnedNoImage: {
                resId = R.style.DetailOverrides_PinnedNoImage;
                break;
            }
            default: {}
        }

        return resId;
    }

    // ============================================================================================
    // Parent Theme Matching
    // ============================================================================================
    @Override
    protected boolean isParentReachable() {
        // if is it connected via parent activity
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        // Returns the activity_000_classes string array as the list of parent class names.
        return getResources().getStringArray(R.array.activity_000_classes);
    }


    // ============================================================================================
    // Button Handlers
    // ============================================================================================

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    // ============================================================================================
    // Ad Handling
    // ============================================================================================

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad into the same layout and placement as onCreate does.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.AdPlacement.CONTENT);
    }

    // ============================================================================================
}
