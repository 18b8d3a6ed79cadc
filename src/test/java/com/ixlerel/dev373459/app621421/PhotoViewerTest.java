/*
 * Runs once per gallery against its viewer activity, started with an index_position extra and with
 * the main looper drained after setup. The tests check that the pager opens at the given index
 * with that photo's title and caption from the photo_titles and photo_captions arrays, follows a
 * page change, and loads the current photo. They also check that the captions menu item hides the
 * caption layout of every laid-out page and that the hidden state survives recreation.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class PhotoViewerTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> params() {
		return Galleries.all();
	}

	private final String name;
	private final String[] titles;
	private final String[] captions;
	private ActivityController<? extends Activity> controller;

	public PhotoViewerTest(String name, String folder) {
		this.name = name;
		// The arrays come from the application's resources, so they are available before any
		// activity starts.
		titles = Galleries.array(RuntimeEnvironment.getApplication(), name, "photo_titles");
		captions = Galleries.array(RuntimeEnvironment.getApplication(), name, "photo_captions");
	}

	@Test
	public void opensAtTheIntentIndex() throws Exception {
		// Opening at the last index covers the edge of the pager, where no page follows.
		int last = titles.length - 1;
		start(last);
		assertEquals(last, pager().getCurrentItem());
		assertPage(visiblePage(), last);
	}

	@Test
	public void captionsToggleHidesEveryLivePageAndSurvivesRecreation() throws Exception {
		start(1);
		toggleCaptions();
		assertCaptions(View.GONE);

		// recreate destroys the activity and builds a new one with its saved state, so the
		// captions state must be kept in that state to stay hidden afterwards.
		controller.recreate();
		idle();
		assertCaptions(View.GONE);
		toggleCaptions();
		assertCaptions(View.VISIBLE);
	}

	@Test
	public void swipingShowsTheNextPhoto() throws Exception {
		start(0);
		// With smooth scrolling off the page changes at once, so one drain of the looper is enough
		// before checking the visible page.
		pager().setCurrentItem(1, false);
		idle();
		assertPage(visiblePage(), 1);
	}

	@Test
	public void currentPhotoIsLoaded() throws Exception {
		// Clears the loader singleton so the photo comes from a fresh load rather than a cache
		// left by another test.
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		start(0);
		ImageView photo = (ImageView) visiblePage().findViewById(R.id.photo);
		waitFor(() -> photo.getDrawable() != null);
	}

	@SuppressWarnings("unchecked")
	private void start(int index) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Galleries.viewerClass(name);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra("index_position", index);
		controller = Robolectric.buildActivity(type, intent).setup();
		idle();
	}

	private PhotoViewPager pager() {
		return (PhotoViewPager) controller.get().findViewById(R.id.pager);
	}

	private View visiblePage() {
		PhotoViewPager pager = pager();
		// A pager of zero width would put every page at left 0 and match scroll position 0 by
		// accident, so it must have been laid out.
		assertTrue(pager.getWidth() > 0);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The page whose left edge equals the pager's horizontal scroll fills the view: with
			// width 480 and scrollX 480, the page at left 480 is shown.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page in view");
	}

	private void assertPage(View page, int index) {
		assertEquals(titles[index], ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals(captions[index], ((TextView) page.findViewById(R.id.caption)).getText().toString());
	}

	private void toggleCaptions() {
		Activity activity = controller.get();
		// The PopupMenu only supplies an empty Menu object; the activity's own onCreateOptionsMenu
		// fills it, so the captions item can be found and passed to onOptionsItemSelected.
		Menu menu = new PopupMenu(activity, pager()).getMenu();
		activity.onCreateOptionsMenu(menu);
		assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.captions)));
		idle();
	}

	private void assertCaptions(int visibility) {
		PhotoViewPager pager = pager();
		int pages = 0;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			// Pages built but not yet laid out have zero width and are left out of the count.
			if (page.getWidth() > 0) {
				pages++;
				assertEquals(visibility, page.findViewById(R.id.caption_layout).getVisibility());
			}
		}
		// The test expects exactly three laid-out pages: opening at index 1 gives the current page
		// and one neighbour on each side.
		assertEquals(3, pages);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls every 10 ms, draining the main looper between checks, and fails once five seconds
		// have passed without the condition holding.
		long end = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
			idle();
		}
	}
}
