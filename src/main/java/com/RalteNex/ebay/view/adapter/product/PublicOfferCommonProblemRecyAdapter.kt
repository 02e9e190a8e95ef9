/*
 * Shows common questions as expandable rows. Tapping a row flips the bean's custom_expand flag and
 * asks the adapter to rebind that row. convert then shows or hides the divider and the answer and
 * swaps the arrow at the end of the title. The expand state is stored in the data items, so it
 * survives scrolling and recycling.
 */
package com.RalteNex.ebay.view.adapter.product

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetCommonProblemByTypeBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 公开发行：常见问题
 */
class PublicOfferCommonProblemRecyAdapter(data: MutableList<GetCommonProblemByTypeBean>) :

    BaseQuickAdapter<GetCommonProblemByTypeBean, BaseViewHolder>(R.layout.item_public_officeing_common_problem_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: GetCommonProblemByTypeBean) {
        helper.getView<TextView>(R.id.mTvProblemTitle).text = item.topic
        helper.setText(R.id.mTvProblemContent, item.content)

        // setGone(id, true) hides a view, so a true custom_expand hides the divider and answer
        // with the close arrow, while false shows them.
        if (item.custom_expand) {
            helper.getView<TextView>(R.id.mTvProblemTitle).setCompoundDrawablesWithIntrinsicBounds(null, null, helper.itemView.getContext().getResources().getDrawable(R.drawable.icon_product_item_close_arrow), null)
            helper.setGone(R.id.mVLine, true)
            helper.setGone(R.id.mTvProblemContent, true)
        } else {
            helper.getView<TextView>(R.id.mTvProblemTitle).setCompoundDrawablesWithIntrinsicBounds(null, null, helper.itemView.getContext().getResources().getDrawable(R.drawable.icon_haiwaibaoxian_expand), null)
            helper.setGone(R.id.mVLine, false)
            helper.setGone(R.id.mTvProblemContent, false)

        }


        helper.itemView.setOnClickListener {
            item.custom_expand = !item.custom_expand
            notifyItemChanged(helper.adapterPosition)
        }
    }

}
