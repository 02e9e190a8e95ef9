package com.RalteNex.ebay.base;

import android.app.Application;

import com.RalteNex.ebay.BuildConfig;
import com.blankj.utilcode.util.Utils;

import ando.file.core.FileOperator;

/**
 * 应用入口。第三方 SDK 在用户同意协议后才初始化（见 SplashActivity、MainActivity 中的 JGuangManager 等）。
 */
public class BaseApplication extends Application {

    private static BaseApplication sInstance;

    public static BaseApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        // SPUtils, ToastUtils, AppUtils... all read the application from here.
        Utils.init(this);
        // FileUtils (task plan attachments) reads the application from here.
        FileOperator.INSTANCE.init(this, BuildConfig.DEBUG);
    }
}
