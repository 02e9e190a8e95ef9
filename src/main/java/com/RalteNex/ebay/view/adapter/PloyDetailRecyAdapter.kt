/*
 * Binds due-diligence report rows with title, abstract, source and date, and forwards row clicks
 * to one optional callback.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.DueDiligenceReport
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PloyDetailRecyAdapter(data: MutableList<DueDiligenceReport>): BaseQuickAdapter<DueDiligenceReport, BaseViewHolder>(R.layout.item_ploy_report_layout, data){

    override fun convert(helper: BaseViewHolder, item: DueDiligenceReport) {
        helper.setText(R.id.tv_desc,item.reportTittle)
        helper.setText(R.id.tv_content,item.reportAbstract)
        helper.setText(R.id.tv_org_name,item.sourceInstitution)

        // The source label is shown only when sourceInstitution is non-empty. It is set on every
        // bind, so a recycled row never keeps a previous row's visibility.
        helper.setGone(R.id.tv_org_name,!TextUtils.isEmpty(item.sourceInstitution))

        helper.setText(R.id.tv_ploy_detail_time,item.reportDate)

        helper.itemView.setOnClickListener {
            // The position comes from the deprecated helper.position, read at click time.
            mCallBack?.onItemClick(helper.position,item)
        }

    }


    private var mCallBack:OnItemBtnClickCallBack? = null
    interface OnItemBtnClickCallBack{
        fun onItemClick(position: Int, item: DueDiligenceReport)
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?){
        mCallBack = callback
    }
}
