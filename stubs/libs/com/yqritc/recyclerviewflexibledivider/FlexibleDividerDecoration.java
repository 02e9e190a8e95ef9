// Stand-in for yqritc RecyclerView-FlexibleDivider (com.yqritc.recyclerviewflexibledivider), written for this app's calls.
package com.yqritc.recyclerviewflexibledivider;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a solid line after every item except the last one in its direction: below items for the
 * horizontal divider, to the right of items for the vertical divider. In a grid the last row (or
 * column) gets none.
 */
public abstract class FlexibleDividerDecoration extends RecyclerView.ItemDecoration {
    private final boolean horizontalLine;
    private final Paint paint = new Paint();
    private final int size;
    private final int marginStart;
    private final int marginEnd;

    FlexibleDividerDecoration(boolean horizontalLine, int color, int size, int marginStart, int marginEnd) {
        this.horizontalLine = horizontalLine;
        this.size = size;
        this.marginStart = marginStart;
        this.marginEnd = marginEnd;
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    /** True when the item at position is the last one along the divider's direction. */
    private boolean isLast(RecyclerView parent, int position) {
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (position < 0 || position >= count) return true;
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager grid = (GridLayoutManager) manager;
            GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
            int spanCount = grid.getSpanCount();
            // a horizontal line separates rows of a vertical grid, or cells within a column of a horizontal grid
            boolean acrossGroups = horizontalLine == (grid.getOrientation() == RecyclerView.VERTICAL);
            if (acrossGroups) {
                return lookup.getSpanGroupIndex(position, spanCount) == lookup.getSpanGroupIndex(count - 1, spanCount);
            }
            return lookup.getSpanIndex(position, spanCount) + lookup.getSpanSize(position) >= spanCount;
        }
        return position == count - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Here the last item along the divider's direction never gets a gap or a line. The
        // library's showLastDivider option, which would give it one, has no counterpart in this
        // stub.
        if (isLast(parent, position)) {
            outRect.set(0, 0, 0, 0);
        } else if (horizontalLine) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        boolean fullSpan = parent.getLayoutManager() instanceof LinearLayoutManager
                && !(parent.getLayoutManager() instanceof GridLayoutManager);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION || isLast(parent, position)) continue;
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int tx = Math.round(child.getTranslationX());
            int ty = Math.round(child.getTranslationY());
            if (horizontalLine) {
                int left = fullSpan ? parent.getPaddingLeft() : child.getLeft() - lp.leftMargin + tx;
                int right = fullSpan ? parent.getWidth() - parent.getPaddingRight() : child.getRight() + lp.rightMargin + tx;
                int top = child.getBottom() + lp.bottomMargin + ty;
                c.drawRect(left + marginStart, top, right - marginEnd, top + size, paint);
            } else {
                int top = fullSpan ? parent.getPaddingTop() : child.getTop() - lp.topMargin + ty;
                int bottom = fullSpan ? parent.getHeight() - parent.getPaddingBottom() : child.getBottom() + lp.bottomMargin + ty;
                int left = child.getRight() + lp.rightMargin + tx;
                c.drawRect(left, top + marginStart, left + size, bottom - marginEnd, paint);
            }
        }
    }
}
