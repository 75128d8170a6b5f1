package com.mivorio.dev337735.app648034;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts a gap of the given dp between grid cells, half of it on each side of every cell. */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float spacingDp) {
        // Half on each side, so neighbours add up to the full gap: 8 dp at density 3 gives 12 px
        // per side, 24 px between cells.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Cells on the grid's edges get the half gap on their outer side as well.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
