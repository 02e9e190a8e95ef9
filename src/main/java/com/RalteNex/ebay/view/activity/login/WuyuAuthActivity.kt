/*
 * Signs a user in either through WeChat authorization or through a scanned QR code, then loads the
 * profile and opens the main screen. The WeChat path runs startWechatLogin, then httpWeChatLogin
 * with the returned token and openid. The scan path asks for camera permission and starts the
 * scanner with request code 1000. onActivityResult then passes the scanned text to
 * httpGetGuildRegistrationLogin. Both paths store the login result through UserManager and end in
 * httpGetPersonInfo, unless the WeChat account has no phone. mMiddlemanType is read once from the
 * launching intent and reused when the phone-binding screen is opened.
 */
package com.RalteNex.ebay.view.activity.login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.AccessTokenInfo
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.wechat.Wechat
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.view.MainActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class WuyuAuthActivity : BaseActivity() {
    /**
     * Taken from the "middlemanType" extra in initView and stays null when that extra is absent;
     * it is forwarded unchanged to LoginBindPhoneActivity.
     */
    private var mMiddlemanType: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_wuyu_auth)
        // initView must run before initEvent so mMiddlemanType is already set when any click
        // handler fires.
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000: result of the QR code scan started from the scan-login button
        if (requestCode == 1000) {
            // A cancelled scan, a null intent or a missing "barcodeResult" extra ends here with no
            // request sent.
            if (resultCode == Activity.RESULT_OK) {
                data?.getStringExtra("barcodeResult") ?. apply {
                    httpGetGuildRegistrationLogin(this)
                }
            }
        }
    }

    private fun initView() {
        mMiddlemanType = intent.getStringExtra("middlemanType")
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.mTvAuthLogin).setOnClickListener {
            startWechatLogin()

        }
        findViewById<TextView>(R.id.mTvScanCodeLogin).setOnClickListener {
            // Only the camera permission is requested, because the scanner needs nothing else.
            XXPermissions.with(this)
                    .permission(Manifest.permission.CAMERA)
                    .unchecked()
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>?, all: Boolean) {
                            // The scanner opens only when every requested permission was granted;
                            // code 1000 here must match the check in onActivityResult.
                            if (all) {
                                val intent = Intent(this@WuyuAuthActivity, ScanQrCodeActivity::class.java)
                                ActivityUtils.startActivityForResult(this@WuyuAuthActivity, intent, 1000)
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                            if (XXPermissions.isPermanentDenied(this@WuyuAuthActivity, permissions)) {
                                ToastUtils.showShort("请同意相关权限才能使用相关功能")
                            } else {
                                ToastUtils.showShort("请同意相关权限才能使用相关功能")
                            }
                        }
                    })

        }
    }

    private fun startWechatLogin() {
        // The loading indicator shown here is closed by whichever of onComplete, onError or
        // onCancel fires.
        startLoading()
        JShareInterface.authorize(Wechat.Name, object : AuthListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: BaseResponseInfo?) {
                // Each callback switches to the main thread before touching loading state or
                // showing a toast.
                GlobalScope.launch(Dispatchers.Main) {
                    endLoading()
                    // Login continues only when the action code is 1 and the response is an
                    // AccessTokenInfo; in every other case the callback just ends loading.
                    if (p1 == 1) {
                        (p2 as? AccessTokenInfo) ?. apply {
                            // Of these values only token and openid reach the server; originData
                            // is only logged, and expiresIn and refeshToken go unused.
                            val access_token = token
                            val expires_in = expiresIn
                            val refresh_token = refeshToken
                            val openid = openid
                            val scope = originData
                            LogUtils.dTag("devlog", scope)
                            httpWeChatLogin(access_token, openid, mMiddlemanType)
                        }
                    }
                }
            }

            override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {
                LogUtils.eTag("devlog", p3)
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.showShort("微信登录:p1 =${p1} - p2 = $p2 - p3 = ${p3?.localizedMessage}")
                    endLoading()
                }
            }

            override fun onCancel(p0: Platform?, p1: Int) {
                GlobalScope.launch(Dispatchers.Main) {
                    endLoading()
                }
            }
        })
    }

    /**
     * The request carries access_token and openid. It is bound to this activity's lifecycle, so
     * its callbacks stop once the activity is destroyed.
     */
    fun httpWeChatLogin(access_token: String?, openid: String?, middlemanType: String?) {
        ToastUtils.showShort("启动微信登录")
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpWeChatLogin(access_token, openid),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // A null response or null data does nothing, and loading has already been hidden
                // by the observer.
                override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean>?) {
                    t ?. apply {
                        data?.apply {
                            // The login is stored before branching, so both the phone-binding path
                            // and the profile path run with the session saved.
                            UserManager.instance.loginSuccess(this)
                            // When havePhone is 0 the user is sent to bind a phone with the WeChat
                            // profile fields, and this screen stays open. Any other value fetches
                            // the profile directly.
                            if (havePhone == 0) {
                                val intent = Intent(this@WuyuAuthActivity, LoginBindPhoneActivity::class.java)
                                intent.putExtra("headimgurl", headimgurl)
                                intent.putExtra("nickname", nickname)
                                // sex is converted with toString so the extra is always a String,
                                // whatever type sex has.
                                intent.putExtra("sex", sex.toString())
                                intent.putExtra("unionid", unionid)
                                intent.putExtra("middlemanType", mMiddlemanType)
                                ActivityUtils.startActivity(intent)
                            } else {
                                httpGetPersonInfo(this)
                            }
                        }
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)

                }
            })
    }

    /**
     * The profile is looked up by userInfo?.id, so a login result without userInfo passes a null
     * id to the request.
     */
    private fun httpGetPersonInfo(bean: NewLoginResultBean) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetPersonInfo(bean.userInfo?.id),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                // Unlike the login requests, this observer does not override showLoading or
                // hideLoading.
                override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                    t ?. apply {
                        data?.apply {
                            // The profile is saved before MainActivity starts. LoginActivity and
                            // this activity are then both finished, so back does not return to
                            // login.
                            UserManager.instance.saveUserInfo(this)
                            ActivityUtils.startActivity(MainActivity::class.java)
                            ActivityUtils.finishActivity(LoginActivity::class.java)
                            finish()
                        }
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)

                }
            })
    }

    /**
     * The scanned text is sent as it is, with no parsing or checks, as the login credential.
     */
    private fun httpGetGuildRegistrationLogin(s: String) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetGuildRegistrationLogin(s),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Mirrors the WeChat success path, but skips the havePhone check and always goes
                // straight to fetching the profile.
                override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean>?) {
                    t ?. apply {
                        data?.apply {
                            UserManager.instance.loginSuccess(this)
                            httpGetPersonInfo(this)
                        }
                    }
                }

            })
    }
}
