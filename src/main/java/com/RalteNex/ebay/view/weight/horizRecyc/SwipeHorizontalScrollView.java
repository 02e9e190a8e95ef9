package com.RalteNex.ebay.view.weight.horizRecyc;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A HorizontalScrollView that scrolls together with others: the table's header and the scrolling
 * part of each visible row. Swiping any of them moves them all to the same offset.
 */
public class SwipeHorizontalScrollView extends HorizontalScrollView {
    /** Set on the header: the rows' scroll views now linked to it. */
    private final List<SwipeHorizontalScrollView> mLinked = new ArrayList<>();
    /** Set on a row's scroll view: the header it follows. */
    private SwipeHorizontalScrollView mHead;
    private boolean mSyncing;

    public SwipeHorizontalScrollView(Context context) {
        super(context);
    }

    public SwipeHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Links a row's scroll view to this header and moves it to the header's offset. */
    void link(final SwipeHorizontalScrollView row) {
        if (row == this || mLinked.contains(row)) {
            return;
        }
        mLinked.add(row);
        row.mHead = this;
        row.syncTo(getScrollX());
        // A row just attached has not been laid out yet, so scrollTo is clamped to 0: again after layout.
        row.post(new Runnable() {
            @Override
            public void run() {
                if (row.mHead == SwipeHorizontalScrollView.this) {
                    row.syncTo(getScrollX());
                }
            }
        });
    }

    void unlink(SwipeHorizontalScrollView row) {
        mLinked.remove(row);
        if (row.mHead == this) {
            row.mHead = null;
        }
    }

    private void syncTo(int x) {
        if (getScrollX() != x) {
            mSyncing = true;
            scrollTo(x, getScrollY());
            mSyncing = false;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mSyncing) {
            return;
        }
        SwipeHorizontalScrollView head = mHead != null ? mHead : this;
        if (head != this) {
            head.syncTo(l);
        }
        for (SwipeHorizontalScrollView row : head.mLinked) {
            if (row != this) {
                row.syncTo(l);
            }
        }
    }
}
