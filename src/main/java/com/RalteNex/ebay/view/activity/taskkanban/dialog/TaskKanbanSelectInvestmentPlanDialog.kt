/*
 * Shows a bottom-sheet dialog for searching and picking rows from one of two paged server lists.
 * The "type" argument picks the list: fund allocation (调仓建议书) records when it is 2, investment
 * schemes (投顾方案) otherwise. newInstance packs the type, a client number and a list of already
 * selected strings into the arguments, and onCreate reads them back. onResume wires the views,
 * gives the string list to the adapter and starts a page-1 refresh for the mode; load-more then
 * appends page mPageNum. Save hands the adapter's selected items to the registered callback, and
 * an EventBus event makes the next scheme refresh preselect its first row.
 */
package com.RalteNex.ebay.view.activity.taskkanban.dialog

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseBottomSheetDialogFragment
import com.RalteNex.ebay.event.DefaultSelectedInvestmentPlanEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetInvestmentSchemeListBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.body.GetFundAllocationByNameBody
import com.RalteNex.ebay.model.body.GetFundAllocationByNameCondition
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBody
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBodyCondition
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanHomeActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentHomePageActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.step.WarehouseAdjustmentStep1Activity
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanSelectInvestmentPlanRecyAdapter
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils

import java.io.Serializable
import java.util.ArrayList

import kotlinx.android.synthetic.main.fotter_taskkanban_select_investment_plan_layout.view.*
import kotlinx.android.synthetic.main.fragment_task_kanban_select_investment_plan_dialog.view.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 任务看板 投顾方案 / 调仓建议书选择弹窗
 */
class TaskKanbanSelectInvestmentPlanDialog: BaseBottomSheetDialogFragment() {

    /**
     * Created once per fragment instance, so the selection list the adapter keeps lives on across
     * onResume calls and across every refresh and load-more in this dialog.
     */
    private val mAdapter: TaskKanbanSelectInvestmentPlanRecyAdapter by lazy {
        TaskKanbanSelectInvestmentPlanRecyAdapter(ArrayList())
    }

    /**
     * Inflated with the list as parent but attachToRoot false, so it gets list layout params and
     * is shown only through addFooterView. requireView() means first access must come after
     * onCreateView; the first use is in initEvent, run from onResume.
     */
    private val mFotterView: View by lazy {
        LayoutInflater.from(requireActivity()).inflate(R.layout.fotter_taskkanban_select_investment_plan_layout, requireView().findViewById(R.id.mRlvPlanList), false)
    }

    private var mType = 0  //2：调仓建议书选择弹窗  其他: 投顾方案选择弹窗
    /**
     * Sent only in the fund allocation request; onCreate defaults it to an empty string when the
     * argument is missing.
     */
    private var mHighGuestNumber: String? = null
    /**
     * Page to request on the next load-more. A full first page sets it to 2, and each full
     * load-more page adds one.
     */
    private var mPageNum = 1
    private var mPageSize = 50
    /**
     * Set by the EventBus event and cleared by the next scheme refresh that returns rows; the fund
     * allocation refresh never reads it.
     */
    private var isSelectedChooseFirst = false
    private var mCallBack: TaskKanbanSelectInvestmentPlanDialog.OnItemSelectedCallBack? = null
    /**
     * Read from the arguments and handed to the adapter in onResume; it stays null when the bundle
     * has no such key.
     */
    private var allSelectedList: ArrayList<String> ?= null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_task_kanban_select_investment_plan_dialog, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the subscription tied to the
        // fragment's life; an event that arrives before the view exists only sets the flag.
        EventBus.getDefault().register(this)

