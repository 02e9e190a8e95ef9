/*
 * Holds most-liked and most-viewed content, product and fund data with title, icon and color
 * values, as a multi-type list item.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class CustomerBehaviorAnalysisBean(
    val id: String,
    var mostLikeContent: String,
    var mostLikeProduct: String,
    var mostLikeFund: String,
    var mostViewContent: MutableList<MostViewContent>,
    var mostViewProduct: MutableList<MostViewContent>,
    var mostViewFund: MutableList<MostViewContent>,
    var topBigTitle: String,
    var smallTitle: String,
    var smallIcon: Int,
    var mainColor: Int,
    var custom_item_type: Int = 0
) : MultiItemEntity {
    /**
     * Adapters pick the row layout from this value, 0 unless set.
     */
    override fun getItemType(): Int = custom_item_type
}
