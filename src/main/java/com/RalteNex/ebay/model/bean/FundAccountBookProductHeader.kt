/*
 * Header list entry whose adapter view type is always 0, ignoring type.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FundAccountBookProductHeader(val name: String?, val type: Int) : MultiItemEntity {
    override fun getItemType() = 0
}
