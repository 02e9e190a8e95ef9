/*
 * Runs real-name verification from a name, an 18-digit ID number, a mobile number and an SMS code.
 * The submit button is enabled only while all four fields pass their checks. Submitting chains
 * three requests in order: the SMS code check, then the ID card check, then saving the verified
 * info. Each step starts only on the previous one's success, and a rejected ID check stops the
 * chain with a toast. Requesting a code starts a 60-second countdown whose Disposable is kept in
 * mD and disposed in onDestroy, and after saving, the fromPage extra picks the next screen.
 */
package com.RalteNex.ebay.view.activity.verified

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
import com.RalteNex.ebay.view.MainActivity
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
import kotlinx.android.synthetic.main.activity_verified.*
import java.util.concurrent.TimeUnit

//实名认证
class VerifiedActivity : BaseActivity() {

    /**
     * Holds the running SMS countdown so onDestroy can stop it; it is set in onSubscribe and
     * replaced by each new countdown.
     */
    private var mD: Disposable? = null

    /**
     * Null or empty means saving leads on to QualificationCommitmentActivity, and any other value
     * returns to MainActivity.
     */
    private var mFromPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verified)

        getIntentData()
        initView()
        initEvent()
    }

    override fun onDestroy() {
        mD?.dispose()
        super.onDestroy()
    }

    private fun getIntentData() {
        mFromPage = intent.getStringExtra("fromPage")
    }

    private fun initView() {

    }

    private fun initEvent() {

        mEtName.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // The same rule runs in all four watchers, so editing any field rechecks every
                // field: name and code must be non-empty, the ID must pass isIDCard18 and the
                // phone must pass isMobileSimple.
                mTvSubmit.isEnabled =
                    !TextUtils.isEmpty(mEtName.text) &&
                            !TextUtils.isEmpty(mEtSmsCode.text) &&
                            RegexUtils.isIDCard18(mEtIdCardNum.text) &&
                            RegexUtils.isMobileSimple(mEtPhoneNum.text)
            }
        })

        mEtIdCardNum.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    !TextUtils.isEmpty(mEtName.text) &&
                            !TextUtils.isEmpty(mEtSmsCode.text) &&
                            RegexUtils.isIDCard18(mEtIdCardNum.text) &&
                            RegexUtils.isMobileSimple(mEtPhoneNum.text)
            }
        })

        mEtPhoneNum.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    !TextUtils.isEmpty(mEtName.text) &&
                            !TextUtils.isEmpty(mEtSmsCode.text) &&
                            RegexUtils.isIDCard18(mEtIdCardNum.text) &&
                            RegexUtils.isMobileSimple(mEtPhoneNum.text)
            }
        })

        mEtSmsCode.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    !TextUtils.isEmpty(mEtName.text) &&
                            !TextUtils.isEmpty(mEtSmsCode.text) &&
                            RegexUtils.isIDCard18(mEtIdCardNum.text) &&
                            RegexUtils.isMobileSimple(mEtPhoneNum.text)
            }
        })

        mIvFinish.setOnClickListener {
            ActivityUtils.startActivity(MainActivity::class.java)
            finish()
        }
        mTvGetSmsCode.setOnClickListener {
            httpGetSmsCode()
        }
        mTvOverseas.setOnClickListener {
            // This screen is not finished, so going back returns to this form.
            ActivityUtils.startActivity(OverSeaVerifiedActivity::class.java)
        }
        mTvSubmit.setOnClickListener {
            httpSmsCodeVerify()
        }
    }

    /**
     * 短信倒计时
     */
    private fun startCountDown() {
        // Emits 0 through 59, the first value at once and then one per second, before onComplete
        // runs.
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {

                override fun onComplete() {
                    // Runs after the last tick and restores the button and its label so a new code
                    // can be requested.
                    mTvGetSmsCode?.isEnabled = true
                    mTvGetSmsCode?.text =
                        StringUtils.getString(R.string.login_page_send_sms_code)
                }

                override fun onSubscribe(d: Disposable) {
                    // Disabled from the first moment so no second code can be requested
                    // mid-countdown; this is the only place the disposable is handed over, so mD
                    // is set here.
                    mTvGetSmsCode?.isEnabled = false
                    mD = d
                }

                override fun onNext(t: Long) {
                    // For example, t = 0 shows 60s and t = 59 shows 1s.
                    mTvGetSmsCode?.text = "${60 - t}s"
                }

                override fun onError(e: Throwable) {}
            })
    }

    /**
     * 获取验证码接口
     */
    private fun httpGetSmsCode() {
        // The phone is checked here too, because this button is not tied to the submit rule.
        if (!RegexUtils.isMobileSimple(mEtPhoneNum.text)) {
            ToastUtils.showShort("请先输入手机号")
            return
        }

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetSmsCode(mEtPhoneNum.text.toString()),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    // The countdown starts only after the server accepts the request, so a failed
                    // send leaves the button free for another try.
                    startCountDown()
                }
            })
    }

    /**
     * 短信验证码校验接口
     */
    private fun httpSmsCodeVerify() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCheckSmsCode(mEtPhoneNum.text.toString(), mEtSmsCode.text.toString()), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Passing the code check is the only way into the ID check.
                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    //校验身份证信息接口
                    httpIdcardAuthentication()
                }
            })
    }

    private fun httpIdcardAuthentication() {

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpIdcardAuthentication(mEtName.text?.toString(),mEtIdCardNum.text.toString()), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>() {

                override fun _onSuccess(t: MrytBaseResponse<String>?) {
                    t?.data?.apply {
                        // The response data is itself a JSON string, decoded here into
                        // IdcardAuthenticationBean, and a nested result of 0 is the only value
                        // that goes on to saving.
                        val bean = GsonUtils.fromJson(this, IdcardAuthenticationBean::class.java)
                        if (bean?.data?.result == 0) {
                            httpUpdateUserVerifiedInfo()
                        } else {
                            // Shows the nested desc, or the outer msg when desc is null.
                            ToastUtils.showShort(bean?.data?.desc ?: bean?.msg)
                        }
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    // The base error handling runs first, and then the error text is toasted as
                    // well.
                    super._onError(errorMsg)
                    ToastUtils.showShort("${errorMsg?.errorMsg}")
                }
            })
    }

    private fun httpUpdateUserVerifiedInfo() {
        val body = UpdateUserVerifiedInfoBody().apply {
            phoneNumber = mEtPhoneNum.text.toString()
            idCode = mEtIdCardNum.text.toString()
            middlemanName = mEtName.text.toString()
            codeType = "Idcard"
            // Falls back to userId when middlemanId is null or empty.
            middlemanId = if (!UserManager.getInstance().middlemanId.isNullOrEmpty()) UserManager.getInstance().middlemanId else UserManager.getInstance().userId
        }
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUpdateUserVerifiedInfo(body), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Both branches finish this screen, and only the destination differs.
                if (mFromPage.isNullOrEmpty()){
                    ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
                    finish()
                }else {
                    ActivityUtils.startActivity(MainActivity::class.java)
                    finish()
                }
            }
        })
    }

}
