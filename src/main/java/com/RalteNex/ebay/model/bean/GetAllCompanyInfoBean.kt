/*
 * Holds one company's name, code and area as strings, with a Long id.
 */
package com.RalteNex.ebay.model.bean

data class GetAllCompanyInfoBean(
    val companyArea: String,
    val companyCode: String,
    val companyName: String,
    val id: Long
)
