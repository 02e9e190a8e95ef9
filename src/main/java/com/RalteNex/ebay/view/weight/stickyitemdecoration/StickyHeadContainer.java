package com.RalteNex.ebay.view.weight.stickyitemdecoration;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the pinned copy of a list's group header, laid over the top of the list. A
 * StickyItemDecoration tells it which group is on top (DataCallback.onDataChange with that header's
 * adapter position, for the host to fill the copy in) and how far the copy is pushed up
 * (scrollChild).
 */
public class StickyHeadContainer extends FrameLayout {

    public interface DataCallback {
        void onDataChange(int pos);
    }

    private DataCallback mDataCallback;
    private int mDataPosition = -1;

    public StickyHeadContainer(Context context) {
        super(context);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StickyHeadContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setDataCallback(DataCallback dataCallback) {
        mDataCallback = dataCallback;
    }

    /** Called by the decoration with the adapter position of the header now pinned. */
    void onDataChange(int pos) {
        if (pos != mDataPosition) {
            mDataPosition = pos;
            if (mDataCallback != null) {
                mDataCallback.onDataChange(pos);
            }
        }
    }

    /** Moves the pinned copy up by -offset px (offset 0 or less). */
    public void scrollChild(int offset) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setTranslationY(offset);
        }
    }

    /** Puts the copy back in place and forgets the group, so the next pin fills it in again. */
    public void reset() {
        scrollChild(0);
        mDataPosition = -1;
    }

    /** Height of the pinned copy. */
    int getStickyHeight() {
        return getChildCount() > 0 ? getChildAt(0).getHeight() : getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the pinned header do not fall through to the list rows under it.
        return getVisibility() == VISIBLE || super.onTouchEvent(event);
    }
}
