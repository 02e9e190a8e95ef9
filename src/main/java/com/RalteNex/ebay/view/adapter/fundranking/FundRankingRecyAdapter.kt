/*
 * Binds a vertical list of ranking groups, where each row has four filter buttons, a look-more
 * button and its own nested list of funds. On every bind, convert rebuilds the nested
 * RecyclerView's layout manager, divider and inner adapter, so the child rows follow the group's
 * current fundList. The callback held at bind time is passed into each inner adapter together with
 * the group's position, so filter, fund and look-more taps all reach one listener. A filter tap
 * changes the group's flags, rebinds that row and then reports the group. Loading the funds for a
 * filter is left to the listener.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import android.view.Gravity
import android.widget.FrameLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundRankItem
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlin.math.abs
import kotlin.math.roundToInt

class FundRankingRecyAdapter(data: MutableList<FundRankBox>) : BaseQuickAdapter<FundRankBox, BaseViewHolder>(R.layout.item_fund_ranking_list_layout, data) {

    /**
     * Stays null until setOnItemBtnClickCallBack is called, and any tap made while it is null is
     * dropped. Inner adapters copy whatever value it holds when their group is bound.
     */
    private var mCallBack: OnItemBtnClickCallBack? = null

    /**
     * Runs on every bind of a group row, so each step here resets state that a recycled view may
     * still carry from another group.
     */
    override fun convert(helper: BaseViewHolder, item: FundRankBox) {
        // Only the last group gets a bottom margin
        if (helper.bindingAdapterPosition == data.size - 1) {
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(16f)
            helper.itemView.layoutParams = layoutParams
        } else {
            // Clears the 16dp margin that a recycled view may still have from when it was the last
            // row.
            val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
            layoutParams.bottomMargin = SizeUtils.dp2px(0f)
            helper.itemView.layoutParams = layoutParams
        }
        helper.setText(R.id.mTvTypeTitle, item.investStrategyName)
        // The count comes from fundCount in the model, not from the size of fundList.
        helper.setText(R.id.mTvTitleFundNCount, "基金名称(共${item.fundCount}只)")
        val mFundRlvList: RecyclerView = helper.getView(R.id.mFundRlvList)
        mFundRlvList.layoutManager = LinearLayoutManager(mFundRlvList.context, RecyclerView.VERTICAL, false)
        mFundRlvList.itemAnimator = null

        // The tag keeps the divider added on the previous bind. Without removing it, each rebind
        // would stack one more divider on the nested list.
        if (mFundRlvList.tag != null && mFundRlvList.tag is HorizontalDividerItemDecoration) {
            val oldHorizontalItemDecoration = mFundRlvList.tag as HorizontalDividerItemDecoration
            mFundRlvList.removeItemDecoration(oldHorizontalItemDecoration)
        }

        val horizontalItemDecoration = HorizontalDividerItemDecoration.Builder(mFundRlvList.context)
            .color(ColorUtils.string2Int("#F3F4F8"))
            .build()
        // Stored so the next bind of this view can find this divider and remove it.
        mFundRlvList.tag = horizontalItemDecoration
        mFundRlvList.addItemDecoration(horizontalItemDecoration)

        // A fresh inner adapter is made per bind. It needs the callback and group position before
        // its data is set.
        val mAdapter = FundRankingListFundRecyAdapter(mutableListOf())
        mAdapter.callback = mCallBack
        // Fund taps report this bind-time position, not the group's current position.
        mAdapter.groupPosition = helper.bindingAdapterPosition
        mAdapter.setNewData(item.fundList)
        mFundRlvList.adapter = mAdapter

        val mTvFilterAll: TextView = helper.getView(R.id.mTvFilterAll)
        val mTvFilterHigh: TextView = helper.getView(R.id.mTvFilterHigh)
        val mTvFilterMod: TextView = helper.getView(R.id.mTvFilterMod)
        val mTvFilterLow: TextView = helper.getView(R.id.mTvFilterLow)

        // Selection state comes from the model, so a recycled row shows its own group's filter.
        mTvFilterAll.isSelected = item.selectAll
        mTvFilterHigh.isSelected = item.selectHigh
        mTvFilterMod.isSelected = item.selectMod
        mTvFilterLow.isSelected = item.selectLow

        // Each filter listener sets its own flag and clears the other three. For example, tapping
        // High after All leaves only selectHigh true.
        mTvFilterAll.setOnClickListener {
            item.selectAll = true
            item.selectHigh = false
            item.selectMod = false
            item.selectLow = false

            // The position is read at tap time. notifyItemChanged reruns convert for this row,
            // which reapplies the flags and rebuilds the nested list.
            notifyItemChanged(helper.bindingAdapterPosition)
            mCallBack?.onFilterTypeClick(helper.bindingAdapterPosition, item)
        }

        // Same pattern as All, with only selectHigh left true.
        mTvFilterHigh.setOnClickListener {
            item.selectAll = false
            item.selectHigh = true
            item.selectMod = false
            item.selectLow = false

            notifyItemChanged(helper.bindingAdapterPosition)

            mCallBack?.onFilterTypeClick(helper.bindingAdapterPosition, item)
        }

        // Same pattern, with only selectMod left true.
        mTvFilterMod.setOnClickListener {
            item.selectAll = false
            item.selectHigh = false
            item.selectMod = true
            item.selectLow = false

            notifyItemChanged(helper.bindingAdapterPosition)

            mCallBack?.onFilterTypeClick(helper.bindingAdapterPosition, item)
        }

        // Same pattern, with only selectLow left true.
        mTvFilterLow.setOnClickListener {
            item.selectAll = false
            item.selectHigh = false
            item.selectMod = false
            item.selectLow = true

            notifyItemChanged(helper.bindingAdapterPosition)
            mCallBack?.onFilterTypeClick(helper.bindingAdapterPosition, item)
        }

        // Only forwards the tap. The adapter changes no state for look-more.
        helper.getView<FrameLayout>(R.id.mFlLookMore).setOnClickListener {
            mCallBack?.onLookMoreClick(helper.bindingAdapterPosition, item)
        }
    }

    /**
     * The adapter itself changes only the filter flags, so loading data or opening more is up to
     * the listener.
     */
    interface OnItemBtnClickCallBack {
        fun onFilterTypeClick(position: Int, item: FundRankBox)

        /**
         * groupPosition is the outer row captured at bind time, and childPosition is the fund's
         * row in the nested list.
         */
        fun onFundItemClick(groupPosition: Int, childPosition: Int, item: FundRankItem)

        fun onLookMoreClick(position: Int, item: FundRankBox)
    }

    /**
     * Pass null to stop delivery. Inner adapters that are already bound keep their copied callback
     * until their group is rebound.
     */
    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?) {
        this.mCallBack = callBack
    }

    /**
     * Made an inner class so it can name OnItemBtnClickCallBack. The outer convert fills both
     * fields before setting the data.
     */
    private inner class FundRankingListFundRecyAdapter(data: MutableList<FundRankItem>) : BaseQuickAdapter<FundRankItem, BaseViewHolder>(R.layout.item_fund_ranking_fund_list_layout, data) {

        var callback: OnItemBtnClickCallBack? = null

        /**
         * Stays 0 until the outer convert assigns the group's position.
         */
        var groupPosition = 0

        override fun convert(helper: BaseViewHolder, item: FundRankItem) {
            // The row number shown is 1-based, so the first fund shows "1".
            helper.setText(R.id.mTvIndex, (helper.bindingAdapterPosition + 1).toString())
            helper.setText(R.id.mTvFundName, item.fundName)
            helper.setText(R.id.mTvFundNo, item.tickerSymbol)
            // A null net value or date is shown as "-".
            helper.setText(R.id.mTvFundWorth, item.newNav ?: "-")
            helper.setText(R.id.mTvFundDate, item.endDate ?: "-")
            // Shows the absolute perf to 2 decimals and leaves the sign to the colour. For
            // example, perf -1.234 shows "1.23" in green.
            helper.setText(R.id.mTvFundRate, NumberUtils.format(abs(item.perf), 2))
            // Zero counts as a gain and gets the same colour as positive values.
            helper.setTextColor(R.id.mTvFundRate, ColorUtils.getColor(if (item.perf >= 0) R.color.color_F34C40 else R.color.color_20AC75))
            // Bar width follows perfPercent; gains grow from the start side, losses from the end side
            val mCvFundIncrease: CardView = helper.getView(R.id.mCvFundIncrease)
            val layoutParams: FrameLayout.LayoutParams = mCvFundIncrease.layoutParams as FrameLayout.LayoutParams
            // perfPercent 100 maps to 32dp. For example, if 32dp is 96px, then perfPercent -50
            // gives a width of 48px.
            layoutParams.width = (SizeUtils.dp2px(32f) * abs(item.perfPercent) / 100.0).roundToInt()
            layoutParams.gravity = if (item.perf >= 0) Gravity.START else Gravity.END
            mCvFundIncrease.layoutParams = layoutParams
            // The bar colour follows the same sign rule as the rate text.
            mCvFundIncrease.setCardBackgroundColor(ColorUtils.getColor(if (item.perf >= 0) R.color.color_F34C40 else R.color.color_20AC75))

            // Reports the group position set at bind time and the child position read at tap time.
            helper.itemView.setOnClickListener {
                callback?.onFundItemClick(groupPosition, helper.bindingAdapterPosition, item)
            }
        }

    }
}
