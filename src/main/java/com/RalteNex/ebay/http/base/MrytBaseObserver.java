/*
 * Adapts an RxJava Observer to the app's response envelope. onNext checks the response code
 * against the three success codes in ExceptionEngine and routes the item to _onSuccess or
 * _onError, while stream failures go through ExceptionEngine.systemOrCodeException to _onError.
 * Subclasses must implement _onSuccess and may override the other underscore hooks and the loading
 * pair. Loading is shown on subscribe and hidden in onError or onComplete, never in onNext.
 */
package com.RalteNex.ebay.http.base;

import android.text.TextUtils;

import com.RalteNex.ebay.http.error.ExceptionEngine;
import com.RalteNex.ebay.http.error.MrytErrorMsg;
import com.blankj.utilcode.util.LogUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MrytBaseObserver<T> implements Observer<T> {

    /**
     * 开始执行
     */
    @Override
    public void onSubscribe(Disposable d) {
        _onSubscribe(d);
        showLoading();
    }

    @Override
    public void onNext(T result) {
        if (result != null) {
            // T must be MrytBaseResponse or a subtype of it; otherwise this cast throws
            // ClassCastException inside onNext.
            MrytBaseResponse baseResponse = (MrytBaseResponse) result;
            // Matching is exact text, so "ok", "OK" and "200" pass, but "Ok" goes to
            // serverReturnException, which also shows a toast.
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
        // Loading is hidden before the error hook runs, while onComplete hides it only after
        // _onComplete.
        hideLoading();
        _onError(ExceptionEngine.systemOrCodeException(throwable));
    }

    @Override
    public void onComplete() {
        /**服务器请求结束*/
        _onComplete();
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
    protected abstract void _onSuccess(T result);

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
