package com.ixlerel.dev373459.app621421;

import android.net.Uri;

/**
 * The Uri the website screen launches for a link. No rule of the app changes a link, so each is
 * answered as given.
 */
public final class UriRewriter {

	private UriRewriter() {
	}

	public static Uri rewrite(Uri uri, int group) {
		return uri;
	}

	public static Uri resolve(Uri uri) {
		return uri;
	}
}
