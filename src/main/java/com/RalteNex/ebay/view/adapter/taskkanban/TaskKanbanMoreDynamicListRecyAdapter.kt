/*
 * Binds each TaskNewBehaviorItem into a dynamic-list row with the acting user's name plus a colon,
 * an HTML sentence built from the behaviour fields, and the creation date.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.text.Html
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.TaskNewBehaviorItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TaskKanbanMoreDynamicListRecyAdapter(data :List<TaskNewBehaviorItem>)
    : BaseQuickAdapter<TaskNewBehaviorItem, BaseViewHolder>(R.layout.item_gk_more_dialog_dynamic_list_layout,data){
    override fun convert(helper: BaseViewHolder, item: TaskNewBehaviorItem) {
        helper.setText(R.id.mTvGkName,item.behaviorUserName+":")
        // A null or empty amount produces a sentence that highlights oppositeName in blue.
        // Otherwise the amount is highlighted in orange with 万元 appended. Both branches end with 的
        // and lastDesc.
        if (item.amount.isNullOrEmpty()){
            helper.setText(R.id.mTvContent,
                Html.fromHtml(item.behaviorName +"了<font color='#1D67FC'>"+item.oppositeName+"</font>的"+item.lastDesc)
            )
        }else{
            helper.setText(R.id.mTvContent,
                Html.fromHtml(item.behaviorName +"了<font color='#F5A622'>"+item.amount+"万元</font>的"+item.lastDesc)
            )
        }

        helper.setText(R.id.mTvDate,item.creationDate)
    }
}
