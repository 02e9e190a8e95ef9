/*
 * Runs a task board screen with two tabs, a shared task pool and the user's own tasks. Most
 * controls only change view state or fields and then call autoRefresh. The refresh listener then
 * reloads the latest-activity strip, the six status counters, the embedded map page and page one
 * of the selected tab's list. The four list request methods build their body from that shared
 * state: sort options, committed filters, the status tag, the search text and the exclusive
 * toggle. mPageNum is reset to 1 by a refresh and advanced by each full page. Following or leaving
 * a task removes its row, and an EventBus event switches the screen to the my-task tab.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.TaskKanbanDetailAddMySuccessEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FilterCriteriaItem
import com.RalteNex.ebay.model.bean.TaskBulletinBean
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.TaskGetRegionBean
import com.RalteNex.ebay.model.bean.TaskGetStatusCountStatisticsBean
import com.RalteNex.ebay.model.bean.TaskNewBehaviorBean
import com.RalteNex.ebay.model.bean.TaskNewBehaviorItem
import com.RalteNex.ebay.model.body.TaskBulletinBody
import com.RalteNex.ebay.model.body.TaskBulletinCondition
import com.RalteNex.ebay.view.activity.taskkanban.dialog.MoreDynamicDialogFragment
import com.RalteNex.ebay.view.activity.taskkanban.dialog.TaskStatusScreenDialog
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanBanAreaListRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanDynamicListRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanFilterCriteriaRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanTaskListRecyAdapter
import com.RalteNex.ebay.view.weight.FullyLinearLayoutManager
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lxj.xpopup.XPopup
import com.tencent.smtt.sdk.WebSettings
import kotlinx.android.synthetic.main.activity_task_kanban_home_page.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registered with EventBus from onCreate until onDestroy, so the subscriber method below only
 * receives events in that span.
 */
class TaskKanbanHomePageActivity : BaseActivity() {

    /**
     * When this is non-null the screen button opens the filter drawer at once; while it is null
     * the button requests regions again, passing true.
     */
    var mTaskGetRegionBean: TaskGetRegionBean? = null

    /**
     * Page shown in the map web view; it is loaded in onCreate and again by the first refresh.
     */
    private val MAPURL = "https://download.kanban-maps.example/Appmap/index.html#/index"
    /**
     * Tab and overview clicks clear this just before they start a refresh, so a plain tab switch
     * does not reload the map; the refresh listener reads it and then sets it back to true for the
     * next refresh.
     */
    private var isRefreshWeb = true
    /**
     * Stays false until the first refresh, which uses loadUrl instead of reload; onCreate's own
     * loadUrl does not set it.
     */
    private var isLoadWeb = false

    private val mDynamicListAdapter by lazy {
        DynamicListAdapterProvider()
    }

    private val mTaskListAdapter by lazy {
        TaskListAdapterProvider()
    }

    internal val mScreenListAdapter by lazy {
        ScreenListAdapterProvider()
    }

    private val mAreaListAdapter by lazy {
        AreaListAdapterProvider()
    }

    //列表相关
    private var mPageNum = 1
    /**
     * A response with at least this many items counts as a full page: 20 rows move mPageNum
     * forward, 7 rows end paging.
     */
    private var mPageSize = 20
    /**
     * Tri-state sort options for the two top buttons: null is unsorted, true ascending, false
     * descending. handleTopOptions cycles them and the list requests turn them into ascs or descs
     * entries.
     */
    private var mOptionFbsj: Boolean? = null
    private var mOptionNtje: Boolean? = null

    /**
     * Filter values written by the drawer's save button and cleared by its reset button; each list
     * request copies them into its condition.
     */
    private var mFilterRegion: String? = null
    private var mFilterYtgProposeMoney: String? = null
    private var mFilterHighDocumentType: String? = null
    private var mFilterYtgHopingRevenue: String? = null
    private var mFilterYtgTakeRisk: String? = null

