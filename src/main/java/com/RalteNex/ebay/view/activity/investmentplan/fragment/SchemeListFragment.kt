/*
 * Shows the investment schemes for the middleman id from UserManager in a paged list, groups them
 * under date header rows, supports selecting and batch-deleting them, and opens a detail screen
 * when a row is tapped. Each onResume starts an autoRefresh, and its listener loads page 1 into
 * the adapter; reaching the end of the list calls the adapter's load-more listener, which requests
 * mPageNum. mTimeList holds the dates that already have a header and is shared by the refresh,
 * load-more and demo requests. When page 1 comes back empty, a demo list is fetched instead.
 * Manager mode shows the select-all, delete and complete controls.
 */
package com.RalteNex.ebay.view.activity.investmentplan.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetInvestmentSchemeListBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBody
import com.RalteNex.ebay.model.body.GetInvestmentSchemeListBodyCondition
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanDetailInfoActivity
import com.RalteNex.ebay.view.adapter.investmentplan.recy.ITEM_SCHEME
import com.RalteNex.ebay.view.adapter.investmentplan.recy.ITEM_TIME_TITLE
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentSchemeListRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Serializable

/**
 * Created through newInstance, which stores fromPage in the arguments that onCreate reads back
 * into mFromPage.
 */
class SchemeListFragment : BaseFragment() {

    /**
     * Origin tag read from arguments and forwarded unchanged as the fromPage extra to the detail
     * screen; stays null if no arguments were set.
     */
    private var mFromPage: String? = null

    /**
     * Next page for load-more to request. A full page 1 sets it to 2 on refresh, and each full
     * later page adds one, so 20, 20 and 20 items leave it at 4.
     */
    private var mPageNum = 1
    /**
     * Page size for every request; a response with at least this many items counts as possibly
     * having more, fewer counts as the end.
     */
    private val mPageSize = 20
    /**
     * Dates that already have a header row in the adapter; contains scans the list, so each lookup
     * is linear in the number of distinct dates.
     */
    private val mTimeList: MutableList<String?> = ArrayList()
    /**
     * One adapter list holds both header rows and scheme rows, told apart by custom_itemType;
     * lazy, so it is built on first use and then kept for the fragment's lifetime.
     */
    private val mAdapter by lazy { InvestmentSchemeListRecyAdapter(ArrayList()) }

