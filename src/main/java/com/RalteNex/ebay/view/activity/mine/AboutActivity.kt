/*
 * Shows the About screen: the installed version name, links to an introduction page, the privacy
 * policy and a third-party SDK list, and a manual update check. Tapping the version row first asks
 * the server whether the app is in its review period. Only when that answer is not true does it
 * request version info, and only a non-zero hasUpdate hands control to XUpdate with
 * CustomUpdateParser. The second request is issued from inside the first request's success
 * callback, so the two always run in that order, each bound through bindToLifecycle.
 */
package com.RalteNex.ebay.view.activity.mine

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.retrofit.RetrofitFactory
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AppUpdateVersionBean
import com.RalteNex.ebay.utils.CustomUpdateParser
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.xuexiang.xupdate.XUpdate

/**
 * @description 关于页面
 */
class AboutActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        initView()
        initEvent()
    }

    private fun initView() {
        // Prefixes the version name with v, so a version name of 2.3.1 is shown as v2.3.1.
        findViewById<TextView>(R.id.mTvAppVersion).text = "v${AppUtils.getAppVersionName()}"
    }

    /**点击复制注册id*/
    private fun copyRegisterId(view: View) {
        // Copies whatever text the register id view currently shows, then confirms with a short
        // toast.
        ClipboardUtils.copyText(findViewById<TextView>(R.id.mTvRegisterId).text)
        ToastUtils.showShort("已复制到剪切板")
    }

    private fun initEvent() {
        //关闭当前页面
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        /**点击app版本*/
        findViewById<LinearLayout>(R.id.mLlAppVersionContainer).setOnClickListener {
            // TextUtils.equals accepts a null phone number, which counts as not equal; when the
            // stored number matches this fixed value the tap does nothing at all.
            if (!TextUtils.equals(UserManager.instance.getPhoneNumber, "13000000000")) {
                httpGetAppUploadVersion()
            }
        }
        /**跳入app介绍*/
        findViewById<LinearLayout>(R.id.mLlIntroduceContainer).setOnClickListener {
            WebViewActivity.startWebView(this@AboutActivity, "https://train.example/forword/getAboutList.html", "易投顾介绍")
        }
        /**跳入隐私政策*/
        findViewById<LinearLayout>(R.id.mLlPrivacyPolicyContainer).setOnClickListener {
            WebViewActivity.startWebView(this@AboutActivity, "https://train.example/forword/getPlatformAgreementList.html?protocolCode=privacy", "隐私政策")
        }
        findViewById<LinearLayout>(R.id.mLlThirdSdkContainer).setOnClickListener {
            ActivityUtils.startActivity(ThirdSdkListActivity::class.java)
        }
    }

    /**app上传版本更新*/
    private fun httpGetAppUploadVersion() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetIsInReviewPeriod(), bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<Boolean>>() {
            override fun _onSuccess(t: MrytBaseResponse<Boolean>?) {
                // A null response or null data counts as not in review, so the update check goes
                // ahead; a true value ends the click silently with no message.
                if (t?.data == true) {
                    //当前处于审核期间，审核通过后才允许检测更新
                } else {
                    // Sends the platform name and the current integer version code so the server
                    // can compare them.
                    RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                        .httpGetAppUploadVersion(
                            "Android",
                            AppUtils.getAppVersionCode()
                        ), bindToLifecycle())
                        .subscribe(object :
                            MrytBaseObserver<MrytBaseResponse<AppUpdateVersionBean>>() {
                            override fun _onSuccess(t: MrytBaseResponse<AppUpdateVersionBean>?) {
                                t?.data?.let {
                                    // Any non-zero hasUpdate, including negative values, opens the
                                    // update flow; if data is null neither the dialog nor the
                                    // toast appears.
                                    if (it.hasUpdate != 0) {
                                        // The update URL is built from the base URL system
                                        // property or its default, with trailing slashes trimmed
                                        // so appending the path never yields a double slash.
                                        XUpdate.newBuild(this@AboutActivity)
                                            .updateUrl(System.getProperty(RetrofitFactory.BASE_URL_PROPERTY, "https://update.example/").trimEnd('/') + "/custom/product/appUpload")
                                            /**设置app更新对话框的按钮文字颜色*/
                                            .promptButtonTextColor(Color.WHITE)
                                            /**更新对话框主题色值*/
                                            .promptThemeColor(ColorUtils.getColor(R.color.color_F34C40))
                                            .updateParser(CustomUpdateParser()).update()
                                    } else {
                                        ToastUtils.showShort("已是最新版本!")
                                    }
                                }
                            }
                        })
                }
            }

        })
    }
}
