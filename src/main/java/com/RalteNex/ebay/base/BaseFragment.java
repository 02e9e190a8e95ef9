/*
 * Base fragment that turns the legacy setUserVisibleHint callbacks and view creation into three
 * hooks: first visible, first invisible and later visibility changes. Flags record whether the
 * view exists and whether the page is visible, so a first-visible event that arrives before the
 * view exists waits until onViewCreated. It also owns a progress dialog, dismissed in onDestroy,
 * and a typed view lookup on mRootView.
 */
package com.RalteNex.ebay.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.RalteNex.ebay.view.weight.dialog.MyProgressDialog;
import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * 懒加载的fragment基类
 */
public abstract class BaseFragment extends RxFragment implements View.OnClickListener {
    /**
     * Read by the $ lookup but not assigned in this class, so subclasses must set it before using
     * $.
     */
    protected View mRootView;

    private boolean isViewCreated;//view是否加载完成
    public boolean isUIVisible;//存兼容可见状态
    private boolean isFirstVisible = true;
    private boolean isFirstInvisible = true;
    public boolean isFirstCreated = false;
    protected boolean mIsVisible;//是否可见状态
    protected boolean mIsPrepare;//界面是否已创建完成
    protected boolean mIsImmersion = false;//沉浸式相关

    protected MyProgressDialog mProgress;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isFirstCreated = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are bound before the first-visible hook can run below, so that hook can rely on
        // them.
        bindView();
        isViewCreated = true;
        // Covers a hint that arrived before the view existed: setUserVisibleHint set isUIVisible
        // but skipped the hook because isViewCreated was still false.
        if (isUIVisible) {
            onFragmentFirstVisible();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    protected void bindView() {
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Unchecked cast, so a wrong target type fails with ClassCastException at the caller's
     * assignment, and a null mRootView throws NullPointerException.
     */
    protected <T extends View> T $(int id) {
        return (T) mRootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isFirstCreated = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isFirstCreated = false;
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }

    protected boolean isActivityAvailable() {
        return getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isUIVisible = true;
            // The first true hint fires the first-visible hook once, and every later true hint
            // goes to onFragmentVisibleChange(true).
            if (isFirstVisible) {
                isFirstVisible = false;
                if (isViewCreated) {
                    onFragmentFirstVisible();
                }
            } else {
                onFragmentVisibleChange(true);
            }
        } else {
            isUIVisible = false;
            // Likewise, the first false hint calls onFirstUserInvisible once, and later ones
            // report a change to invisible.
            if (isFirstInvisible) {
                isFirstInvisible = false;
                onFirstUserInvisible();
            } else {
                onFragmentVisibleChange(false);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    protected void onVisible() {
        onLazyLoad();
    }

    //准备加载
    private void onLazyLoad() {
        // Clears the prepared flag once the page is both visible and prepared, so this branch runs
        // at most once per preparation.
        if (mIsVisible && mIsPrepare) {
            mIsPrepare = false;
        }
        if (mIsVisible && mIsImmersion) {
            isImmersionBarEnabled();
        }

    }

    protected boolean isImmersionBarEnabled() {
        return false;
    }

    protected int isNeedStatusBarOrTitleBar() {
        return 0;
    }

    public void startLoading() {
        // Falls back to the application instance when the fragment is detached, so the dialog can
        // still be built; it is shown only while the host activity is alive.
        Context context = getContext() != null ? getContext() : BaseApplication.getInstance();
        if (mProgress == null) {
            mProgress = new MyProgressDialog(context);
        }
        if (getActivity() != null && !getActivity().isFinishing())
            mProgress.show();
    }

    public void endLoading() {
        if (mProgress != null && mProgress.isShowing()) {
            mProgress.dismiss();
        }
    }


    protected void onFragmentVisibleChange(boolean isVisible) {
    }

    protected void onFragmentFirstVisible() {
    }

    protected void onFirstUserInvisible() {
    }
}
