/*
 * Shows the bundled gallery images as a grid of square thumbnails and acts on taps and
 * long-presses. The adapter reads thumbnail names from one string array, and getPhotoPath reads
 * full-image names from another; both are indexed by the same adapter position. A tap passes that
 * position to onValueChanged, which opens the detail screen. A long-press builds a context menu
 * whose item id is the position and whose group id selects the action. Set-as-wallpaper first
 * passes through a storage-permission check, remembering selectedPosition and pendingRequestCode
 * across the asynchronous result. It then either exports the asset to the public Pictures folder
 * for a "Set as" chooser, or streams the asset into WallpaperManager. Share sends a content Uri
 * for the asset through a chooser. A receiver registered for wallpaper changes shows a success
 * toast only while wallpaperPending is set.
 */
package com.ixlerel.dev373459.app621421;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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

/**
 * Implements IntValueListener so the adapter's view holders can report taps back through
 * onValueChanged.
 */
public class Photogallery_1583969343_13720e7045 extends AndromoActivity implements IntValueListener {
    protected RecyclerView recyclerView;
    Photogallery_1583969343_13720e7045.PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means the theme is not resolved yet; onCreate fills it in on the first pass.
     */
    int themeId = -1;
    /**
     * Static, so it is evaluated once per process; the view holders also read it to decide which
     * context-menu entries exist.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private int layoutMode = -1;
    /**
     * Set to 2 before the permission check; WritePermissionRationaleListener reuses it so a
     * request started from the rationale dialog returns with the code onRequestPermissionsResult
     * expects.
     */
    int pendingRequestCode;
    /**
     * Keeps the long-pressed position so the wallpaper can still be set after the permission
     * result arrives later.
     */
    private int selectedPosition;
    private static AndromoActivity.ParentReachabilityChecker activityHelper = new AndromoActivity.ParentReachabilityChecker();

    /**
     * Set just before this activity changes the wallpaper and cleared by the receiver or on
     * failure, so the success toast appears only for changes started here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new Photogallery_1583969343_13720e7045.WallpaperReceiver();
    private int columnWidth = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid with spacing decoration; 0 or any other value selects a single-column list.
     */
    private int layoutType = 1;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /** Call when a menu item is selected. */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /** Call when an activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // register the receiver that is listening for the device to set the wallpaper
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        if (themeId == -1) // initial state
        {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(
                R.string.Photogallery_1583969343_13720e7045_activity_title);

        recyclerView = this
                .findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Example: 1080x1920 gives min(360, 640) = 360, 1080 / 360 = 3 columns with no
            // remainder, so the width stays 360. Example: 1000x1920 gives 333, 1000 / 333 = 3, but
            // 1000 / 333.0 ≈ 3.003, so the count rounds up to 4.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / columnWidth;
            // Rounds the count up whenever integer division dropped a remainder, so columns never
            // leave a gap wider than a cell.
            if (columnCount < display.getWidth() / (double) (columnWidth))
                columnCount++;

            // Recomputed from the final count, so columnCount * columnWidth never exceeds the
            // display width (1000 / 4 = 250 in the example above).
            columnWidth = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);
            // The adapter gets this activity as its click listener and columnWidth as the square
            // thumbnail size.
            adapter = new Photogallery_1583969343_13720e7045.PhotoAdapter(
                    this, columnWidth, this);

            // Spacing is added only in grid mode.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // unregister the receiver
        unregisterReceiver(wallpaperReceiver);
    }

    private Uri exportPhotoToPictures(int position, boolean setAs) {
        String photoPath = getPhotoPath(position);
        if (photoPath == "") return null;

        Uri photoUri = Uri.parse(photoPath);
        if (photoUri==null) return null;

        String targetUrl = null;
        Uri savedUri = null;
        String fileName = photoUri.getLastPathSegment();
        // The extension keeps its dot: "dir/photo.png" gives ".png".
        String extension = fileName.substring(fileName.lastIndexOf("."));

        // Repeated wallpaper exports do not overwrite each other; uniqueFilePath turns them into
        // wallpaper.png, wallpaper1.png and so on.
        if (setAs) {
            if (fileName == null || "".equals(fileName)) {
                fileName = "wallpaper";
                extension = ".jpg";
            }
            else {
                extension = fileName.substring(fileName.lastIndexOf("."));
                fileName = "wallpaper";
            }
        }
        else {
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File folder;
        // API 8 and later use the platform's public Pictures directory; older versions build the
        // same path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            folder = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
        else
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");

        if (!folder.exists())
            folder.mkdirs();

        targetUrl = folder.getAbsolutePath();
        if (targetUrl != null)
            targetUrl = uniqueFilePath(targetUrl, fileName, extension);

        File file = null;
        if (targetUrl != null) {
            savedUri = Uri.parse(targetUrl);
            if (savedUri != null)
                file = new File(savedUri.getPath());
        }

        if (file != null) {
            try {
                // AssetManager.openFd throws for assets stored compressed in the package; that
                // IOException lands in the catch below.
                copyAsset(this.getResources().getAssets().openFd(photoPath), file);

                // Asks the media scanner to index the new file so gallery apps can see it.
                Intent scanIntent =
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, savedUri);
                sendBroadcast(scanIntent);
            } catch (IOException e) {
                e.printStackTrace();
                // Removes the partially written copy when the copy fails.
                file.delete();
            }
        }

        return savedUri;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri (base Uri plus the row id). If no row exists but the file does, it
     * inserts a row holding only DATA and returns the insert result. It returns null when neither
     * holds. The cursor is closed on every branch.
     */
    private static Uri findOrInsertMediaUri(Context context, File fileToFind) {
        String absPath = fileToFind.getAbsolutePath();

        Cursor cursor = context.getContentResolver()
                .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
                                MediaStore.Images.ImageColumns._ID }, MediaStore.Images.ImageColumns.DATA + "=? ",
                        new String[] { absPath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else if (fileToFind.exists()) {
            if (cursor != null) cursor.close();
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, absPath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            if (cursor != null) cursor.close();
            return null; // Haven't found a content to display
        }
    }

