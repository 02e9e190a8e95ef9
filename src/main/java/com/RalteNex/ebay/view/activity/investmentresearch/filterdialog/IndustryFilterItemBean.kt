/*
 * Holds one row of the industry filter grid. getItemType returns custom_itemType, so the
 * multi-item adapter picks the title or child layout from it.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 行业筛选项 数据类
 */
data class IndustryFilterItemBean(
    var title: String? = null, // 父item标题 子item名称
    var code: String? = null, // item代码
    var custom_selected: Boolean = false, // 当前item被选中
    var custom_itemType: Int = 0, // 当前item类型
) : MultiItemEntity {
    override fun getItemType(): Int {
        return custom_itemType
    }
}
