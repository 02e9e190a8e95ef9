/*
 * Binds product cards for the same-strategy list: name, strategy, raising status, thumbnail,
 * annualized return, max drawdown and return since founding. The three figures appear only when
 * UserManager reports both middleman activation and a risk level; otherwise each reads 认证可见.
 * Returns are colored by sign in updateIncomeTrendTopU. The card and its weekly button report
 * clicks to one optional callback, with the position read at click time.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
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
 * 描述：产品详情-同策略
 */
class ProductDetailSameStrategyRecyAdapter(data: MutableList<NewProductItemBean>) : BaseQuickAdapter<NewProductItemBean, BaseViewHolder>(R.layout.item_private_placement_product_list_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: NewProductItemBean) {
        helper.setBackgroundRes(R.id.mLlBasicInfoContainer,R.drawable.shape_corner_8_f7f8fa_bg_style)

        helper.setText(R.id.mTvProductName,item.secShortName)

        helper.setText(R.id.mTvPrivateContent,item.investStrategy)
        // The strategy and status labels are hidden when their text is null or empty.
        helper.setGone(R.id.mTvPrivateContent,!TextUtils.isEmpty(item.investStrategy))
        helper.setText(R.id.mTvRaisingStatus,item.zstatus)
        helper.setGone(R.id.mTvRaisingStatus,!TextUtils.isEmpty(item.zstatus))

        // If the thumbnail fails to load, Glide shows the plain color_f5f5f5 resource as the error
        // image.
        Glide.with(helper.getView<ImageView>(R.id.mIvProductImage))
            .load(ImageLoadUtil.handleFileUrl(item.thumbnail))
            .error(R.color.color_f5f5f5)
            .into(helper.getView<ImageView>(R.id.mIvProductImage))

        // A null annualTotalReturn shows 未满一年 in color_333333 and skips the verification check, so
        // this text appears even for users without both flags.
        if (item.annualTotalReturn == null){
            helper.setText(R.id.mTvAnnualizedIncome,"未满一年")
            helper.setTextColor(R.id.mTvAnnualizedIncome, ColorUtils.getColor(R.color.color_333333))
        }else{
            updateIncomeTrendTopU(helper.getView(R.id.mTvAnnualizedIncome),item.annualTotalReturn.toString())
        }

        if (UserManager.getInstance().isHaveMiddlemanActivationStatus&&UserManager.getInstance().isHaveRiskLevel){
            // maxDrawDown is formatted to two decimals with a percent sign, so 12.344 becomes
            // 12.34%.
            helper.setText(R.id.mTvPs,NumberUtils.format(item.maxDrawDown,2)+"%")
        }else{
            helper.setText(R.id.mTvPs,"认证可见")
        }



        if (UserManager.getInstance().isHaveMiddlemanActivationStatus&&UserManager.getInstance().isHaveRiskLevel){
            helper.setText(R.id.mTvShareProportion,NumberUtils.format(item.perfSinceFound,2)+"%")
        }else{
            helper.setText(R.id.mTvShareProportion,"认证可见")
        }


        helper.getView<TextView>(R.id.mTvWeekly).setOnClickListener {
            mCallBack?.onWeeklyClick(helper.adapterPosition,item)
        }

        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.adapterPosition,item)
        }

    }

    /**
     * The verification check comes first: without both flags the text is 认证可见 in color_e44b57,
     * whatever the value. A non-negative value gets a plus sign and color_e44b57, and a negative
     * one uses color_52C41A, both at two decimals. For example, 1.234 gives +1.23% and -3.456
     * gives -3.46%.
     */
    private fun updateIncomeTrendTopU(textview:TextView, rateOfReturn:String):Unit{
        try {
            if(!UserManager.getInstance().isHaveMiddlemanActivationStatus || !UserManager.getInstance().isHaveRiskLevel){
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            // An empty string is not parsed; it shows as +% in color_e44b57.
            if (TextUtils.isEmpty(rateOfReturn)) {
                textview.text = "+${rateOfReturn}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                if (rateOfReturn.toDouble() >= 0) {
                    textview.text = "+${NumberUtils.format(rateOfReturn.toDouble(),2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = "${NumberUtils.format(rateOfReturn.toDouble(),2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            }

        }catch (e:Exception){
            textview.text ="+${rateOfReturn}%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }

    }




    private var mCallBack:OnItemClickCallBack? = null
    interface OnItemClickCallBack{
        fun onItemClick(position: Int,item:NewProductItemBean)

        fun onWeeklyClick(position: Int,item:NewProductItemBean)

    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack = callBack
    }

}
