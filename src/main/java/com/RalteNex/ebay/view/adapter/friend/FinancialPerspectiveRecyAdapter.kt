/*
 * Binds FriendArticleBean rows: cover image, title, review text with a leading icon, tag, and view
 * and like counts. Each bean holds its own custom_isExpand flag, so the collapsed or expanded
 * state survives view recycling. convert reads the flag, and the content tap sets it and calls
 * notifyItemChanged so convert runs again for that row. Taps on the like count and on the row go
 * to the callback set with setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.FriendArticleBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FinancialPerspectiveRecyAdapter(data: MutableList<FriendArticleBean>) : BaseQuickAdapter<FriendArticleBean, BaseViewHolder>(R.layout.item_friend_article_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FriendArticleBean) {
        Glide.with(helper.getView<ImageView>(R.id.mIvImg))
            .load(ImageLoadUtil.handleFileUrl(item.imgUrl2))
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.color.color_f5f5f5)
            .centerCrop()
            .into(helper.getView<ImageView>(R.id.mIvImg))
        helper.setText(R.id.mTvTitle,item.articleTitle)
        ImageLoadUtil.displayTextAndImage(helper.getView<TextView>(R.id.mTvContent),item.dianPing,R.drawable.icon_article_start_tag)
        helper.setText(R.id.mTvTag,item.articleType)
        // If converting or formatting a count throws, the exception is dropped. That view then
        // keeps whatever text it already had, which may come from the item last bound to this
        // recycled row.
        try {
            helper.setText(R.id.mTvGkrs, NumberUtils.format(item.viewers.toFloat(),0))
            helper.setText(R.id.mTvDzrs, NumberUtils.format(item.likes.toFloat(),0))
        }catch (e: Exception){
        }
        val mTvContent = helper.getView<TextView>(R.id.mTvContent)
        // Expanded rows show every line and no trailing icon; collapsed rows show one line with
        // the expand icon on the right. Both branches set both properties because a recycled view
        // may still hold the other state.
        if(item.custom_isExpand){
            mTvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mTvContent.maxLines = Int.MAX_VALUE
        }else{
            mTvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, helper.itemView.context.resources.getDrawable(R.drawable.icon_product_list_page_zhankai), null)
            mTvContent.maxLines = 1
        }
        helper.getView<TextView>(R.id.mTvContent).setOnClickListener {
            item.custom_isExpand = true
            try {
                // Copies on the user's tap only, not on each rebind of an expanded row. The try
                // keeps clipboard or toast failures from breaking the tap.
                ClipboardUtils.copyText(helper.getView<TextView>(R.id.mTvContent).text)
                ToastUtils.showShort("~文案已复制到剪切板~")
            }catch (e: Exception){
            }
            notifyItemChanged(helper.adapterPosition)
        }
        helper.getView<TextView>(R.id.mTvDzrs).setOnClickListener {
            mCallBack?.onLikeClick(helper.adapterPosition,item)
        }
        // The callback runs first, then the local view count rises by one and the row rebinds, so
        // 41 viewers shows as 42 without reloading data.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
            item.viewers++
            notifyItemChanged(helper.adapterPosition)
        }
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: FriendArticleBean)
        fun onLikeClick(index: Int,item: FriendArticleBean)
        fun onShareBtnClick(item: FriendArticleBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }
}
