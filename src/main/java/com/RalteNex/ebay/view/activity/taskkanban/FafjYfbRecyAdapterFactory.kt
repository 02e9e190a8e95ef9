/*
 * Callable object that returns a new TaskDetailFafjYfbRecyAdapter over an empty list, for the
 * activity's lazy field.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailFafjYfbRecyAdapter

internal object FafjYfbRecyAdapterFactory: () -> TaskDetailFafjYfbRecyAdapter {
    override fun invoke(): TaskDetailFafjYfbRecyAdapter {
        return TaskDetailFafjYfbRecyAdapter(ArrayList())
    }
}
