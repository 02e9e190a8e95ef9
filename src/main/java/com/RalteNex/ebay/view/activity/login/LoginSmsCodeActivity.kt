/*
 * Signs a user in with a phone number and a one-time SMS code, with the number taken from the
 * launching intent and the code requested as soon as the screen opens. Once the server accepts
 * that request, a 60-second countdown disables the resend button and shows the seconds left.
 * Typing six digits sends the login request. On success the result is stored through UserManager,
 * the profile is fetched, and the screen opens MainActivity and closes itself. The login call must
 * finish before the profile call, because the profile request reads the user id from UserManager.
 */
package com.RalteNex.ebay.view.activity.login

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.view.MainActivity
import com.alimuzaffar.lib.pin.PinEntryEditText
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.StringUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LoginSmsCodeActivity : BaseActivity() {
    /**
     * Comes from the "phoneNum" extra and is used for the on-screen label, the code request and
     * the login request.
     */
    private var mPhoneNum: String? = null
    private var mMiddlemanType: String? = null
    /**
     * Holds the latest countdown subscription so onDestroy can stop the ticks; each new countdown
     * overwrites it.
     */
    private var mD: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_sms_code)

        getIntentData()
        initView()
        initEvent()

        // The first code is requested without a tap, so the countdown starts on its own once the
        // server accepts.
        httpGetSmsCode()
    }


    override fun onDestroy() {
        mD?.dispose()
        super.onDestroy()
    }

    private fun getIntentData() {
        mPhoneNum = intent.getStringExtra("phoneNum")
        mMiddlemanType = intent.getStringExtra("middlemanType")
    }

    private fun initView() {
        findViewById<TextView>(R.id.mTvPhoneNum).text = StringUtils.getString(R.string.login_sms_code_page_smscode_send_to) + mPhoneNum
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        // Log in automatically once all six digits are entered
        findViewById<PinEntryEditText>(R.id.mPeetInput).setOnPinEnteredListener { str ->
            if (!TextUtils.isEmpty(str) && str != null && str.length == 6) {
                // The code is sent as the PinEntryEditText text read at this moment, not as the
                // listener's argument.
                httpLoginWithVerifyCode()
            }
        }
        findViewById<TextView>(R.id.mTvGetSmsCode).setOnClickListener {
            // A disabled TextView gets no clicks, so resending only works while no countdown is
            // running.
            httpGetSmsCode()
        }
    }

    private fun startCountDown() {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, the first at once and then one
        // per second, and completes after the 60th value; bindToLifecycle ties the stream to this
        // screen's lifecycle.
        Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).compose(bindToLifecycle()).subscribe(object : Observer<Long?> {
            override fun onSubscribe(d: Disposable) {
                findViewById<TextView>(R.id.mTvGetSmsCode)?.isEnabled = false
                mD = d
            }

            override fun onNext(t: Long) {
                showCountDown(t)
            }

            fun showCountDown(aLong: Long) {
                // The label counts down from 60 - t: t = 0 shows 60 and the last tick, t = 59,
                // shows 1.
                findViewById<TextView>(R.id.mTvGetSmsCode)?.text = "${60 - aLong}${StringUtils.getString(R.string.login_sms_code_page_countdown)}"
            }

            override fun onError(e: Throwable) {}
            override fun onComplete() {
                findViewById<TextView>(R.id.mTvGetSmsCode)?.isEnabled = true
                findViewById<TextView>(R.id.mTvGetSmsCode)?.text = StringUtils.getString(R.string.login_sms_code_page_send)
            }
        })
    }

    private fun httpGetSmsCode() {
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(service.httpGetSmsCode(mPhoneNum), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                // The countdown starts only after a successful response, so a failed request
                // leaves the button in its previous state.
                startCountDown()
            }
        })
    }

    private fun httpLoginWithVerifyCode() {
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(service.httpLoginWithVerifyCode(null, mPhoneNum, findViewById<PinEntryEditText>(R.id.mPeetInput).text.toString()), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean>?) {
                t?.data?.let {
                    // havePhone is set to 1 before the bean is handed to UserManager, so the
                    // stored login marks the phone as present.
                    it.havePhone = 1
                    UserManager.instance.loginSuccess(it)
                    // This runs after loginSuccess because httpGetPersonInfo reads
                    // UserManager.instance.userId, which that call is expected to fill.
                    httpGetPersonInfo(it)

                }
            }
        })
    }

    private fun httpGetPersonInfo(bean: NewLoginResultBean) {
        val service = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(service.httpGetPersonInfo(UserManager.instance.userId), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                t?.data?.let {
                    UserManager.instance.saveUserInfo(it)
                }
                // Navigation does not depend on the profile data: a success response without data
                // still opens MainActivity without saving a profile.
                ActivityUtils.startActivity(MainActivity::class.java)
                finish()
            }

        })
    }
}
