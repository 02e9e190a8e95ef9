/*
 * Runs the login screen, which offers SMS, phone-and-password and WeChat sign-in, each gated by
 * the agreement checkbox mCbCheck. The SMS path goes through a captcha dialog and then hands the
 * phone number to LoginSmsCodeActivity. The password and WeChat paths call HttpApi through
 * RxObservable, pass the login result to UserManager.loginSuccess, then request personal info.
 * Only after the personal info is saved with UserManager.saveUserInfo does the screen open
 * MainActivity and finish, so a failed profile request leaves the user on this screen.
 */
package com.RalteNex.ebay.view.activity.login

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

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
import com.RalteNex.ebay.model.bean.CustomerIdUrlBean
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.dialog.CaptchaSecurityDialog
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.RalteNex.ebay.view.weight.captcha.Captcha
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before initView and initEvent, because the synthetic view
        // properties they use resolve against activity_login.
        setContentView(R.layout.activity_login)
        initView()
        initEvent()
    }

    private fun initView() {
        initAgreement()
    }

    private fun initEvent() {
        // This text opens RegisterAccountActivity directly; it does not go through the WeChat
        // customer-service request further down.
        mTvContactService.setOnClickListener {
            ActivityUtils.startActivity(Intent(this@LoginActivity, RegisterAccountActivity::class.java))
        }

        // Each watcher recomputes the password button from both fields, not only the one that
        // changed, so mTvPwdLogin is enabled only while the phone passes isMobileSimple and the
        // password is non-empty. mTvSendSms depends on the phone alone.
        mEtPhoneNum.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSendSms.isEnabled = RegexUtils.isMobileSimple(s)
                mTvPwdLogin.isEnabled =
                    RegexUtils.isMobileSimple(mEtPhoneNum.text) && !TextUtils.isEmpty(mEtPwd.text)
            }
        })
        mEtPwd.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvPwdLogin.isEnabled =
                    RegexUtils.isMobileSimple(mEtPhoneNum.text) && !TextUtils.isEmpty(mEtPwd.text)
            }
        })
        mTvSendSms.setOnClickListener {
            // Shows a short toast and stops until the agreement box is ticked; the password and
            // WeChat buttons use the same check.
            if (!mCbCheck.isChecked) {
                ToastUtils.showShort("请确认并同意相关权限")
                return@setOnClickListener
            }
            // A fresh dialog is created on every tap, and its listener closes over that instance
            // so each callback can dismiss or reset it.
            val dialog = CaptchaSecurityDialog.newInstance()
            dialog.setOnCaptchaCaptchaListener(object : Captcha.CaptchaListener {
                override fun onAccess(time: Long): String {
                    // The phone number is read when the captcha passes, not when the button was
                    // tapped; the returned string is handed back to Captcha as its result message.
                    val intent = Intent(this@LoginActivity, LoginSmsCodeActivity::class.java)
                    intent.putExtra("phoneNum", mEtPhoneNum.text.toString())
                    ActivityUtils.startActivity(intent)
                    // dismissAllowingStateLoss avoids the exception plain dismiss would throw if
                    // the activity state has already been saved.
                    dialog.dismissAllowingStateLoss()
                    return "验证通过,耗时" + time + "毫秒"
                }

                override fun onFailed(failCount: Int): String {
                    // Resetting lets the user retry; the running count comes from Captcha in
                    // failCount.
                    dialog.reset()
                    return "验证失败,已失败" + failCount + "次"
                }

                override fun onMaxFailed(): String {
                    ToastUtils.showShort("验证失败")
                    // After the maximum number of failures the dialog closes without navigating,
                    // so the user must tap send again to get a new captcha.
                    dialog.dismissAllowingStateLoss()
                    return "验证失败"
                }
            })
            dialog.show(supportFragmentManager, "CaptchaSecurityDialog")
        }
        mTvPwdLogin.setOnClickListener {
            if (!mCbCheck.isChecked) {
                ToastUtils.showShort("请确认并同意相关权限")
                return@setOnClickListener
            }
            httpPhonePwdLogin()
        }
        mTvSwitchPwdLogin.setOnClickListener {
            // The two switches keep exactly one action button and one switch link visible, and
            // show the password field only in password mode. The watchers keep running while views
            // are hidden, so button enabled state is already current after a switch.
            mEtPwd.visibility = View.VISIBLE
            mTvSendSms.visibility = View.GONE
            mTvPwdLogin.visibility = View.VISIBLE
            mTvSwitchPwdLogin.visibility = View.GONE
            mTvSwitchSmsCodeLogin.visibility = View.VISIBLE
        }
        mTvSwitchSmsCodeLogin.setOnClickListener {
            mEtPwd.visibility = View.GONE
            mTvSendSms.visibility = View.VISIBLE
            mTvPwdLogin.visibility = View.GONE
            mTvSwitchPwdLogin.visibility = View.VISIBLE
            mTvSwitchSmsCodeLogin.visibility = View.GONE
        }

        mTvWeChatLogin.setOnClickListener {
            if (!mCbCheck.isChecked) {
                ToastUtils.showShort("请确认并同意相关权限")
                return@setOnClickListener
            }
            startWechatLogin()
        }
    }

    private fun initAgreement() {
        // protocol3 holds scheme_4 and protocol4 holds scheme_3, so the append order below yields
        // scheme_1 through scheme_5 in sequence. Span offsets must be computed in that appended
        // order.
        var protocol1 = StringUtils.getString(R.string.login_page_scheme_1)
        var protocol2 = StringUtils.getString(R.string.login_page_scheme_2)
        var protocol3 = StringUtils.getString(R.string.login_page_scheme_4)
        var protocol4 = StringUtils.getString(R.string.login_page_scheme_3)
        var protocol5 = StringUtils.getString(R.string.login_page_scheme_5)
        val str = SpannableStringBuilder()
        str.append(protocol1)
        str.append(protocol2)
        str.append(protocol4)
        str.append(protocol3)
        str.append(protocol5)
        // The user-agreement span covers protocol2. For example, if protocol1 has 7 chars and
        // protocol2 has 6, the span is [7, 13). EXCLUSIVE_INCLUSIVE lets text inserted at the end
        // join the span, but text inserted at the start does not.
        str.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                //去掉超链接默认的下划线
                ds.color = ds.linkColor
                // Keeps the link color but drops the underline, so the link looks like colored
                // text.
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                WebViewActivity.startWebView(this@LoginActivity, "https://app.example/forword/getPlatformAgreementList.html?protocolCode=user", "用户协议")
            }
        }, protocol1.length, protocol1.length + protocol2.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
        // The privacy span skips protocol4. For example, with lengths 7, 6, 1 and 6 for protocol1,
        // protocol2, protocol4 and protocol3, it covers [14, 20).
        str.setSpan(object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                //去掉超链接默认的下划线
                ds.color = ds.linkColor
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                WebViewActivity.startWebView(this@LoginActivity, "https://app.example/forword/getPlatformAgreementList.html?protocolCode=privacy", "隐私政策")
            }
        }, protocol1.length + protocol2.length + protocol4.length, protocol1.length + protocol2.length + protocol4.length + protocol3.length, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)

        // The color spans repeat the exact ranges of the two clickable spans; if a resource string
        // changes length, both must stay aligned.
        str.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
            protocol1.length,
            protocol1.length + protocol2.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )
        str.setSpan(
            ForegroundColorSpan(ColorUtils.getColor(R.color.app_main_color)),
            protocol1.length + protocol2.length + protocol4.length,
            protocol1.length + protocol2.length + protocol4.length + protocol3.length,
            Spanned.SPAN_EXCLUSIVE_INCLUSIVE
        )

        mTvProtocol.text = str
        // Without LinkMovementMethod the TextView does not dispatch taps to ClickableSpan.onClick,
        // so the links would not open.
        mTvProtocol.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * 手机密码登录
     */
    @SuppressLint("CheckResult")
    private fun httpPhonePwdLogin() {
        // Both fields are read when the button is tapped. The showLoading and hideLoading
        // overrides route the observer's loading state to the activity's startLoading and
        // endLoading.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpLoginWithPassword(mEtPhoneNum.text.toString(), mEtPwd.text.toString()), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean>?) {
                    t?.let {
                        // A null response or null data ends silently, with no navigation and no
                        // call to UserManager. Otherwise the login result is stored before the
                        // profile request is sent.
                        it.data?.let { it ->
                            UserManager.getInstance().loginSuccess(it)
                            httpGetPersonInfo(it)
                        }
                    }
                }
            })
    }

    /**
     * 获取个人信息
     */
    private fun httpGetPersonInfo(bean: NewLoginResultBean) {
        // The id comes from bean.userInfo and is null when userInfo is absent. Unlike the login
        // calls, this observer does not override showLoading or hideLoading.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPersonInfo(bean.userInfo?.id), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                    t?.let {
                        it.data?.let { it ->
                            UserManager.getInstance().saveUserInfo(it)
                            // MainActivity opens and this screen finishes only once profile data
                            // arrives; on error, the base observer's handling runs and the login
                            // screen stays.
                            ActivityUtils.startActivity(MainActivity::class.java)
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
     * 拉起微信登录
     */
    private fun startWechatLogin() {
        // Loading starts before authorization, and each of the three callbacks ends it. They hop
        // to Dispatchers.Main so toasts and loading changes run on the main thread, whichever
        // thread the SDK calls back on.
        startLoading()
        JShareInterface.authorize(Wechat.Name, object : AuthListener {
            override fun onComplete(platform: Platform?, action: Int, data: BaseResponseInfo?) {
                GlobalScope.launch(Dispatchers.Main) {
                    endLoading()
                    // The app proceeds only when action equals 1 and data is an AccessTokenInfo;
                    // any other completion just hides loading. Only the token and openid are sent
                    // on.
                    if (action == 1 && data is AccessTokenInfo) {
                        data.run {
                            val access_token = data.token
                            val expires_in = data.expiresIn
                            val refresh_token = data.refeshToken
                            val openid = data.openid
                            httpWeChatLogin(access_token, openid)
                        }
                    }
                }
            }

            override fun onError(platform: Platform?, code: Int, subCode: Int, throwable: Throwable?) {
                LogUtils.eTag("WeChatLogin", throwable)
                GlobalScope.launch(Dispatchers.Main) {
                    // Shows code, subCode and the throwable's message in one toast, after logging
                    // the throwable under the WeChatLogin tag.
                    ToastUtils.showShort("微信登录:p1 =" + code + " - p2 = " + subCode + " - p3 = " + throwable?.localizedMessage)
                    endLoading()
                }
            }

            override fun onCancel(platform: Platform?, action: Int) {
                GlobalScope.launch(Dispatchers.Main) {
                    endLoading()
                }
            }
        })
    }


    /**
     * 微信登录
     */
    fun httpWeChatLogin(access_token: String, openid: String) {
        // The toast appears before the request starts, so it shows even if the login call then
        // fails.
        ToastUtils.showShort("启动微信登录")
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWeChatLogin(access_token, openid), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean>?) {
                    t?.let {
                        it.data?.let { it ->
                            UserManager.getInstance().loginSuccess(it)
                            // When havePhone is 0, the WeChat profile fields go to
                            // LoginBindPhoneActivity, and this activity stays open underneath. Any
                            // other value takes the same profile-fetch path as password login.
                            if (it.havePhone == 0) {
                                val intent = Intent(this@LoginActivity, LoginBindPhoneActivity::class.java)
                                intent.putExtra("headimgurl", it.headimgurl)
                                intent.putExtra("nickname", it.nickname)
                                // sex is sent as a String, so the receiving screen must read it
                                // with getStringExtra.
                                intent.putExtra("sex", it.sex.toString())
                                intent.putExtra("unionid", it.unionid)
                                ActivityUtils.startActivity(intent)
                            } else {
                                httpGetPersonInfo(it)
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
     * 跳转微信客服
     */
    @SuppressLint("CheckResult")
    private fun httpGetCustomerIdUrl() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerIdUrl(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerIdUrlBean>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }
                override fun _onSuccess(t: MrytBaseResponse<CustomerIdUrlBean>?) {
                    t?.let {
                        it.data?.let { it ->
                            val iwxapi = WXAPIFactory.createWXAPI(this@LoginActivity, "YOUR_WECHAT_APP_ID")
                            // The customer-service request is sent only when the installed WeChat
                            // reports a supported API level at or above this constant; otherwise
                            // nothing happens and no message is shown.
                            if (iwxapi.wxAppSupportAPI >= 0x2800073A) {
                                val req = WXOpenCustomerServiceChat.Req()
                                // corpId and url come straight from the server's CustomerIdUrlBean
                                // id and url fields.
                                req.corpId = it.id
                                req.url = it.url
                                iwxapi.sendReq(req)
                            }
                        }
                    }
                }
            })
    }
}
