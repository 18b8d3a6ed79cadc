/*
 * Shows asset photos as a thumbnail grid that opens, shares or sets one as wallpaper. onCreate
 * sizes square cells from the display and attaches a PhotoAdapter; its view holders send taps to
 * onValueChanged, which opens a content activity at that index, and build a long-press menu whose
 * item id is the position and whose group id picks the action. Wallpaper requests store the
 * position in pendingPhotoIndex, wait for storage write permission if needed, then either stream
 * the asset into WallpaperManager or copy it to public Pictures and offer a Set as chooser. A
 * receiver registered in onCreate toasts when a pending wallpaper change arrives.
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

public class Photogallery_1583649457_10e8d7fb67 extends AndromoActivity implements IntValueListener {
    /**
     * Static so the static nested PhotoViewHolder can read it when deciding whether to register a
     * context menu and which items to add; shareEnabled is read the same way.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ParentReachabilityChecker navigationHelper = new AndromoActivity.ParentReachabilityChecker();
    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    
    /**
     * Set to 2 just before a wallpaper permission request; onRequestPermissionsResult matches the
     * same value to resume the wallpaper action.
     */
    int permissionRequestCode;
    /**
     * Holds the position chosen from the context menu so it survives the asynchronous permission
     * dialog and can be passed to setWallpaper once permission is granted.
     */
    private int pendingPhotoIndex; 
    
    /**
     * -1 means not yet resolved; onCreate resolves it only in that case.
     */
    int themeId = -1;
    
    
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1583649457_10e8d7fb67_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }
    
    private int lastIndex = -1;
    
    private Uri prepareImageUri(int position, boolean forWallpaper) {
        String assetFileName = getAssetPath(position);
        if (assetFileName != "") {
            Uri assetFileUri = Uri.parse(assetFileName);
            if (assetFileUri != null) {
            	String assetFileLastSegment = assetFileUri.getLastPathSegment();
            	// The extension keeps its leading dot, as buildUniqueFileUrl appends it directly
            	// to the base name.
            	String assetFileExtension = assetFileLastSegment.substring(assetFileLastSegment.lastIndexOf("."));
            	String baseName;
            	if (forWallpaper) {
            		baseName = "wallpaper";
                	if (assetFileLastSegment == null || "".equals(assetFileLastSegment)) {
                		assetFileExtension = ".jpg";
                	} else {
                		assetFileExtension = assetFileLastSegment.substring(assetFileLastSegment.lastIndexOf("."));
                	}
            	} else {
                	if (assetFileLastSegment == null || "".equals(assetFileLastSegment)) {
                		baseName = "image";
                		assetFileExtension = ".jpg";
                	} else {
                		baseName = assetFileLastSegment;
                	}
            	}
                File target;
	            // Below API 8 the public Pictures directory is not available from the platform, so
	            // the same location is built by hand under the external storage root.
	            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
	                target = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Muslim Quotes");
	            } else {
	                target = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Muslim Quotes");
	            }
            	// The folder is created on first use so the later file existence checks and the
            	// copy have a directory to work in.
            	if (!target.exists()) {
            		target.mkdirs();
            	}
                String targetPath = target.getAbsolutePath();
                if (targetPath != null) {
                	targetPath = buildUniqueFileUrl(targetPath, baseName, assetFileExtension);
                }
                Uri targetUri = targetPath != null ? Uri.parse(targetPath) : null;
                File targetFile = null;
                if (targetUri != null) {
                	targetFile = new File(targetUri.getPath());
                }
                // copy asset to local file
                if (targetFile != null) {
                	try {
	                	AssetFileDescriptor assetFileDescriptor = getResources().getAssets().openFd(assetFileName);
	                	copyAsset(assetFileDescriptor, targetFile);
						// The scan broadcast gets the new file into the media store, which
						// getMediaUri later queries by path.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, targetUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes the partially written file when the copy fails.
						targetFile.delete();
					}
                }
            	return targetUri;
            }
        }
    	return null;
	}

	/**
	 * Finds the media store row whose DATA column equals the file's absolute path and returns its
	 * content URI built from the row id. If no row exists yet but the file does, inserts a row
	 * holding only the path and returns the inserted URI; otherwise null. The cursor is closed on
	 * both branches.
	 */
	private static Uri getMediaUri(Context ctx, File file) {
        String filePath = file.getAbsolutePath();
        Cursor c = ctx.getContentResolver().query(
        		MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
        		new String[] { MediaStore.Images.Media._ID },
                    MediaStore.Images.Media.DATA + "=? ",
                    new String[] { filePath }, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (c != null) c.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, filePath);
                return ctx.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }

        return null;
    }
    
    private static String buildUniqueFileUrl(String targetPath, final String fileNamePrefix, final String fileNameExt) {
    	String fname = fileNamePrefix.concat(fileNameExt);
    	File test = new File(targetPath, fname);
    	int counter = 0;
    	while (test.exists()) {
    		++counter;
    		fname = fileNamePrefix.concat(String.valueOf(counter)).concat(fileNameExt);
    		test = new File(targetPath, fname);
    	}
    	return "file://".concat(targetPath).concat(File.separator).concat(fname);
    }
    
    /**
     * Copies the asset in 8 KB chunks until read returns -1. On success both streams are closed
     * and set to null so the finally block does not close them again; on failure the finally block
     * closes whichever stream is still open and the IOException is rethrown so prepareImageUri can
     * delete the target.
     */
    private static void copyAsset(AssetFileDescriptor assetFileDescriptor, File targetFile) throws IOException {
    	InputStream assetFileInputStream = null;
        OutputStream targetFileOutputStream = null;
		try {
			final byte[] buffer = new byte[8192];
	        
	        assetFileInputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
	        targetFileOutputStream = new BufferedOutputStream(new FileOutputStream(targetFile));
	
	        int byteCount = 0;
	        while ((byteCount = assetFileInputStream.read(buffer)) != -1) {
	            targetFileOutputStream.write(buffer, 0, byteCount);
	        }
	        assetFileInputStream.close();
	        assetFileInputStream = null;
	        targetFileOutputStream.close();
	        targetFileOutputStream = null;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
	        try {
		        if (assetFileInputStream != null) {
		        	assetFileInputStream.close();
		        }
		        if (targetFileOutputStream != null) {
		        	targetFileOutputStream.close();
		        }
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Maps a position to "Photogallery_1583649457_10e8d7fb67/gallery_2/" plus the matching entry
	 * of the photo_files array; an empty entry yields "", which every caller checks before using
	 * the path. This array and the adapter's photo_index_files array are both indexed by the same
	 * adapter position.
	 */
	private String getAssetPath(int index) {
    	String path = "";
    	String[] assetNames =getResources().getStringArray(R.array.Photogallery_1583649457_10e8d7fb67_photo_files);
    	String assetName = assetNames[index];
        if (!"".equals(assetName)) {
        	// add asset directory path prefix
            path = "Photogallery_1583649457_10e8d7fb67/gallery_2/" + assetName;
        }
    	return path;
    }
    
    /**
     * Set only around a direct WallpaperManager.setStream call, so the receiver toasts only for
     * wallpaper changes started here; cleared on failure or after the toast.
     */
    private boolean wallpaperPending = false;
    
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    
    /**
     * Non-static inner class so it can read and clear the activity's wallpaperPending flag.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
		
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
			}
		}
	}
    
    /**
     * Entry point for the wallpaper menu item, called once storage permission is held; does
     * nothing when wallpapers are disabled.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            // Writing the stream directly is used only below API 9 when
            // WallpaperHelper.useChooser() is false. Every other case goes through the "Set as"
            // chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.useChooser()) {
                String assetPath = getAssetPath(index);
                if (assetPath != "") {
	                try {
	                    InputStream is = getResources().getAssets().open(assetPath);
	                    // Raised before setStream so a wallpaper-changed broadcast sent during or
	                    // right after the call finds the flag set.
	                    wallpaperPending = true;
	                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	                    try {
	                        wallpaperManager.setStream(is);
	                    } finally {
	                        is.close();
	                    }
	                    getActivityTitleForAnalytics();
	                } catch (IOException e) {
	                	wallpaperPending = false;
	                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                }
	            }
            } else {
                setWallpaperFromChooser(index);
            }
        }
    }
    
    /**
     * Copies the asset to a public file, resolves its media store content URI and offers it
     * through an ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take
     * the intent, WallpaperHelper's fallback is shown when it has one; otherwise the asset is
     * streamed into WallpaperManager directly, as in setWallpaper. Nothing is started when
     * getMediaUri returns null.
     */
    private void setWallpaperFromChooser(final int position) {
    	if (wallpaperEnabled) {
	        String assetPath = getAssetPath(position);
	        if (assetPath != "") {
	        	// wallpaperEnabled is always true inside this branch, so the copy is named as a
	        	// wallpaper file.
	        	Uri imageUri = prepareImageUri(position, wallpaperEnabled);
	        	final File targetFile = new File(imageUri.getPath());
	        	Uri mediaUri = getMediaUri(this, targetFile);
	        	if (mediaUri != null) {
	            	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
	            	intent.setDataAndType(mediaUri, "image/*");
	            	intent.putExtra("mimeType", "image/*");
	            	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
	                Intent destIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
	                destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                getActivityTitleForAnalytics();
	                try {
	                	startActivity(destIntent);
	                } catch(ActivityNotFoundException e) {
	                	if (WallpaperHelper.hasFallback()) {
	                		WallpaperHelper.showFallback(this);
	                	} else {
	                        try {
	                            if (assetPath != "") {
	                                try {
	                                    InputStream is = getResources().getAssets().open(assetPath);
	                                    wallpaperPending = true;
	                                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
	                                    try {
	                                        wallpaperManager.setStream(is);
	                                    } finally {
	                                        is.close();
	                                    }
	                                    getActivityTitleForAnalytics();
	                                } catch (IOException e1) {
	                                	wallpaperPending = false;
	                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                                }
	                            }
	                        } catch(NullPointerException npe) {
	                        }
	                	}
	                }
	        	}
    		}
    	}
    }
    
    /**
     * Called by PhotoViewHolder.onClick with the tapped adapter position. Opens the content
     * activity with the position under "index_position"; CLEAR_TOP brings back an existing
     * instance in the task instead of stacking another. If the class cannot be found, the tap does
     * nothing.
     */
    @Override
    public final void onValueChanged(int newValue) {
        String className = "com.ixlerel.dev373459.app621421.Photogallery_1583649457_10e8d7fb67_Content";
        
        {
            // the content activity is looked up by name
            try {
                Class<?> c = Class.forName(className);
                Intent contentIntent = new Intent(this, c);
                contentIntent.addFlags (Intent.FLAG_ACTIVITY_CLEAR_TOP);
                contentIntent.putExtra("index_position", newValue);
                ActivityLauncher.launch(this, contentIntent);
            } catch (ClassNotFoundException e) {
            }
        }
    }
    
    /**
     * Supplies one cell per entry of the photo_index_files array; each cell shows that asset as a
     * square thumbnail of thumbSize pixels loaded through the shared ImageLoader.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
    	private ImageLoader imageLoader = null;
        private final LayoutInflater inflater;
        private int thumbSize;
        String[] photoFiles;
        Resources resources;
        private IntValueListener clickListener;
        int arrayResId = R.array.Photogallery_1583649457_10e8d7fb67_photo_index_files;

        public PhotoAdapter(Context context, int thumbSize, IntValueListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(arrayResId);
            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
        }
        
		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder pvh = (PhotoViewHolder) holder;
            
            if (pvh != null) {
                if (pvh.thumbnail != null) {
                    String assetsFn = "Photogallery_1583649457_10e8d7fb67/gallery_2/" + photoFiles[position];
                    
                    ImageLoadCallback loadCallback = new ImageLoadCallback(pvh.thumbnail, assetsFn);
                
                    // The tag records which asset this view is waiting for and is cleared when
                    // loadDrawable returns a cached drawable at once, so the view is filled right
                    // away.
                    pvh.thumbnail.setTag(assetsFn);
                    BitmapDrawable cached = imageLoader.loadDrawable(assetsFn, loadCallback);
                    if (cached != null) {
                        pvh.thumbnail.setImageDrawable(cached);
                        pvh.thumbnail.setTag(null);
                    }
                }
            }
        }

        
		@Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View itemView = LayoutInflater.
                    from(viewGroup.getContext()).
                    inflate(R.layout.index_grid_entry, viewGroup, false);

            // Each holder gets the cell size and click listener from the adapter, so every
            // thumbnail matches the grid column width computed in onCreate.
            return new PhotoViewHolder(itemView, thumbSize, clickListener);
        }
		
		/**
		 * Forwards taps as the adapter position to the listener and, only when wallpaper or share
		 * is enabled, builds the long-press menu for its cell.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private IntValueListener clickListener;
			
			public PhotoViewHolder(View itemView, int thumbSize, IntValueListener clickListener) {
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                	itemView.setOnCreateContextMenuListener(this);
                }
                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                	// Width and height both set to thumbSize so every thumbnail is square.
                	thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
			}

			@Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				int position = getAdapterPosition();

	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            if (wallpaperEnabled) menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	            if (shareEnabled) menu.add(3, position, 0, R.string.photo_context_menu_share);
	        }

			@Override
			public final void onClick(View v) {
				if (clickListener != null) {
					// Read at click time rather than stored at bind time, so the position reflects
					// the adapter's current contents.
					int position = getAdapterPosition();
					clickListener.onValueChanged(position);
				}
			}

		}
		
    }
    
    /**
     * itemWidth and spanCount are filled in by onCreate from the display size.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutMode = 1;

    
    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }
    
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        
        if (themeId == -1) {
    		themeId = ThemeResolver.resolve(this);
    	}
        
        setToolbarTitle(R.string.Photogallery_1583649457_10e8d7fb67_activity_title);
        
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null)  {
            WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // The cell starts at a third of the shorter screen side, the column count is rounded
            // up to fill the width, and the cell width is then shrunk to fit exactly. Example at
            // 1920x1080: itemWidth = min(640, 360) = 360; spanCount = 1920/360 = 5, and since 5 <
            // 5.33 it becomes 6; itemWidth = 1920/6 = 320. At 1080x1920: 360, 3 columns, 360.
            itemWidth = Math.min(display.getWidth()/3, display.getHeight()/3);
            spanCount = display.getWidth()/itemWidth;
            if (spanCount < (double)display.getWidth()/(double)itemWidth) {
                spanCount++;
            }
            itemWidth = display.getWidth()/spanCount;
            recyclerView.setHasFixedSize(true);
            // layout mode 0 is a list, 1 is a grid
            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, itemWidth, this);
            if (layoutMode == 1) {
                // Spacing between cells is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        
        // load eventually needed ad banner
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
    
    @Override
    public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
        // Retries the banner load into the same container used by onCreate.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

    @Override
    public void onStart() {
        super.onStart();
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position set in onCreateContextMenu; NO_POSITION means the
		// cell had no valid position, so the item is left to the superclass.
		int position = item.getItemId();
		if (position == RecyclerView.NO_POSITION) {
			return super.onContextItemSelected(item);
		}
		switch (item.getGroupId()) {
		case 1:
			if (!wallpaperEnabled) break;
			// Must be set before requestPermissions so the result callback recognizes this
			// request.
			permissionRequestCode = 2;
			// save requested position
			pendingPhotoIndex = position;
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
		
		        // Should we show an explanation?
		        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
		                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
		
		            // Show an explanation to the user *asynchronously* -- don't block
		            // this thread waiting for the user's response! After the user
		            // sees the explanation, try again to request the permission.
		            
		            String message = getString(R.string.file_save_permission_request);
		            
		            // One listener serves both buttons; only the positive one requests the
		            // permission, so cancel just closes the dialog and the wallpaper is not set.
		            DialogInterface.OnClickListener okClickListener = new DialogInterface.OnClickListener() {
						
						@Override
						public final void onClick(DialogInterface dialog, int which) {
							if (which == DialogInterface.BUTTON_POSITIVE) {
								ActivityCompat.requestPermissions(Photogallery_1583649457_10e8d7fb67.this,
			                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
			                            permissionRequestCode);
							}
						}
					};
					
					AlertDialog permissionDialog = new AlertDialog.Builder(this)
			        	.setMessage(message)
			        	.setPositiveButton(android.R.string.ok, okClickListener)
			        	.setNegativeButton(android.R.string.cancel, okClickListener)
			        	.create();
					permissionDialog.show();
		
		        } else {
		
		            // No explanation needed, we can request the permission.
		
		            ActivityCompat.requestPermissions(this,
		                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
		                    permissionRequestCode);
		        }
		    } else {
		    	// Permission already held, so the wallpaper is set at once without the request
		    	// round trip.
		    	setWallpaper(pendingPhotoIndex);
		    }
			
			break;
		case 2:
			break;
		case 3:
			if (!shareEnabled) break;
			Intent intent = null;
			if (shareEnabled) {
				// Sharing sends a content URI built from the app's asset provider authority plus
				// the asset path, with no copy to storage as the wallpaper path makes. When the
				// asset entry is empty, intent stays null and nothing starts, yet the item still
				// counts as handled.
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
		        shareIntent.setType("image/jpeg");
		        String assetPath = getAssetPath(position);
		        if (assetPath != "") {
		            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev373459.app621421.provider.FileAssetProvider/" + assetPath));
		            intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
		        }
			}
			if (intent != null) {
				startActivity(intent);
			}
			// do share
			break;
		default:
			return super.onContextItemSelected(item);
		}
		return true;
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case 2: {
			    // If request is cancelled, the result arrays are empty.
			    if (grantResults.length > 0
			        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			
			        // permission granted
			        setWallpaper(pendingPhotoIndex);
			    }
			
			    return;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			}
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
		
		// Matches the registration in onCreate; Android reports a leaked receiver if an activity
		// is destroyed while still registered.
		unregisterReceiver(wallpaperReceiver);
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
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	
}
