package com.ixlerel.dev373459.app621421;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewers' pager; they clear currentPageView when a page is selected.
 */
public class PhotoViewPager extends ViewPager {

	View currentPageView;

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
