/*
 * Shows a grid of photo thumbnails taken from packaged assets, opens a detail screen on tap, and
 * offers set-as-wallpaper and share from a long-press context menu. onCreate sizes the thumbnails
 * from the display and wires up the layout manager and adapter. The adapter's view holders send
 * taps back through onValueChanged, and they build the context menu with the item's adapter
 * position as the menu item id, which onContextItemSelected reads back. Setting a wallpaper may
 * first need the storage permission, so the position is kept in selectedPosition for
 * onRequestPermissionsResult to resume. Direct wallpaper writes raise wallpaperPending, which the
 * wallpaper-changed receiver reads to show one success toast.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

/**
 * Acts as the IntValueListener for its own view holders. The feature switches are static because
 * the nested static view holder reads them.
 */
public class Photogallery_1608888207_9b61ac9889 extends AndromoActivity implements IntValueListener {
    /**
     * Fixed once at class load. It gates the wallpaper menu entry, the permission flow and both
     * wallpaper paths.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Always true here. Together with wallpaperEnabled it decides whether holders register a
     * context menu listener at all.
     */
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentReachabilityChecker reachabilityChecker = new AndromoActivity.ParentReachabilityChecker();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before the rationale dialog is shown, because the dialog's positive button uses it
     * as the request code. The result then reaches the case 2 branch of
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    /**
     * Adapter position of the photo picked for wallpaper. It is kept across the asynchronous
     * permission request.
     */
    private int selectedPosition;
    /**
     * -1 means not yet resolved, and onCreate resolves it once.
     */
    int themeResId = -1;
    private int savedIndex = -1;
    /**
     * True from just before a direct setStream call until the next wallpaper-changed broadcast. It
     * is cleared at once if the write fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    /**
     * thumbSize and spanCount stay 0 until onCreate computes them from the display.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    /**
     * 0 selects a vertical list, 1 a grid, and any other value falls back to a list. Starting at 1
     * means the grid is used.
     */
    private int layoutMode = 1;

