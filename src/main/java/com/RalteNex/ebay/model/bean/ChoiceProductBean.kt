/*
 * Product record held entirely as strings; only securityFrom is mutable and nullable, defaulting
 * to null so constructor calls may omit it.
 */
package com.RalteNex.ebay.model.bean

data class ChoiceProductBean(
    val dateAdded: String,
    val description: String,
    val id: String,
    val productCode: String,
    val productId: String,
    val productName: String,
    val productStatus: String,
    val productStrategy: String,
    val productType: String,
    val subStrategy: String,
    val securityId: String,
    var securityFrom: String? = null
)
