/*
 * Supplies the task detail screen with a new editable plan adapter over an empty list; its lazy
 * delegate calls it once.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter

internal object TgfaWfbRecyAdapterFactory: () -> TaskDetailTgfaWfbRecyAdapter {
    override fun invoke(): TaskDetailTgfaWfbRecyAdapter {
        return TaskDetailTgfaWfbRecyAdapter(ArrayList<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean>())
    }
}
