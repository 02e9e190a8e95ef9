/*
 * Renders the flattened industry list with two layouts. Title rows show only text, while child
 * rows show their selected state and toggle it on tap, so at most one item in the whole list stays
 * selected.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.widget.TextView
import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 行业筛选适配器
 */
class IndustryFilterRecyAdapter(data: MutableList<IndustryFilterItemBean>) :
    BaseMultiItemQuickAdapter<IndustryFilterItemBean, BaseViewHolder>(data) {

    companion object {
        val TITLE_ITEM = 0 // 父item 作为分类标题显示
        val CHILD_ITEM = 1 // 子item 作为行业选项
    }

    init {
        addItemType(TITLE_ITEM, R.layout.dialog_industry_filter_item_group_layout)
        addItemType(CHILD_ITEM, R.layout.dialog_industry_filter_item_child_layout)
    }

    override fun convert(helper: BaseViewHolder, item: IndustryFilterItemBean) {
        item.let {
            when (it.custom_itemType) {
                TITLE_ITEM -> helper.getView<TextView>(R.id.mTvGroupItemName).text = it.title

                CHILD_ITEM -> {
                    helper.getView<TextView>(R.id.mTvChildItemName).apply {
                        text = it.title
                        isSelected = it.custom_selected
                    }

                    helper.itemView.setOnClickListener {
                        // 记录点击前的状态 以便再次点击时取消选中
                        val wasSelected = item.custom_selected
                        // Every item is cleared before this one is set, which keeps selection
                        // single. Because the old state was saved first, tapping the child that is
                        // already selected leaves nothing selected.
                        data.forEach { it.custom_selected = false }
                        item.custom_selected = !wasSelected
                        // The whole range is refreshed so the previously selected row also
                        // redraws.
                        notifyItemRangeChanged(0, data.size)
                    }
                }
            }
        }
    }
}
