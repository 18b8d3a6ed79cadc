/*
 * Shows a swipeable gallery of photos bundled as app assets, with toggleable captions, sharing and
 * setting a photo as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per entry of the
 * photo file, title and caption string arrays, and keeps weak references to live fragments so a
 * caption toggle can reach pages already built. The wallpaper path runs from a menu item through
 * checkStoragePermission, and possibly onRequestPermissionsResult, to setWallpaper. That either
 * streams the asset straight into WallpaperManager or, through setAsWallpaper, exports a copy to
 * public storage, resolves its MediaStore URI and offers an ATTACH_DATA chooser. Sharing copies
 * the asset to internal storage and sends a FileProvider URI. captionState survives recreation
 * through the instance-state bundle, and wallpaperPending lets the WALLPAPER_CHANGED receiver show
 * a success toast once.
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

public class Photogallery_1608888207_9b61ac9889_Content extends AndromoActivity implements
		ViewPager.OnPageChangeListener {

	/**
	 * Request code used both when asking for storage permission and when matching the answer in
	 * onRequestPermissionsResult; it must differ from any code the superclass handles there.
	 */
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER = 2;

	/**
	 * Registered in onCreate for ACTION_WALLPAPER_CHANGED; it toasts only while wallpaperPending
	 * is set and then clears the flag, so wallpaper changes made elsewhere stay silent.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	PhotoPagerAdapter pagerAdapter; // Pager Adapter
	PhotoViewPager viewPager; // ViewPager instance
	int lastIndex = -1; // Last viewer fragment index
	/**
	 * Shared by all instances of this activity; isParentReachable queries it with the "material"
	 * key.
	 */
	private static AndromoActivity.ParentReachabilityChecker parentChecker = new AndromoActivity.ParentReachabilityChecker();

	/**
	 * When true, onCreate opens the page given by the "index_position" extra instead of the first
	 * page.
	 */
	private boolean useIntentPosition = true; // Whether to use index position
												// from Intent

	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	/**
	 * Fixed to true; it gates the share menu entries, buildShareIntent and createShareChooser.
	 */
	private boolean shareEnabled = true;

	/**
	 * When false, the captions menu item is removed; it is also the starting caption state when
	 * nothing was saved.
	 */
	private boolean captionsAvailable = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set to true just before a direct WallpaperManager.setStream call, and back to false on
	 * IOException or once the receiver has shown its toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * Caption visibility applied to every page: new fragments get it in getItem, the captions menu
	 * item flips it, and it is saved under "CaptionState".
	 */
	private boolean captionState = captionsAvailable;

	/**
	 * Assigned in onCreate before the adapter is attached, so every fragment built in getItem
	 * receives the loader.
	 */
	private ImageLoader imageLoader = null;
	
	private Uri exportPhoto(int position, boolean forWallpaper) {

		String selectedPhotoPath = getPhotoPath(position);
		if (selectedPhotoPath == "")
			return null;

		AssetFileDescriptor assetFd = null;
		File outputFile = null;

		Uri inputUri = Uri.parse(selectedPhotoPath);
		if (inputUri == null)
			return null;

		String fileName = inputUri.getLastPathSegment();
		// The extension keeps its dot, so a last segment of "photo.jpg" gives ".jpg".
		String fileExt = fileName.substring(fileName.lastIndexOf("."));

		if (forWallpaper) {
			if (fileName == null || "".equals(fileName)) {
				fileName = "wallpaper";
				fileExt = ".jpg";
			} else {
				fileExt = fileName.substring(fileName.lastIndexOf("."));
				fileName = "wallpaper";
			}
		} else {
			if (fileName == null || "".equals(fileName)) {
				fileName = "image";
				fileExt = ".jpg";
			}
		}

		File finalDir;
		// FROYO and later ask the platform for the public Pictures directory; older builds
		// assemble the same path by hand from the external storage root.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			finalDir = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "Muslim Quotes");
		} else {
			finalDir = new File(Environment.getExternalStorageDirectory()
					+ File.separator + "Pictures" + File.separator
					+ "Muslim Quotes");
		}

		// Creates the folder and any missing parents on the first export.
		if (!finalDir.exists()) {
			finalDir.mkdirs();
		}

		String dirPath = finalDir.getAbsolutePath();
		String outputFilePath = null;
		Uri outputUri = null;

		if (dirPath != null)
			outputFilePath = uniqueFileName(dirPath, fileName, fileExt);

		if (outputFilePath != null) {
			outputUri = Uri.parse(outputFilePath);
			if (outputUri != null)
				outputFile = new File(outputUri.getPath());
		}

		if (outputFile != null) {
			try {
				// openFd needs the asset to be stored uncompressed in the package; otherwise it
				// throws an IOException, which lands in the catch below.
				assetFd = getResources().getAssets().openFd(selectedPhotoPath);
				copyAsset(assetFd, outputFile);
				// The scan lets the copy show up in MediaStore, where findMediaUri looks it up; if
				// the row is not there yet, findMediaUri inserts one.
				Intent scanIntent = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
				sendBroadcast(scanIntent);
			} catch (IOException e) {
				e.printStackTrace();
				// Removes the partial copy left by a failed transfer.
				outputFile.delete();
			}
		}

		return outputUri;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content URI with the _ID appended, so id 42 gives ".../images/media/42". With no
	 * matching row but an existing file, it inserts a row holding only DATA and returns the new
	 * URI; with neither, it returns null. The cursor is closed on every branch.
	 */
	private static Uri findMediaUri(Context context, File imageFile) {
		String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context
				.getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor
					.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			return Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else if (imageFile.exists()) {
			if (cursor != null)
				cursor.close();
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			if (cursor != null)
				cursor.close();
			return null;
		}
	}

	/**
	 * One page per photo file entry. FragmentStatePagerAdapter destroys and recreates fragments as
	 * the user swipes, so only nearby pages exist at any moment.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Keyed by page position. instantiateItem replaces entries and destroyItem clears them;
		 * weak references never keep a destroyed fragment alive. onOptionsItemSelected reads it to
		 * update pages already built.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// The referent is cleared but the map entry stays, so readers get null from ref.get()
			// and skip that page.
			WeakReference<Fragment> ref = fragmentCache.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public int getCount() {
			// The page count is the length of the file array. The title and caption arrays are
			// read at the same position, so each needs at least as many entries.
			return getResources().getStringArray(
					R.array.Photogallery_1608888207_9b61ac9889_photo_files).length;
		}

		@Override
		public Fragment getItem(int position) {

			Fragment fragment = null;
			Resources res = getResources();
			if (res != null) {
				String[] photoPathArray = res
						.getStringArray(R.array.Photogallery_1608888207_9b61ac9889_photo_files);
				String[] titleArray = res
						.getStringArray(R.array.Photogallery_1608888207_9b61ac9889_photo_titles);
				String[] descArray = res
						.getStringArray(R.array.Photogallery_1608888207_9b61ac9889_photo_captions);

				if (photoPathArray != null && titleArray != null
						&& descArray != null) {
					// Same asset-folder prefix as getPhotoPath; the two must stay identical so a
					// page shows the same asset that is shared or set as wallpaper.
					String photoPath = "Photogallery_1608888207_9b61ac9889/gallery_6/"
							+ photoPathArray[position];
					String title = titleArray[position];
					String desc = descArray[position];
					// Passes the current captionState, so newly built pages match the latest
					// toggle.
					fragment = PhotoViewerFragment.newInstance(photoPath, title, desc, captionState,
							imageLoader);
				}
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment already held for this position, or builds one
			// through getItem. That is why refreshFragment can call this method just to fetch the
			// live fragment.
			Object obj = super.instantiateItem(container, position);
			if (obj != null) {
				// The cast relies on getItem producing PhotoViewerFragment instances.
				PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
				WeakReference<Fragment> ref = fragmentCache.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentCache.put(position, new WeakReference<Fragment>(
						fragment));
			}
			return obj;
		}
	}

	private static String uniqueFileName(String path, String fileName,
			String fileExt) {
		String fullStringToGuess = fileName + fileExt;
		File fileToGuess = new File(path, fullStringToGuess);
		int i = 0;
		while (fileToGuess.exists()) {
			i++;
			fullStringToGuess = fileName + i + fileExt;
			fileToGuess = new File(path, fullStringToGuess);
		}
		return "file://" + path + File.separator + fullStringToGuess;
	}

	/**
	 * Both wallpaper menu entries come here. With permission already granted, it sets the current
	 * page as wallpaper at once. Otherwise it requests permission, after a rationale dialog when
	 * the system asks for one, and returns; onRequestPermissionsResult then continues only if
	 * permission is granted. Cancel in the dialog does nothing.
	 */
	private void checkStoragePermission() {
		// Both request paths reach the same case in onRequestPermissionsResult.
		permissionRequestCode = MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER;
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				String message = getString(R.string.file_save_permission_request);

				showPermissionRationale(
						message,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat
											.requestPermissions(
													Photogallery_1608888207_9b61ac9889_Content.this,
													new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
													permissionRequestCode);
									break;
								case DialogInterface.BUTTON_NEGATIVE:
								default:
									break;
								}
							}
						});
			} else {
				ActivityCompat
						.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
								MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER);
			}
			return;
		}
		// The page is read when the call runs, so the wallpaper matches whatever page is visible
		// now.
		int position = viewPager.getCurrentItem();
		setWallpaper(position);
	}

	/**
	 * Indexes outside the adapter range are ignored, so callers may pass position + 1 beyond the
	 * last page. instantiateItem fetches the live fragment, or builds it, before its caption
	 * visibility is set.
	 */
	private void refreshFragment(int index, boolean enableCaptions,
			boolean animate) {
		if (index < 0 || index >= pagerAdapter.getCount()) {
			return;
		}
		PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter
				.instantiateItem(viewPager, index);
		if (fragment != null) {
			fragment.setCaptionVisible(enableCaptions,
					animate);
		}
	}

	/**
	 * Set at the start of checkStoragePermission and read by the rationale dialog's listener when
	 * it sends the request.
	 */
	private int permissionRequestCode;

	/**
	 * Streams the asset into destFile in 8 KB chunks and closes both streams in finally.
	 * IOExceptions are logged and rethrown so exportPhoto can delete the incomplete file.
	 */
	private static void copyAsset(AssetFileDescriptor sourceFd, File destFile)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(sourceFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(destFile));

			int n;
			while ((n = is.read(buffer)) != -1) {
				os.write(buffer, 0, n);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (is != null)
					is.close();
				if (os != null)
					os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Both buttons share one listener, which tells them apart by the which argument.
	 */
	private void showPermissionRationale(String message,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message).setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create().show();
	}

	/**
	 * Copies the asset into the app's internal files directory under the current time in
	 * milliseconds plus the original extension, for example "123456789.png". It then wraps the
	 * copy in a FileProvider URI with the authority package name + ".provider". Returns null when
	 * sharing is off, the position has no photo, or anything fails, including a missing provider
	 * configuration.
	 */
	private Intent buildShareIntent(int position) {
		if (!shareEnabled) {
			return null;
		}
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("image/*");
		String photoPath = getPhotoPath(position);
		String photoExt;
		Uri uri;
		if (photoPath != "") {
			photoExt = photoPath.substring(photoPath.lastIndexOf("."));
			String filename = System.currentTimeMillis() + photoExt;
			File file = new File(getFilesDir(), filename);
			try {
				InputStream inputStream = getAssets().open(photoPath);
				byte[] buffer = new byte[1024];
				int length = 0;
				FileOutputStream fileOutputStream = null;
				try {
					fileOutputStream = new FileOutputStream(file);
					// Copies until read reports no more bytes (0 or -1).
					while ((length = inputStream.read(buffer, 0, 1024)) > 0) {
						fileOutputStream.write(buffer, 0, length);
					}
				} finally {
					inputStream.close();
					if (fileOutputStream != null)
						fileOutputStream.close();
				}

				// getUriForFile throws unless a FileProvider with this authority covers the files
				// directory; the catch below then turns that into null.
				String authority = getPackageName() + ".provider";
				uri = FileProvider.getUriForFile(getApplicationContext(), authority, file);

			} catch (Exception exception) {
				return null;
			}

		} else {
			return null;
		}
		// The read grant lets the receiving app open the content URI without holding its own
		// storage permission.
		sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		sendIntent.putExtra(Intent.EXTRA_STREAM, uri);

		return sendIntent;
	}

	/**
	 * A null share intent propagates as null, and the callers then skip startActivity.
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled) {
			return null;
		}
		String chooserTitle = getString(R.string.share_using);
		Intent chooser = null;
		Intent shareIntent = buildShareIntent(position);
		if (shareIntent != null) {
			chooser = Intent.createChooser(shareIntent, chooserTitle);
		} else {
			return null;
		}
		return chooser;
	}

	/**
	 * Maps a page position to its asset path, or to "" when the position is out of range or the
	 * entry is empty; callers treat "" as "no photo".
	 */
	private String getPhotoPath(int position) {
		String[] photoPathArray = getResources().getStringArray(
				R.array.Photogallery_1608888207_9b61ac9889_photo_files);
		if (position >= 0 && position < photoPathArray.length
				&& !"".equals(photoPathArray[position])) {
			return "Photogallery_1608888207_9b61ac9889/gallery_6/"
					+ photoPathArray[position];
		} else {
			return "";
		}
	}

	/**
	 * Before GINGERBREAD, and when WallpaperHelper.useChooser() is false, this streams the asset
	 * directly into WallpaperManager. Otherwise it hands off to setAsWallpaper. wallpaperPending
	 * is raised before the stream so the resulting WALLPAPER_CHANGED broadcast shows the success
	 * toast.
	 */
	private void setWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
				&& !WallpaperHelper.useChooser()) {
			String photoPath = getPhotoPath(position);
			if (photoPath != "") {
				try {
					wallpaperPending = true;
					InputStream inputStream = getResources().getAssets()
							.open(photoPath);
					WallpaperManager wallpaperManager = WallpaperManager
							.getInstance(this);
					try {
						wallpaperManager.setStream(inputStream);
					} finally {
						inputStream.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper,
							Toast.LENGTH_LONG).show();
				}
			}
		} else {
			setAsWallpaper(position);
		}
	}

	/**
	 * Exports a copy to public storage, which is why storage permission is checked first. It then
	 * resolves the copy's MediaStore URI and opens an ATTACH_DATA chooser so the user picks the
	 * app that applies it. If no activity can handle the chooser, it tries WallpaperHelper's
	 * fallback, and failing that streams the asset directly as setWallpaper does.
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		boolean intentOk = false;
		String photoPath = getPhotoPath(position);
		if (photoPath == "")
			return;

		// wallpaperEnabled is always true here because of the early return above, so the copy gets
		// the "wallpaper" base name.
		Uri imagePath = exportPhoto(position, wallpaperEnabled);
		File imagePathFile = new File(imagePath.getPath());
		Uri uri = findMediaUri(this, imagePathFile);
		if (uri == null)
			return;

		Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);

		setAsIntent.setDataAndType(uri,
				"image/*");
		// Repeats the MIME type as an extra next to the intent type, for receivers that read it
		// from there.
		setAsIntent.putExtra("mimeType", "image/*");
		setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
				| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		Intent chooser = Intent.createChooser(setAsIntent,
				getString(R.string.set_as_chooser_title));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		getActivityTitleForAnalytics();
		boolean success = false;
		try {
			startActivity(chooser);
			intentOk = true;
			success = true;
		} catch (ActivityNotFoundException e) {
			if (WallpaperHelper.hasFallback()) {
				WallpaperHelper.showFallback(this);
				success = true;
			}
		}
		// Reached only when the chooser could not start and no fallback was shown.
		if (!intentOk && !success) {
			try {
				if (photoPath != "") {
					try {
						wallpaperPending = true;
						InputStream inputStream = getResources().getAssets()
								.open(photoPath);
						WallpaperManager wallpaperManager = WallpaperManager
								.getInstance(this);
						try {
							wallpaperManager.setStream(inputStream);
						} finally {
							inputStream.close();
						}
						getActivityTitleForAnalytics();
					} catch (IOException e2) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG).show();
					}
				}
			} catch (NullPointerException e2) {
			}
		}
		return;
	}

	/**
	 * Dispatches on the group ids set in onCreateContextMenu: 1 for wallpaper and 3 for share.
	 * Group 2 is consumed without action. It acts on the pager's current page.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = viewPager.getCurrentItem();
		if (position == -1) {
			return super.onContextItemSelected(item);
		} else {
			switch (item.getGroupId()) {
			case 1: // Set as wallpaper
				if (wallpaperEnabled) {
					checkStoragePermission();
				}
				return true;
			case 2:
				return true;
			case 3: // Share photo
				if (shareEnabled) {
					Intent selectedPhotoIntent = createShareChooser(position);
					if (selectedPhotoIntent != null) {
						startActivity(selectedPhotoIntent);
					}
				}
				return true;
			default:
				return super.onContextItemSelected(item);
			}
		}
	}

	/**
	 * Order matters here: captionState is settled and imageLoader obtained before setAdapter lets
	 * the adapter build fragments. The receiver registered here is unregistered in onDestroy. The
	 * start page comes from the "index_position" extra, where -1 means none.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1608888207_9b61ac9889_activity_title);

		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsAvailable;
		}

		imageLoader = ImageLoader.getInstance(this);

		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(
				getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);

		// Converts 16 dp to pixels for the screen density; at density 2.0 that gives 32 px.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentPosition) {
			int index = -1;

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				index = extras.getInt("index_position", -1);
			}
			if (index != -1) {
				// false jumps straight to the page without a scroll animation.
				viewPager.setCurrentItem(index, false);
			}
		}
		// onDelayedAdLoad repeats this same call into contentAdLayout.
		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);

	}

	/**
	 * These group ids must match the switch in onContextItemSelected.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	/**
	 * The captions and wallpaper items come from the XML menu and are removed when their feature
	 * is off. The share item is added in code, always shown as an action with an icon.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			if (!captionsAvailable) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			MenuItem shareItem = menu.add(0, R.id.share, 0,
					R.string.options_menu_share);
			if (shareItem != null) {
				shareItem
						.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareItem != null) {
					shareItem
							.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					shareItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdLoader.loadAd(this,
				findViewById(R.id.contentAdLayout),
				AdConfig.Placement.CONTENT);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * Toggling captions flips captionState and animates the change on the current page. Other
	 * pages still alive in fragmentCache change without animation, and pages built later pick up
	 * the state in getItem.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.captions:
			captionState = !captionState;
			int currentIndex = viewPager.getCurrentItem();
			refreshFragment(currentIndex, captionState, true);

			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				Fragment fragment = null;
				WeakReference<Fragment> ref = pagerAdapter.fragmentCache.get(i);
				if (ref != null) {
					fragment = ref.get();
				}
				PhotoViewerFragment viewer = (PhotoViewerFragment) fragment;
				if (i != currentIndex && viewer != null) {
					viewer.setCaptionVisible(captionState,
							false);
				}
			}

			return true;
		case R.id.set_as_wallpaper:
			checkStoragePermission();
			return true;
		case R.id.share: {
			Intent selectedPhotoIntent = createShareChooser(viewPager
					.getCurrentItem());
			if (selectedPhotoIntent != null) {
				startActivity(selectedPhotoIntent);
			}
			return true;
		}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * While dragging, both the current page and the next, partly visible page are kept in step
	 * with captionState; refreshFragment ignores position + 1 past the end.
	 */
	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		refreshFragment(position, captionState, false);
		refreshFragment(position + 1, captionState, false);
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageSelected(int position) {
		viewPager.currentPageView = null;
		refreshFragment(position, captionState, false);
	}

	/**
	 * Only the storage request code is handled here. A grant sets the current page as wallpaper. A
	 * denial or empty results, as from a cancelled request, does nothing.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE_SET_WALLPAPER: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				int position = viewPager.getCurrentItem();
				setWallpaper(position);
			}
			return;
		}
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;
		}
	}

	/**
	 * Reads the same key as onSaveInstanceState, with true as the default when it is absent.
	 */
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * Saved under "CaptionState" and read back in both onCreate and onRestoreInstanceState.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (outState != null) {
			outState.putBoolean("CaptionState", captionState);
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1608888207_9b61ac9889_activity_title);
	}
	
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Swaps either unpinned detail style for its pinned counterpart and returns any other style
	 * unchanged.
	 */
	@Override
	protected int getDetailOverridesResId() {

		int resId = super.getDetailOverridesResId();

		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (resId == R.style.DetailOverrides_UnpinnedNoImage)
			resId = R.style.DetailOverrides_PinnedNoImage;

		return resId;
	}
	
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	/**
	 * Delegates to the shared static checker with the "material" key.
	 */
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
}
