/*
 * Single-choice text list in which the highlighted row is whichever item equals mSelectItem. The
 * field is public, so a caller can preset it before the rows are bound.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 左侧列表
 */
class LeftAdapter(data: MutableList<String>) :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_research_report_filter_left_list_item_layout, data) {

    var mSelectItem: String? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        val view = helper.getView<TextView>(R.id.mTvItemName)
        view.text = item

        // The selected row gets the main color on white; the others get a grey tone on
        // transparent, which also resets recycled views.
        if (TextUtils.equals(mSelectItem, item)) {
            view.setTextColor(ColorUtils.getColor(R.color.app_main_color))
            view.setBackgroundColor(Color.WHITE)
        } else {
            view.setTextColor(ColorUtils.getColor(R.color.color_66667B))
            view.setBackgroundColor(Color.TRANSPARENT)
        }

        // Each tap, even on the row that is already selected, updates mSelectItem, notifies the
        // callback and rebinds every row so the old highlight is cleared.
        helper.itemView.setOnClickListener {
            mSelectItem = item
            mCallBack?.onItemSelected(item)
            notifyItemRangeChanged(0, data.size)
        }
    }

    private var mCallBack: OnItemSelectedCallBack? = null

    fun setOnItemSelectedCallBack(callBack: OnItemSelectedCallBack?) {
        mCallBack = callBack
    }

    interface OnItemSelectedCallBack {
        fun onItemSelected(selected: String?)
    }
}
