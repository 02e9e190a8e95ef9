package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;

import com.blankj.utilcode.util.BarUtils;

/**
 * Spacer whose height is the status bar height and whose width is the full screen width.
 */
public class StatusView extends View {

    /**
     * These are static, so they are computed once and shared by every instance.
     */
    private static int statusBarHeight;
    private static int screenWidth;
    private static boolean isInitialize;

    /**
     * Get the view of the parent node.
     */
    private static View getParentView(View currentView) {
        ViewParent parentView = currentView.getParent();
        // Recurses until a node has no parent and returns that topmost node.
        return null != parentView ? getParentView((View) parentView) : currentView;
    }

    private static void initialize(View targetView) {
        // Only initialize once.
        if (isInitialize) return;
        // The flag is set before measuring, so a failure below is not retried on later instances.
        isInitialize = true;
         // Get the context.
        Context context = targetView.getContext();

         // Get the width of screen.
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Get the height of status bar.
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Throwable throwable) {// reflect fail.
            Rect rectangle = new Rect();
            getParentView(targetView).getWindowVisibleDisplayFrame(rectangle);
            statusBarHeight = rectangle.top;
        }
        // This value replaces whatever the reflection or the fallback produced.
        statusBarHeight = BarUtils.getStatusBarHeight();
    }

    public StatusView(Context context) {
        this(context, null);
    }

    public StatusView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public StatusView(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initialize(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Kitkat above.
        if (Build.VERSION.SDK_INT >= 19) {
            // Measure specs are ignored, and the view always takes the current screen width and cached status bar height.
            setMeasuredDimension(getResources().getDisplayMetrics().widthPixels, statusBarHeight);
        } else {
            // Below API 19 the view collapses to nothing and hides itself.
            setMeasuredDimension(0, 0);
            setVisibility(View.GONE);
        }
    }

}
