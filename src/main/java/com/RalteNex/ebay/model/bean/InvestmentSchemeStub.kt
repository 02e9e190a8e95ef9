/*
 * Holds one section of an investment scheme screen as a serializable list item, and turns its
 * title string into a multi-type adapter view type from 0 to 12 so the list can pick a layout per
 * section.
 */
package com.RalteNex.ebay.model.bean

import android.text.TextUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

data class InvestmentSchemeStub(
    /**
     * 是否被隐藏
     */
    var isHidden: Boolean,
    var position: Int,
    var stubName: String,


    var custom_selected: Boolean = false,
    var custom_createTime: String? = null,
    var custom_configurationAmount: String? = null,
    var custom_pl: InvestmentSchemeNote? = null
) : Serializable, MultiItemEntity {

    override fun getItemType(): Int {
        // Titles are matched exactly. For example, a stub named 成分基金明细 gets type 8.
        return when (stubName) {
            "配置金额" -> {
                0
            }
            "评论" -> {
                1
            }
            "收益曲线" -> {
                2
            }
            "业绩对比分析" -> {
                3
            }
            "相关性分析" -> {
                4
            }
            "个基收益率对比" -> {
                5
            }
            "风险类型分布" -> {
                6
            }
            "投资策略分布" -> {
                7
            }
            "成分基金明细" -> {
                8
            }
            "产品各月表现" -> {
                9
            }
            "风险收益" -> {
                10
            }
            "月度收益" -> {
                11
            }
            "成分基金收益曲线" -> {
                12
            }
            else -> {
                // A title outside the fixed list falls back to type 1 when it contains 评论. Every
                // other title, including an empty one, gets type 0, so a new section title renders
                // as type 0 until it gets its own branch.
                if (!TextUtils.isEmpty(stubName) && stubName.contains("评论")) {
                    1
                } else {
                    0
                }
            }
        }
    }
}
