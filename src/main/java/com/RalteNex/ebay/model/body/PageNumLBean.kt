/*
 * Pairs a name with a number; isSelect is mutable and starts false.
 */
package com.RalteNex.ebay.model.body

data class PageNumLBean(val name:String,val num:Int,var isSelect:Boolean = false)
