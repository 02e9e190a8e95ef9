/*
 * Supplies a fresh TaskKanBanAreaListRecyAdapter, backed by a new empty mutable list, on every
 * invoke() call.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanBanAreaListRecyAdapter

/**
 * 任务看板首页 -- 区域列表适配器初始化函数
 */
internal object AreaListAdapterProvider : Function0<TaskKanBanAreaListRecyAdapter> {

    override fun invoke(): TaskKanBanAreaListRecyAdapter {
        return TaskKanBanAreaListRecyAdapter(mutableListOf())
    }
}
