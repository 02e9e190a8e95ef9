/*
 * Binds one held-fund row per PositionFunBean: product text fields, an annual return shown to two
 * decimals with a colour picked by its sign, and a customer count. The arrow icon and the nested
 * customer list both follow the bean's custom_expand flag. Each bind builds a nested vertical list
 * over the bean's customerProductAccountBookList and passes this adapter's callback to it. Taps
 * leave through the OnItemClickCallBack given to setOnItemClickCallBack, and nothing here changes
 * custom_expand, so the host must flip the flag and rebind the row.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.PositionFunBean
import com.RalteNex.ebay.model.bean.PositionFunItem
import com.RalteNex.ebay.view.weight.FullyLinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class HoldingFundRecyAdapter(
    data: MutableList<PositionFunBean>
) : BaseQuickAdapter<PositionFunBean, BaseViewHolder>(R.layout.item_holding_fund_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: PositionFunBean) {
        //一级分类
        helper.setText(R.id.mTvPrimaryProducts, item.productTypeName)
        //产品ms
        helper.setText(R.id.mTvProductsName, item.productName)
        //策略
        helper.setText(R.id.mTvTradingStrategy, item.productStrategy)
        //产品公告
        helper.setText(R.id.mTvProductsNotice, item.productRecordCd)
        //收益率
        helper.setText(R.id.mTvEarningsRate, NumberUtils.format(item.annualReturn, 2) + "%")
        //收益率颜色：非负为红，负为绿
        helper.setTextColor(
            R.id.mTvEarningsRate,
            ColorUtils.getColor(
                if (item.annualReturn >= 0.0) {
                    // Zero counts as non-negative, so a return of exactly 0 takes this first
                    // colour.
                    R.color.color_F34C40
                } else {
                    R.color.color_20AC75
                }
            )
        )
        //最大回撤率
        helper.setText(R.id.mTvMaximumWithdrawalRate, NumberUtils.format(item.maxDrawDown, 2) + "%")
        //总估值
        helper.setText(R.id.mTvTotalValue, item.sumPosition.toString())
        //累计收益
        helper.setText(R.id.mTvTotalProfit, item.accumulativeEarnings.toString())
        //基金公司
        helper.setText(R.id.mTvFundCompany, item.fundCompanyName)
        //购买客户数
        helper.getView<TextView>(R.id.mTvBuyingCustomers).apply {
            text = item.customerCount.toString()

            // An expanded row shows the close arrow and a collapsed row shows the expand arrow,
            // matching the nested list's visibility set below.
            val drawableRight = context.getDrawable(
                if (item.custom_expand) {
                    R.drawable.icon_product_item_close_arrow
                } else {
                    R.drawable.icon_product_item_expand_arrow
                }
            )
             // Intrinsic bounds size the icon from the drawable itself and place it at the right
             // end of the count text.
             setCompoundDrawablesWithIntrinsicBounds(
                 null, null,  drawableRight, null
             )
        }

        helper.getView<RecyclerView>(R.id.mRlvCustomerList).apply {
            layoutManager = FullyLinearLayoutManager(helper.itemView.context, LinearLayoutManager.VERTICAL, false)

            itemAnimator = DefaultItemAnimator()

            // A new nested adapter is built on every bind, so the nested list always shows the
            // bean's current customer list.
            adapter = HoldingFundCustomerRecyAdapter(item.customerProductAccountBookList)
                .apply {
                    // This copies the callback that is current at bind time, so a callback set
                    // later reaches a nested list only after its row is bound again.
                    callback = mCallBack
                }

            // GONE removes the nested list from layout, so a collapsed row takes no space for it.
            visibility = if (item.custom_expand) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }

        helper.getView<LinearLayout>(R.id.mLlContentContainer).setOnClickListener {
            // The position is read when the tap happens, not when the row was bound, so it stays
            // right after rows move; while a row is being removed it can be
            // RecyclerView.NO_POSITION.
            mCallBack?.onProductClick(helper.bindingAdapterPosition, item)
        }

        // The content container handles its own taps, so this row-wide listener only gets taps
        // that land outside it.
        helper.itemView.setOnClickListener {
            mCallBack?.onExpandBuyer(helper.bindingAdapterPosition, item)
        }
    }

    /**
     * While this is null, every tap on a row or a nested row is ignored.
     */
    private var mCallBack: OnItemClickCallBack? = null

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    /**
     * onCustomerItemClick is not called in this class; it goes to the nested adapter together with
     * the callback.
     */
    interface OnItemClickCallBack {

        fun onExpandBuyer(position: Int, item: PositionFunBean)

        fun onProductClick(position: Int, item:PositionFunBean)

        fun onCustomerItemClick(position: Int, item: PositionFunItem)

    }

}
