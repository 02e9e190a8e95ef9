/*
 * Holds one fund net-value record for a list row; every field is nullable except
 * customer_itemType.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class TongLianFundNav(
    var accumNav: Double? = null,
    var accumNavRange: Double? = null,
    var endDate: String? = null,
    var endNav: Double? = null,
    var endNavRange: Double? = null,
    var securityId: String? = null,
    var interval_name: String? = null,
    var interval_range: String? = null,
    var interval_idxRange: String? = null,
    var customer_itemType: Int,
): MultiItemEntity {
    /**
     * A multi-type list adapter uses this value to choose the row's layout.
     */
    override fun getItemType(): Int = customer_itemType

}
