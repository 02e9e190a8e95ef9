/*
 * Takes the membership plan passed in the intent, shows its price and list of benefits, and lets
 * the user pick one of two payment channels. It then places an order and hands the returned
 * payment data to ThirdPayManager. Results reach listenerThirdPayResultEvent in two ways: as an
 * EventBus event, which is why the activity registers in onCreate and unregisters in onDestroy, or
 * by a direct call from the WeChat confirm dialog. mOrderNo carries the order number from order
 * placement into those result events. A successful result leads, through a dialog, to reloading
 * and saving the user profile and closing both this screen and VIPRechargeActivity.
 */
package com.RalteNex.ebay.view.activity.mine.vip

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.ThirdPayResultEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.ThirdPayManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.bean.PlaceAnOrderBean
import com.RalteNex.ebay.model.bean.VipAgreementBean
import com.RalteNex.ebay.model.bean.VipBenefitsBean
import com.RalteNex.ebay.model.body.PlaceAnOrderBody
import com.RalteNex.ebay.model.pay.ThirdPayData
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelpay.PayResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class VIPPaymentActivity : BaseActivity() {

    /**
     * Set to true once a payment SDK has been opened for an order; the WeChat branch checks it
     * right after setting it, before it shows the paid/not-paid dialog.
     */
    private var mIsOpenPaySdk = false
    /**
     * Channel code sent with the order, "Wechat" or "ANT"; it keeps its last value between taps
     * and is overwritten from the selected option on each tap of mTvLjkt.
     */
    private var payType: String? = null
    private var mBean: VipAgreementBean? = null
    /**
     * Order number from the latest successful order, reused in every result event this screen
     * builds itself.
     */
    private var mOrderNo: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered here and unregistered in onDestroy, so posted ThirdPayResultEvents reach
        // listenerThirdPayResultEvent only while this screen exists.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_vippayment)
        getIntentData()
        initView()
        initEvent()
        httpGetMemberBenefits()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    private fun getIntentData() {
        // The key must match the one VIPRechargeActivity uses with putExtra; if the extra is
        // absent, the nullable cast yields null and mBean stays null.
        mBean = intent.getSerializableExtra("VipAgreementBean") as VipAgreementBean?
    }

    private fun initView() {
        // WeChat is preselected, and the two click handlers below only swap the selection, so
        // exactly one option is selected at all times.
        findViewById<TextView>(R.id.mTvPayWx).isSelected = true

        findViewById<TextView>(R.id.mTvAmountPayable).text = "￥${mBean?.memberPrice}"
        findViewById<TextView>(R.id.mTvPayAmount).text = "￥${mBean?.memberPrice}"
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.mTvPayWx).setOnClickListener {
            findViewById<TextView>(R.id.mTvPayWx).isSelected = true
            findViewById<TextView>(R.id.mTvPayZfb).isSelected = false
        }

        findViewById<TextView>(R.id.mTvPayZfb).setOnClickListener {
            findViewById<TextView>(R.id.mTvPayWx).isSelected = false
            findViewById<TextView>(R.id.mTvPayZfb).isSelected = true
        }

        findViewById<TextView>(R.id.mTvLjkt).setOnClickListener {
            // Maps the selected option to a channel code; with WeChat selected, for example,
            // payType becomes "Wechat" and the order request carries it.
            if (findViewById<TextView>(R.id.mTvPayWx).isSelected) {
                payType = "Wechat"
            }

            if (findViewById<TextView>(R.id.mTvPayZfb).isSelected) {
                payType = "ANT"
            }
            httpPlaceAnOrder(payType)
        }
    }

    private fun httpGetMemberBenefits() {
        // bindToLifecycle ties the request to this activity's lifecycle, and startLoading and
        // endLoading wrap it.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMemberBenefits(), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<VipBenefitsBean>>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<MutableList<VipBenefitsBean>>?) {
                        t?.data?.apply {
                            // Each benefit becomes one row; an empty or null list leaves the
                            // container unchanged.
                            if (isNotEmpty()) {
                                for (beans in this) {
                                    // Passing the container as parent with attachToRoot false
                                    // gives the row layout params from the LinearLayout without
                                    // attaching it, so addView below adds it exactly once.
                                    val inflate = LayoutInflater.from(this@VIPPaymentActivity).inflate(R.layout.item_vip_rights_and_interests_list_layout,
                                            findViewById(R.id.mLlVipQuanYiContainer), false)

                                    inflate.findViewById<TextView>(R.id.mTvContent).text = beans.content

                                    findViewById<LinearLayout>(R.id.mLlVipQuanYiContainer).addView(inflate)

                                }
                            }
                        }
                    }
                })
    }

    //  下订单
    private fun httpPlaceAnOrder(payType: String?) {
        // The order request carries only the middleman id from UserManager and the channel code.
        val model = PlaceAnOrderBody(UserManager
                .getInstance().middlemanId, payType
        )

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpPlaceAnOrder(model), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<PlaceAnOrderBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<PlaceAnOrderBean>?) {
                        // Both the response and its nested data must be non-null; otherwise
                        // nothing happens and no payment is opened.
                        t?.data?.data?.apply {
                            mOrderNo = platformOrderNo
                            // payType here is the parameter passed by the click handler, which
                            // shadows the field of the same name.
                            when (payType) {
                                "ANT" -> {
                                    val thirdPayData = ThirdPayData()
                                    // The "ANT" channel receives payData unparsed, in the pkg
                                    // field.
                                    thirdPayData.pkg = payData
                                    ThirdPayManager.getInstance().openPayPlatform(payType, platformOrderNo, thirdPayData)
                                    mIsOpenPaySdk = true
                                }
                                "Wechat" -> {
                                    // The WeChat channel needs payData as a JSON object; an empty
                                    // or null payData shows the "payment error, please start
                                    // again" toast instead.
                                    if (!TextUtils.isEmpty(payData)) {
                                        val jsonObject = JSONObject(payData)
                                        val thirdPayData = ThirdPayData()
                                        thirdPayData.appId = jsonObject.optString("appId")
                                        thirdPayData.partnerId = jsonObject.optString("partnerId")
                                        thirdPayData.prepayId = jsonObject.optString("prepayId")
                                        // JSON keys differ from the field names here: packageValue
                                        // fills pkg and timeStamp fills timestamp; optString gives
                                        // an empty string for any missing key.
                                        thirdPayData.pkg = jsonObject.optString("packageValue")
                                        thirdPayData.nonceStr = jsonObject.optString("nonceStr")
                                        thirdPayData.timestamp = jsonObject.optString("timeStamp")
                                        thirdPayData.sign = jsonObject.optString("sign")
                                        ThirdPayManager.getInstance().openPayPlatform(payType, platformOrderNo, thirdPayData)
                                        mIsOpenPaySdk = true


                                        // Always true at this point, since the flag is set just
                                        // above; the dialog asks whether payment has finished.
                                        if (mIsOpenPaySdk) {
                                            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                                            XPopup.Builder(this@VIPPaymentActivity)
                                                    .asConfirm("支付结果", "是否已支付完成", "未支付", "已支付", {
                                                        val resp = PayResp()
                                                        resp.errCode = 0
                                                        listenerThirdPayResultEvent(ThirdPayResultEvent(payType, resp, null, mOrderNo))
                                                    }, {
                                                        val resp = PayResp()
                                                        resp.errCode = 0
                                                        listenerThirdPayResultEvent(ThirdPayResultEvent(payType, resp, null, mOrderNo))
                                                    }, false).show()
                                        }
                                    } else ToastUtils.showShort("支付错误，请重新发起支付.")
                                }
                            }
                        }
                    }

                })
    }

    //    获取用户信息
    private fun httpGetPersonInfo() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetPersonInfo(UserManager.getInstance().userId), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean>?) {
                        t?.data?.apply {
                            UserManager.getInstance().saveUserInfo(this)
                            // Closes the preceding recharge screen as well as this one, once the
                            // refreshed profile is saved.
                            ActivityUtils.finishActivity(VIPRechargeActivity::class.java)
                            finish()
                        }
                    }

                })
    }

    /**
     * 三方支付返回结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerThirdPayResultEvent(event: ThirdPayResultEvent) {
        // ThirdPayManager decides success and reports it through onResult. On success, a
        // congratulation dialog appears whose only visible button, 知道了, refreshes the user
        // profile, because true hides the cancel button.
        ThirdPayManager.getInstance().handleThirdPayResult(this, event, object : ThirdPayManager.OnResultCallBack {
            override fun onResult(result: Boolean, reason: String?) {
                if (result) {
                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                    XPopup.Builder(this@VIPPaymentActivity)
                            .asConfirm("恭喜", "会员已开通成功", "取消", "知道了", {
                                httpGetPersonInfo()
                            }, {

                            }, true)
                            .show()
                } else {
                    ToastUtils.showShort("$reason")
                }
            }
        })

    }
}
