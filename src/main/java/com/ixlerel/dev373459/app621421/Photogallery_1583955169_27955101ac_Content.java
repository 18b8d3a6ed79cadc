/*
 * A swipeable photo gallery screen that pages through images bundled in the app's assets, one
 * fragment per photo, with caption toggling, sharing and set-as-wallpaper actions. The pager
 * adapter builds each fragment from three parallel string-array resources, and the shared
 * captionsVisible flag is read when fragments are created and pushed into live ones when the user
 * toggles it. Sharing copies the asset into internal storage and sends it through a FileProvider
 * URI. Setting a wallpaper goes through ensureStoragePermission and onRequestPermissionsResult to
 * applyWallpaper, which either copies the asset to public Pictures and launches an attach-data
 * chooser or streams it straight into WallpaperManager. wallpaperPending links that direct path to
 * the wallpaper-changed receiver, which shows the success toast.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1583955169_27955101ac_Content extends AndromoActivity implements
    ViewPager.OnPageChangeListener
{
    /**
     * Only read in onCreate; when true the pager opens at the index passed in the "index_position"
     * intent extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Gates the wallpaper menu items.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share context item, the share action-bar item and both share intent builders.
     */
    private boolean shareEnabled = true;
    /**
     * Gives the caption visibility on a fresh start and decides whether the captions toggle stays
     * in the options menu.
     */
    private boolean captionsEnabled = true;
    PhotoViewPager pager;
    PhotoPagerAdapter adapter;
    /**
     * Caption visibility, taken from captionsEnabled when the object is built and overwritten in
     * onCreate.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Null until onCreate; handed to every fragment built by PhotoPagerAdapter.getItem, so the
     * adapter must not build fragments before onCreate assigns it.
     */
    private ImageLoader imageLoader = null;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * onDestroy would try to unregister a receiver that was never registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before WallpaperManager.setStream so the receiver can tell that the next
     * wallpaper-changed broadcast came from this screen; cleared again by the receiver or on a
     * failed copy.
     */
    private boolean wallpaperPending = false;
    int startupId = -1;
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();
    /**
     * Set to 2 before a possible rationale dialog, whose click listener reads it later as the
     * request code; it must equal the case handled in onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    public Photogallery_1583955169_27955101ac_Content() {
    }

    /**
     * Delegates to the shared static checker, passing this activity and the fixed key "material".
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1583955169_27955101ac_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and returns any other style
     * unchanged; for example, UnpinnedNoImage becomes PinnedNoImage.
     */
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = R.style.DetailOverrides_PinnedNoImage;
        }

        return detailOverridesResId;
    }

    /**
     * The layout must contain the pager and contentAdLayout views that onCreate and
     * onDelayedAdLoad look up.
     */
    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, the page at position and the one to its right are both on screen, so both
     * get the current caption state without animation; position + 1 past the last page is ignored
     * by refreshFragment's range check.
     */
    @Override
    public final void onPageScrolled(int position, float offsetPercent, int positionOffsetPixels) {
        this.refreshFragment(position, this.captionsVisible, false);
        this.refreshFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's currentPageView field before the newly selected page gets the current
        // caption state, again without animation.
        this.pager.currentPageView = null;
        this.refreshFragment(position, this.captionsVisible, false);
    }

    /**
     * captionsVisible and imageLoader are both set before the adapter is attached, because
     * attaching lets the pager build fragments, and getItem reads both values.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1583955169_27955101ac_activity_title);
        // A fresh start uses captionsEnabled. A restored state defaults to visible captions when the
        // key is missing.
        this.captionsVisible = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : this.captionsEnabled;
        this.imageLoader = ImageLoader.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(this.wallpaperReceiver, intentFilter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // At density 2.0, the 16dp margin is 32 px.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.adapter);
        this.pager.setOnPageChangeListener(this);
        // Missing extras or a missing key leave startPosition at -1, so the pager stays on page 0;
        // an "index_position" of 3 jumps straight to the fourth photo without a scroll animation.
        if(this.scrollToIntentIndex) {
            Bundle extras = this.getIntent().getExtras();
            int startPosition = -1;
            if(extras != null) {
                startPosition = extras.getInt("index_position", -1);
            }

            if(startPosition != -1) {
                this.pager.setCurrentItem(startPosition, false);
            }
        }

        // The same content ad load runs again from onDelayedAdLoad.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Each context item is told apart by its group id (1 for wallpaper, 3 for share) while all
     * item ids are 0, so onContextItemSelected switches on the group id.
     */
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

    public boolean onContextItemSelected(MenuItem item) {
        // Group ids 1, 2 and 3 are consumed and return true; any other group goes to the base
        // class.
        int currentItemIndex = this.pager.getCurrentItem();
        if(currentItemIndex != -1) {
            switch(item.getGroupId()) {
                case 1:
                    if(this.wallpaperEnabled) {
                        // Wallpaper is not set here directly; ensureStoragePermission calls
                        // applyWallpaper at once when write permission is already held, or after
                        // the user grants it.
                        this.ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if(this.shareEnabled) {
                        Intent sendIntent = this.createShareChooser(currentItemIndex);
                        if(sendIntent != null) {
                            this.startActivity(sendIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        } else {
            return super.onContextItemSelected(item);
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            // The resource menu holds the captions and wallpaper items, and each is removed when
            // its feature flag is off.
            if(!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if(!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if(this.shareEnabled) {
            // The share item is added in code instead of the menu resource, always on the action
            // bar.
            MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if(shareMenuItem != null) {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareMenuItem != null) {
                    shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.captions:
                // The new state is what onSaveInstanceState stores under "CaptionState" and what
                // getItem passes to fragments built later.
                this.captionsVisible = !this.captionsVisible;
                int currentItemIndex = this.pager.getCurrentItem();
                this.refreshFragment(currentItemIndex, this.captionsVisible, true);

                // The current page was already refreshed with an animated change. Other
                // pages only switch visibility, and only when a live fragment is still referenced.
                for(int dataIndex = 0; dataIndex < this.adapter.getCount(); ++dataIndex) {
                    // Only fragments the adapter still holds a reference to are updated
                    Fragment cachedFragment = null;
                    // Positions whose fragment was destroyed or collected give a null entry or a
                    // cleared reference, and those are skipped.
                    WeakReference<Fragment> reference = this.adapter.fragmentRefs.get(dataIndex);
                    if(reference != null) {
                        cachedFragment = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment)cachedFragment;
                    if(dataIndex != currentItemIndex && fragment != null) {
                        fragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }

                return true;
            case R.id.set_as_wallpaper:
                // Follows the same permission path as the wallpaper context item.
                this.ensureStoragePermission();
                return true;
            case R.id.share:
                // Shares the page currently shown; a null chooser, from a failed copy or an
                // unknown index, just does nothing.
                Intent sendIntent = this.createShareChooser(this.pager.getCurrentItem());
                if(sendIntent != null) {
                    this.startActivity(sendIntent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private Uri copyAssetToMediaFile(int position, boolean forWallpaper) {
        String wallpaperAssetPath = this.resolveAssetPath(position);
        Uri externalPhotoUri = null;
        File wallpaperFile = null;
        if(wallpaperAssetPath != "") {
            Uri wallpaperUri = Uri.parse(wallpaperAssetPath);
            if(wallpaperUri != null) {
                String baseName = wallpaperUri.getLastPathSegment();
                // The extension keeps its leading dot, so "sunset.png" gives ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if(forWallpaper) {
                    if(baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        extension = ".jpg";
                        baseName = "wallpaper";
                    }
                } else if(baseName == null || "".equals(baseName)) {
                    extension = ".jpg";
                    baseName = "image";
                }

                File wallpaperDir;
                // API 8 and later use the platform's public Pictures directory; older versions
                // build the same path by hand under external storage.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");
                }

                if(!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }

                String wallpaperDirUrl = wallpaperDir.getAbsolutePath();
                if(wallpaperDirUrl != null) {
                    wallpaperDirUrl = buildUniqueFileUrl(wallpaperDirUrl, baseName, extension);
                }

                Uri wallpaperFileUri = null;
                if(wallpaperDirUrl != null) {
                    wallpaperFileUri = Uri.parse(wallpaperDirUrl);
                    if(wallpaperFileUri != null) {
                        wallpaperFile = new File(wallpaperFileUri.getPath());
                    }
                }

                if(wallpaperFile != null) {
                    try {
                        // openFd only works for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, caught below, which deletes the
                        // partial file.
                        AssetFileDescriptor fileDescriptor = this.getResources().getAssets().openFd(wallpaperAssetPath);
                        copyDescriptorToFile(fileDescriptor, wallpaperFile);
                        // Asks the media scanner to index the new file so it appears in the
                        // MediaStore and other gallery apps.
                        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperFileUri);
                        this.sendBroadcast(mediaIntent);
                    } catch(IOException e) {
                        e.printStackTrace();
                        wallpaperFile.delete();
                    }
                }

                externalPhotoUri = wallpaperFileUri;
            }
        }

        return externalPhotoUri;
    }

    /**
     * Looks up the MediaStore images row whose DATA column equals the file's absolute path and
     * returns its content URI, for example EXTERNAL_CONTENT_URI plus "/42" for id 42. If there is
     * no row it inserts one, but only when the file exists, and otherwise returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String absoluteFilePath = imageFile.getAbsolutePath();
        String[] projection = new String[]{MediaStore.Images.Media._ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, MediaStore.Images.Media.DATA + "=? ", new String[]{absoluteFilePath}, null);
        if(cursor != null && cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int mediaId = cursor.getInt(idIndex);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaId));
        }

        // The cursor is closed on both the found and the not-found paths before any insert.
        if(cursor != null) cursor.close();
        if(imageFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, absoluteFilePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String buildUniqueFileUrl(String dirPath, String basename, String extension) {
        int count = 0;
        String newName = basename + extension;

        File newFile;
        for(newFile = new File(dirPath, newName); newFile.exists(); newFile = new File(dirPath, newName)) {
            ++count;
            newName = basename + count + extension;
        }

        return "file://" + dirPath + File.separator + newName;
    }

    /**
     * Has three outcomes: permission already held applies the wallpaper to the current page at
     * once; a needed rationale shows a dialog first; otherwise the system permission request is
     * made directly with code 2.
     */
    private void ensureStoragePermission() {
        this.permissionRequestCode = 2;
        // Request code 2 must match the case in onRequestPermissionsResult.
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener permissionRequestClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int button) {
                        // OK and Cancel share this listener, so only the positive button leads to
                        // a request; Cancel ends the flow without setting a wallpaper.
                        if(button == DialogInterface.BUTTON_POSITIVE) {
                            String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
                            ActivityCompat.requestPermissions(Photogallery_1583955169_27955101ac_Content.this, permissions, Photogallery_1583955169_27955101ac_Content.this.permissionRequestCode);
                        }
                    }
                };
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), permissionRequestClickListener);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            this.applyWallpaper(this.pager.getCurrentItem());
        }
    }

    /**
     * instantiateItem returns the fragment the pager already holds for that index or creates one,
     * so calling it here also refreshes the adapter's weak-reference entry; indexes outside
     * 0..count-1 are ignored.
     */
    private void refreshFragment(int fragmentIndex, boolean titleVisible, boolean animated) {
        if(fragmentIndex >= 0 && fragmentIndex < this.adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)this.adapter.instantiateItem(this.pager, fragmentIndex);
            if(fragment != null) {
                fragment.setCaptionVisible(titleVisible, animated);
            }
        }

    }

    /**
     * Streams the asset region of the descriptor into destinationFile in 8 KB chunks, then closes
     * both streams in finally and rethrows any read, write or close failure to the caller.
     */
    private static void copyDescriptorToFile(AssetFileDescriptor fileDescriptor, File destinationFile) throws IOException {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;

        try {
            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(fileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destinationFile));

            int length;
            while((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
        } catch(IOException e) {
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
            } catch(IOException closeException) {
                closeException.printStackTrace();
                throw closeException;
            }

        }

    }

    /**
     * One listener serves both buttons, and the listener checks which button was pressed.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener clickListener) {
        (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).create().show();
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond timestamp name
     * that keeps the extension, such as "1234567890123.jpg", then attaches it as EXTRA_STREAM
     * through a FileProvider URI. Returns null when sharing is off, the index has no asset, or any
     * step throws.
     */
    private Intent createShareIntent(int photoIndex) {
        if(this.shareEnabled) {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");
            String assetPath = this.resolveAssetPath(photoIndex);
            if(assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                String fileName = System.currentTimeMillis() + extension;
                File shareFile = new File(this.getFilesDir(), fileName);
                try {
                    InputStream in = this.getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream out = null;
                    try {
                        out = new FileOutputStream(shareFile);
                        int length;
                        // Reads up to 1 KB per pass until read returns a non-positive count.
                        while((length = in.read(buffer, 0, 1024)) > 0) {
                            out.write(buffer, 0, length);
                        }
                    } finally {
                        in.close();
                        if(out != null) {
                            out.close();
                        }
                    }
                    // The authority package name + ".provider" must match a FileProvider declared
                    // for this app, and that provider's paths must cover the files directory, or
                    // getUriForFile throws and the method returns null.
                    Uri shareUri = FileProvider.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", shareFile);
                    // Lets the receiving app read the content URI without holding storage
                    // permission of its own.
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
                    return sendIntent;
                } catch(Exception e) {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent from createShareIntent in a chooser. It returns
     * null when sharing is off or the copy failed.
     */
    private Intent createShareChooser(int photoIndex) {
        if(this.shareEnabled) {
            Intent sendIntent = this.createShareIntent(photoIndex);
            if(sendIntent != null) {
                return Intent.createChooser(sendIntent, this.getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a page index to its asset path, such as index 2 with entry "c.jpg" giving the gallery
     * prefix + "c.jpg". An index outside the file array or an empty entry gives "", which every
     * caller checks for before touching assets.
     */
    private String resolveAssetPath(int dataIndex) {
        Resources resources = this.getResources();
        String[] fileNames = resources.getStringArray(R.array.Photogallery_1583955169_27955101ac_photo_files);
        if(dataIndex >= 0 && dataIndex < fileNames.length && !"".equals(fileNames[dataIndex])) {
            String prefix = "Photogallery_1583955169_27955101ac/gallery_4/";
            return prefix + fileNames[dataIndex];
        } else {
            return "";
        }
    }

    /**
     * API 9 and later, or whenever WallpaperHelper.useChooser returns true, hand off to the
     * attach-data chooser; only older versions without the chooser set the wallpaper directly from
     * the asset stream.
     */
    private void applyWallpaper(int dataIndex) {
        if(this.wallpaperEnabled) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
                this.setWallpaperViaChooser(dataIndex);
                return;
            }

            String wallpaperAssetPath = this.resolveAssetPath(dataIndex);
            if(wallpaperAssetPath != "") {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast that follows
                    // shows the success toast; an IOException lowers it again and shows the
                    // failure toast instead.
                    this.wallpaperPending = true;
                    InputStream inStream = this.getResources().getAssets().open(wallpaperAssetPath);
                    try {
                        WallpaperManager.getInstance(this).setStream(inStream);
                    } finally {
                        inStream.close();
                    }
                    this.getActivityTitleForAnalytics();
                } catch(IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Copies the asset to public storage, registers it in the MediaStore and offers it through an
     * ACTION_ATTACH_DATA chooser, so the user picks the app that sets the wallpaper. If no app can
     * handle the chooser, it either streams the asset into WallpaperManager itself or shows
     * WallpaperHelper's fallback, depending on WallpaperHelper.hasFallback.
     */
    private void setWallpaperViaChooser(int dataIndex) {
        if(this.wallpaperEnabled) {
            String wallpaperAssetPath = this.resolveAssetPath(dataIndex);
            if(wallpaperAssetPath != "") {
                // wallpaperEnabled is always true inside this branch, so the copy is always named as
                // a wallpaper file.
                Uri wallpaperFileUri = this.copyAssetToMediaFile(dataIndex, this.wallpaperEnabled);

                Uri imageMediaUri = findOrInsertMediaUri(this, new File(wallpaperFileUri.getPath()));
                if(imageMediaUri != null) {
                    Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    attachIntent.setDataAndType(imageMediaUri, "image/*");
                    attachIntent.putExtra("mimeType", "image/*");
                    // Grants the chosen app read and write access to the content URI.
                    attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(attachIntent, this.getString(R.string.set_as_chooser_title));
                    // NEW_TASK lets the chooser start as a separate task from this activity.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    this.getActivityTitleForAnalytics();

                    try {
                        this.startActivity(chooserIntent);
                    } catch(ActivityNotFoundException e) {
                        if(!WallpaperHelper.hasFallback()) {
                            try {
                                if(wallpaperAssetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream inStream = this.getResources().getAssets().open(wallpaperAssetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(inStream);
                                        } finally {
                                            inStream.close();
                                        }
                                        this.getActivityTitleForAnalytics();
                                    } catch(IOException ioException) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch(NullPointerException npe) {
                                ;
                            }
                        } else {
                            WallpaperHelper.showFallback(this);
                        }
                    }
                }
            }
        }

    }

    /**
     * "CaptionState" is the same key read back in onCreate and onRestoreInstanceState.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    /**
     * The caption state is restored before the base class restores the rest of the saved state; a
     * missing key defaults to visible captions.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    public void onStart() {
        super.onStart();
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Unregisters the receiver registered in onCreate, so no wallpaper broadcast reaches a
     * destroyed activity.
     */
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionsArray, int[] grantResultArray) {
        switch(requestCode) {
            case 2:
                // The results array can be empty when the request is interrupted.
                if(grantResultArray.length > 0 && grantResultArray[0] == PackageManager.PERMISSION_GRANTED) {
                    this.applyWallpaper(this.pager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissionsArray, grantResultArray);
        }

    }

    /**
     * Listens for the system wallpaper-changed broadcast. It shows the success toast only while
     * wallpaperPending is set, then clears it, so changes this screen did not start stay silent.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        public final void onReceive(Context context, Intent intent) {
            if(Photogallery_1583955169_27955101ac_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1583955169_27955101ac_Content.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Builds one PhotoViewerFragment per entry of the photo-files array, and the titles and
     * captions arrays must be at least as long, because getItem indexes them with the same
     * position. fragmentRefs holds weak references keyed by position, so the caption toggle can
     * reach live fragments without keeping destroyed ones alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Reads the resource array on every call, so the page count always equals the number of
         * file entries.
         */
        public final int getCount() {
            String[] srcArray = Photogallery_1583955169_27955101ac_Content.this.getResources().getStringArray(R.array.Photogallery_1583955169_27955101ac_photo_files);
            return srcArray.length;
        }

        public final Fragment getItem(int position) {
            Resources resources = Photogallery_1583955169_27955101ac_Content.this.getResources();
            if(resources != null) {
                String[] fileNames = resources.getStringArray(R.array.Photogallery_1583955169_27955101ac_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1583955169_27955101ac_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1583955169_27955101ac_photo_captions);
                if(fileNames != null && photoTitles != null && photoCaptions != null) {
                    // The fragment starts with the caption state current at creation; later
                    // toggles reach it only through setCaptionVisible.
                    return PhotoViewerFragment.newInstance("Photogallery_1583955169_27955101ac/gallery_4/" + fileNames[position], photoTitles[position], photoCaptions[position], Photogallery_1583955169_27955101ac_Content.this.captionsVisible, Photogallery_1583955169_27955101ac_Content.this.imageLoader);
                }
            }

            return null;
        }

        /**
         * The reference is cleared but its map entry stays, so later lookups get a reference whose
         * get returns null, and the caption loop skips it.
         */
        public final void destroyItem(ViewGroup collection, int position, Object object) {
            super.destroyItem(collection, position, object);
            WeakReference r = this.fragmentRefs.get(Integer.valueOf(position));
            if(r != null) {
                r.clear();
            }

        }

        /**
         * Every call, including a re-fetch of an existing fragment from refreshFragment, replaces
         * the stored reference for that position with one to the returned fragment.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)super.instantiateItem(container, position);
            if(fragment != null) {
                WeakReference r = this.fragmentRefs.get(Integer.valueOf(position));
                if(r != null) {
                    r.clear();
                }

                this.fragmentRefs.put(Integer.valueOf(position), new WeakReference(fragment));
            }

            return fragment;
        }
    }
}
