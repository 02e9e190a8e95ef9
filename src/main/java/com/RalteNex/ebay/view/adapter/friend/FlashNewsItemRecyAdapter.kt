/*
 * Shows a flash-news list that mixes group header rows and news rows in one RecyclerView. The init
 * block maps each item type to its own layout, and convert switches on the same item type to fill
 * the matching views. Only news rows get click handlers, and they pass the current binding
 * position and the item to the callback from setOnItemBtnClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.friend

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.utils.TimeUtil
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import android.widget.ImageView

/**
 * These are top-level constants that item beans can return from itemType. Any other value has no
 * layout registered in this adapter, and convert binds nothing for it.
 */
const val ITEM_GROUP = 0
const val ITEM_CHILD = 1

class FlashNewsItemRecyAdapter(data: MutableList<NewsListItem>) : BaseMultiItemQuickAdapter<NewsListItem, BaseViewHolder>(data) {

    private var mCallBack: OnItemBtnClickCallBack? = null

    init {
        addItemType(ITEM_GROUP,R.layout.item_fragment_friend_flash_news_list_group_layout)
        addItemType(ITEM_CHILD,R.layout.item_fragment_friend_flash_news_list_child_layout)
    }

    override fun convert(helper: BaseViewHolder, item: NewsListItem) {
        when (item.itemType) {
            ITEM_GROUP -> {
                helper.setText(R.id.mTvGroupTitle,item.custom_groupTitle)
            }
            ITEM_CHILD -> {
                helper.setText(R.id.mTvTime,TimeUtil.getHHmmssFromYYYY_MM_dd_HH_mm_ss(item.effectiveTime))
                helper.setText(R.id.mTvNewTitle,item.newsTitle)
                // A null isImportant and a false one both give the normal dark color; only an
                // explicit true turns the title red.
                helper.setTextColor(R.id.mTvNewTitle,ColorUtils.getColor(if(item.isImportant == true)R.color.color_F34C40 else R.color.color_333333))
                helper.setText(R.id.mTvSource,"来源:"+item.newsPublishSite)
                helper.getView<ImageView>(R.id.mIvNewsShare).setOnClickListener {
                    mCallBack?.onShareBtnClick(helper.bindingAdapterPosition,item)
                }
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
                }
            }
        }
    }

    interface OnItemBtnClickCallBack {
        fun onItemClick(position: Int, item: NewsListItem)
        fun onShareBtnClick(position: Int, item: NewsListItem)
    }

    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?) {
        this.mCallBack = callBack
    }
}
