/*
 * Checks the launcher's list against the activity_000_classes array: eight entries, each titled by
 * the "<SimpleName>_activity_title" string of its class, and each tap starting that class. It also
 * checks the Up affordance: the launcher shows none, while each section and a viewer opened at
 * index 1 show it and are finishing after Home is selected.
 */
package com.ixlerel.dev373459.app621421;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	private static String[] sections() {
		// The class names here are fully qualified and are compared with the component class names
		// of the started intents.
		return RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.activity_000_classes);
	}

	private static String titleOf(String className) {
		// Keeps the simple name after the last dot, so "a.b.Foo" looks up "Foo_activity_title";
		// getIdentifier answers 0 for a missing string, and getString then throws.
		String name = className.substring(className.lastIndexOf('.') + 1);
		Resources resources = RuntimeEnvironment.getApplication().getResources();
		return resources.getString(resources.getIdentifier(name + "_activity_title", "string", Galleries.PACKAGE));
	}

	private static boolean showsUp(AppCompatActivity activity) {
		// Up counts as shown only when the DISPLAY_HOME_AS_UP bit is set among the action bar's
		// display options; a screen without a support action bar throws here.
		return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
	}

	private static void assertUpFinishes(AppCompatActivity activity) {
		String name = activity.getClass().getSimpleName();
		assertTrue(name + " shows Up", showsUp(activity));
		// Selecting android.R.id.home is what a tap on the Up arrow delivers; isFinishing turns
		// true only if the screen calls finish in answer.
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(name + " finishes on Up", activity.isFinishing());
	}

	@Test
	public void listsTheSectionsByTitleAndOpensTheTappedOne() {
		LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		ListView list = (ListView) launcher.findViewById(R.id.sections);
		ListAdapter adapter = list.getAdapter();
		String[] sections = sections();
		assertEquals(8, sections.length);
		assertEquals(sections.length, adapter.getCount());

		for (int i = 0; i < sections.length; i++) {
			assertEquals(titleOf(sections[i]), adapter.getItem(i).toString());
			// performItemClick returns false when the list has no item click listener, which fails
			// the assertion.
			assertTrue(shadowOf(list).performItemClick(i));
			Intent started = shadowOf(launcher).getNextStartedActivity();
			assertEquals(sections[i], started.getComponent().getClassName());
		}
	}

	@Test
	public void launcherShowsNoUpArrow() {
		assertFalse(showsUp(Robolectric.buildActivity(LauncherActivity.class).setup().get()));
	}

	@Test
	public void everySectionShowsUpAndUpFinishesIt() throws Exception {
		for (String section : sections()) {
			@SuppressWarnings("unchecked")
			Class<? extends AppCompatActivity> type = (Class<? extends AppCompatActivity>) Class.forName(section);
			assertUpFinishes(Robolectric.buildActivity(type).setup().get());
		}
	}

	@Test
	public void viewerShowsUpAndUpFinishesIt() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1583900914_5af353bd61_Content.class)
				.putExtra("index_position", 1);
		assertUpFinishes(Robolectric.buildActivity(Photogallery_1583900914_5af353bd61_Content.class, intent).setup().get());
	}
}