    /**
     * Listeners must be bound in initEvent before the simulated click on the task-pool tab, since
     * that click's listener selects the tab, turns off load-more and starts the first refresh.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_task_kanban_home_page)
        initView()
        initEvent()
        // Passes false, so the region data is fetched ahead of the screen button being tapped.
        httpTaskGetRegion(false)
        httpTaskGetStatusCountStatistics()
        // isLoadWeb is not set here, so the first refresh calls loadUrl once more.
        mWebMapContainer?.loadUrl(MAPURL)
        mLlTaskPollContainer.performClick()
    }

    override fun onRestart() {
        super.onRestart()
        // Coming back to this screen re-runs the full refresh: activity strip, counters, map and
        // list.
        mSrlRefresh?.autoRefresh()
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops the subscriber from being called on a
        // finished activity.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Runs on the main thread because it clicks a view; the my-task tab's click listener then
     * refreshes that tab's list and the counters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerTaskKanbanDetailAddMySuccessEvent(event: TaskKanbanDetailAddMySuccessEvent) {
        //切换任务
        mLlMyTaskContainer?.performClick()
    }

    private fun initView() {
        mRlvDynamicList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvDynamicList.adapter = mDynamicListAdapter

        // The empty layout is shown by the adapter whenever a refresh sets an empty list.
        mTaskListAdapter.setEmptyView(R.layout.empty_task_kanban_home_layout, mRlvTaskList)
        mRlvTaskList.layoutManager = FullyLinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvTaskList.adapter = mTaskListAdapter

        // The filter options use a three-column grid.
        mRlvScreenList.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        mRlvScreenList.adapter = mScreenListAdapter
        // Row kinds are sized by span: title, select and min–max input rows take all 3 columns, a
        // single input takes 2, and every other kind, such as buttons, takes 1, so three buttons
        // share a row.
        mScreenListAdapter.setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            override fun getSpanSize(gridLayoutManager: GridLayoutManager?, position: Int): Int {
                return when (mScreenListAdapter.data[position].custom_itemType) {
                    TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_TITLE, TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_SELECT -> 3
                    TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_INPUT_SINGLE -> 2
                    TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_INPUT_SECTION -> 3
                    else -> 1
                }
            }
        })

        // Area choices use the same three-column grid.
        mRlvAddressList.layoutManager = GridLayoutManager(this, 3, RecyclerView.VERTICAL, false)
        mRlvAddressList.itemAnimator = DefaultItemAnimator()
        mRlvAddressList.adapter = mAreaListAdapter

        // Color 0 plus a background alpha of 0 make the web view transparent, so the layout behind
        // it shows through.
        mWebMapContainer.setBackgroundColor(0)
        mWebMapContainer.background.alpha = 0
        // Lets the map page run JavaScript, open windows and use DOM and database storage; it lays
        // out at its own viewport width with text at 100% scale.
        val webSettings = mWebMapContainer.settings
        webSettings.textZoom = 100
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.javaScriptEnabled = true
        webSettings.allowFileAccess = true
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
    }

    /**
     * Binds the screen's controls; most of them only update view state or filter fields and leave
     * the requests to the refresh listener.
     */
    private fun initEvent() {
        //返回
        mIvFinish.setOnClickListener {
            finish()
        }
        //搜索框
        mEtTaskSearch.setOnFocusChangeListener { v, hasFocus ->
            if (hasFocus) {
                // With focus the search box hides mVZanWei, grows to MATCH_PARENT (-1) and shows
                // the long hint; reassigning layoutParams is what makes the new width apply.
                mVZanWei.visibility = View.GONE
                mEtTaskSearch.layoutParams = mEtTaskSearch.layoutParams.apply {
                    width = -1
                }
                mEtTaskSearch.hint = "支持客户名称、城市名称搜索"
            } else {
                // Without focus it returns to WRAP_CONTENT (-2) and the short hint.
                mVZanWei.visibility = View.VISIBLE
                mEtTaskSearch.layoutParams = mEtTaskSearch.layoutParams.apply {
                    width = -2
                }
                mEtTaskSearch.hint = "搜索"
            }
        }
        // A reported keyboard height below 10 is treated as the keyboard being hidden; clearing
        // focus then runs the unfocused branch and collapses the search box.
        KeyboardUtils.registerSoftInputChangedListener(this) {
            if (it < 10) {
                mEtTaskSearch.clearFocus()
            }
        }
        mEtTaskSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed: the refresh it starts sends the
                // box text as searchText. Other actions return false and keep their default
                // handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mSrlRefresh?.autoRefresh()
                    KeyboardUtils.hideSoftInput(mEtTaskSearch)
                    return true
                }
                return false
            }
        })
        //刷新/加载更多
        mSrlRefresh.setOnRefreshListener { it ->
            httpGetTaskHomeNewBehavior()
            // Each refresh reloads the activity strip and the counters alongside the map and the
            // list; the counters call reads which tab is selected.
            httpTaskGetStatusCountStatistics()


            // First refresh: loadUrl and set isLoadWeb. Later refreshes call reload only when
            // isRefreshWeb is true, so a refresh started by a tab click leaves the page as it is.
            if (!isLoadWeb) {
                mWebMapContainer?.loadUrl(MAPURL)
                isLoadWeb = true
            } else {
                if (isRefreshWeb) {
                    mWebMapContainer?.reload()
                }
            }

            // Reset after the check, so only the refresh that follows a tab or overview click
            // skips the reload.
            isRefreshWeb = true
            // The tab's isSelected picks the endpoint; tab clicks set it before they call
            // autoRefresh.
            if (mLlTaskPollContainer.isSelected) {
                httpTaskGetTaskBulletinBoardListRefresh()
            } else {
                httpTaskGetMyTaskBulletinBoardListRefresh()
            }
        }

        // Load-more continues the selected tab's list from mPageNum, which the last successful
        // page left pointing at the next page.
        mTaskListAdapter.setOnLoadMoreListener({
            if (mLlTaskPollContainer.isSelected) {
                httpTaskGetTaskBulletinBoardListLoadMore()
            } else {
                httpTaskGetMyTaskBulletinBoardListLoadMore()
            }
        }, mRlvTaskList)
        mTaskListAdapter.setOnItemClickCallBack(object : TaskKanbanTaskListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: TaskBulletinItem) {
                // Opens the detail screen with the tapped item as the extra under the key
                // "TaskBulletinItem".
                ActivityUtils.startActivity(Intent(this@TaskKanbanHomePageActivity, TaskKanbanDetailInfoActivity::class.java).apply {
                    putExtra("TaskBulletinItem", item)
                })
            }

            // Joining or leaving a task removes the row at the tapped position once the server
            // call succeeds.
            override fun addMyTaskPoll(position: Int, item: TaskBulletinItem) {
                httpTaskAddMyFollow(position, item)
            }

            override fun removeMyTaskPoll(position: Int, item: TaskBulletinItem) {
                httpTaskRemoveMyFollow(position, item)
            }
        })

        //更多动态
        mTvMoreDynamic.setOnClickListener {
            MoreDynamicDialogFragment.newInstance().show(supportFragmentManager, "MoreDynamicDialogFragment")
        }
        //收起动态
        mTvStowDynamic.setOnClickListener {
            // Collapsing the activity strip swaps it for the single latest-news toggle; clicking
            // that toggle swaps them back.
            mLlLatestNewsContainer.visibility = View.GONE
            mTvLatestNews.visibility = View.VISIBLE
        }
        mTvLatestNews.setOnClickListener {
            mLlLatestNewsContainer.visibility = View.VISIBLE
            mTvLatestNews.visibility = View.GONE
        }
        //概览
        mLlInProgressContainer.setOnClickListener {
            // Each overview box writes its label to mTvRwzt's tag, which list requests send as
            // newDocumentsState, and to its visible text, then highlights it. This in-progress box
            // switches to the task-pool tab; isRefreshWeb is cleared first so the tab's refresh
            // does not reload the map.
            mTvRwzt.text = "进行中"
            mTvRwzt.tag = "进行中"
            mTvRwzt.isSelected = true
            mTvRwzt.paint.isFakeBoldText = true

            isRefreshWeb = false
            mLlTaskPollContainer?.performClick()
        }
        // The pending, published, agreed-contact, adopted and closed boxes all switch to the
        // my-task tab; its click also refreshes the counters for that tab.
        mLlReleasedContainer.setOnClickListener {
            mTvRwzt.text = "待发布"
            mTvRwzt.tag = "待发布"
            mTvRwzt.isSelected = true
            mTvRwzt.paint.isFakeBoldText = true

            isRefreshWeb = false
            mLlMyTaskContainer?.performClick()
        }
        mLlPublishedContainer.setOnClickListener {
            mTvRwzt.text = "已发布"
            mTvRwzt.tag = "已发布"
            mTvRwzt.isSelected = true
            mTvRwzt.paint.isFakeBoldText = true

            isRefreshWeb = false
            mLlMyTaskContainer?.performClick()
        }
        mLlAgreeContactContainer.setOnClickListener {
            mTvRwzt.text = "同意联系"
            mTvRwzt.tag = "同意联系"
            mTvRwzt.isSelected = true
            mTvRwzt.paint.isFakeBoldText = true

            isRefreshWeb = false
            mLlMyTaskContainer?.performClick()
        }
        mLlAdoptedContainer.setOnClickListener {
            mTvRwzt.text = "已采纳"
            mTvRwzt.tag = "已采纳"
            mTvRwzt.isSelected = true
            mTvRwzt.paint.isFakeBoldText = true

            isRefreshWeb = false
            mLlMyTaskContainer?.performClick()
        }
        mLlClosedContainer.setOnClickListener {
            mTvRwzt.text = "已关闭"
            mTvRwzt.tag = "已关闭"
            mTvRwzt.isSelected = true
            mTvRwzt.paint.isFakeBoldText = true

            isRefreshWeb = false
            mLlMyTaskContainer?.performClick()
        }
        //互斥任务
        mTvExclusiveTaskBtn.setOnClickListener {
            // Every list request reads this state as exclusiveTask, so a refresh is all it takes
            // to apply the toggle.
            mTvExclusiveTaskBtn.isSelected = !mTvExclusiveTaskBtn.isSelected
            mSrlRefresh?.autoRefresh()
        }
        //点击选项卡
        mLlTaskPollContainer.setOnClickListener {
            //处理按钮样式
            mLlTaskPollContainer.isSelected = true
            // Both tabs set their own and the other tab's state before refreshing, because the
            // refresh listener and the counters call read these flags. Load-more stays off until
            // the new first page arrives, and refresh success turns it back on.
            mLlMyTaskContainer.isSelected = false
            mTvTaskPoll.isSelected = true
            mIvTaskPollLine.visibility = View.VISIBLE
            mTvMyTask.isSelected = false
            mIvMyTaskLine.visibility = View.GONE
            mTaskListAdapter.setEnableLoadMore(false)
            isRefreshWeb = false
            //刷新
            mSrlRefresh.autoRefresh()

            // Counters are requested here as well as in the refresh listener, with the tab's
            // selection already updated.
            httpTaskGetStatusCountStatistics()
        }
        mLlMyTaskContainer.setOnClickListener {
            //处理按钮样式
            mLlTaskPollContainer.isSelected = false
            mLlMyTaskContainer.isSelected = true
            mTvTaskPoll.isSelected = false
            mIvTaskPollLine.visibility = View.GONE
            mTvMyTask.isSelected = true
            mIvMyTaskLine.visibility = View.VISIBLE
            mTaskListAdapter.setEnableLoadMore(false)
            isRefreshWeb = false
            //刷新
            mSrlRefresh.autoRefresh()

            httpTaskGetStatusCountStatistics()
        }
        //顶部按钮
        mTvFbsj.setOnClickListener { view ->
            mTvFbsj.isSelected = true
            // Selection must be set before handleTopOptions, which reads it: the tapped button
            // cycles its direction and the other returns to unsorted.
            mTvFbsj.paint.isFakeBoldText = true
            mTvNtje.isSelected = false
            mTvNtje.paint.isFakeBoldText = false
            handleTopOptions(view.id)
            mSrlRefresh.autoRefresh()
        }
        mTvNtje.setOnClickListener { view ->
            mTvFbsj.isSelected = false
            mTvFbsj.paint.isFakeBoldText = false
            mTvNtje.isSelected = true
            mTvNtje.paint.isFakeBoldText = true
            handleTopOptions(view.id)
            mSrlRefresh.autoRefresh()
        }

        // The picker starts on the current label. Choosing "不限" clears the tag so
        // newDocumentsState goes out as null; any other choice stores its label as the tag. The
        // popup is anchored to the tapped view, has no shadow and is destroyed when dismissed.
        mTvRwzt.setOnClickListener { view ->
            TaskStatusScreenDialog(this).apply {
                setDefaultSelected(mTvRwzt.text.toString())
                setOnItemBtnClickCallBack { text, position ->
                    mTvRwzt.text = text
                    if (TextUtils.equals(text, "不限")) {
                        mTvRwzt.tag = null
                    } else {
                        mTvRwzt.tag = text
                    }

                    mTvRwzt.isSelected = true
                    mTvRwzt.paint.isFakeBoldText = true
                    dismiss()
                    mSrlRefresh.autoRefresh()
                }
            }.let { taskStatusScreenDialog ->
                XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .atView(view)
                    .hasShadowBg(false)
                    .asCustom(taskStatusScreenDialog).show()
            }
        }
        //筛选
        mScreenListAdapter.setOnItemClickCallBack(object : TaskKanbanFilterCriteriaRecyAdapter.OnItemClickCallBack {
            // The area row swaps the drawer from the filter options to the area grid, filled with
            // that row's option list.
            override fun onAreaSelectedClick(position: Int, item: FilterCriteriaItem) {
                mLlLocationAddressListContainer.visibility = View.VISIBLE
                mLlFilterOptionContainer.visibility = View.GONE
                mAreaListAdapter.setNewData(item.custom_optionList)
                mAreaListAdapter.notifyDataSetChanged()
            }

            override fun onBtnClick(position: Int, item: FilterCriteriaItem) {

            }
        })
        mTvScreenBtn.setOnClickListener {
            // With region data present the drawer opens; otherwise regions are requested with
            // true.
            if (mTaskGetRegionBean != null) {
                mDrawerLayout.openDrawer(mLlRightScreenWindowContainer)
            } else {
                httpTaskGetRegion(true)
            }
        }
        mTvScreenReset.setOnClickListener {
            // Reset clears every committed filter and returns each option to its default: only
            // items whose valueName is "不限" stay selected, inputs are emptied and the area choice
            // goes back to just "不限". It refreshes at once and leaves the drawer open.
            mTvScreenBtn.isSelected = false
            mFilterRegion = null
            mFilterYtgProposeMoney = null
            mFilterHighDocumentType = null
            mFilterYtgHopingRevenue = null
            mFilterYtgTakeRisk = null

            mScreenListAdapter.data.forEach {
                it.custom_selected = TextUtils.equals(it.valueName, "不限")
                it.custom_selectedContent = ""
                it.custom_singleInput = ""
                it.custom_doubleInputMin = ""
                it.custom_doubleInputMax = ""
            }

            mAreaListAdapter.alreadySelected.apply {
                clear()
                add("不限")
            }

            mAreaListAdapter.notifyDataSetChanged()

            mScreenListAdapter.notifyDataSetChanged()
            mSrlRefresh.autoRefresh()
        }
        mTvScreenSave.setOnClickListener {
            // Save marks the screen button active, closes the drawer, rebuilds the filter fields
            // from the options' state and then refreshes.
            mTvScreenBtn.isSelected = true
            mDrawerLayout.closeDrawer(mLlRightScreenWindowContainer)

            mScreenListAdapter.data.forEach {
                // Region comes from the select row's joined area text; empty text becomes null,
                // which leaves city unset in requests.
                if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_SELECT && TextUtils.equals(it.custom_sign, "region")) {
                    mFilterRegion = if (TextUtils.isEmpty(it.custom_selectedContent)) null else it.custom_selectedContent
                }
                // Money comes from a min–max input or a preset button: min 10 and max 50 give
                // "10万-50万", and a button passes its valueName. If both kinds are selected, the
                // one later in the list wins, since each overwrites the field.
                if (TextUtils.equals(it.custom_sign, "ytgProposeMoney") && it.custom_selected) {
                    if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_INPUT_SECTION) {
                        mFilterYtgProposeMoney = "${it.custom_doubleInputMin}万-${it.custom_doubleInputMax}万"
                    }
                    if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN) {
                        mFilterYtgProposeMoney = it.valueName
                    }
                }
                // Document type is taken only from a selected button entry.
                if (TextUtils.equals(it.custom_sign, "highDocumentType") && it.custom_selected && it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN) {
                    mFilterHighDocumentType = it.valueName
                }
                // A single input gets a suffix: 8 becomes "8%以上"; a selected button passes its
                // valueName instead.
                if (TextUtils.equals(it.custom_sign, "ytgHopingRevenue") && it.custom_selected) {
                    if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_INPUT_SINGLE) {
                        mFilterYtgHopingRevenue = "${it.custom_singleInput}%以上"
                    }
                    if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN) {
                        mFilterYtgHopingRevenue = it.valueName
                    }
                }
                // Here a single input of 8 becomes "8%以下".
                if (TextUtils.equals(it.custom_sign, "ytgTakeRisk") && it.custom_selected) {
                    if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_INPUT_SINGLE) {
                        mFilterYtgTakeRisk = "${it.custom_singleInput}%以下"
                    }
                    if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_BTN) {
                        mFilterYtgTakeRisk = it.valueName
                    }
                }
            }
            mSrlRefresh.autoRefresh()
        }
        //地址窗口
        mTvAddressReturn.setOnClickListener {
            // Returning from the area grid keeps the earlier area text; only confirm writes the
            // new choice.
            mLlFilterOptionContainer.visibility = View.VISIBLE
            mLlLocationAddressListContainer.visibility = View.GONE
        }
        mTvAddressConfirm.setOnClickListener {
            mLlFilterOptionContainer.visibility = View.VISIBLE
            mLlLocationAddressListContainer.visibility = View.GONE

            // Confirm joins the grid's selected names with commas into every select row, so
            // ["A","B"] gives "A,B" and no selection gives null. The value only reaches requests
            // after save.
            mScreenListAdapter.data.forEach {
                if (it.custom_itemType == TaskKanbanFilterCriteriaRecyAdapter.FILTER_CRITER_SELECT) {
                    val builder = StringBuilder()
                    mAreaListAdapter.alreadySelected.forEachIndexed { index, s ->
                        builder.append(s)
                        if (index < mAreaListAdapter.alreadySelected.size - 1) {
                            builder.append(",")
                        }
                    }
                    it.custom_selectedContent = if (!builder.isNullOrEmpty()) builder.toString() else null
                }
            }
            mScreenListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * A selected button flips its direction and starts at ascending; an unselected one goes back
     * to null. Tap time: time true. Tap it again: false. Tap amount: time null, amount true. The
     * right-hand icon then shows default, up or down to match.
     */
    private fun handleTopOptions(viewId: Int) {
        if (mTvFbsj.isSelected) {
            mOptionFbsj = if (mOptionFbsj == null) true else !mOptionFbsj!!
        } else {
            mOptionFbsj = null
        }
        if (mTvNtje.isSelected) {
            mOptionNtje = if (mOptionNtje == null) true else !mOptionNtje!!
        } else {
            mOptionNtje = null
        }
        if (mOptionFbsj == null) {
            mTvFbsj.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
        } else if (mOptionFbsj!!) {
            mTvFbsj.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
        } else {
            mTvFbsj.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
        }
        if (mOptionNtje == null) {
            mTvNtje.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
        } else if (mOptionNtje!!) {
            mTvNtje.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
        } else {
            mTvNtje.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
        }
    }

    /**
     * Fetches the three newest activity entries with an empty condition.
     */
    private fun httpGetTaskHomeNewBehavior() {
        val body: MutableMap<String, Any> = mutableMapOf()
        body["pageNum"] = 1
        body["pageSize"] = 3
        body["condition"] = mutableMapOf<String, Any?>()

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetTaskHomeNewBehavior(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskNewBehaviorBean>?>() {
                    override fun _onSuccess(t: MrytBaseResponse<TaskNewBehaviorBean>?) {
                        val result: MutableList<TaskNewBehaviorItem>? = t?.data?.result
                        // A non-empty result fills the strip and shows the latest-news toggle only
                        // while the strip is collapsed; an empty or missing result hides the
                        // toggle.
                        if (!CollectionUtils.isEmpty(result)) {
                            if (mLlLatestNewsContainer.visibility == View.GONE) {
                                mTvLatestNews.visibility = View.VISIBLE
                            }
                            mDynamicListAdapter.setNewData(result)
                        } else {
                            mTvLatestNews.visibility = View.GONE
                        }
                    }
                })
    }

    /**
     * The second argument says whether the my-task tab is selected, so the counters follow the
     * current tab; a missing data object leaves the six numbers unchanged.
     */
    private fun httpTaskGetStatusCountStatistics() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskGetStatusCountStatistics(UserManager.getInstance().middlemanId, mLlMyTaskContainer.isSelected),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskGetStatusCountStatisticsBean>?>() {
            override fun _onSuccess(t: MrytBaseResponse<TaskGetStatusCountStatisticsBean>?) {
                t?.data?.apply {
                    mTvTaskInProgressCount.text = ongoingCount.toString()
                    mTvTaskReleasedCount.text = waitReleaseCount.toString()
                    mTvTaskPublishedCount.text = releasedCount.toString()
                    mTvTaskAgreeContactCount.text = agreeContactCount.toString()
                    mTvTaskAdoptedCount.text = adoptCount.toString()
                    mTvTaskClosedCount.text = closedCount.toString()
                }
            }
        })
    }

    /**
     * The flag is passed on unchanged: onCreate sends false, the screen button sends true.
     */
    private fun httpTaskGetRegion(isShowRightWindow: Boolean) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpTaskGetRegion(), bindToLifecycle())
                .subscribe(TaskGetRegionObserver(isShowRightWindow, this))
    }

    /**
     * Starts again from page 1. A sort field goes into ascs when its option is true, into descs
     * when false and nowhere when null; only one sort button can be selected, so at most one field
     * is sent.
     */
    private fun httpTaskGetTaskBulletinBoardListRefresh() {
        mPageNum = 1

        val body = TaskBulletinBody(mPageNum, mPageSize)
        body.descs = mutableListOf<String>().apply {
            if (mOptionFbsj == false) {
                add("creationDate")
            }
            if (mOptionNtje == false) {
                add("money")
            }
        }

        body.ascs = mutableListOf<String>().apply {
            if (mOptionFbsj == true) {
                add("creationDate")
            }
            if (mOptionNtje == true) {
                add("money")
            }
        }
        body.condition = TaskBulletinCondition().apply {
            // "A,B" becomes ["A","B"]; a null region leaves city null.
            city = mFilterRegion?.split(",")
            newDocumentsState = mTvRwzt.tag?.toString()
            money = mFilterYtgProposeMoney
            documentType = mFilterHighDocumentType
            standardYield = mFilterYtgHopingRevenue
            standardMaximumDrawdown = mFilterYtgTakeRisk
            brokerCode = UserManager.getInstance().middlemanId
            searchText = mEtTaskSearch?.text?.toString()
            exclusiveTask = mTvExclusiveTaskBtn?.isSelected
        }

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskGetTaskBulletinBoardList(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskBulletinBean>?>() {
            // Ends the pull-to-refresh animation when the observer hides loading.
            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<TaskBulletinBean>?) {
                // Re-enables the load-more that tab clicks turned off. A full page (20 of 20)
                // moves mPageNum to 2; a shorter page marks the end.
                mTaskListAdapter.setEnableLoadMore(true)
                val result: MutableList<TaskBulletinItem>? = t?.data?.result
                if (!CollectionUtils.isEmpty(result)) {
                    mTaskListAdapter.setNewData(result)
                    result?.also {
                        if (it.size >= mPageSize) {
                            mPageNum++
                        } else {
                            mTaskListAdapter.loadMoreEnd()
                        }
                    }
                } else {
                    // An empty result or an error clears the list, which brings up the empty view,
                    // and ends paging.
                    mTaskListAdapter.setNewData(mutableListOf())
                    mTaskListAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                mTaskListAdapter.setNewData(mutableListOf())
                mTaskListAdapter.loadMoreEnd()
            }
        })
    }

    /**
     * Requests page mPageNum with the same sort and condition as the refresh and appends the rows.
     */
    private fun httpTaskGetTaskBulletinBoardListLoadMore() {
        val body = TaskBulletinBody(mPageNum, mPageSize)
        body.descs = mutableListOf<String>().apply {
            if (mOptionFbsj == false) {
                add("creationDate")
            }
            if (mOptionNtje == false) {
                add("money")
            }
        }

        body.ascs = mutableListOf<String>().apply {
            if (mOptionFbsj == true) {
                add("creationDate")
            }
            if (mOptionNtje == true) {
                add("money")
            }
        }

        body.condition = TaskBulletinCondition().apply {
            city = mFilterRegion?.split(",")
            newDocumentsState = mTvRwzt.tag?.toString()
            money = mFilterYtgProposeMoney
            documentType = mFilterHighDocumentType
            standardYield = mFilterYtgHopingRevenue
            brokerCode = UserManager.getInstance().middlemanId
            standardMaximumDrawdown = mFilterYtgTakeRisk
            searchText = mEtTaskSearch?.text?.toString()
            exclusiveTask = mTvExclusiveTaskBtn?.isSelected
        }

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskGetTaskBulletinBoardList(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskBulletinBean>?>() {
            override fun _onSuccess(t: MrytBaseResponse<TaskBulletinBean>?) {
                val result: MutableList<TaskBulletinItem>? = t?.data?.result
                if (!CollectionUtils.isEmpty(result)) {
                    mTaskListAdapter.addData(result!!)
                    // A full page advances mPageNum and completes loading; a short or empty page
                    // ends paging.
                    if (result.size >= mPageSize) {
                        mPageNum++
                        mTaskListAdapter.loadMoreComplete()
                    } else {
                        mTaskListAdapter.loadMoreEnd()
                    }
                } else {
                    mTaskListAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum is unchanged on error, so a retry asks for the same page.
                mTaskListAdapter.loadMoreFail()
            }
        })
    }

    /**
     * Same flow as the task-pool refresh, sent to the my-task endpoint. mPageNum is shared with
     * the pool list, and each tab click resets it through one of the two refreshes.
     */
    private fun httpTaskGetMyTaskBulletinBoardListRefresh() {
        mPageNum = 1

        val body = TaskBulletinBody(mPageNum, mPageSize)
        body.descs = mutableListOf<String>().apply {
            if (mOptionFbsj == false) {
                add("creationDate")
            }
            if (mOptionNtje == false) {
                add("money")
            }
        }

        body.ascs = mutableListOf<String>().apply {
            if (mOptionFbsj == true) {
                add("creationDate")
            }
            if (mOptionNtje == true) {
                add("money")
            }
        }

        body.condition = TaskBulletinCondition().apply {
            city = mFilterRegion?.split(",")
            newDocumentsState = mTvRwzt.tag?.toString()
            money = mFilterYtgProposeMoney
            documentType = mFilterHighDocumentType
            standardYield = mFilterYtgHopingRevenue
            standardMaximumDrawdown = mFilterYtgTakeRisk
            brokerCode = UserManager.getInstance().middlemanId
            searchText = mEtTaskSearch?.text?.toString()
            exclusiveTask = mTvExclusiveTaskBtn?.isSelected
        }

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskGetMyTaskBulletinBoardList(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskBulletinBean>?>() {
            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }

            // Paging rules match the pool refresh: a full page advances mPageNum, a short one ends
            // load-more.
            override fun _onSuccess(t: MrytBaseResponse<TaskBulletinBean>?) {
                mTaskListAdapter.setEnableLoadMore(true)
                val result: MutableList<TaskBulletinItem>? = t?.data?.result
                if (!CollectionUtils.isEmpty(result)) {
                    mTaskListAdapter.setNewData(result)
                    result?.also {
                        if (it.size >= mPageSize) {
                            mPageNum++
                        } else {
                            mTaskListAdapter.loadMoreEnd()
                        }
                    }
                } else {
                    mTaskListAdapter.setNewData(mutableListOf())
                    mTaskListAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                mTaskListAdapter.setNewData(mutableListOf())
                mTaskListAdapter.loadMoreEnd()
            }
        })
    }

    /**
     * Appends the next my-task page, using the same paging rules as the pool load-more.
     */
    private fun httpTaskGetMyTaskBulletinBoardListLoadMore() {
        val body = TaskBulletinBody(mPageNum, mPageSize)
        body.descs = mutableListOf<String>().apply {
            if (mOptionFbsj == false) {
                add("creationDate")
            }
            if (mOptionNtje == false) {
                add("money")
            }
        }

        body.ascs = mutableListOf<String>().apply {
            if (mOptionFbsj == true) {
                add("creationDate")
            }
            if (mOptionNtje == true) {
                add("money")
            }
        }
        body.condition = TaskBulletinCondition().apply {
            city = mFilterRegion?.split(",")
            newDocumentsState = mTvRwzt.tag?.toString()
            money = mFilterYtgProposeMoney
            documentType = mFilterHighDocumentType
            standardYield = mFilterYtgHopingRevenue
            standardMaximumDrawdown = mFilterYtgTakeRisk
            brokerCode = UserManager.getInstance().middlemanId
            searchText = mEtTaskSearch?.text?.toString()
            exclusiveTask = mTvExclusiveTaskBtn?.isSelected
        }


        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskGetMyTaskBulletinBoardList(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskBulletinBean>?>() {
            // A full page advances mPageNum and completes loading; a short or empty page ends
            // paging. On error the page number stays put.
            override fun _onSuccess(t: MrytBaseResponse<TaskBulletinBean>?) {
                val result: MutableList<TaskBulletinItem>? = t?.data?.result
                if (!CollectionUtils.isEmpty(result)) {
                    mTaskListAdapter.addData(result!!)
                    if (result.size >= mPageSize) {
                        mPageNum++
                        mTaskListAdapter.loadMoreComplete()
                    } else {
                        mTaskListAdapter.loadMoreEnd()
                    }
                } else {
                    mTaskListAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                mTaskListAdapter.loadMoreFail()
            }
        })
    }

    /**
     * Joins the task for the current middlemanId, wrapped in the activity's loading indicator, and
     * drops its row from the list on success.
     */
    private fun httpTaskAddMyFollow(position: Int, item: TaskBulletinItem?) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskAddMyFollow(UserManager.getInstance().middlemanId, item?.id),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                ToastUtils.showShort("加入任务成功!")
                mTaskListAdapter.remove(position)
            }
        })
    }

    /**
     * Leaves the task for the current middlemanId with the same loading wrapper; on success the
     * row at position is removed.
     */
    private fun httpTaskRemoveMyFollow(position: Int, item: TaskBulletinItem?) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskRemoveMyFollow(
                UserManager.getInstance().middlemanId,
                item?.id
            ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>?>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                ToastUtils.showShort("退出任务成功!")
                mTaskListAdapter.remove(position)
            }
        })
    }

}
