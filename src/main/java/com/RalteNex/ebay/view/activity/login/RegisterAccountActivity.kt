/*
 * Registers an account with a phone number, an SMS code and a password. Text watchers on the phone
 * and code fields keep two buttons in step with the input. The get-code button needs a phone
 * number that passes RegexUtils.isMobileSimple and no countdown in progress. The register button
 * needs the same valid number and a non-empty code. Asking for a code calls the server and, on
 * success, starts a 60-second countdown that is tracked through mD. A successful registration
 * shows a confirm popup that leads to LoginActivity.
 */
package com.RalteNex.ebay.view.activity.login

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.lxj.xpopup.XPopup

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class RegisterAccountActivity : BaseActivity() {
    /**
     * Set when a countdown subscribes and set back to null when it completes; the phone watcher
     * reads it to tell whether a countdown is running.
     */
    private var mD: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_account)

        initView()
        initEvent()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing stops any countdown still ticking after the screen is gone.
        mD?.dispose()
    }

    private fun initView() {

    }

    private fun initEvent() {
        findViewById<EditText>(R.id.mEtPhoneNum).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                // The get-code button follows the phone check and stays off while counting down.
                // The password never gates either button, so it may be sent empty.
                findViewById<TextView>(R.id.mTvGetSmsCode).isEnabled = RegexUtils.isMobileSimple(s) && mD == null
                // Both watchers recompute this button, because a change in either the phone or the
                // code field can change whether it should be enabled.
                findViewById<TextView>(R.id.mBtnLRegister).isEnabled = !TextUtils.isEmpty(findViewById<EditText>(R.id.mEtSmsCode).text) && RegexUtils.isMobileSimple(s)
            }
        })
        findViewById<EditText>(R.id.mEtSmsCode).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                super.afterTextChanged(s)

                findViewById<TextView>(R.id.mBtnLRegister).isEnabled = !TextUtils.isEmpty(s) && RegexUtils.isMobileSimple(findViewById<EditText>(R.id.mEtPhoneNum).text)
            }
        })
        findViewById<TextView>(R.id.mTvGetSmsCode).setOnClickListener {
            // The phone number is read when the button is tapped, so the number that was validated
            // is the one sent.
            httpGetRegisterMessageCode(findViewById<EditText>(R.id.mEtPhoneNum).text.toString())
        }
        findViewById<TextView>(R.id.mTvGotoLogin).setOnClickListener {
            ActivityUtils.startActivity(Intent(this@RegisterAccountActivity, LoginActivity::class.java))
            // Finishing here keeps the back button from returning to the registration form.
            finish()
        }
        findViewById<TextView>(R.id.mBtnLRegister).setOnClickListener {
            // Arguments are passed as phone, password, code; httpRegisterWithVerifyCode reorders
            // them to phone, code, password for the service call.
            httpRegisterWithVerifyCode(findViewById<EditText>(R.id.mEtPhoneNum).text.toString(), findViewById<EditText>(R.id.mEtPwd).text.toString(), findViewById<EditText>(R.id.mEtSmsCode).text.toString())
        }
    }

    private fun startCountDown() {
        // Same timer as the login screen: values 0 to 59 arrive one second apart, starting at
        // once, and the stream then completes.
        Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(object : Observer<Long?> {
            override fun onSubscribe(d: Disposable) {
                findViewById<TextView>(R.id.mTvGetSmsCode)?.isEnabled = false
                mD = d
            }

            override fun onNext(t: Long) {
                showCountDown(t)
            }

            fun showCountDown(aLong: Long) {
                // For example, t = 0 shows 60 and t = 59 shows 1.
                findViewById<TextView>(R.id.mTvGetSmsCode)?.text = "${60 - aLong}${StringUtils.getString(R.string.login_sms_code_page_countdown)}"
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {
                // Clearing mD lets the phone watcher enable the button again on the next edit;
                // this line enables it directly, whatever the phone field holds.
                mD = null
                findViewById<TextView>(R.id.mTvGetSmsCode)?.isEnabled = true
                findViewById<TextView>(R.id.mTvGetSmsCode)?.text = "重新发送"
            }
        })
    }

    private fun httpGetRegisterMessageCode(phone: String) {
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(service.httpGetRegisterMessageCode(phone), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                // The countdown, and with it the disabled button, starts only after the server
                // accepts the request.
                startCountDown()
            }
        })
    }

    private fun httpRegisterWithVerifyCode(phoneNumber: String, password: String, verifyCode: String) {
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(service.httpRegisterWithVerifyCode(phoneNumber, verifyCode, password), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                // The popup cannot be closed by the back button or by touching outside it, so the
                // user leaves through its button, which opens LoginActivity and finishes this
                // screen.
                XPopup
                        .Builder(this@RegisterAccountActivity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .asConfirm("恭喜注册成功!"
                                , ""
                                , "去登录"
                                , "去登录"
                                , { ActivityUtils.startActivity(Intent(this@RegisterAccountActivity, LoginActivity::class.java));finish() }
                                , null
                                , true)
                        .show()
            }
        })
    }
}
