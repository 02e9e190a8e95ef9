/*
 * Binds each FriendPosterBean into a poster row. The image is loaded through Glide from the URL
 * that ImageLoadUtil.handleFileUrl returns, and the tag and title fill two text views. Row taps go
 * to the callback set with setOnItemClickCallBack; until one is set, taps do nothing.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FriendPosterBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FeaturePosterRecyAdapter(data: MutableList<FriendPosterBean>) : BaseQuickAdapter<FriendPosterBean, BaseViewHolder>(R.layout.item_friend_poster_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FriendPosterBean) {
        // Glide is tied to the image view, so loading into a recycled row's view replaces that
        // view's earlier request. A failed load shows a flat color instead.
        Glide.with(helper.getView<ImageView>(R.id.mIvPosterImg))
            .load(ImageLoadUtil.handleFileUrl(item.imgUrl))
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.color.color_f5f5f5)
            .into(helper.getView<ImageView>(R.id.mIvPosterImg))
        helper.setText(R.id.mTvPosterTag,item.posterType)
        helper.setText(R.id.mTvTitle,item.title)
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: FriendPosterBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }
}
