package com.ixlerel.dev373459.app621421;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded image in its view, unless the view has since been tagged with another path.
 */
public class ImageLoadCallback {

	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(BitmapDrawable drawable) {
		if (path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
