/*
 * Shows a blocking spinner: the constructor turns off both ways of cancelling, and onCreate drops
 * the title and the window background before the bare ProgressBar becomes the content.
 */
package com.RalteNex.ebay.view.weight.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * 加载中弹窗：透明窗口中的一个转圈进度条。Back 和点击外部都不能关闭，只能由代码 dismiss。
 */
public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before setContentView, because requesting a window feature after content
        // is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // A dim amount of zero leaves the screen behind at full brightness.
            window.setDimAmount(0f);
        }
        setContentView(new ProgressBar(getContext()));
    }
}
