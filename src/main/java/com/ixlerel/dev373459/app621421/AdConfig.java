package com.ixlerel.dev373459.app621421;

/**
 * Ad settings of the app.
 */
public final class AdConfig {

	private AdConfig() {
	}

	/** Where on a screen an ad is placed. */
	public enum Placement {
		CONTENT
	}
}
