/*
 * Gives every grid item the same inset on all four sides.
 */
package com.mivorio.dev623845.app684452;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even spacing of the given dp around each grid item.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public SpacingItemDecoration(Context context, float dp) {
		// Each item gets half the gap, because the insets of neighbours add up. For 8 dp at
		// density 1.5 the gap is 12 px: each side gets 6 px, items end up 12 px apart, and the
		// outer edges get only 6 px.
		halfSpacing = Math.round(dp * context.getResources().getDisplayMetrics().density / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
