package com.RalteNex.ebay.event

import com.tencent.mm.opensdk.modelpay.PayResp

/**
 * 三方支付结果：支付方式（"Wechat"/"ANT"），微信支付的回应或支付宝的结果，以及订单号
 */
class ThirdPayResultEvent(
    val payType: String?,
    val wechatPayResp: PayResp?,
    val aliPayResult: Map<String, String>?,
    val orderNo: String?
)
