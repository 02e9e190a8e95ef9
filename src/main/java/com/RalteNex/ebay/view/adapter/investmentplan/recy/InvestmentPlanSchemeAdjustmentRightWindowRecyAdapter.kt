/*
 * Lists scheme sections by stubName in a side panel and toggles an item's isHidden when its row is
 * tapped. The tapped row is redrawn first, then the callback is told, so the host can update the
 * main list.
 */
package com.RalteNex.ebay.view.adapter.investmentplan.recy

import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.InvestmentSchemeStub
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InvestmentPlanSchemeAdjustmentRightWindowRecyAdapter(data: MutableList<InvestmentSchemeStub>?) : BaseQuickAdapter<InvestmentSchemeStub, BaseViewHolder>(R.layout.item_investment_plan_scheme_adjustment_right_window_list_layout, data){
    override fun convert(helper: BaseViewHolder, itemData: InvestmentSchemeStub) {
        val mTvProxy = helper.getView<TextView>(R.id.mTvProxy)
        mTvProxy.text = itemData.stubName
        // Hidden items show an eye icon at the start of the name, while visible ones clear it;
        // both branches are needed because holders are reused.
        if (itemData.isHidden){
            val mipmap = helper.itemView.context.resources.getDrawable(R.drawable.icon_investment_plan_hide_eye)
            mTvProxy.setCompoundDrawablesWithIntrinsicBounds(mipmap,null,null,null)
            helper.setGone(R.id.mTvShow, true)
        }else{
            mTvProxy.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null)
            helper.setGone(R.id.mTvShow, false)
        }
        helper.itemView.setOnClickListener {
            // The flag is changed on the item object itself before the callback runs, so any list
            // holding the same instance sees the new state.
            itemData.isHidden = !itemData.isHidden
            notifyItemChanged(helper.bindingAdapterPosition)
            mCallBack?.onItemClick(helper.bindingAdapterPosition, itemData)
        }
    }

    // 回调接口
    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: InvestmentSchemeStub)
    }

    private var mCallBack: OnItemClickCallBack? = null

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }
}
