/*
 * Shows a paged list of one client's browse history records, fed by two chained network calls.
 * Each refresh or load-more first looks up a related wechat id from the broker and customer ids
 * and stores it in the client info. It then requests a history page keyed by that wechat id, or by
 * the customer id when the wechat id is null. A refresh resets to page 1, replaces the list and
 * posts the statistics part on the default EventBus. A load-more appends rows and reports failure
 * to the adapter. The mPage field is shared across calls and holds the next page to request.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment.MarketRecord

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseObserver2
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.base.MrytBaseResponse2
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerHistoryListBean
import com.RalteNex.ebay.model.bean.TotalBrowsStatisticsBean
import com.RalteNex.ebay.model.body.CustomerHistoryListBody
import com.RalteNex.ebay.model.body.CustomerHistoryListCondition
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.adapter.mine.client.ClientInfoBrowseTrackRecyAdapter
import com.blankj.utilcode.util.CollectionUtils

import kotlinx.android.synthetic.main.fragment_browse_track.*

import org.greenrobot.eventbus.EventBus

/**
 * 客户轨迹
 * A simple [Fragment] subclass.
 */
class BrowseTrackFragment : BaseFragment() {

    /**
     * Client whose history is shown. It is read from the arguments in onCreate and replaced by
     * noticeClientInfoChange, and its wechat id is overwritten by each lookup in
     * httpGetRelatedWechatId.
     */
    private var mClientInfo: PositionCustomerListItem? = null

    private val mAdapter: ClientInfoBrowseTrackRecyAdapter by lazy {
        ClientInfoBrowseTrackRecyAdapter(ArrayList())
    }

    /**
     * Next page to request. It is reset to 1 by a refresh and advanced only after a non-empty page
     * arrives, so after a refresh returning 20 rows it is 2.
     */
    private var mPage = 1

    /**
     * A page with fewer rows than this is taken as the last page.
     */
    private var mPageSize = 20

    companion object {
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?) =
            BrowseTrackFragment().apply {
                arguments = Bundle().apply {
                    // Stored under the same key that onCreate reads back.
                    putSerializable("clientInfo", clientInfo)
                }
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mClientInfo = it.getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_browse_track, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initEvent()

        // Fires the refresh listener set in initEvent, so initEvent must run before this for the
        // first load to start.
        mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)
    }

    private fun initEvent() {

        // Both refresh and load-more go through the wechat id lookup, so the id is refreshed
        // before every page request.
        mSrlRefresh.setOnRefreshListener {
            this@BrowseTrackFragment.httpGetRelatedWechatId(true)
        }

        mAdapter.setOnLoadMoreListener({
            this@BrowseTrackFragment.httpGetRelatedWechatId(false)
        }, mRlvList)
    }

    private fun httpGetCustomerHistoryListRefresh() {
        mPage = 1

        val userId = UserManager.getInstance().getMiddlemanId()
        // Prefers the wechat id and falls back to customerId when the client info, its
        // ytgCustomerInfo or the wechat id is null.
        val customerId = mClientInfo?.ytgCustomerInfo?.customerWechatid ?: mClientInfo?.customerId

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerHistoryList2(CustomerHistoryListBody(
            mPageSize,
            mPage,
            CustomerHistoryListCondition(userId, customerId)
        )), bindToLifecycle()).subscribe(object : MrytBaseObserver2<List<CustomerHistoryListBean>, TotalBrowsStatisticsBean>() {
            override fun hideLoading() {
                // Stops the pull-to-refresh indicator for this request.
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse2<List<CustomerHistoryListBean>, TotalBrowsStatisticsBean>?) {
                t?.data?.let {
                    // The statistics part is posted to the default EventBus only when it is
                    // non-null.
                    EventBus.getDefault().post(it)
                }
                // With 12 rows, 12 < 20 ends load-more. With 20 rows, load-more stays enabled and
                // mPage becomes 2.
                if (!CollectionUtils.isEmpty(t?.table)) {
                    mPage ++
                    mAdapter.setNewData(t?.table)
                    if (t!!.table.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    // An empty result clears old rows so the empty view shows, and it disables
                    // load-more.
                    mAdapter.setNewData(ArrayList())
                    mAdapter.loadMoreEnd()
                }
            }
        })
    }

    /**
     * Unlike a refresh, this keeps mPage, so it requests the page after the last one received.
     */
    private fun httpGetCustomerHistoryListLoadMore() {

        val userId = UserManager.getInstance().getMiddlemanId()
        val customerId = mClientInfo?.ytgCustomerInfo?.customerWechatid ?: mClientInfo?.customerId

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerHistoryList2(CustomerHistoryListBody(
            mPageSize,
            mPage,
            CustomerHistoryListCondition(
                userId,
                customerId
            )
        )), bindToLifecycle()).subscribe(object : MrytBaseObserver2<List<CustomerHistoryListBean>, TotalBrowsStatisticsBean>() {
            override fun _onSuccess(t: MrytBaseResponse2<List<CustomerHistoryListBean>, TotalBrowsStatisticsBean>?) {
                // Same page-size rule as a refresh, but the rows are appended instead of replacing
                // the list.
                if (!CollectionUtils.isEmpty(t?.table)) {
                    mPage ++
                    mAdapter.addData(t!!.table)
                    if (t.table.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    mAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                // mPage was not advanced, so retrying the load-more requests the same page.
                mAdapter.loadMoreFail()
            }
        })
        
    }

    /**
     * Swaps the client and reloads through the refresh listener. The safe call skips the reload
     * when mSrlRefresh is null.
     */
    fun noticeClientInfoChange(clientInfo: PositionCustomerListItem?) {

        this.mClientInfo = clientInfo

        mSrlRefresh?.autoRefresh()
    }

    /**
     * isRefresh only picks which history request follows the lookup. The lookup result itself does
     * not depend on it.
     */
    private fun httpGetRelatedWechatId(isRefresh: Boolean) {
        val api = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(
            api.httpGetRelatedWechatId(
                mClientInfo?.brokerId,
                mClientInfo?.customerId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>() {
                override fun _onSuccess(t: MrytBaseResponse<String>?) {
                    // Saved only when ytgCustomerInfo exists. A null result is stored as null,
                    // which makes the history request fall back to customerId.
                    mClientInfo?.ytgCustomerInfo?.customerWechatid = t?.data

                    if (isRefresh) {
                        httpGetCustomerHistoryListRefresh()
                    } else {
                        httpGetCustomerHistoryListLoadMore()
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    // A failed lookup still runs the history request, using the wechat id already
                    // stored or customerId.
                    if (isRefresh) {
                        httpGetCustomerHistoryListRefresh()
                    } else {
                        httpGetCustomerHistoryListLoadMore()
                    }
                }
            })
    }
}
