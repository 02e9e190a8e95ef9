// Stand-in for XTabLayout (com.androidkun.xtablayout.XTabLayout), written for this app's calls.
package com.androidkun.xtablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontally scrolling strip of text tabs with a line under the selected one. Tabs are added
 * by hand (newTab/addTab) or mirrored from a ViewPager's page titles (setupWithViewPager), in which
 * case selecting a tab turns the pager and turning the pager selects the tab. The first tab added
 * becomes selected.
 */
public class XTabLayout extends HorizontalScrollView {
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;

    /** Told when a tab becomes selected, stops being selected, or is selected again. */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /** One tab: its text and a tag the app keeps with it. */
    public static final class Tab {
        private final XTabLayout parent;
        final TextView view;
        private Object tag;

        Tab(XTabLayout parent) {
            this.parent = parent;
            this.view = parent.createTabView(this);
        }

        @Nullable
        public CharSequence getText() {
            return view.getText();
        }

        @NonNull
        public Tab setText(@Nullable CharSequence text) {
            view.setText(text);
            return this;
        }

        @Nullable
        public Object getTag() {
            return tag;
        }

        @NonNull
        public Tab setTag(@Nullable Object tag) {
            this.tag = tag;
            return this;
        }

        public void select() {
            parent.selectTab(this, true);
        }
    }

