/*
 * Holds one nullable string parameter as an immutable data class.
 */
package com.RalteNex.ebay.model.body

data class GetCompanyInfoListCondition(
    val parameter: String?,
)
