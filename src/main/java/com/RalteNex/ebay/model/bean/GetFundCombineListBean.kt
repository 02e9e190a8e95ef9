/*
 * Holds a count alongside a non-null list of combine items.
 */
package com.RalteNex.ebay.model.bean

data class GetFundCombineListBean(val count: Int,
                                  val result: List<FundCombineListItem>)
