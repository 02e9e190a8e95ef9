/*
 * Shows a client list row by row, binding each PositionCustomerListItem to the client item layout
 * with avatar, name, job line, yields, holdings and earnings. The base quick adapter calls convert
 * for every row it binds. Numbers are formatted to two decimals and colored by their sign. Taps on
 * the row body or on the quiet icon go to the single OnItemClickCallBack set through
 * setOnItemClickCallBack, with the row's current adapter position and its item.
 */
package com.RalteNex.ebay.view.adapter.mine.client

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyClientRecyAdapter(data: MutableList<PositionCustomerListItem>) : BaseQuickAdapter<PositionCustomerListItem, BaseViewHolder>(R.layout.item_my_client_list_layout, data) {

    /**
     * Null until setOnItemClickCallBack is called; while null, both click listeners do nothing.
     */
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: PositionCustomerListItem) {
        Glide.with(helper.getView<View>(R.id.mIvClientHead))
            .load(ImageLoadUtil.handleFileUrl(item.headPortraitUrl))
            .error(R.drawable.icon_default_head_img)
            .into(helper.getView<View>(R.id.mIvClientHead) as ImageView)
        helper.setText(R.id.mTvClientName, item.customerName)
        // The job line is industry and annual income joined by " | ", and the separator goes in
        // only when both are non-empty. For example, industry "IT" and income "50万" give "IT |
        // 50万", and income alone gives "50万".
        var strJob: StringBuilder = StringBuilder()
        val industry = item.ytgCustomerInfo?.clientInformationBroker?.industry
        if (TextUtils.isEmpty(industry).not()) {
            strJob.append(industry)
        }
        val annualIncome = item.ytgCustomerInfo?.clientInformationBroker?.annualIncome
        if (TextUtils.isEmpty(annualIncome).not()) {
            if (TextUtils.isEmpty(strJob).not()) {
                strJob.append(" | ")
            }
            strJob.append(item.ytgCustomerInfo?.clientInformationBroker?.annualIncome)
        }
        helper.setText(R.id.mTvJob, strJob)
        // With neither part present the builder stays empty and the view is made not visible
        // rather than left with blank text.
        helper.setVisible(R.id.mTvJob, TextUtils.isEmpty(strJob).not())

        // The yield goes in as text, so a value that does not parse as a double falls into the
        // catch and shows "-".
        updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvProfit), item.accumulativeYield.toString())

        helper.setText(R.id.mTvTotalPrivateHold, NumberUtils.format(item.sumPosition, 2))
        helper.setTextColor(R.id.mTvTotalPrivateHold, ColorUtils.getColor(R.color.color_333333))
        helper.setText(R.id.mTvTodayIncome, NumberUtils.format(item.positionEarnings, 2))
        // The sign picks the color: above zero uses color_F34C40, below zero uses color_3BB686,
        // and exactly zero uses color_333333. Total earnings below follow the same rule.
        helper.setTextColor(R.id.mTvTodayIncome, ColorUtils.getColor(when {item.positionEarnings > 0 -> R.color.color_F34C40
            item.positionEarnings < 0 -> R.color.color_3BB686
            else -> R.color.color_333333
        }))
        helper.setText(R.id.mTvTotalIncome, NumberUtils.format(item.accumulativeEarnings, 2))
        helper.setTextColor(R.id.mTvTotalIncome, ColorUtils.getColor(when {item.accumulativeEarnings > 0 -> R.color.color_F34C40
            item.accumulativeEarnings < 0 -> R.color.color_3BB686
            else -> R.color.color_333333
        }))
        updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvEarningRate), item.positionYield.toString())

        // Listeners are set again on every bind because recycled holders carry old listeners.
        // bindingAdapterPosition is read at tap time, so it reflects the row's position then, not
        // at bind time.
        helper.getView<LinearLayout>(R.id.mLlCustomerContainer).setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
        }

        helper.getView<ImageView>(R.id.mIvCustomerQuiet).setOnClickListener {
            mCallBack?.onDeleteClick(helper.bindingAdapterPosition,item)
        }
    }

    /**
     * Renders a percentage: empty text shows "-" in color_333333. Zero or above gets a "+" and
     * color_e44b57, so 3.5 shows "+3.50%" and 0 shows "+0.00%". Negatives keep their own minus and
     * use color_52C41A, so -1.2 shows "-1.20%". A parse failure shows "-".
     */
    private fun updateIncomeTrendTopU(textview:TextView,rate:String){
        try {
            if(TextUtils.isEmpty(rate)){
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                return
            }
            val parseDouble = rate.toDouble()
            if (parseDouble >= 0) {
                textview.text = "+" + NumberUtils.format(parseDouble, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            }
            else {
                textview.text = NumberUtils.format(parseDouble, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    /**
     * Passing null turns the row and quiet-icon taps back into no-ops.
     */
    fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        mCallBack = callback
    }

    /**
     * Both methods receive the holder's adapter position at the time of the tap and the bound
     * item.
     */
    interface OnItemClickCallBack{
        fun onItemClick(position: Int, item: PositionCustomerListItem)
        fun onDeleteClick(position: Int, item: PositionCustomerListItem)
    }
}
