// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout), written for this app's calls.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayDeque;

/**
 * Holds the content view (usually a list). There is no pull gesture: a refresh starts with
 * {@link #autoRefresh()}, which shows a "refreshing" bar over the top of the content and calls the
 * refresh listener; {@link #finishRefresh()} hides the bar. With a load-more listener set, scrolling
 * the content to its end calls that listener once, until {@link #finishLoadMore(boolean)}; after
 * {@link #setNoMoreData(boolean) setNoMoreData(true)} it is not called again until the next refresh.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    /**
     * Keeps refresh and load-more state in three flags and shows plain text bars instead of the
     * library's animated header and footer. Nothing can be pulled up, so load-more starts only
     * after a scrollable child has been scrolled to its end. Content too short to scroll therefore
     * never asks for more.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mHeader;
    private final TextView mFooter;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mNoMoreData;

    private final ViewTreeObserver.OnScrollChangedListener mScrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mHeader = bar(context, "正在刷新...", Gravity.TOP);
        mFooter = bar(context, "正在加载...", Gravity.BOTTOM);
        addView(mHeader);
        addView(mFooter);
    }

    private static TextView bar(Context context, String text, int gravity) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(Color.DKGRAY);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(0xEEF5F5F5);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                context.getResources().getDisplayMetrics());
        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, gravity));
        view.setVisibility(View.GONE);
        return view;
    }

    private void showBar(TextView bar, boolean show) {
        bar.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) bar.bringToFront();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    /** Starts a refresh as if pulled: the listener is called right after this returns (on the main thread). */
    @Override
    public boolean autoRefresh() {
        if (mRefreshing) return false;
        mRefreshing = true;
        mNoMoreData = false;
        showBar(mHeader, true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mRefreshing && mRefreshListener != null) mRefreshListener.onRefresh(SmartRefreshLayout.this);
            }
        });
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        mRefreshing = false;
        showBar(mHeader, false);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        mLoadingMore = false;
        showBar(mFooter, false);
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        // No "no more data" footer appears here, unlike the library's: the footer only hides.
        // setNoMoreData(false) changes just the flag.
        if (noMoreData) {
            mLoadingMore = false;
            showBar(mFooter, false);
        }
        return this;
    }

    private void checkLoadMore() {
        if (mLoadMoreListener == null || mLoadingMore || mRefreshing || mNoMoreData) return;
        View target = findScrollTarget();
        if (target == null || !target.canScrollVertically(-1) || target.canScrollVertically(1)) return;
        mLoadingMore = true;
        showBar(mFooter, true);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mLoadingMore && mLoadMoreListener != null) mLoadMoreListener.onLoadMore(SmartRefreshLayout.this);
            }
        });
    }

    /** The first view of the content, breadth first, that scrolls vertically. */
    private View findScrollTarget() {
        ArrayDeque<View> queue = new ArrayDeque<>();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeader && child != mFooter) queue.add(child);
        }
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (view.getVisibility() != View.VISIBLE) continue;
            if (view.canScrollVertically(1) || view.canScrollVertically(-1)) return view;
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) queue.add(group.getChildAt(i));
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollWatcher);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollWatcher);
        super.onDetachedFromWindow();
    }
}
