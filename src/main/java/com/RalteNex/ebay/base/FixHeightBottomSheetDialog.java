/*
 * Bottom sheet dialog that remembers its content view and, each time it starts, fixes the sheet to
 * three quarters of the screen height, opened at that full height. Both setContentView overloads
 * record the view, and fixHeight returns early if neither has been called.
 */
package com.RalteNex.ebay.base;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public class FixHeightBottomSheetDialog extends BottomSheetDialog {

    private View mContentView;

    public FixHeightBottomSheetDialog(@NonNull Context context) {
        super(context);
    }

    public FixHeightBottomSheetDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // 固定高度为全屏的 3/4
        fixHeight();
    }

    @Override

    public void setContentView(@NonNull View contentView) {
        super.setContentView(contentView);
        mContentView = contentView;
    }

    @Override

    public void setContentView(@NonNull View contentView, ViewGroup.LayoutParams params) {
        super.setContentView(contentView, params);
        mContentView = contentView;
    }

    private void fixHeight() {
        if (mContentView == null) {
            return;
        }

        View parent = (View) mContentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // Integer division happens first: a 2001 px screen gives 2001/4 = 500, times 3 = 1500 px,
        // measured as an exact height, while width spec 0 is unspecified.
        mContentView.measure(0, View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenHeight() / 4 * 3, View.MeasureSpec.EXACTLY));
        // Peek height equals the measured height, so the sheet shows its whole fixed height when
        // it opens instead of a partial peek.
        behavior.setPeekHeight(mContentView.getMeasuredHeight());

        CoordinatorLayout.LayoutParams parentLp = (CoordinatorLayout.LayoutParams) parent.getLayoutParams();
        parentLp.gravity = Gravity.CENTER | Gravity.TOP;
        parentLp.height = ScreenUtils.getScreenHeight() / 4 * 3;
        parent.setLayoutParams(parentLp);
    }

    public View getContentView() {
        return mContentView;
    }
}
