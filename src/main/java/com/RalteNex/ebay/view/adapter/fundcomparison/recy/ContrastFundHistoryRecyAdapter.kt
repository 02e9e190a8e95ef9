/*
 * Lists past fund comparisons, each row showing its creation time above a nested three-column grid
 * of the funds that were compared. convert rebuilds the grid's layout manager and child adapter on
 * every bind, so a recycled row does not keep the previous entry's funds. Row clicks, grid clicks
 * and the delete icon all report through one callback, which gets the row position and the whole
 * history entry.
 */
package com.RalteNex.ebay.view.adapter.fundcomparison.recy

import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundCompareHistory
import com.RalteNex.ebay.model.bean.PkFundComparisonHistoryBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContrastFundHistoryRecyAdapter(data: MutableList<PkFundComparisonHistoryBean>) :
    BaseQuickAdapter<PkFundComparisonHistoryBean, BaseViewHolder>(
        R.layout.item_contrast_fund_history_list_layout, data
    ) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: PkFundComparisonHistoryBean) {
        helper.setText(R.id.mTvCreateTime, item.createTime)
        val mChildRecyView: RecyclerView = helper.getView(R.id.mRecyView)
        // A fresh grid manager is attached on each bind; a comparison of seven funds, for example,
        // fills rows of 3, 3 and 1.
        mChildRecyView.layoutManager =
            GridLayoutManager(
                helper.itemView.context,
                3,
                RecyclerView.VERTICAL,
                false
            )
        // When fundCompareHistory is null the adapter becomes null, which clears any grid left
        // from an earlier bind of this holder.
        mChildRecyView.adapter = item.fundCompareHistory?.let { list ->
            ContrastFundHistoryChildRecyAdapter(list)
        }
        // 子列表的触摸事件交给条目自身处理
        mChildRecyView.setOnTouchListener { _, event -> helper.itemView.onTouchEvent(event) }
        helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener {
            mCallBack?.onDeleteBtnClick(helper.bindingAdapterPosition, item)
        }
        // A click on the grid and a click on the row both lead to onFundItemClick, so either one
        // opens the same entry.
        mChildRecyView.setOnClickListener {
            mCallBack?.onFundItemClick(helper.bindingAdapterPosition, item)
        }
        helper.itemView.setOnClickListener {
            mCallBack?.onFundItemClick(helper.bindingAdapterPosition, item)
        }
    }

    interface OnItemClickCallBack {
        fun onDeleteBtnClick(position: Int, item: PkFundComparisonHistoryBean)
        fun onFundItemClick(position: Int, item: PkFundComparisonHistoryBean)
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    /**
     * Binds only each fund's name and sets no click handling of its own; taps on the grid reach
     * the outer row through the touch forwarding set in convert.
     */
    private inner class ContrastFundHistoryChildRecyAdapter(data: List<FundCompareHistory>) :
        BaseQuickAdapter<FundCompareHistory, BaseViewHolder>(
            R.layout.item_contrast_fund_history_child_list_layout, data
        ) {

        override fun convert(helper: BaseViewHolder, item: FundCompareHistory) {
            helper.setText(R.id.mTvFundName, item.fundName)
        }
    }
}
