/*
 * Runs the same subscribe, success-code check, error mapping and loading sequence as
 * MrytBaseObserver, but the stream is typed as MrytBaseResponse2<T, D>. Because of that typing,
 * onNext needs no cast, and _onSuccess receives the whole envelope rather than an unwrapped value.
 * A subclass must supply _onSuccess and may override the other hooks. showLoading runs after
 * _onSubscribe, and hideLoading runs in onError before _onError or in onComplete after
 * _onComplete.
 */
package com.RalteNex.ebay.http.base;

import android.text.TextUtils;

import com.RalteNex.ebay.http.error.ExceptionEngine;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Same flow as MrytBaseObserver, for a MrytBaseResponse2 whose table is a T and whose data is a D.
 */
public abstract class MrytBaseObserver2<T, D> implements Observer<MrytBaseResponse2<T, D>> {

    /**
     * 开始执行
     */
    @Override
    public void onSubscribe(Disposable d) {
        _onSubscribe(d);
        showLoading();
    }

    @Override
    public void onNext(MrytBaseResponse2<T, D> result) {
        if (result != null) {
            MrytBaseResponse2<T, D> baseResponse = result;
            if (TextUtils.equals(baseResponse.getCode(), ExceptionEngine.SUCCESS_CODE) ||
                    TextUtils.equals(baseResponse.getCode(), ExceptionEngine.SUCCESS_CODE_2)||
                    TextUtils.equals(baseResponse.getCode(), ExceptionEngine.SUCCESS_CODE_3)) {
                /**成功请求到数据*/
                _onSuccess(result);
            } else {
                /**服务器返回code异常*/
                _onError(ExceptionEngine.serverReturnException(baseResponse.getCode(), baseResponse.getMessage()));
            }
        } else {
            // A null item gets an error with only the message set, so its code keeps the
            // MrytErrorMsg default, and no toast is shown because serverReturnException is not
            // called.
            MrytErrorMsg errorMsg = new MrytErrorMsg();
            errorMsg.setErrorMsg("返回数据为null");
            _onError(errorMsg);
        }
    }

    /**
     * 请求异常
     */
    @Override
    public void onError(Throwable throwable) {
        /**这里不光是只有网络异常*/
        LogUtils.eTag("error", throwable);
        hideLoading();
        _onError(ExceptionEngine.systemOrCodeException(throwable));
    }

    @Override
    public void onComplete() {
        /**服务器请求结束*/
        _onComplete();
        // Under the RxJava contract only one of onError and onComplete arrives, so the dialog is
        // hidden once per stream.
        hideLoading();
    }

    /**
     * 开始执行
     */
    protected void _onSubscribe(Disposable d) {
    }

    /**
     * 请求成功
     */
    protected abstract void _onSuccess(MrytBaseResponse2<T, D> result);

    /**
     * 请求失败或服务器返回的响应码不为成功
     */
    protected void _onError(MrytErrorMsg errorMsg) {
    }

    /**
     * 服务器请求结束
     */
    protected void _onComplete() {
    }

    /**
     * 显示加载框
     */
    protected void showLoading() {
    }

    /**
     * 隐藏加载框
     */
    protected void hideLoading() {
    }
}
