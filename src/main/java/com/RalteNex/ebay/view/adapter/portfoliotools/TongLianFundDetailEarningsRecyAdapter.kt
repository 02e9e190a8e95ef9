/*
 * Binds two kinds of fund rows into one list. Type 0 rows show a date, unit and accumulated values
 * and their changes, and type 1 rows show an interval with its own change and a comparison change.
 * Every change figure is signed, rounded and coloured by updateIncomeTrendTopU.
 */
package com.RalteNex.ebay.view.adapter.portfoliotools

import android.text.TextUtils
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.TongLianFundNav
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 同联基金详情-收益率
 */
class TongLianFundDetailEarningsRecyAdapter : BaseMultiItemQuickAdapter<TongLianFundNav, BaseViewHolder> {
	/**
	 * Registers a layout for each item type. convert branches on the same two numbers, so a new
	 * type needs both a layout here and a branch there.
	 */
	constructor(data: MutableList<TongLianFundNav>) : super(data) {
		addItemType(0, R.layout.item_product_info_net_worth_list_layout)
		addItemType(1, R.layout.item_product_info_range_earning_list_layout)
	}

	override fun convert(helper: BaseViewHolder, item: TongLianFundNav) {
		when (item.itemType) {
			0 -> {
				// Even positions get the f7f8fa background and odd ones the ffffff background,
				// which stripes the list.
				if (helper.bindingAdapterPosition % 2 == 0) {
					helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_f7f8fa_bg_style)
				} else {
					helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_ffffff_bg_style)
				}
				helper.setText(R.id.mTvJZSJ, item.endDate)
				// A missing value is formatted as 0.0 to four decimals.
				helper.setText(R.id.mTvDWJZ, NumberUtils.format(item.endNav ?: 0.0, 4))
				helper.setText(R.id.mTvLJJZ, NumberUtils.format(item.accumNav ?: 0.0, 4))
				updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvMRJZBD), item.endNavRange?.toString())
				updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvLJJZBD), item.accumNavRange?.toString())
			}

			1 -> {
				if (helper.adapterPosition % 2 == 0) {
					helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_f7f8fa_bg_style)
				} else {
					helper.itemView.setBackgroundResource(R.drawable.shape_corner_4_ffffff_bg_style)
				}
				helper.setText(R.id.mTvQJ, item.interval_name)
				updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvQJZF), item.interval_range)
				updateIncomeTrendTopU(helper.getView<TextView>(R.id.mTvHQZF), item.interval_idxRange)
			}
		}
	}

	/**
	 * 更新收益走势
	 */
	private fun updateIncomeTrendTopU(textview: TextView, rate: String?) {
		try {
			if (TextUtils.isEmpty(rate)) {
				textview.text = "--"
				textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
				return
			}
			// Any plus and percent signs are stripped before parsing, so "+3.25%" becomes 3.25 and
			// shows as "+3.25%" in color_e44b57, while "-1.25%" shows as "-1.25%" in color_52C41A.
			// Zero counts as non-negative.
			val parseDouble = rate!!.replace("+", "").replace("%", "").toDouble()
			if (parseDouble >= 0) {
				textview.text = "+" + NumberUtils.format(parseDouble, 2) + "%"
				textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
			} else {
				textview.text = NumberUtils.format(parseDouble, 2) + "%"
				textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
			}
		} catch (e: Exception) {
			// Text that still fails to parse is shown raw between a plus and a percent sign, in
			// the non-negative colour.
			textview.text = "+$rate%"
			textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
		}
	}
}
