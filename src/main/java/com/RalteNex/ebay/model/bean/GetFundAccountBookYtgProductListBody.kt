/*
 * Holds a page number, a page size and a fund name that may be null.
 */
package com.RalteNex.ebay.model.bean

data class GetFundAccountBookYtgProductListBody(val pageNum : Int,
                                                val pageSize : Int,
                                                val fundName : String?)
