/*
 * Shows a fixed list of bundled asset photos in a swipeable pager, one fragment per photo, and
 * lets the user toggle captions, share the current photo or set it as wallpaper. The photo list
 * comes from a string-array resource, and getPhotoAssetPath and the adapter's getItem both turn an
 * index into a path under one asset folder. Wallpaper requests pass a storage-permission check and
 * then either copy the asset into public Pictures and offer it to a "set as" chooser through a
 * MediaStore Uri, or stream it straight to WallpaperManager. Sharing copies the asset into private
 * storage and exposes it through a FileProvider Uri. Caption visibility is one flag for all pages;
 * it is saved in instance state and pushed to live fragments through weak references the adapter
 * keeps.
 */
package com.ixlerel.dev373459.app621421;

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
import android.support.v7.app.AlertDialog;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1583978992_a36de76e84_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Request code for the storage permission, used both when asking and when matching the answer
     * in onRequestPermissionsResult.
     */
    static final int REQUEST_PERMISSION = 2;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;


    private Uri copyPhotoToPictures(int position, boolean forWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        File destFile = null;
        // An empty path means the position has no photo, so nothing is copied.
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension keeps its dot and is taken from the last dot, so "a.b.png" gives
                // ".png".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                // With forWallpaper the base name becomes "wallpaper" and keeps the asset's
                // extension. Repeated wallpaper requests therefore give wallpaper.jpg,
                // wallpaper1.jpg, and so on.
                if (forWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    } else {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File publicPicturesDir;
                // FROYO and later ask the platform for the public Pictures directory. Older
                // versions build the same path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    publicPicturesDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
                } else {
                    publicPicturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");
                }
                // Creates the folder and any missing parents on first use.
                if (!publicPicturesDir.exists()) publicPicturesDir.mkdirs();

                String uriStr = null;
                String path = publicPicturesDir.getAbsolutePath();
                if (path != null) {
                    uriStr = uniqueFileUri(path, fileName, extension);
                }

                Uri uri = null;
                if (uriStr != null) {
                    uri = Uri.parse(uriStr);
                    if (uri != null) destFile = new File(uri.getPath());
                }
                if (destFile != null) {

                    try {
                        // openFd only works for assets stored uncompressed; otherwise it throws an
                        // IOException, and the catch below removes the partial file.
                        AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetPath);
                        copyStream(assetFileDescriptor, destFile);
                        // the following just informs the system that the file has been updated / created
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes whatever part of the file was written, so no truncated image is
                        // left in Pictures.
                        destFile.delete();
                    }
                }
                return uri;
            }
        }
        return null;
    }

    /**
     * Maps a file to a MediaStore images content Uri. It looks up a row whose DATA column equals
     * the file's absolute path and, if found, returns ".../images/media/<id>" for the first match.
     * If there is no row and the file exists, it inserts a row holding just the path and returns
     * the new Uri. Otherwise it returns null. The cursor is closed on both paths.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {

        String filePath = file.getAbsolutePath();
        Uri uri = null;
        Cursor findCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (findCursor != null && findCursor.moveToFirst()) {
            int id = findCursor.getInt(findCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (findCursor != null) findCursor.close();
        return uri;
    }

    private static String uniqueFileUri(String dirPath, String fileName, String extension) {

        String fullFileName = fileName + extension;
        File candidate = new File(dirPath, fullFileName);
        int dups = 0;
        while (candidate.exists()) {
            dups++;
            fullFileName = fileName + dups + extension;
            candidate = new File(dirPath, fullFileName);
        }

        return "file://" + dirPath + File.separator + fullFileName;

    }

    /**
     * Set just before a permission flow starts; the rationale dialog's OK button passes it to
     * requestPermissions.
     */
    private int permissionRequestCode;

    /**
     * OK and Cancel share one listener, which tells them apart by the button id it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener);
        builder.create().show();
    }

    /**
     * Copies the whole asset into destFile through an 8 KB buffer, replacing any earlier contents.
     * Both streams are closed in finally. Any IOException is printed and then rethrown to the
     * caller.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException {

        InputStream is = null;
        OutputStream os = null;
        try {
            final int DEFAULT_BUFFER_SIZE = 1024 * 8;
            byte[] buffer = new byte[DEFAULT_BUFFER_SIZE];
            int n;
            is = new BufferedInputStream(assetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));
            while (-1 != (n = is.read(buffer))) {
                os.write(buffer, 0, n);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }


    }

    /**
     * Sets the current page as wallpaper if WRITE_EXTERNAL_STORAGE is already granted. Otherwise
     * it asks for the permission, first showing a rationale dialog when the system says one is
     * due, and asks only if the user taps OK there. The answer arrives in
     * onRequestPermissionsResult, which then carries on with the wallpaper step.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = REQUEST_PERMISSION;
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                showPermissionRationale(getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which) {
                                    // Only the positive button requests the permission; Cancel
                                    // closes the dialog and nothing else happens.
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Photogallery_1583978992_a36de76e84_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;

                                }
                            }
                        });

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_PERMISSION);
            }
        } else {
            setWallpaperFromAsset(pager.getCurrentItem());
        }
    }


    int pendingIndex = -1;

    /**
     * Only the first grant result is checked, because exactly one permission is requested. A
     * denial, or a cancelled request with empty arrays, does nothing. Other request codes go to
     * the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses the page that is current when the answer arrives, which may differ from
                    // the page current when the user asked.
                    setWallpaperFromAsset(pager.getCurrentItem());
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean restorePositionEnabled = true;

    /**
     * Gates the wallpaper menu entries and both wallpaper methods.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareSupported = true;

    private boolean captionsSupported = true;
    /**
     * Only the starting value: onCreate and onRestoreInstanceState overwrite it with the saved
     * "CaptionState", which defaults to true.
     */
    private boolean captionsVisible = captionsSupported;

    private ImageLoader imageLoader = null;

    /**
     * Applies the caption state to one page. Positions outside 0..count-1 are ignored, so callers
     * may pass -1 or the index after the last page. The adapter's instantiateItem returns the
     * page's fragment, creating it through getItem if needed, and records a weak reference to it.
     */
    private void refreshPageFragment(int position, boolean captionsVisible, boolean withAnimations) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment pageFrag =
                    (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (pageFrag != null)
                pageFrag.setCaptionVisible(captionsVisible, withAnimations);
        }
    }

    /**
     * Copies the asset into the app's private files directory as <currentTimeMillis><extension>.
     * It then shares that copy through a content URI and grants the receiver read access. Any
     * failed copy gives null. Each call writes a new copy, and nothing here deletes the copies.
     */
    private Intent buildShareIntent(int position) {

        if (!shareSupported) return null;

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // The extension comes from the last dot of the full asset path, so the copy keeps the
            // image type.
            String extension = assetPath.substring(assetPath.lastIndexOf("."));


            // A millisecond timestamp name keeps one share's file from overwriting another's.
            String uniqueFileName = System.currentTimeMillis() + extension;
            File sharedFile = new File(getFilesDir(), uniqueFileName);
            try {

                InputStream is = getAssets().open(assetPath);
                int size = 1024;
                byte[] buffer = new byte[size];
                int len = 0;

                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(sharedFile);
                    // Copies 1 KB at a time until read returns no more bytes.
                    while ((len = is.read(buffer, 0, size)) > 0) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    // Both streams are closed in finally, so a failed copy still releases the
                    // asset and the file.
                    is.close();
                    if (out != null) out.close();
                }

                // getUriForFile throws if no provider under this authority covers the file. The
                // catch below turns that into null.
                Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            } catch (Exception e) {
                return null;
            }

            return shareIntent;
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. It returns null when sharing is
     * off or the share intent could not be built.
     */
    private Intent createShareChooser(int position) {
        if (!shareSupported) return null;

        Intent shareIntent = buildShareIntent(position);
        if (shareIntent != null) {
            return Intent.createChooser(shareIntent, getString(R.string.share_using));
        }
        return null;

    }


    @Override
    public final void onPageScrollStateChanged(int state) {
        // nothing
    }

    /**
     * During a swipe, both position and position + 1 can be on screen, so both get the caption
     * state without animation. refreshPageFragment ignores position + 1 past the last page.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        refreshPageFragment(position, captionsVisible, false);
        refreshPageFragment(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.currentPageView = null;
        refreshPageFragment(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1583978992_a36de76e84_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected int getDetailOverridesResId() {
        // Any style other than the two unpinned ones passes through unchanged.
        int resId = super.getDetailOverridesResId();
        // the photo viewer always uses the pinned variant of the detail style
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Static, so one checker is shared by all instances of this activity.
     */
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Context items are told apart by group id, matching onCreateContextMenu: group 1 sets the
     * wallpaper and group 3 shares. Group 2 is consumed without action. A pager with no current
     * item defers to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position == -1) return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1:
                if (wallpaperSupported) {
                    setWallpaperWithPermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareSupported) {
                    Intent intent = createShareChooser(position);
                    if (intent != null) startActivity(intent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;

    }

    /**
     * Registered for ACTION_WALLPAPER_CHANGED. It shows the success toast only while
     * wallpaperChangePending is set, then clears the flag, so later wallpaper changes made
     * elsewhere show no toast. Only the direct WallpaperManager paths set the flag, so the chooser
     * route shows no toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperChangePending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending = false;
            }
        }
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    private boolean wallpaperChangePending = false;

    /**
     * Returns "" for a negative or too large position, or for an empty array entry; every caller
     * treats "" as "no photo". Example: position 0 with entry "a.jpg" returns
     * "Photogallery_1583978992_a36de76e84/gallery_5/a.jpg". The array is read again on each call.
     */
    private String getPhotoAssetPath(int position) {
        String[] photosAry = getResources().getStringArray(R.array.Photogallery_1583978992_a36de76e84_photo_files);
        if (position >= 0 && position < photosAry.length && !"".equals(photosAry[position])) {
            String photoFileName;
            photoFileName = photosAry[position];
            return "Photogallery_1583978992_a36de76e84/gallery_5/" + photoFileName;
        }
        return "";
    }

    /**
     * On GINGERBREAD and later, or whenever WallpaperHelper.useChooser() returns true, this hands
     * off to setWallpaperViaChooser. Only the remaining case streams the asset straight into
     * WallpaperManager.
     */
    private void setWallpaperFromAsset(int position) {
        if (!wallpaperSupported) return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
            setWallpaperViaChooser(position);
            return;
        }

        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") return;

        try {
            // Set before setStream, so the change broadcast finds it true and the receiver shows
            // the success toast. It is reset if opening or setting fails.
            wallpaperChangePending = true;
            InputStream is = getResources().getAssets().open(assetPath);
            try {
                WallpaperManager.getInstance(this).setStream(is);
            } finally {
                is.close();
            }
            getActivityTitleForAnalytics();
        } catch (IOException e1) {
            wallpaperChangePending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Copies the photo into public Pictures, turns the file into a MediaStore content Uri, and
     * opens an ACTION_ATTACH_DATA chooser with read and write grants. FLAG_ACTIVITY_NEW_TASK is
     * added to the chooser intent. If starting it throws ActivityNotFoundException, it uses
     * WallpaperHelper's fallback when one is reported, else it streams the asset to
     * WallpaperManager as setWallpaperFromAsset does.
     */
    private void setWallpaperViaChooser(int position) {
        if (!wallpaperSupported) return;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath == "") return;

        // wallpaperSupported is always true here because of the guard above, so the copy is named
        // wallpaper<ext>, wallpaper1<ext> and so on.
        Uri uri = copyPhotoToPictures(position, wallpaperSupported);

        uri = findOrInsertMediaUri(this, new File(uri.getPath()));

        if (uri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("mimeType", "image/*");
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);
                } else {
                    // fall back to the old way
                    try {
                        if (assetPath != "") {
                            try {
                                // Same direct route as in setWallpaperFromAsset, with the flag set
                                // before setStream and cleared with a toast on failure.
                                wallpaperChangePending = true;
                                InputStream is = getResources().getAssets().open(assetPath);
                                try {
                                    WallpaperManager.getInstance(this).setStream(is);
                                } finally {
                                    is.close();
                                }
                                getActivityTitleForAnalytics();
                            } catch (IOException ex) {
                                wallpaperChangePending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (NullPointerException ignored) {
                    }
                }

            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1583978992_a36de76e84_activity_title);

        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else captionsVisible = captionsSupported;

        imageLoader = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        int margin =
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                        getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (restorePositionEnabled) {
            int savedPosition = -1;
            Bundle extras = getIntent().getExtras();
            // -1 means the launching intent gave no start position, and the pager stays on page 0.
            if (extras != null) savedPosition = extras.getInt("index_position", -1);
            // false jumps straight to the page with no smooth scroll.
            if (savedPosition != -1) pager.setCurrentItem(savedPosition, false);
        }

        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the same "CaptionState" key that onSaveInstanceState writes, defaulting to
        // visible.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Group ids 1 and 3 must match the cases in onContextItemSelected.
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperSupported)
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareSupported)
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsSupported) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperSupported)
                menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareSupported) {
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate. Without it the destroyed activity
        // would leave its receiver registered.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // No wallpaperSupported check is needed here, because onCreateOptionsMenu removes this
            // item when wallpaper is off.
            case R.id.set_as_wallpaper:
                // Check for write permission
                setWallpaperWithPermission();
                return true;
            case R.id.captions: {
                // Flips the shared flag; the current page animates, and every other live page
                // changes without animation.
                captionsVisible = !captionsVisible;
                int page = pager.getCurrentItem();
                refreshPageFragment(page, captionsVisible, true);

                // adjust the other page's captions as they should be updated as well when changing
                int count = pagerAdapter.getCount();
                // Pages with no live fragment are skipped; they pick up the new flag when getItem
                // recreates them, since it reads captionsVisible.
                for (int i = 0; i < count; i++) {
                    Fragment fragment = null;
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null) {
                        fragment = fragRef.get();
                    }
                    PhotoViewerFragment viewer = (PhotoViewerFragment) fragment;
                    if (i != page && viewer != null) {
                        viewer.setCaptionVisible(captionsVisible, false);
                    }
                }
                return true;
            }
            case R.id.share:


                Intent intent = createShareChooser(pager.getCurrentItem());
                if (intent != null) startActivity(intent);

                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle b) {
        super.onSaveInstanceState(b);
        // Written after super so the caption flag sits in the same bundle the base class fills.
        if (b != null) b.putBoolean("CaptionState", captionsVisible);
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
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }


    /**
     * Keeps a position-to-fragment map of weak references beside the state-saving pager, so the
     * activity can reach live pages without keeping destroyed ones alive. instantiateItem stores
     * the latest fragment for a position, and destroyItem clears its reference but keeps the key.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null) {
                fragRef.clear();
            }
        }

        @Override
        public int getCount() {
            // The page count is the length of the photo_files array. getItem indexes the titles
            // and captions arrays with the same position, so they must be at least as long.
            return getResources().getStringArray(R.array.Photogallery_1583978992_a36de76e84_photo_files).length;
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();

            if (res != null) {
                String[] photosAry =
                        res.getStringArray(R.array.Photogallery_1583978992_a36de76e84_photo_files);
                String[] photoTitlesAry =
                        res.getStringArray(R.array.Photogallery_1583978992_a36de76e84_photo_titles);
                String[] photoCaptionsAry =
                        res.getStringArray(R.array.Photogallery_1583978992_a36de76e84_photo_captions);
                if (photosAry != null && photoTitlesAry != null && photoCaptionsAry != null) {
                    String photoFileName;
                    photoFileName = photosAry[position];
                    String assetPath = "Photogallery_1583978992_a36de76e84/gallery_5/" + photoFileName;
                    // New fragments get the current caption flag, so pages built after a toggle
                    // match the others.
                    return PhotoViewerFragment.newInstance(assetPath, photoTitlesAry[position],
                            photoCaptionsAry[position], captionsVisible, imageLoader);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Replaces any older reference for this position with the fragment actually returned,
            // whether it was new or already existing.
            Object page = super.instantiateItem(container, position);
            if (page != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) page;
                WeakReference<Fragment> fragRef = fragmentRefs.get(position);
                if (fragRef != null) {
                    fragRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return page;
        }
    }

}
