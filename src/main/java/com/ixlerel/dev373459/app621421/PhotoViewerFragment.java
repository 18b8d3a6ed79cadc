package com.ixlerel.dev373459.app621421;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of a photo viewer: the photo, its title and its caption. A long press on the photo
 * opens the viewer's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String ARG_ASSET_PATH = "asset_path";
	private static final String ARG_TITLE = "title";
	private static final String ARG_CAPTION = "caption";
	private static final String ARG_CAPTION_VISIBLE = "caption_visible";

	private ImageLoader imageLoader;
	private View captionLayout;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
			boolean captionVisible, ImageLoader loader) {
		Bundle args = new Bundle();
		args.putString(ARG_ASSET_PATH, assetPath);
		args.putString(ARG_TITLE, title);
		args.putString(ARG_CAPTION, caption);
		args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageLoader = loader;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_page, container, false);

		// A page restored by the pager after recreation was not made by newInstance.
		if (imageLoader == null) {
			imageLoader = ImageLoader.getInstance(getActivity());
		}
		String assetPath = args.getString(ARG_ASSET_PATH);
		ImageView photo = view.findViewById(R.id.photo);
		photo.setTag(assetPath);
		BitmapDrawable drawable = imageLoader.loadDrawable(assetPath, new ImageLoadCallback(photo, assetPath));
		if (drawable != null) {
			photo.setImageDrawable(drawable);
			photo.setTag(null);
		}
		registerForContextMenu(photo);

		((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
		captionLayout = view.findViewById(R.id.caption_layout);
		setCaptionVisible(args.getBoolean(ARG_CAPTION_VISIBLE), false);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		captionLayout = null;
	}

	/**
	 * Shows or hides the caption part of the page, faded when animated. The state is kept in the
	 * arguments, which the pager saves with the page.
	 */
	public void setCaptionVisible(boolean visible, boolean animated) {
		getArguments().putBoolean(ARG_CAPTION_VISIBLE, visible);
		if (captionLayout == null) {
			return;
		}
		if (animated && (captionLayout.getVisibility() == View.VISIBLE) != visible) {
			AlphaAnimation fade = new AlphaAnimation(visible ? 0f : 1f, visible ? 1f : 0f);
			fade.setDuration(300);
			captionLayout.startAnimation(fade);
		}
		captionLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
