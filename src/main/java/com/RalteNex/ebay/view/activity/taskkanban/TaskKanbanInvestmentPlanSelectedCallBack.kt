/*
 * Turns the plans picked in the selection dialog into beans of title and id and appends them to
 * the activity's editable plan list, keeping the rows already there.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.view.activity.taskkanban.dialog.TaskKanbanSelectInvestmentPlanDialog
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter

class TaskKanbanInvestmentPlanSelectedCallBack(private val activity: TaskKanbanDetailInfoActivity): TaskKanbanSelectInvestmentPlanDialog.OnItemSelectedCallBack {
    override fun onItemSelected(list: MutableList<InvestmentSchemeListItem>) {

        val tempList = ArrayList<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean>()
        for (item in list) {
            tempList.add(
                TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean(
                    item.schemeTitle, item.id
                )
            )
        }
        // addData appends, and nothing here filters out a plan that is already listed.
        activity.mTgfaWfbRecyAdapter.addData(tempList)
    }
}
