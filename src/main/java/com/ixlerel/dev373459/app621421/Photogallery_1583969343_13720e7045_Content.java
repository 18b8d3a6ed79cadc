/*
 * Shows a swipeable pager of photos packaged as app assets, with per-page captions, a share action
 * and a set-as-wallpaper action. The pager adapter builds one viewer fragment per position from
 * three parallel string arrays (file names, titles, captions). It keeps weak references to the
 * fragments it creates so a caption toggle can reach pages that already exist. Wallpaper actions
 * first pass the storage-write permission check, then either stream the asset into
 * WallpaperManager or export it to a public Pictures album, register it in MediaStore and open an
 * attach-data chooser. Sharing copies the asset into private files and exposes it through
 * FileProvider. The wallpaperPending flag links a direct wallpaper set to the receiver registered
 * in onCreate and unregistered in onDestroy, which shows the success toast.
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

/**
 * Acts as its own page-change listener, registered on the pager in onCreate, so that scrolling and
 * page selection keep captions in step with captionsVisible.
 */
public class Photogallery_1583969343_13720e7045_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by all instances; it is created once in the static initializer and read only by
     * isParentReachable.
     */
    private static AndromoActivity.ParentReachabilityChecker parentChecker;
    Photogallery_1583969343_13720e7045_Content.PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    int themeId;
    /**
     * When true, onCreate jumps to the index_position extra of the starting intent.
     */
    private boolean scrollToIntentIndex;
    /**
     * Fixed in the constructor from FeatureFlags; it decides whether wallpaper menu items are
     * added and whether either wallpaper path runs.
     */
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsEnabled;
    /**
     * Set to 2 in applyWithPermission and sent with the request made from the rationale dialog;
     * onRequestPermissionsResult matches against the literal 2.
     */
    private int permissionRequestCode;
    /**
     * Final, so the receiver object registered in onCreate is the same one onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * True from the start of a direct wallpaper set until the next wallpaper-changed broadcast or
     * a failure, so the success toast only follows a set this activity started.
     */
    private boolean wallpaperPending;
    /**
     * Caption state applied to every page; saved and restored under the CaptionState key.
     */
    private boolean captionsVisible;
    /**
     * Null until onCreate fetches the shared instance; each new viewer fragment receives it from
     * getItem.
     */
    private ImageLoader imageLoader;

    /**
     * Copies the asset at position into a public Pictures album and asks the media scanner to
     * index it. Returns the file URI of the copy, or null when the position has no photo. A failed
     * copy is logged and its file deleted, so the returned URI then names no file.
     */
    private Uri exportPhotoToPictures(int position, boolean forWallpaper) {
        String assetPath = this.getPhotoAssetPath(position);
        File destinationPathFile = null;
        // An empty path means the position has no photo, as returned by getPhotoAssetPath.
        if(assetPath != "") {
            Uri sourceUri = Uri.parse(assetPath);
            if(sourceUri != null) {
                String sourceFileName = sourceUri.getLastPathSegment();
                // The extension keeps its dot: for sunset.png, lastIndexOf finds the dot and
                // substring yields .png.
                String sourceExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
                String destinationFileName;
                String destinationFileExt;
                // Wallpaper exports always use the base name wallpaper with the source extension,
                // and uniqueFilePath then adds a counter, so repeated exports give wallpaper.png,
                // wallpaper1.png, wallpaper2.png and so on.
                if(forWallpaper) {
                    if(sourceFileName != null && !"".equals(sourceFileName)) {
                        destinationFileName = "wallpaper";
                        destinationFileExt = sourceFileName.substring(sourceFileName.lastIndexOf("."));
                    } else {
                        destinationFileName = "wallpaper";
                        destinationFileExt = ".jpg";
                    }
                } else if(sourceFileName != null && !"".equals(sourceFileName)) {
                    destinationFileName = sourceFileName;
                    destinationFileExt = sourceExt;
                } else {
                    destinationFileName = "image";
                    destinationFileExt = ".jpg";
                }

                String picturesAlbumName = "Muslim Quotes";
                File albumDir;
                // From API 8 the public Pictures directory comes from Environment; older versions
                // build the same location by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    albumDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + picturesAlbumName);
                } else {
                    String destinationPath = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + picturesAlbumName;
                    albumDir = new File(destinationPath);
                }

                // Creates the album folder and any missing parents before the copy writes into it.
                if(!albumDir.exists()) {
                    albumDir.mkdirs();
                }

                Uri destinationUri = null;
                String destinationPathUri = albumDir.getAbsolutePath();
                if(destinationPathUri != null) {
                    destinationPathUri = uniqueFilePath(destinationPathUri, destinationFileName, destinationFileExt);
                }

                if(destinationPathUri != null) {
                    destinationUri = Uri.parse(destinationPathUri);
                    if(destinationUri != null) {
                        destinationPathFile = new File(destinationUri.getPath());
                    }
                }

                if(destinationPathFile != null) {
                    try {
                        // openFd gives a descriptor into the packaged asset, which copyAsset
                        // streams out to the new file.
                        AssetFileDescriptor descriptor = this.getResources().getAssets().openFd(assetPath);
                        copyAsset(descriptor, destinationPathFile);
                        // Asks the media scanner to index the copy so MediaStore queries and
                        // gallery apps can find it.
                        this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destinationPathFile.delete();
                    }
                }

                return destinationUri;
            }
        }

        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI. If no row exists yet but the file does, it inserts a row with only
     * DATA set and returns the inserted URI. With neither a row nor a file it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        Uri imageUri = null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if(cursor != null && cursor.moveToFirst()) {
            // Appending the row id to the external images URI gives the item URI for that image.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if(imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            imageUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        // Closed on both branches, including when the query matched no rows.
        if(cursor != null) cursor.close();
        return imageUri;
    }

    private static String uniqueFilePath(String outputDir, String baseName, String ext) {
        String imageFileName = baseName + ext;
        int counter = 0;

        for(File f = new File(outputDir, imageFileName); f.exists(); f = new File(outputDir, imageFileName)) {
            // Pre-increment makes the first retry use 1, not 0.
            imageFileName = baseName + ++counter + ext;
        }

        return "file://" + outputDir + File.separator + imageFileName;
    }

    /**
     * Runs the wallpaper action for the current page when WRITE_EXTERNAL_STORAGE is already held.
     * Otherwise it requests the permission, showing the rationale dialog first when the platform
     * asks for one. A granted request continues in onRequestPermissionsResult under request code
     * 2.
     */
    private void applyWithPermission() {
        this.permissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Any other button leaves the permission unrequested.
                        if(which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1583969343_13720e7045_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1583969343_13720e7045_Content.this.permissionRequestCode);
                        }

                    }
                });
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            // Already granted, so the wallpaper is applied at once with no request round trip.
            this.applyWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Ignores indices outside the adapter's range, which covers position + 1 past the last page
     * when onPageScrolled calls it.
     */
    private void updateCaption(int index, boolean visible, boolean animate) {
        if(index >= 0 && index < this.adapter.getCount()) {
            // instantiateItem returns the page's current fragment, creating it if needed, and the
            // override below also refreshes fragmentCache for that position.
            PhotoViewerFragment viewer = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, index);
            if(viewer != null) {
                viewer.setCaptionVisible(visible, animate);
            }
        }

    }

    /**
     * Copies the descriptor's bytes into destFile in 8 KB chunks, overwriting any existing
     * content. Read, write and close errors are logged and rethrown, which lets
     * exportPhotoToPictures delete the partial file.
     */
    private static void copyAsset(AssetFileDescriptor srcFileDescriptor, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(srcFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int len;
            while((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if(in != null) {
                    in.close();
                }

                if(out != null) {
                    out.close();
                }

            } catch (IOException closeError) {
                closeError.printStackTrace();
                throw closeError;
            }
        }
    }

    /**
     * Both buttons share okListener, which tells them apart by the which argument it receives.
     */
    private void showRationale(String message, DialogInterface.OnClickListener okListener) {
        (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, okListener).setNegativeButton(android.R.string.cancel, okListener).create().show();
    }

    /**
     * Copies the asset into app-private storage and wraps it in a FileProvider URI, since asset
     * files have no URI another app can read. Returns null when sharing is off, the position has
     * no photo, or the copy fails.
     */
    private Intent buildShareIntent(int position) {
        if(this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = this.getPhotoAssetPath(position);
            if(assetPath == "") {
                return null;
            } else {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // A millisecond timestamp plus the asset's extension gives each share its own file
                // in getFilesDir.
                String fileName = System.currentTimeMillis() + extension;
                File destinationFile = new File(this.getFilesDir(), fileName);

                try {
                    InputStream input = this.getAssets().open(assetPath);
                    byte[] buf = new byte[1024];
                    FileOutputStream os = null;
                    try {
                        os = new FileOutputStream(destinationFile);
                        int len;
                        // read returns -1 at the end of the stream, which the > 0 test also stops
                        // on.
                        while((len = input.read(buf, 0, 1024)) > 0) {
                            os.write(buf, 0, len);
                        }
                    } finally {
                        input.close();
                        if(os != null) {
                            os.close();
                        }
                    }
                    // The authority is the package name plus .provider and has to match the app's
                    // FileProvider declaration; otherwise getUriForFile throws and the catch below
                    // returns null.
                    Uri streamUri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", destinationFile);
                    // The receiving app needs read permission to open the provider URI.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, streamUri);
                    return shareIntent;
                } catch (Exception e) {
                    // Any failure during the copy or the URI lookup results in no share intent.
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using, or returns null so that
     * callers start nothing.
     */
    private Intent buildShareChooserIntent(int position) {
        if(this.shareEnabled) {
            Intent shareIntent = this.buildShareIntent(position);
            if(shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a page position to its asset path by prefixing the gallery_3 asset folder to the
     * photo_files entry, so entry a.jpg gives that folder path followed by a.jpg. An out-of-range
     * position or an empty entry gives an empty string, which callers read as no photo.
     */
    private String getPhotoAssetPath(int position) {
        String[] photoList = this.getResources().getStringArray(R.array.Photogallery_1583969343_13720e7045_photo_files);
        String path = "";
        if(position >= 0 && position < photoList.length && !"".equals(photoList[position])) {
            path = "Photogallery_1583969343_13720e7045/gallery_3/" + photoList[position];
        }

        return path;
    }

    /**
     * Below API 9, and only when WallpaperHelper does not ask for the chooser, this streams the
     * asset straight into WallpaperManager; in every other case it hands off to startSetAsIntent.
     * Nothing happens when wallpaper is disabled.
     */
    private void applyWallpaper(int position) {
        if(this.wallpaperEnabled) {
            String assetPath;
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                assetPath = this.getPhotoAssetPath(position);
                if(assetPath != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds the flag and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream stream = this.getResources().getAssets().open(assetPath);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        try {
                            manager.setStream(stream);
                        } finally {
                            stream.close();
                        }
                        this.getActivityTitleForAnalytics();
                    } catch (IOException unused) {
                        // Cleared on failure so that a later wallpaper change made elsewhere shows
                        // no success toast.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                }
            } else {
                this.startSetAsIntent(position);
            }
        }
    }

    /**
     * Exports the photo to the Pictures album, looks up its MediaStore content URI and opens an
     * ACTION_ATTACH_DATA chooser so the user picks which app receives the image.
     */
    private void startSetAsIntent(int position) {
        if(this.wallpaperEnabled) {
            String assetPath = this.getPhotoAssetPath(position);
            if(assetPath != "") {
                // forWallpaper is true here because of the check above, so the export is named
                // wallpaper plus a counter.
                Uri exportedUri = this.exportPhotoToPictures(position, this.wallpaperEnabled);
                Uri setAsUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
                // The content URI from MediaStore is the one that carries the read and write
                // grants set below; when the lookup yields null nothing is started.
                if(setAsUri != null) {
                    String title = this.getString(R.string.set_as_chooser_title);
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(setAsUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write URI permission go to the chosen app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, title);
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();

                    try {
                        this.startActivity(chooserIntent);
                    } catch (ActivityNotFoundException ex) {
                        // With no app able to handle the chooser, WallpaperHelper's fallback runs
                        // if it has one; otherwise the same direct WallpaperManager path as
                        // applyWallpaper is used.
                        if(WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if(assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream stream = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager manager = WallpaperManager.getInstance(this);
                                        try {
                                            manager.setStream(stream);
                                        } finally {
                                            stream.close();
                                        }
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ignored) {
                            }
                        }
                    }
                }
            }

        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Updates both the page at position and the one after it, so captions on the two pages visible
     * together match captionsVisible.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateCaption(position, this.captionsVisible, false);
        this.updateCaption(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.currentPageView = null;
        this.updateCaption(position, this.captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1583969343_13720e7045_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each unpinned detail style from the superclass for its pinned counterpart, keeping
     * whether a background image is used; every other style passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if(resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if(resId == R.style.DetailOverrides_UnpinnedNoImage) {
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
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker, passing this activity and the material key.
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
     * Dispatches on the group ids given in onCreateContextMenu: group 1 is the wallpaper item and
     * group 3 the share item, and each is checked against its flag again before acting. Unknown
     * groups go to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = this.pager.getCurrentItem();
        // A pager position of -1 is left to the superclass.
        if(position == -1) {
            return super.onContextItemSelected(item);
        } else {
            boolean handled = true;
            switch(item.getGroupId()) {
            case 1:
                if(this.wallpaperEnabled) {
                    this.applyWithPermission();
                }
                break;
            case 2:
                break;
            case 3:
                if(this.shareEnabled) {
                    Intent shareIntent = this.buildShareChooserIntent(position);
                    if(shareIntent != null) {
                        this.startActivity(shareIntent);
                    }
                }
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
            }

            return handled;
        }
    }

    /**
     * Caption state is settled before the adapter is built, because getItem reads captionsVisible
     * for every page it creates. imageLoader is fetched first for the same reason, since getItem
     * hands it to each fragment.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1583969343_13720e7045_activity_title);
        if(savedInstanceState != null) {
            // After a restart the saved value wins; the default true applies only when the key is
            // missing.
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsEnabled;
        }

        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // activity's whole lifetime, including while it is in the background.
        this.registerReceiver(this.wallpaperReceiver, filter);
        this.adapter = new Photogallery_1583969343_13720e7045_Content.PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // Converts 16 dp to pixels for the current display; on a display density of 2.0 this gives
        // 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics());
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        if(this.scrollToIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            int startIndex = -1;
            if(extras != null) {
                startIndex = extras.getInt("index_position", -1);
            }

            // -1 means there was no usable extra, so the pager stays on its first page.
            if(startIndex != -1) {
                this.pager.setCurrentItem(startIndex, false);
            }
        }

        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Adds items in groups 1 and 3, the ids onContextItemSelected switches on; a disabled feature
     * adds no item.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if(this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // The captions item is only removed when captionsEnabled is false, because that flag also
            // sets the default caption state.
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // The share item is added in code only when shareEnabled is true, and its id R.id.share is
        // the one onOptionsItemSelected matches.
        if(this.shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                // Share sits in the toolbar rather than the overflow menu.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two calls must stay in step.
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Handles the captions toggle, the wallpaper item and the share item for the current page;
     * other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
        case R.id.captions:
            this.captionsVisible = !this.captionsVisible;
            int currentPosition = this.pager.getCurrentItem();
            // Only the current page animates its change; the loop below switches the other
            // existing pages without animation.
            this.updateCaption(currentPosition, this.captionsVisible, true);

            for(int i = 0; i < this.adapter.getCount(); ++i) {
                PhotoViewerFragment viewer = null;
                // fragmentCache holds only pages the adapter has instantiated, so pages never
                // created pick up captionsVisible later through getItem.
                WeakReference<Fragment> fragmentRef = this.adapter.fragmentCache.get(i);
                if(fragmentRef != null) {
                    viewer = (PhotoViewerFragment)fragmentRef.get();
                }

                if(i != currentPosition && viewer != null) {
                    viewer.setCaptionVisible(this.captionsVisible, false);
                }
            }

            return true;
        case R.id.set_as_wallpaper:
            // This path does not check wallpaperEnabled itself; the item is removed from the menu
            // when the flag is false.
            this.applyWithPermission();
            return true;
        case R.id.share:
            Intent shareIntent = this.buildShareChooserIntent(this.pager.getCurrentItem());
            if(shareIntent != null) {
                this.startActivity(shareIntent);
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles only request code 2, the storage request from applyWithPermission; other codes go to
     * the superclass. An empty grantResults, as happens when the request is interrupted, leads to
     * no action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            if(grantResults.length > 0) {
                int permissionResult = grantResults[0];
                if(permissionResult == PackageManager.PERMISSION_GRANTED) {
                    this.applyWallpaper(this.pager.getCurrentItem());
                }
            }

        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Sets captionsVisible before the superclass restores state, using the same key and
        // default that onCreate reads.
        if(savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", this.captionsVisible);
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
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    /**
     * Fixes the feature flags before onCreate runs; captionsVisible starts from captionsEnabled,
     * and onCreate may replace it with the saved value.
     */
    public Photogallery_1583969343_13720e7045_Content() {
        this.themeId = -1;
        this.scrollToIntentIndex = true;
        this.wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        this.shareEnabled = true;
        this.captionsEnabled = true;
        this.wallpaperReceiver = new Photogallery_1583969343_13720e7045_Content.WallpaperSetReceiver((byte)0);
        this.wallpaperPending = false;
        this.captionsVisible = this.captionsEnabled;
        this.imageLoader = null;
    }

    static {
        parentChecker = new AndromoActivity.ParentReachabilityChecker();
    }

    /**
     * Receives every wallpaper-changed broadcast but only shows a toast when this activity started
     * the change, then clears the flag so that one set gives one toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if(Photogallery_1583969343_13720e7045_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1583969343_13720e7045_Content.this.wallpaperPending = false;
            }

        }

        private WallpaperSetReceiver() {
        }

        WallpaperSetReceiver(byte unused) {
            this();
        }
    }

    /**
     * Creates a viewer fragment for each photo and records which fragments currently exist, so the
     * activity can update captions on them.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        // Weak references to the fragments currently created, keyed by page position.
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the weak reference but keeps the map entry, so a later lookup finds a
            // reference whose get returns null, and the caption loop skips it.
            WeakReference<Fragment> f = this.fragmentCache.get(position);
            if(f != null) {
                f.clear();
            }

        }

        @Override
        public final int getCount() {
            // The page count is the length of photo_files; getItem indexes titles and captions
            // with the same position, so those arrays need at least as many entries.
            String[] photoList = Photogallery_1583969343_13720e7045_Content.this.getResources().getStringArray(R.array.Photogallery_1583969343_13720e7045_photo_files);
            return photoList.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources res = Photogallery_1583969343_13720e7045_Content.this.getResources();
            if(res != null) {
                String[] photos = res.getStringArray(R.array.Photogallery_1583969343_13720e7045_photo_files);
                String[] titles = res.getStringArray(R.array.Photogallery_1583969343_13720e7045_photo_titles);
                String[] captions = res.getStringArray(R.array.Photogallery_1583969343_13720e7045_photo_captions);
                if(photos != null && titles != null && captions != null) {
                    // Positions come from the pager and stay below getCount.
                    String title = titles[position];
                    String photoPath = "Photogallery_1583969343_13720e7045/gallery_3/" + photos[position];
                    String caption = captions[position];
                    // Each new page starts from the activity's current caption state, so pages
                    // created after a toggle already match it.
                    return PhotoViewerFragment.newInstance(photoPath, title, caption, Photogallery_1583969343_13720e7045_Content.this.captionsVisible, Photogallery_1583969343_13720e7045_Content.this.imageLoader);
                }
            }

            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment it already holds for this position when one
            // exists, and otherwise creates one through getItem.
            Object fragment = super.instantiateItem(container, position);
            if(fragment != null) {
                PhotoViewerFragment f = (PhotoViewerFragment)fragment;
                // Any earlier reference for this position is cleared before the current fragment
                // is stored, so the map holds one live reference per position.
                WeakReference<Fragment> oldReference = this.fragmentCache.get(position);
                if(oldReference != null) {
                    oldReference.clear();
                }

                this.fragmentCache.put(position, new WeakReference<>(f));
            }

            return fragment;
        }
    }
}
