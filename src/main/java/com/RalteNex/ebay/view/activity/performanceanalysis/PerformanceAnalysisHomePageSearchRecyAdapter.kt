/*
 * Binds each product to a row: it tints the type badge by whether the type code contains "public",
 * fills in the type name, product name and record code, and forwards row clicks to one callback.
 * The activity sets that callback through setOnItemClickCallBack, and clicks do nothing until it
 * is set.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis

import android.widget.TextView
import androidx.cardview.widget.CardView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListItem
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PerformanceAnalysisHomePageSearchRecyAdapter(list: MutableList<GetYtgPublicProductListItem>) :
    BaseQuickAdapter<GetYtgPublicProductListItem, BaseViewHolder>(
        R.layout.item_performance_analysis_home_page_search_list_layout, list
    ) {

    interface OnItemClickCallBack {
        //选中
        fun onItemClick(
            position: Int,
            item: GetYtgPublicProductListItem
        )
    }

    /**
     * Stays null until setOnItemClickCallBack is called; the safe call drops any click made while
     * it is null.
     */
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: GetYtgPublicProductListItem) {
        val mCvTypeBg: CardView = helper.getView(R.id.mCvTypeBg)
        val mTvTypeName: TextView = helper.getView(R.id.mTvTypeName)
        val mTvProductName: TextView = helper.getView(R.id.mTvProductName)
        val mTvCode: TextView = helper.getView(R.id.mTvCode)
        // Codes containing "public" get one tint, and every other code, null included, gets the
        // other.
        if (item.productTypeCode?.contains("public") == true) {
            mCvTypeBg.setCardBackgroundColor(ColorUtils.string2Int("#1A01B3CA"))
        } else {
            mCvTypeBg.setCardBackgroundColor(ColorUtils.string2Int("#1A1D70E1"))
        }

        mTvTypeName.text = item.productTypeName
        mTvProductName.text = item.productName
        mTvCode.text = item.productRecordCd

        // The listener is set again on every bind, so a recycled row reports its current item; the
        // position is read when the click happens.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }
}
