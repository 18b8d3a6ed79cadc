/*
 * Shows a grid of bundled photo thumbnails, opens a detail screen when one is tapped, and offers
 * context-menu actions to set a photo as wallpaper or to share it. onCreate sizes square cells
 * from the display and gives them to ThumbnailAdapter, whose view holders report taps through
 * onValueChanged and build the context menu with the adapter position as the item id.
 * onContextItemSelected reads that id back, checks the storage write permission (keeping
 * pendingRequestCode and pendingPosition for onRequestPermissionsResult), and then setAsWallpaper
 * either writes the asset to WallpaperManager directly or exports it to shared pictures storage
 * and opens a chooser. The wallpaperPending flag links a direct write to WallpaperChangeReceiver,
 * which is registered in onCreate and unregistered in onDestroy.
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
import android.content.res.AssetManager;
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

public class Photogallery_1583978992_a36de76e84 extends AndromoActivity implements IntValueListener
{
	protected RecyclerView recyclerView;

	protected RecyclerView.LayoutManager layoutManager;

	ThumbnailAdapter adapter;

	/**
	 * -1 means no theme has been resolved yet; onCreate resolves it only while it is still -1.
	 */
	int themeId = -1;

	/**
	 * Set to 2 before asking for the permission; the rationale dialog listener reads it later, and
	 * onRequestPermissionsResult handles code 2.
	 */
	int pendingRequestCode;

	/**
	 * Computed once when the class loads; the nested view holders read it too, so it gates both
	 * menu creation and the wallpaper actions.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();

	private static boolean shareEnabled = true;

	private static AndromoActivity.ParentReachabilityChecker navigationHelper = new AndromoActivity.ParentReachabilityChecker();

	private int selectedPosition = -1;

	/**
	 * Keeps the photo chosen from the context menu across the asynchronous permission request, so
	 * onRequestPermissionsResult can act on the same photo.
	 */
	private int pendingPosition;

	/**
	 * True while this activity is writing a wallpaper through WallpaperManager; cleared on
	 * IOException or by WallpaperChangeReceiver once the system reports the change.
	 */
	private boolean wallpaperPending = false;

	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

	/**
	 * Side in pixels of each square grid cell, fixed in onCreate and passed to the adapter.
	 */
	private int itemWidth = 0;

	private int columnCount = 0;

	/**
	 * Chooses the layout manager and whether grid spacing is added in onCreate.
	 */
	private int layoutType = 1;

	/**
	 * Binds one square thumbnail for each entry of the photo index string array, so the item count
	 * equals that array's length.
	 */
	public static final class ThumbnailAdapter 
		extends RecyclerView.Adapter
	{
		int photoIndexArrayId = R.array.Photogallery_1583978992_a36de76e84_photo_index_files;

		/**
		 * File names read once in the constructor; an adapter position indexes straight into this
		 * array.
		 */
		String[] photoFiles;
		private IntValueListener clickListener;

		private final LayoutInflater inflater;

		private int itemWidth;

		private ImageLoader imageLoader = null;

		Resources resources;

		/**
		 * Reports taps to the listener and, when wallpaper or share is enabled, builds the
		 * long-press menu for its photo.
		 */
		public static final class ThumbnailViewHolder
			extends RecyclerView.ViewHolder 
			implements View.OnClickListener,
				View.OnCreateContextMenuListener 
		{
			ImageView thumbnail = null;
			private IntValueListener clickListener;

			public ThumbnailViewHolder(final View itemView, final int width, final IntValueListener listener)
			{
				super(itemView);

				this.clickListener = listener;

				itemView.setOnClickListener(this);

				// The menu listener is attached only when at least one action exists, so a long
				// press never opens a menu with no entries.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Width is used for both sides, which makes every thumbnail square.
					final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(final View v)
			{
				if (clickListener != null)
				{
					// The current adapter position is passed on unchanged; in this activity the
					// listener is onValueChanged, which opens the detail screen.
					final int position = getAdapterPosition();
					clickListener.onValueChanged(position);
				}
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id, and onContextItemSelected reads it back
				// with getItemId; the group id picks the action, 1 for wallpaper and 3 for share.
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled)
				{
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		public ThumbnailAdapter(final Context context, final int width, final IntValueListener listener)
		{
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			// The names are read once here, so getItemCount and onBindViewHolder see the same
			// array for the adapter's lifetime.
			photoFiles = resources.getStringArray(photoIndexArrayId);

			itemWidth = width;
			clickListener = listener;
		}

		// Create new views (invoked by the layout manager)
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
		{
			// attachToRoot is false because the RecyclerView attaches the row itself.
			final View v = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.index_grid_entry, parent, false);

			return new ThumbnailViewHolder(v, itemWidth, clickListener);
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position)
		{
			final ThumbnailViewHolder viewHolder = (ThumbnailViewHolder) holder;

			if (viewHolder != null)
			{
				if (viewHolder.thumbnail != null)
				{
					// Thumbnails come from the index array, while the wallpaper and share actions
					// resolve the same position through getPhotoPath and the photo_files array.
					final String path = "Photogallery_1583978992_a36de76e84/gallery_5/" + photoFiles[position];
					final ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, path);
					// The tag holds the requested path while the image may still be loading, and
					// it is cleared below once a drawable has been returned directly.
					viewHolder.thumbnail.setTag(path);

           			// A non-null result is shown at once; otherwise the view is left to the
           			// callback built with this view and path.
           			final BitmapDrawable drawable = imageLoader.loadDrawable(path, callback);
           			if (drawable != null)
					{
	            		viewHolder.thumbnail.setImageDrawable(drawable);
	            		viewHolder.thumbnail.setTag(null);
					}
				}
			}
		}

		@Override
		public final int getItemCount()
		{
			return photoFiles.length;
		}
	}

	/**
	 * Opens the detail screen for the tapped position, passed as "index_position". The class is
	 * looked up by name, and a ClassNotFoundException is swallowed, so the tap then does nothing.
	 * CLEAR_TOP brings an existing instance of that screen in the task to the top instead of
	 * stacking another one.
	 */
	@Override
	public final void onValueChanged(final int value)
	{
		try
		{
			final Class<?> contentActivityClass = Class.forName("com.ixlerel.dev373459.app621421.Photogallery_1583978992_a36de76e84_Content");
			final Intent intent = new Intent(this, contentActivityClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", value);
			ActivityLauncher.launch(this, intent);
		}
		catch (final ClassNotFoundException e)
		{
		}
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
 
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, intentFilter);

        if (themeId == -1)
        {
            themeId = ThemeResolver.resolve(this);
        }

		setToolbarTitle(R.string.Photogallery_1583978992_a36de76e84_activity_title);

		recyclerView = this.findViewById(R.id.recycler);
		if (recyclerView != null)
		{
			final Display display = ((WindowManager)this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			final int index_column_width = 3;
			// Cell side is a third of the shorter screen edge, and the column count is rounded up
			// so the grid always fills the width. On 1920x1080, min(640, 360) is 360, and 1920/360
			// is 5.33, so there are 6 columns. On 1080x1920 it is 360 and exactly
			// 3 columns.
			itemWidth = Math.min(display.getWidth() / index_column_width, display.getHeight() / index_column_width);
			columnCount = display.getWidth() / itemWidth;
			if (columnCount < (double)display.getWidth() / itemWidth)
			{
				columnCount++;
			}

			// After rounding the column count up, the cell width is recomputed so the columns fill
			// the width exactly. For example, 1920 wide with 6 columns gives 320 pixels per cell.
			itemWidth = display.getWidth() / columnCount;

			// The adapter's content never changes the RecyclerView's own size, so layout passes
			// can skip measuring it again.
			recyclerView.setHasFixedSize(true);

			// 0 = list, 1 = grid
			switch (layoutType) 
			{
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// specify an adapter
			adapter = new ThumbnailAdapter(this, itemWidth, this);

			if (layoutType == 1) 
			{
				// Spacing of 4 is added only in grid mode, where cells sit side by side.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			}

			recyclerView.setAdapter(adapter);
		}

        // The same ad load is repeated from onDelayedAdLoad.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTypeForAnalytics() 
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1583978992_a36de76e84_activity_title);
	}
 
 	@Override
	public boolean onCreateOptionsMenu(final Menu menu)
	{
    	return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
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

    /**
     * Class names of the screens this one can navigate up to, read from a resource array.
     */
    @Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	protected boolean isParentReachable()
	{
		// Delegates to the shared static checker with the "material" style key.
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	private Uri copyPhotoToPictures(final int position, final boolean isWallpaper)
	{
		final String photoPath = getPhotoPath(position);
		Uri result = null;
		File outFile = null;

		if (photoPath != "")
		{
			final Uri fromUri = Uri.parse(photoPath);
            if (fromUri != null)
            {
            	String lastPathSegment = fromUri.getLastPathSegment();
            	// The extension includes its leading dot, e.g. ".jpg", and findUniqueFilePath
            	// appends it directly.
            	String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));

            	if (isWallpaper)
            	{
            		if ((lastPathSegment == null) || ("".equals(lastPathSegment)))
            		{
            			lastPathSegment = "wallpaper";
            			extension = ".jpg";
            		}
            		else
            		{
            			extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
            			lastPathSegment = "wallpaper";
            		}
            	}
            	else
            	{
            		if ((lastPathSegment == null) || ("".equals(lastPathSegment)))
            		{
            			lastPathSegment = "image";
            			extension = ".jpg";
            		}
            	}

            	final File picturesPath;

				// Before FROYO the public pictures directory call is unavailable, so the path is
				// built by hand under external storage.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO)
				{
					picturesPath = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");
				}
				else
				{
					picturesPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
				}

				// mkdirs creates any missing parent folders, so the copy has a place to go on
				// first use.
				if (!picturesPath.exists())
            	{
            		picturesPath.mkdirs();
            	}
            	String uniqueFilePath = picturesPath.getAbsolutePath();

            	if (uniqueFilePath != null)
            	{
            		uniqueFilePath = (findUniqueFilePath(uniqueFilePath, lastPathSegment, extension));
            	}

            	result = uniqueFilePath != null ? Uri.parse(uniqueFilePath) : null;
            	if (result != null)
            	{
        			outFile = new File(result.getPath());
        		}

				if (outFile != null)
            	{
					try
					{
	    				final AssetFileDescriptor afd = getResources().getAssets().openFd(photoPath);

	    				copyAssetToFile(afd, outFile);

						// The scan broadcast makes the new file visible to gallery apps.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result));
					}
					catch (final IOException e)
					{
						e.printStackTrace();
						outFile.delete();
					}
				}
			}
		}
		
		return result;
	}

	/**
	 * Returns a MediaStore content Uri for a file path. An existing row whose DATA column matches
	 * the path is reused by appending its _ID to the images Uri; otherwise a new row is inserted,
	 * but only if the file exists. It returns null when neither happens. The cursor is closed on
	 * both branches.
	 */
	private static Uri insertIntoMediaStore(final Context context, final File newImage)
	{
		Uri result = null;

		final String newImagePath = newImage.getAbsolutePath();
		final ContentResolver resolver = context.getContentResolver();
		final Cursor c = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { newImagePath },
				null);

		if (c != null && c.moveToFirst())
		{
			final int imageId = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
			result = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
			c.close();
		}
		else
		{
			if (c != null)
			{
				c.close();
			}
			if (newImage.exists())
			{ 
				final ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, newImagePath);

				result = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}

		return result;
	}

	/**
	 * Copies the contents of an asset file given by a file descriptor to the opened file.
	 * 
	 * @param assetFd the file descriptor opened for the asset file.
	 * @param outputFile the output file to copy the asset to.
	 * @throws IOException if the operation fails.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor assetFd, final File outputFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			final byte[] buf = new byte[8192];
			is = new BufferedInputStream(assetFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(outputFile));

			int len;
			while ((len = is.read(buf)) != -1)
			{
				os.write(buf, 0, len);
			}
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
				if (is != null)
				{
					is.close();
				}
				
				if (os != null)
				{
					os.close();
				}
			}
			catch (final IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	private static String findUniqueFilePath(final String parent, final String defaultName, final String extension)
	{
		int fileCount = 0;
		String filename = defaultName + extension;

		// Search for name.ext, name1.ext, name2.ext, etc, until we
		// find one that's not in use.
		File file = new File(parent, filename);
		while (file.exists())
		{
			fileCount++;
			filename = defaultName + fileCount + extension;
			file = new File(parent, filename);
		}

		return "file://" + parent + File.separator + filename;
	}

	/**
	 * Looks the position up in the photo_files array, so it must be within that array's bounds. An
	 * empty entry yields an empty string, which every caller treats as "no photo"; otherwise the
	 * result is the path relative to the assets root.
	 */
	private String getPhotoPath(final int position)
	{
		String path = "";
		final String[] photoList = getResources().getStringArray(R.array.Photogallery_1583978992_a36de76e84_photo_files);
		if (!"".equals(photoList[position])) 
		{
			path = "Photogallery_1583978992_a36de76e84/gallery_5/" + photoList[position];
		}
		return path;
	}

	/**
	 * The direct WallpaperManager write is used only when wallpaper is enabled, the SDK is below
	 * GINGERBREAD and WallpaperHelper does not ask for a chooser. Every other case goes to
	 * setWallpaperWithChooser.
	 */
	private void setAsWallpaper(final int position)
	{
		if ((wallpaperEnabled) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.useChooser()))
		{
			final String photoPath = getPhotoPath(position);
			if (photoPath != "")
			{
				try
				{
					final AssetManager am = this.getResources().getAssets();
					// Set before the write so that a change broadcast arriving during or after
					// setStream is credited to this action.
					wallpaperPending = true;
		            final InputStream is = am.open(photoPath);
		            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
					try
					{
						wallpaperManager.setStream(is);
					}
					finally
					{
						is.close();
					}

					getActivityTitleForAnalytics();
				}
				catch (final IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else
		{
			setWallpaperWithChooser(position);
		}
	}

	/**
	 * Exports the photo to shared storage, registers it with the MediaStore to get a content Uri,
	 * and offers it through an ACTION_ATTACH_DATA chooser with read and write grants. If no
	 * activity can handle the chooser, WallpaperHelper's fallback is shown when it has one;
	 * otherwise the asset is written through WallpaperManager as in setAsWallpaper.
	 */
	private void setWallpaperWithChooser(final int position)
	{
		if (wallpaperEnabled)
		{
			final String photoPath = getPhotoPath(position);
			if (photoPath != "")
			{
				// wallpaperEnabled is true inside this branch, so the export is named "wallpaper".
				final Uri exportedUri = copyPhotoToPictures(position, wallpaperEnabled);

				final File f = new File(exportedUri.getPath());
           		final Uri imagePathUri = insertIntoMediaStore(this, f);

           		if (imagePathUri != null)
           		{
					final Intent wallpaperChooserIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					wallpaperChooserIntent.setDataAndType(imagePathUri, "image/*");
					wallpaperChooserIntent.putExtra("mimeType", "image/*");
					wallpaperChooserIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooser = Intent.createChooser(wallpaperChooserIntent, getString(R.string.set_as_chooser_title));
					// NEW_TASK lets the chooser start outside this activity's task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try
					{
						startActivity(chooser);
					}
					catch (final ActivityNotFoundException e)
					{
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.showFallback(this);
						}
						else
						{
							try
							{
								if (photoPath != "")
								{
									try
									{
										final AssetManager am = this.getResources().getAssets();
										wallpaperPending = true;
							            final InputStream is = am.open(photoPath);
							            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										try
										{
											wallpaperManager.setStream(is);
										}
										finally
										{
											is.close();
										}

										getActivityTitleForAnalytics();
									}
									catch (final IOException e2)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (final NullPointerException e2)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * BroadcastReceiver for receiving messages when wallpaper has changed.
	 */
	final class WallpaperChangeReceiver
		extends BroadcastReceiver 
	{
		/**
		 * Shows the success toast only for a change this activity started; wallpaper changes made
		 * elsewhere find the flag false and are ignored.
		 */
		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item)
	{
		// The item id carries the adapter position that was set when the menu was built.
		final int position = item.getItemId();

		if (position != RecyclerView.NO_POSITION)
		{
			switch (item.getGroupId())
			{
				case 1:
					if (wallpaperEnabled)
					{
						// The code and position are stored before the permission check because the
						// dialog and the permission result run later.
						pendingRequestCode = 2;
						pendingPosition = position;

						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							// Both dialog buttons share one listener, but only the positive button
							// requests the permission; cancelling drops the action.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								final String message = getString(R.string.file_save_permission_request);
								final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
								{
							        @Override
									public final void onClick(final DialogInterface dialog, final int button)
									{
										if (button == DialogInterface.BUTTON_POSITIVE)
										{
									 		ActivityCompat.requestPermissions(Photogallery_1583978992_a36de76e84.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													pendingRequestCode);
									 	}
									}
								};

								new AlertDialog.Builder(this)
										.setMessage(message)
										.setPositiveButton(android.R.string.ok, listener)
										.setNegativeButton(android.R.string.cancel, listener)
										.create()
										.show();
							}
							else
							{
								ActivityCompat.requestPermissions(this,
										new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
										2);
							}
						}
						else
						{
							// Permission is already granted, so the wallpaper is set without
							// waiting for a callback.
							setAsWallpaper(pendingPosition);
						}
					}
					break;
				// Group 2 is consumed with no action and still returns true.
				case 2:
					break;
				case 3:
					if (shareEnabled)
					{
						final Intent intent = getShareIntent(position);
						if (intent != null)
						{
							startActivity(intent);
						}
					}
					break;
				default:
					return super.onContextItemSelected(item);
			}
			return true;
		}
		
		return super.onContextItemSelected(item);
	}

	private Intent getShareIntent(final int position)
	{
		Intent result = null;
		
		if (shareEnabled)
		{
			final Intent targetShareIntent = new Intent(Intent.ACTION_SEND);
			targetShareIntent.setType("image/jpeg");
			final String photoPath = getPhotoPath(position);
			if (photoPath != "")
			{
				targetShareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/".concat(photoPath)));
				result = Intent.createChooser(targetShareIntent, getString(R.string.share_using));
			}
		}

		return result;
	}

	@Override
	public void onDestroy()
    {
        super.onDestroy();

        // Pairs with the registration in onCreate.
        unregisterReceiver(wallpaperChangeReceiver);
    }

	@Override
	public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults)
	{
		// Only code 2, from the wallpaper action, is handled here; it retries setAsWallpaper for
		// the stored position when the first result is a grant.
		switch (requestCode)
		{
			case 2:
			{
				// If request is cancelled, the result arrays are empty.
		 		if (grantResults.length > 0
		 				&& grantResults[0] == PackageManager.PERMISSION_GRANTED)
		 		{
					setAsWallpaper(pendingPosition);
		 		}
		 		break;
		 	}
		 	default:
		 		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		 		break;
		 }
	}
}
