/*
 * Shows followed analysts as compact photo-and-name items and reports each tap, with its position,
 * to an optional callback.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.FollowManagerBean
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyFollowHeadRecyAdapter(data: List<FollowManagerBean>) : BaseQuickAdapter<FollowManagerBean, BaseViewHolder>(R.layout.item_my_follow_item_layout, data) {
    override fun convert(helper: BaseViewHolder, item: FollowManagerBean) {
        helper.run {
            // Glide is given the image view itself, so the request is tied to the lifecycle of
            // that view's host. The image cross-fades in and falls back to the default head
            // drawable if loading fails.
            Glide.with(getView<View>(R.id.mIvHead))
                    .load(item.photo)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.icon_default_head_img)
                    .into(getView<ImageView>(R.id.mIvHead))
            // A null or empty authorName is bound as an empty string.
            setText(R.id.mTvName, if (TextUtils.isEmpty(item.authorName)) "" else item.authorName)
            itemView.setOnClickListener {
                callback?.run {
                    // helper.position is read when the tap happens, not captured at bind time.
                    this.onVpItemClick(helper.position, item)
                }
            }
        }
    }

    interface OnItemBtnClickCallBack {
        fun onVpItemClick(position: Int, item: FollowManagerBean)
    }

    private var callback: OnItemBtnClickCallBack? = null
    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.callback = callback
    }
}
