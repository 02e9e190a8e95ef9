/*
 * Shows referral-record rows of two kinds, product and company, each with its own layout. Binding
 * only attaches a click listener to the mTvToRecommend button. The row's type decides which
 * no-argument callback fires, so the receiver learns the kind but not the position or the item.
 */
package com.RalteNex.ebay.view.adapter.product

import android.widget.TextView

import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * These values are the item types that entities must report to get a layout here.
 */
const val REFERRAL_RECORD_TYPE_PRODUCT = 0
const val REFERRAL_RECORD_TYPE_COMPANY = 1

class ReferralRecordRecyAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {
    private var mCallBack: OnItemClickCallBack? = null

    init {
        addItemType(REFERRAL_RECORD_TYPE_PRODUCT, R.layout.item_referral_record_product_list_layout)
        addItemType(REFERRAL_RECORD_TYPE_COMPANY, R.layout.item_referral_record_company_list_layout)
    }

    /**
     * Rows of any other type get no listener.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.itemType) {
            REFERRAL_RECORD_TYPE_PRODUCT -> {
                helper.getView<TextView>(R.id.mTvToRecommend).setOnClickListener {
                    mCallBack?.onBtnProductBtnClick()
                }
            }
            REFERRAL_RECORD_TYPE_COMPANY -> {
                helper.getView<TextView>(R.id.mTvToRecommend).setOnClickListener {
                    mCallBack?.onBtnCompanyBtnClick()
                }
            }
            else -> {}
        }
    }

    /**
     * Until a callback is set, or after null is passed, taps on the button do nothing.
     */
    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemClickCallBack {
        /**
         * 我要推荐(产品)点击事件
         */
        fun onBtnProductBtnClick()

        /**
         * 我要推荐(公司)点击事件
         */
        fun onBtnCompanyBtnClick()
    }
}
