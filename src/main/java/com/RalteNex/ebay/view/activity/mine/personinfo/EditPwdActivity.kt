/*
 * Resets the signed-in user's password through three chained server calls: the entered SMS code is
 * checked, then the new password is sent, then the profile is fetched again and stored before the
 * screen closes. A separate button requests the SMS code. Once that request succeeds, a 60-second
 * countdown keeps the button disabled. Four text watchers enable submit only while the phone
 * number passes a simple mobile check and the code and both password fields are non-empty. The
 * countdown's subscription is kept in mD so onDestroy can stop it.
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
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.body.UpdateOrSetPwdBody
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_edit_pwd.*

import java.util.concurrent.TimeUnit

class EditPwdActivity : BaseActivity() {

    /**
     * Subscription of the running countdown, set in onSubscribe; null until a code request first
     * succeeds. Disposed in onDestroy so the interval stops emitting once the screen is gone.
     */
    private var mD: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_pwd)
        initView()
        initEvent()
    }

    override fun onDestroy() {
        mD?.dispose()
        super.onDestroy()
    }

    /**
     * Runs before initEvent adds the watchers, so prefilling the phone number here does not
     * recompute the submit button's enabled state.
     */
    private fun initView() {
        mEtInputPhoneNo.setText(UserManager.getInstance().getPhoneNumber)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            //返回
            finish()
        }
        // All four watchers apply the same rule, so editing any field re-checks every field. For
        // example, a valid phone number, a code and a first password with an empty second password
        // keep submit disabled. Whether the two passwords match is not part of this rule; that is
        // checked only after the server accepts the code.
        mEtInputPhoneNo.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    RegexUtils.isMobileSimple(mEtInputPhoneNo.text) && !TextUtils.isEmpty(
                        mEtInputVerificationCode.text
                    )
                            && !TextUtils.isEmpty(mEtInputFirstPwd.text) && !TextUtils.isEmpty(
                        mEtInputSecondPwd.text
                    )
            }
        })
        mEtInputVerificationCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    RegexUtils.isMobileSimple(mEtInputPhoneNo.text) && !TextUtils.isEmpty(
                        mEtInputVerificationCode.text
                    )
                            && !TextUtils.isEmpty(mEtInputFirstPwd.text) && !TextUtils.isEmpty(
                        mEtInputSecondPwd.text
                    )
            }
        })
        mEtInputFirstPwd.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    RegexUtils.isMobileSimple(mEtInputPhoneNo.text) && !TextUtils.isEmpty(
                        mEtInputVerificationCode.text
                    )
                            && !TextUtils.isEmpty(mEtInputFirstPwd.text) && !TextUtils.isEmpty(
                        mEtInputSecondPwd.text
                    )
            }
        })
        mEtInputSecondPwd.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    RegexUtils.isMobileSimple(mEtInputPhoneNo.text) && !TextUtils.isEmpty(
                        mEtInputVerificationCode.text
                    )
                            && !TextUtils.isEmpty(mEtInputFirstPwd.text) && !TextUtils.isEmpty(
                        mEtInputSecondPwd.text
                    )
            }
        })
        mTvGetSmsCode.setOnClickListener {
            //获取验证码
            httpGetSmsCode()
        }
        mTvSubmit.setOnClickListener {
            //校验验证码
            httpCheckSmsCode()
        }
    }

    /**
     * Emits 0 to 59, the first at once and then one per second, on the main thread so the view can
     * be updated. The label shows 60 minus the tick, counting 60, 59, … 1; onComplete then
     * re-enables the button and restores the send text.
     */
    private fun startCountDown() {
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onNext(aLong: Long) {
                    // The ?. calls skip the update when the synthetic lookup of the view yields
                    // null.
                    mTvGetSmsCode?.run {
                        text =
                                "" + (60 - aLong) + StringUtils.getString(R.string.login_sms_code_page_countdown)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    // Disabling here, before the first tick, prevents a second code request while
                    // the countdown runs.
                    mTvGetSmsCode?.run { isEnabled = false }
                    mD = d
                }

                override fun onComplete() {
                    mTvGetSmsCode?.run { isEnabled = true }
                    mTvGetSmsCode?.run { text = StringUtils.getString(R.string.login_sms_code_page_send) }
                }

                override fun onError(e: Throwable) {

                }

            })

    }

    /**
     * Sends the phone number as currently typed, which may differ from the one prefilled from
     * UserManager. The countdown starts only in _onSuccess, so a failed request leaves the button
     * enabled for another try.
     */
    private fun httpGetSmsCode() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetSmsCode(mEtInputPhoneNo.text.toString()),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>) {
                    startCountDown()
                }
            })
    }

    //httpCheckSmsCode
    private fun httpCheckSmsCode() {
        // First step of submit: the server checks the code against the typed phone number before
        // any password is sent.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpCheckSmsCode(
                mEtInputPhoneNo.text.toString(),
                mEtInputVerificationCode.text.toString()
            ),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>) {
                    // The two new passwords are compared only after the code is accepted. On a
                    // mismatch a toast is shown and no update request is made, so the user can
                    // correct them and submit again.
                    if (TextUtils.equals(mEtInputFirstPwd.text, mEtInputSecondPwd.text)) {
                        httpUpdateOrSetPwd()
                    } else {
                        ToastUtils.showShort("请确认两次密码是否正确")
                    }
                }
            })


    }

    //httpUpdateOrSetPwd
    private fun httpUpdateOrSetPwd() {
        // Both password fields go into the body, and by this point they are known to be equal; the
        // user is identified by middlemanId from UserManager.
        val body = UpdateOrSetPwdBody(
            UserManager.getInstance().middlemanId,
            mEtInputFirstPwd.text.toString(),
            mEtInputSecondPwd.text.toString(),
            mEtInputVerificationCode.text.toString()
        )
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpUpdateOrSetPwd(body),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>) {
                    // Reloads the stored profile after the password change; the screen closes only
                    // when that fetch returns data.
                    httpGetPersonInfo()
                }
            })


    }

    //httpGetPersonInfo
    private fun httpGetPersonInfo() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetPersonInfo(UserManager.getInstance().userId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                    // If the response carries no data, nothing is saved and the screen stays open;
                    // finish runs only inside this block, after saveUserInfo.
                    t?.data?.run {
                        UserManager.getInstance().saveUserInfo(this)
                        finish()
                    }
                }
            })
    }


}
