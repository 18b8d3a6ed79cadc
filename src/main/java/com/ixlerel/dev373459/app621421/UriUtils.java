package com.ixlerel.dev373459.app621421;

import android.net.Uri;

/**
 * Tells the website screen's links apart and turns them into text.
 */
public final class UriUtils {

	private UriUtils() {
	}

	/** The app's own andromo: links. */
	public static boolean isAppLink(Uri uri) {
		return "andromo".equalsIgnoreCase(uri.getScheme());
	}

	/** The link as text. */
	public static String getDisplayUrl(Uri uri) {
		return uri.toString();
	}

	/** A tel link with the number's spaces and separators removed. */
	public static Uri cleanUri(Uri uri) {
		String number = uri.getSchemeSpecificPart();
		if (number == null) {
			return uri;
		}
		return Uri.fromParts(uri.getScheme(), number.replaceAll("[\\s\\-./()]", ""), null);
	}

	/** Whether the link is one of the app's own asset pages. */
	public static boolean isInternalUrl(Uri uri) {
		String path = uri.getPath();
		return "file".equalsIgnoreCase(uri.getScheme()) && path != null && path.startsWith("/android_asset/");
	}

	/** The display text as shown in a toast. */
	public static String formatUrl(String url) {
		return url;
	}
}
