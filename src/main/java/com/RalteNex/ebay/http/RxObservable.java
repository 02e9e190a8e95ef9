package com.RalteNex.ebay.http;

import com.RalteNex.ebay.http.utils.MrytNetWorkUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络请求的入口：创建接口服务，并把请求放到 io 线程执行、主线程回调
 */
public final class RxObservable {
    private RxObservable() {
    }

    public static <T> T createService(Class<T> service) {
        return MrytNetWorkUtils.getInstance().createServer(service);
    }

    /**
     * Subscribes on io and delivers on the main thread. With a lifecycle transformer the request is
     * disposed when its screen ends; a null transformer leaves it unbound.
     */
    public static <T> Observable<T> getObservable(Observable<T> observable, LifecycleTransformer<T> lifecycleTransformer) {
        Observable<T> result = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return lifecycleTransformer == null ? result : result.compose(lifecycleTransformer);
    }
}
