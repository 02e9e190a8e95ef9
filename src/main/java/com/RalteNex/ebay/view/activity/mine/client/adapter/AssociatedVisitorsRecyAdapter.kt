/*
 * Binds customer entries into rows showing a WeChat avatar and nickname, with a single-choice
 * selection. convert styles each row's background by position and mirrors the item's
 * custom_selected flag as the view's selected state. A click clears every flag, selects the
 * clicked item, redraws all rows and then notifies the optional callback.
 */
package com.RalteNex.ebay.view.activity.mine.client.adapter

import android.graphics.Color
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetCanBindCustomerBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AssociatedVisitorsRecyAdapter(data: MutableList<GetCanBindCustomerBean>) : BaseQuickAdapter<GetCanBindCustomerBean, BaseViewHolder>(R.layout.item_associated_visitors_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: GetCanBindCustomerBean) {
        updateItemViewBgStyle(helper)

        helper.itemView.isSelected = item.custom_selected

        Glide.with(helper.getView<ImageView>(R.id.mIvHeader))
            .load(ImageLoadUtil.handleFileUrl(item.wechatAvatar))
            .error(R.drawable.icon_associated_visitors_default_header)
            .into(helper.getView<ImageView>(R.id.mIvHeader))

        helper.setText(R.id.mTvName, item.wechatNickname)

        helper.itemView.setOnClickListener {
            data.forEach {
                it.custom_selected = false
            }
            // The loop above has just cleared this item, so the toggle always yields true and
            // clicking an already selected row keeps it selected.
            item.custom_selected = !item.custom_selected
            // Every row is redrawn so that the previously selected row loses its highlight.
            notifyItemRangeChanged(0, data.size)

            mCallBack?.onItemSelected(helper.bindingAdapterPosition, item)
        }
    }

    /**
     * With two or more rows, the first row gets rounded top corners, the last gets rounded bottom
     * corners, and middle rows get plain white. For example, 3 items give top, white, bottom. A
     * single row is plain white.
     */
    private fun updateItemViewBgStyle(helper: BaseViewHolder) {
        if (data.size > 1) {
            if (helper.bindingAdapterPosition == 0) {
                helper.itemView.setBackgroundResource(R.drawable.shape_corner_top_16_ffffff_bg_style)
            } else if (helper.bindingAdapterPosition == data.size - 1) {
                helper.itemView.setBackgroundResource(R.drawable.shape_corner_bottom_16_ffffff_bg_style)
            } else {
                helper.itemView.setBackgroundColor(Color.WHITE)
            }
        } else {
            helper.itemView.setBackgroundColor(Color.WHITE)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemSelected(position: Int, item: GetCanBindCustomerBean)
    }
}
