/*
 * Mutable row bean holding a fund's name, date, nav and result for a multi-item list adapter.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class OtherItemBean(
    var endDate: String,
    var fundName: String,
    var nav: Double,
    var result: Double,
    var securityId: String,
) : MultiItemEntity{
    /**
     * Every instance reports view type 1, so the adapter draws all of them with the layout
     * registered for that type.
     */
    override fun getItemType(): Int = 1
}
