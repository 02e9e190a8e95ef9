/*
 * Hands out one shared Retrofit, built by RetrofitFactory on first use, and creates service
 * interfaces from it.
 */
package com.RalteNex.ebay.http.utils;

import com.RalteNex.ebay.http.retrofit.RetrofitFactory;

import retrofit2.Retrofit;

public final class MrytNetWorkUtils {

    private static Retrofit mRetrofit;

    private MrytNetWorkUtils() {
    }

    /**
     * The holder class defers creating the singleton until getInstance first touches it, and JVM
     * class initialization guards that creation.
     */
    private static class MTNetWorkHolder {
        private static MrytNetWorkUtils mtNetWork = new MrytNetWorkUtils();
    }

    public static MrytNetWorkUtils getInstance() {
        return MTNetWorkHolder.mtNetWork;
    }

    public Retrofit getDefault() {
        if (mRetrofit == null) {
            mRetrofit = RetrofitFactory.getInstance().buildRetrofit();
        }
        return mRetrofit;
    }


    public <T> T createServer(Class<T> service) {
        return getDefault().create(service);
    }
}
