/*
 * Footer row for a multi-type list built on the BaseRecyclerViewAdapterHelper library.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class HotFundProductFotter(
    val name: String?,
    val type: Int
):MultiItemEntity {

    /**
     * Always returns 2, whatever the type field holds.
     */
    override fun getItemType(): Int = 2
}
