/*
 * Starts the app as the home screen would: resolves this package's MAIN/LAUNCHER activity from the
 * manifest, builds it with that intent, prints its title and the items of its sections list, and
 * renders the decor view into a bitmap saved as a PNG file. It asserts nothing, so it fails only
 * when a step throws, such as when no launcher activity is found or the sections list is missing.
 */
package com.ixlerel.dev373459.app621421;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: builds the activity the manifest marks MAIN/LAUNCHER, prints
 * its title and sections, and saves a screenshot to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first match; with no match it throws IndexOutOfBoundsException.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
		// The intent carries the resolved component, as a real launch would.
		main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
		Activity activity = Robolectric.buildActivity(type, main).setup().get();

		System.out.println("Title: " + activity.getTitle());
		ListView sections = (ListView) activity.findViewById(R.id.sections);
		for (int i = 0; i < sections.getAdapter().getCount(); i++) {
			System.out.println("  " + (i + 1) + ". " + sections.getAdapter().getItem(i));
		}

		View root = activity.getWindow().getDecorView();
		// Without measure and layout the decor view has zero size and draws nothing; 480 by 800
		// matches the bitmap.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/launcher.png");
		// try-with-resources closes the stream even if compress fails; the target directory must
		// already exist, else the stream cannot be opened.
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + file.getAbsolutePath());
	}
}
