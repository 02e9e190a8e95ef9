/*
 * Pairs a count with a nullable list of product items.
 */
package com.RalteNex.ebay.model.bean

data class GetYtgPublicProductListBean (
        val count:Int,
        val result:List<GetYtgPublicProductListItem>?
)
