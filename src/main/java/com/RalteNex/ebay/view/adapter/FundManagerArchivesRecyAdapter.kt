/*
 * Fills one row for each career entry of a fund manager, showing the period, the organization name
 * and the position.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ZzFundManagerExperience
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 基金经理档案结构项的展示
 */
class FundManagerArchivesRecyAdapter(data: MutableList<ZzFundManagerExperience>?) : BaseQuickAdapter<ZzFundManagerExperience, BaseViewHolder>(R.layout.item_fund_manager_archives_list_layout, data) {
    override fun convert(helper: BaseViewHolder, item: ZzFundManagerExperience) {
        // An empty or null endDate counts as still ongoing, so a begin date B with no end date
        // shows "B - 至今".
        val timeStr = item.beginDate +" - " + if (!TextUtils.isEmpty(item.endDate)) item.endDate else "至今"
        helper.setText(R.id.mTvTime,timeStr)
        helper.setText(R.id.mTvAddress,item.nameOrganization)
        helper.setText(R.id.mTvPost,item.position)
    }
}
