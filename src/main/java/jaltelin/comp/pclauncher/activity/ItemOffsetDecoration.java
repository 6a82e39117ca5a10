/*
 * Puts the same margin, read once from a dimension resource, on all four sides of every item of a
 * RecyclerView.
 */
package jaltelin.comp.pclauncher.activity;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space, a dimension resource, around each item of a RecyclerView.
 */
public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {

    private final int offset;

    public ItemOffsetDecoration(Context context, int dimenId) {
        // Converted to whole pixels once, here, rather than on every layout pass.
        offset = context.getResources().getDimensionPixelSize(dimenId);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Each item gets the offset on every side, so two neighbouring items end up twice the
        // offset apart.
        outRect.set(offset, offset, offset, offset);
    }
}
