/*
 * Rebuilds each outgoing OkHttp request with a no-cache header, the current user token and the
 * broker id, then passes it down the chain.
 */
package com.RalteNex.ebay.http.interceptors;

import com.RalteNex.ebay.manager.UserManager;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 头部处理
 **/
public class MrytHeadInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();

        // Calling header after addHeader leaves exactly one value, since header replaces every
        // existing value of that name.
        requestBuilder.addHeader("Cache-Control", "no-cache")
                .header("Cache-Control", "no-cache");

        // String concatenation turns a null token or id into the text "null" rather than failing.
        requestBuilder.addHeader("token", "" + UserManager.Companion.getInstance().getUserToken())
                .header("token", "" + UserManager.Companion.getInstance().getUserToken());

        requestBuilder.addHeader("brokerId", "" + UserManager.Companion.getInstance().getMiddlemanId())
                .header("brokerId", "" + UserManager.Companion.getInstance().getMiddlemanId());

        return chain.proceed(requestBuilder.build());
    }
}
