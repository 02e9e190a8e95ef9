/*
 * Handles the region and filter response for the task board home activity. It stores the returned
 * bean on the activity, flattens each non-null filter group into one list of FilterCriteriaItem
 * rows, and passes that list to the activity's mScreenListAdapter. Groups are appended in a fixed
 * order: region, money, task type, hoped annual revenue and maximum risk. Each group is a title
 * row followed by its option rows, and all of them carry the group's custom_sign string. The
 * isShowRightWindow flag controls both whether the activity's loading indicator is shown and
 * whether the right drawer is opened once the list is set.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import android.text.TextUtils
import android.widget.LinearLayout

import androidx.drawerlayout.widget.DrawerLayout

import com.RalteNex.ebay.R
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.bean.FilterCriteriaItem
import com.RalteNex.ebay.model.bean.TaskGetRegionBean
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanFilterCriteriaRecyAdapter

/**
 * taskGetRegion 请求回调
 */
class TaskGetRegionObserver(
        /** 是否打开右侧筛选窗 */
        private val isShowRightWindow: Boolean,
        private val activity: TaskKanbanHomePageActivity
) : MrytBaseObserver<MrytBaseResponse<TaskGetRegionBean>>() {

    /**
     * Loading is shown only when the drawer is going to be opened; otherwise the request runs
     * without a visible indicator.
     */
    override fun showLoading() {
        if (isShowRightWindow)
            activity.startLoading()
    }

    override fun hideLoading() {
        if (isShowRightWindow)
            activity.endLoading()
    }

    /**
     * If the response or its data is null, nothing happens: the bean is not stored, the list is
     * not refreshed and the drawer stays closed.
     */
    override fun _onSuccess(t: MrytBaseResponse<TaskGetRegionBean>?) {
        t?.data?.let {
            with(activity) {
                mTaskGetRegionBean = it

                /** 处理右侧筛选窗数据类型 */
                val data = mutableListOf<FilterCriteriaItem>()

                /** 地区 */
                it.region?.let { region ->
                    data.add(FilterCriteriaItem(valueName = "地区", custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_TITLE, custom_sign = "region"))
                    // Region is a single SELECT row that carries the whole region list as its
                    // options, unlike the other groups, which add one BTN row per option.
                    data.add(FilterCriteriaItem(custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_SELECT, custom_sign = "region", custom_optionList = region))
                }

                /** 金额 */
                it.ytgProposeMoney?.let { proposeMoney ->
                    data.add(FilterCriteriaItem(valueName = "金额", custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_TITLE, custom_sign = "ytgProposeMoney"))
                    // Option objects from the response are changed in place, so the bean just
                    // stored in mTaskGetRegionBean holds the same modified items. With three money
                    // options this group adds five rows: the title, three buttons and the min/max
                    // input section.
                    proposeMoney.forEach { item ->
                        item.apply {
                            // Only options whose valueName equals "不限" start selected; if none
                            // match, the group starts with nothing selected.
                            custom_selected = TextUtils.equals(valueName, "不限")
                            custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN
                            custom_sign = "ytgProposeMoney"
                        }
                        data.add(item)
                    }

                    /** 金额筛选项 */
                    data.add(FilterCriteriaItem(custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_INPUT_SECTION, custom_sign = "ytgProposeMoney", custom_doubleInputMinHint = "金额最小值", custom_doubleInputMaxHint = "金额最大值"))
                }

                /** 任务类型 */
                it.highDocumentType?.let { highDocumentType ->
                    data.add(FilterCriteriaItem(valueName = "任务类型", custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_TITLE, custom_sign = "highDocumentType"))
                    // Task type and the two groups below follow the money pattern but add no input
                    // section row.
                    highDocumentType.forEach { item ->
                        item.apply {
                            custom_selected = TextUtils.equals(valueName, "不限")
                            custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN
                            custom_sign = "highDocumentType"
                        }
                        data.add(item)
                    }
                }

                /** 希望年收益率 */
                it.ytgHopingRevenue?.let { hopingRevenue ->
                    data.add(FilterCriteriaItem(valueName = "希望年收益率", custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_TITLE, custom_sign = "ytgHopingRevenue"))
                    hopingRevenue.forEach { item ->
                        item.apply {
                            custom_selected = TextUtils.equals(valueName, "不限")
                            custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN
                            custom_sign = "ytgHopingRevenue"
                        }
                        data.add(item)
                    }
                }

                /** 承受最大风险 */
                it.ytgTakeRisk?.let { takeRisk ->
                    data.add(FilterCriteriaItem(valueName = "承受最大风险", custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_TITLE, custom_sign = "ytgTakeRisk"))
                    takeRisk.forEach { item ->
                        item.apply {
                            custom_selected = TextUtils.equals(valueName, "不限")
                            custom_itemType = TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN
                            custom_sign = "ytgTakeRisk"
                        }
                        data.add(item)
                    }
                }

                /** 刷新右侧筛选窗 */
                mScreenListAdapter.setNewData(data)
                // The list is refreshed either way; the drawer is opened only when requested.
                if (isShowRightWindow)
                    findViewById<DrawerLayout>(R.id.mDrawerLayout)
                            .openDrawer(findViewById<LinearLayout>(R.id.mLlRightScreenWindowContainer))
            }
        }
    }
}
