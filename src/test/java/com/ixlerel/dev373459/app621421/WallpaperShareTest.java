/*
 * Runs once per gallery, driving "Set as wallpaper" and "Share" from the grid's long-press menu
 * and from the viewer's toolbar menu and long press on the current photo. It installs a MediaStore
 * provider that accepts _data rows and a WallpaperManager shadow that records or refuses the
 * stream, and it resets FileProvider's root cache before each test. The tests cover the storage
 * request with code 2 and its rationale dialog, numbered copies offered through a "Set as"
 * chooser, direct wallpaper writes with success and failure toasts when no app takes the chooser,
 * and sharing either the asset Uri or a copy.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** "Set as wallpaper" and "Share", from each gallery's grid (long press) and viewer (menu, long press). */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(shadows = WallpaperShareTest.ShadowWallpaperManager35.class)
public class WallpaperShareTest {

	/**
	 * The storage permission the set-as path requests; granting and denying it on the application
	 * steers each test.
	 */
	private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> params() {
		return Galleries.all();
	}

	private final String name;
	private final String folder;
	private final Application app = RuntimeEnvironment.getApplication();
	private final ContentResolver resolver = app.getContentResolver();

	public WallpaperShareTest(String name, String folder) {
		this.name = name;
		this.folder = folder;
	}

	@Before
	public void setUp() throws Exception {
		// The shadow's fields are static, so a wallpaper or refusal left by the previous test is
		// dropped here.
		ShadowWallpaperManager35.wallpaper = null;
		ShadowWallpaperManager35.refuse = false;
		// Registers the legacy provider under the MediaStore authority, so the app's insert and
		// the test's query both reach it.
		Robolectric.setupContentProvider(LegacyMediaProvider.class, MediaStore.AUTHORITY);
		// FileProvider keeps each authority's roots in a static cache, which outlives the files dir
		// of the test that filled it.
		Field roots = FileProvider.class.getDeclaredField("sCache");
		// sCache is a private static field, so reflection needs access turned on before reading
		// it.
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	@Test
	public void setAsWallpaperAsksForStorageThenOffersANumberedCopyToSetAs() throws Exception {
		Activity grid = grid();
		// Without the permission the first long press only requests it; granting it completes the
		// action, which copies photo 1 to wallpaper.jpg.
		longPress(grid, cell(grid, 1), "Set as wallpaper");
		grantRequestedPermission(grid);
		assertSetAs(grid, "wallpaper.jpg", 1);

		// Denying again makes the viewer ask once more; the test expects its copy to take the next
		// free name, wallpaper1.jpg, and the following long press, with the permission already
		// held, to write wallpaper2.jpg without asking.
		shadowOf(app).denyPermissions(WRITE);
		Activity viewer = viewer(2);
		menu(viewer, R.id.set_as_wallpaper);
		grantRequestedPermission(viewer);
		assertSetAs(viewer, "wallpaper1.jpg", 2);
		longPress(viewer, currentPhoto(viewer), "Set as wallpaper");
		assertSetAs(viewer, "wallpaper2.jpg", 2);
	}

	@Test
	public void withNoAppToSetItTheWallpaperIsWrittenAndItsChangeToasted() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		// With activity checking on, starting an intent that nothing resolves fails, which is what
		// sends the screens down the path of writing the wallpaper themselves.
		shadowOf(app).checkActivities(true);
		Activity grid = grid();
		// A wallpaper-changed broadcast before any action must toast nothing, so the success toast
		// belongs to a write the screen started.
		wallpaperChanged();
		assertNull(ShadowToast.getLatestToast());

		longPress(grid, cell(grid, 1), "Set as wallpaper");
		assertWallpaperSetAndToasted(1);

		Activity viewer = viewer(2);
		longPress(viewer, currentPhoto(viewer), "Set as wallpaper");
		assertWallpaperSetAndToasted(2);
		menu(viewer, R.id.set_as_wallpaper);
		// The viewer's current page is position 2, so its menu path writes the same photo as its
		// long press.
		assertWallpaperSetAndToasted(2);
	}

	@Test
	public void aWallpaperThatCannotBeWrittenIsToastedAsFailed() throws Exception {
		shadowOf(app).grantPermissions(WRITE);
		shadowOf(app).checkActivities(true);
		// The shadow then throws on every setStream, so both screens must report the failure
		// toast.
		ShadowWallpaperManager35.refuse = true;
		Activity grid = grid();
		longPress(grid, cell(grid, 1), "Set as wallpaper");
		assertFailureToasted();

		Activity viewer = viewer(2);
		menu(viewer, R.id.set_as_wallpaper);
		assertFailureToasted();
	}