    private static String uniqueFilePath(String dirName, String fileName, String fileExt) {
        String baseName = fileName;
        fileName += fileExt;
        File fileTest = new File(dirName, fileName);
        int incr = 0;

        while (fileTest.exists())
        {
            incr++;
            fileName = baseName + incr + fileExt;
            fileTest = new File(dirName, fileName);
        }

        return "file://" + dirName + File.separator + fileName;
    }

    /**
     * Streams the asset into dest in 8 KB chunks. The loop body is empty because the write happens
     * in the for-update clause after each successful read. Errors are logged and rethrown so
     * exportPhotoToPictures can delete the partial file.
     */
    private static void copyAsset(final AssetFileDescriptor assetFd,
                                  final File dest) throws IOException
    {
        FileOutputStream out = null;
        BufferedOutputStream buf = null;
        InputStream in = null;
        BufferedInputStream bufIn = null;
        try
        {
            in = assetFd.createInputStream();
            bufIn = new BufferedInputStream(in);
            out = new FileOutputStream(dest);
            buf = new BufferedOutputStream(out);
            final byte[] data = new byte[8192];
            for (int count = 0; (count = bufIn.read(data)) != -1; buf
                    .write(data, 0, count))
            {}
        }
        catch (final IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                // Closing the buffered streams also closes the underlying asset and file streams;
                // closing buf flushes the last buffered bytes to dest.
                if (bufIn != null)
                {
                    bufIn.close();
                }
                if (buf != null)
                {
                    buf.close();
                }
            }
            catch (final IOException ioe)
            {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Supplies one square thumbnail per entry of the photo_index_files array. The position of each
     * cell is what taps and context-menu items report.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private IntValueListener clickListener;
        private int itemSize;
        int photoFilesArrayId = R.array.Photogallery_1583969343_13720e7045_photo_index_files;
        String[] photoFiles;
        Resources resources;

        /**
         * Binds a row's thumbnail and turns clicks and long-presses into position-based callbacks.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private IntValueListener clickListener;

            public PhotoViewHolder(View itemView, int itemSize, IntValueListener clickListener)
            {
                super(itemView);
                this.clickListener = clickListener;
                itemView.setOnClickListener(this);

                // The context-menu listener is attached only when at least one entry (wallpaper or
                // share) would be added, so no empty menu is shown.
                if (wallpaperEnabled || shareEnabled)
                    itemView.setOnCreateContextMenuListener(this);

                thumbnail = itemView
                        .findViewById(R.id.thumbnail);
                if( thumbnail != null) {
                    // Makes the thumbnail a square of itemSize, which is the activity's recomputed
                    // columnWidth.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemSize, itemSize);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the row is
                    // detached from the data; that value is passed on unchanged.
                    final int position = getAdapterPosition();
                    clickListener.onValueChanged(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo)
            {
                // The position becomes each entry's item id, and the group id (1 wallpaper, 3
                // share) selects the action in onContextItemSelected; -1 is filtered out there.
                int pos = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
            }

        }

        public PhotoAdapter(Context context, int itemSize, IntValueListener clickListener)
        {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.itemSize = itemSize;
            this.clickListener=clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position)
        {
            Photogallery_1583969343_13720e7045.PhotoAdapter.PhotoViewHolder photoViewHolder = (Photogallery_1583969343_13720e7045.PhotoAdapter.PhotoViewHolder) viewHolder;
            if (photoViewHolder == null || photoViewHolder.thumbnail == null)
                return;

            // Thumbnails use the same asset folder as getPhotoPath, but names come from the index
            // array.
            String photoPath = "Photogallery_1583969343_13720e7045/gallery_3" + "/" + photoFiles[position];
            ImageLoadCallback imgLoadCallback = new ImageLoadCallback(photoViewHolder.thumbnail, photoPath);
            // The tag holds the requested path while the image is loading; it is cleared when
            // loadDrawable returns a drawable immediately and it is set at once.
            photoViewHolder.thumbnail.setTag(photoPath);
            BitmapDrawable drw = imageLoader.loadDrawable(photoPath, imgLoadCallback);
            if (drw != null)
            {
                photoViewHolder.thumbnail.setImageDrawable(drw);
                photoViewHolder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
        {
            // Inflates from the parent's context rather than the stored inflater; each cell gets
            // the shared itemSize and click listener.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new Photogallery_1583969343_13720e7045.PhotoAdapter.PhotoViewHolder(v, itemSize, clickListener);
        }
    }

    /**
     * Re-reads the photo_files array on every call; an empty entry yields "", which each caller
     * treats as "no photo at this position".
     */
    private String getPhotoPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1583969343_13720e7045_photo_files);
        if (!"".equals(photoFiles[position]))
            return "Photogallery_1583969343_13720e7045/gallery_3" + "/" + photoFiles[position];
        else
            return "";
    }

