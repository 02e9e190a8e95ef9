/*
 * Shows the splash screen and holds the first launch of each app version behind an agreement
 * dialog. onCreate sets the layout, then initView either shows the dialog or starts a three-second
 * countdown, and initEvent wires the skip label. Agreeing sets up the JGuangManager, Bugly
 * crash-report and X5 SDKs, starts the countdown and saves the version name in SharedPreferences
 * so the dialog is skipped next time. Both a skip tap and the end of the countdown open
 * MainActivity when logged in, otherwise LoginActivity, and then finish this screen.
 */
package com.RalteNex.ebay.view.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.jguang.JGuangManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.login.LoginActivity
import com.RalteNex.ebay.view.dialog.AgreementDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.SPUtils
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * 启动页
 */

class SplashActivity : BaseActivity() {


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set first, because the countdown's onSubscribe and the skip listener
        // both look up mTvJump with findViewById.
        setContentView(R.layout.activity_splash)
        initView()
        initEvent()
    }

    /**
     * The agreement flag is keyed by the current version name. For example, after accepting in 1.2
     * the key "1.2" holds "1.2"; after an update to 1.3 the key "1.3" is empty, so the dialog
     * shows again. No countdown runs until the user agrees.
     */
    private fun initView(){
        //用户协议
        if (TextUtils.isEmpty(SPUtils.getInstance().getString(AppUtils.getAppVersionName()))){
            val agreementDialog = AgreementDialog.newInstance()
            agreementDialog.setOnCompleteBtnClickCallBack(object : AgreementDialog.OnCompleteBtnClickCallBack {
                // SDK setup happens only after consent. The X5 callback only logs whether the
                // kernel loaded, and the countdown below starts without waiting for it.
                override fun onAgreeClick() {
                    //自己写的极光sdk初始化方式
                    JGuangManager.getInstance().initJGuangSDK(this@SplashActivity)
                    //初始化Bugly SDK(腾讯)
                    CrashReport.initCrashReport(
                        applicationContext,
                        "YOUR_BUGLY_APP_ID",
                        false
                    )

                    /**
                     * X5 内核的初始化，预加载x5内核
                     */
                    QbSdk.initX5Environment(
                        this@SplashActivity,
                        object : QbSdk.PreInitCallback {
                            override fun onCoreInitFinished() {

                            }

                            /**
                             * x5内核初始化接口回调
                             * @param b 是否加载了x5内核
                             */
                            override fun onViewInitFinished(b: Boolean) {
                                LogUtils.e("@@", "加载内核是否成功:$b")
                            }
                        })
                    startInApp()//启动启动屏

                    // Storing the version name as both key and value makes the isEmpty check fail
                    // on later launches of this version.
                    SPUtils.getInstance().put(
                        AppUtils.getAppVersionName(),
                        AppUtils.getAppVersionName()
                    )
                }

                override fun onCancelClick() {
                    // Declining exits without saving the flag, so the dialog returns on the next
                    // launch.
                    AppUtils.exitApp()
                }

            })
            agreementDialog.show(supportFragmentManager, "AgreementDialog")
        }else{
            startInApp()//启动启动屏
        }
    }

    private fun initEvent(){
        // Skipping uses the same login check as onComplete, and finish removes the splash from the
        // back stack.
        findViewById<TextView>(R.id.mTvJump).setOnClickListener {
            if (UserManager.getInstance().isLogin()) {
                ActivityUtils.startActivity(MainActivity::class.java)
            }else{
                ActivityUtils.startActivity(LoginActivity::class.java)
            }
            finish()
        }
    }

    /**
     * 启动倒计时
     */
    private fun startInApp() {
        // Emits 0, 1, 2 one second apart, starting one second after subscribing, then completes;
        // observeOn moves the callbacks to the main thread because they touch views. Trace:
        // onSubscribe shows "跳过 3s" at 0 s, and onNext writes 3 - aLong, giving 3s, 2s and 1s at
        // 1, 2 and 3 s. onComplete follows right after the third value.
        Observable.intervalRange(0, 3, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindToLifecycle())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    findViewById<TextView>(R.id.mTvJump).text = "跳过 3s"
                    findViewById<TextView>(R.id.mTvJump).visibility = View.VISIBLE
                }

                override fun onNext(aLong: Long) {
                    findViewById<TextView>(R.id.mTvJump).text = "跳过 " + (3 - aLong) + "s"
                }

                override fun onError(e: Throwable) {}

                // Login state is checked when the countdown ends, not at launch.
                override fun onComplete() {
                    if (UserManager.getInstance().isLogin()) {
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }else{
                        ActivityUtils.startActivity(LoginActivity::class.java)
                    }
                    finish()
                }
            })
    }
}
