/*
 * Binds each investment-research video to a row. GlideApp loads the cover from the URL that
 * ImageLoadUtil.handleFileUrl returns, the title and presenter are set as text, and the view count
 * is formatted with no decimals. Clicks are passed, with the row position, to the callback
 * registered through setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetInvestVideoListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.weight.GlideApp
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FundManagerInvestmentResearchAdapter(data: MutableList<GetInvestVideoListBean>?) : BaseQuickAdapter<GetInvestVideoListBean, BaseViewHolder>(R.layout.fund_manager_investment_research_item_list, data) {

    private var mCallBack: OnItemClickCallBack? = null
    override fun convert(helper: BaseViewHolder, item: GetInvestVideoListBean) {
        GlideApp.with(helper.getView<ImageView>(R.id.mIvImg))
                .load(ImageLoadUtil.handleFileUrl(item.videoCover))
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.mIvImg))
        helper.setText(R.id.mTvVideoName, item.videoTitle)
        helper.setText(R.id.mTvZjr, item.presenter)
        // If converting or formatting the view count throws, the row shows "0" and the bind still
        // completes.
        try {
            helper.setText(R.id.mTvLl, NumberUtils.format(item.lookpeoplenumber.toFloat(), 0))
        } catch (e: Exception) {
            helper.setText(R.id.mTvLl, "0")
        }
        helper.itemView.setOnClickListener {
            // adapterPosition is read when the click happens, not at bind time. It can be
            // RecyclerView.NO_POSITION while the row is being removed.
            mCallBack?.onItemClick(helper.adapterPosition,item)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(position: Int,item: GetInvestVideoListBean)
    }
}
