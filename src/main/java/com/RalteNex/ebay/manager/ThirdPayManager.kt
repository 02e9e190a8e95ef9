package com.RalteNex.ebay.manager

import android.app.Activity
import com.RalteNex.ebay.base.BaseApplication
import com.RalteNex.ebay.event.ThirdPayResultEvent
import com.RalteNex.ebay.model.pay.ThirdPayData
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.modelpay.PayResp
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import org.greenrobot.eventbus.EventBus

/**
 * 三方支付：打开微信（"Wechat"）或支付宝（"ANT"）支付，并处理它们返回的结果（ThirdPayResultEvent）。
 *
 * Billing is a service not rebuilt here. WeChat is opened through its SDK; when WeChat cannot be
 * opened the order answers failed. The Alipay SDK is not served, so its path answers failed. The
 * result of a payment is decided by [payResultHandler], which by default finds every order unpaid;
 * only a test sets another handler.
 */
class ThirdPayManager private constructor() {

    interface OnResultCallBack {
        fun onResult(result: Boolean, reason: String?)
    }

    /** Reads a pay platform's answer for an order and hands the outcome to callBack. */
    interface PayResultHandler {
        fun handle(event: ThirdPayResultEvent, callBack: OnResultCallBack)
    }

    /** The pay platforms' result: unpaid for every order (cancelled when the user cancelled). */
    var payResultHandler: PayResultHandler = object : PayResultHandler {
        override fun handle(event: ThirdPayResultEvent, callBack: OnResultCallBack) {
            val cancelled = event.wechatPayResp?.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ||
                    event.aliPayResult?.get("resultStatus") == ALIPAY_CANCEL
            callBack.onResult(false, if (cancelled) "支付已取消" else "支付失败")
        }
    }

    companion object {
        private const val ALIPAY_CANCEL = "6001"
        private const val ALIPAY_FAILED = "4000"

        @JvmStatic
        fun getInstance(): ThirdPayManager = Holder.instance
    }

    private object Holder {
        val instance = ThirdPayManager()
    }

    /**
     * 打开支付平台
     * @param payType "Wechat" 或 "ANT"
     * @param orderNo 平台订单号，随结果带回
     */
    fun openPayPlatform(payType: String?, orderNo: String?, data: ThirdPayData) {
        when (payType) {
            "Wechat" -> {
                val api = WXAPIFactory.createWXAPI(BaseApplication.getInstance(), data.appId)
                api.registerApp(data.appId)
                val req = PayReq()
                req.appId = data.appId
                req.partnerId = data.partnerId
                req.prepayId = data.prepayId
                req.packageValue = data.pkg
                req.nonceStr = data.nonceStr
                req.timeStamp = data.timestamp
                req.sign = data.sign
                req.extData = orderNo
                // WeChat answers through WXEntryActivity; when it cannot be opened nothing comes
                // back, so the failure is posted here.
                if (!api.sendReq(req)) {
                    val resp = PayResp()
                    resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED
                    resp.errStr = "无法打开微信"
                    resp.extData = orderNo
                    EventBus.getDefault().post(ThirdPayResultEvent(payType, resp, null, orderNo))
                }
            }
            "ANT" -> {
                // Alipay's SDK is not served: the order answers failed.
                val result = mapOf("resultStatus" to ALIPAY_FAILED, "memo" to "支付宝不可用")
                EventBus.getDefault().post(ThirdPayResultEvent(payType, null, result, orderNo))
            }
        }
    }

    /**
     * 处理支付结果，结果在 activity 的主线程回调
     */
    fun handleThirdPayResult(activity: Activity, event: ThirdPayResultEvent, callBack: OnResultCallBack) {
        payResultHandler.handle(event, object : OnResultCallBack {
            override fun onResult(result: Boolean, reason: String?) {
                activity.runOnUiThread { callBack.onResult(result, reason) }
            }
        })
    }
}
