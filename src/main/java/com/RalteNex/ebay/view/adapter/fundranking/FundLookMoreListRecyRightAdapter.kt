/*
 * Binds the right fund column, where each row has one of three view types chosen by the bean's
 * itemType: a net-value row, a rate row with a colored bar, or a fund info row. The type picks its
 * layout from the registrations in init, and convert fills that layout. Every row passes its
 * attached FundRankItem to an optional callback when clicked.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import android.view.Gravity
import android.widget.FrameLayout

import androidx.cardview.widget.CardView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundRankItem
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 基金排行榜 - 基金列表右侧Adapter
 */
class FundLookMoreListRecyRightAdapter(data: MutableList<FundLookMoreListRightBean>) :
    BaseMultiItemQuickAdapter<FundLookMoreListRightBean, BaseViewHolder>(data){

    /**
     * These values must match the custom_itemType set on each FundLookMoreListRightBean, because
     * that value selects the layout.
     */
    companion object{
        const val ITEM_TYPE_WORTH = 0                   // 净值数据
        const val ITEM_TYPE_RATE = 1                    // 涨跌幅
        const val ITEM_TYPE_FUND = 2                    // 基金简介
    }

    private var mCallBack: OnItemClickCallBack? = null

    init {
        addItemType(ITEM_TYPE_WORTH, R.layout.item_fund_look_more_list_right_worth_layout)
        addItemType(ITEM_TYPE_RATE, R.layout.item_fund_look_more_list_right_rate_layout)
        // The fund info type reuses the left column's layout.
        addItemType(ITEM_TYPE_FUND, R.layout.item_fund_look_more_list_left_fundinfo_layout)
    }

    override fun convert(helper: BaseViewHolder, item: FundLookMoreListRightBean) {

        when(item.itemType){
            ITEM_TYPE_WORTH -> {
                // 单位净值item
                helper.setText(R.id.mTvFundWorth, item.fundWorth)           // 设置基金单位净值
                helper.setText(R.id.mTvFundWorthDate, item.fundWorthDate)   // 设置基金净值日期
            }
            ITEM_TYPE_RATE -> {
                // 涨跌幅item，包括涨跌幅文字和涨跌幅图形展示
                helper.setText(R.id.mTvFundRate, NumberUtils.format(item.fundRate, 2))   // 设置基金涨跌幅
                // Rates of zero or more get one color and negative rates get the other; the bar
                // below uses the same rule.
                helper.setTextColor(R.id.mTvFundRate, ColorUtils.getColor(if(item.fundRate >= 0) R.color.color_F34C40 else R.color.color_20AC75))

                // 设置涨跌宽度
                val mCvFundIncrease = helper.getView<CardView>(R.id.mCvFundIncrease)
                // The bar width scales the absolute percent against 32dp: a fundRatePercent of 50
                // or -50 gives half of dp2px(32), rounded to whole pixels.
                val incParamsCard = mCvFundIncrease.layoutParams
                // This cast needs the card's parent to be a FrameLayout; any other parent throws
                // ClassCastException here.
                val incParams: FrameLayout.LayoutParams = incParamsCard as FrameLayout.LayoutParams

                // 设置涨跌框宽度
                incParams.width = (SizeUtils.dp2px(32f) * abs(item.fundRatePercent) / 100).roundToInt()

                // 根据涨跌幅来设置item位置
                incParams.gravity = if(item.fundRate >= 0) Gravity.START else Gravity.END

                // 重新设置
                mCvFundIncrease.layoutParams = incParams
                // 设置背景颜色
                mCvFundIncrease.setCardBackgroundColor(ColorUtils.getColor(if(item.fundRate >= 0) R.color.color_F34C40 else R.color.color_20AC75))
            }
            ITEM_TYPE_FUND -> {
                // 设置基金简介item的宽度
                val layoutParams = helper.itemView.layoutParams
                layoutParams.width = SizeUtils.dp2px(150f)
                helper.itemView.layoutParams = layoutParams
            }
        }

        // 设置基金信息点击事件
        helper.itemView.setOnClickListener {
            // fundRankItem may be null on the bean, so the callback parameter is nullable.
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item.fundRankItem)
        }

    }

    interface OnItemClickCallBack{
        fun onItemClick(position:Int, item: FundRankItem?)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack = callBack
    }
}
