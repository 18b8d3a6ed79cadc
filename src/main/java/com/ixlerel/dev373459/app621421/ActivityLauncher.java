package com.ixlerel.dev373459.app621421;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the screens of the app.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void launch(Activity activity, Intent intent) {
		activity.startActivity(intent);
	}
}
