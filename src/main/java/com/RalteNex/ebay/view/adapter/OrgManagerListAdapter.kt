/*
 * Binds fund-manager rows with photo, name, position and background text. The analysis button and
 * the whole row both report through the same callback method, so the receiver cannot tell which
 * one was tapped.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.FundManagerVo
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class OrgManagerListAdapter(data: MutableList<FundManagerVo>) : BaseQuickAdapter<FundManagerVo, BaseViewHolder>(R.layout.item_org_team, data)  {

    override fun convert(helper: BaseViewHolder, item: FundManagerVo) {
        ImageLoadUtil.displayImg(helper.getView<ImageView>(R.id.iv_good_face),item.photo)

        helper.setText(R.id.tv_manager_name,item.name)
        helper.setText(R.id.tv_manager_job,item.position)
        helper.setText(R.id.tv_manager_desc,item.backgroundDesc)

        helper.getView<TextView>(R.id.tv_go_analy_manager).setOnClickListener {
            // helper.position is read when the click happens, not at bind time, so it reflects the
            // row's current place after insertions or removals.
            callback?.onManagerItemClick(helper.position,item)
        }

       helper.itemView.setOnClickListener {
           callback?.onManagerItemClick(helper.position,item)
       }


    }

    private var callback:OnItemBtnClickCallBack? = null
    interface OnItemBtnClickCallBack{
        fun onManagerItemClick(position: Int,item:FundManagerVo)

    }

    fun setOnItemBtnClickCallBack(callBack: OnItemBtnClickCallBack?){
        callback = callBack
    }

}
