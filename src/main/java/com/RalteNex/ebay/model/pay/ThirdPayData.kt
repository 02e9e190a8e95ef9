/*
 * Mutable payment parameters that ThirdPayManager copies into a WeChat PayReq; every field starts
 * null.
 */
package com.RalteNex.ebay.model.pay

/**
 * 三方支付参数：微信支付的各字段；支付宝只用 pkg（下单返回的 payData）
 */
class ThirdPayData {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var pkg: String? = null
    var nonceStr: String? = null
    var timestamp: String? = null
    var sign: String? = null
}
