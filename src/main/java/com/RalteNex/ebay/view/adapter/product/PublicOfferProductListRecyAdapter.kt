/*
 * Binds product rows in a list where each row's type picks one of two layouts. Type 1 uses the
 * public-offer layout, and types 0, 2, 3 and 4 share the private-placement layout. convert fills
 * each row by its type. It routes return figures through updateIncomeTrendTopU, and hides yields
 * behind the "认证可见" placeholder unless the UserManager singleton reports both middleman activation
 * and a risk level. Row and weekly-button taps go to the callback registered with
 * setOnItemClickCallBack, and are dropped while none is set.
 */
package com.RalteNex.ebay.view.adapter.product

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
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Each type registered in init must match the custom_itemType values handled in convert, or the
 * row gets no layout to bind into.
 */
class PublicOfferProductListRecyAdapter(data: MutableList<NewProductItemBean>) :
    BaseMultiItemQuickAdapter<NewProductItemBean, BaseViewHolder>(data) {
    private var mCallBack: OnItemClickCallBack? = null

    init {
        addItemType(0, R.layout.item_private_placement_product_list_item_layout)
        addItemType(1, R.layout.item_public_offer_product_list_item_layout)
        addItemType(2, R.layout.item_private_placement_product_list_item_layout)
        addItemType(3, R.layout.item_private_placement_product_list_item_layout)
        addItemType(4, R.layout.item_private_placement_product_list_item_layout)
    }

    override fun convert(helper: BaseViewHolder, item: NewProductItemBean) {
        // Any other type falls to the empty else branch and is left unbound.
        when (item.custom_itemType) {
            1 -> {
                //公募产品
                helper.setText(R.id.mTvPublicPlacementProductName, item.productName)
                helper.setText(R.id.mTvProductCode, item.fundCode)
                helper.setText(R.id.mTvPublicPlacementRiskLevel, item.riskType)
                helper.setText(R.id.mTvPublicPlacementType, item.fundType)
                helper.setText(R.id.mTvRaisingStatus, item.productStaty)
                Glide.with(helper.getView<ImageView>(R.id.mIvProductImage))
                    .load(ImageLoadUtil.handleFileUrl(item.thumbnail))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.error_product_preview_img)
                    .into(helper.getView<ImageView>(R.id.mIvProductImage))
                updateIncomeTrendTopU(
                    helper.getView<TextView>(R.id.mTvIncomeSinceEstablishment),
                    item.establishSinceAmount.toString()
                )
                // A null todayAmount becomes "0", which shows as "+0.00%" once the user is
                // verified.
                updateIncomeTrendTopU(
                    helper.getView<TextView>(R.id.mTvTodayGains),
                    item.todayAmount ?: "0"
                )
                helper.setText(R.id.mTvShareProportion, item.unitNetWorth)
                helper.itemView.setOnClickListener {
                    // bindingAdapterPosition is read when the tap happens, not at bind time, so
                    // the reported position stays current after items move. The listener is set
                    // again on every bind, so it always carries the item now shown.
                    mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
                }
            }

            0, 2, 3, 4 -> {
                helper.setText(R.id.mTvPublicPlacementProductName, item.secShortName)
                helper.setText(R.id.mTvPublicPlacementRiskLevel, item.investStrategy)
                // The risk-level view's visibility depends on whether investStrategy is empty.
                helper.setGone(
                    R.id.mTvPublicPlacementRiskLevel,
                    !TextUtils.isEmpty(item.investStrategy)
                )
                // The check reads itemType, while the surrounding when reads custom_itemType. Type
                // 4 always hides mTvNotListed.
                if (item.itemType == 0 || item.itemType == 2 || item.itemType == 3) {
                    // 是否未上市
                    if (item.securityFrom?.contains("datayes") == true) {
                        helper.setGone(R.id.mTvNotListed, true)
                    } else {
                        helper.setGone(R.id.mTvNotListed, false)
                    }
                } else {
                    helper.setGone(R.id.mTvNotListed, false)
                }
                helper.setText(R.id.mTvRaisingStatus, item.zstatus)
                helper.setGone(R.id.mTvRaisingStatus, !TextUtils.isEmpty(item.zstatus))
                Glide.with(helper.getView<ImageView>(R.id.mIvProductImage))
                    .load(ImageLoadUtil.handleFileUrl(item.thumbnail))
                    .error(R.drawable.error_product_preview_img)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(helper.getView<ImageView>(R.id.mIvProductImage))
                // A null return skips the sign and color logic and shows fixed text in
                // color_333333, whatever the user's verification state.
                if (item.annualTotalReturn == null) {
                    helper.setText(R.id.mTvAnnualizedIncome, "未满一年")
                    helper.setTextColor(
                        R.id.mTvAnnualizedIncome,
                        ColorUtils.getColor(R.color.color_333333)
                    )
                } else {
                    updateIncomeTrendTopU(
                        helper.getView<TextView>(R.id.mTvAnnualizedIncome),
                        item.annualTotalReturn.toString()
                    )
                }
                // This is the same two-part check that updateIncomeTrendTopU makes, so every yield
                // figure in the row is hidden or shown together.
                if (UserManager.getInstance().isHaveMiddlemanActivationStatus() && UserManager.getInstance()
                        .isHaveRiskLevel()
                ) {
                    helper.setText(
                        R.id.mTvCheckYield,
                        NumberUtils.format(item.maxDrawDown, 2) + "%"
                    )
                } else {
                    helper.setText(R.id.mTvCheckYield, "认证可见")
                }
                if (UserManager.getInstance().isHaveMiddlemanActivationStatus() && UserManager.getInstance()
                        .isHaveRiskLevel()
                ) {
                    helper.setText(
                        R.id.mTvShareProportion,
                        NumberUtils.format(item.perfSinceFound, 2) + "%"
                    )
                } else {
                    helper.setText(R.id.mTvShareProportion, "认证可见")
                }
                helper.getView<TextView>(R.id.mTvWeekly).setOnClickListener {
                    mCallBack?.onWeeklyBtnClick(helper.bindingAdapterPosition, item)
                }
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
                }
            }
            else -> {}
        }
    }

    /**
     * Formats a rate string as a signed percentage with two decimals. Example: "3.456" becomes
     * "+3.46%" in color_e44b57, and "-1.2" becomes "-1.20%" in color_52C41A. Zero counts as
     * non-negative and gets the plus sign.
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            // The verification check comes first, so unverified users never see the rate, even an
            // unparseable one.
            if (!UserManager.getInstance()
                    .isHaveMiddlemanActivationStatus() || !UserManager.getInstance()
                    .isHaveRiskLevel()
            ) {
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                // An empty rate skips parsing and shows the "-" no-data placeholder.
                if (TextUtils.isEmpty(rate)) {
                    textview.text = "-"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    val rateValue = rate.toDouble()
                    if (rateValue >= 0) {
                        textview.text = "+${NumberUtils.format(rateValue, 2)}%"
                        textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                    } else {
                        textview.text = "${NumberUtils.format(rateValue, 2)}%"
                        textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                    }
                }
            }
        } catch (e: Exception) {
            textview.text = "+${rate}%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    /**
     * Passing null clears the callback, and taps are then ignored.
     */
    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemClickCallBack {
        /**
         * 条目点击事件回调
         * @param position 当前下标
         */
        fun onItemClick(position: Int, item: NewProductItemBean)

        /**
         * 周记点击事件回调
         * @param position 当前下标
         */
        fun onWeeklyBtnClick(position: Int, item: NewProductItemBean)
    }
}
