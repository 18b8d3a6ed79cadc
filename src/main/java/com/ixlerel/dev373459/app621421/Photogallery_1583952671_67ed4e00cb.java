/*
 * Shows a grid of photos packaged as app assets and lets the user open one, share it or use it as
 * wallpaper. GalleryAdapter reads file names from a string array and loads each thumbnail through
 * ImageLoader. A tap sends the adapter position back through IntValueListener to onValueChanged,
 * which opens a detail screen, while a long press builds a context menu whose item id carries that
 * position. A wallpaper request first checks storage write permission and keeps the position in
 * selectedPosition so onRequestPermissionsResult can resume it. The asset is then either streamed
 * into WallpaperManager or copied to public picture storage, registered with MediaStore and
 * offered through an attach-data chooser, and wallpaperPending lets the broadcast receiver confirm
 * a direct set with a toast.
 */
package com.ixlerel.dev373459.app621421;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
 * The activity is also the IntValueListener handed to the adapter, so thumbnail taps arrive here
 * as adapter positions.
 */
public class Photogallery_1583952671_67ed4e00cb extends AndromoActivity implements IntValueListener {
    /**
     *
     * Adapter that binds the gallery's thumbnail files to the grid.
     */
    public final static class GalleryAdapter extends RecyclerView.Adapter {

        /**
         * ViewHolder for a single gallery thumbnail.
         */
        public final static class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            /**
             * Stays null when the inflated layout has no R.id.thumbnail view, and onBindViewHolder
             * then skips binding this holder.
             */
            ImageView thumbnail = null;
            private IntValueListener clickListener;

