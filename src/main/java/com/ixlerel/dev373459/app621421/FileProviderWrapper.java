package com.ixlerel.dev373459.app621421;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Gives the content Uri of a file in the app's files dir, served by the manifest's FileProvider.
 */
public final class FileProviderWrapper {

	private FileProviderWrapper() {
	}

	public static Uri getUriForFile(Context context, String authority, File file) {
		return FileProvider.getUriForFile(context, authority, file);
	}
}
