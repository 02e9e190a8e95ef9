/*
 * Lets a user replace their real-name binding by entering a name, an 18-digit ID number, a phone
 * number and an SMS code. The submit button stays disabled until all four fields pass the checks
 * in the text watchers. Tapping it starts three requests in a chain, each one launched only from
 * the previous one's success callback: the SMS code check, then the ID card check, then the update
 * of the user's verified info. After the last one succeeds, the main screen opens and this one
 * closes.
 */
package com.RalteNex.ebay.view.activity.mine.realauth

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.IdcardAuthenticationBean
import com.RalteNex.ebay.model.body.UpdateUserVerifiedInfoBody
import com.RalteNex.ebay.utils.DigitUtil
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.verified.OverSeaVerifiedActivity
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_unbind_real_name_auth.*

import java.util.concurrent.TimeUnit

class UnbindRealNameAuthActivity : BaseActivity() {

    /**
     * Holds the subscription of the running SMS countdown. It is set in onSubscribe and stays null
     * until the first code request succeeds.
     */
    private var mD: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_unbind_real_name_auth)
        initView()
        initEvent()
    }

    override fun onDestroy() {
        // Disposing here, before super.onDestroy, stops the interval from updating the send-code
        // view after the activity is destroyed.
        mD?.dispose()
        super.onDestroy()
    }

    private fun initView() {
        // Shows the ID number and phone number that are bound now, both taken from UserManager and
        // masked through DigitUtil.
        mTvBindCredentialsNo.text =
            "已绑定证件号：" + DigitUtil.idCardHide(UserManager.instance.idCode)
        mTvBindPhoneNo.text =
            "已绑定手机号：" + DigitUtil.phoneHide(UserManager.instance.getPhoneNumber)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // All four watchers compute the same rule, so editing any field checks the whole form
        // again. The rule is: name and SMS code are not empty, the ID number matches RegexUtils'
        // 18-digit ID pattern, and the phone matches its simple mobile pattern. Changing the rule
        // means changing all four copies.
        mEtName.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled = (!TextUtils.isEmpty(mEtName.text)
                        && !TextUtils.isEmpty(mEtSmsCode.text)
                        && RegexUtils.isIDCard18(mEtIdCardNum.text)
                        && RegexUtils.isMobileSimple(mEtPhoneNum.text))
            }
        })
        mEtIdCardNum.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled = (!TextUtils.isEmpty(mEtName.text)
                        && !TextUtils.isEmpty(mEtSmsCode.text)
                        && RegexUtils.isIDCard18(mEtIdCardNum.text)
                        && RegexUtils.isMobileSimple(mEtPhoneNum.text))
            }
        })
        mEtPhoneNum.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled = (!TextUtils.isEmpty(mEtName.text)
                        && !TextUtils.isEmpty(mEtSmsCode.text)
                        && RegexUtils.isIDCard18(mEtIdCardNum.text)
                        && RegexUtils.isMobileSimple(mEtPhoneNum.text))
            }
        })
        mEtSmsCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled = (!TextUtils.isEmpty(mEtName.text)
                        && !TextUtils.isEmpty(mEtSmsCode.text)
                        && RegexUtils.isIDCard18(mEtIdCardNum.text)
                        && RegexUtils.isMobileSimple(mEtPhoneNum.text))
            }
        })
        mTvGetSmsCode.setOnClickListener { httpGetSmsCode() }
        // httpSmsCodeVerify does not check the fields again. It relies on the button being enabled
        // only while the watcher rule holds.
        mTvSubmit.setOnClickListener { httpSmsCodeVerify() }
        mTvOverseas.setOnClickListener {
            // Opens the overseas verification screen with a jumpFrom extra set.
            val intent = Intent(this, OverSeaVerifiedActivity::class.java)
            intent.putExtra("jumpFrom", "OverSeaVerifiedActivity")
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Runs a 60-second cooldown on the send-code button. intervalRange emits 0 through 59, the
     * first value at once and then one each second, and it is observed on the main thread so the
     * views can be updated.
     */
    private fun startCountDown() {
        Observable.intervalRange(0, 60, 0,
            1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long) {
                    // Counts down from 60s to 1s: aLong 0 shows "60s" and aLong 59 shows "1s".
                    mTvGetSmsCode?.text = "${60 - aLong}s"
                }

                override fun onSubscribe(d: Disposable) {
                    // Disabling the button while the timer runs stops the user from asking for
                    // another code, and from starting a second overlapping countdown from this
                    // button.
                    mTvGetSmsCode?.isEnabled = false
                    mD = d
                }

                // After the 60th value the button is enabled again and its text goes back to the
                // send-code string.
                override fun onComplete() {
                    mTvGetSmsCode?.isEnabled = true
                    mTvGetSmsCode?.text = StringUtils.getString(R.string.login_page_send_sms_code)
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private fun httpGetSmsCode() {
        // Only the phone format is checked here, so a code can be requested before the other
        // fields are filled in.
        if (!RegexUtils.isMobileSimple(mEtPhoneNum.text)) {
            ToastUtils.showShort("请先输入手机号")
            return
        }
        RxObservable.getObservable(RxObservable
                .createService(HttpApi::class.java)
                .httpGetSmsCode(mEtPhoneNum.text.toString()),
                bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        // The countdown starts only after the server accepts the request, so a
                        // failed send leaves the button usable right away.
                        startCountDown()
                    }
                })
    }

    /**
     * First step of the submit chain. The ID check runs only if the server accepts the phone
     * number and code pair.
     */
    private fun httpSmsCodeVerify() {
        RxObservable.getObservable(RxObservable
                .createService(HttpApi::class.java)
                .httpCheckSmsCode(mEtPhoneNum.text.toString(),
                        mEtSmsCode.text.toString()),
                bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        httpIdcardAuthentication()
                    }
                })
    }

    /**
     * Second step. The response data is a JSON string that Gson parses into
     * IdcardAuthenticationBean, and only a result of 0 counts as success.
     */
    private fun httpIdcardAuthentication() {
        RxObservable.getObservable(RxObservable
                .createService(HttpApi::class.java)
                .httpIdcardAuthentication(mEtName.text?.toString(),
                        mEtIdCardNum.text.toString()),
                bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>(){
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        // After the base observer has handled the error, the server's error
                        // message is shown as a toast.
                        super._onError(errorMsg)
                        ToastUtils.showShort("${errorMsg?.errorMsg}")
                    }

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }
                    override fun _onSuccess(t: MrytBaseResponse<String>?) {
                        // A null data payload ends the chain without any toast.
                        t?.data?.let {
                            val isSuccess: Boolean
                            val bean = GsonUtils.fromJson(it, IdcardAuthenticationBean::class.java)
                            isSuccess = bean?.data?.result == 0
                            if (isSuccess) {
                                httpUpdateUserVerifiedInfo()
                            } else {
                                // Shows the inner description, or the outer msg when desc is null.
                                ToastUtils.showShort(bean?.data?.desc ?: bean?.msg)
                            }
                        }
                    }
                })
    }

    /**
     * Last step. It sends the name, ID number and phone typed on this screen, with codeType
     * "Idcard" and the current user's id from UserManager.
     */
    private fun httpUpdateUserVerifiedInfo() {
        val body = UpdateUserVerifiedInfoBody()
        body.phoneNumber = mEtPhoneNum.text.toString()
        body.idCode = mEtIdCardNum.text.toString()
        body.middlemanName = mEtName.text.toString()
        body.codeType = "Idcard"
        body.middlemanId = UserManager.instance.userId

        RxObservable.getObservable(RxObservable
                .createService(HttpApi::class.java)
                .httpUpdateUserVerifiedInfo(body),
                bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        // On success the main screen is started and this activity is finished,
                        // which ends the flow.
                        ActivityUtils.startActivity(MainActivity::class.java)
                        finish()
                    }
                })
    }

}
