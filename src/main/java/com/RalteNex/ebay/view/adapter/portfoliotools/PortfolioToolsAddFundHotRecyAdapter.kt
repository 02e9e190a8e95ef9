/*
 * Shows a pick list of hot-selling funds made of title, fund and "more" footer rows, each picked
 * by the item's itemType. Fund rows toggle selection on tap. The chosen securityIds are kept in
 * mSelectedList so that the selection survives rebinding. The number allowed is capped by
 * maxSelectedCount against a count the callback supplies. Tapping the fund name opens its detail
 * page. The footer forwards "look more" taps to the callback. Yield text is hidden behind a notice
 * unless UserManager reports both the middleman activation and the risk level flags.
 */
package com.RalteNex.ebay.view.adapter.portfoliotools

import android.content.Intent
import android.text.TextUtils
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.GetHotFundProductListBean
import com.RalteNex.ebay.model.bean.HotFundProductFotter
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class PortfolioToolsAddFundHotRecyAdapter(data: MutableList<out MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data as MutableList<MultiItemEntity>) {

    /**
     * Must be set before an unselected fund row is tapped, because that path calls
     * getAlreadySelectedFundItemCount through a non-null assertion.
     */
    private var mCallBack: OnItemBtnClickCallBack? = null
    /**
     * Defaults to Integer.MAX_VALUE, so there is no practical cap until a caller lowers it.
     */
    var maxSelectedCount = Integer.MAX_VALUE
    /**
     * Holds the securityIds of the selected funds and is public, so callers can preload or read
     * the selection. It outlives rebinding while the beans' flags alone would not be consulted.
     */
    var mSelectedList = mutableListOf<String>()

    init {
        addItemType(HOT_LIST_TITLE, R.layout.item_portfolio_tools_add_fund_hot_list_title_layout)
        addItemType(HOT_LIST_ITEM, R.layout.item_portfolio_tools_add_fund_hot_list_layout)
        addItemType(HOT_LIST_FOTTER, R.layout.item_portfolio_tools_add_fund_hot_list_fotter_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            HOT_LIST_TITLE -> {
                val bean = (item as GetHotFundProductListBean)
                helper.setText(R.id.mTvTitleName, bean.name)
            }

            HOT_LIST_ITEM -> {
                val bean = (item as FundProductResultItem)
                helper.setText(R.id.mTvFundName, bean.fundName)
                updateIncomeTrendTopU(helper.getView(R.id.mTvIncomePastYearRate), bean.perfByYear.toString())
                helper.setText(R.id.mTvWorthDate, "最新净值(${updateDate(bean.endDate)})")
                helper.setText(R.id.mTvWorth, NumberUtils.format(bean.newNav, 4))

                // Restores the flag from the list when a bean is rebound. The flag is only raised
                // here, never cleared.
                if (mSelectedList.contains(bean.securityId)) bean.custom_selected = true
                helper.itemView.setSelected(bean.custom_selected || mSelectedList.contains(bean.securityId))
                helper.itemView.setOnClickListener {
                    //点击 增加或减少
                    if(bean.custom_selected.not()&&mCallBack!!.getAlreadySelectedFundItemCount(helper.bindingAdapterPosition,bean)>=maxSelectedCount){
                        ToastUtils.showShort("最多选择${maxSelectedCount}支基金!")
                        return@setOnClickListener
                    }

                    bean.custom_selected = (bean.custom_selected.not())
                    if (bean.custom_selected) {
                        // securityId must be non-null here, or the assertion throws.
                        mSelectedList.add(bean.securityId!!)
                    } else {
                        mSelectedList.remove(bean.securityId)
                    }
                    helper.itemView.setSelected(bean.custom_selected)
                    // Rebinding runs convert again, so the row redraws from the updated flag and
                    // list.
                    notifyItemChanged(helper.bindingAdapterPosition)
                }
                // Giving the name view its own click listener makes it consume its taps, so
                // tapping the name opens the detail page instead of toggling selection.
                helper.getView<TextView>(R.id.mTvFundName).setOnClickListener {
                    val args = Intent(helper.itemView.context, TongLianFundDetailInfoActivity::class.java)
                    args.putExtra("securityId", bean.securityId)
                    args.putExtra("fundType", bean.fundType)
                    args.putExtra("fundName", bean.fundName)
                    ActivityUtils.startActivity(args)
                }
            }

            HOT_LIST_FOTTER -> {
                val bean = (item as HotFundProductFotter)
                helper.setText(R.id.mTvMoreProduct,"更多"+bean.name+"产品")
                helper.getView<TextView>(R.id.mTvMoreProduct).setOnClickListener {
                    mCallBack?.onLookMore(helper.bindingAdapterPosition,bean)
                }
            }
        }
    }

    /**
     * The authorization check comes first. If either UserManager flag is false, the text is "认证可见"
     * whatever the rate is. Otherwise empty text shows "+%". A number of zero or more shows as
     * "+x.xx%" in color_e44b57, and a negative one in color_52C41A. Text that fails to parse is
     * shown as is between "+" and "%".
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            if (!UserManager.instance.isHaveMiddlemanActivationStatus || !UserManager.instance.isHaveRiskLevel) {
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            if (TextUtils.isEmpty(rate)) {
                textview.text = "+" + rate + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            val parseDouble = rate.toDouble()
            if (parseDouble >= 0) {
                textview.text = "+" + NumberUtils.format(parseDouble, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview.text = NumberUtils.format(parseDouble, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "+" + rate + "%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    /**
     * Shortens a yyyy-MM-dd date to MM-dd for the net-value label. An empty or null date yields
     * "", which leaves the label as "最新净值()". If formatting throws, the input comes back
     * unchanged.
     */
    private fun updateDate(date:String?): String{
        return if (TextUtils.isEmpty(date)) "" else {
            try {
                TimeUtils.millis2String(TimeUtils.string2Millis(date, TimeUtils.getSafeDateFormat("yyyy-MM-dd")),TimeUtils.getSafeDateFormat("MM-dd"))
            } catch (e: Exception) {
                date+""
            }
        }
    }

    /**
     * Passing null disables the footer forwarding. It also leaves the selection path without the
     * count it asserts on.
     */
    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemBtnClickCallBack {
        fun onLookMore(position: Int, bean:HotFundProductFotter)
        fun getAlreadySelectedFundItemCount(position:Int,bean:FundProductResultItem):Int
    }
}

/**
 * 热销标题
 */
const val HOT_LIST_TITLE = 0

/**
 * 热销Item
 */
const val HOT_LIST_ITEM = 1

/**
 * 查看更多Fotter
 */
const val HOT_LIST_FOTTER = 2
