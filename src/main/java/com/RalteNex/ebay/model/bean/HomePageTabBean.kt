/*
 * Pairs a home-page tab name with an optional list of ChileTabItem children.
 */
package com.RalteNex.ebay.model.bean

data class HomePageTabBean(
    val name: String,
    val twoList:List<ChileTabItem>?
)
