/*
 * Leaves a gap above each history row whose day differs from the row before and draws that day's
 * text in the gap. Boundaries come from HistoryAdapter.getDay, which formats each row's play time
 * as a date, so the rows must stay in time order for each day to get a single header, as
 * FavouriteStore's newest-first history gives.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a day header above the first row of each day of the history.
 */
public class SectionDecoration extends RecyclerView.ItemDecoration {
    private final HistoryAdapter adapter;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int headerHeight;

    public SectionDecoration(HistoryAdapter adapter) {
        this.adapter = adapter;
        // Sizes are given in dp and scaled by density: at density 2 the header is 64 px tall and
        // the text 28 px.
        float density = adapter.context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (32 * density);
        paint.setTextSize(14 * density);
        paint.setColor(Color.DKGRAY);
    }

    private boolean startsDay(int position) {
        // Compares formatted day strings, so two plays on the same date at different hours give
        // equal strings and the second row gets no header; position 0 always opens a section.
        return position == 0 || !adapter.getDay(position).equals(adapter.getDay(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION marks a view being removed or not yet bound, whose day must not be looked
        // up.
        if (position != RecyclerView.NO_POSITION && startsDay(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && startsDay(position)) {
                // Drawn in the gap above the child: baseline a third of the header height above
                // the child's top, indented by half of it; at 64 px that is about 21 px up and 32
                // px in.
                canvas.drawText(adapter.getDay(position), child.getLeft() + headerHeight / 2f,
                        child.getTop() - headerHeight / 3f, paint);
            }
        }
    }
}
