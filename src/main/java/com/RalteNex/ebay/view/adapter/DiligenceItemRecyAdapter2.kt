/*
 * Binds private fund institution rows, each with a name header and a varying number of strategy
 * sub-rows inflated into a LinearLayout inside the item. Header taps go to onOrgItemClick with the
 * holder position. Sub-row taps go to onVpItemClick with the strategy's index within that
 * institution, not an adapter position.
 */
package com.RalteNex.ebay.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.DueDiligenceStrategy
import com.RalteNex.ebay.model.body.PrivatefundInstInfoListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class DiligenceItemRecyAdapter2(data: MutableList<PrivatefundInstInfoListBean>):BaseQuickAdapter<PrivatefundInstInfoListBean,BaseViewHolder>(R.layout.item_fragment_diligence_org_layout,data) {

    private var callback: OnItemBtnClickCallBack ?= null

    override fun convert(holder: BaseViewHolder, item: PrivatefundInstInfoListBean) {
        val tvOrgTitle = holder.getView<TextView>(R.id.tv_org_title)
        tvOrgTitle.text = item.partyFullName
        tvOrgTitle.setOnClickListener {
            callback?.onOrgItemClick(holder.position,item)
        }
        val strategyContainer = holder.getView<LinearLayout>(R.id.mLlDiligenceStrategyContainer)
        // Recycled holders still hold the previous item's sub-rows, so the container is emptied
        // before it is refilled; without this, sub-rows would pile up across binds.
        strategyContainer.removeAllViews()
        val size = item.dueDiligenceStrategys.size
        for (i in 0 until size){
           val strategyItem = item.dueDiligenceStrategys[i]
            // Inflated with attachToRoot false so the container's layout params apply; the view is
            // added to the container explicitly below.
            val childItemView = LayoutInflater.from(holder.itemView.context).inflate(R.layout.include_item_fragment_diligence_org_strategy_list_view, strategyContainer, false)
            val tvStrategyName = childItemView.findViewById<TextView>(R.id.mTvStrategyName)
            val tvIsNew = childItemView.findViewById<TextView>(R.id.mTvIsNew)
            val tvLastUpdateDate = childItemView.findViewById<TextView>(R.id.mTvLastUpdateDate)
            // For example, strategyName "A" with reportCount 3 shows "A  3".
            tvStrategyName.text = strategyItem.strategyName+"  "+strategyItem.reportCount
            // A positive count shows the new badge and uses reportDate, falling back to
            // lastUpdateDate, or an empty string if both are null. A count of zero or less hides
            // the badge and shows the no-report text.
            if(strategyItem.reportCount > 0){
                tvIsNew.visibility = View.VISIBLE
                val date = if(strategyItem.reportDate != null){
                    strategyItem.reportDate
                }else{
                    strategyItem.lastUpdateDate
                }
                tvLastUpdateDate.text = date ?: ""
            }else{
                tvIsNew.visibility = View.GONE
                tvLastUpdateDate.text = "暂无报告"
            }
            childItemView.setOnClickListener {
                callback?.onVpItemClick(i,strategyItem)
            }
            strategyContainer.addView(childItemView)
        }


    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack ?) {
        this.callback = callback
    }


    interface OnItemBtnClickCallBack {
        fun onVpItemClick(position:Int, item: DueDiligenceStrategy)
        fun onOrgItemClick(position:Int, item: PrivatefundInstInfoListBean)
    }
}
