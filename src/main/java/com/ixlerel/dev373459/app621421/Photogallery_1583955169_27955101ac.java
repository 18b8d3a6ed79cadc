/*
 * Shows a scrollable grid of photo thumbnails read from app assets and lets the user open a photo,
 * share it or set it as wallpaper. PhotoAdapter builds thumbnail paths from one string array and
 * reports taps back to the activity through IntValueListener, which then launches a detail
 * activity with the tapped position. Long-press menu items carry that position as their item id,
 * so onContextItemSelected can route them by group id. Setting a wallpaper first checks the
 * storage permission, keeping the position in pendingItemId until the result arrives, then either
 * streams the asset to WallpaperManager or copies it into the public Pictures folder, indexes it
 * in MediaStore and offers it to other apps. The wallpaperPending flag, shared with a registered
 * broadcast receiver, decides whether the next wallpaper-changed broadcast shows a success toast.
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
 * Activity hosting the photo grid; it is its own IntValueListener, so thumbnail taps come back to
 * onValueChanged.
 */
public class Photogallery_1583955169_27955101ac extends AndromoActivity implements IntValueListener
{
	/**
	 * @param position index into the photo files array
	 * @return asset path of the photo, or an empty string if the entry is empty.
	 */
	private String getPhotoAssetPath(final int position)
	{	
		String photoAssetPath = "";

		final String[] photoFiles 
			= getResources().getStringArray(R.array.Photogallery_1583955169_27955101ac_photo_files);

		if (!photoFiles[position].equals("")) {
			photoAssetPath = "Photogallery_1583955169_27955101ac/gallery_4/" + photoFiles[position];
			return(photoAssetPath);
		}

		return(photoAssetPath);
 	}
	
	private int selectedIndex = -1;

	/**
	 * Loads the detail activity class by name and opens it at the tapped position; if the class
	 * cannot be found, the exception is swallowed and nothing opens.
	 */
	@Override
	public final void onValueChanged(final int position) 
	{	
		try {

			final Class<?> clazz 
				= Class.forName("com.ixlerel.dev373459.app621421.Photogallery_1583955169_27955101ac_Content");
			
	        final Intent intent = new Intent(this,clazz);
	        // CLEAR_TOP removes any activities above an existing instance of the detail activity
	        // in the task instead of stacking another copy.
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // The detail activity must read the position under this exact "index_position" key.
	        intent.putExtra("index_position", position);  
	        ActivityLauncher.launch(this, intent);
			
		} catch (ClassNotFoundException e) {

			
		}
    }

    /**
     * Static adapter, so it holds no reference to the activity except the listener passed in; each
     * item is one square thumbnail.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
		private ImageLoader imageCache = null;

        private final LayoutInflater inflater;


		/**
		 * Holds the thumbnail view and turns clicks and long-presses into positions; it reads the
		 * outer class's static flags, which is possible only because those flags are static.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, 
        	View.OnCreateContextMenuListener
        {
        	ImageView thumbnail = null;

			private IntValueListener listener;

            public PhotoViewHolder(final View view, final int thumbnailSize, final IntValueListener valListener) 
            {
                super(view);
				
				this.listener = valListener;

                view.setOnClickListener(this);

                // The context menu is registered only when at least one of its two entries would
                // be shown, so long-press does nothing when both features are off.
                if (wallpaperEnabled || shareEnabled) {
                	view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if(thumbnail!=null) {
					// Square layout params make every thumbnail exactly thumbnailSize pixels on
					// each side, the column width computed in onCreate.
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
					thumbnail.setLayoutParams(params);
				}
            }

            @Override
            public final void onClick(final View v) 
            {
            	if (listener != null) {
	            	final int position = getAdapterPosition();
					listener.onValueChanged(position);
            	}
            }

            @Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, 
				final ContextMenu.ContextMenuInfo menuInfo) 
			{	
				final int position = getAdapterPosition();

	        	menu.setHeaderTitle(R.string.photo_context_menu_title);

	        	if (wallpaperEnabled) {
					// The adapter position is stored as the menu item id; onContextItemSelected
					// reads it back as the photo index and uses the group id to tell the actions
					// apart.
					menu.add(WALLPAPER_MENU_GROUP_ID, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					menu.add(SHARE_MENU_GROUP_ID, position, 0, R.string.photo_context_menu_share);
				}
	        }
        }

        /**
         * Thumbnails come from the photo_index_files array, while wallpaper and share use
         * photo_files through getPhotoAssetPath; both are indexed by the same position.
         */
        int fileArrayResId = R.array.Photogallery_1583955169_27955101ac_photo_index_files;