        if (arguments != null) {
            // getInt falls back to 0, so a missing type opens the dialog in investment scheme
            // mode.
            mType = arguments!!.getInt("type", 0)
            mHighGuestNumber = arguments!!.getString("highGuestNumber", "")
            allSelectedList = arguments!!.getStringArrayList("allSelectedList")
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so listeners are wired again and the list reloads from page 1
        // using whatever text is in the search box.
        initView()
        initEvent()
        mAdapter.allSelectedList = allSelectedList
        // The mode decides both whether the adapter shows its left tag and which endpoint feeds
        // the list.
        if (mType == 2) {
            mAdapter.isShowLeftTag = false
            httpGetFundAllocationByNameRefresh()
        } else {
            mAdapter.isShowLeftTag = true
            httpGetInvestmentSchemeListRefresh()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerDefaultSelectedInvestmentPlanEvent(event: DefaultSelectedInvestmentPlanEvent) {
        // Only records the request; the first row is actually marked and added to the selection
        // inside httpGetInvestmentSchemeListRefresh when its next response has rows.
        isSelectedChooseFirst = true
    }

    private fun initView() {
        requireView().mRlvPlanList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().mRlvPlanList.itemAnimator = DefaultItemAnimator()
        requireView().mRlvPlanList.adapter = mAdapter

        // The hint tells the user which kind of title the search box filters on in this mode.
        if (mType == 2) {
            requireView().mEtSearchContent.hint = "输入调仓建议书名称"
        } else {
            requireView().mEtSearchContent.hint = "输入投顾方案名称"
        }
    }

    private fun initEvent() {
        requireView().mEtSearchContent.setOnEditorActionListener(object :TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Routing the keyboard's search key through mTvSearch makes it share the button's
                // refresh path; returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    requireView().mTvSearch?.performClick()
                    return true
                }
                return false
            }

        })
        requireView().mEtSearchContent.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Clearing the box reloads the unfiltered list, because the request then sends an
                // empty title.
                if (TextUtils.isEmpty(s)) {
                    requireView().mTvSearch.performClick()
                }
            }
        })
        // A search is always a refresh from page 1; the request methods read the current text
        // themselves.
        requireView().mTvSearch.setOnClickListener {
            if (mType == 2) {
                httpGetFundAllocationByNameRefresh()
            } else {
                httpGetInvestmentSchemeListRefresh()
            }
        }

        // Opens the create screen that matches the mode and tags it with a fromPage marker; the
        // dialog itself stays open.
        mFotterView.mTvGotoCreate.setOnClickListener {
            var intent: Intent
            if (mType == 2) {
                intent = Intent(requireActivity(), WarehouseAdjustmentHomePageActivity::class.java)
                intent.putExtra("fromPage", "TaskKanbanSelectInvestmentPlanDialog")
                ActivityUtils.startActivity(intent)
            } else {
                intent = Intent(requireActivity(), InvestmentPlanHomeActivity::class.java)
                intent.putExtra("fromPage", "TaskKanbanSelectInvestmentPlanDialog")
                ActivityUtils.startActivity(intent)
            }
        }

        // Load-more uses the same mode split as search and asks for page mPageNum.
        mAdapter.setOnLoadMoreListener({
            if (mType == 2) {
                httpGetFundAllocationByNameLoadMore()
            } else {
                httpGetInvestmentSchemeListLoadMore()
            }
        }, requireView().mRlvPlanList)
        requireView().mTvCancel.setOnClickListener {
            // dismissAllowingStateLoss closes the dialog even if the host has already saved its
            // state.
            dismissAllowingStateLoss()
        }
        // The callback receives the adapter's selected item list. With no callback set, Save just
        // closes the dialog.
        requireView().mTvSave.setOnClickListener {
            if (mCallBack != null) {
                mCallBack?.onItemSelected(mAdapter.allReadySelectedItemList)
            }
            dismissAllowingStateLoss()
        }
    }

    /**
     * A refresh always asks for page 1 and replaces the adapter data. It has no error override,
     * so a failure leaves the current rows and mPageNum in place.
     */
    private fun httpGetInvestmentSchemeListRefresh() {
        val userId = UserManager.getInstance().middlemanId
        val schemeTitle = requireView().mEtSearchContent?.text?.toString()
        // isTemplate is sent as null, and an empty title means no name filter.
        val reqCondition = GetInvestmentSchemeListBodyCondition(brokerCode = userId, isTemplate = null, schemeTitle = schemeTitle)
        val reqBody = GetInvestmentSchemeListBody(condition = reqCondition, pageNum = 1, pageSize = mPageSize)
        val observable = RxObservable.createService(HttpApi::class.java).httpTaskGetInvestmentSchemeByBrokerCode(reqBody)
        // bindToLifecycle() ties the request to this dialog's lifecycle, and
        // showLoading/hideLoading wrap it in the base class's loading overlay.
        val myObservable = RxObservable.getObservable(observable, bindToLifecycle())
        myObservable.subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean>?) {
                // Rows equal to an already selected item (by equals, through contains) are marked
                // again, so selections stay visible after a refresh replaces the rows.
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    t?.data?.result?.forEach {
                        if (mAdapter.allReadySelectedItemList.contains(it)) {
                            it.custom_selected = true
                        }
                    }
                    // Example: after the event, a refresh returns rows A and B. A is marked and
                    // appended to the selected list if it is not already there, and the flag is
                    // cleared so later refreshes leave the first row alone.
                    if (isSelectedChooseFirst) {
                        t?.data?.result?.get(0)?.custom_selected = true
                        t?.data?.result?.get(0)?.let {
                            if (!mAdapter.allReadySelectedItemList.contains(it)) {
                                mAdapter.allReadySelectedItemList.add(it)
                            }
                        }
                        isSelectedChooseFirst = false
                    }
                    mAdapter.setNewData(t?.data?.result)
                    mAdapter.loadMoreComplete()
                    // A full page means more may follow. With mPageSize 50, a 50-row page moves
                    // mPageNum to 2 for the next load-more, while 30 rows ends paging.
                    if (t?.data?.result!!.size >= mPageSize) {
                        mPageNum = 2
                    } else {
                        mAdapter.loadMoreEnd()
                        // Removing before adding keeps exactly one footer at the end of the list,
                        // however many refreshes reach this branch.
                        mAdapter.removeFooterView(mFotterView)
                        mAdapter.addFooterView(mFotterView)
                    }
                } else {
                    // An empty or null result does not call setNewData, so rows already shown stay
                    // in place; only paging ends and the footer is shown.
                    mAdapter.loadMoreEnd()
                    mAdapter.removeFooterView(mFotterView)
                    mAdapter.addFooterView(mFotterView)
                }
            }
        })
    }

    /**
     * Unlike the refresh, this shows no loading overlay and overrides _onError, so a failed page
     * is reported to the adapter as a load-more failure.
     */
    private fun httpGetInvestmentSchemeListLoadMore() {
        val userId = UserManager.getInstance().middlemanId
        val schemeTitle = requireView().mEtSearchContent?.text?.toString()
        val reqCondition = GetInvestmentSchemeListBodyCondition(brokerCode = userId, isTemplate = null, schemeTitle = schemeTitle)
        // Example: after a full 50-row first page, mPageNum is 2, so this requests rows 51 to 100.
        val reqBody = GetInvestmentSchemeListBody(condition = reqCondition, pageNum = mPageNum, pageSize = mPageSize)
        val observable = RxObservable.createService(HttpApi::class.java).httpTaskGetInvestmentSchemeByBrokerCode(reqBody)
        val myObservable = RxObservable.getObservable(observable, bindToLifecycle())
        myObservable.subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean>?) {
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    t?.data?.result?.forEach {
                        if (mAdapter.allReadySelectedItemList.contains(it)) {
                            it.custom_selected = true
                        }
                    }
                    // Appends after the rows already shown instead of replacing them.
                    mAdapter.addData(t?.data?.result!!)
                    mAdapter.loadMoreComplete()
                    if (t?.data?.result!!.size >= mPageSize) {
                        // Example: a full 50-row page 2 moves mPageNum to 3; a shorter page ends
                        // paging instead.
                        mPageNum++
                    } else {
                        mAdapter.loadMoreEnd()
                        mAdapter.removeFooterView(mFotterView)
                        mAdapter.addFooterView(mFotterView)
                    }
                } else {
                    mAdapter.loadMoreEnd()
                    mAdapter.removeFooterView(mFotterView)
                    mAdapter.addFooterView(mFotterView)
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum is left unchanged, so a retried load-more asks for the same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

    /**
     * Works like the scheme refresh but calls the fund allocation endpoint, never preselects a
     * first row, and removes the footer instead of showing it.
     */
    private fun httpGetFundAllocationByNameRefresh() {
        val allocationTitile = requireView().mEtSearchContent?.text?.toString()
        val userId = UserManager.getInstance().middlemanId
        // highGuestNumber limits the results to the client passed into the dialog.
        val reqCondition = GetFundAllocationByNameCondition(allocationTitile = allocationTitile, brokerId = userId, highGuestNumber = mHighGuestNumber)
        val reqBody = GetFundAllocationByNameBody(condition = reqCondition, pageNum = 1, pageSize = mPageSize)
        val observable = RxObservable.createService(HttpApi::class.java).httpGetFundAllocationByName(reqBody)
        val myObservable = RxObservable.getObservable(observable, bindToLifecycle())
        myObservable.subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean>?) {
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    // 将 allocationTitile 复制到 schemeTitle，供列表统一显示
                    t?.data?.result?.forEach {
                        it.schemeTitle = it.allocationTitile
                        // The selection check runs after the title copy, on the same row objects
                        // that go into the adapter.
                        if (mAdapter.allReadySelectedItemList.contains(it)) {
                            it.custom_selected = true
                        }
                    }
                    mAdapter.setNewData(t?.data?.result)
                    mAdapter.loadMoreComplete()
                    if (t?.data?.result!!.size >= mPageSize) {
                        mPageNum = 2
                    } else {
                        mAdapter.loadMoreEnd()
                        // In this mode the footer is only removed, so the create link does not
                        // appear at the end of the fund allocation list.
                        mAdapter.removeFooterView(mFotterView)
                    }
                } else {
                    mAdapter.loadMoreEnd()
                    mAdapter.removeFooterView(mFotterView)
                }
            }
        })
    }

    private fun httpGetFundAllocationByNameLoadMore() {
        val allocationTitile = requireView().mEtSearchContent?.text?.toString()
        val userId = UserManager.getInstance().middlemanId
        val reqCondition = GetFundAllocationByNameCondition(allocationTitile = allocationTitile, brokerId = userId, highGuestNumber = mHighGuestNumber)
        // Uses mPageNum, which the refresh above or earlier full load-more pages have moved
        // forward.
        val reqBody = GetFundAllocationByNameBody(condition = reqCondition, pageNum = mPageNum, pageSize = mPageSize)
        val observable = RxObservable.createService(HttpApi::class.java).httpGetFundAllocationByName(reqBody)
        val myObservable = RxObservable.getObservable(observable, bindToLifecycle())
        myObservable.subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean>?) {
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    t?.data?.result?.forEach {
                        // Copies the title the same way as the refresh, so appended rows display
                        // like the first page.
                        it.schemeTitle = it.allocationTitile
                        if (mAdapter.allReadySelectedItemList.contains(it)) {
                            it.custom_selected = true
                        }
                    }
                    mAdapter.addData(t?.data?.result!!)
                    mAdapter.loadMoreComplete()
                    if (t?.data?.result!!.size >= mPageSize) {
                        // Example: a full 50-row page 3 moves mPageNum to 4, and the next
                        // load-more asks for page 4.
                        mPageNum++
                    } else {
                        mAdapter.loadMoreEnd()
                        // Ending paging here also keeps the footer off the list, as in the
                        // refresh.
                        mAdapter.removeFooterView(mFotterView)
                    }
                } else {
                    mAdapter.loadMoreEnd()
                    mAdapter.removeFooterView(mFotterView)
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum stays the same, so the next attempt repeats the failed page.
                mAdapter.loadMoreFail()
            }
        })
    }

    /**
     * Must be set before Save is tapped, or Save only closes the dialog; the value is held only in
     * this fragment field.
     */
    fun setOnItemSelectedCallBack(callback: OnItemSelectedCallBack?) {
        mCallBack = callback
    }

    companion object {
        @JvmStatic
        fun newInstance(type: Int?, highGuestNumber: String?, allSelectedList: ArrayList<String>): TaskKanbanSelectInvestmentPlanDialog {
            // A null type or client number is left out of the bundle, so onCreate falls back to
            // type 0 and an empty client number; the selected list is always stored.
            return TaskKanbanSelectInvestmentPlanDialog().apply {
                arguments = Bundle().apply {
                    if (type != null)
                        putInt("type", type)
                    if (highGuestNumber != null)
                        putString("highGuestNumber", highGuestNumber)
                    putStringArrayList("allSelectedList", allSelectedList)
                }
            }
        }
    }

    /**
     * Fetches a fund allocation detail for a client and broker. When the response carries data, it
     * opens the first adjustment step with that data attached.
     */
    private fun httpWhGetNewFundAllocationDetail(highGuestNumber: String?, brokerId: String?, exclusiveTask: Boolean?) {
        val observable = RxObservable.createService(HttpApi::class.java).httpWhGetNewFundAllocationDetail(highGuestNumber, brokerId, exclusiveTask)
        val myObservable = RxObservable.getObservable(observable, bindToLifecycle())
        myObservable.subscribe(object : MrytBaseObserver<MrytBaseResponse<SaveFundAllocationBodyBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<SaveFundAllocationBodyBean>?) {
                if (t?.data != null) {
                    val intentCreate = Intent(requireActivity(), WarehouseAdjustmentStep1Activity::class.java)
                    // The detail bean travels as a Serializable extra under the key
                    // "SaveFundAllocationBodyBean", and the started activity reads it from there.
                    intentCreate.putExtra("SaveFundAllocationBodyBean", t.data as Serializable)
                    ActivityUtils.startActivity(intentCreate)
                }
            }
        })
    }

    /**
     * Implemented by the host to receive the adapter's selected items when Save is tapped.
     */
    interface OnItemSelectedCallBack {
        fun onItemSelected(list: MutableList<InvestmentSchemeListItem>)
    }
}
