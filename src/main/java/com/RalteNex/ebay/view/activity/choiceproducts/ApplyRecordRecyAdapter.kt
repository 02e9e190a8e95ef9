/*
 * Binds each listing application record into an item_apply_record_list_layout row and passes row
 * taps and progress-button taps to a single callback set by the activity.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetListingApplicationHistoryItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ApplyRecordRecyAdapter(list: MutableList<GetListingApplicationHistoryItem>) :
    BaseQuickAdapter<GetListingApplicationHistoryItem, BaseViewHolder>(
        R.layout.item_apply_record_list_layout,
        list
    ) {
    /**
     * Null until setOnItemClickCallBack is called; until then both kinds of tap do nothing.
     */
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: GetListingApplicationHistoryItem) {
        // Each text field shows "-" when its value is null.
        helper.setText(R.id.mTvProductName, item.productName ?: "-")
        helper.setText(R.id.mTvProductAbbreviation, item.rembercode ?: "-")
        helper.setText(R.id.mTvStrategy, item.strategyCategories ?: "-")
        helper.setText(R.id.mTvApprovalStatus, item.processStatus ?: "-")
        helper.setText(R.id.mTvApplyTime, item.creationDate ?: "-")
        helper.getView<TextView>(R.id.mTvProgressDetail)
            .setOnClickListener {
                // The position is read when the tap happens, so it reflects the row's current
                // place in the adapter rather than its place at bind time.
                mCallBack?.onProgressDetails(helper.bindingAdapterPosition, item)
            }

        // Row taps and progress-button taps go to separate callback methods.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }


    // 条目及查进度点击回调
    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

    /**
     * Implemented by the activity: onItemClick opens the product detail screen and
     * onProgressDetails requests the approval steps.
     */
    interface OnItemClickCallBack {
        // 点击item
        fun onItemClick(position: Int, item: GetListingApplicationHistoryItem)
        // 查进度
        fun onProgressDetails(position: Int, item: GetListingApplicationHistoryItem)
    }
}
