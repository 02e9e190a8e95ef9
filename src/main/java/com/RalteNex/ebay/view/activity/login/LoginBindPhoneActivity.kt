/*
 * Binds a phone number to an account whose profile (head image, nickname, sex, unionid,
 * middlemanType) arrives as intent extras. Submit is enabled only while the phone passes a simple
 * mobile check and the SMS code is non-empty. A successful code request starts a 60-second
 * countdown that locks the send button. A successful bind stores the login in UserManager and then
 * fetches the person info with the new user id; only after that is saved is the activity stack
 * cleared and MainActivity opened. The skip button goes straight to MainActivity without binding,
 * and the countdown subscription is kept so onDestroy can dispose it.
 */
package com.RalteNex.ebay.view.activity.login

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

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
import com.RalteNex.ebay.model.body.BindPhoneBody
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

class LoginBindPhoneActivity : BaseActivity() {

    /**
     * These are filled from intent extras in initView and only forwarded into BindPhoneBody; each
     * is null when its extra is missing.
     */
    private var headimgurl: String? = null
    private var nickname: String? = null
    private var sex: String? = null
    private var unionid: String? = null
    private var middlemanType: String? = null


    /**
     * Set in onSubscribe of the countdown and disposed in onDestroy, so the interval stops
     * touching this activity's views once it is gone.
     */
    private var mD: Disposable? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_bind_phone2)
        initView()
        initEvent()
    }

    override fun onDestroy() {
        mD?.dispose()
        super.onDestroy()
    }

    private fun initView() {
        headimgurl = intent.getStringExtra("headimgurl")
        nickname = intent.getStringExtra("nickname")
        sex = intent.getStringExtra("sex")
        unionid = intent.getStringExtra("unionid")
        middlemanType = intent.getStringExtra("middlemanType")
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        findViewById<EditText>(R.id.mEtPhoneNum).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Both watchers compute the same condition, so editing either field re-evaluates
                // it; for example a valid phone with an empty code keeps submit disabled.
                findViewById<TextView>(R.id.mTvSubmit).isEnabled = RegexUtils.isMobileSimple(findViewById<EditText>(R.id.mEtPhoneNum).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(R.id.mEtSmsCode).text)
            }
        })

        findViewById<EditText>(R.id.mEtSmsCode).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.mTvSubmit).isEnabled = RegexUtils.isMobileSimple(findViewById<EditText>(R.id.mEtPhoneNum).text)
                    && !TextUtils.isEmpty(findViewById<EditText>(R.id.mEtSmsCode).text)
            }
        })

        findViewById<TextView>(R.id.mTvGetSmsCode).setOnClickListener {
            // 发送短信验证码
            if (!RegexUtils.isMobileSimple(findViewById<EditText>(R.id.mEtPhoneNum).text.toString())) {
                ToastUtils.showShort("请输入正确的手机号")
                return@setOnClickListener
            }

            httpGetSmsCode()
        }

        findViewById<TextView>(R.id.mTvJumpBind).setOnClickListener {
            // Leaves without binding; UserManager is not updated on this path.
            ActivityUtils.startActivity(MainActivity::class.java)
            finish()
            ActivityUtils.finishAllActivities()
        }

        findViewById<TextView>(R.id.mTvSubmit).setOnClickListener {
            httpBindPhoneForWechat()
        }


    }

    private fun startCountDown() {
        //60秒倒计时
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    findViewById<TextView>(R.id.mTvGetSmsCode)?.isEnabled = false
                    mD = d
                }

                override fun onNext(aLong: Long) {
                    findViewById<TextView>(R.id.mTvGetSmsCode)?.text = "" + (60 - aLong) + StringUtils.getString(R.string.login_sms_code_page_countdown)
                }

                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                    findViewById<TextView>(R.id.mTvGetSmsCode)?.isEnabled = true
                    findViewById<TextView>(R.id.mTvGetSmsCode)?.text = StringUtils.getString(R.string.login_sms_code_page_send)
                }
            })
    }

    /**
     * 获取验证码
     */
    private fun httpGetSmsCode() {
        // The request is tied to the activity lifecycle and shows loading around it; the countdown
        // starts only on success, so a failed request leaves the send button usable.
        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java)
                    .httpGetSmsCode(findViewById<EditText>(R.id.mEtPhoneNum).text.toString()), bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    startCountDown()
                }

            })
    }


    /**
     * 绑定手机号
     */
    private fun httpBindPhoneForWechat() {
        // Phone and code are read from the fields at submit time, and the intent extras are passed
        // as received.
        val body = BindPhoneBody(
            null,
            findViewById<EditText>(R.id.mEtSmsCode).text.toString(),
            1,
            headimgurl,
            nickname,
            findViewById<EditText>(R.id.mEtPhoneNum).text.toString(),
            sex,
            unionid,
            middlemanType
        )

        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java).httpBindPhoneNum(body),
                bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean>?) {
                    // With null data nothing follows: no login and no navigation. Phone flags are
                    // set before loginSuccess so the stored login carries the bound number, and
                    // httpGetPersonInfo must come after loginSuccess because it reads the user id
                    // from UserManager.
                    t?.data?.apply {
                        setHavePhone(1)
                        setPhoneNumber(findViewById<EditText>(R.id.mEtPhoneNum).text.toString())
                        UserManager.getInstance().loginSuccess(this)
                        httpGetPersonInfo()
                    }
                }

            })
    }


    /**
     * 获取个人信息
     */
    private fun httpGetPersonInfo() {
        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java)
                    .httpGetPersonInfo(UserManager.getInstance().userId),
                bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                    t?.data?.apply {
                        UserManager.getInstance().saveUserInfo(this)
                        // The stack is cleared before MainActivity is started, leaving it as the
                        // screen that remains.
                        finish()
                        ActivityUtils.finishAllActivities()
                        ActivityUtils.startActivity(MainActivity::class.java)
                    }
                }

                // On failure only the default handling runs, and the user stays here although the
                // login has already been stored.
                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)
                }

            })
    }


}
