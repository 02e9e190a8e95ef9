/*
 * Mutable request body for adding a bank card; every field stays null until the caller sets it.
 */
package com.RalteNex.ebay.model.body

/**
 * 添加银行卡
 */
class AddBankCardBody {
    var name: String? = null
    var cerCode: String? = null
    var bankCode: String? = null
    var bank: String? = null
    var mobile: String? = null
    var cerFrontImg: String? = null
    var cerReverseImg: String? = null
    var brokerCode: String? = null
}
