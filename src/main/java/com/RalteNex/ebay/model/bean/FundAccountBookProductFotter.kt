/*
 * Footer list entry whose adapter view type is always 2, ignoring type.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FundAccountBookProductFotter(val name: String?, val type: Int) : MultiItemEntity {
    override fun getItemType() = 2
}
