package com.ixlerel.dev373459.app621421;

import android.app.Activity;
import android.content.Intent;

/**
 * How the screens set a wallpaper: through the "Set as" chooser, and what happens when no app
 * takes it.
 */
public final class WallpaperHelper {

	private WallpaperHelper() {
	}

	/** Whether the "Set as" chooser is used even below API 9, where it is not offered. */
	public static boolean useChooser() {
		return false;
	}

	/**
	 * Whether the app hands over to the system's wallpaper picker when no app takes the chooser.
	 * It does not: the screens write the chosen photo with WallpaperManager themselves.
	 */
	public static boolean hasFallback() {
		return false;
	}

	/** Opens the system's wallpaper picker. */
	public static void showFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
