/*
 * Pairs a product status code with its remaining surplus count.
 */
package com.RalteNex.ebay.model.bean

data class GetSurPlusNumData(val product_status: Int,
                             val surplus_num: Int)
