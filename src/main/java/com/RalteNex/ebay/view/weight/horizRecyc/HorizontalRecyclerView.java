/*
 * Keeps row scroll views linked to the header while RecyclerView recycles rows. A child attach
 * listener links each row as it appears and unlinks it as it leaves, so the header drives only
 * rows on screen. bindHeadScrollView covers rows already attached when the header arrives, and
 * findScrollView digs the scroll view out of a row's view tree.
 */
package com.RalteNex.ebay.view.weight.horizRecyc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list of table rows whose columns scroll sideways: each row holds a
 * SwipeHorizontalScrollView, and once a header is bound every visible row's scroll view moves with
 * the header's (and with each other).
 */
public class HorizontalRecyclerView extends RecyclerView {
    private SwipeHorizontalScrollView mHeadScrollView;

    public HorizontalRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The rows are stacked vertically; callers only set the adapter.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Rows attached before a header is bound are skipped here, and bindHeadScrollView links
        // them later.
        addOnChildAttachStateChangeListener(new OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                SwipeHorizontalScrollView row = findScrollView(view);
                if (mHeadScrollView != null && row != null) {
                    mHeadScrollView.link(row);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                // Unlinking on detach stops the header from moving a recycled row that is off
                // screen. When the row is attached again, it is relinked and synced to the
                // header's offset.
                SwipeHorizontalScrollView row = findScrollView(view);
                if (mHeadScrollView != null && row != null) {
                    mHeadScrollView.unlink(row);
                }
            }
        });
    }

    /** The header whose horizontal offset the rows follow. */
    public void bindHeadScrollView(SwipeHorizontalScrollView headScrollView) {
        mHeadScrollView = headScrollView;
        // Only children attached now are walked; later rows arrive through the attach listener.
        for (int i = 0; i < getChildCount(); i++) {
            SwipeHorizontalScrollView row = findScrollView(getChildAt(i));
            if (row != null) {
                headScrollView.link(row);
            }
        }
    }

    /**
     * A depth-first search that returns the first SwipeHorizontalScrollView in pre-order, the view
     * itself included. It returns null when the row has none, and the callers skip that case.
     */
    private static SwipeHorizontalScrollView findScrollView(View view) {
        if (view instanceof SwipeHorizontalScrollView) {
            return (SwipeHorizontalScrollView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                SwipeHorizontalScrollView found = findScrollView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
