/*
 * Immutable fund-combination body holding broker, creator, create time, name, description and a
 * nullable SaveProductListBean list.
 */
package com.RalteNex.ebay.model.body

data class SaveFundCombinedToolBody(
    val brokerCode: String?,
    val createName: String?,
    val createTime: String?,
    val combineDesc: String?,
    val combineName: String?,
    val fundList: List<SaveProductListBean>?,
)
