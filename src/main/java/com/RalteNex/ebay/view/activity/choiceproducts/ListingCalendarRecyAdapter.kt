/*
 * Binds one listed product per row for the listing calendar: name, securityId, strategy texts,
 * return since founding, latest net value and a thumbnail. Row taps are forwarded to the single
 * registered OnItemClickCallBack, which the activity uses to open a detail screen.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

import android.text.TextUtils
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ListingCalendarRecyAdapter(list: List<NewProductItemBean>) : BaseQuickAdapter<NewProductItemBean, BaseViewHolder>(
        R.layout.item_listing_calendar_product_list_layout, list
) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: NewProductItemBean) {
        helper.setText(R.id.mTvProductName, item.secShortName)
        helper.setText(R.id.mTvProductCode, item.securityId)

        helper.setText(R.id.mTvRiskLevel, item.investStrategy)
        // The flag passed is true only when investStrategy has text, tying this label's visibility
        // to that field.
        helper.setGone(R.id.mTvRiskLevel, !TextUtils.isEmpty(item.investStrategy))

        helper.setText(R.id.mTvStrategyName2, item.investStrategyChild)

        // perfSinceFound is shown with two decimal places and a percent sign appended; endNav
        // below uses four decimals and no sign.
        helper.setText(R.id.mTvEstablishmentValue, NumberUtils.format(item.perfSinceFound, 2) + "%")

        helper.setText(R.id.mTvLatestNavValue, NumberUtils.format(item.endNav, 4))
        helper.setText(R.id.mTvLatestNavTitle, "最新净值")

        // If the thumbnail fails to load, the image view shows a flat color instead.
        Glide.with(helper.getView<ImageView>(R.id.mIvProductImg))
                .load(ImageLoadUtil.handleFileUrl(item.thumbnail))
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.mIvProductImg))

        // The position is read when the row is tapped, not when it was bound, while item is the
        // one bound here; with no callback set, taps do nothing.
        helper.itemView.setOnClickListener { mCallBack?.onItemClick(helper.bindingAdapterPosition, item) }
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: NewProductItemBean)
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

}
