/*
 * Callable object that returns a recent-activity adapter starting from an empty list, used once by
 * the detail activity's lazy delegate.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTaskDynamicRecyAdapter

internal object TaskDynamicRecyAdapterFactory: () -> TaskDetailTaskDynamicRecyAdapter{
    override fun invoke(): TaskDetailTaskDynamicRecyAdapter {
        return TaskDetailTaskDynamicRecyAdapter(ArrayList())
    }
}