	@Test
	public void shareSendsThePhoto() throws Exception {
		Activity grid = grid();
		longPress(grid, cell(grid, 1), "Share");
		Uri asset = chooserTarget(grid, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
		// The grid shares the packaged asset through FileAssetProvider directly; its type comes
		// from the file name and its bytes must equal the asset's.
		assertEquals(Uri.parse("content://" + Galleries.PACKAGE + ".provider.FileAssetProvider/" + assetPath(1)), asset);
		assertEquals("image/jpeg", resolver.getType(asset));
		assertArrayEquals(photoBytes(1), read(resolver.openInputStream(asset)));

		Activity viewer = viewer(2);
		menu(viewer, R.id.share);
		// The viewer shares a copy instead, whose Uri and read grant are checked by
		// assertSharedCopy.
		assertSharedCopy(viewer, 2);
		longPress(viewer, currentPhoto(viewer), "Share");
		assertSharedCopy(viewer, 2);
	}

	@Test
	public void aPhotoThatCannotBeCopiedIsNotShared() throws Exception {
		Activity viewer = viewer(2);
		File files = viewer.getFilesDir();
		for (File file : files.listFiles()) {
			file.delete();
		}
		// Replacing the files directory with a plain file of the same name makes any copy into it
		// fail; neither share path may then start an activity.
		assertTrue(files.delete() && files.createNewFile());
		menu(viewer, R.id.share);
		longPress(viewer, currentPhoto(viewer), "Share");
		assertNull(shadowOf(viewer).getNextStartedActivity());
	}

	@Test
	public void rationaleOkAsksForStorageAndADenialSetsNothing() throws Exception {
		// With the rationale flag set, the screens show a dialog first and request nothing until
		// its positive button is pressed.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
		Activity grid = grid();
		longPress(grid, cell(grid, 1), "Set as wallpaper");
		assertRationaleOkRequestsStorage(grid);

		Activity viewer = viewer(2);
		menu(viewer, R.id.set_as_wallpaper);
		assertRationaleOkRequestsStorage(viewer);

		// Denying request 2 on both screens must start nothing and must leave the pictures folder
		// uncreated.
		grid.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
		viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
		idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		assertFalse(picturesDir().exists());
	}

	private Activity grid() throws ClassNotFoundException {
		Activity activity = Robolectric.buildActivity(Galleries.indexClass(name).asSubclass(Activity.class)).setup().get();
		idle();
		return activity;
	}

	private Activity viewer(int position) throws ClassNotFoundException {
		Intent intent = new Intent(app, Galleries.viewerClass(name)).putExtra("index_position", position);
		Activity activity = Robolectric.buildActivity(Galleries.viewerClass(name).asSubclass(Activity.class), intent).setup().get();
		idle();
		return activity;
	}

	private static View cell(Activity grid, int position) {
		// Throws NullPointerException if the position has no bound view holder.
		return ((RecyclerView) grid.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
	}

	/** The photo of the viewer's current page: the page the pager shows to the user. */
	private static View currentPhoto(Activity viewer) {
		for (Fragment page : ((FragmentActivity) viewer).getSupportFragmentManager().getFragments()) {
			// Relies on the current page's fragment being the only one marked user-visible; other
			// retained pages are passed over.
			if (page.getUserVisibleHint()) {
				return page.getView().findViewById(R.id.photo);
			}
		}
		throw new AssertionError("no current page");
	}

	private static void longPress(Activity activity, View view, String title) {
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		// createContextMenu fills the builder with the same items a long press would show, which
		// are then matched by title.
		view.createContextMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			MenuItem item = menu.getItem(i);
			if (title.contentEquals(item.getTitle())) {
				assertTrue(activity.onContextItemSelected(item));
				idle();
				return;
			}
		}
		throw new AssertionError("no context item " + title);
	}

	private static void menu(Activity activity, int id) {
		Toolbar appBar = activity.findViewById(R.id.action_bar);
		// performIdentifierAction runs the item as a tap would and returns false when the toolbar
		// menu has no item with that id.
		assertTrue(appBar.getMenu().performIdentifierAction(id, 0));
		idle();
	}

	private void grantRequestedPermission(Activity activity) {
		assertStorageRequested(activity);
		shadowOf(app).grantPermissions(WRITE);
		// Robolectric records the request without answering it, so the result is delivered by
		// calling the callback with the same request code.
		activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
		idle();
	}

	private void assertRationaleOkRequestsStorage(Activity activity) {
		// Nothing may be requested before the rationale is accepted.
		assertNull(shadowOf(activity).getLastRequestedPermission());
		AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(rationale.isShowing());
		rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertStorageRequested(activity);
	}

	private void assertStorageRequested(Activity activity) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
		// Robolectric also records a permission request as a started activity with
		// ACTION_REQUEST_PERMISSIONS; it is consumed here, and no other activity may follow it.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	private void assertSetAs(Activity activity, String fileName, int position) throws IOException {
		Intent setAs = chooserTarget(activity, Intent.ACTION_ATTACH_DATA);
		assertEquals("image/*", setAs.getType());
		File copy = new File(picturesDir(), fileName);
		assertArrayEquals(photoBytes(position), read(new FileInputStream(copy)));
		// The set-as target carries a MediaStore Uri; querying it through the legacy provider must
		// give back the copy's absolute path in _data.
		try (Cursor row = resolver.query(setAs.getData(), null, null, null, null)) {
			assertTrue(row.moveToFirst());
			assertEquals(copy.getAbsolutePath(), row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
		}
	}

	private void assertWallpaperSetAndToasted(int position) throws IOException {
		assertArrayEquals(photoBytes(position), ShadowWallpaperManager35.wallpaper);
		// The recorded wallpaper is cleared so the next check cannot pass on a stale write.
		ShadowWallpaperManager35.wallpaper = null;
		assertNull(ShadowToast.getLatestToast());
		wallpaperChanged();
		// The success toast is expected only on the wallpaper-changed broadcast after the write,
		// and only once: after a reset, a second broadcast must show nothing.
		assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		wallpaperChanged();
		assertNull(ShadowToast.getLatestToast());
	}

	private void assertFailureToasted() {
		assertEquals(app.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
		ShadowToast.reset();
		// After a failure, a later broadcast must not produce a success toast.
		wallpaperChanged();
		assertNull(ShadowToast.getLatestToast());
	}

	private void assertSharedCopy(Activity viewer, int position) throws IOException {
		Intent send = chooserTarget(viewer, Intent.ACTION_SEND);
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri copy = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Galleries.PACKAGE + ".provider", copy.getAuthority());
		assertArrayEquals(photoBytes(position), read(resolver.openInputStream(copy)));
	}

	private Intent chooserTarget(Activity activity, String action) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real intent is wrapped in the chooser's EXTRA_INTENT, and its action tells "Set as"
		// from "Share".
		Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, target.getAction());
		return target;
	}

	private void wallpaperChanged() {
		app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		idle();
	}

	private String assetPath(int position) {
		// Positions index photo_files, the full-size photos, not the thumbnails of
		// photo_index_files.
		return Galleries.assetPath(name, folder, Galleries.array(app, name, "photo_files")[position]);
	}

	private byte[] photoBytes(int position) throws IOException {
		return read(app.getAssets().open(assetPath(position)));
	}

	private static File picturesDir() {
		// The folder under the public Pictures directory where the set-as copies are expected.
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Muslim Quotes");
	}

	private static byte[] read(InputStream in) throws IOException {
		// The stream is closed once it has been read to its end.
		try (InputStream stream = in) {
			return stream.readAllBytes();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * MediaStore as an app targeting SDK 28 (legacy storage) sees it: a row may name its file in
	 * _data, which Robolectric's FakeMediaProvider (scoped storage) refuses.
	 */
	public static final class LegacyMediaProvider extends ContentProvider {

		/**
		 * Inserted _data paths; a row's id is its position plus one, so the first insert gets id
		 * 1.
		 */
		private final List<String> files = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
			MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
			for (int i = 0; i < files.size(); i++) {
				// With a selection, a row matches when its path equals the first selection
				// argument, so a lookup by _data finds it; without one, the id ending the Uri
				// picks the row, e.g. ".../5" gives the fifth file.
				boolean match = selection != null ? files.get(i).equals(selectionArgs[0]) : ContentUris.parseId(uri) == i + 1;
				if (match) {
					rows.addRow(new Object[]{i + 1, files.get(i)});
				}
			}
			return rows;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			files.add(values.getAsString(MediaStore.MediaColumns.DATA));
			// files.size() after the add is the new row's id, matching the numbering query uses.
			return ContentUris.withAppendedId(uri, files.size());
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	/**
	 * Keeps the wallpaper given to setStream, or refuses it. Robolectric 4.18.1's own
	 * ShadowWallpaperManager names android.app.wallpaper.WallpaperDescription (SDK 36), so on SDK 35
	 * WallpaperManager cannot load with it.
	 */
	@Implements(WallpaperManager.class)
	public static class ShadowWallpaperManager35 {

		/**
		 * Bytes last passed to setStream; null until a wallpaper is written.
		 */
		static byte[] wallpaper;
		/**
		 * When true, setStream throws an IOException, which the screens report as a failed
		 * wallpaper.
		 */
		static boolean refuse;

		@Implementation
		protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) throws IOException {
			if (refuse) {
				throw new IOException("wallpaper refused");
			}
			wallpaper = data.readAllBytes();
			// A non-zero id, as setStream answers 0 on failure; the whole stream has been read
			// before this.
			return 1;
		}
	}

}