    private final List<Tab> mTabs = new ArrayList<>();
    private final List<OnTabSelectedListener> mListeners = new ArrayList<>();
    private OnTabSelectedListener mSetListener;
    private final TabStrip mStrip;
    private Tab mSelectedTab;
    private int mMode = MODE_FIXED;
    private final int mSelectedColor;
    private final int mNormalColor = 0xFF666666;

    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final DataSetObserver mPagerObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPager();
        }

        @Override
        public void onInvalidated() {
            populateFromPager();
        }
    };
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < mTabs.size()) selectTab(mTabs.get(position), false);
        }
    };
    private final ViewPager.OnAdapterChangeListener mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter oldAdapter,
                                     @Nullable PagerAdapter newAdapter) {
            if (viewPager == mViewPager) setPagerAdapter(newAdapter);
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        // The attribute set goes only to HorizontalScrollView. This stub reads none of
        // XTabLayout's own xTab attributes (mode, indicator, text colors and size), which
        // XTabLayout takes from the layout XML. Here the selected color always comes from the
        // theme's colorAccent (or the fixed fallback), the unselected color is a fixed grey, and
        // the text is always 14sp.
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mSelectedColor = themeColor(context);
        mStrip = new TabStrip(context);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private static int themeColor(Context context) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        int color = a.getColor(0, 0xFF1D67FC);
        a.recycle();
        return color;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    TextView createTabView(final Tab tab) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        view.setTextColor(mNormalColor);
        view.setPadding(dp(12), 0, dp(12), 0);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(tab, true);
            }
        });
        return view;
    }

    private LinearLayout.LayoutParams tabParams() {
        return mMode == MODE_FIXED
                ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    // ---------------------------------------------------------------- tabs

    @NonNull
    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(@NonNull Tab tab) {
        mTabs.add(tab);
        mStrip.addView(tab.view, tabParams());
        if (mTabs.size() == 1) selectTab(tab, true);
    }

    @Nullable
    public Tab getTabAt(int index) {
        return index >= 0 && index < mTabs.size() ? mTabs.get(index) : null;
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public int getSelectedTabPosition() {
        return mSelectedTab != null ? mTabs.indexOf(mSelectedTab) : -1;
    }

    /** Removes a tab; if it was selected, the tab before it (or the new first tab) is selected. */
    public void removeTabAt(int position) {
        if (position < 0 || position >= mTabs.size()) return;
        Tab removed = mTabs.remove(position);
        mStrip.removeView(removed.view);
        if (removed == mSelectedTab) {
            mSelectedTab = null;
            if (!mTabs.isEmpty()) selectTab(mTabs.get(Math.max(0, position - 1)), true);
        }
        mStrip.invalidate();
    }

    public void removeAllTabs() {
        mTabs.clear();
        mStrip.removeAllViews();
        mSelectedTab = null;
        mStrip.invalidate();
    }

    public void setTabMode(int mode) {
        if (mode == mMode) return;
        mMode = mode;
        for (Tab tab : mTabs) tab.view.setLayoutParams(tabParams());
        requestLayout();
    }

    public int getTabMode() {
        return mMode;
    }

    // ---------------------------------------------------------------- selection

    public void addOnTabSelectedListener(@NonNull OnTabSelectedListener listener) {
        if (!mListeners.contains(listener)) mListeners.add(listener);
    }

    /** Replaces the listener set by the previous call of this method (those added with add... stay). */
    public void setOnTabSelectedListener(@Nullable OnTabSelectedListener listener) {
        if (mSetListener != null) mListeners.remove(mSetListener);
        mSetListener = listener;
        if (listener != null) addOnTabSelectedListener(listener);
    }

    void selectTab(Tab tab, boolean updatePager) {
        if (!mTabs.contains(tab)) return;
        Tab old = mSelectedTab;
        List<OnTabSelectedListener> listeners = new ArrayList<>(mListeners);
        if (old == tab) {
            for (OnTabSelectedListener l : listeners) l.onTabReselected(tab);
            return;
        }
        if (old != null) old.view.setTextColor(mNormalColor);
        tab.view.setTextColor(mSelectedColor);
        mSelectedTab = tab;
        mStrip.invalidate();
        scrollToTab(tab);
        int position = mTabs.indexOf(tab);
        if (updatePager && mViewPager != null && mViewPager.getCurrentItem() != position
                && mPagerAdapter != null && position < mPagerAdapter.getCount()) {
            mViewPager.setCurrentItem(position);
        }
        if (old != null) {
            for (OnTabSelectedListener l : listeners) l.onTabUnselected(old);
        }
        for (OnTabSelectedListener l : listeners) l.onTabSelected(tab);
    }

    private void scrollToTab(final Tab tab) {
        post(new Runnable() {
            @Override
            public void run() {
                View v = tab.view;
                if (v.getParent() != mStrip) return;
                smoothScrollTo(Math.max(0, v.getLeft() - (getWidth() - v.getWidth()) / 2), 0);
            }
        });
    }

    // ---------------------------------------------------------------- ViewPager

    /** Builds one tab per page from the pager's titles and keeps tabs and pages in step. */
    public void setupWithViewPager(@Nullable ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
            mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            setPagerAdapter(null);
            return;
        }
        viewPager.addOnPageChangeListener(mPageListener);
        viewPager.addOnAdapterChangeListener(mAdapterChangeListener);
        setPagerAdapter(viewPager.getAdapter());
    }

    private void setPagerAdapter(@Nullable PagerAdapter adapter) {
        if (mPagerAdapter != null) mPagerAdapter.unregisterDataSetObserver(mPagerObserver);
        mPagerAdapter = adapter;
        if (adapter != null) adapter.registerDataSetObserver(mPagerObserver);
        populateFromPager();
    }

    private void populateFromPager() {
        removeAllTabs();
        if (mPagerAdapter == null) return;
        int count = mPagerAdapter.getCount();
        int current = mViewPager != null ? mViewPager.getCurrentItem() : 0;
        for (int i = 0; i < count; i++) {
            Tab tab = newTab().setText(mPagerAdapter.getPageTitle(i));
            mTabs.add(tab);
            mStrip.addView(tab.view, tabParams());
        }
        if (count > 0) selectTab(mTabs.get(Math.min(Math.max(current, 0), count - 1)), false);
    }

    // ---------------------------------------------------------------- indicator

    private final class TabStrip extends LinearLayout {
        private final Paint paint = new Paint();

        TabStrip(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setWillNotDraw(false);
            paint.setColor(Color.BLACK);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (mSelectedTab == null || mSelectedTab.view.getParent() != this) return;
            View v = mSelectedTab.view;
            int inset = v.getWidth() / 4;
            paint.setColor(mSelectedColor);
            // The indicator here is always 2dp high and half the tab's width, centred under the
            // tab, while XTabLayout sizes it from its indicator height and width attributes.
            canvas.drawRect(v.getLeft() + inset, getHeight() - dp(2), v.getRight() - inset, getHeight(), paint);
        }
    }
}
