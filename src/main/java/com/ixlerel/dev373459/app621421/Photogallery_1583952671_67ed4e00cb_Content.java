/*
 * Shows photos bundled as app assets in a swipeable pager, with one fragment per entry of a
 * string-array resource, plus caption toggling, sharing and set-as-wallpaper actions from the
 * options and context menus. Each asset path is built from the resource arrays and handed to a new
 * fragment; sharing copies the asset into internal storage and exposes it through a FileProvider
 * URI. Setting a wallpaper first checks the storage permission, then copies the asset to the
 * public pictures folder, registers it with MediaStore and opens a chooser, or falls back to
 * streaming the asset into WallpaperManager. Shared state includes captionsVisible (saved across
 * recreation), the adapter's weak fragment map, and wallpaperPending, which the receiver
 * registered in onCreate and unregistered in onDestroy reads.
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
import android.widget.LinearLayout;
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

public class Photogallery_1583952671_67ed4e00cb_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
	/**
	 * Shared by every instance of this screen; isParentReachable delegates to it with a fixed
	 * theme key.
	 */
	private static AndromoActivity.ParentReachabilityChecker parentReachability = new AndromoActivity.ParentReachabilityChecker();

	PhotoViewPager pager;

	PhotoPagerAdapter pagerAdapter;

	int selectedPosition = -1;

	/**
	 * When true, onCreate jumps to the page given by the launching intent's "index_position"
	 * extra.
	 */
	private boolean scrollToIntentIndex = true;
	/**
	 * Read once per instance from the feature flags; it decides whether the wallpaper menu items
	 * exist and whether the wallpaper methods do anything.
	 */
	private boolean wallpaperEnabled =  !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;

	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Set just before a direct WallpaperManager write, and cleared when that write fails or when
	 * the receiver reports success, so only wallpapers set from here produce the success toast.
	 */
	private boolean wallpaperPending = false;

	/**
	 * Starts as captionsEnabled but is overwritten in onCreate from saved state, so toggles
	 * survive recreation.
	 */
	private boolean captionsVisible = captionsEnabled;

	/**
	 * Obtained in onCreate and passed into every fragment that getItem creates.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Supplies one PhotoViewerFragment per photo and keeps weak references to the fragments the
	 * pager creates, so the captions toggle can reach pages that are off screen.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by adapter position; entries stay in the map after destroyItem but their reference
		 * is cleared, so readers must allow for null from get().
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs;

		public PhotoPagerAdapter(FragmentManager mgr) {
			super(mgr);
			fragmentRefs = new HashMap<>();
		}

		@Override
		public int getCount() {
			// The resource array is read again on every call, so the page count always matches the
			// photo files array.
			Resources res = getResources();
			String[] photoFiles = res.getStringArray(R.array.Photogallery_1583952671_67ed4e00cb_photo_files);
			return photoFiles.length;
		}

		@Override
		public Fragment getItem(int position) {
			Resources res = getResources();
			if (res != null) {
				String[] photoFiles = res.getStringArray(R.array.Photogallery_1583952671_67ed4e00cb_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Photogallery_1583952671_67ed4e00cb_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Photogallery_1583952671_67ed4e00cb_photo_captions);
				if ((photoFiles != null) && (photoTitles != null) && (photoCaptions != null)) {
					// Asset paths are the fixed gallery folder plus the file name, in the same
					// form as getPhotoAssetPath; the titles and captions arrays are indexed by the
					// same position, so all three arrays must be the same length.
					String assetPath = "Photogallery_1583952671_67ed4e00cb/gallery_1/" + photoFiles[position];
					return PhotoViewerFragment.newInstance(
							assetPath,
							photoTitles[position],
							photoCaptions[position],
							captionsVisible,
							imageLoader
					);
				}
			}
			return null;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
			// Clears the weak reference without removing the map entry, so the captions loop sees
			// a null fragment for this page and skips it.
			WeakReference<Fragment> ref = fragmentRefs.get(position);
			if (ref != null) {
				ref.clear();
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the fragment already attached for this position,
			// or builds one through getItem, so this also serves as a lookup in refreshFragment.
			Object object = super.instantiateItem(container, position);
			if (object != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) object;
				WeakReference<Fragment> ref = fragmentRefs.get(position);
				if (ref != null) {
					ref.clear();
				}
				fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
			}
			return object;
		}
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1583952671_67ed4e00cb_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1583952671_67ed4e00cb_activity_title);

		// Saved state wins over the default; the key "CaptionState" must match onSaveInstanceState
		// and onRestoreInstanceState.
		captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);

		imageLoader = ImageLoader.getInstance(this);

		// Listens for system wallpaper changes so the receiver can confirm a pending direct
		// wallpaper write; the matching unregister is in onDestroy.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		pager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages, for example 32 px on a screen with
		// density 2.0.
		int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(this);

		// A missing extra gives -1, which leaves the pager on its first page; the jump is made
		// without animation.
		if (scrollToIntentIndex) {
			Bundle bundle = getIntent().getExtras();
			int startIndex = -1;

			if (bundle != null) {
				startIndex = bundle.getInt("index_position", -1);
			}

			if (startIndex != -1) {
				pager.setCurrentItem(startIndex, false);
			}
		}

		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
	}

	/**
	 * Copies the photo asset at the given position into the public pictures directory.
	 * @param position Adapter position
	 * @param asWallpaper should name image wallpaper?
	 * @return file uri of the saved copy
	 */
	private Uri saveAssetToPictures(int position, boolean asWallpaper) {
		// dstUri stays null when the asset path is empty, so callers get null in that case.
		Uri srcUri = null, dstUri = null;

		String assetPath = getPhotoAssetPath(position);
		if (!assetPath.equals("") && (srcUri = Uri.parse(assetPath)) != null) {
			String baseName, extension;

			String srcName = srcUri.getLastPathSegment();
			baseName = srcName;
			extension = srcName.substring(srcName.lastIndexOf("."));

			// Wallpaper copies always use the base name "wallpaper" and keep the source extension,
			// and uniqueFileUri then adds a number if a copy already exists.
			if (asWallpaper) {
				if (srcName != null && !"".equals(srcName)) {
					baseName = "wallpaper";
					extension = srcName.substring(srcName.lastIndexOf("."));
				} else {
					baseName = "wallpaper";
					extension = ".jpg";
				}
			} else {
				if (srcName == null || "".equals(srcName)) {
					baseName = "image";
					extension = ".jpg";
				}
			}

			File dstDir;
			// Uses the public pictures directory API where available and otherwise builds the same
			// Pictures path by hand under external storage; both end in one fixed subfolder.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				dstDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
						File.separator+"Muslim Quotes");
			} else {
				dstDir = new File(Environment.getExternalStorageDirectory()+File.separator+"Pictures"+File.separator+"Muslim Quotes");
			}

			if (!dstDir.exists()) dstDir.mkdirs();

			String dstPath = dstDir.getAbsolutePath();
			if (dstPath != null) {
				dstPath = uniqueFileUri(dstPath, baseName, extension);
			}

			File dst = null;
			if (dstPath != null && (dstUri = Uri.parse(dstPath)) != null) {
				dst = new File(dstUri.getPath());
			}

			if (dst != null) {
				try {
					AssetFileDescriptor srcAfd = getResources().getAssets().openFd(assetPath);
					copyAsset(srcAfd, dst);
					// Asks the media scanner to index the new file so that gallery apps can see
					// it.
					Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
					sendBroadcast(intent);
				} catch (IOException e) {
					e.printStackTrace();
					// A failed copy deletes the partial file, but dstUri is still returned to the
					// caller.
					dst.delete();
				}
			}
		}
		return dstUri;
	}

	/**
	 * Locates or inserts image file uri to MediaProvider.
	 * @param context context used to reach the content resolver
	 * @param file image file on external storage
	 * @return file content uri, or null if the file is neither indexed nor present
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
		String path = file.getAbsolutePath();
		ContentResolver mediaResolver = context.getContentResolver();

		Uri retUri = null;
		Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		// Looks for an existing MediaStore row whose DATA column equals the absolute path, and
		// asks only for its _ID.
		Cursor cursor = mediaResolver.query(contentUri,
				new String[] {MediaStore.Images.ImageColumns._ID}, MediaStore.Images.Media.DATA + "=? ",
				new String[] {path}, null);

		if (cursor != null && cursor.moveToFirst()) {
			int column_id = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
			int id = cursor.getInt(column_id);
			// An indexed file gives a content URI made of the images collection URI plus the row
			// id.
			retUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			// A file that is not indexed but exists on disk is inserted with only its path, and
			// the insert returns the new row's URI.
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, path);
			retUri = mediaResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		if (cursor != null) {
			cursor.close();
		}

		return retUri;
	}

	/**
	 * Creates unique file uri.
	 * @param directory target directory
	 * @param baseName file name without extension
	 * @param ext file extension including the dot
	 * @return file uri that does not collide with an existing file
	 */
	private static String uniqueFileUri(String directory, String baseName, String ext) {
		// Tries the bare name first, then adds 1, 2, … until no file exists; for example, if
		// wallpaper.jpg and wallpaper1.jpg exist, the result ends in wallpaper2.jpg.
		String suffix = "";
		String retFileName = baseName + ext;
		File retFile = new File(directory, retFileName);
		int serial = 0;
		while (retFile.exists()) {
			suffix = String.valueOf(++serial);
			retFileName = baseName + suffix + ext;
			retFile = new File(directory, retFileName);
		}
		return "file://" + directory + File.separator + retFileName;
	}

	private void setWallpaperWithPermission() {
		// Request code 2 must match the case in onRequestPermissionsResult that continues the
		// wallpaper flow.
		int req = 2;
		permissionRequestCode = req;

		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {
			// When the system says a rationale should be shown, the request is sent only after the
			// user taps OK in the dialog; the same listener is attached to Cancel, so it checks
			// for the positive button.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public final void onClick(DialogInterface dialogInterface, int i) {
								if (i == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Photogallery_1583952671_67ed4e00cb_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
				return;
			}

			ActivityCompat.requestPermissions(this,
					new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, req);
			return;
		}
		// The permission is already held, so the wallpaper is set for the page now on screen.
		setAsWallpaper(pager.getCurrentItem());
	}

	private int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				// An empty result array, as when a request is interrupted, or a denial leaves the
				// wallpaper unset with no message.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setAsWallpaper(pager.getCurrentItem());
				}
				break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Out-of-range positions are ignored, which lets onPageScrolled pass position + 1 on the last
	 * page.
	 */
	private void refreshFragment(int position, boolean visible, boolean animated) {
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Goes through instantiateItem to get the live fragment for the position, or have one
			// created, before changing its caption.
			PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
			if (fragment != null) {
				fragment.setCaptionVisible(visible, animated);
			}
		}
	}

	private static void copyAsset(AssetFileDescriptor src, File dst) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			in = new BufferedInputStream(src.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dst));

			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			try {
				if (in != null)  in.close();
				if (out != null) out.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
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
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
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
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
			// Saves the caption toggle under the same key that onCreate reads.
			bundle.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle bundle) {
		if (bundle != null) {
			// Set before calling super, with the same default of true that onCreate uses.
			captionsVisible = bundle.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(bundle);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);
		// The group id is what onContextItemSelected switches on: 1 for wallpaper, 3 for share.
		if (wallpaperEnabled) {
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem menuItem) {
		int currentItem = pager.getCurrentItem();
		// Without a current page the item is passed up to the base class.
		if (currentItem == -1) {
			return super.onContextItemSelected(menuItem);
		}
		switch (menuItem.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					setWallpaperWithPermission();
				}
				return true;

			// Group 2 is consumed and does nothing; no group-2 items are added in
			// onCreateContextMenu.
			case 2:
				return true;

			case 3:
				if (shareEnabled) {
					Intent shareChooser = createShareChooser(currentItem);
					if (shareChooser != null) {
						startActivity(shareChooser);
					}
				}
				return true;

			default:
				return super.onContextItemSelected(menuItem);
		}
	}

	private Intent createShareIntent(int position) {
		Intent shareIntent = null;
		String assetInFile = null;
		if (shareEnabled) {
			// MIME type is set to a general image type, so any image-capable target can be
			// offered.
			shareIntent = new Intent(Intent.ACTION_SEND);
			shareIntent.setType("image/*");
			assetInFile = getPhotoAssetPath(position);
			if (!assetInFile.equals("")) {
				String extension = assetInFile.substring(assetInFile.lastIndexOf("."));
				// The copy is named with the current time in milliseconds plus the asset's
				// extension, so each share writes a new file in the app's internal files
				// directory.
				String sharedFileName = System.currentTimeMillis() + extension;
				File sharedFile = new File(getFilesDir(), sharedFileName);

				try {
					InputStream assetsIn = getAssets().open(assetInFile);

					byte[] buffer = new byte[1024];
					int read = 0;
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(sharedFile);
						// Copies in 1 KB chunks; the finally block closes both streams even if a
						// write fails.
						while((read = assetsIn.read(buffer,0,1024)) > 0) {
							fos.write(buffer, 0, read);
						}
					} finally {
						assetsIn.close();
						if (fos != null) {
							fos.close();
						}
					}

					// The authority must match a FileProvider declared as the package name plus
					// ".provider", or getUriForFile throws and the share intent becomes null.
					String authority = getPackageName() + ".provider";
					Uri uri = FileProvider.getUriForFile(getApplicationContext(), authority, sharedFile);
					// Lets the receiving app read the content URI without holding storage
					// permission.
					shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

				} catch (Exception ex) {
					shareIntent = null;
				}
			} else {
				shareIntent = null;
			}
		}
		return shareIntent;
	}

	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			Intent shareIntent = createShareIntent(position);
			if (shareIntent != null) {
				return Intent.createChooser(shareIntent,
						getString(R.string.share_using));
			}
		}
		return null;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
		if (menu != null) {
			// Items for disabled features are removed from the inflated menu rather than hidden.
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}
		if (shareEnabled) {
			// Share is added in code instead of inflated and always appears as a toolbar action
			// with its own icon.
			MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (shareMenuItem != null) {
				shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (shareMenuItem != null) {
					shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

					// Update share action bar icon
					shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page animates its caption change, and other pages that are still
				// alive change without animation through the adapter's weak references.
				captionsVisible = !captionsVisible;
				int currentPosition = pager.getCurrentItem();
				refreshFragment(currentPosition, captionsVisible, true);
				for (int i = 0, cnt = pagerAdapter.getCount(); i < cnt; i++) {
					WeakReference<Fragment> weakRef = pagerAdapter.fragmentRefs.get(i);
					PhotoViewerFragment fragment = (PhotoViewerFragment) (weakRef != null ? weakRef.get() : null);
					// Skips the current page, which refreshFragment already updated, and skips
					// pages whose fragment has been destroyed.
					if (i != currentPosition && fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
				return true;

			case R.id.set_as_wallpaper:
				setWallpaperWithPermission();
				return true;

			case R.id.share:
				Intent shareChooser = createShareChooser(pager.getCurrentItem());
				if (shareChooser != null) {
					startActivity(shareChooser);
				}
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Gives "" for a position outside the array or for an empty entry; for example, position 3 of
	 * a three-entry array gives "". Callers test for "" before using the path.
	 */
	private String getPhotoAssetPath(int position) {
		Resources res = getResources();
		String fileName = "";
		String[] photoFiles = res.getStringArray(R.array.Photogallery_1583952671_67ed4e00cb_photo_files);
		if (position >= 0 && position < photoFiles.length
				&& !"".equals(photoFiles[position])) {
			fileName = "Photogallery_1583952671_67ed4e00cb/gallery_1/" + photoFiles[position];
		}
		return fileName;
	}

	/**
	 * Wallpaper helper.
	 * @param position Adapter position
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		// On API 9 and higher, or when the helper asks for it, the chooser flow is used; otherwise
		// the asset is written directly to WallpaperManager.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.useChooser()) {
			setAsWallpaperChooser(position);
		} else {
			// Set the wallpaper directly from the asset stream
			String assetInFile = getPhotoAssetPath(position);
			if (!assetInFile.equals("")) {
				try {
					// Marked pending before the write so that the wallpaper-changed broadcast can
					// show the success toast.
					wallpaperPending = true;
					InputStream assetInStream = getResources().getAssets().open(assetInFile);
					WallpaperManager wpm = WallpaperManager.getInstance(this);
					try {
						wpm.setStream(assetInStream);
					} finally {
						assetInStream.close();
					}
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					wallpaperPending = false;
					Toast.makeText(Photogallery_1583952671_67ed4e00cb_Content.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private void setAsWallpaperChooser(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		String assetInFile = getPhotoAssetPath(position);
		if (!assetInFile.equals("")) {
			// Makes a public copy named "wallpaper" and finds or creates its MediaStore entry,
			// since the chooser targets receive a content URI instead of an asset path.
			Uri savedFileUri = saveAssetToPictures(position, wallpaperEnabled);
			Uri contentUri = findOrInsertMediaUri(this, new File(savedFileUri.getPath()));
			if (contentUri != null) {
				// ACTION_ATTACH_DATA with an image type offers the apps that can use the picture,
				// such as wallpaper setters; the extra "mimeType" carries the same type.
				Intent wallIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				wallIntent.setDataAndType(contentUri, "image/*");
				wallIntent.putExtra("mimeType", "image/*");
				wallIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
						| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				Intent wallChooser = Intent.createChooser(wallIntent, getString(R.string.set_as_chooser_title));
				// The chooser is started in a new task.
				wallChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();

				try {
					startActivity(wallChooser);
				} catch (ActivityNotFoundException e) {
					// When no app handles the chooser, the helper's fallback is shown if it has
					// one; otherwise the asset is streamed straight into WallpaperManager, with
					// the same pending-flag handling as in setAsWallpaper.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
					} else {
						try {
							// No chooser target: set the wallpaper directly from the asset stream
							if (!assetInFile.equals("")) {
								try {
									wallpaperPending = true;
									InputStream assetInStream = getResources().getAssets().open(assetInFile);
									try {
										WallpaperManager.getInstance(this).setStream(assetInStream);
									} finally {
										assetInStream.close();
									}
									getActivityTitleForAnalytics();
								} catch (IOException ioe) {
									wallpaperPending = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch (NullPointerException ex) {
							// ignored
						}
					}
				}
			}
		}
	}

	private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
		// Both buttons share one listener, which tells them apart by the button id passed to
		// onClick.
		new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Empty
	}

	@Override
	public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
		// During a swipe both the page at position and the next page can be on screen, so both get
		// the current caption state.
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position + 1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// Clears the pager's currentPageView before the newly selected page is refreshed.
		pager.currentPageView = null;
		refreshFragment(position, captionsVisible, false);
	}

	/**
	 * Runs for every wallpaper-changed broadcast but only shows the toast while a write from this
	 * screen is pending, then clears the flag so it shows once.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return parentReachability.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Loads the content ad into the same layout that onCreate uses.
		LinearLayout adLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adLayout, AdConfig.Placement.CONTENT);
	}

	@Override
	protected int getDetailOverridesResId() {
		// Maps each unpinned detail style to its pinned counterpart and returns any other style
		// unchanged.
		int resId = super.getDetailOverridesResId();
		if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			return R.style.DetailOverrides_PinnedWithBackgroundImage;
		}
		if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
			return R.style.DetailOverrides_PinnedNoImage;
		}
		return resId;
	}
}
