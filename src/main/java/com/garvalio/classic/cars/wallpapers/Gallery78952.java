/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails, opens a detail
 * screen when one is tapped, and offers a long-press menu to set a photo as wallpaper or share it.
 * onCreate works out the column size from the display and passes it to PhotoAdapter, whose
 * ThumbnailHolder sends taps back through IndexCallback.onSelected and builds the context menu
 * that onContextItemSelected dispatches on by group id. Setting a wallpaper first needs
 * write-storage permission, and the chosen photo index waits in pendingItemId until
 * onRequestPermissionsResult resumes it. Below Gingerbread, unless DeviceSupport asks for a
 * chooser, the asset stream goes straight to WallpaperManager; otherwise the asset is copied into
 * public Pictures, registered in the media store and offered through an ACTION_ATTACH_DATA
 * chooser. wallpaperPending links a direct set to WallpaperChangeReceiver, which shows a success
 * toast on the next wallpaper-changed broadcast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery78952 extends AndromoActivity implements IndexCallback {
    /**
     * Evaluated once when the class loads. It gates the wallpaper menu entry, both wallpaper
     * paths, and whether thumbnails register a context menu at all.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Is true here and never reassigned. Together with canSetWallpaper it decides whether a
     * context menu is attached to each thumbnail.
     */
    private static boolean canShare = true;
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    /**
     * Request code that the rationale dialog passes to requestPermissions. It is set to 2 before
     * asking, which is the only case onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    /**
     * Value 1 selects a GridLayoutManager with spacing decoration; 0 or any other value gives a
     * vertical LinearLayoutManager.
     */
    private int layoutType = 1;
    /**
     * -1 means not yet resolved; onCreate fills it from AppConfig.
     */
    int galleryId = -1;
    /**
     * Photo index taken from the context menu item id. It is kept while the permission prompt is
     * open so the wallpaper action can resume afterwards.
     */
    private int pendingItemId;
    private int selectedIndex = -1;
    /**
     * Side length in pixels of each square thumbnail. onCreate finalises it so that spanCount
     * columns exactly fill the display width.
     */
    private int columnWidth = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * True from the start of a direct WallpaperManager.setStream until the receiver sees the
     * change or the copy fails. Only that path sets it, so the chooser path never produces the
     * success toast.
     */
    private boolean wallpaperPending = false;
    private int spanCount = 0;

    private Uri copyPhotoToStorage(int photoIndex, boolean isWallpaper) {
        Uri sourceUri = null;
        String assetUriString = this.getPhotoPath(photoIndex);
        if (assetUriString != "") {
            sourceUri = Uri.parse(assetUriString);
        }

        Uri photoUri = null;
        if (sourceUri != null) {
            // For an asset path such as "Gallery78952/gallery_0/car.jpg", parsed as a relative
            // Uri, this yields "car.jpg".
            final String originalPath = sourceUri.getLastPathSegment();
            String desiredFileName = originalPath;
            // The extension keeps its dot, so "car.jpg" gives ".jpg". For wallpaper use only the
            // base name is replaced, which gives "wallpaper.jpg".
            String desiredFileExt = originalPath.substring(originalPath.lastIndexOf("."));

            if (isWallpaper) {
                if (originalPath == null || "".equals(originalPath)) {
                    desiredFileName = "wallpaper";
                    desiredFileExt = ".jpg";
                } else {
                    desiredFileName = "wallpaper";
                    desiredFileExt = originalPath.substring(originalPath.lastIndexOf("."));
                }
            } else {
                if (originalPath == null || "".equals(originalPath)) {
                    desiredFileName = "image";
                    desiredFileExt = ".jpg";
                }
            }

            File picturesDir;
            // From Froyo on, the platform's public Pictures directory is used. Older releases
            // build the same path by hand from the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                picturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "Classic Cars Wallpapers");
            } else {
                picturesDir = new File(Environment.getExternalStorageDirectory() +
                        File.separator + "Pictures" +
                        File.separator + "Classic Cars Wallpapers");
            }
            // Creates the folder, and any missing parents, the first time a photo is copied.
            if (!picturesDir.exists()) {
                picturesDir.mkdirs();
            }

            String picturesPath = picturesDir.getAbsolutePath();
            String photoLocation = null;
            if (picturesPath != null) {
                photoLocation = uniqueFilePath(picturesPath, desiredFileName, desiredFileExt);
            }

            File file = null;
            if (photoLocation != null) {
                photoUri = Uri.parse(photoLocation);
                if (photoUri != null) {
                    file = new File(photoUri.getPath());
                }
            }

            if (file != null) {
                try {
                    // The asset is opened by its relative asset path, the same string that
                    // getPhotoPath built.
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetUriString);
                    copyStream(afd, file);
                    // Asks the media scanner to index the new file so that gallery apps can see
                    // it.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
        return photoUri;
    }

    /**
     * Returns a MediaStore images content Uri for the file. It looks up the row whose DATA column
     * equals the absolute path; if there is none and the file exists, it inserts a row holding
     * only DATA; otherwise it returns null. The cursor is closed in every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        Uri photoUri = null;
        String filePath = file.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                Media.EXTERNAL_CONTENT_URI,
                new String[] { Media._ID },
                Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int idIdx = cursor.getColumnIndex(Media._ID);
            int id = cursor.getInt(idIdx);
            // A row with _ID 42 gives EXTERNAL_CONTENT_URI followed by "/42".
            photoUri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, filePath);
                photoUri = context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return photoUri;
    }

    private static String uniqueFilePath(String photoDir, String fileName, String fileExt) {
        int count = 0;
        String newFileName = fileName + fileExt;
        for (File file = new File(photoDir, newFileName); file.exists(); file = new File(photoDir, newFileName)) {
            ++count;
            newFileName = fileName + count + fileExt;
        }
        return "file://" + photoDir + File.separator + newFileName;
    }

    /**
     * Copies the asset into the file in 8 KiB chunks through buffered streams and rethrows any
     * IOException after logging it. Both streams are closed in finally, and the output close
     * flushes the buffer. An exception thrown while closing replaces any earlier one.
     */
    private static void copyStream(AssetFileDescriptor descriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream((descriptor.createInputStream()));
            out = new BufferedOutputStream(new FileOutputStream(file));
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a grid position to the asset path of the full-size photo by prefixing the gallery
     * folder. Example: if entry 0 of photo_files is "a.jpg", the result is
     * "Gallery78952/gallery_0/a.jpg". The index must lie within the array, or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int photoIndex) {
        String fileName = getResources().getStringArray(R.array.Gallery78952_photo_files)[photoIndex];
        String location = "";
        if (fileName != location) {
            location = "Gallery78952/gallery_0/" + fileName;
        }
        return location;
    }

    /**
     * Picks between writing the wallpaper directly and handing the photo to other apps. The direct
     * path is taken only below Gingerbread and when DeviceSupport does not require a chooser; does
     * nothing when wallpapers are disabled.
     */
    private void setAsWallpaper(int photoIndex) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !DeviceSupport.requiresChooser()) {
                String assetPath = this.getPhotoPath(photoIndex);
                if (assetPath != "") {
                    try {
                        // The flag is set before setStream because setting the wallpaper fires the
                        // broadcast that the receiver checks it against.
                        this.wallpaperPending = true;
                        InputStream in = this.getResources().getAssets().open(assetPath);
                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(in);
                        in.close();
                        this.getActivityTitleForAnalytics();
                        Analytics.trackEventWithLabel("Photo", "Set as wallpaper", assetPath);
                        Analytics.trackEvent("Photo", "Set as wallpaper");
                    } catch (IOException e) {
                        // Cleared on failure so that a later, unrelated wallpaper change does not
                        // show a success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                showSetAsChooser(photoIndex);
            }
        }
    }

    /**
     * Copies the photo to shared storage, resolves a media-store Uri for it and offers it through
     * an ACTION_ATTACH_DATA chooser. If no app can take it, the code tries DeviceSupport's
     * alternative handler and otherwise falls back to a direct WallpaperManager set.
     */
    private void showSetAsChooser(int photoIndex) {
        if (canSetWallpaper) {
            String assetPath = this.getPhotoPath(photoIndex);
            if (assetPath != "") {
                String title = this.getString(R.string.set_as_chooser_title);

                // canSetWallpaper is true inside this check, so the copy is always named as a
                // wallpaper file.
                Uri photoUri = this.copyPhotoToStorage(photoIndex, canSetWallpaper);
                File photoFile = new File(photoUri.getPath());
                // The chooser receives the content Uri from the media store rather than the file
                // Uri, and the grant flags below apply to that content Uri.
                Uri mediaUri = findOrInsertMediaUri(this, photoFile);

                if (mediaUri != null) {
                    Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setAsIntent.setDataAndType(mediaUri, "image/*");
                    setAsIntent.putExtra("mimeType", "image/*");
                    // Read and write grants let whichever app is chosen open the media-store
                    // entry.
                    setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    setAsIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(setAsIntent, title);
                    // The chooser is started as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    Analytics.trackEventWithLabel("Photo", "Set picture as", assetPath);
                    Analytics.trackEvent("Photo", "Set picture as");
                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        if (DeviceSupport.hasAlternativeHandler()) {
                            DeviceSupport.openAlternativeHandler(this);
                        } else {
                            // No app can take the image, so set it as wallpaper directly
                            try {
                                String assetPath2 = this.getPhotoPath(photoIndex);
                                if (assetPath2 != "") {
                                    try {
                                        // Mirrors the direct path in setAsWallpaper, so the
                                        // receiver confirms success with a toast in this fallback
                                        // as well.
                                        this.wallpaperPending = true;
                                        InputStream in = this.getResources().getAssets().open(assetPath2);
                                        WallpaperManager wpm = WallpaperManager.getInstance(this);
                                        wpm.setStream(in);
                                        in.close();
                                        this.getActivityTitleForAnalytics();
                                        Analytics.trackEventWithLabel("Photo", "Set as wallpaper", assetPath2);
                                        Analytics.trackEvent("Photo", "Set as wallpaper");
                                    } catch (IOException e) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Opens the detail activity, looked up by class name, and passes the tapped position as
     * "index_position". CLEAR_TOP brings an existing instance to the front instead of stacking a
     * new one. If the class cannot be found, the tap does nothing.
     */
    @Override
    public final void onSelected(int entryIndex) {
        String classPathName = "com.garvalio.classic.cars.wallpapers.Gallery78952_Content";
        try {
            Class<?> detailClass = Class.forName(classPathName);
            Intent detailIntent = new Intent(this, detailClass);
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", entryIndex);
            ActivityNavigator.navigate(this, detailIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Returns the gallery's title string, used as this screen's name for analytics.
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery78952_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The parent screens' class names come from a string resource array.
     */
    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Uses the shared static ParentChecker with the "material" key to decide whether up-navigation
     * has a target.
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id carries the action (1 for
     * wallpaper, 3 for share), as set in ThumbnailHolder.onCreateContextMenu. A position of -1 and
     * the NONE group are passed to super.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        boolean ret = true;
        if (position != -1) {
            switch (item.getGroupId()) {
            case Menu.NONE:
                ret = super.onContextItemSelected(item);
                break;
            case 1:
                if (canSetWallpaper) {
                    // 2 is the code that onRequestPermissionsResult waits for. pendingItemId keeps
                    // the photo while the system prompt is open.
                    this.permissionRequestCode = 2;
                    this.pendingItemId = position;
                    int writeExternalPermissionCheck = ContextCompat.checkSelfPermission(
                            this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // There are three outcomes: explain and then ask, ask right away, or proceed
                    // at once when write access is already granted.
                    if (writeExternalPermissionCheck != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                                                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String permissionRationale = this.getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    // Only OK triggers the request. Cancel dismisses the dialog
                                    // and leaves pendingItemId unused.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery78952.this,
                                                new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                Gallery78952.this.permissionRequestCode);
                                    }
                                }
                            };
                            // Explain why storage access is needed before asking again
                            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                                    .setMessage(permissionRationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener);
                            AlertDialog permissionDialog = builder.create();
                            permissionDialog.show();
                        } else {
                            String[] entries = new String[] {
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                            };
                            // The literal 2 matches permissionRequestCode and the case in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this, entries, 2);
                        }
                    } else {
                        this.setAsWallpaper(this.pendingItemId);
                    }
                }
                break;
            case 2:
                // Group 2 is consumed here without any action.
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is fixed to image/jpeg whatever the asset's extension is.
                        shareIntent.setType("image/jpeg");
                        String assetPath = this.getPhotoPath(position);
                        if (assetPath != "") {
                            // Shares a content Uri made from the FileAssetProvider authority plus
                            // the asset path. Unlike the wallpaper chooser, no file is copied to
                            // storage for sharing.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.garvalio.classic.cars.wallpapers.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }
                    if (shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                }
                break;
            default:
                ret = super.onContextItemSelected(item);
                break;
            }
        } else {
            ret = super.onContextItemSelected(item);
        }
        return ret;
    }

    /**
     * Registers the wallpaper receiver, then sizes the grid from the display. The column width
     * starts at a third of the shorter side, and the column count is rounded up to cover the full
     * width. The width is then recomputed so the columns fit exactly.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter localIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered before any action can set wallpaperPending, so the broadcast from a direct
        // set is always caught.
        this.registerReceiver(this.wallpaperReceiver, localIntentFilter);

        if (galleryId == -1) {
            galleryId = AppConfig.resolveId(this);
        }

        this.setToolbarTitle(R.string.Gallery78952_activity_title);

        this.recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // For 1080x1920: min(360, 640) is 360, and 1080/360 is 3 columns. For 1000x1800:
            // min(333, 600) is 333, and 1000/333 is 3.
            this.columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            this.spanCount = display.getWidth() / this.columnWidth;
            // Round the column count up so the thumbnails fill the whole width
            if (this.spanCount < (double)display.getWidth() / this.columnWidth) {
                ++this.spanCount;
            }
            this.columnWidth = display.getWidth() / this.spanCount;

            this.recyclerView.setHasFixedSize(true);

            switch (layoutType) {
            case 0:
                this.layoutManager = new LinearLayoutManager(this);
                break;
            case 1:
                this.layoutManager = new GridLayoutManager(this, spanCount);
                break;
            default:
                this.layoutManager = new LinearLayoutManager(this);
            }

            this.recyclerView.setLayoutManager(layoutManager);
            // The adapter receives the final column width so that every holder sizes its thumbnail
            // as a square of that side.
            this.adapter = new PhotoAdapter(this, this.columnWidth, this);

            if (this.layoutType == 1) {
                // Spacing is added between grid cells only in the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            this.recyclerView.setAdapter(this.adapter);
        }

        // The ad is loaded into the contentAdLayout container defined by the layout.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        // Reloads the ad into the same container once the base class signals a delayed load.
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate. Leaving the receiver registered after
        // destruction would leak it with the activity.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles only request code 2. It resumes the saved wallpaper action when the first result is
     * a grant. A denial, or an empty result from a cancelled prompt, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2:
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setAsWallpaper(pendingItemId);
            }
            break;
        default:
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Supplies the layout whose recycler and contentAdLayout ids onCreate looks up.
     */
    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    /**
     * Binds one square thumbnail per entry of the photo_index_files array and forwards taps and
     * long presses through its holders. Positions here are also used to index photo_files in
     * getPhotoPath, so both arrays must line up entry for entry.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private IndexCallback clickListener;
        String[] photoFiles;
        Resources resources;
        int photoIndexFilesRes = R.array.Gallery78952_photo_index_files;
        private ImageLoader imageLoader = null;
        private int columnWidth;

        public PhotoAdapter(Context context, int columnWidth, IndexCallback listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoIndexFilesRes);
            this.columnWidth = columnWidth;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // The grid length comes from the thumbnail array, not from the full-size photo array.
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoAdapter.ThumbnailHolder thumbnailHolder = (PhotoAdapter.ThumbnailHolder) holder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                // Thumbnails are loaded from the same asset folder as the full-size photos.
                String imageUri = "Gallery78952/gallery_0/" + this.photoFiles[position];
                ImageLoadRequest imageLoadRequest = new ImageLoadRequest(thumbnailHolder.thumbnail, imageUri);
                // The tag marks the view as waiting for imageUri. When getDrawable returns a
                // drawable right away, it is shown and the tag is cleared.
                thumbnailHolder.thumbnail.setTag(imageUri);
                BitmapDrawable bitmap = this.imageLoader.getDrawable(imageUri, imageLoadRequest);
                if (bitmap != null) {
                    thumbnailHolder.thumbnail.setImageDrawable(bitmap);
                    thumbnailHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent for layout params but not attached, because RecyclerView
            // attaches the view itself.
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(view, this.columnWidth, this.clickListener);
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail;
            private IndexCallback clickListener;

            /**
             * Wires the tap and long-press listeners once per holder and forces the thumbnail into
             * a columnWidth by columnWidth square.
             */
            public ThumbnailHolder(View itemView, int columnWidth,
                    IndexCallback listener) {
                super(itemView);
                this.clickListener = listener;
                itemView.setOnClickListener(this);
                // A context menu is registered only when at least one of its actions is enabled.
                if (canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(columnWidth, columnWidth));
                }
            }

            @Override
            public final void onClick(View v) {
                if (this.clickListener != null) {
                    // This can be NO_POSITION (-1) while the holder is being removed, and it is
                    // passed on unchanged.
                    int position = this.getAdapterPosition();
                    this.clickListener.onSelected(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position is stored as each menu item's id and read back in
                // onContextItemSelected. There, -1 falls through to the default handling.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // Group ids 1 and 3 are the keys that onContextItemSelected switches on.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * Inner receiver that reads and clears the activity's wallpaperPending flag. Every wallpaper
     * change reaches it, but it shows a toast only when a direct set started by this screen is
     * pending, and clearing the flag limits that to one toast per set.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery78952.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery78952.this.wallpaperPending = false;
            }
        }
    }
}
