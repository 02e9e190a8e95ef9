/*
 * Binds one browsing-history record per row. Each row shows the time of the last visit, a duration
 * line built from browsingTime in seconds, the viewed item's name and a label for the kind of
 * content.
 */
package com.RalteNex.ebay.view.adapter.mine.client

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.CustomerHistoryListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ClientInfoBrowseTrackRecyAdapter(data: MutableList<CustomerHistoryListBean>) : BaseQuickAdapter<CustomerHistoryListBean, BaseViewHolder>(R.layout.item_client_info_browse_track_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: CustomerHistoryListBean) {

        helper.setText(R.id.mTvBrowseTime, item.lastUpdateDate)
        helper.setText(R.id.mTvBrowseDuration, "浏览了${item.browsingTime}秒")
        helper.setText(R.id.mTvBrowseTitle, item.historyName)

        // Maps the record's type string to a label for products, articles, fund managers or fund
        // companies; any other value falls back to the generic content label.
        when (item.type) {
            "product_history" -> {
                helper.setText(R.id.mTvBrowseType, "浏览产品")
            }
            "browsing_history" -> {
                helper.setText(R.id.mTvBrowseType, "浏览文章")
            }
            "fund_manager_history" -> {
                helper.setText(R.id.mTvBrowseType, "浏览基金经理")
            }
            "company_browsing_history" -> {
                helper.setText(R.id.mTvBrowseType, "浏览基金公司")
            }
            else -> {
                helper.setText(R.id.mTvBrowseType, "浏览内容")
            }
        }
    }

}
