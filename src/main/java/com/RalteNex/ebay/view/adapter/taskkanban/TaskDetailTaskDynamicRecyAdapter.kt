/*
 * Binds behavior records into timeline rows: the user name with a colon, an HTML-styled sentence,
 * and the creation date.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.text.Html
import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.TaskNewBehaviorItem
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 客户 时间线-动态
 */
class TaskDetailTaskDynamicRecyAdapter(data: List<TaskNewBehaviorItem>)
    : BaseQuickAdapter<TaskNewBehaviorItem, BaseViewHolder>(R.layout.item_gk_dynamic_list_layout, data) {

    override fun convert(helper: BaseViewHolder, item: TaskNewBehaviorItem) {
        helper.setText(R.id.mTvGkName, item.behaviorUserName + ":")
        // A non-empty amount picks the amount sentence. For example, amount "5" shows
        // behaviorName, then 了, the highlighted 5万元, then 的 and lastDesc. An empty or null amount
        // highlights oppositeName instead.
        if (!TextUtils.isEmpty(item.amount)) {
            helper.setText(R.id.mTvContent, Html.fromHtml(item.behaviorName + "了<font color='#F5A622'>"
                    + item.amount + "万元</font>的" + item.lastDesc))
        } else {
            helper.setText(R.id.mTvContent, Html.fromHtml(item.behaviorName + "了<font color='#1D67FC'>"
                    + item.oppositeName + "</font>的" + item.lastDesc))
        }
        helper.setText(R.id.mTvTime, item.creationDate)
    }
}
