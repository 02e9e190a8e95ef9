/*
 * Bundles customer, product and order fields, of which only three are non-null.
 */
package com.RalteNex.ebay.model.body

/**
 * Only orderType and orderCategories are var and can be reassigned.
 */
data class CreateNewExposureRecordBody(
    val customerIdNumber: String,
    val customerName: String?,
    val middlemanId: String,
    val orderAmount: String,
    //产品类型产品名称
    val productName: String?,
    val customerId: String?,
    val productId: String?,
    val flag: String?,
    val fundInstitutionId: String?,

    var orderType: String?,
    var orderCategories: String?
)
