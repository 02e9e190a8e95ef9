/*
 * Binds research-report rows (title, industry tag, organization, author and a page-count/date
 * line) and forwards row clicks to one optional callback.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.RRMainVoListBean
import com.RalteNex.ebay.utils.TimeUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrgMainItemAdapter(data: MutableList<RRMainVoListBean>) : BaseQuickAdapter<RRMainVoListBean, BaseViewHolder>(R.layout.item_analyst_detail_layout, data)  {

    override fun convert(helper: BaseViewHolder, item: RRMainVoListBean) {
        helper.setText(R.id.tv_desc,item.title)

        // The industry tag is hidden when industryL1 is null or empty and shown otherwise. This is
        // set on every bind, so a recycled row does not keep the previous row's visibility.
        if (!TextUtils.isEmpty(item.industryL1)){
            helper.setVisible(R.id.tv_industry_name,true)
            helper.setText(R.id.tv_industry_name,item.industryL1)
        }else{
            helper.setGone(R.id.tv_industry_name,false)
        }
        helper.setText(R.id.tv_industry_name,item.industryL1)
        helper.setText(R.id.tv_org_name,item.orgName)
        helper.setText(R.id.tv_author_name,item.author)

        // For example, pageCount 12 shows as 12页 followed by a bar and the raw publishDate string.
        helper.setText(R.id.tv_page_time,item.pageCount.toString() + "页 | "+item.publishDate)

        // Stores the value TimeUtil derives from publishDate back into the item, so
        // publishDate_sec is filled only for items that have been bound at least once.
        item.publishDate_sec = TimeUtil.getYYYY_MM_ddToDate(item.publishDate)

       helper.itemView.setOnClickListener {
           callback?.onVpItemClick(helper.absoluteAdapterPosition,item)
       }

    }

    private var callback:OnItemBtnClickCallBack? = null
    interface OnItemBtnClickCallBack{
        fun onVpItemClick(position: Int,item:RRMainVoListBean)

    }

    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?){
        callback = callBack
    }

}
