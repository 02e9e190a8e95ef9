/*
 * Binds due-diligence report rows with title, abstract, investigator, source institution and
 * report date. Row taps go to the optional callback together with the holder position. A nested
 * banner adapter inflates item_org_item for every page and writes a fixed institution label into
 * it.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.DiligenceReportItemBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.zhpan.bannerview.BaseBannerAdapter

class DiligenceItemRecyAdapter(data:MutableList<DiligenceReportItemBean>):BaseQuickAdapter<DiligenceReportItemBean,BaseViewHolder>(R.layout.item_fragment_diligence_report_layout,data) {

    private var mCallBack: OnItemBtnClickCallBack?= null

    override fun convert(holder: BaseViewHolder, item: DiligenceReportItemBean) {
        holder.setText(R.id.tv_title,item.reportTittle)
        holder.setText(R.id.tv_content,item.reportAbstract)
        holder.setText(R.id.tv_author,item.dueDiligencePerson)
        holder.setText(R.id.tv_org_name,item.sourceInstitution)
        holder.setGone(R.id.tv_org_name,!item.sourceInstitution.isNullOrEmpty())
        holder.setText(R.id.tv_page,item.reportDate)

        holder.itemView.setOnClickListener {
            // holder.position is read at click time, not captured during binding.
            mCallBack?.onItemClick(holder.position,item)
        }
    }

    class ViewBindingSampleAdapter : BaseBannerAdapter<Int>() {
        override fun bindData(holder: com.zhpan.bannerview.BaseViewHolder<Int>, data: Int?, position: Int, pageSize: Int) {
            holder.setText(R.id.tv_org_name, "西部证券")
        }

        /**
         * Every view type uses this same layout.
         */
        override fun getLayoutId(viewType: Int): Int {
            return R.layout.item_org_item
        }
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemBtnClickCallBack {
        fun onItemClick(position:Int,item:DiligenceReportItemBean)
    }
}
