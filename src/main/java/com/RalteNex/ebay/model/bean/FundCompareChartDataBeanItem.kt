/*
 * Carries one fund's chart performance and result points, plus custom_ fields for list display.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class FundCompareChartDataBeanItem(
        var endDate:String,
        var fundName:String,
        var perf:Double,
        var resultList:MutableList<FundCompareChartResultItem>,

        var custom_itemType:Int = 0,
        var custom_fingerPerf:String? = null,
        //自定义指问答按钮是否展示
        var custom_showFingerPerf:Boolean = false
): MultiItemEntity {

    /**
     * The adapter's row type comes straight from custom_itemType, which is 0 unless set.
     */
    override fun getItemType(): Int {
        return custom_itemType
    }

}