    /** Sets the desired image as wallpaper. */
    private void setWallpaper(int position) {
        // Does nothing when the wallpaper feature is off, even if reached after a permission
        // grant.
        if (!wallpaperEnabled)
            return;

        // From SDK 9, or when WallpaperHelper asks for the chooser, the system "Set as"
        // chooser is used. Otherwise the asset is streamed straight into WallpaperManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser())
            setAsImage(position);
        else {
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so the resulting wallpaper-changed broadcast shows the
                    // success toast; the catch clears it again.
                    wallpaperPending = true;
                    InputStream ins =
                            getResources().getAssets().open(photoPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(ins);
                    } finally {
                        ins.close();
                    }
                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    // If the wallpaper failed to set, displays a toast.
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /** Launches a Set As chooser. */
    private void setAsImage(int position) {
        // Exports the asset, resolves a MediaStore Uri for the copy and offers it through an
        // ACTION_ATTACH_DATA chooser with read/write grants. If no app can handle it, it uses the
        // WallpaperHelper fallback or streams the asset directly.
        if (!wallpaperEnabled)
            return;

        final String photoPath = getPhotoPath(position);
        if (photoPath == "") return;

        // The guard above means wallpaperEnabled is true here, so the export always uses the
        // "wallpaper" name.
        Uri photoUri = exportPhotoToPictures(position, wallpaperEnabled);
        Uri mediaUri = findOrInsertMediaUri(this,
                new File(photoUri.getPath()));
        // A null media Uri means the copy is not on disk and MediaStore has no row, so nothing is
        // launched.
        if (mediaUri != null)
        {
            Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
            i.setDataAndType(mediaUri, "image/*");
            i.putExtra("mimeType", "image/*");
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try
            {
                startActivity(chooser);
            } catch (final ActivityNotFoundException e1)
            {
                // With no app to handle the chooser, the helper's own fallback takes precedence
                // over streaming the asset directly.
                if (WallpaperHelper.hasFallback())
                    WallpaperHelper.showFallback(this);
                else // fall back
                {
                    if (photoPath != "") {
                        try {
                            // Same direct route as in setWallpaper: the flag lets the receiver
                            // confirm success, and the catch clears it on an I/O error.
                            wallpaperPending = true;
                            InputStream ins =
                                    getResources().getAssets().open(photoPath);
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            try {
                                manager.setStream(ins);
                            } finally {
                                ins.close();
                            }
                            getActivityTitleForAnalytics();

                        } catch (IOException e2) {
                            // If the wallpaper failed to set, displays a toast.
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        } catch (NullPointerException e2) {
                            //ignored
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity by class name, reuses it through CLEAR_TOP and passes the tapped
     * position as "index_position". A missing class is swallowed, so the tap then does nothing.
     */
    @Override
    public void onValueChanged(int value) {
        try {
            Class<?> detailClass = Class.forName("com.ixlerel.dev373459.app621421.Photogallery_1583969343_13720e7045_Content");
            Intent actIntent = new Intent(this, detailClass);
            actIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            actIntent.putExtra("index_position", value);

            ActivityLauncher.launch(this, actIntent);
        } catch (ClassNotFoundException e) {
            //we shouldn't be here
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    protected boolean isDetailActivity()
    {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1583969343_13720e7045_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
        return activityHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position set in onCreateContextMenu; -1 means the row had no
        // adapter position.
        final int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION)
            return super.onContextItemSelected(item);

        final String photoPath;
        // Group ids match those set in onCreateContextMenu: 1 wallpaper, 3 share; group 2 is
        // consumed with no action.
        switch (item.getGroupId()) {
            case 1:
                //Set As wallpaper
                if (wallpaperEnabled) {
                    // Both values are stored before the permission check because the wallpaper may
                    // be set later, from onRequestPermissionsResult.
                    pendingRequestCode = 2;
                    selectedPosition = position;
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // When a rationale is due, the dialog's OK button makes the request
                        // through WritePermissionRationaleListener; Cancel leaves the wallpaper
                        // unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            // Show dialog explaining why the permission is needed and launch the request
                            final String rationale = getString(R.string.file_save_permission_request);
                            WritePermissionRationaleListener listener = new WritePermissionRationaleListener(this);
                            new AlertDialog.Builder(this)
                                    .setMessage(rationale)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();
                        } else {
                            // No explanation needed, request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }
                    } else {
                        setWallpaper(selectedPosition);
                    }

                }
                break;
            case 2:
                break;
            case 3:
                //Share image
                Intent shareIntent = null;
                // The share Uri points at the app's asset content provider using the same asset
                // path as getPhotoPath; an empty path cancels the share but still returns true.
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");

                    photoPath = getPhotoPath(position);
                    if (photoPath!="")
                        shareIntent.putExtra(Intent.EXTRA_STREAM,
                                Uri.parse("content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/" + photoPath));
                    else
                        shareIntent = null;

                    if (shareIntent != null)
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                }

                if (shareIntent != null)
                    startActivity(shareIntent);
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Code 2 is the wallpaper request made from onContextItemSelected or the rationale dialog.
        // On a grant, the remembered position is used; a denial or an empty result is dropped
        // silently.
        if (requestCode == 2) {
            // Request for Write Storage permission.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(selectedPosition);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending; wallpaper changes
     * made elsewhere leave the flag false and show no toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
