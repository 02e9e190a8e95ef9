/*
 * Changes the stored phone number behind an SMS check. Requesting a code for the typed number
 * starts a countdown that blocks new requests. Save then verifies the number and code with the
 * server; only after that succeeds is the number sent as an update, the profile reloaded and
 * cached via saveUserInfo, and the screen closed. Each step starts the next from its success
 * callback, so a failure at any step stops the chain with the screen open.
 */
package com.RalteNex.ebay.view.activity.mine.personinfo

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
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.body.UpdatePersonInfoBody
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.RegexUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_edit_phone.*
import java.util.concurrent.TimeUnit

class EditPhoneActivity : BaseActivity() {

    /**
     * Handle of the running countdown, set in onSubscribe. The timer is not bound to
     * bindToLifecycle, so onDestroy uses this handle to stop it.
     */
    private var mD: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_phone)
        // Unlike the other edit screens, the stored number is set before the watchers are
        // attached. Prefilling therefore does not change Save's enabled state, which stays as the
        // layout defines until either field is edited.
        initView()
        initEvent()
    }

    override fun onDestroy() {
        if (mD != null) {
            mD!!.dispose()
        }
        super.onDestroy()
    }

    private fun initView() {
        mEtInputPhoneNo.setText(UserManager.getInstance().getPhoneNumber)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mEtInputPhoneNo.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                // Both watchers apply the same rule, so editing either field re-checks both: the
                // number must pass RegexUtils.isMobileSimple and the code must be non-empty. For
                // example, a valid number with an empty code keeps Save disabled.
                mTvSave.isEnabled = RegexUtils.isMobileSimple(mEtInputPhoneNo.getText()) && !TextUtils.isEmpty(mEtInputVerificationCode.text)
            }
        })
        mEtInputVerificationCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable) {
                mTvSave.isEnabled = RegexUtils.isMobileSimple(mEtInputPhoneNo.getText()) && !TextUtils.isEmpty(mEtInputVerificationCode.text)
            }
        })
        mTvGetSmsCode.setOnClickListener { httpGetSmsCode() }
        mTvSave.setOnClickListener { httpCheckSmsCode() }
    }

    // 60-second countdown before another SMS code can be requested
    private fun startCountDown() {
        // Emits 0 through 59, the first immediately and then one per second, delivered on the main
        // thread so the button can be updated.
        Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onSubscribe(d: Disposable) {
                        // Disabling the button at subscription blocks a second code request while
                        // the countdown runs.
                        mTvGetSmsCode?.isEnabled = false
                        mD = d
                    }

                    override fun onNext(aLong: Long) {
                        // Value 0 shows 60s and value 59 shows 1s.
                        mTvGetSmsCode?.text = (60 - aLong).toString() + "s"
                    }

                    override fun onError(e: Throwable) {

                    }

                    override fun onComplete() {
                        // After the last value the button becomes usable again and gets back its
                        // original label.
                        mTvGetSmsCode?.isEnabled = true
                        mTvGetSmsCode?.text = "短信验证码"
                    }
                })
    }

    private fun httpGetSmsCode() {
        // The number is sent without a format check here, so a code can be requested even while
        // Save is disabled.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetSmsCode(mEtInputPhoneNo.text.toString()), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        // The countdown starts only after the server accepts the request; a failed
                        // request leaves the button enabled.
                        startCountDown()
                    }
                })
    }

    private fun httpCheckSmsCode() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpCheckSmsCode(mEtInputPhoneNo.text.toString(), mEtInputVerificationCode.text.toString()), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        // The number is read from the field again when the check succeeds, not
                        // captured when Save was tapped.
                        httpUpdatePersonInfo(mEtInputPhoneNo.text.toString())
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                    }
                })
    }

    private fun httpUpdatePersonInfo(phoneNum: String) {
        val updatePersonInfoBody = UpdatePersonInfoBody()
        updatePersonInfoBody.middlemanId = UserManager.getInstance().middlemanId
        // Only middlemanId and phoneNumber are filled in; the body's other fields stay as
        // constructed.
        updatePersonInfoBody.phoneNumber = phoneNum
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUpdatePersonInfo(updatePersonInfoBody), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>) {
                        httpGetPersonInfo()
                    }
                })
    }

    private fun httpGetPersonInfo() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPersonInfo(UserManager.getInstance().userId), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {

                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                        if (t != null) {
                            // A null response or null data skips caching and finish, so the screen
                            // stays open even though the update call succeeded.
                            t.data?.let {
                                UserManager.getInstance().saveUserInfo(it)
                                finish()
                            }
                        }
                    }
                })
    }
}
