/*
 * Holds one filter option: its display name, option code, selection flag and an index.
 */
package com.RalteNex.ebay.view.adapter.fundranking

class FilterItem(
    var filterName:String? = null,          // 名称
    var filterCode:String? = null,          // 选项值
    var custom_selected:Boolean = false,     // 是否选中
    var custom_index:Int = 0
)