    /**
     * Binds one square thumbnail per entry of the index string array, loading each asset through
     * the shared image loader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private ImageLoader imageLoader = null;
        int arrayResId = R.array.Photogallery_1608888207_9b61ac9889_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int thumbSize;
        private IntValueListener listener;

        public PhotoAdapter(Context context, int thumbSize, IntValueListener intValueListener) {
            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            this.resources = context.getResources();
            // Read once at construction. getItemCount and every bind depend on this array staying
            // fixed.
            this.photoFiles = this.resources.getStringArray(this.arrayResId);
            this.thumbSize = thumbSize;
            this.listener = intValueListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if (!(photoViewHolder == null || photoViewHolder.thumbnail == null)) {
                // Path inside the app's assets: the fixed gallery folder prefix plus the file
                // name, e.g. ".../gallery_6/" + "a.jpg".
                String assetPath = "Photogallery_1608888207_9b61ac9889/gallery_6/"+this.photoFiles[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);
                // The tag records which path this view is waiting for, so it is set before the
                // load starts.
                photoViewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = this.imageLoader.loadDrawable(assetPath, imageLoadCallback);
                // When a drawable comes back at once it is shown here and the tag is cleared. The
                // callback was given the same view and path.
                if (drawable != null) {
                    photoViewHolder.thumbnail.setImageDrawable(drawable);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflated without attaching to the parent, as RecyclerView requires. Each holder gets
            // the same thumbSize and listener.
            return new PhotoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false), this.thumbSize, this.listener);
        }

        /**
         * Forwards taps to the listener and builds the long-press menu. The thumbnail is forced to
         * a thumbSize square.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private IntValueListener listener;

            public PhotoViewHolder(View itemView, int thumbSize, IntValueListener intValueListener) {
                super(itemView);
                this.listener = intValueListener;
                itemView.setOnClickListener(this);
                // The context menu listener is registered only when at least one menu action is
                // on, so no menu with just a header appears.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null){
                    // Same width and height gives square cells. thumbSize is the per-column width
                    // computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an item is
                    // being removed. It is passed on unchanged.
                    this.listener.onValueChanged(getAdapterPosition());
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                // The position becomes the menu item id. onContextItemSelected sends NO_POSITION
                // to the superclass.
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Group 1 means wallpaper and group 3 means share. onContextItemSelected
                    // switches on these same group ids.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the checker shared by all instances, passing the fixed key "material".
        return reachabilityChecker.isReachable(this, "material");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything else and unregistered in onDestroy. The receiver reacts only
        // while wallpaperPending is set.
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        if (this.themeResId == -1) {
            this.themeResId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Photogallery_1608888207_9b61ac9889_activity_title);
        this.recyclerView = findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Fit as many thumbnails per row as needed, each at most a third of the screen
            this.thumbSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            // Columns are rounded up so no partial column is left. For a 1920x1080 display:
            // min(640, 360) = 360, 1920/360 = 5, and 5 < 5.33 so 6 columns. For 1080x1920: 360,
            // 1080/360 = 3, and 3 is not below 3.0 so it stays 3.
            this.spanCount = defaultDisplay.getWidth() / this.thumbSize;
            if (this.spanCount < ((double) defaultDisplay.getWidth()) / this.thumbSize) {
                this.spanCount++;
            }
            // Recomputed so the columns fill the width. 1920/6 = 320 and 1080/3 = 360, with any
            // integer-division remainder left over.
            this.thumbSize = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutMode picks the manager. Only mode 1 uses spanCount.
            switch (this.layoutMode) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }
            this.recyclerView.setLayoutManager(this.layoutManager);
            // The activity itself is the listener, so taps arrive in onValueChanged.
            this.adapter = new PhotoAdapter(this, this.thumbSize, this);
            if (this.layoutMode == 1) {
                // The spacing decoration is added only to the grid.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.adapter);
        }
        // The ad goes into the contentAdLayout view. onDelayedAdLoad repeats this later.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void setContentView() {
        // The layout must contain the recycler and contentAdLayout ids that onCreate looks up.
        // Without recycler, the list setup is skipped.
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the storage permission asked for before setting a wallpaper, whether directly
        // or through permissionRequestCode.
        switch (requestCode) {
            case 2:
                // On denial nothing happens and no message is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Resumes the interrupted wallpaper action with the position stored before the
                    // request.
                    setAsWallpaper(this.selectedPosition);
                    return;
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The item id holds the adapter position. NO_POSITION means the holder was detached when
        // the menu was built, so the superclass handles it.
        if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(menuItem);
        }
        // Group ids match those added in onCreateContextMenu. Group 2 is consumed with no action,
        // and unknown groups go to the superclass.
        switch (menuItem.getGroupId()) {
            case 1:
                if (wallpaperEnabled) {
                    this.permissionRequestCode = 2;
                    this.selectedPosition = itemId;
                    // Write access is checked because the chooser path copies the photo into the
                    // public Pictures folder.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
                        // A rationale dialog is shown first when the system says the user should
                        // be told why, e.g. after an earlier denial.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            DialogInterface.OnClickListener permissionListener = new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialogInterface, int which) {
                                    // Any other button closes the dialog without asking for the
                                    // permission.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1608888207_9b61ac9889.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Photogallery_1608888207_9b61ac9889.this.permissionRequestCode);
                                    }
                                }
                            };
                            // Both buttons share one listener, which acts only on the positive
                            // button.
                            new AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, permissionListener).setNegativeButton(android.R.string.cancel, permissionListener).create().show();
                            break;
                        }
                        // Asks straight away with code 2. The answer arrives in
                        // onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        break;
                    }
                    // The permission is already held, so the wallpaper is set at once.
                    setAsWallpaper(this.selectedPosition);
                    break;
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled) {
                    Intent shareAction;
                    if (shareEnabled) {
                        // The photo is shared as a stream from the app's asset content provider.
                        // The type is always declared as image/jpeg.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String assetPath = photoPath(itemId);
                        if (assetPath != "") {
                            // The stream URI is the provider authority followed by the asset path
                            // from photoPath.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/".concat(assetPath)));
                            shareAction = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        } else {
                            shareAction = null;
                        }
                    } else {
                        shareAction = null;
                    }
                    if (shareAction != null) {
                        // Only a built chooser is started. An empty path means nothing is shown.
                        startActivity(shareAction);
                        break;
                    }
                }
                break;
            default:
                return super.onContextItemSelected(menuItem);
        }
        // Every handled group, including ones that did nothing, reports the item as consumed.
        return true;
    }

    /**
     * Picks between writing the asset straight to WallpaperManager and handing a public copy to a
     * "set as" chooser.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String assetPath;
            // The direct write is used only on platforms before Gingerbread when WallpaperHelper
            // does not ask for the chooser. Every other case goes to the chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                assetPath = photoPath(position);
                if (assetPath != "") {
                    try {
                        // Set before writing, so the broadcast that setStream triggers is
                        // recognised as this app's change.
                        this.wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            // The asset stream is closed whether or not setStream throws.
                            inputStream.close();
                        }
                        // The title is fetched but the result is not used.
                        getActivityTitleForAnalytics();
                        return;
                    } catch (IOException e) {
                        // On a failed open or write the flag is dropped so a later unrelated
                        // change shows no toast, and a failure toast is shown.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                return;
            }
            setAsWallpaperViaChooser(position);
        }
    }

    /**
     * Copies the photo to public storage, finds or creates its media store entry, and offers it to
     * apps through an ACTION_ATTACH_DATA chooser.
     */
    private void setAsWallpaperViaChooser(int position) {
        if (wallpaperEnabled) {
            String assetPath = photoPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy is named "wallpaper"
                // plus a counter and keeps the asset's extension.
                Uri exportedUri = copyToPictures(position, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(exportedUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Granted to whichever app is chosen.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // A new task flag is added to the chooser intent before starting it.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app takes the chooser, WallpaperHelper's fallback wins if it has
                        // one. Otherwise the same direct setStream write as setAsWallpaper runs.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream inputStream = getResources().getAssets().open(assetPath);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                    } finally {
                                        inputStream.close();
                                    }
                                    getActivityTitleForAnalytics();
                                    return;
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            return;
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    // Copies the photo asset into the public Pictures folder and returns its file URI
    private Uri copyToPictures(int position, boolean wallpaper) {
        String assetPath = photoPath(position);
        if (assetPath == "") {
            return null;
        }
        // The asset path is parsed as a URI only to take its last segment, the file name.
        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) {
            return null;
        }
        String lastPathSegment = assetUri.getLastPathSegment();
        // The extension keeps its dot, e.g. "sunset.png" gives ".png".
        String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        // For wallpapers the base name becomes "wallpaper", e.g. gallery_6/sunset.png is saved as
        // wallpaper.png, then wallpaper1.png and so on.
        if (wallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                lastPathSegment = "wallpaper";
                extension = ".jpg";
            } else {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                lastPathSegment = "wallpaper";
            }
        } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
            lastPathSegment = "image";
            extension = ".jpg";
        }
        File file;
        // API 8 and later use the platform's public Pictures directory. Older versions build the
        // same path from the storage root. A fixed subfolder is created when absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/Muslim Quotes");
        } else {
            file = new File(Environment.getExternalStorageDirectory() + "/Pictures" + "/Muslim Quotes");
        }
        if (!file.exists()) {
            file.mkdirs();
        }
        String absolutePath = file.getAbsolutePath();
        Uri uri = null;
        if (absolutePath != null) {
            absolutePath = uniqueFileUri(absolutePath, lastPathSegment, extension);
        }
        if (absolutePath != null) {
            uri = Uri.parse(absolutePath);
        }
        file = null;
        if (uri != null) {
            file = new File(uri.getPath());
        }
        if (file != null) {
            try {
                // AssetManager.openFd throws an IOException for assets stored compressed, so such
                // a photo ends up in the catch below.
                copyAsset(getResources().getAssets().openFd(assetPath), file);
                // The media scanner is told about the new file so gallery apps can list it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            } catch (IOException e) {
                e.printStackTrace();
                // A partial file is removed but the URI is still returned. findOrInsertMediaUri
                // then finds no file and returns null, so no chooser opens.
                file.delete();
            }
        }
        return uri;
    }

    /**
     * Looks up the photo_files array by position. An empty entry yields "" and callers skip the
     * photo.
     */
    private String photoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1608888207_9b61ac9889_photo_files);
        if ("".equals(photoFiles[position])) {
            return "";
        }
        return "Photogallery_1608888207_9b61ac9889/gallery_6/" + photoFiles[position];
    }

    private static Uri findOrInsertMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        // Searches the media store for a row whose DATA column equals the file's absolute path.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            // An existing row gives its content URI, e.g. .../images/media/42.
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }
        // With no row and no file on disk there is nothing to offer, so the caller gets null.
        if (!file.exists()) {
            return null;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
        // A new row is inserted with only the path set. The insert's URI, possibly null, goes to
        // the caller.
        return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
    }

    // Appends a counter to the base name until no file of that name exists
    private static String uniqueFileUri(String directory, String baseName, String extension) {
        // Example: if wallpaper.jpg and wallpaper1.jpg exist, the loop stops at wallpaper2.jpg.
        // The counter starts at 1 and is added before the extension.
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // Copies in 8 KB chunks through buffered streams.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = inputStream.read(buffer);
                // read returns -1 only at end of stream. Any other count, including 0, is written
                // out.
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Rethrown after logging so copyToPictures deletes the partial file.
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    // Closing the buffered output flushes its last chunk. Without the close, the
                    // tail of the image would be lost.
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void onValueChanged(int position) {
        try {
            // The detail screen is found by class name at run time. If it is not present, the tap
            // is silently ignored.
            Class cls = Class.forName("com.ixlerel.dev373459.app621421.Photogallery_1608888207_9b61ac9889_Content");
            Intent intent = new Intent(this, cls);
            // Activities above an existing instance of the detail screen are cleared instead of
            // another one being stacked.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The activity title doubles as the analytics title. The wallpaper paths call this and
        // discard the result.
        return getString(R.string.Photogallery_1608888207_9b61ac9889_activity_title);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Retries the ad into the same container used in onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Turns a wallpaper-changed broadcast into a success toast, but only for a write this activity
     * started.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag means a second change, e.g. by another app, shows no toast.
            if (Photogallery_1608888207_9b61ac9889.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1608888207_9b61ac9889.this.wallpaperPending = false;
            }
        }
    }
}
