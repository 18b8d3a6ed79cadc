/*
 * Insets every grid cell equally on all four sides by half the requested spacing, so two
 * neighbouring cells together leave the full gap.
 */
package com.ixlerel.dev373459.app621421;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces the cells of a grid by the given number of dp.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

	private final int halfSpacing;

	public GridSpacingDecoration(Context context, float dp) {
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
		// Example: 8 dp on a screen of density 2 is 16 px, so each side of a cell gets 8 px.
		halfSpacing = Math.round(px / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
