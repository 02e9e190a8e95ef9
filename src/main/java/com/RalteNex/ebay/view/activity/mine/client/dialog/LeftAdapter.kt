/*
 * Renders a single-selection list of string labels. The label equal to mSelectItem gets the main
 * colour on white, and the rest are drawn grey on transparent. A click stores the label, informs
 * the optional callback, and then redraws every row so the old highlight clears.
 */
package com.RalteNex.ebay.view.activity.mine.client.dialog

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class LeftAdapter(data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.dialog_client_list_filter_left_list_item_layout, data) {

    var mSelectItem: String? = null

    override fun convert(helper: BaseViewHolder, item: String) {
        val tvItemName = helper.getView<TextView>(R.id.mTvItemName)
        tvItemName.text = item
        // A null mSelectItem never equals a non-null item, so no row is highlighted until a
        // selection is set.
        if (TextUtils.equals(mSelectItem, item)) {
            tvItemName.setTextColor(ColorUtils.getColor(R.color.app_main_color))
            tvItemName.setBackgroundColor(Color.WHITE)
        } else {
            tvItemName.setTextColor(ColorUtils.getColor(R.color.color_66667B))
            tvItemName.setBackgroundColor(Color.TRANSPARENT)
        }

        helper.itemView.setOnClickListener {
            mSelectItem = item
            // The callback fires after mSelectItem is updated but before the redraw, so a listener
            // already sees the new label.
            mCallBack?.onItemSelected(item)
            notifyItemRangeChanged(0, data.size)
        }
    }

    private var mCallBack: OnItemSelectedCallBack? = null

    fun setOnItemSelectedCallBack(callback: OnItemSelectedCallBack?) {
        this.mCallBack = callback
    }

    interface OnItemSelectedCallBack {
        fun onItemSelected(selected: String?)
    }
}
