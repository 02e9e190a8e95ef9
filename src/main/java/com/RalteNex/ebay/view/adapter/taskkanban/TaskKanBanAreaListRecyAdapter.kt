/*
 * Renders strings as toggle buttons for multi-select. alreadySelected holds the chosen strings,
 * starting with the one added in init, and each tap flips the tapped string in or out before every
 * row is rebound.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.widget.TextView
import com.RalteNex.ebay.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TaskKanBanAreaListRecyAdapter(data: List<String>)
    : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_gk_filter_criteria_btn_layout, data) {

    var alreadySelected: MutableList<String> = mutableListOf() //用于记录选中了哪些字符串

    init {
        alreadySelected.add("不限")
    }

    override fun convert(helper: BaseViewHolder, item: String) {
        val mTvBtnName = helper.getView<TextView>(R.id.mTvBtnName)
        // Matching is by string value, so equal strings in data show and toggle together.
        mTvBtnName.isSelected = alreadySelected.contains(item)
        mTvBtnName.text = item
        mTvBtnName.setOnClickListener {
            if (!alreadySelected.contains(item)) {
                alreadySelected.add(item)
            } else {
                alreadySelected.remove(item)
            }
            notifyItemRangeChanged(0, data.size)
        }
    }
}
