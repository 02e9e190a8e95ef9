/*
 * Fills the ranked bottom list of a behaviour card. The first entry shows a rank icon in place of
 * its number, the others show a 1-based rank, and each row shows its label and percentage.
 */
package com.RalteNex.ebay.view.adapter.product

import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MostViewContent
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 用户习惯详情 底
 */
class CustomerBehaviorDetailBottomRecyAdapter(data: MutableList<MostViewContent>) :
	BaseQuickAdapter<MostViewContent, BaseViewHolder>(
		R.layout.item_customer_behavior_detail_list_bottom_list,
		data
	) {
	override fun convert(helper: BaseViewHolder, item: MostViewContent) {
		item.apply {
			// Both branches set the drawable, the margin and the text, because a recycled view may
			// arrive carrying the other branch's state.
			if (helper.adapterPosition == 0) {
				helper.getView<TextView>(R.id.mTvIndex).setCompoundDrawablesWithIntrinsicBounds(
					helper.itemView.resources.getDrawable(R.drawable.icon_behavior_index_1),
					null,
					null,
					null
				)
				(helper.getView<TextView>(R.id.mTvIndex).layoutParams as LinearLayout.LayoutParams).apply {
					marginStart = SizeUtils.dp2px(5f)
					helper.getView<TextView>(R.id.mTvIndex).layoutParams = this
				}
				helper.setText(R.id.mTvIndex, "")
			} else {
				helper.getView<TextView>(R.id.mTvIndex).setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					null,
					null
				)
				(helper.getView<TextView>(R.id.mTvIndex).layoutParams as LinearLayout.LayoutParams).apply {
					marginStart = SizeUtils.dp2px(8f)
					helper.getView<TextView>(R.id.mTvIndex).layoutParams = this
				}
				// Position 1 shows "2" and position 2 shows "3".
				helper.setText(R.id.mTvIndex, "${helper.adapterPosition + 1}")
			}
			// Uses type when it is present, otherwise fundName.
			helper.setText(R.id.mTvData, type ?: fundName)
			helper.setText(R.id.mTvProportion, "${percentage}%")
		}
	}
}
