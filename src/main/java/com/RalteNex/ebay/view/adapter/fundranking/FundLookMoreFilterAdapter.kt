/*
 * Binds a row of filter options and keeps one of them selected after a click. Each bind sets
 * margins by position, copies the item's custom_selected flag onto the view and installs a click
 * listener. The listener moves the selection to the clicked item, rebinds every row and then
 * reports the click through the registered callback.
 */
package com.RalteNex.ebay.view.adapter.fundranking

import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 基金排行榜 - 基金筛选顶部列表Adapter
 */
class FundLookMoreFilterAdapter(data: MutableList<FilterItem>) :
    BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.item_fund_look_more_list_filtter_list_layout, data) {

    /**
     * Null until setOnItemClickCallBack is called; until then, clicks still change the selection
     * but notify no one.
     */
    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: FilterItem) {

        // 根据位置设置margin
        var layoutParams:RecyclerView.LayoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
        // Views are recycled, so every branch sets both margins; skipping one would keep a margin
        // from an earlier position. A one-item list matches 0 first and gets the 16dp start
        // margin.
        when(helper.bindingAdapterPosition){
            0 -> {
                layoutParams.marginStart = SizeUtils.dp2px(16f)
                layoutParams.marginEnd = SizeUtils.dp2px(4f)
            }
            (data.size - 1) -> {
                layoutParams.marginStart = SizeUtils.dp2px(4f)
                layoutParams.marginEnd = SizeUtils.dp2px(4f)
            }
            else -> {
                layoutParams.marginStart = SizeUtils.dp2px(4f)
                layoutParams.marginEnd = SizeUtils.dp2px(4f)
            }
        }

        helper.itemView.layoutParams = layoutParams

        // 根据 item 设置 selected 状态
        helper.itemView.isSelected = item.custom_selected

        // 设置item数据
        helper.setText(R.id.mTvFilterName, item.filterName)
        helper.setGone(R.id.mIvSelected, item.custom_selected)

        // 设置item点击处理
        helper.itemView.setOnClickListener {

            // 更新item选中状态
            data.filter { bean -> bean.custom_selected }.forEach {
                it.custom_selected = false
            }

            item.custom_selected = true

            // Rebinds the whole list so the row that was selected before also redraws its cleared
            // state.
            notifyItemRangeChanged(0, data.size)

            // 事件回调
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }

    }

    /**
     * item事件点击回调
     */
    interface OnItemClickCallBack{
        fun onItemClick(position:Int, item:FilterItem)
    }

    fun setOnItemClickCallBack(callback:OnItemClickCallBack?){
        mCallBack = callback
    }
}
