package com.ixlerel.dev373459.app621421;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * The app's feature switches and the intents its links open.
 */
public final class FeatureFlags {

	private FeatureFlags() {
	}

	/** The wallpaper feature is on in this app. */
	public static boolean isWallpaperDisabled() {
		return false;
	}

	/** The intent for an sms or smsto link. */
	public static Intent createIntent(Uri uri, String scheme) {
		return new Intent(Intent.ACTION_SENDTO, uri);
	}

	/** Hands an app link to the app that takes it; answers whether one did. */
	public static boolean openUri(Activity activity, Uri uri) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	public static void openInBrowser(Context context, String url) {
		context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
