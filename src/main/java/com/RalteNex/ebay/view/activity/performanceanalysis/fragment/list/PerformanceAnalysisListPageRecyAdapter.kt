/*
 * Binds each product item to one table row, filling a 1-based index, the name and record code, and
 * then either the detail columns or placeholder text, depending on mTransType. The owning fragment
 * sets mTransType and registers the click callback, and convert reads both on every bind.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.list

import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListItem
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PerformanceAnalysisListPageRecyAdapter(list: List<GetYtgPublicProductListItem>) : BaseQuickAdapter<GetYtgPublicProductListItem, BaseViewHolder>(R.layout.item_performance_analysis_list_page_list_layout,list) {

    private var mCallBack: OnItemClickCallBack? = null
    /**
     * Read on every bind, so it must be set before data arrives; when it is "private", the detail
     * cells get placeholder text and no click listener is attached.
     */
    var mTransType: String? = null

    override fun convert(helper: BaseViewHolder, item: GetYtgPublicProductListItem) {
        // The shown index is 1-based, so the row at adapter position 0 reads "1".
        helper.setText(R.id.mTvIndex, java.lang.String.valueOf(helper.bindingAdapterPosition+1))
        helper.setText(R.id.itemWidthMTvFundName, item.productName)
        helper.setText(R.id.itemWidthMTvFundCode, item.productRecordCd)

        // Private products are shown without details and are not clickable
        if (TextUtils.equals(mTransType, "private")) {
            helper.setText(R.id.mTvLatestNetWorth, "暂无授权")
            helper.setText(R.id.mTvNetWorthDate, "暂无授权")
            helper.setText(R.id.mTvPolicyType, "暂无授权")
            helper.setText(R.id.mTvManagementCompany, "暂无授权")
        } else {
            // A null nav shows "-"; any other value goes through NumberUtils.format with four
            // fraction digits.
            helper.setText(R.id.mTvLatestNetWorth, if (item.nav == null) "-" else NumberUtils.format(item.nav?.toDouble()!!, 4))
            helper.setText(R.id.mTvNetWorthDate, item.endDate)
            helper.setText(R.id.mTvPolicyType, item.investStrategy)
            helper.setText(R.id.mTvManagementCompany, item.company)

            helper.itemView.setOnClickListener { view ->
                if (mCallBack != null) {
                    // The position is read when the click happens, not when the row was bound.
                    mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
                }
            }
        }
    }

    /**
     * Passing null clears the callback, after which row clicks do nothing.
     */
    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        mCallBack = callBack
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: GetYtgPublicProductListItem)
    }

}
