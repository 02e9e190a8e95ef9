/*
 * Returns a new adapter for published plan rows over an empty list, for the activity's lazy field.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaYfbRecyAdapter

internal object TgfaYfbRecyAdapterFactory: () -> TaskDetailTgfaYfbRecyAdapter{
    override fun invoke(): TaskDetailTgfaYfbRecyAdapter {
        return TaskDetailTgfaYfbRecyAdapter(ArrayList())
    }
}
