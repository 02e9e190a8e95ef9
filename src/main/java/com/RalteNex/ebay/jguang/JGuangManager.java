/*
 * Lazily created singleton that starts the JPush and JShare SDKs. Holder defers building the
 * instance until getInstance is first called. initJGuangSDK hands both SDKs the application
 * context taken from whatever context is passed in.
 */
package com.RalteNex.ebay.jguang;

import android.content.Context;

import cn.jiguang.share.android.api.JShareInterface;
import cn.jpush.android.api.JPushInterface;

/**
 * 极光 SDK（推送、分享）的初始化，在用户同意协议后调用
 */
public final class JGuangManager {

    private static class Holder {
        private static final JGuangManager INSTANCE = new JGuangManager();
    }

    private JGuangManager() {
    }

    public static JGuangManager getInstance() {
        return Holder.INSTANCE;
    }

    public void initJGuangSDK(Context context) {
        Context appContext = context.getApplicationContext();
        JPushInterface.init(appContext);
        JShareInterface.init(appContext);
    }
}
