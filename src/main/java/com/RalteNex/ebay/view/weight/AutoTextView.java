/*
 * Keeps one line of text within the view's width by lowering the font size one pixel at a time,
 * measured on a copy of the view's paint. It refits whenever the text, the set size or the width
 * changes. mMaxTextSize holds the size set from outside, and every fit starts from it, so text
 * that gets shorter grows back.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A one-line TextView whose text shrinks (down to half its set size, at least 8sp) until it fits
 * the view's width, so long names and figures show whole instead of being cut.
 */
public class AutoTextView extends AppCompatTextView {
    /**
     * In pixels, as getTextSize returns it; 0 until the constructor sets it.
     */
    private float mMaxTextSize;
    private final Paint mPaint = new Paint();

    public AutoTextView(Context context) {
        this(context, null);
    }

    public AutoTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AutoTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMaxTextSize = getTextSize();
        setSingleLine(true);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // Records the new size as the upper bound before fitting. TextView.setTextSize(float) also
        // passes through this override.
        mMaxTextSize = getTextSize();
        fit(getWidth());
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fit(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A change in height leaves the room for one line the same, so only a new width triggers a
        // refit.
        if (w != oldw) {
            fit(w);
        }
    }

    private void fit(int viewWidth) {
        // Called from the super constructor (setText) before the fields are set.
        if (mMaxTextSize <= 0) {
            return;
        }
        int available = viewWidth - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (available <= 0) {
            return;
        }
        String text = getText() == null ? "" : getText().toString();
        float minSize = Math.max(mMaxTextSize / 2f,
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 8, getResources().getDisplayMetrics()));
        float size = mMaxTextSize;
        // A copy, so measuring at trial sizes leaves the view's own paint alone.
        mPaint.set(getPaint());
        mPaint.setTextSize(size);
        // Example: max 40px, min 20px, the text 300px wide at 40px, and 250px available. Each pass
        // takes 1px off, and the text shrinks roughly in proportion, until it measures within
        // 250px (about 33px) or the size reaches the minimum.
        while (size > minSize && mPaint.measureText(text) > available) {
            size -= 1f;
            mPaint.setTextSize(size);
        }
        if (size != getTextSize()) {
            // Calls the superclass, not this class's override, so the fitted size does not replace
            // mMaxTextSize. The call is skipped when the size is unchanged, which avoids a
            // needless relayout.
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }
}
