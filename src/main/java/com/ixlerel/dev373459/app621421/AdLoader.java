package com.ixlerel.dev373459.app621421;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network's loader: there is no ad network in this build, so every screen's
 * ad container is left empty and hidden.
 */
public final class AdLoader {

	private AdLoader() {
	}

	public static void loadAd(Activity activity, LinearLayout container) {
		loadAd(activity, container, AdConfig.Placement.CONTENT);
	}

	public static void loadAd(Activity activity, LinearLayout container, AdConfig.Placement placement) {
		if (container != null) {
			container.removeAllViews();
			container.setVisibility(View.GONE);
		}
	}
}
