/*
 * Object that can be called as a no-argument function and returns a new file adapter over an empty
 * list, for a lazy field.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailFafjWfbRecyAdapter

internal object FafjWfbRecyAdapterFactory: () -> TaskDetailFafjWfbRecyAdapter {
    override fun invoke(): TaskDetailFafjWfbRecyAdapter {
        return TaskDetailFafjWfbRecyAdapter(ArrayList())
    }
}
