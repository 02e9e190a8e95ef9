package com.RalteNex.ebay.view.weight.stickyitemdecoration;

import android.graphics.Canvas;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Pins the header of the group at the top of a list: rows whose view type is stickyHeadType are
 * group headers. As the list scrolls it finds the last header at or above the first visible row,
 * hands its position to the StickyHeadContainer, and reports how far the next header pushes the
 * pinned one up; with no header above the top it reports onInVisible.
 */
public class StickyItemDecoration extends RecyclerView.ItemDecoration {
    private final StickyHeadContainer mStickyHeadContainer;
    private final int mStickyHeadType;
    private OnStickyChangeListener mOnStickyChangeListener;

    public StickyItemDecoration(StickyHeadContainer stickyHeadContainer, int stickyHeadType) {
        this.mStickyHeadContainer = stickyHeadContainer;
        this.mStickyHeadType = stickyHeadType;
    }

    public void setOnStickyChangeListener(OnStickyChangeListener onStickyChangeListener) {
        mOnStickyChangeListener = onStickyChangeListener;
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        if (adapter == null || parent.getChildCount() == 0) {
            notInVisible();
            return;
        }
        int firstPosition = RecyclerView.NO_POSITION;
        View firstChild = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position != RecyclerView.NO_POSITION && child.getBottom() > 0) {
                firstPosition = position;
                firstChild = child;
                break;
            }
        }
        if (firstChild == null) {
            notInVisible();
            return;
        }
        // The group the first visible row belongs to.
        int stickyPosition = RecyclerView.NO_POSITION;
        for (int p = Math.min(firstPosition, adapter.getItemCount() - 1); p >= 0; p--) {
            if (adapter.getItemViewType(p) == mStickyHeadType) {
                stickyPosition = p;
                break;
            }
        }
        if (stickyPosition == RecyclerView.NO_POSITION) {
            notInVisible();
            return;
        }
        mStickyHeadContainer.onDataChange(stickyPosition);

        // The next group's header, once it reaches the pinned copy, pushes it up.
        int offset = 0;
        int stickyHeight = mStickyHeadContainer.getStickyHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > firstPosition && position != RecyclerView.NO_POSITION
                    && adapter.getItemViewType(position) == mStickyHeadType) {
                int top = child.getTop();
                if (top < stickyHeight) {
                    offset = Math.max(top - stickyHeight, -stickyHeight);
                }
                break;
            }
        }
        if (mOnStickyChangeListener != null) {
            mOnStickyChangeListener.onScrollable(offset);
        }
    }

    private void notInVisible() {
        if (mOnStickyChangeListener != null) {
            mOnStickyChangeListener.onInVisible();
        }
    }
}
