/*
 * Renders the products a fund manager runs as cards. Each card shows a cover image, the style,
 * short name, risk grade and strategy tags, the annualized return, the maximum drawdown and one
 * more figure that depends on the fund kind. Numbers appear only when UserManager reports both the
 * activation status and a risk level; otherwise "认证可见" replaces the value, while titles and icons
 * still change with the fund kind. Clicks go to the callback set through setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
基金经理管理的产品
 */
class FundManagerProductRecyAdapter(data: MutableList<NewProductItemBean>?) : BaseQuickAdapter<NewProductItemBean, BaseViewHolder>(R.layout.fund_manager_product_page_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: NewProductItemBean) {
        //封面图片
        if(UserManager.getInstance().isHaveMiddlemanActivationStatus() && UserManager.getInstance().isHaveRiskLevel()){
            // The thumbnail URL goes through ImageLoadUtil.handleFileUrl, and a failed load shows
            // the color_f5f5f5 color instead.
            Glide.with(helper.getView<View>(R.id.mIvTrendImg))
                .load(ImageLoadUtil.handleFileUrl(item.thumbnail))
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.mIvTrendImg))
        }else{
            Glide.with(helper.getView<View>(R.id.mIvTrendImg))
                .load(ImageLoadUtil.handleFileUrl(item.thumbnail))
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.mIvTrendImg))
        }
        //公司/券商
        helper.setText(R.id.mTvInstitutionsName,item.pfStyle)
        //基金名称
        helper.setText(R.id.mTvName,item.secShortName)
        //风险等级
        helper.setText(R.id.mTvRiskLevel,item.riskGeade)
        // The tag is shown only when riskGeade is not empty, since setGone here takes a visibility
        // flag.
        helper.setGone(R.id.mTvRiskLevel,!TextUtils.isEmpty(item.riskGeade))
        //投资策略
        helper.setText(R.id.mTvStrategy,item.investStrategy)
        helper.setGone(R.id.mTvStrategy,!TextUtils.isEmpty(item.investStrategy))
        //年化收益率
        if(item.annualTotalReturn == null){
            // A null annualTotalReturn shows the fixed text "未满一年" in color_333333 and skips the
            // certification check inside updateIncomeTrendTopU.
            helper.setText(R.id.mTvAnnualizedIncome,"未满一年")
            helper.setTextColor(R.id.mTvAnnualizedIncome,ColorUtils.getColor(R.color.color_333333))
        }else{
            updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvAnnualizedIncome),item.annualTotalReturn.toString())
        }
        //最大回撤
        if(!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
            // The drawdown is formatted to two decimals with a percent sign, so 8.3 shows "8.30%".
            // Both branches write the view, so recycled cards do not keep old text.
            helper.setText(R.id.mTvMaxDrawdown,"认证可见")
        }else
            helper.setText(R.id.mTvMaxDrawdown, NumberUtils.format(item.maxDrawDown, 2) +"%")
        //公募：最新净值；私募：成立以来收益率
        if(item.pfStyle!=null && item.pfStyle!!.contains("公募")){
            // A pfStyle that contains "公募" picks the net-worth display, and a null or any other
            // style falls through to the since-founded return. The title and icon are set outside
            // the certification check, so they always match the branch taken.
            if(!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
                helper.setText(R.id.mTvShareRatio,"认证可见")
            }else{
                helper.setText(R.id.mTvShareRatio,item.unitNetWorth)
            }
            helper.setImageResource(R.id.mIvShareRatioIcon,R.drawable.icon_product_sm_zxjz)
            helper.setText(R.id.mTvShareRatioTitle,"最新净值")
        }else{
            //成立以来
            if(!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
                helper.setText(R.id.mTvShareRatio,"认证可见")
            }else{
                // perfSinceFound is formatted to two decimals, so 12.5 becomes "12.50%".
                helper.setText(R.id.mTvShareRatio,"${NumberUtils.format(item.perfSinceFound, 2)}%")
            }
            helper.setImageResource(R.id.mIvShareRatioIcon,R.drawable.icon_product_sm_clyl)
            helper.setText(R.id.mTvShareRatioTitle,"成立以来")
        }
        helper.setGone(R.id.mIvRiskLevelIcon,false)
        helper.setGone(R.id.mIvRiskLevelRightIcon,false)
        helper.setGone(R.id.mIvShareRatioIcon,true)
        helper.setGone(R.id.mIvShareRatioRightIcon,true)
        // bindingAdapterPosition is read when the click happens and can be
        // RecyclerView.NO_POSITION if the card is being removed.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
        }
    }

    private var mCallBack: OnItemClickCallBack? = null

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int,item: NewProductItemBean)
    }

    /**
    年化业绩趋势颜色处理
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            // Without both UserManager flags, the value is replaced by the placeholder in red.
            if(!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            if (TextUtils.isEmpty(rate)){
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                return
            }
            // A string that is not a number throws here, and the catch shows "-" in color_333333,
            // the same as an empty rate. Values of zero or more get a "+" and red, and negative
            // values turn green, so "-1.234" shows "-1.23%".
            val incomeRate = rate.toDouble()
            if (incomeRate >= 0) {//红色
                textview.text = "+" + NumberUtils.format(incomeRate, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {//绿色
                textview.text = NumberUtils.format(incomeRate, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }
}