    companion object {
        @JvmStatic
        fun newInstance(fromPage: String?): SchemeListFragment {
            // Arguments rather than a constructor parameter, so the framework restores fromPage
            // when it recreates the fragment.
            val fragment = SchemeListFragment()
            val bundle = Bundle()
            bundle.putString("fromPage", fromPage)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFromPage = it.getString("fromPage")
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; every later step finds its views through requireView, so
        // they can only run after this returns.
        return inflater.inflate(R.layout.fragment_scheme_list, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // By now the view exists, so the requireView calls in both methods find the inflated
        // layout.
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the return from the detail screen; autoRefresh fires the
        // listener set in initEvent, which reloads page 1.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetInvestmentSchemeListRefresh()
        }
        // Paging continues from mPageNum; the request callbacks drive the adapter's load-more
        // state through loadMoreComplete, loadMoreEnd and loadMoreFail.
        mAdapter.setOnLoadMoreListener({
            httpGetInvestmentSchemeListLoadMore()
        }, requireView().findViewById<RecyclerView>(R.id.mRlvList))
        mAdapter.setOnItemClickCallBack(object : InvestmentSchemeListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: InvestmentSchemeListItem) {
                val intent = Intent(requireActivity(), InvestmentPlanDetailInfoActivity::class.java)
                // The item and the origin tag go under string keys that the detail screen must
                // read with the same names.
                intent.putExtra("InvestmentSchemeListItem", item as Serializable)
                intent.putExtra("fromPage", mFromPage)
                ActivityUtils.startActivity(intent)
            }
        })
        // Enters manager mode: hides the manager icon, shows the option bar and redraws every row
        // with the adapter in manager mode.
        requireView().findViewById<ImageView>(R.id.mIvManager).setOnClickListener {
            requireView().findViewById<ImageView>(R.id.mIvManager).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.mLlOptionContainer).visibility = View.VISIBLE
            mAdapter.isOpenManager = true
            mAdapter.notifyDataSetChanged()
        }
        requireView().findViewById<TextView>(R.id.mTvSelectAll).setOnClickListener {
            // Toggles against the button's own selected state, so a press while it is unselected
            // checks every scheme row and marks the button selected.
            val select = !requireView().findViewById<TextView>(R.id.mTvSelectAll).isSelected
            mAdapter.data.forEach {
                // only content rows (type 1) are selectable, date headers (type 0) are skipped
                if (it.itemType == ITEM_SCHEME) it.custom_selected = select
            }
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.mTvSelectAll).isSelected = select
        }
        requireView().findViewById<TextView>(R.id.mTvDelete).setOnClickListener {
            val deleteList: MutableList<InvestmentSchemeListItem> = ArrayList()
            // Scans the whole adapter list; header rows only show up here if something set
            // custom_selected on them, which the select-all and complete handlers do not.
            mAdapter.data.forEach {
                if (it.custom_selected) {
                    deleteList.add(it)
                }
            }
            // Nothing checked: shows a prompt to pick schemes and sends no request.
            if (deleteList.size <= 0) {
                ToastUtils.showShort("请选择要删除的方案!")
                return@setOnClickListener
            }
            // demo entries must not be deleted
            deleteList.forEach {
                // A single match anywhere in the selection cancels the whole delete, not just that
                // item; the demo request uses the same string as its middleman id condition.
                if (TextUtils.equals(it.id, "999999999999999999999")) {
                    ToastUtils.showShort("示例数据，禁止操作")
                    return@setOnClickListener
                }
            }
            // The list is not edited locally; the success callback reloads it from the server.
            httpDeleteInvestmentSchemeBatch(deleteList)
        }
        requireView().findViewById<TextView>(R.id.mTvComplete).setOnClickListener {
            // Leaving manager mode unchecks every scheme row so re-entering starts empty, then
            // restores the icon, hides the option bar and clears select-all.
            mAdapter.data.forEach {
                if (it.itemType == ITEM_SCHEME) it.custom_selected = false
            }
            requireView().findViewById<ImageView>(R.id.mIvManager).visibility = View.VISIBLE
            requireView().findViewById<LinearLayout>(R.id.mLlOptionContainer).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.mTvSelectAll).isSelected = false
            mAdapter.isOpenManager = false
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Rebuilds the list from page 1. mTimeList is cleared when page 1 arrives so every date gets
     * its header again; otherwise dates seen before the refresh would lose their header rows.
     */
    private fun httpGetInvestmentSchemeListRefresh() {
        val getInvestmentSchemeListBodyCondition = GetInvestmentSchemeListBodyCondition(UserManager.getInstance().middlemanId, "false")
        // Always requests page 1, whatever mPageNum holds; mPageNum only changes once the response
        // arrives.
        val getInvestmentSchemeListBody = GetInvestmentSchemeListBody(getInvestmentSchemeListBodyCondition, 1, mPageSize)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentSchemeList(getInvestmentSchemeListBody), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean?>?>() {

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean?>?) {
                // A null response or null data returns without touching the list or mTimeList.
                t ?: return
                val result = t.data ?: return
                mTimeList.clear()
                if (!CollectionUtils.isEmpty(result.result)) {
                    val newList: MutableList<InvestmentSchemeListItem> = ArrayList()
                    // insert a date header row (type 0) before the first item of each creation date
                    result.result.forEach {
                        // For dates A, A, B this produces header A, item, item, header B, item.
                        if (mTimeList.contains(it.createDate)) {
                            it.custom_itemType = ITEM_SCHEME
                            newList.add(it)
                        } else {
                            mTimeList.add(it.createDate)
                            val model = InvestmentSchemeListItem().apply {
                                this.createDate = it.createDate
                                this.custom_itemType = ITEM_TIME_TITLE
                            }
                            newList.add(model)
                            it.custom_itemType = ITEM_SCHEME
                            newList.add(it)
                        }
                    }
                    mAdapter.setNewData(newList)
                    // A full page, e.g. 20 of 20, means more may exist, so load-more next asks for
                    // page 2; 19 items end paging.
                    if (result.result.size >= mPageSize) {
                        mPageNum = 2
                        mAdapter.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                } else {
                    // no own schemes yet, show the demo list instead
                    httpGetInvestmentSchemeListDemoData()
                }
            }

            override fun hideLoading() {
                // Stops the refresh animation started by pull-to-refresh or autoRefresh.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }

        })
    }

    private fun httpGetInvestmentSchemeListLoadMore() {
        val getInvestmentSchemeListBodyCondition = GetInvestmentSchemeListBodyCondition(UserManager.getInstance().middlemanId, "false")
        // Uses mPageNum as left by the last full page that loaded.
        val getInvestmentSchemeListBody = GetInvestmentSchemeListBody(getInvestmentSchemeListBodyCondition, mPageNum, mPageSize)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentSchemeList(getInvestmentSchemeListBody), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean?>?>() {

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean?>?) {
                t ?: return
                val result = t.data ?: return
                if (!CollectionUtils.isEmpty(result.result)) {
                    val newList: MutableList<InvestmentSchemeListItem> = ArrayList()
                    result.result.forEach {
                        // mTimeList is not cleared here, so a date already headed on an earlier
                        // page gets no second header and its items join the existing group.
                        if (mTimeList.contains(it.createDate)) {
                            it.custom_itemType = ITEM_SCHEME
                            newList.add(it)
                        } else {
                            mTimeList.add(it.createDate)
                            val model = InvestmentSchemeListItem().apply {
                                this.createDate = it.createDate
                                this.custom_itemType = ITEM_TIME_TITLE
                            }
                            newList.add(model)
                            it.custom_itemType = ITEM_SCHEME
                            newList.add(it)
                        }
                    }
                    // Appends to the rows already shown instead of replacing them.
                    mAdapter.addData(newList)
                    if (result.result.size >= mPageSize) {
                        mPageNum++
                        mAdapter.loadMoreComplete()
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                } else {
                    // Empty page: the data ended on a page boundary, e.g. 40 schemes give two full
                    // pages and an empty third.
                    mAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum is unchanged on failure, so a retry asks for the same page again.
                mAdapter.loadMoreFail()
            }

        })
    }

    private fun httpGetInvestmentSchemeListDemoData() {
        // Clears the dates so the demo list gets its own headers, and resets paging.
        mTimeList.clear()
        mPageNum = 1
        // Sends the fixed id string in place of the user's middleman id; the delete handler
        // compares item ids against this same string.
        val getInvestmentSchemeListBodyCondition = GetInvestmentSchemeListBodyCondition("999999999999999999999", "false")
        val getInvestmentSchemeListBody = GetInvestmentSchemeListBody(getInvestmentSchemeListBodyCondition, mPageNum, mPageSize)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentSchemeList(getInvestmentSchemeListBody), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetInvestmentSchemeListBean?>?>() {

            override fun _onSuccess(t: MrytBaseResponse<GetInvestmentSchemeListBean?>?) {
                t ?: return
                val result = t.data ?: return
                if (!CollectionUtils.isEmpty(result.result)) {
                    val newList: MutableList<InvestmentSchemeListItem> = ArrayList()
                    result.result.forEach {
                        if (mTimeList.contains(it.createDate)) {
                            it.custom_itemType = ITEM_SCHEME
                            newList.add(it)
                        } else {
                            mTimeList.add(it.createDate)
                            val model = InvestmentSchemeListItem().apply {
                                this.createDate = it.createDate
                                this.custom_itemType = ITEM_TIME_TITLE
                            }
                            newList.add(model)
                            it.custom_itemType = ITEM_SCHEME
                            newList.add(it)
                        }
                    }
                    // Replaces the adapter contents, since this runs only after page 1 of the
                    // user's own list came back empty.
                    mAdapter.setNewData(newList)
                    if (result.result.size >= mPageSize) {
                        mPageNum++
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                } else {
                    mAdapter.loadMoreEnd()
                }
            }

            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }

        })
    }

    private fun httpDeleteInvestmentSchemeBatch(deleteList: MutableList<InvestmentSchemeListItem>) {
        val ids: MutableList<String> = ArrayList()
        deleteList.forEach {
            // Items without an id are skipped, so the request may carry fewer ids than there are
            // selected rows.
            it.id?.let(ids::add)
        }
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpDeleteInvestmentSchemeBatch(ids), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>?>() {

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                ToastUtils.showShort("删除成功!")
                // Reloads through the refresh listener, so both the rows and their date grouping
                // are rebuilt from the server.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
            }

            // Unlike the list requests, the delete shows the base fragment's loading indicator
            // through startLoading and endLoading.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

        })
    }

}
