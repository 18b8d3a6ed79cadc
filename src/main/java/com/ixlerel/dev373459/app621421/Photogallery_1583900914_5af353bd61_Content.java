/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry in a string-array
 * resource, with menus to toggle captions, share the current photo or set it as wallpaper. A
 * FragmentStatePagerAdapter builds one viewer fragment per position and keeps weak references to
 * them, so a caption toggle can reach every live page. Sharing copies the asset into app-private
 * files and offers it through a FileProvider Uri in a chooser. Setting a wallpaper first checks
 * the storage write permission under request code 2, then either exports the asset to public
 * Pictures storage and opens a "set as" chooser on its media store Uri, or writes it directly
 * through WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy
 * reports wallpaper changes only while awaitingWallpaperResult is set, and caption visibility
 * survives recreation under the "CaptionState" key.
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

/**
 * Provides a swipe-able photo gallery and a share menu item.
 */
public class Photogallery_1583900914_5af353bd61_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Created in onCreate; besides feeding the pager, its fragmentReferences map is read by the
	 * caption toggle to reach pages other than the current one.
	 */
	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	/**
	 * Holds 2 once checkStoragePermissionThenSet runs; the rationale dialog's listener reads it
	 * later, and it matches the case handled in onRequestPermissionsResult.
	 */
	private int permissionRequestCode;
	int currentPosition = -1;
	/**
	 * Always true here, so onCreate always looks for an "index_position" extra in the launching
	 * intent.
	 */
	private boolean applyIndexFromIntent = true;
	/**
	 * Read once when the activity object is built; gates the wallpaper menu items, the context
	 * menu handler and both wallpaper paths.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Registered in onCreate and unregistered in onDestroy; each registration needs exactly one
	 * matching unregister.
	 */
	private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
	/**
	 * Set just before a direct WallpaperManager write and cleared on failure or after the receiver
	 * reports success, so wallpaper changes made by other apps produce no toast.
	 */
	private boolean awaitingWallpaperResult = false;
	/**
	 * Starts from captionsEnabled and is replaced from saved state in onCreate and
	 * onRestoreInstanceState; getItem hands it to every newly created fragment.
	 */
	private boolean captionsVisible = captionsEnabled;
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static ParentReachabilityChecker navigationHelper = new ParentReachabilityChecker();
	/**
	 * Assigned in onCreate before the adapter is attached, because getItem passes it into each
	 * fragment.
	 */
	private ImageLoader imageLoader = null;

	/**
	 * Copies the photo asset to the Pictures folder on external storage.
	 *
	 * @param position Photo position index, the photo is identified by
	 *                 an array of photo file names within resources
	 * @param isWallpaper Determines the output file name
	 * @return Exported file Uri or null
	 */
	private Uri exportPhotoToStorage(int position, boolean isWallpaper) {
		// An empty result means the position is out of range or its resource entry is empty; then
		// nothing is exported and null is returned.
		final String assetFilePath = getPhotoAssetPath(position);

		if (assetFilePath != "") {
			final Uri assetFileUri = Uri.parse(assetFilePath);

			if (assetFileUri != null) {
				String name = assetFileUri.getLastPathSegment();
				// The extension is taken from the last dot onward, so "sunset.png" gives ".png".
				String ext = name.substring(name.lastIndexOf("."));
				String destFileName;
				// For a wallpaper export the base name is replaced but the extension kept, so
				// "sunset.png" is written as "wallpaper.png", or "wallpaper1.png" if that already
				// exists.
				if (isWallpaper) {
					destFileName = name;
					if (destFileName == null || "".equals(destFileName)) {
						destFileName = "wallpaper";
						ext = ".jpg";
					} else {
						// generate file name to write to
						ext = destFileName.substring(destFileName.lastIndexOf("."));
						destFileName = "wallpaper";
					}
				} else {
					// For a plain export the original asset name is kept as the base, and
					// buildUniqueFileUri adds the extension again, e.g. "sunset.png" plus ".png".
					destFileName = name;
					if (destFileName == null || "".equals(destFileName)) {
						destFileName = "image";
						ext = ".jpg";
					}
				}

				// this handles API level checking
				File pictureDir;
				// From API 8 the public Pictures directory is asked for directly; below that the
				// same location is built from the storage root, and both branches end in the same
				// fixed subfolder.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					pictureDir = new File(
							Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Muslim Quotes");
				} else {
					pictureDir = new File(
							Environment.getExternalStorageDirectory() + File.separator +
									"Pictures" + File.separator + "Muslim Quotes");
				}

				// Creates the folder and any missing parents on the first export.
				if (!pictureDir.exists()) {
					pictureDir.mkdirs();
				}

				String filePathName = pictureDir.getAbsolutePath();
				if (filePathName != null) {
					// get absolute and unique URI to write to
					filePathName = buildUniqueFileUri(filePathName, destFileName, ext);
				}

				Uri destFileUri = null;
				if (filePathName != null) {
					destFileUri = Uri.parse(filePathName);
				}

				File destFile = null;
				if (destFileUri != null) {
					destFile = new File(destFileUri.getPath());
				}

				if (destFile != null) {
					AssetFileDescriptor assetFileDescriptor;
					try {
						// AssetManager.openFd works only for assets stored uncompressed in the
						// package; otherwise it throws an IOException subtype, which is caught
						// below.
						assetFileDescriptor = this.getResources().getAssets().openFd(assetFilePath);
						copyAssetToFile(assetFileDescriptor, destFile);
						// ask the media scanner to index the new file
						sendBroadcast(
								new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri));
					} catch (IOException e) {
						e.printStackTrace();
						// Removes whatever part of the copy had been written before the failure.
						destFile.delete();
					}
				}

				// When the copy threw, the partial file is deleted above, so getMediaStoreUri finds
				// no row and no file for this Uri and returns null.
				return destFileUri;

			}
		}

		// Reached only when the asset path was empty or parsing gave no Uri.
		return null;
	}

	/**
	 * Generate the actual media store Uri for the image
	 *
	 * @param imageFile Image file in storage
	 * @return Media store Uri or null
	 */
	private static Uri getMediaStoreUri(Context context, File imageFile) {
		// generate media store Uri for the image and return it
		String filePath = imageFile.getAbsolutePath();
		// Looks for an existing media store row whose DATA column holds exactly this absolute path
		// and asks only for its _ID.
		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			// The content Uri is the images collection with the row id appended, so id 42 ends in
			// ".../images/media/42".
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			if (cursor != null) {
				cursor.close();
			}
			// With no matching row, a minimal row holding only the path is inserted, so a freshly
			// written file still gets a content Uri; a path with neither a row nor a file yields
			// null.
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				return null;
			}
		}
	}

	/**
	 * Builds a unique file Uri to write to based on defaults and existing
	 * files on storage
	 *
	 * @param path Base path in storage
	 * @param name Default file name
	 * @param ext Default file extension
	 * @return Uri with file://...path_to_unique_file...
	 */
	private static String buildUniqueFileUri(
			String path, String name, String ext) {

		// The first candidate carries no number, e.g. "wallpaper" plus ".jpg" gives
		// "wallpaper.jpg".
		String uniqueName = name + ext;
		File tempFile = new File(path, uniqueName);
		int append = 0;
		// Counts up from 1 until a free name is found; with "wallpaper.jpg" and "wallpaper1.jpg"
		// present the result is "wallpaper2.jpg".
		while (tempFile.exists()) {
			append += 1;
			uniqueName = name + append + ext;
			tempFile = new File(path, uniqueName);
		}
		return "file://" + path + File.separator + uniqueName;
	}

	/**
	 * Checks the storage write permission, suggests rationale if needed
	 */
	private void checkStoragePermissionThenSet() {
		permissionRequestCode = 2;
		int hasWritePermission = ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (hasWritePermission != PackageManager.PERMISSION_GRANTED) {
			// The rationale dialog appears only when the platform says an explanation is due; its
			// shared listener requests the permission only on the positive button, so cancel ends
			// the flow without action.
			if (ActivityCompat.shouldShowRequestPermissionRationale(
					this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				showPermissionRationale(
						getString(R.string.file_save_permission_request),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(
											Photogallery_1583900914_5af353bd61_Content.this,
											new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
											permissionRequestCode);
								}
							}
						});
			} else {
				// The result arrives in onRequestPermissionsResult under case 2, which then calls
				// setAsWallpaper for the page current at that moment.
				ActivityCompat.requestPermissions(
						this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
						2);
			}
		} else {
			// With the permission already held, the current page is used at once.
			setAsWallpaper(viewPager.getCurrentItem());
		}
	}

	/**
	 * Updates the caption visibility of the fragment at the given position
	 *
	 * @param position Position of the fragment
	 * @param visible New visibility state of the caption
	 * @param animated True for animated change
	 */
	private void setFragmentCaptionState(int position, boolean visible, boolean animated) {
		// The bounds check lets onPageScrolled pass position + 1 on the last page without effect.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// instantiateItem returns the fragment already attached at this position or creates
			// one through getItem, and in both cases refreshes its weak reference in the adapter.
			PhotoViewerFragment fragment =
					(PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);

			if (fragment != null) {
				fragment.setCaptionVisible(visible, animated);
			}
		}
	}

	/**
	 * Copy an asset that described by asset file descriptor to a file, with buffered stream.
	 *
	 * @param assetsFd Asset file descriptor
	 * @param dest Destination file to copy to
	 * @throws IOException Exception
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetsFd, File dest) throws IOException {
		InputStream is = null;
		OutputStream os = null;

		try {
			// Copies in 8192-byte chunks until read returns -1 at end of stream.
			byte[] buffer = new byte[8192];
			is = new BufferedInputStream(assetsFd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dest));
			int len;

			while ((len = is.read(buffer)) != -1) {
				os.write(buffer, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Rethrown so exportPhotoToStorage can delete the partial file.
			throw e;
		} finally {
			// Both streams are closed here on success and on failure; closing the buffered output
			// stream also flushes its remaining bytes to the file.
			try {
				if (is != null) {
					is.close();
				}
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Shows a simple dialog with two buttons
	 *
	 * @param message Dialog message text
	 * @param onClickListener Click listener
	 */
	private void showPermissionRationale(
			String message, DialogInterface.OnClickListener onClickListener) {
		// Both buttons share one listener, which tells them apart by the "which" argument.
		new AlertDialog.Builder(this)
				.setMessage(message)
				.setPositiveButton(android.R.string.ok, onClickListener)
				.setNegativeButton(android.R.string.cancel, onClickListener)
				.create()
				.show();
	}

	/**
	 * Creates an intent that is used to share a photo from the fragment pager.
	 *
	 * @return Share intent
	 */
	private Intent createShareIntent(int position) {
		// With sharing off no file is copied and callers get null.
		if (!shareEnabled) {
			return null;
		}

		final Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("image/*");

		// copy the photo to app-private storage so it can be shared through the file provider
		final String sharePhotoAssetPath = getPhotoAssetPath(position);
		if (sharePhotoAssetPath != "") {

			File sharedFile;
			Uri sharedFileUri;
			// Keeps the asset's extension, e.g. ".jpg", so receiving apps see a matching file
			// type.
			String extension = sharePhotoAssetPath.substring(sharePhotoAssetPath.lastIndexOf("."));
			// Names the copy by the current time in milliseconds, so a time of 123456 gives
			// "123456.jpg" and repeated shares get distinct files.
			String sharedFileName = System.currentTimeMillis() + extension;
			sharedFile = new File(getFilesDir(), sharedFileName);

			try {
				InputStream is = getAssets().open(sharePhotoAssetPath);
				int size = 0;
				byte[] buffer = new byte[1024];
				FileOutputStream fos = null;
				try {
					fos = new FileOutputStream(sharedFile);

					// Copies in 1024-byte chunks while read returns a positive count.
					while ((size = is.read(buffer,0, 1024)) > 0) {
						fos.write(buffer, 0, size);
					}
				} finally {
					is.close();
					if (fos != null) {
						fos.close();
					}
				}

				// The authority is the package name plus ".provider"; it has to match a
				// FileProvider declared for the app whose paths cover getFilesDir, or this call
				// throws.
				sharedFileUri = FileProvider.getUriForFile(
						getApplicationContext(), getPackageName() + ".provider",
						sharedFile);

				// Lets the app chosen from the chooser read the content Uri without holding any
				// storage permission.
				shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

				shareIntent.putExtra(Intent.EXTRA_STREAM, sharedFileUri);
				return shareIntent;
			} catch (Exception e) {
				return null;
			}
		}

		return null;
	}

	/**
	 * Creates an Android share chooser based on the current photo.
	 *
	 * @return Share chooser intent
	 */
	private Intent createShareChooser(int position) {
		if (!shareEnabled) {
			return null;
		} else {
			final Intent shareIntent = createShareIntent(position);

			if (shareIntent != null) {
				// Wraps the send intent in a chooser titled with the share_using string.
				return Intent.createChooser(
						shareIntent, getString(R.string.share_using));
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns the asset path of the photo at the given position.
	 *
	 * @return Photo asset path or an empty string
	 */
	private String getPhotoAssetPath(int position) {
		final Resources res = getResources();
		// The same array also sets the page count in PhotoPagerAdapter.getCount, so positions here
		// line up with pager pages.
		final String[] photoFiles = res.getStringArray(R.array.Photogallery_1583900914_5af353bd61_photo_files);
		String result = "";
		if (position >=0 && position < photoFiles.length) {
			String file = photoFiles[position];
			if (!"".equals(file)) {
				// For an entry "a.jpg" the result is
				// "Photogallery_1583900914_5af353bd61/gallery_0/a.jpg", a path relative to the
				// asset root.
				result = "Photogallery_1583900914_5af353bd61/gallery_0/" + file;
			}
		}
		return result;
	}

	/**
	 * Sets the selected photo asset as the device wallpaper
	 */
	private void setAsWallpaper(int position) {
		if (!wallpaperEnabled) {
			return;
		} else {
			// On API 9 and later, or when WallpaperHelper.useChooser() is true, control goes to
			// the chooser path and returns; the direct write below runs only otherwise.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD ||
					WallpaperHelper.useChooser()) {
				openSetAsIntent(position);
				return;
			}
		}

		final String photoAssetPath = getPhotoAssetPath(position);
		if (photoAssetPath != "") {
			try {
				// Set before setStream so the wallpaper-changed broadcast that follows makes the
				// receiver show its success toast.
				awaitingWallpaperResult = true;
				InputStream inputStream = getResources().getAssets().open(photoAssetPath);
				WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				try {
					wallpaperManager.setStream(inputStream);
				} finally {
					inputStream.close();
				}
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				// Cleared on failure so a later wallpaper change made elsewhere shows no success
				// toast.
				awaitingWallpaperResult = false;
				Toast.makeText(
						Photogallery_1583900914_5af353bd61_Content.this,
						R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Opens a "set as" chooser for the image at the given position
	 *
	 * @param position Position of the image
	 */
	private void openSetAsIntent(int position) {
		if (!wallpaperEnabled) {
			return;
		}
		final String photoAssetPath = getPhotoAssetPath(position);
		if (photoAssetPath != "") {
			// wallpaperEnabled is true past the guard above, so the export uses the "wallpaper"
			// base name.
			Uri imageUri = exportPhotoToStorage(position, wallpaperEnabled);
			// Turns the exported file path into a media store content Uri, which the "set as"
			// target receives instead of a file Uri.
			imageUri = getMediaStoreUri(this, new File(imageUri.getPath()));
			if (imageUri != null) {
				Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
				setAsIntent.setDataAndType(imageUri, "image/*");
				// The MIME type is given both as the intent type and as a "mimeType" extra.
				setAsIntent.putExtra("mimeType", "image/*");
				setAsIntent.addFlags(
						Intent.FLAG_GRANT_READ_URI_PERMISSION |
						Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

				Intent chooserIntent = Intent.createChooser(
						setAsIntent, getString(R.string.set_as_chooser_title));
				// The chooser is started as a new task.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				getActivityTitleForAnalytics();
				try {
					startActivity(chooserIntent);
				} catch (ActivityNotFoundException e) {
					// When no app handles ACTION_ATTACH_DATA, WallpaperHelper's fallback is shown
					// if it has one; otherwise the asset is written straight through
					// WallpaperManager, the same steps as the direct path in setAsWallpaper.
					if (WallpaperHelper.hasFallback()) {
						WallpaperHelper.showFallback(this);
					} else {
						try {
							if (photoAssetPath != "") {
								try {
									awaitingWallpaperResult = true;
									InputStream inputStream =
											getResources().getAssets().open(photoAssetPath);
									WallpaperManager wallpaperManager =
											WallpaperManager.getInstance(this);
									try {
										wallpaperManager.setStream(inputStream);
									} finally {
										inputStream.close();
									}
									this.getActivityTitleForAnalytics();
								} catch (IOException e1) {
									awaitingWallpaperResult = false;
									Toast.makeText(
											Photogallery_1583900914_5af353bd61_Content.this,
											R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}
						} catch(NullPointerException e2) {
							// ignore
						}
					}
				}
			}
		}
	}

	/**
	 * As an inner class it reads and clears the activity's awaitingWallpaperResult, so only
	 * wallpaper changes this activity started produce a toast.
	 */
	final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (awaitingWallpaperResult) {
				Toast.makeText(
						context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				awaitingWallpaperResult = false;
			}
		}
	}

	/**
	 * Views photos in a ViewPager.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Keyed by page position; weak references let destroyed fragments be collected, and the
		 * caption toggle skips entries that are cleared or collected.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentReferences =
				new HashMap<Integer, WeakReference<Fragment>>();

		/**
		 * Creates the adapter.
		 *
		 * @param fragmentManager Fragment manager reference
		 */
		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final int getCount() {
			// Re-reads the resource array on every call, so the count always equals the number of
			// photo entries.
			final Resources res = getResources();
			final String[] photoFiles =
					res.getStringArray(R.array.Photogallery_1583900914_5af353bd61_photo_files);
			return photoFiles.length;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final void destroyItem(ViewGroup container, int position, Object object) {
			// After the superclass removes the fragment, its reference is cleared so the caption
			// toggle no longer reaches it; the map entry itself stays until the position is
			// instantiated again.
			super.destroyItem(container, position, object);
			final WeakReference<Fragment> fragmentReference =
					fragmentReferences.get(position);
			if (fragmentReference != null) {
				fragmentReference.clear();
			}
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final Fragment getItem(int position) {

			final Resources resources = getResources();
			if (resources != null) {
				final String[] photoFiles =
						resources.getStringArray(R.array.Photogallery_1583900914_5af353bd61_photo_files);
				final String[] photoTitles =
						resources.getStringArray(R.array.Photogallery_1583900914_5af353bd61_photo_titles);
				final String[] photoCaptions =
						resources.getStringArray(R.array.Photogallery_1583900914_5af353bd61_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null) {

					// Builds the same asset path as getPhotoAssetPath; the pager only asks for
					// positions below getCount.
					final String photoAssetPath = "Photogallery_1583900914_5af353bd61/gallery_0/" + photoFiles[position];

					// Titles and captions are read at the same index as the file, so the three
					// arrays are expected to line up entry by entry.
					return PhotoViewerFragment.newInstance(photoAssetPath, photoTitles[position],
							photoCaptions[position], captionsVisible, imageLoader);
				}
			}

			return null;
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		public final Object instantiateItem(ViewGroup viewGroup, int position) {
			// The superclass returns the fragment already held for this position or creates one
			// through getItem.
			final Object obj = super.instantiateItem(viewGroup, position);

			// remember a weak reference to the fragment at this position
			if (obj != null) {
				// The cast relies on getItem, which creates only PhotoViewerFragment pages.
				PhotoViewerFragment storedFragment = (PhotoViewerFragment) obj;

				WeakReference<Fragment> fragmentReference = fragmentReferences.get(position);
				if (fragmentReference != null) {
					fragmentReference.clear();
				}
				// Replaces any earlier reference for the position, so the map holds at most one
				// reference per page.
				fragmentReferences.put(position, new WeakReference<Fragment>(storedFragment));
			}

			return obj;
		}
	}

	// ===========================================================
	// Methods from SuperClass/Interfaces
	// ===========================================================

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// keep the captions of the visible pages in sync
		setFragmentCaptionState(position, captionsVisible, false);
		// During a swipe, position is the page on the left and position + 1 the neighbour coming
		// into view, so both get the current caption state without animation.
		setFragmentCaptionState(position+1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// The pager's currentPageView is reset on each page change, before the new page's caption
		// state is applied.
		viewPager.currentPageView = null;
		setFragmentCaptionState(position, captionsVisible, false);
	}

	// ===========================================================
	// AndromoActivity Methods
	// ===========================================================

	@Override
	protected boolean isParentReachable() {
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1583900914_5af353bd61_activity_title);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	protected int getDetailOverridesResId() {
		int overridesResId = super.getDetailOverridesResId();
		// Maps the two unpinned detail styles to their pinned counterparts; any other style id is
		// returned unchanged.
		if (overridesResId ==
				R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			overridesResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (overridesResId ==
				R.style.DetailOverrides_UnpinnedNoImage) {
			overridesResId = R.style.DetailOverrides_PinnedNoImage;
		}
		return overridesResId;
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		// Load delayed banner ad here
		// Container must be found via findViewById after setContentView is called

		final LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		// The banner container has to be looked up after setContentView has run.
		AdLoader.loadAd(this, bannerLayout,
				com.ixlerel.dev373459.app621421.AdConfig.Placement.CONTENT);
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
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setToolbarTitle(R.string.Photogallery_1583900914_5af353bd61_activity_title);

		// On a fresh start captions follow captionsEnabled; after recreation the saved value is
		// used, defaulting to true if the key is missing.
		captionsVisible = savedInstanceState == null ? captionsEnabled :
				savedInstanceState.getBoolean("CaptionState", true);

		// The image loader and captionsVisible must be ready before setAdapter, because getItem
		// passes both into each new fragment.
		imageLoader = ImageLoader.getInstance(this);

		final IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperChangeReceiver, intentFilter);

		pagerAdapter = new PhotoPagerAdapter(this.getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);
		// Converts 16 dp to pixels for the current display, so a density of 2.0 gives a 32-pixel
		// gap between pages.
		final int margin =
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics());
		viewPager.setPageMargin(margin);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (applyIndexFromIntent) {
			final Bundle extras = this.getIntent().getExtras();
			int index = -1;
			if (extras != null) {
				// -1 stands for no requested position; the pager then stays on its first page.
				index = extras.getInt("index_position", -1);
			}

			if (index != -1) {
				// Jumps without animation, so no intermediate pages are scrolled through.
				viewPager.setCurrentItem(index, false);
			}
		}

		final LinearLayout bannerLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, bannerLayout, com.ixlerel.dev373459.app621421.AdConfig.Placement.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View view,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, view, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			// Items are told apart by group id, 1 for wallpaper and 3 for share, while every item
			// id is 0; onContextItemSelected switches on the group.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {
			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}
			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// Add another menu item for share
		if (shareEnabled) {
			// Added in code under R.id.share, so onOptionsItemSelected handles it like the
			// inflated items.
			MenuItem menuItem = menu.add(
					Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
			if (menuItem != null) {
				menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				if (menuItem != null) {
					menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
					menuItem.setIcon(R.drawable.ic_share_black_24dp);
				}
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final int viewPagerPosition = viewPager.getCurrentItem();

		// Any result of -1 is passed on to the superclass unhandled.
		if (viewPagerPosition == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 3:
			if (!shareEnabled) {
				break;
			} else {
				final Intent photoShareChooser = createShareChooser(viewPagerPosition);
				if (photoShareChooser != null) {
					this.startActivity(photoShareChooser);
				}
			}
			break;

		case 1:
			if (!wallpaperEnabled) {
				break;
			} else {
				checkStoragePermissionThenSet();
				break;
			}

		// This menu adds no item in group 2; such a selection is consumed without action.
		case 2:
			break;

		default:
			return super.onContextItemSelected(item);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

		// Toggle captions visibility
		case R.id.captions:
			// Flips the shared flag first, so getItem gives the new state to fragments created
			// from now on.
			this.captionsVisible = !captionsVisible;
			final int currentItem = viewPager.getCurrentItem();
			setFragmentCaptionState(currentItem, captionsVisible, true);

			// update other fragments that are instantiated
			for (int i = 0; i < pagerAdapter.getCount(); i++) {
				PhotoViewerFragment fragment = null;

				WeakReference<Fragment> reference = pagerAdapter.fragmentReferences.get(i);
				if (reference != null) {
					fragment = (PhotoViewerFragment) reference.get();
				}

				if (i != currentItem) {
					if (fragment != null) {
						fragment.setCaptionVisible(captionsVisible, false);
					}
				}
			}
			return true;

		// Set this photo as the wallpaper
		case R.id.set_as_wallpaper:
			// Goes through the same permission check as the context menu item.
			checkStoragePermissionThenSet();
			return true;

		// Show the share dialog
		case R.id.share:
			final int viewPagerPosition = viewPager.getCurrentItem();
			final Intent shareChooser = createShareChooser(viewPagerPosition);
			if (shareChooser != null) {
				this.startActivity(shareChooser);
			}
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Called when a permission request ends with a result callback
	 */
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {

			case 2: {
				// An empty result array arrives when the request is interrupted; only an explicit
				// grant leads to setting the wallpaper.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// permission was granted, then set
					setAsWallpaper(viewPager.getCurrentItem());
				}
				return;
			}

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				// superclass may handle the requestCode
				break;
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Read before the superclass call, defaulting to true when the key is missing.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// store caption state for restoring
		if (outState != null) {
			// Read back in onCreate and onRestoreInstanceState under the same key.
			outState.putBoolean("CaptionState", captionsVisible);
		}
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
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperChangeReceiver);
	}

}
