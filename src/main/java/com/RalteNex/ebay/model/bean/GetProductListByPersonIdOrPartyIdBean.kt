/*
 * Carries a count and a non-null list of product items.
 */
package com.RalteNex.ebay.model.bean

data class GetProductListByPersonIdOrPartyIdBean (val count: Int,
                                             val result: List<NewProductItemBean>
)
