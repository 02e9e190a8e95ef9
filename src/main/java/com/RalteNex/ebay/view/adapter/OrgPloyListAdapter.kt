/*
 * Binds strategy rows showing the name and report count, plus a badge and report date when reports
 * exist, and a divider under every row except the last.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.DueDiligenceStrategy
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrgPloyListAdapter(data: MutableList<DueDiligenceStrategy>) : BaseQuickAdapter<DueDiligenceStrategy, BaseViewHolder>(R.layout.item_org_ploy, data) {

    override fun convert(helper: BaseViewHolder, item: DueDiligenceStrategy) {

        // Name and count are joined by two spaces, so strategyName Macro with reportCount 3 gives
        // "Macro  3". With zero reports, the badge is hidden and the date line shows 暂无报告.
        helper.setText(R.id.tv_strategy_name,item.strategyName + "  "+item.reportCount)

        helper.setGone(R.id.mTvIsNew,item.reportCount > 0)

        helper.setText(R.id.tv_ploy_time,if (item.reportCount > 0) item.reportDate else "暂无报告")

        // Hide the divider on the last row
        helper.setGone(R.id.mLine,!(helper.bindingAdapterPosition == data.size -1))

        helper.itemView.setOnClickListener {
            callback?.onVpItemClick(helper.bindingAdapterPosition,item)
        }
    }


    private var callback:OnItemBtnClickCallBack? = null
    interface OnItemBtnClickCallBack{
        fun onVpItemClick(position: Int,item:DueDiligenceStrategy)

    }

    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?){
        callback = callBack
    }

}
