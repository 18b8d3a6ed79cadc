/*
 * Runs once per gallery: opens its index activity with a cleared ImageLoader singleton and a fixed
 * 480 by 800 layout, then checks the grid against the gallery's photo_index_files array. One test
 * waits for the thumbnails to load and matches each shown drawable with the loader's cached one.
 * The other clicks each cell and checks the viewer class and the index_position extra of the
 * started intent.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class GalleryGridTest {

	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static List<Object[]> params() {
		return Galleries.all();
	}

	private final String name;
	private final String folder;
	private Activity activity;
	private RecyclerView grid;
	private String[] thumbs;

	public GalleryGridTest(String name, String folder) {
		this.name = name;
		this.folder = folder;
	}

	@Before
	public void openGallery() throws Exception {
		// Resets the loader's static singleton so that a cache filled by an earlier gallery or
		// test cannot answer this gallery's thumbnails at once.
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Galleries.indexClass(name);
		activity = Robolectric.buildActivity(type).setup().get();
		View decor = activity.getWindow().getDecorView();
		// Measuring and laying out the decor view by hand gives the RecyclerView a size so it
		// binds its cells; the later check that the child count equals the item count needs every
		// cell to fit in 480 by 800.
		decor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 480, 800);
		grid = (RecyclerView) activity.findViewById(R.id.recycler);
		thumbs = Galleries.array(activity, name, "photo_index_files");
	}

	private ImageView thumbnailAt(int position) {
		// Throws NullPointerException if the position has no bound view holder, for example a cell
		// outside the laid-out area.
		return (ImageView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
	}

	private boolean allThumbnailsShown() {
		for (int i = 0; i < thumbs.length; i++) {
			if (thumbnailAt(i).getDrawable() == null) {
				return false;
			}
		}
		return true;
	}

	@Test
	public void showsOneThumbnailPerIndexFile() throws Exception {
		assertEquals(thumbs.length, grid.getAdapter().getItemCount());
		assertEquals(thumbs.length, grid.getChildCount());

		// Thumbnails arrive asynchronously, so the loop sleeps and drains the main looper until
		// all are shown or five seconds pass; the assertions below then name any thumbnail still
		// lacking a drawable.
		long deadline = System.currentTimeMillis() + 5000;
		while (!allThumbnailsShown() && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		ImageLoader loader = ImageLoader.getInstance(activity);
		for (int i = 0; i < thumbs.length; i++) {
			Drawable shown = thumbnailAt(i).getDrawable();
			assertNotNull("thumbnail " + i, shown);
			String path = Galleries.assetPath(name, folder, thumbs[i]);
			// A second loadDrawable call for the same path is expected to answer from the cache
			// synchronously, with the very object the ImageView shows.
			assertSame(loader.loadDrawable(path, new ImageLoadCallback(thumbnailAt(i), path)), shown);
		}
	}

	@Test
	public void clickOnACellOpensTheViewerAtItsPosition() throws Exception {
		for (int i = 0; i < thumbs.length; i++) {
			assertTrue(grid.findViewHolderForAdapterPosition(i).itemView.performClick());
			// getNextStartedActivity removes the intent it returns, so each iteration sees only
			// the activity started by its own click.
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Galleries.viewerClass(name).getName(), started.getComponent().getClassName());
			assertEquals(i, started.getIntExtra("index_position", -1));
		}
	}
}
