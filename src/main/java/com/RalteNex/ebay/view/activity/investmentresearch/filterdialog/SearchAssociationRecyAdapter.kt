package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

// 联想搜索适配器
class SearchAssociationRecyAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>
    (R.layout.dialog_mechanism_filter_item_search_layout,data) {

    private var mCallBack : OnItemItemClickCallBack? = null

    /**
     * The logo URL is built from the item text, and the row shows the same text as its name. The
     * logo load comes last, so it replaces the default image; a missing logo falls back to it.
     */
    override fun convert(helper: BaseViewHolder, item: String) {
        ImageLoadUtil.displayImg(helper.getView(R.id.mIvLogo),"",R.drawable.icon_default_head_img)
        Glide.with(helper.getView<ImageView>(R.id.mIvLogo))
           .load("https://train.example/research_report_logo/companylogos/$item.jpg")
           .error(R.drawable.icon_default_head_img)
           .into(helper.getView<ImageView>(R.id.mIvLogo))
        helper.setText(R.id.mTvName,item)
        // item 点击事件
        helper.itemView.setOnClickListener {
            // bindingAdapterPosition is RecyclerView.NO_POSITION (-1) if the row is no longer
            // bound when tapped.
            mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
        }
    }

    fun setOnItemItemClickCallBack(callback : OnItemItemClickCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemItemClickCallBack {
        fun onItemClick(position: Int, item: String)
    }
}
