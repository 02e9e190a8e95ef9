/*
 * Shows a flat list that mixes section titles, product rows and "more" footers. The init block
 * maps each view type to its layout. convert casts each item by its getItemType value, so a type
 * that disagrees with the item's class throws ClassCastException. Product rows show the name, the
 * past-year return (hidden unless UserManager reports both activation status and a risk level),
 * the latest net value date trimmed to MM-dd, and the net value to four decimals. Product-name
 * taps, whole-row taps and footer taps go to separate methods of the single optional callback.
 */
package com.RalteNex.ebay.view.adapter.fundaccountbook

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.FundAccountBookProductFotter
import com.RalteNex.ebay.model.bean.FundAccountBookProductHeader
import com.RalteNex.ebay.model.bean.GetFundAccountBookYtgProductItem
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class FundBookAddAssetRecyAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    // Item types: 0 = title, 1 = product, 2 = footer
    init {
        // These keys must match the values the data beans return from getItemType.
        addItemType(0, R.layout.item_portfolio_tools_add_fund_hot_list_title_layout)
        addItemType(1, R.layout.item_fund_account_book_add_asset_product_list_layout)
        addItemType(2, R.layout.item_portfolio_tools_add_fund_hot_list_fotter_layout)
    }

    interface OnItemBtnClickCallBack{
        fun onItemClick(position:Int, bean:GetFundAccountBookYtgProductItem)
        fun onLookMore(position: Int,  bean: FundAccountBookProductFotter)
        fun onProductNameClick(position: Int,  bean: GetFundAccountBookYtgProductItem)

    }

    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Any item type other than 0, 1 or 2 is left unbound.
        when (item.getItemType()) {
            0 -> {
                val data = item as FundAccountBookProductHeader
                helper.setText(R.id.mTvTitle, data.name)
            }
            2 -> {
                val data = item as  FundAccountBookProductFotter
                // The footer text wraps the footer name, so a name "X" becomes "更多X产品".
                helper.setText(R.id.mTvMoreProduct, "更多" + data.name + "产品")
                helper.getView<TextView>(R.id.mTvMoreProduct).setOnClickListener {
                    mCallBack?.onLookMore(helper.bindingAdapterPosition, data)
                }
            }
            1 -> {
                var data = item as  GetFundAccountBookYtgProductItem
                helper.setText(R.id.mTvProductFullName, data.productName)
                // The name view has its own listener, so a tap on the name reaches
                // onProductNameClick instead of the row-level onItemClick.
                helper.getView<TextView>(R.id.mTvProductFullName).setOnClickListener {
                    mCallBack?.onProductNameClick(helper.bindingAdapterPosition, data)
                }
                val textView = helper.getView<View>(R.id.mTvIncomePastYearRate) as TextView
                updateIncomeTrendTopU(textView, data.perfByYear.toString())
                helper.setText(R.id.mTvWorthDate, "最新净值(" + updateDate(data.endDate) + ")")
                // The net value is formatted with four fraction digits.
                helper.setText(R.id.mTvWorth, NumberUtils.format(data.nav, 4))
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemClick(helper.bindingAdapterPosition, data)
                }
            }
        }
    }

    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            // If either status is missing, the rate is hidden behind the "认证可见" text, whatever its
            // value.
            if (!UserManager.getInstance().isHaveMiddlemanActivationStatus()
                || !UserManager.getInstance().isHaveRiskLevel()
            ) {
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                if (TextUtils.isEmpty(rate)) {
                    // An empty rate is shown as "+%" in the red colour.
                    textview.text = "+" + rate + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    val d = rate.toDouble()
                    if (d >= 0) {
                        // Zero counts as non-negative. For example, 3.456 becomes "+3.46%" in red,
                        // and -1.234 becomes "-1.23%" in green.
                        textview.text = "+" + NumberUtils.format(d, 2) + "%"
                        textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                    } else {
                        textview.text = NumberUtils.format(d, 2) + "%"
                        textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                    }
                }
            }
        } catch (e: Exception) {
            // The fallback shows the raw string, so "abc" becomes "+abc%".
            textview.text = "+" + rate + "%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    /**
     * Converts a yyyy-MM-dd string to its MM-dd month and day. Null or empty input returns "", and
     * if conversion throws, the input string is returned unchanged.
     */
    private fun updateDate(date: String?): String {
        if (TextUtils.isEmpty(date)) {
            return ""
        }
        return try {
            TimeUtils.millis2String(
                TimeUtils.string2Millis(
                    date,
                    TimeUtils.getSafeDateFormat("yyyy-MM-dd")
                ), TimeUtils.getSafeDateFormat("MM-dd")
            )
        } catch (e: Exception) {
            date + ""
        }
    }

    /**
     * Passing null clears the callback, and taps are then ignored.
     */
    public fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?){
        mCallBack = callback
    }

}
