/*
 * Tab entry whose name is fixed; tag is mutable and defaults to null.
 */
package com.RalteNex.ebay.model.bean

data class ChileTabItem(
    val name: String,
    var tag: String? = null
)
