/*
 * Supplies a new TaskKanbanDynamicListRecyAdapter over an empty mutable list each time invoke() is
 * called, as a Function0 object.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanDynamicListRecyAdapter

/**
 * 任务看板首页 -- 动态列表适配器初始化函数
 */
internal object DynamicListAdapterProvider : Function0<TaskKanbanDynamicListRecyAdapter> {

    override fun invoke(): TaskKanbanDynamicListRecyAdapter {
        return TaskKanbanDynamicListRecyAdapter(mutableListOf())
    }
}
