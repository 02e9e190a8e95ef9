/*
 * Supplies a new TaskKanbanTaskListRecyAdapter over an empty mutable list on every invoke() call.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanTaskListRecyAdapter

/**
 * 任务看板首页 -- 任务列表适配器初始化函数
 */
internal object TaskListAdapterProvider : Function0<TaskKanbanTaskListRecyAdapter> {

    override fun invoke(): TaskKanbanTaskListRecyAdapter {
        return TaskKanbanTaskListRecyAdapter(mutableListOf())
    }
}