        String[] photoNames;

        Resources resources;

        private int thumbnailSize;

		private IntValueListener clickListener;

        public PhotoAdapter(final Context context, final int thumbnailSize, final IntValueListener valListener) 
        {
            inflater = LayoutInflater.from(context);	
            imageCache = ImageLoader.getInstance(context);		
            resources = context.getResources();
            // The name list is read once here, so getItemCount and onBindViewHolder see a fixed
            // list for the adapter's lifetime.
            photoNames = resources.getStringArray(fileArrayResId);
            
            this.thumbnailSize = thumbnailSize;

            this.clickListener = valListener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) 
        {
        	// Inflating with attachToRoot false gives the view the parent's layout params while
        	// letting RecyclerView attach it itself.
        	final View itemView = LayoutInflater.from(parent.getContext())
        		.inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView,thumbnailSize,clickListener);
        }
        

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) 
        {
        	PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

        	if (photoHolder!=null && photoHolder.thumbnail!=null) {

	        	final String assetPath = "Photogallery_1583955169_27955101ac/gallery_4/" + photoNames[position];	

	        	final ImageLoadCallback callback =
					new ImageLoadCallback(photoHolder.thumbnail,assetPath);
	        
				// The tag is set to the path before loading and cleared only when a drawable comes
				// back at once, so a view still tagged with a path is one whose image was not
				// returned synchronously and was left to the callback.
				photoHolder.thumbnail.setTag(assetPath);
				final BitmapDrawable bmp = imageCache.loadDrawable(assetPath, callback);
	            
				if (bmp != null) {

					photoHolder.thumbnail.setImageDrawable(bmp);
					photoHolder.thumbnail.setTag(null);
				}	
			}
        }

        @Override
        public final int getItemCount() 
        {
            return photoNames.length;
        }   
    }


	protected RecyclerView recyclerView;
    
	protected RecyclerView.LayoutManager layoutManager;
    
	PhotoAdapter adapter;

	int permissionRequestCode;

	int themeId = -1;
	
	/**
	 * Runs on every wallpaper-changed broadcast, but only shows the success toast when this
	 * activity had started a wallpaper change.
	 */
	final class WallpaperReceiver extends BroadcastReceiver 
	{
        @Override
        public final void onReceive(final Context context, final Intent intent) 
		{	
        	// Wallpaper set confirmation...
        	if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
        }
    }

	/**
	 * Evaluated once when the class loads; the view holder, the context menu and both wallpaper
	 * methods all read this flag.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private static boolean shareEnabled = true;

	/**
	 * Group ids of the context menu entries; onContextItemSelected switches on them.
	 */
	private static final int WALLPAPER_MENU_GROUP_ID = 1;
	private static final int SHARE_MENU_GROUP_ID = 3;

	/**
	 * Set just before a wallpaper stream is applied and cleared by the receiver or on failure, so
	 * only changes started here produce the toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Picks the wallpaper route: on old platform versions without the chooser, the asset stream
	 * goes straight to WallpaperManager; everywhere else the chooser-based setImageAsWallpaper is
	 * used.
	 */
	private void setAsWallpaper(final int position)
	{
		if (!wallpaperEnabled) {
			return;
		}

		if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.useChooser()) {

			String photoAssetPath = getPhotoAssetPath(position);

			if (!photoAssetPath.equals("")) {

				try {
					
					// Raised before setStream so the wallpaper-changed broadcast that follows is
					// matched to this request.
					wallpaperPending = true;
				
					InputStream inputStream = getResources().getAssets().open(photoAssetPath);
					
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(inputStream);
					} finally {
						inputStream.close();
					}
					
					getActivityTitleForAnalytics();
					
				} catch (IOException e) {
					
                    // Reset on failure so a later, unrelated wallpaper change does not show the
                    // success toast.
                    wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}	
			}
			
		} else {
			setImageAsWallpaper(position);
		}
	}

	private Uri copyAssetToMediaFile(final int position, final boolean fileForWallpaper)
	{
		String photoAssetPath = getPhotoAssetPath(position);

    	if(!photoAssetPath.equals("")){

	    	final Uri photoAssetUri = Uri.parse(photoAssetPath);

	    	if (photoAssetUri != null) {

				final String fileNameWithExtension
					= photoAssetUri.getLastPathSegment();

				// The extension keeps its dot, so "cat.png" gives ".png".
				String extension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));

				String fileNameWithoutExtension;

				// Wallpaper copies are all based on the name "wallpaper", so "cat.png" is saved as
				// "wallpaper.png", or "wallpaper1.png" if that is taken.
				if (fileForWallpaper) {

					if (fileNameWithExtension != null && !"".equals(fileNameWithExtension)) {

						fileNameWithoutExtension = "wallpaper";

						extension = fileNameWithExtension.substring(fileNameWithExtension.lastIndexOf("."));

					} else {

						fileNameWithoutExtension = "wallpaper";

						extension = ".jpg";
					}

				} else {

					if (fileNameWithExtension != null && !"".equals(fileNameWithExtension)) {

						fileNameWithoutExtension = fileNameWithExtension;

					} else {

						fileNameWithoutExtension = "image";

						extension = ".jpg";
					}
				}

				// use standard ("Public") photos directory
				File imageDir;
				
				// Both branches point at the same Pictures subfolder; the older one builds the
				// path from the external storage root by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

					imageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), 
						File.separator + "Muslim Quotes");

				} else {

					imageDir = new File(Environment.getExternalStorageDirectory() 
						+ File.separator + "Pictures" + File.separator + "Muslim Quotes");
				}

				// The folder is created if it is absent, so buildUniqueFileUrl and the copy have a
				// real directory to work in.
				if (!imageDir.exists()) {
					imageDir.mkdirs();
				}

				final String dirPath = imageDir.getAbsolutePath();

				String fileUrl = null;

				if (dirPath != null) {

					fileUrl = buildUniqueFileUrl(dirPath, fileNameWithoutExtension, extension);
				}

				File outputFile = null;

				Uri outputFileUri = null;

				if (fileUrl != null) {

					outputFileUri = Uri.parse(fileUrl);

					if (outputFileUri != null) {

						outputFile = new File(outputFileUri.getPath());
					}
				}

				if (outputFile != null) {
					
					AssetFileDescriptor inputAfd = null;
					
					try {

						// Copy the image
						inputAfd = getResources().getAssets().openFd(photoAssetPath);

						copyDescriptorToFile(inputAfd, outputFile);

						// The scan broadcast lets gallery apps index the new file.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputFileUri));
						
					} catch (IOException e) {

						e.printStackTrace();
						// A partially written copy is deleted when the copy fails.
						outputFile.delete();
					}
				}

	    		return outputFileUri;
	    	}
    	}

    	return null;
	}

	private static Uri findOrInsertMediaUri(Context context, File file)
	{
		// Look up the media store uri of the file by its path; if it is not indexed yet
		// but the file exists, insert a new media store entry for it.
	    final String path = file.getAbsolutePath();
	    Cursor cursor = context.getContentResolver().query(
	            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
	            new String[] { MediaStore.Images.Media._ID },
	            MediaStore.Images.Media.DATA + "=? ",
	            new String[] { path }, null);
	    // The cursor is closed on both branches before returning.
	    if (cursor != null && cursor.moveToFirst()) {
	        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
	        cursor.close();
	        return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
	    } else {
	        if (cursor != null) cursor.close();
	       	if (file.exists()) {
	            ContentValues values = new ContentValues();
	            values.put(MediaStore.Images.Media.DATA, path);
	            return context.getContentResolver().insert(
	                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	        } else {
	            return null;
	        }
	    }
	}

	private static String buildUniqueFileUrl(String dirPath, String baseName, String extension)
	{
		String filePrefix = "file://";
		String desiredName = baseName + extension;
		File file = new File(dirPath, desiredName);

		int fileIndex = 0;

		while (file.exists()) {

			fileIndex++;

			desiredName = baseName + (fileIndex) + extension;

			file = new File(dirPath, desiredName);
		}

		String prefixDirPath = filePrefix + dirPath;

		return prefixDirPath + File.separator + desiredName;
	}

	/**
	 * Streams the asset descriptor's bytes into outputFile in 8192-byte chunks; any IOException is
	 * logged and rethrown, so the caller can delete the partial file.
	 */
	private static void copyDescriptorToFile(AssetFileDescriptor afd, File outputFile) throws IOException
	{
		InputStream fis = null;

		OutputStream fos = null;

		try {

	       	byte[] buffer = new byte[8192];

	        fis = new BufferedInputStream(afd.createInputStream());

	        fos = new BufferedOutputStream(new FileOutputStream(outputFile));

	        int readCount;

	        while ((readCount = fis.read(buffer)) != -1) {
	            fos.write(buffer, 0, readCount);
	        }

	    } catch (IOException e) {

	        e.printStackTrace();

	        throw e;

	    } finally {

	        // Both streams are closed whether or not the copy succeeded, and closing the buffered
	        // output stream also flushes its last buffered bytes to disk.
	        try {

	        	if (fis != null) {
	        		fis.close();
	        	}

	        	if (fos != null) {
	        		fos.close();
	        	}	

	        } catch (IOException e) {

	            e.printStackTrace();

	            throw e;
	        }
	    }
	}

	/**
	 * Copies the asset to a public file, gets its MediaStore uri and offers it through a "set as"
	 * chooser; if no activity can take the chooser, it falls back to the helper or to streaming
	 * the asset into WallpaperManager directly.
	 */
	private void setImageAsWallpaper(final int position)
	{
		if (!wallpaperEnabled) {
			return;
		}

		String photoAssetPath = getPhotoAssetPath(position);

		if (!photoAssetPath.equals("")) {

			// Copy the photo asset to the public Pictures directory and get the copy's file uri.
			final Uri copiedFileUri = copyAssetToMediaFile(position, wallpaperEnabled);
			
			final Uri imageUri = findOrInsertMediaUri(this, new File(copiedFileUri.getPath()));

			if (imageUri != null) {

		        final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

		        // Explicitly set the MIME type so that apps handling images are offered in the chooser.
				intent.setDataAndType(imageUri, "image/*");

		        // The "mimeType" extra repeats the type for receivers that read it from the
		        // extras.
		        intent.putExtra("mimeType", "image/*");
		        
		        // Grant the receiving app access to the image uri.
		        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		        // Both read and write grants are put on the inner intent so the chosen app can
		        // open the image uri.
		        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		        
		        final String chooserTitle = getString(R.string.set_as_chooser_title);
		        
				final Intent chooserIntent = Intent.createChooser(intent, chooserTitle);

				// NEW_TASK makes the chooser start in a new task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				
				getActivityTitleForAnalytics();
				
		        try {

		        	startActivity(chooserIntent);

		        } catch (ActivityNotFoundException e) {

		        	// Handle the fail situation...

		        	if ( WallpaperHelper.hasFallback() ) {

						// When the helper reports a fallback, it takes over and the direct
						// WallpaperManager path below is not used.
						WallpaperHelper.showFallback(this);

					} else {

						try {

							if (!photoAssetPath.equals("")) {

								try {

                                    // Same order as in setAsWallpaper: raise the flag before the
                                    // stream is applied, and clear it if that fails.
                                    wallpaperPending = true;

                                    InputStream inputStream = getResources().getAssets().open(photoAssetPath);

                                    WallpaperManager manager = WallpaperManager.getInstance(this);
									try {
										manager.setStream(inputStream);
									} finally {
										inputStream.close();
									}

									getActivityTitleForAnalytics();

								} catch (IOException err) {

                                    wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}

						} catch (NullPointerException _e) {

						}
					}
		        }				
			}
		}
	}

	/**
	 * Pixel size of each square thumbnail, computed in onCreate from the display and passed to the
	 * adapter.
	 */
	private int thumbnailSize = 0;

	private int columnCount = 0;

	/** 0 for list, 1 for grid; */
	private int layoutType = 1;

	/**
	 * Registers the wallpaper receiver, sizes and lays out the thumbnail grid from the display
	 * dimensions, attaches the adapter and starts loading the ad.
	 */
	@Override
    public void onCreate(final Bundle savedInstanceState)
    {  
    	super.onCreate(savedInstanceState);

    	// Listen for "Wallpaper changed" system event
		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);

		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// themeId starts at -1, so the theme is resolved once for each new instance.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Photogallery_1583955169_27955101ac_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        	// Portrait 1080x1920 gives min(360, 640) = 360 and 1080/360 = 3 columns; landscape
        	// 1920x1080 gives 360, and 1920/360 = 5 is rounded up below to 6.
        	thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

			columnCount = display.getWidth() / thumbnailSize;

			// Rounds the integer division up whenever it dropped a remainder, so the columns cover
			// the full width (5 < 5.33 becomes 6).
			if (columnCount < (double) display.getWidth() / thumbnailSize) {
				columnCount = columnCount + 1;
			}

			// The size is recomputed from the final column count, so 1920/6 = 320 and the columns
			// fill the width exactly up to integer rounding.
			thumbnailSize = display.getWidth() / columnCount;

			// The RecyclerView's size does not depend on the adapter's content
			recyclerView.setHasFixedSize(true);

			// layoutType is 1 unless changed, so the grid manager with columnCount columns is
			// used; any other value falls back to a list.
			switch (layoutType) {

				case /*list*/ 0:

					layoutManager = new LinearLayoutManager(this);

					break;

				case /*grid*/ 1:

					layoutManager = new GridLayoutManager(this, columnCount);

					break;

				default: layoutManager = new LinearLayoutManager(this);
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this,thumbnailSize,this);

			if (layoutType == 1) {
				// Spacing is added only for the grid layout.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);	
    	}

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);

		// The ad is loaded into the content ad layout once here; onDelayedAdLoad repeats the same
		// call.
		AdLoader.loadAd( this, adLayout );

    };
   
    @Override
    public void onStart() 
    {
        super.onStart();

    }

    @Override
    public void onResume() 
    {
    	super.onResume();

    }

	/**
	 * Finishes the wallpaper action that was waiting on the storage permission; other request
	 * codes go to the base class.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
		final String permissions[], final int[] grantResults)
	{
		// 2 is the code set in onContextItemSelected before requesting permission; if the
		// permission is denied, the pending action is dropped.
		if (requestCode == 2) { // write external storage permission...

			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setAsWallpaper(pendingItemId);
			}

			return;

		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Photo position saved when the wallpaper entry is picked, so it is still known after the
	 * asynchronous permission result.
	 */
	private int pendingItemId;
    
    /**
     * Dispatches context menu picks by group id, using the item id as the photo position.
     */
    @Override
    public boolean onContextItemSelected(final MenuItem item) 
	{
        final int itemId = item.getItemId();

       	// NO_POSITION items carry no photo index, so they go to the base class.
       	if (itemId == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
        	
            case WALLPAPER_MENU_GROUP_ID:

            	if (wallpaperEnabled) {

	               	// The request code and position are stored before any request is made, so the
	               	// dialog and onRequestPermissionsResult can read them later.
	               	permissionRequestCode = 2;
	               	pendingItemId = itemId;

					// Handle Marshmallow WRITE_EXTERNAL_STORAGE permission (saving available photos to standard Public Directory)...
					if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

						// Contextual permission check...
						boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
							android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

						if (showRationale) {

							String msg
									= getString(R.string.file_save_permission_request);
							// One listener serves both dialog buttons; only the positive button
							// starts the permission request.
							DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1583955169_27955101ac.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
									}
								}
							};

							new AlertDialog.Builder(this)
									.setMessage(msg)
									.setPositiveButton(android.R.string.ok, positiveListener)
									.setNegativeButton(android.R.string.cancel, positiveListener)
									.create()
									.show();

						} else {

							ActivityCompat.requestPermissions(this,
								new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}

					} else {
						// Permission is already held, so the wallpaper is set immediately.
						setAsWallpaper(pendingItemId);
					}

               	}

            	return true;

            // Group 2 is consumed without any action.
            case 2:

            	return true;

			case SHARE_MENU_GROUP_ID:

				if (shareEnabled) {

					Intent shareIntent = shareEnabled ? new Intent(Intent.ACTION_SEND) : null;

					if (shareEnabled) {

						// Shared content is a JPEG image
						shareIntent.setType("image/jpeg");

						final String photoAssetPath = getPhotoAssetPath(itemId);

						if (!photoAssetPath.equals("")) {

							// The share uri points the content provider authority at the asset
							// path, so no copy to storage is needed.
							Uri previewPhotoUri = Uri.parse(
									"content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/" + photoAssetPath);

							shareIntent.putExtra(Intent.EXTRA_STREAM, previewPhotoUri);

							final String sendIntentMessage = getString(R.string.share_using);

							// The chooser replaces the send intent; an empty asset entry leaves
							// shareIntent null, and nothing is started.
							shareIntent = Intent.createChooser(shareIntent, sendIntentMessage);

						} else {
							shareIntent = null;
						}
					}

					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}

				return true;
            
            default: return super.onContextItemSelected(item);	
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) 
    {

        return super.onCreateOptionsMenu(menu);
    }
    
    /**
     * Only the default case exists, so every options item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) 
    {
        final int itemId = item.getItemId();
        
        switch(itemId)
        {
        
        default: return super.onOptionsItemSelected(item);
		}
    }

    @Override
    public void onPause() 
    {
        super.onPause();
 
    }

    @Override
    public void onStop() 
    {
        super.onStop();

    }

    @Override
    public void onDestroy() 
    {
        // Matches the registerReceiver call in onCreate.
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);

    }

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Loads the ad into the same content layout used in onCreate.
	 */
	@Override
	public void onDelayedAdLoad() {

		super.onDelayedAdLoad();

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd( this, adLayout );
	}

	/**
	 * Supplies the layout that onCreate searches for the recycler and ad views.
	 */
	@Override
	protected void setContentView() {

		setContentView(R.layout.photo_index_main);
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
	protected String getActivityTypeForAnalytics() {

		return "Photo Index";
	}

	/**
	 * Title used to label this screen for analytics, read from the same string resource as the
	 * toolbar title.
	 */
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1583955169_27955101ac_activity_title);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	/**
	 * Asks the shared static checker, passing the "material" argument, whether a parent screen can
	 * be reached.
	 */
	@Override
	protected boolean isParentReachable() {

		return parentChecker.isReachable(this, "material");
	}

	/**
	 * The parent class names come from the activity_000_classes string array.
	 */
	@Override
	public String[] getParentClassNamesArray() {

		return getResources().getStringArray(R.array.activity_000_classes);
	}

	/**
	 * A single static checker serves every instance of this activity.
	 */
	private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();
	
}
