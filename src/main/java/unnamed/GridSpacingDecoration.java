/*
 * Gives every RecyclerView item the same pixel margin on all four sides, read once from a
 * dimension resource.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Leaves the offset of a dimension resource round each item.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int offset;

    public GridSpacingDecoration(Context context, int dimenRes) {
        // Rounded to whole pixels once here; every item then gets this value unchanged.
        offset = context.getResources().getDimensionPixelSize(dimenRes);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(offset, offset, offset, offset);
    }
}
