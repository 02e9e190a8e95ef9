/*
 * Entry model for a multi-type list: a name, an Int icon, an optional Activity class to open, and
 * mutable flags that mark special entries.
 */
package com.RalteNex.ebay.model.item

import android.app.Activity
import com.chad.library.adapter.base.entity.MultiItemEntity

data class HomeJingangAreaItemBean(
    val name: String?,
    val icon: Int,
    val jumpTo: Class<out Activity>?,
    var isCustomerService: Boolean = false,
    var isNews: Boolean = false,
    var isTrain: Boolean = false,
    var isStaging: Boolean = false,
    var isIndustryResearch: Boolean = false,
    var isDiligenceReport: Boolean = false,
    var custom_ItemType: Int = 1
) : MultiItemEntity {
    /**
     * Reports the view type to the multi-item adapter; it stays 1 unless custom_ItemType is
     * changed.
     */
    override fun getItemType(): Int = custom_ItemType
}
