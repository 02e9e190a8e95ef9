/*
 * Scrolling-view behaviour for a child laid out below an AppBarLayout that, on top of the usual
 * positioning, sets the child's bottom padding to the distance the app bar can still collapse. The
 * padding therefore follows the bar's collapse state as it scrolls.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

public class FixScrollingFooterBehavior extends AppBarLayout.ScrollingViewBehavior {
    private AppBarLayout appBarLayout;

    public FixScrollingFooterBehavior() {
    }

    public FixScrollingFooterBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The first dependency is cached and cast, so the dependency has to be an AppBarLayout.
        if (appBarLayout == null)
            appBarLayout = (AppBarLayout) dependency;
        boolean changed = super.onDependentViewChanged(parent, child, dependency);
        int bottomPadding = calculateBottomPadding(appBarLayout);
        // Padding is set and a layout requested only when the value actually differs, so a
        // dependent move with no change costs nothing extra.
        boolean requiresUpdate = bottomPadding != child.getPaddingBottom();
        if (requiresUpdate) {
            child.setPadding(child.getPaddingLeft(), child.getPaddingTop(), child.getPaddingRight(), bottomPadding);
            child.requestLayout();
        }
        // Reports a change if either the superclass moved the child or the padding was updated.
        return requiresUpdate || changed;
    }

    private int calculateBottomPadding(AppBarLayout appBarLayout) {
        // Top is zero or negative, so with a 200px scroll range an expanded bar (top 0) gives
        // 200px padding, half collapsed (top -100) gives 100, and fully collapsed (top -200) gives
        // 0.
        return appBarLayout.getTotalScrollRange() + appBarLayout.getTop();
    }
}
