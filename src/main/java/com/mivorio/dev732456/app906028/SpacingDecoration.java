/*
 * Pads every grid item the same on all sides from a density-converted spacing.
 */
package com.mivorio.dev732456.app906028;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spaces a grid's items by the given density-independent pixels: half of it on each side of every
 * item.
 */
final class SpacingDecoration extends RecyclerView.ItemDecoration
{
	private final int halfSpacing;

	SpacingDecoration(Context context, float dp)
	{
		// Example: 4 dp at density 2 gives 8 px, so halfSpacing is 4 and neighbours sit 8 px
		// apart; 3 dp at density 1.5 gives 4.5 px, halved to 2.25 and rounded to 2.
		halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
	{
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}
