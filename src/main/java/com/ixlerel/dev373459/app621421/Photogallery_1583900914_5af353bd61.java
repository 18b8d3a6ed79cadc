/*
 * An activity that shows the photos named in a string-array resource as a thumbnail grid. Tapping
 * a thumbnail opens a companion activity, and a long-press context menu offers to set the photo as
 * wallpaper or to share it. Taps flow from ThumbnailHolder.onClick through the IntValueListener
 * interface to onValueChanged. Wallpaper requests go from onContextItemSelected through a
 * storage-permission check, kept in pendingPosition and request code 2, to setWallpaper.
 * setWallpaper either streams the asset into WallpaperManager or saves a copy under Pictures and
 * offers a "set as" chooser. wallpaperPending is shared with WallpaperChangeReceiver, which
 * onCreate registers and onDestroy unregisters.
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
import android.provider.BaseColumns;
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

public class Photogallery_1583900914_5af353bd61
        extends AndromoActivity implements IntValueListener {

    /**
     * Read once when the class loads. It is static so that the static nested ThumbnailHolder can
     * decide whether to offer the wallpaper menu entry.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Shared by every instance and used only by isParentReachable.
     */
    private static AndromoActivity.ParentReachabilityChecker navHelper = new AndromoActivity.ParentReachabilityChecker();

    private Uri saveImageToGallery(int position, boolean forWallpaper) {

        String photoUrl = getPhotoPath(position);
        // getPhotoPath returns the same "" literal for an empty entry, so this reference
        // comparison matches that case.
        if (photoUrl == "")
            return null;

        File dstFile = null;
        Uri srcUri = Uri.parse(photoUrl);
        if (srcUri == null) return null;

        String filename = srcUri.getLastPathSegment();
        String ext = filename.substring(filename.lastIndexOf("."));
        // For wallpaper the base name is replaced but the extension is kept, e.g. "rose.png"
        // becomes "wallpaper" with ".png", so uniqueFileUrl tries "wallpaper.png" first.
        if (forWallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                ext = ".jpg";
            } else {
                ext = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                ext = ".jpg";
            }
        }

        // Copy content to file and add it to media gallery as well
        File imageDirectory;

        // Both branches end in the same Pictures subfolder. Older builds, which lack
        // getExternalStoragePublicDirectory, build the path by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            imageDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
        } else {
            imageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");
        }

        if (!imageDirectory.exists())
            imageDirectory.mkdirs();

        String uniquePath = imageDirectory.getAbsolutePath();
        if (uniquePath != null) {
            uniquePath = uniqueFileUrl(uniquePath, filename, ext);
        }

        Uri fileUri = null;
        if (uniquePath != null) {
            fileUri = Uri.parse(uniquePath);
            if (fileUri != null) {
                dstFile = new File(fileUri.getPath());
            }
        }

        if (dstFile != null) {
            // For local files (eg. local asset files), save content
            // to the file on the local storage

            try {
                // If the asset cannot be opened or copied, the IOException lands in the catch
                // below, which deletes any partly written file.
                AssetFileDescriptor assetFileDesc = getResources().getAssets().openFd(photoUrl);

                copyAssetToFile(assetFileDesc, dstFile);

                // Tell the media scanner about new file so it immediately available to user.
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                // The scan runs asynchronously, so the file may not be in MediaStore yet.
                // findMediaUri covers this by inserting a row itself when its query finds none.
                sendBroadcast(scannerIntent);

            } catch (IOException e) {
                e.printStackTrace();
                dstFile.delete();
            }
        }

        return fileUri;
    }

    /**
     * Resolves a file to a MediaStore content Uri by matching its absolute path against the DATA
     * column. If no row matches and the file exists, it inserts a row holding only the path. It
     * returns null when there is no row and no file. Example: a matching row with id 42 gives
     * EXTERNAL_CONTENT_URI with "/42" appended.
     */
    private static Uri findMediaUri(Context context, File imageFile) {

        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The cursor is closed in both branches before returning, so no path leaks it.
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

        } else {
            if (cursor != null)
                cursor.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);

                return context.getContentResolver().
                        insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * If the file with that name already exists, generate a unique file URL
     * by adding an index to the filename.
     *
     * @param defaultPath  The directory of the file.
     * @param filename     The name of the file.
     * @param fileExt      The extension of the filename.
     * @return The unique file URL.
     */
    private static String uniqueFileUrl(String defaultPath, String filename, String fileExt) {

        String targetFilename = filename + fileExt;
        File targetFile = new File(defaultPath, targetFilename);
        int i = 0;

        while (targetFile.exists()) {
            i++;
            targetFilename = filename + i + fileExt;
            targetFile = new File(defaultPath, targetFilename);
        }

        return "file://" + defaultPath + File.separator + targetFilename;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1, closing both streams in finally.
     * Errors are printed and rethrown so the caller can delete the destination file.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcFd, File dstFile) throws IOException {

        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(srcFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dstFile));

            while (true) {
                int length = inputStream.read(buffer);
                if (length == -1)
                    break;

                outputStream.write(buffer, 0, length);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();
                if (outputStream != null)
                    outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * An inner, non-static class so it can read and clear the activity's wallpaperPending. The
     * toast shows only for a wallpaper change this activity started; clearing the flag keeps later
     * changes from elsewhere from showing it.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    ThumbnailAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 marks "not yet resolved"; onCreate resolves it only while it still has this value.
     */
    int themeId = -1;
    /**
     * Set to 2 before a storage-permission request. onRequestPermissionsResult handles that code.
     */
    int permissionRequestCode;
    /**
     * Holds the long-pressed position until the permission result arrives in a separate callback.
     */
    private int pendingPosition;
    private int lastIndex = -1;
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * itemSize and spanCount stay 0 until onCreate derives them from the display size.
     */
    private int itemSize = 0;
    private int spanCount = 0;
    /**
     * 1 selects the grid layout manager and spacing decoration; any other value falls back to a
     * linear list.
     */
    private int layoutType = 1;

    /**
     * Binds each name in the thumbnail index array to a square ImageView, loading the drawables
     * through ImageLoader. Every holder gets the same itemSize and click listener.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter {

        /**
         * Sizes its thumbnail square and forwards taps as adapter positions. It also builds the
         * context menu, where the group id picks the action (1 wallpaper, 3 share) and the item id
         * carries the position for onContextItemSelected.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private IntValueListener clickListener;

            public ThumbnailHolder(View itemView, int size, IntValueListener clickListener) {

                super(itemView);

                this.clickListener = clickListener;

                itemView.setOnClickListener(this);
                // With both actions off, no context-menu listener is attached, so a long press
                // shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public void onClick(View view) {

                if (clickListener != null) {
                    // getAdapterPosition returns RecyclerView.NO_POSITION when the holder is not
                    // bound, and that value is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.onValueChanged(position);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {

                final int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // Using the position as the item id is how onContextItemSelected knows which
                    // photo was pressed.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;

        private ImageLoader imageLoader = null;
        String[] photoFiles;
        /**
         * Thumbnails come from the index_files array, while getPhotoPath reads photo_files. Both
         * are read with the same position, so their entries must line up.
         */
        int photoListRes = R.array.Photogallery_1583900914_5af353bd61_photo_index_files;
        Resources resources;
        private IntValueListener clickListener;
        private int itemSize;

        public ThumbnailAdapter(Context context, int itemSize, IntValueListener clickListener) {

            this.inflater = LayoutInflater.from(context);
            this.imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoListRes);
            this.itemSize = itemSize;
            this.clickListener = clickListener;
        }

        @Override
        public int getItemCount() {

            return photoFiles.length;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ThumbnailHolder holder = (ThumbnailHolder) viewHolder;
            if (holder != null && holder.thumbnail != null) {
                String filename = "Photogallery_1583900914_5af353bd61/gallery_0/" + photoFiles[position];
                ImageLoadCallback listener = new ImageLoadCallback(holder.thumbnail, filename);
                // The tag records which file this view is waiting for while loading is in
                // progress.
                holder.thumbnail.setTag(filename);
                BitmapDrawable thumbnail = imageLoader.loadDrawable(filename, listener);
                // When loadDrawable returns a drawable right away, it is shown directly and the
                // tag is cleared.
                if (thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with attachToRoot false gives the view the parent's layout params while
            // leaving attachment to RecyclerView.
            View rowView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new ThumbnailHolder(rowView, itemSize, clickListener);
        }
    }

    /**
     * Maps a position to an asset-relative path, or to "" when the array entry is empty. Example:
     * entry "rose.jpg" gives "Photogallery_1583900914_5af353bd61/gallery_0/rose.jpg".
     */
    private String getPhotoPath(int position) {
        String photo = "";
        String[] files = getResources().getStringArray(R.array.Photogallery_1583900914_5af353bd61_photo_files);
        if (!"".equals(files[position]))
            photo = "Photogallery_1583900914_5af353bd61/gallery_0/" + files[position];

        return photo;
    }

    private void setWallpaper(int position) {
        if (!wallpaperEnabled)
            return;

        // Below API 9, and only when WallpaperHelper.useChooser() is false, the asset is streamed
        // straight into WallpaperManager. Every other case saves a copy and offers a "set as"
        // chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {

            String photoUrl = getPhotoPath(position);
            if (photoUrl != "") {
                try {
                    // Set before setStream so that the change broadcast, when it arrives, finds it
                    // true. It is reset on failure so that no success toast follows.
                    wallpaperPending = true;

                    // Open asset as stream
                    InputStream stream = getResources().getAssets().open(photoUrl);
                    try {
                        WallpaperManager.getInstance(this).setStream(stream);
                    } finally {
                        stream.close();
                    }

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;

                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            // Save photo to local gallery and let the user pick an app to set it with.
            setWallpaperFromChooser(position);
        }
    }

    /**
     * Saves a "wallpaper" copy of the photo, finds its MediaStore Uri and offers it through an
     * ACTION_ATTACH_DATA chooser. If no app can take it, it uses WallpaperHelper's fallback when
     * there is one, and otherwise streams the asset into WallpaperManager.
     */
    private void setWallpaperFromChooser(int position) {

        if (!wallpaperEnabled)
            return;

        String photoUrl = getPhotoPath(position);
        if (photoUrl == "")
            return;

        // Use the Uri of the local file.
        Uri savedFileUri = saveImageToGallery(position, wallpaperEnabled);
        Uri mediaUri = findMediaUri(this, new File(savedFileUri.getPath()));

        if (mediaUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            int flags = intent.getFlags();
            // The grant flags let the app picked in the chooser open the MediaStore Uri.
            flags |= Intent.FLAG_GRANT_READ_URI_PERMISSION;
            flags |= Intent.FLAG_GRANT_WRITE_URI_PERMISSION;
            intent.addFlags(flags);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
                return;
            } catch (ActivityNotFoundException e) {

                // Reached when no activity can handle the chooser. WallpaperHelper's fallback,
                // when present, takes over from the direct stream below.
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);
                    return;
                }

                try {
                    if (photoUrl == "")
                        return;

                    try {
                        wallpaperPending = true;

                        // Open asset as stream
                        InputStream stream = getResources().getAssets().open(photoUrl);
                        try {
                            WallpaperManager.getInstance(this).setStream(stream);
                        } finally {
                            stream.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException ex) {
                        wallpaperPending = false;

                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }

                } catch (NullPointerException ne) {
                    // nop
                }
            }
        }
    }

    /**
     * Receives a thumbnail position and opens the class whose name is this one plus "_Content",
     * passing the position as "index_position". CLEAR_TOP reuses an instance already on the back
     * stack. If that class does not exist, the tap does nothing.
     */
    @Override
    public void onValueChanged(int newValue) {

        Intent intent;
        try {
            intent = new Intent(this, Class.forName("com.ixlerel.dev373459.app621421.Photogallery_1583900914_5af353bd61" + "_Content"));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", newValue);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override
    protected boolean isParentReachable() {

        return navHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {

        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {

        return false;
    }

    @Override
    protected boolean isDetailActivity() {

        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {

        // Lists the activity class names treated as parents of this screen.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {

        return getString(R.string.Photogallery_1583900914_5af353bd61_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {

        return "Photo Index";
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        // The ad is placed into the contentAdLayout container of this screen.
        super.onDelayedAdLoad();

        LinearLayout rootLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, rootLayout);
    }

    // region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Listen to wallpaper changes
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(wallpaperReceiver, wallpaperFilter);

        // The theme id is resolved only once, while it is still -1.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Photogallery_1583900914_5af353bd61_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();

            // 1st: calculate size of the items
            // 2nd: calculate number of items to display a row
            // 3rd: calculate precise space for one item
            itemSize = Math.min((d.getWidth() / 3), (d.getHeight() / 3));
            spanCount = d.getWidth() / itemSize;
            if (spanCount < (double) d.getWidth() / (double) itemSize) {
                spanCount += 1;
            }
            itemSize = d.getWidth() / spanCount;

            // Adapter updates never change the RecyclerView's own size, which lets it skip
            // re-measuring itself.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                default: {
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                }
                case 1: {
                    // use a grid layout manager
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                }
            }
            recyclerView.setLayoutManager(layoutManager);

            // Create an adapter for the RecyclerView
            adapter = new ThumbnailAdapter(this, itemSize, this);

            // The spacing decoration applies only to the grid, matching the layout manager chosen
            // above.
            if (layoutType == 1) {
                // Add space between items in the grid
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            // Bind the adapter to the RecyclerView
            recyclerView.setAdapter(adapter);
        }

        LinearLayout rootLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, rootLayout);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
    }

    // endregion

    // region MenuItem

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    // endregion

    // region Context Menu

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        // The item id is the adapter position stored by ThumbnailHolder. NO_POSITION means the
        // holder was unbound, so the item is left to the superclass.
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        // Group 1 is wallpaper and 3 is share. Group 2 is accepted but does nothing, and any other
        // group goes to the superclass.
        switch (item.getGroupId()) {

            case 1: {
                if (wallpaperEnabled) {
                    // 2 is the permission request code handled in
                    // onRequestPermissionsResult. The position is kept because that result arrives
                    // later, in a separate callback.
                    permissionRequestCode = 2;
                    pendingPosition = position;

                    // When storage permission is already granted, the wallpaper is set at once.
                    // Otherwise the request goes through a rationale dialog or straight to the
                    // system.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only the OK button requests permission; Cancel leaves the
                                    // wallpaper unset.
                                    if (which == DialogInterface.BUTTON_POSITIVE) {

                                        // permissionRequestCode is 2 here, the same request code
                                        // passed directly in the other branch.
                                        ActivityCompat.requestPermissions(Photogallery_1583900914_5af353bd61.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                    }
                                }
                            };

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();


                        } else {

                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }
                    } else {

                        setWallpaper(pendingPosition);
                    }
                }

                break;
            }
            case 2: {
                break;
            }
            case 3: {
                // Share
                if (shareEnabled) {
                    Intent intent = null;
                    if (shareEnabled) {

                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        // The MIME type is always image/jpeg, whatever the photo's extension.
                        sendIntent.setType("image/jpeg");

                        String photoPath = getPhotoPath(position);
                        if (photoPath != "") {
                            // The stream Uri is the FileAssetProvider authority followed by the
                            // asset-relative path from getPhotoPath.
                            sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/" + photoPath));
                            intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }
                    }

                    if (intent != null) {
                        startActivity(intent);
                    }

                }
                break;
            }
            default:
                return super.onContextItemSelected(item);
        }

        // Returning true marks the item as handled for groups 1, 2 and 3.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Code 2 resumes the wallpaper request for pendingPosition only when the first result is a
        // grant. A denial, or the empty arrays of a cancelled request, ends the flow silently, and
        // other codes go to the superclass.
        switch (requestCode) {

            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    setWallpaper(pendingPosition);

                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
    // endregion

}
