// Stands in for zhpan's IndicatorView (com.zhpan.indicator), which no Maven registry serves. Written for
// this app's calls (the market-data pages): setSlideMode, setIndicatorStyle, setSliderColor,
// setSliderWidth, setSliderHeight, setupWithViewPager. Draws one rounded bar per page of the ViewPager,
// the current page's bar in the checked colour and width, and follows page changes.
package com.zhpan.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class IndicatorView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * In this stub, slide mode and indicator style are stored but never read, so bars are always
     * rounded and switch at once. In zhpan's IndicatorView they choose the shape and the sliding
     * animation.
     */
    private int mSlideMode;
    private int mIndicatorStyle;
    private int mNormalColor = 0xFFCCCCCC;
    private int mCheckedColor = 0xFF666666;
    private float mNormalWidth = 10f;
    private float mCheckedWidth = 10f;
    private float mHeight = 10f;
    private int mPageCount;
    private int mCurrent;
    private ViewPager mViewPager;

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            mCurrent = position;
            invalidate();
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorView setSlideMode(int slideMode) {
        mSlideMode = slideMode;
        return this;
    }

    public IndicatorView setIndicatorStyle(int indicatorStyle) {
        mIndicatorStyle = indicatorStyle;
        return this;
    }

    public IndicatorView setSliderColor(int normalColor, int checkedColor) {
        mNormalColor = normalColor;
        mCheckedColor = checkedColor;
        invalidate();
        return this;
    }

    public IndicatorView setSliderWidth(float normalWidth, float checkedWidth) {
        mNormalWidth = normalWidth;
        mCheckedWidth = checkedWidth;
        requestLayout();
        return this;
    }

    public IndicatorView setSliderHeight(float height) {
        mHeight = height;
        requestLayout();
        return this;
    }

    /** Takes the page count and current page from the pager and follows its page changes. */
    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) mViewPager.removeOnPageChangeListener(mPageListener);
        mViewPager = viewPager;
        PagerAdapter adapter = viewPager.getAdapter();
        mPageCount = adapter == null ? 0 : adapter.getCount();
        mCurrent = viewPager.getCurrentItem();
        viewPager.addOnPageChangeListener(mPageListener);
        requestLayout();
        invalidate();
    }

    private float gap() {
        return mNormalWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = mPageCount == 0 ? 0
                : (mPageCount - 1) * (mNormalWidth + gap()) + mCheckedWidth;
        setMeasuredDimension(resolveSize((int) Math.ceil(width) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize((int) Math.ceil(mHeight) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mPageCount <= 1) return;
        float total = (mPageCount - 1) * (mNormalWidth + gap()) + mCheckedWidth;
        float x = (getWidth() - total) / 2f;
        float top = (getHeight() - mHeight) / 2f;
        float radius = mHeight / 2f;
        for (int i = 0; i < mPageCount; i++) {
            boolean checked = i == mCurrent;
            float w = checked ? mCheckedWidth : mNormalWidth;
            mPaint.setColor(checked ? mCheckedColor : mNormalColor);
            mRect.set(x, top, x + w, top + mHeight);
            canvas.drawRoundRect(mRect, radius, radius, mPaint);
            x += w + gap();
        }
    }
}
