/*
 * Shows one settlement bank card and lets the user make it the main card or edit its card number,
 * bank and reserved phone after SMS verification. onCreate reads the card from the intent and
 * fills both the read-only and the edit views, then queries the server, whose answer replaces
 * mBean and refreshes the same views. Saving runs in a fixed order: get an SMS code (which starts
 * a countdown), verify it, then send the phone and card updates. Each successful write re-runs the
 * query, so the screen always shows the server's state. mBean and mData are shared by every
 * request and listener, and the edit fields' tags keep the values they were loaded with.
 */
package com.RalteNex.ebay.view.activity.mine.bank

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.QueryBankCardInfoBean
import com.RalteNex.ebay.model.bean.UserSettlementBean
import com.RalteNex.ebay.model.body.UpdateBankCardBody
import com.RalteNex.ebay.model.body.UpdateUserSettlemenBean
import com.RalteNex.ebay.utils.DigitUtil
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_bank_card_info.*
import java.util.concurrent.TimeUnit

/**
 * 银行卡信息
 * class : BankCardInfoActivity
 */
class BankCardInfoActivity : BaseActivity() {
    
    /**
     * Last query result; resultCode == 1 decides which agreement URL mTvFree opens and which color
     * its text uses.
     */
    private var mData: QueryBankCardInfoBean? = null
    /**
     * Starts as the intent extra and is replaced by userSettlement after each successful query;
     * its id is sent as brokerCode and as the record id in every write.
     */
    private var mBean: UserSettlementBean? = null
    /**
     * Handle of the running SMS countdown, kept so onDestroy can stop the interval from touching
     * views after the screen is gone.
     */
    private var mCountDownDisposable: Disposable? = null
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_bank_card_info)
        // Must run before initView and the query, since both read mBean (the query sends mBean?.id
        // as brokerCode).
        getIntentData()
        initView()
        initEvent()
        httpQuerySignResult()
    }
    
    override fun onDestroy() {
        mCountDownDisposable?.dispose()
        super.onDestroy()
    }

    private fun getIntentData() {
        // Nullable cast: a missing extra leaves mBean null, initView fills nothing and the first
        // query sends a null brokerCode.
        mBean = this.intent.getSerializableExtra("UserSettlementBean") as UserSettlementBean?
    }
    
    private fun initView() {
        if (mBean != null) {
            mTvBankCardName.text = mBean?.bank  //银行名称
            mTvBankCardNum.text = DigitUtil.hideCardNo(mBean?.bankAccount)  //银行卡号
            mTvCardHolder.text = mBean?.cardholder //持卡人
            mTvIdCardNum.text = DigitUtil.idCardHide(mBean?.cardholderIdcard)  //身份证号
            mTvPhoneNum.text = DigitUtil.phoneHide(mBean?.contactNumber)  //手机号
            // Only the exact string "false" enables the box and leaves it unchecked; "true", null
            // or any other value gives a disabled, checked box.
            mCbCheck.isEnabled = TextUtils.equals(mBean?.settlementCard, "false")
            mCbCheck.isChecked = !TextUtils.equals(mBean?.settlementCard, "false")

            mEtInputBankCardNum.setText(mBean?.bankAccount)  //可修改银行卡号
            // The tag keeps the loaded value; saveChangeData compares only the phone field's text
            // against its tag.
            mEtInputBankCardNum.tag = mBean?.bankAccount
            mEtInputBankDeposit.setText(mBean?.bank)  //可修改银行开户行
            mEtInputBankDeposit.tag = mBean?.bank 
            mEtInputReservedPhoneNum.setText(mBean?.contactNumber)  //可修改手机号
            mEtInputReservedPhoneNum.tag = mBean?.contactNumber
            mEtInputVerificationCode.setText("")
        }
    }
    
    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // Fires only when the box becomes checked on a card that is not yet the main one, so
        // unchecking or programmatic changes on the main card send nothing.
        mCbCheck.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked && TextUtils.equals(mBean?.settlementCard, "false")) {
                httpChangeMainCard()
            }
        }
        mTvFree.setOnClickListener {
            // A signed result (resultCode 1) opens its PDF URL; otherwise the card's own url is
            // used, and a null URL on the chosen path does nothing.
            if (mData != null && mData?.resultCode == 1) {
                mData?.viewPdfUrl?.let { it1 -> WebViewActivity.startWebView(this, it1, "协议", false) }
            } else {
                mBean?.url?.let {
                    WebViewActivity.startWebView(this, it, "协议", false)
                }
            }
        }
        mTvEditChange.setOnClickListener {
            // isSelected serves as the edit-mode flag: selected shows the edit layout with a
            // cancel label, unselected returns to display.
            mTvEditChange.isSelected = !mTvEditChange.isSelected
            if (mTvEditChange.isSelected) {
                mLlShowBasicInfo.visibility = View.GONE
                mLlEditBasicInfo.visibility = View.VISIBLE
                mTvEditChange.text = "取消"
                mTvEditChange.setTextColor(ColorUtils.getColor(R.color.app_main_color))
            } else {
                mLlShowBasicInfo.visibility = View.VISIBLE
                mLlEditBasicInfo.visibility = View.GONE
                mTvEditChange.text = "修改"
                mTvEditChange.setTextColor(ColorUtils.getColor(R.color.color_333333))
            }
        }
        mTvGetSmsCode.setOnClickListener {
            // Only the format check is done here; the code request goes to whatever number is in
            // the edit field, not the saved one.
            if (!RegexUtils.isMobileSimple(mEtInputReservedPhoneNum.text)) {
                ToastUtils.showShort("请输入正确手机号!")
                return@setOnClickListener
            }
            httpGetSmsCode()
        }
        // Saving starts with code verification; saveChangeData runs only after the server accepts
        // the code.
        mTvSave.setOnClickListener { httpSmsCodeVerify() }
    }

    /**
     * Reached only from httpSmsCodeVerify's success callback, after the SMS code was accepted.
     */
    private fun saveChangeData() {
        if (TextUtils.isEmpty(mEtInputBankCardNum.text)) {
            ToastUtils.showShort("请输入银行卡号!")
            return
        }
        if (TextUtils.isEmpty(mEtInputBankDeposit.text)) {
            ToastUtils.showShort("请输入银行卡开户行!")
            return
        }
        if (TextUtils.isEmpty(mEtInputReservedPhoneNum.text)) {
            ToastUtils.showShort("请输入预留手机号!")
            return
        }

        //预留手机号有变更时单独提交
        if (!TextUtils.equals(mEtInputReservedPhoneNum.text.toString(), mEtInputReservedPhoneNum.tag?.toString())) {
            httpChangeReservedMobile()
        }

        val bodyBean = UpdateBankCardBody()
        bodyBean.professionalId = mBean?.professionalId
        bodyBean.yqyId = mBean?.id
        bodyBean.bankCode = mEtInputBankCardNum.text.toString()
        bodyBean.bank = mEtInputBankDeposit.text.toString()
        bodyBean.mobile = mEtInputReservedPhoneNum.text.toString()
        bodyBean.name = mBean?.cardholder
        
        // The fields were already checked non-empty above, so this request goes out whenever
        // validation passed.
        if (!TextUtils.isEmpty(bodyBean.bankCode) || !TextUtils.isEmpty(bodyBean.bank)) {
            httpUpdateBankCard(bodyBean)
        }
    }
    
    /**
     * 查询银行卡信息及签约结果
     */
    private fun httpQuerySignResult() {
        val params1 = HashMap<String, Any?>()
        // On the first call this is the intent card's id; later calls use the id from the last
        // response.
        params1["brokerCode"] = mBean?.id
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpQuerySignResult(params1), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<QueryBankCardInfoBean>?>() {
                override fun showLoading() {
                    this@BankCardInfoActivity.startLoading()
                }
    
                override fun hideLoading() {
                    this@BankCardInfoActivity.endLoading()
                }
    
                override fun _onSuccess(t: MrytBaseResponse<QueryBankCardInfoBean>?) {
                    // A null response or data leaves mData, mBean and all views as they were.
                    if (t != null && t.data != null) {
                        mData = t.data
                        // Replacing mBean here makes later writes use the server's id and values.
                        mBean = mData?.userSettlement 
                        
                        mTvBankCardName.text = mBean?.bank  //银行名称
                        mTvBankCardNum.text = DigitUtil.hideCardNo(mBean?.bankAccount)  //银行卡号
                        mTvCardHolder.text = mBean?.cardholder //持卡人
                        mTvIdCardNum.text = DigitUtil.idCardHide(mBean?.cardholderIdcard)  //身份证号
                        mTvPhoneNum.text = DigitUtil.phoneHide(mBean?.contactNumber)  //手机号
                        mCbCheck.isEnabled = TextUtils.equals(mBean?.settlementCard, "false")
                        mCbCheck.isChecked = !TextUtils.equals(mBean?.settlementCard, "false")
                        mTvFree.text = mData?.resultDesc
                        // One color for resultCode 1, another for any other code or a null mData.
                        mTvFree.setTextColor(ColorUtils.getColor(if (mData?.resultCode == 1) R.color.color_20AC75 else R.color.color_F34C40))

                        mEtInputBankCardNum.setText(mBean?.bankAccount)
                        mEtInputBankCardNum.tag = mBean?.bankAccount
                        mEtInputBankDeposit.setText(mBean?.bank)
                        mEtInputBankDeposit.tag = mBean?.bank
                        mEtInputReservedPhoneNum.setText(mBean?.contactNumber)
                        // Tags are reset to the fresh values so the next phone comparison is
                        // against the server's number.
                        mEtInputReservedPhoneNum.tag = mBean?.contactNumber
                        // Clears the code so a new one must be entered before the next save.
                        mEtInputVerificationCode.setText("")
                    }
                }
            })
    }

    /**
     * 更改主银行卡
     */
    private fun httpChangeMainCard() {
        val params = UpdateUserSettlemenBean()
        params.id = mBean?.id
        // "1" asks the server to mark this record as the main card.
        params.isMaster = "1"
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpUpdateUserSettlemen(params), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
                override fun showLoading() {
                    this@BankCardInfoActivity.startLoading()
                }

                override fun hideLoading() {
                    this@BankCardInfoActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    // Disabled right away so the box can't fire again before the refresh sets its
                    // state from the server.
                    mCbCheck.isEnabled = false
                    httpQuerySignResult()
                }
            })
    }
    
    /**
     * 修改预留手机号
     */
    private fun httpChangeReservedMobile() {
        val params = UpdateUserSettlemenBean()
        params.id = mBean?.id
        // Only id and contactNumber are filled; the other fields stay at their defaults.
        params.contactNumber = mEtInputReservedPhoneNum.text.toString()
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpUpdateUserSettlemen(params), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
                override fun showLoading() {
                    this@BankCardInfoActivity.startLoading()
                }

                override fun hideLoading() {
                    this@BankCardInfoActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    // Leaves edit mode the same way the cancel toggle does, then refreshes from
                    // the server.
                    mCbCheck.isEnabled = false
                    mTvEditChange.isSelected = false
                    mLlShowBasicInfo.visibility = View.VISIBLE
                    mLlEditBasicInfo.visibility = View.GONE
                    mTvEditChange.text = "修改"
                    mTvEditChange.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    httpQuerySignResult()
                }
            })
    }
    
    /**
     * Called only after the server accepts an SMS request; the button stays disabled until the
     * countdown completes.
     */
    private fun startCountDown() {
        //每秒发送一次，共60次
        val observable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
        observable.observeOn(AndroidSchedulers.mainThread()).subscribe(object : Observer<Long> {
            override fun onSubscribe(d: Disposable) {
                // Stored so onDestroy can dispose it; a new countdown overwrites the handle.
                mCountDownDisposable = d
                // Null checks guard the synthetic view lookup, which may return null once the
                // layout is gone.
                if (mTvGetSmsCode != null)
                    mTvGetSmsCode.isEnabled = false
            }

            override fun onNext(aLong: Long) {
                if (mTvGetSmsCode != null)
                    mTvGetSmsCode.text = (60 - aLong).toString() + "s"
            }

            // Errors are ignored, so the button would stay disabled with its last label.
            override fun onError(e: Throwable) {}

            override fun onComplete() {
                if (mTvGetSmsCode != null)
                    mTvGetSmsCode.isEnabled = true
                if (mTvGetSmsCode != null)
                    mTvGetSmsCode.text = "重新获取"
            }
        })
    }

    /**
     * 获取短信验证码
     */
    private fun httpGetSmsCode() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpGetSmsCode(mEtInputReservedPhoneNum.text.toString()), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
                override fun showLoading() {
                    this@BankCardInfoActivity.startLoading()
                }

                override fun hideLoading() {
                    this@BankCardInfoActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    // The countdown starts only on success, so a failed request leaves the button
                    // usable.
                    startCountDown()
                }
            })
    }

    /**
     * 短信验证码校验
     */
    private fun httpSmsCodeVerify() {
        // Only checks the phone is present; its format was checked when the code was requested.
        if (TextUtils.isEmpty(mEtInputReservedPhoneNum.text)) {
            ToastUtils.showShort("请输入手机号!")
            return
        }
        if (TextUtils.isEmpty(mEtInputVerificationCode.text)) {
            ToastUtils.showShort("请输入短信验证码!")
            return
        }
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpCheckSmsCode(mEtInputReservedPhoneNum.text.toString(),
                mEtInputVerificationCode.text.toString()), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
                override fun showLoading() {
                    this@BankCardInfoActivity.startLoading()
                }

                override fun hideLoading() {
                    this@BankCardInfoActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    // The updates themselves are sent only after this server-side check passes.
                    saveChangeData()
                }
            })
    }
    
    /**
     * On success returns to display mode and re-queries, so the read-only views show the saved
     * values.
     */
    private fun httpUpdateBankCard(bodyBean: UpdateBankCardBody) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
            .httpUpdateBankCard(bodyBean), this.bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
                override fun showLoading() {
                    this@BankCardInfoActivity.startLoading()
                }

                override fun hideLoading() {
                    this@BankCardInfoActivity.endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    mTvEditChange.isSelected = false
                    mLlShowBasicInfo.visibility = View.VISIBLE
                    mLlEditBasicInfo.visibility = View.GONE
                    mTvEditChange.text = "修改"
                    mTvEditChange.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    httpQuerySignResult()
                }
            })
    }
}
