/*
 * Request body for updating a bank card; every field is nullable and defaults to null.
 */
package com.RalteNex.ebay.model.body

/**
 * 修改银行卡
 */
class UpdateBankCardBody {
    var professionalId: String? = null
    var yqyId: String? = null
    var bankCode: String? = null
    var bank: String? = null
    var mobile: String? = null
    var name: String? = null
}
