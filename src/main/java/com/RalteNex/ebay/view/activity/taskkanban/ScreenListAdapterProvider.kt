/*
 * Supplies a new TaskKanbanFilterCriteriaRecyAdapter, starting from an empty mutable list, on
 * every call to invoke() as a Function0 object.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanFilterCriteriaRecyAdapter

/**
 * 任务看板首页 -- 筛选列表适配器初始化函数
 */
internal object ScreenListAdapterProvider : Function0<TaskKanbanFilterCriteriaRecyAdapter> {

    override fun invoke(): TaskKanbanFilterCriteriaRecyAdapter {
        return TaskKanbanFilterCriteriaRecyAdapter(mutableListOf())
    }
}
