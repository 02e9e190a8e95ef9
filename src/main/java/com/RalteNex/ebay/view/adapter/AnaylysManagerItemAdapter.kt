/*
 * Binds research-report rows and sends two kinds of tap to one callback. A tap on the row goes to
 * onVpItemClick, and a tap on the organisation name goes to goOrgDetailClick. Binding also writes
 * a converted publish date back onto the item.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.AnalystInfoIndustryBean
import com.RalteNex.ebay.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 研究报告
 */
class AnaylysManagerItemAdapter(data:MutableList<AnalystInfoIndustryBean>):BaseQuickAdapter<AnalystInfoIndustryBean,BaseViewHolder>(R.layout.item_analyst_detail_layout,data) {

    private var callback: OnItemBtnClickCallBack ?= null

    override fun convert(holder: BaseViewHolder, item: AnalystInfoIndustryBean) {
        holder.setText(R.id.tv_title,item.title)
        holder.setText(R.id.tv_industry_name,item.reportType)
        holder.setText(R.id.tv_org_name,item.orgName)
        holder.setText(R.id.tv_author,item.author)

        // Shows the page count and the date together; for example, pageCount 12 gives "12页 | "
        // followed by publishDate.
        holder.setText(R.id.tv_page_time, "${item.pageCount}页 | "+item.publishDate)
        // publishDate_sec is set only when the row is bound, so items that were never shown keep
        // their unconverted value.
        item.publishDate_sec = TimeUtil.getYYYY_MM_ddToDate(item.publishDate)
        holder.itemView.setOnClickListener {
            // absoluteAdapterPosition is read at click time, so it reflects any shifts in the list
            // since binding.
            callback?.onVpItemClick(holder.absoluteAdapterPosition,item)
        }
        holder.getView<TextView>(R.id.tv_org_name).setOnClickListener {
            callback?.goOrgDetailClick(holder.absoluteAdapterPosition,item)
        }

    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack ?) {
        this.callback = callback
    }

    interface OnItemBtnClickCallBack {
        fun onVpItemClick(position: Int,item:AnalystInfoIndustryBean)
        fun goOrgDetailClick(position: Int,item:AnalystInfoIndustryBean)
    }

}
