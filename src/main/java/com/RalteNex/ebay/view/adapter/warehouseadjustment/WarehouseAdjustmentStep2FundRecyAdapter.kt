/*
 * Binds fund allocation rows for a rebalancing step in a RecyclerView list, showing each fund's
 * name, ticker, net value and its before and after figures. The rateOrAmount field chooses which
 * figure goes in the main slot and which in the secondary slot. It also chooses which figure
 * decides the greyed, struck-through style. Rows flagged as newly added get their own highlighted
 * style and a visible delete icon. Clicks on that icon and on the after-adjustment area go to the
 * OnItemBtnClickCallBack set through setOnItemBtnClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.warehouseadjustment

import android.graphics.Color
import android.graphics.Paint
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FundAllocationToFund
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.DecimalFormat

class WarehouseAdjustmentStep2FundRecyAdapter(data: MutableList<FundAllocationToFund>) : BaseQuickAdapter<FundAllocationToFund, BaseViewHolder>(R.layout.item_warehouse_adjustment_step2_fund_list_layout,data){
    /*
       *******变量*************************************************************************************
    */
    //   权重或者持有份额   0权重  1持有份额
    var rateOrAmount = 0
    /**
     * Null until setOnItemBtnClickCallBack is called; both click handlers use a safe call, so
     * clicks before then do nothing but are not an error.
     */
    private var mCallBack: OnItemBtnClickCallBack? = null
    /**
     * Prints at most two decimals with no grouping and drops trailing zeros: 1234.567 becomes
     * "1234.57" and 50.0 becomes "50".
     */
    private val numberFormat = DecimalFormat("###0.##")


    /**
     * Runs on every bind of a recycled row view, so each styling branch sets background, bold,
     * colours and strike-through itself; otherwise a row would keep the look of the item it last
     * showed. rateOrAmount is read here, so a change only shows on rows bound afterwards.
     */
    override fun convert(helper: BaseViewHolder, item: FundAllocationToFund) {
        //新增删除图标
        val mIvDelFlag = helper.getView<ImageView>(R.id.mIvDelFlag)
        // INVISIBLE still reserves the icon's space, so the row layout does not shift between new
        // and existing funds.
        mIvDelFlag.visibility = if(item.custom_isNewAdd) View.VISIBLE else View.INVISIBLE
        mIvDelFlag.setOnClickListener {
            // The position is read when the click happens, not at bind time, so it follows later
            // moves of the row; the item is the one captured at bind.
            mCallBack?.onDeleteBtnClick(helper.bindingAdapterPosition,item)
        }

        //基金名称、基金代码
        val mTvFundName = helper.getView<TextView>(R.id.mTvFundName)
        val mTvFundNo = helper.getView<TextView>(R.id.mTvFundNo)
        //基金净值
        val mTvNetWorth = helper.getView<TextView>(R.id.mTvNetWorth)
        //净值时间
        val mTvAsOfDate = helper.getView<TextView>(R.id.mTvAsOfDate)
        //调仓前_主
        val mTvBeforeAdjustmentMain = helper.getView<TextView>(R.id.mTvBeforeAdjustmentMain)
        //调仓前_副
        val mTvBeforeAdjustmentSecond = helper.getView<TextView>(R.id.mTvBeforeAdjustmentSecond)
        //调仓后_主
        val mTvAfterAdjustmentMain = helper.getView<TextView>(R.id.mTvAfterAdjustmentMain)
        //调仓后_副
        val mTvAfterAdjustmentSecond = helper.getView<TextView>(R.id.mTvAfterAdjustmentSecond)

        //基金名称、基金代码
        mTvFundName.text = item.fundName
        mTvFundNo.text = item.tickerSymbol
        //基金净值
        mTvNetWorth.text = item.endNav
        //净值时间
        mTvAsOfDate.text = item.endDate


        // Mode 0 puts weight (as a percent) in the main slot and share amount in the secondary
        // slot, and mode 1 swaps them. For weight 0.25 and amount 1000, mode 0 shows "25%" over
        // "1000". Any other value matches no branch, so these views keep the text and colours from
        // their previous binding.
        when(rateOrAmount){
            0->{
                mTvBeforeAdjustmentMain.text = numberFormat.format(item.originalFundWeight * 100) + "%"
                mTvBeforeAdjustmentSecond.text = numberFormat.format(item.originalFundAmount)
                mTvAfterAdjustmentMain.text = numberFormat.format(item.fundWeight * 100) + "%"
                mTvAfterAdjustmentSecond.text = numberFormat.format(item.fundAmount)

                //判断是否是新增：是->渐变背景; 否->透明
                if (item.custom_isNewAdd) {
                    helper.itemView.setBackgroundResource(R.drawable.gradient_fbf6eb_to_ffffff_bg_style)
                    mTvFundName.paintFlags = mTvFundName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    mTvFundNo.paintFlags = mTvFundNo.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    mTvFundName.paint.isFakeBoldText = true
                    mTvFundName.setTextColor(ColorUtils.string2Int("#B47E0F"))
                    mTvNetWorth.setTextColor(ColorUtils.string2Int("#B47E0F"))
                    mTvBeforeAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvAfterAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                } else {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT)
                    mTvFundName.paint.isFakeBoldText = false
                    mTvFundName.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvNetWorth.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvBeforeAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvAfterAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.app_main_color))

                    //判断权重是否为0，为0则title和权重后数字用：909DB0
                    if (item.fundWeight > 0) {
                        mTvFundName.paintFlags = mTvFundName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        mTvFundNo.paintFlags = mTvFundName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        mTvFundName.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        mTvNetWorth.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        mTvBeforeAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        mTvAfterAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    } else {
                        // OR-ing the flag turns strike-through on without touching the other paint
                        // flags, while AND with the inverted flag above turns only that bit off.
                        mTvFundName.paintFlags = mTvFundName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        mTvFundNo.paintFlags = mTvFundName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        mTvFundName.setTextColor(ColorUtils.string2Int("#909DB0"))
                        mTvNetWorth.setTextColor(ColorUtils.string2Int("#909DB0"))
                        mTvBeforeAdjustmentMain.setTextColor(ColorUtils.string2Int("#909DB0"))
                        mTvAfterAdjustmentMain.setTextColor(ColorUtils.string2Int("#909DB0"))
                    }
                }
            }

            1->{
                mTvBeforeAdjustmentMain.text = numberFormat.format(item.originalFundAmount)
                mTvBeforeAdjustmentSecond.text = numberFormat.format(item.originalFundWeight * 100) + "%"
                mTvAfterAdjustmentMain.text = numberFormat.format(item.fundAmount)
                mTvAfterAdjustmentSecond.text = numberFormat.format(item.fundWeight * 100) + "%"

                //判断是否是新增：是->渐变背景; 否->透明
                if (item.custom_isNewAdd) {
                    helper.itemView.setBackgroundResource(R.drawable.gradient_fbf6eb_to_ffffff_bg_style)
                    mTvFundName.paintFlags = mTvFundName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    mTvFundNo.paintFlags = mTvFundNo.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    mTvFundName.paint.isFakeBoldText = true
                    mTvFundName.setTextColor(ColorUtils.string2Int("#B47E0F"))
                    mTvNetWorth.setTextColor(ColorUtils.string2Int("#B47E0F"))
                    mTvBeforeAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvAfterAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                } else {
                    helper.itemView.setBackgroundColor(Color.TRANSPARENT)
                    mTvFundName.paint.isFakeBoldText = false
                    mTvFundName.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvNetWorth.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvBeforeAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                    mTvAfterAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.app_main_color))

                    //判断持有份额数是否为0，为0则title和权重后数字用：909DB0
                    if (item.fundAmount > 0) {
                        mTvFundName.paintFlags = mTvFundName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        mTvFundNo.paintFlags = mTvFundName.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                        mTvFundName.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        mTvNetWorth.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        mTvBeforeAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.color_333333))
                        mTvAfterAdjustmentMain.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    } else {
                        mTvFundName.paintFlags = mTvFundName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        mTvFundNo.paintFlags = mTvFundName.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        mTvFundName.setTextColor(ColorUtils.string2Int("#909DB0"))
                        mTvNetWorth.setTextColor(ColorUtils.string2Int("#909DB0"))
                        mTvBeforeAdjustmentMain.setTextColor(ColorUtils.string2Int("#909DB0"))
                        mTvAfterAdjustmentMain.setTextColor(ColorUtils.string2Int("#909DB0"))
                    }
                }
            }

        }
        //调仓后点击按钮
        helper.getView<LinearLayout>(R.id.mLlAfterAdjustmentContainer).setOnClickListener {
            // Sends the tap on the after-adjustment column to the callback, using the position at
            // click time like the delete icon does.
            mCallBack?.onAdjustmentBtnClick(helper.bindingAdapterPosition,item)
        }
    }

    /**
     * Every row's listener reads mCallBack when clicked, so replacing it here affects all rows at
     * once, including rows already bound; passing null turns both clicks off.
     */
    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?) {
        mCallBack = callBack
    }

    /**
     * The adapter always passes the bound item, even though the parameter is declared nullable.
     */
    interface OnItemBtnClickCallBack {
        // 点击删除按钮
        fun onDeleteBtnClick(position: Int, item: FundAllocationToFund?)

        // 点击调仓按钮
        fun onAdjustmentBtnClick(position: Int, item: FundAllocationToFund?)
    }
}
