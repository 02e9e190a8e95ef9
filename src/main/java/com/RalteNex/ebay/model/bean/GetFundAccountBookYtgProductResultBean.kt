/*
 * Pairs two lists of product items, named private and public, either of which may be null, so
 * readers must check both.
 */
package com.RalteNex.ebay.model.bean

data class GetFundAccountBookYtgProductResultBean(val privateFundList : List<GetFundAccountBookYtgProductItem>?,
                                                  val publicFundList : List<GetFundAccountBookYtgProductItem>?)
