/*
 * Callback that receives per-row events, each passing the row position, and answers a query for
 * the remaining configurable rate of an item.
 */
package com.RalteNex.ebay.model.interence

import com.RalteNex.ebay.model.bean.FundProductResultItem

interface OnItemBtnClickCallBack {
    fun onItemDeleteBtnClick(position: Int)
    fun getRemainingConfigureRate(item: FundProductResultItem): Double
    fun onSeekBarEnd(position: Int, item: FundProductResultItem)

    /**金额输入完成之后调用到adapter*/
    fun onAmountInputComplete(position: Int, item: FundProductResultItem)
}
