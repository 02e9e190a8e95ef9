package com.RalteNex.ebay.http.retrofit;

import com.RalteNex.ebay.http.config.UrlConfig;
import com.RalteNex.ebay.http.interceptors.MrytHeadInterceptor;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit for HttpApi: Gson bodies, RxJava2 Observables, and the token/broker headers on every
 * request. The base URL is the system property "ebay.baseUrl" when set (runs and tests point it at a local
 * server), else UrlConfig.BASE_URL.
 */
public final class RetrofitFactory {
    public static final String BASE_URL_PROPERTY = "ebay.baseUrl";

    private static final int TIMEOUT_SECONDS = 30;

    private static class Holder {
        private static final RetrofitFactory INSTANCE = new RetrofitFactory();
    }

    private RetrofitFactory() {
    }

    public static RetrofitFactory getInstance() {
        return Holder.INSTANCE;
    }

    public Retrofit buildRetrofit() {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new MrytHeadInterceptor())
                .build();
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, UrlConfig.BASE_URL))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