            /**
             * The whole item view takes clicks, but the context menu listener is attached only
             * when wallpaper or share is enabled, so with both off a long press shows no menu.
             */
            public ThumbnailHolder(View v, int thumbSize, IntValueListener listener) {
                super(v);
                this.clickListener = listener;
                v.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square of thumbSize by thumbSize pixels; onCreate derives that size
                    // so that the grid columns fill the display width.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // getAdapterPosition can be RecyclerView.NO_POSITION; it is stored as the item id,
                // and onContextItemSelected hands such items to super.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // The group id picks the action (1 for wallpaper, 3 for share) and the item id
                    // carries the position, so these numbers must match the cases in
                    // onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    // The position is read at click time rather than bind time, so it follows the
                    // adapter's current order.
                    int position = getAdapterPosition();
                    clickListener.onValueChanged(position);
                }
            }
        }

        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        private int thumbSize;
        Resources resources;
        int fileArrayRes = R.array.Photogallery_1583952671_67ed4e00cb_photo_index_files;
        String[] fileNames;
        private IntValueListener clickListener;

        public GalleryAdapter(Context context, int size, IntValueListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            // The array is read once; its length is the item count, and each entry is appended to
            // the asset folder path in onBindViewHolder.
            fileNames = resources.getStringArray(fileArrayRes);
            thumbSize = size;
            clickListener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false applies the parent's layout
            // params while leaving attachment to RecyclerView.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(itemView, thumbSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            ThumbnailHolder holder = (ThumbnailHolder) vh;
            if (holder == null || holder.thumbnail == null) {
                return;
            }
            // A relative asset path; for example, the entry "a.jpg" becomes
            // "Photogallery_1583952671_67ed4e00cb/gallery_1/a.jpg".
            String imageFilePath = "Photogallery_1583952671_67ed4e00cb/gallery_1/" + fileNames[position];

            ImageLoadCallback imageCallback = new ImageLoadCallback(holder.thumbnail, imageFilePath);
            // The tag records which path this possibly recycled view is waiting for;
            // ImageLoadCallback receives the same view and path.
            holder.thumbnail.setTag(imageFilePath);
            // A non-null result means the drawable is available now, so it is shown at once and
            // the tag is cleared; a null result leaves the view to the callback.
            BitmapDrawable drawable = imageLoader.loadDrawable(imageFilePath, imageCallback);
            if (drawable != null) {
                holder.thumbnail.setImageDrawable(drawable);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public int getItemCount() {
            return fileNames.length;
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any wallpaper change fires this broadcast, but only one that follows a set started
            // here raises the toast, and resetting the flag keeps later changes silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Static, so ThumbnailHolder and the menu handlers can read it; it is computed once, when the
     * class is loaded.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();

    GalleryAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    private int listIndex = -1;
    /**
     * Position waiting for a wallpaper action while the permission request is open;
     * onRequestPermissionsResult reads it back.
     */
    private int selectedPosition;
    /**
     * Set to 2 before a permission request, matching the case handled in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;
    int themeId = -1;
    /**
     * True from just before WallpaperManager.setStream until the receiver shows the toast or the
     * set fails.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    /**
     * Both are zero until onCreate derives them from the display size.
     */
    private int thumbnailSize = 0;
    private int columns = 0;

    /**
     * 0 selects a linear list, 1 a grid, and any other value a linear list; only the grid gets the
     * spacing decoration.
     */
    private int layoutMode = 1;

    private Uri exportPhoto(int position, boolean forWallpaper) {
        String path = assetPath(position);
        File file = null;
        Uri uri = null;
        if (path != "") {
            uri = Uri.parse(path);
            if (uri != null) {
                String targetFileName = null;
                String targetFileExtension = null;
                String originalFileName = uri.getLastPathSegment();
                String originalFileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
                if (forWallpaper) {
                    if (originalFileName != null && !"".equals(originalFileName)) {
                        targetFileExtension = originalFileName.substring(originalFileName.lastIndexOf("."));
                        // Wallpaper copies are named "wallpaper" plus the source extension, so
                        // repeated exports become wallpaper1, wallpaper2 and so on through
                        // uniqueFileUri.
                        targetFileName = "wallpaper";
                    } else {
                        targetFileName = "wallpaper";
                        targetFileExtension = ".jpg";
                    }
                } else {
                    if (originalFileName != null && !"".equals(originalFileName)) {
                        targetFileName = originalFileName;
                        targetFileExtension = originalFileExtension;
                    } else {
                        targetFileName = "image";
                        targetFileExtension = ".jpg";
                    }
                }
                File directory = null;
                // FROYO and later use the public Pictures directory call; older builds assemble
                // the same location under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");
                }
                if (!directory.exists()) {
                    // mkdirs also creates any missing parent directories.
                    directory.mkdirs();
                }
                String fileDir = directory.getAbsolutePath();
                if (fileDir != null) {
                    String photoPath = uniqueFileUri(fileDir, targetFileName, targetFileExtension);
                    uri = Uri.parse(photoPath);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }
                if (file != null) {
                    try {
                        copyStream(getResources().getAssets().openFd(path), file);
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        // The scan broadcast lets gallery apps and the query in
                        // findOrInsertMediaUri see the new file.
                        sendBroadcast(mediaScanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes the partially written copy when the asset could not be opened or
                        // copied.
                        file.delete();
                    }
                }
            }
        }
        return uri;
    }

    /**
     * Looks for the MediaStore image row whose DATA column equals the absolute path and returns
     * its content Uri with the row id. With no such row but an existing file, it inserts a row
     * holding only DATA and returns the insert result; otherwise it returns null. The cursor is
     * closed on both branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Cursor cursor = contentResolver.query(
                imageUri,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(imageUri, String.valueOf(id));
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return contentResolver.insert(imageUri, values);
            }
        }
        return null;
    }

    /**
     * Adds a counter before the extension until no file of that name exists: if "wallpaper.jpg" is
     * taken it tries "wallpaper1.jpg", then "wallpaper2.jpg". The existence check and the later
     * write are separate steps.
     */
    private static String uniqueFileUri(String dir, String name, String extension) {
        String fileName = name + extension;
        File file = new File(dir, fileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = name + count + extension;
            file = new File(dir, fileName);
        }
        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Copies in 8 KiB chunks until read returns -1. An IOException is printed and rethrown so the
     * caller can delete the partial file, and both streams are closed in finally, input first.
     */
    private static void copyStream(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte buf[]=new byte[8*1024];
            int len;
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while((len=in.read(buf))!=-1){
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Builds the relative asset path from the photo_files array, not the adapter's index array, so
     * position must be a valid index there or the array access throws. An empty entry gives "",
     * which callers treat as no file.
     */
    private String assetPath(int position) {
        String path = "";
        String[] filenames = getResources().getStringArray(R.array.Photogallery_1583952671_67ed4e00cb_photo_files);
        if (!"".equals(filenames[position])) {
            path = "Photogallery_1583952671_67ed4e00cb/gallery_1/" + filenames[position];
        }
        return path;
    }

    /**
     * From GINGERBREAD on, this always hands off to attachPhotoAs; older devices stream the asset
     * straight into WallpaperManager unless WallpaperHelper.useChooser returns true.
     */
    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            attachPhotoAs(position);
            return;
        }
        if (!WallpaperHelper.useChooser()) {
            String path = assetPath(position);
            if (path != "") {
                try {
                    // Set before setStream so that the WALLPAPER_CHANGED broadcast it causes shows
                    // the success toast; the catch clears it again.
                    wallpaperPending = true;
                    InputStream ins = getResources().getAssets().open(path);
                    try {
                        WallpaperManager.getInstance(this).setStream(ins);
                    } finally {
                        ins.close();
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            attachPhotoAs(position);
        }
    }

    /**
     * Exports a copy, resolves a MediaStore content Uri for it and offers that Uri to
     * ACTION_ATTACH_DATA handlers through a chooser, granting them read and write access.
     */
    private void attachPhotoAs(int position) {
        if (!wallpaperEnabled) {
            return;
        }
        String path = assetPath(position);
        if (path != "") {
            // wallpaperEnabled is true here because of the early return above, so the copy is
            // given wallpaper naming.
            Uri fileUri = exportPhoto(position, wallpaperEnabled);
            File imageFile = new File(fileUri.getPath());
            Uri imageUri = findOrInsertMediaUri(this, imageFile);
            if (imageUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(imageUri, "image/*");  // or other mimeType
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser's target start in its own task.
                chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    // When no app handles ACTION_ATTACH_DATA, the catch below prefers
                    // WallpaperHelper's fallback; otherwise the asset is streamed straight into
                    // WallpaperManager.
                    startActivity(chooserIntent);
                } catch (ActivityNotFoundException e) {
                    /**
                     * Looks like wallpaper intent filter is absent. Try direct wallpaper set.
                     */
                    if (WallpaperHelper.hasFallback()) {
                        // WallpaperHelper's fallback replaces the direct stream set when it
                        // reports one is available.
                        WallpaperHelper.showFallback(this);
                    } else {
                        try {
                            if (path != "") {
                                // Same pending-flag pattern as in setWallpaper, so the receiver
                                // can confirm the change.
                                wallpaperPending = true;
                                InputStream ins = getResources().getAssets().open(path);
                                try {
                                    WallpaperManager.getInstance(this).setStream(ins);
                                } finally {
                                    ins.close();
                                }
                                getActivityTitleForAnalytics();
                            }
                        } catch (NullPointerException e2) {
                            // ignored
                        } catch (IOException e2) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }
    }

    /**
     * Loads the detail activity by name and passes the tapped position as "index_position".
     * CLEAR_TOP closes any activities above an existing instance in the task, and a missing class
     * makes the tap do nothing.
     */
    @Override
    public void onValueChanged(int position) {
        try {
            Class<?> cls = Class.forName("com.ixlerel.dev373459.app621421.Photogallery_1583952671_67ed4e00cb_Content");
            Intent i = new Intent(this, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
            // ignored
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1583952671_67ed4e00cb_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The "material" argument is passed to the shared checker that decides whether the parent
        // screen can be reached.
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

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position that onCreateContextMenu stored.
        int position = item.getItemId();
        // NO_POSITION is -1, reported when the holder was no longer bound as the menu was built.
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                /**
                 *  Set wallpaper.
                 */
                if (!wallpaperEnabled) {
                    break;
                }
                // Both values are stored before the permission check so that a granted request can
                // resume with the same photo.
                permissionRequestCode = 2;
                selectedPosition = position;
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // The rationale dialog's OK button makes the same request with
                    // permissionRequestCode, while Cancel drops the action.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        final DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                switch (which){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Photogallery_1583952671_67ed4e00cb.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        break;
                                }
                            }
                        };
                        String message = getString(R.string.file_save_permission_request);
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setMessage(message)
                                .setPositiveButton(android.R.string.ok, dialogClickListener)
                                .setNegativeButton(android.R.string.cancel, dialogClickListener);
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } else {
                        // The literal 2 matches permissionRequestCode, so both request paths end
                        // in case 2 of onRequestPermissionsResult.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // Permission is already granted, so the wallpaper flow starts at once.
                    setWallpaper(selectedPosition);
                }
                break;
            // Group 2 is consumed without any action.
            case 2:
                break;
            case 3:
                /**
                 *  Share.
                 */
                if (!shareEnabled) {
                    break;
                }
                Intent shareIntent = null;
                Uri uri = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    String path = assetPath(position);
                    if (path != "") {
                        // The content Uri joins the provider authority and the asset path, so the
                        // shared image comes from the app's assets without an exported copy and
                        // without the storage permission.
                        uri = Uri.parse("content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/" + path);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);
        // -1 marks an unresolved theme, so ThemeResolver runs only when no theme id is set yet.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Photogallery_1583952671_67ed4e00cb_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            /**
             *  Determine thumbnail position and size.
             */
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // For a 1080x1920 display: min(360, 640) gives 360, 1080/360 gives 3 columns and the
            // size stays 360. For 1920x1080: min(640, 360) gives 360, 1920/360 is 5 against 5.33,
            // so columns rounds up to 6 and the size becomes 320.
            thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3);
            columns = display.getWidth() / thumbnailSize;
            // Integer division truncates, so this rounds the column count up whenever the width is
            // not an exact multiple of the first size.
            if (columns < (double) display.getWidth() / thumbnailSize) {
                columns++;
            }
            // Recomputed from the final column count so that the columns together fill the display
            // width.
            thumbnailSize = display.getWidth() / columns;
            // use this setting to improve performance if you know that changes
            // in content do not change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
                case 0:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columns);
                    break;
                default:
                    // use a linear layout manager
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            // specify an adapter
            adapter = new GalleryAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // The spacing decoration applies only to the grid layout.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(adapter);
        }
        // The ad is loaded here and again in onDelayedAdLoad, both times into the contentAdLayout
        // view.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // Only a granted first result resumes the stored wallpaper action; a denial drops
                // it without a message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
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

    @Override
    protected void setContentView() {
        // The layout supplies the R.id.recycler view that onCreate looks up; onCreate skips all
        // grid setup when that view is absent.
        setContentView(R.layout.photo_index_main);
    }
}
