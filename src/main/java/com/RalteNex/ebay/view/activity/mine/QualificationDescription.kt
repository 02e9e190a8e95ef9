/*
 * Binds each DisplayControlBean to a list row, putting its title in the text view and loading its
 * image URL, after passing it through ImageLoadUtil.handleFileUrl, into the image view with Glide.
 */
package com.RalteNex.ebay.view.activity.mine

import android.view.View
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.DisplayControlBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @description 资质说明
 */
class QualificationDescription(mList: MutableList<DisplayControlBean>) : BaseQuickAdapter<DisplayControlBean, BaseViewHolder>(R.layout.item_qualification_description_list_layout, mList) {

    override fun convert(helper: BaseViewHolder, item: DisplayControlBean) {
        with(helper) {
            setText(R.id.mTvContent, item.title)
            // Glide.with takes the image view itself, so the request follows the lifecycle of
            // whatever hosts that view.
            Glide.with(getView<View>(R.id.mIvImage)).load(ImageLoadUtil.handleFileUrl(item.imgUrl)).into(getView<ImageView>(R.id.mIvImage))
        }
    }
}
