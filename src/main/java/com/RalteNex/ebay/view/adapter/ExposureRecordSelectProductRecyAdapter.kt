/*
 * Shows two kinds of product in one RecyclerView. Each row's layout is picked from the entry's
 * itemType, and the entry is cast to the matching bean before its views are filled. Annualized
 * income and maximum drawdown are shown only when UserManager reports both the activation status
 * and a risk level; otherwise the text "认证可见" is shown instead. Row clicks go to one
 * OnItemClickCallBack, which the host registers through setOnOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.RalteNex.ebay.model.bean.ListFundProductListBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

class ExposureRecordSelectProductRecyAdapter(data: List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    private var mCallBack: OnItemClickCallBack? = null

    /**
     * Type 0 uses the fund-product layout and type 1 uses the other-product layout. These numbers
     * must match the itemType each bean reports and the branches in convert.
     */
    init {
        addItemType(0, R.layout.item_add_client_select_sm_list_layout)
        addItemType(1, R.layout.item_add_client_select_other_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            0 -> {
                // The cast assumes every type-0 entry is a ListFundProductListBean; any other
                // class that reports itemType 0 throws ClassCastException here.
                val bean = item as ListFundProductListBean
                helper.setText(R.id.mTvInstitutionsName, bean.address)
                helper.setText(R.id.mTvName, bean.name ?: bean.productFullname)
                //年化收益率
                updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvAnnualizedIncome),bean.annualizedIncome.toString())
                //最大回撤
                if(!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
                    // Both UserManager checks must pass. Each branch writes this view, so a
                    // recycled row never keeps the previous item's value.
                    helper.setText(R.id.mTvMaxDrawdown,"认证可见")
                }else{
                    helper.setText(R.id.mTvMaxDrawdown, NumberUtils.format(bean.maximumPullback, 2) +"%")
                }
                //份额：申/管/业
                helper.setText(R.id.mTvShareRatio,"${bean.applyFee}"+"/"+"${bean.managementFee}"+"/"+"${bean.performanceReward}")
                //预估佣金
                helper.setText(R.id.mTvEstimatedCommission, NumberUtils.format(bean.commission, 2) +"元")
                //风险等级
                helper.setText(R.id.mTvRiskLevel, bean.riskLevel)
                // In this adapter library setGone takes a visibility flag, so the two risk-level
                // icons are hidden and the two share-ratio icons are shown.
                helper.setGone(R.id.mIvRiskLevelIcon,false)
                helper.setGone(R.id.mIvRiskLevelRightIcon,false)
                helper.setGone(R.id.mIvShareRatioIcon,true)
                helper.setGone(R.id.mIvShareRatioRightIcon,true)
                // The listener is replaced on each bind, so a recycled view reports the bean bound
                // to it now. Clicks do nothing while no callback is set.
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemSmProductClick(bean)
                }
            }
            1 -> {
                // The same cast rule applies here: type-1 entries must be GetAllOtherProductBean.
                val bean = item as GetAllOtherProductBean
                //其他type
                helper.setText(R.id.mTvOtherType,bean.typeName)
                //其他名称
                helper.setText(R.id.mTvOtherTitle,bean.title)
                //范围
                helper.setText(R.id.mTvFw,"${bean.radio}")
                //申购佣金
                helper.setText(R.id.mTvPjyj,"${bean.fee}")
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemOtherProductClick(bean)
                }
            }
        }
    }

    /**
    年化业绩趋势颜色处理
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            if(!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            if (TextUtils.isEmpty(rate)){
                textview.text = "+$rate%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            // A string that is not a number throws here, and the catch shows the raw string with a
            // "+" prefix in red. Values of zero or more get a "+" and red, and negative values
            // turn green, so "-3.2" becomes "-3.20%".
            val incomeRate = rate.toDouble()
            if (incomeRate >= 0) {//红色
                textview.text = "+" + NumberUtils.format(incomeRate, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {//绿色
                textview.text = NumberUtils.format(incomeRate, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "+$rate%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    fun setOnOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        mCallBack = callBack
    }

    interface OnItemClickCallBack{
        fun onItemSmProductClick(item: ListFundProductListBean)
        fun onItemOtherProductClick(item: GetAllOtherProductBean)
    }
}
