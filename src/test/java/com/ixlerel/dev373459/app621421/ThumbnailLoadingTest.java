/*
 * Checks the two halves of thumbnail loading. ImageLoadCallback sets the drawable only on a view
 * whose tag still names the loaded path and then clears that tag, leaving a view retagged for
 * another path untouched. ImageLoader answers null for a path not yet loaded, delivers the image
 * later through the main looper, and afterwards answers the cached drawable directly.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailLoadingTest {

	private static final String PATH = "Photogallery_1583900914_5af353bd61/gallery_0/photo_1.jpg";

	private final Application app = RuntimeEnvironment.getApplication();

	private BitmapDrawable drawable() {
		// A 4 by 4 bitmap is enough, since the tests compare drawables by reference, not content.
		return new BitmapDrawable(app.getResources(), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void callbackShowsTheImageOnlyInAViewStillWaitingForIt() {
		ImageView waiting = new ImageView(app);
		waiting.setTag(PATH);
		BitmapDrawable image = drawable();
		new ImageLoadCallback(waiting, PATH).onImageLoaded(image);
		assertSame(image, waiting.getDrawable());
		assertNull(waiting.getTag());

		ImageView recycled = new ImageView(app);
		// A view tagged with another path stands for a recycled cell now bound to a different
		// photo; the late result must neither show there nor clear that tag.
		recycled.setTag("other.jpg");
		new ImageLoadCallback(recycled, PATH).onImageLoaded(drawable());
		assertNull(recycled.getDrawable());
		assertEquals("other.jpg", recycled.getTag());
	}

	@Test
	public void loaderAnswersNullFirstThenTheCachedDrawable() throws Exception {
		// Clearing the singleton gives an empty cache, so the first call cannot already find the
		// path.
		ReflectionHelpers.setStaticField(ImageLoader.class, "instance", null);
		ImageLoader loader = ImageLoader.getInstance(app);
		ImageView view = new ImageView(app);
		view.setTag(PATH);

		assertNull(loader.loadDrawable(PATH, new ImageLoadCallback(view, PATH)));
		long deadline = System.currentTimeMillis() + 5000;
		while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNotNull(view.getDrawable());
		assertSame(view.getDrawable(), loader.loadDrawable(PATH, new ImageLoadCallback(view, PATH)));
	}

}
