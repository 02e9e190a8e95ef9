/*
 * Base activity that sets up transparent, light-mode system bars on creation and offers a shared
 * progress dialog through startLoading and endLoading. While that dialog is showing, the back key
 * is ignored, and onDestroy dismisses it so it does not outlive the window. finish also hides the
 * soft keyboard, and the resource and configuration overrides keep screen density adapted and the
 * app-wide configuration applied.
 */
package com.RalteNex.ebay.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.RalteNex.ebay.view.weight.dialog.MyProgressDialog;
import com.blankj.utilcode.util.BarUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import me.jessyan.autosize.AutoSizeCompat;

/**
 * activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    /**
     * Context对象
     */
    protected Context mContext;
    protected MyProgressDialog mProgress;
    /**
     * True from onCreate until the next onStop or onDestroy, so it marks the first visible pass
     * after creation.
     */
    protected Boolean isFirstCreated = false;
    private InputMethodManager imm;

    /**
     * Reads the decor view's visibility flags, changes them and writes them back, so only the
     * light-navigation-bar bit changes and any other bits already set stay in place.
     */
    public void setLightNavigationBar(Activity activity, boolean isLight) {
        int vis = activity.getWindow().getDecorView().getSystemUiVisibility();
        if (isLight) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(vis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BarUtils.transparentStatusBar(this);
        BarUtils.setStatusBarLightMode(this, true);
        // The light navigation bar flag exists only from API 26, hence the version check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            setLightNavigationBar(this, true);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // 设置底部 Nav Bar为透明色
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The alpha byte is zero, so the bar is fully transparent whatever the RGB bits are.
            window.setNavigationBarColor(0x00F5F9FC);
        }
        isFirstCreated = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isFirstCreated = false;
    }

    @Override
    protected void onDestroy() {
        endLoading();
        super.onDestroy();
        isFirstCreated = false;
        imm = null;
    }

    public void startLoading() {
        // The dialog is built once and reused, and the isShowing check keeps repeated calls from
        // showing it twice.
        if (mProgress == null) {
            mProgress = new MyProgressDialog(this);
        }
        if (!isFinishing() && !mProgress.isShowing()) {
            mProgress.show();
        }
    }

    public void endLoading() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses are swallowed while the dialog is up, so the activity cannot be left during
        // loading.
        if (mProgress != null && mProgress.isShowing()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        hideSoftKeyBoard();
    }

    public void hideSoftKeyBoard() {
        View view = getCurrentFocus();
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // getCurrentFocus returns null when nothing has focus, and then nothing is hidden.
        if (view != null && imm != null)
            imm.hideSoftInputFromWindow(view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public Resources getResources() {
        // Density is re-adapted each time resources are requested, before they are returned.
        AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        return super.getResources();
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            int uiMode = overrideConfiguration.uiMode;
            // Replaces the whole override with the application's configuration but restores the
            // incoming uiMode, so only night mode can differ from the app-wide settings.
            overrideConfiguration.setTo(getApplication().getResources().getConfiguration());
            overrideConfiguration.uiMode = uiMode;
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

}
