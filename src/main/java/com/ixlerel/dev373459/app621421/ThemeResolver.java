package com.ixlerel.dev373459.app621421;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.TypedValue;

/**
 * Answers the theme an activity runs with and that theme's colours.
 */
public final class ThemeResolver {

	private ThemeResolver() {
	}

	/**
	 * The theme resource id of the activity (its own, else the application's), or 0.
	 */
	public static int resolve(Activity activity) {
		try {
			return activity.getPackageManager()
					.getActivityInfo(activity.getComponentName(), 0).getThemeResource();
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	/**
	 * The theme's primary colour.
	 */
	public static int resolveColor(Context context) {
		TypedValue value = new TypedValue();
		context.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
		return value.data;
	}
}
