/*
 * Binds InstitutionalArticlesBean rows into the article list layout: a cover with rounded corners,
 * title, review text, tag, and view and like counts. Expansion is kept per bean in
 * custom_isExpand. Tapping the text sets the flag, copies the text and rebinds the row through
 * notifyItemChanged, after which convert shows all lines. Taps on the like count and on the row
 * reach the callback from setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.friend

import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.InstitutionalArticlesBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class InstitutionalArticlesRecyAdapter(data: MutableList<InstitutionalArticlesBean>) : BaseQuickAdapter<InstitutionalArticlesBean, BaseViewHolder>(R.layout.item_friend_article_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: InstitutionalArticlesBean) {
        Glide.with(helper.getView<ImageView>(R.id.mIvImg))
            .load(ImageLoadUtil.handleFileUrl(item.articleCover))
            .transform(RoundedCorners(SizeUtils.dp2px(6f)))
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.color.color_f5f5f5)
            .into(helper.getView<ImageView>(R.id.mIvImg))
        helper.setText(R.id.mTvTitle,item.title)
        helper.setText(R.id.mTvContent,item.reviews)
        helper.setText(R.id.mTvTag,item.articleType)
        // Counts are passed to NumberUtils.format without conversion and shown with no fraction
        // digits.
        helper.setText(R.id.mTvGkrs, NumberUtils.format(item.viewers,0))
        helper.setText(R.id.mTvDzrs, NumberUtils.format(item.likes,0))
        val mTvContent = helper.getView<TextView>(R.id.mTvContent)
        // Both branches set the drawable and the line limit because a recycled view may still hold
        // the other state.
        if(item.custom_isExpand){
            mTvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            mTvContent.maxLines = Int.MAX_VALUE
        }else{
            mTvContent.setCompoundDrawablesWithIntrinsicBounds(null, null, helper.itemView.context.resources.getDrawable(R.drawable.icon_product_list_page_zhankai), null)
            mTvContent.maxLines = 1
        }
        // The like callback receives the row's current adapter position along with the item.
        helper.getView<TextView>(R.id.mTvDzrs).setOnClickListener {
            mCallBack?.onLikeClick(helper.adapterPosition,item)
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
        // The callback fires before the local view count rises by one, so it sees the old count.
        // The row then rebinds to show the new count, so 7 becomes 8.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
            item.viewers++
            notifyItemChanged(helper.adapterPosition)
        }
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: InstitutionalArticlesBean)
        fun onLikeClick(index: Int,item: InstitutionalArticlesBean)
        fun onShareBtnClick(item: InstitutionalArticlesBean)
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }

}
