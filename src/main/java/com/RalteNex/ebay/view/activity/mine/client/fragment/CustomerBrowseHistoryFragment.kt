/*
 * Shows one client's browsing history as a paged list. The client arrives as a MyClientListBean in
 * the fragment arguments; pulling to refresh reloads page one, and the adapter's load-more
 * callback fetches the pages after it. Both requests share mPage: a refresh resets it to 1, and
 * each successful response that has a table moves it on by one. Load-more therefore always asks
 * for the page after the last one received. Every request is tied to the fragment's lifecycle
 * through bindToLifecycle.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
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
import com.RalteNex.ebay.model.bean.CustomerHistoryListBean
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.body.CustomerHistoryListBody
import com.RalteNex.ebay.model.body.CustomerHistoryListCondition
import com.RalteNex.ebay.view.adapter.CustomerBrowseHistoryRecyAdapter
import kotlinx.android.synthetic.main.fragment_referre_institution_record.*

class CustomerBrowseHistoryFragment : BaseFragment() {

    // Client whose history is listed. It is null when the fragment is built with a null bean, and
    // then the request condition carries null for the customer.
    private var mBean: MyClientListBean? = null

    // Created on first access in initView with an empty mutable list. setNewData replaces that
    // list and addData appends to it.
    private val mAdapter: CustomerBrowseHistoryRecyAdapter by lazy {
        CustomerBrowseHistoryRecyAdapter(mutableListOf())
    }

    // Page number for the next request, starting at 1. After a refresh returns a full page of 20,
    // it is 2, so the first load-more asks for page 2.
    private var mPage = 1
    private var mPageSize = 20

    companion object {
        /**
         * Puts the bean into the arguments Bundle under the key that onCreate reads back, so
         * Android can restore it when it re-creates the fragment.
         */
        @JvmStatic
        fun newInstance(param1: MyClientListBean?) = CustomerBrowseHistoryFragment().apply {
            val bundle = Bundle().apply {
                putSerializable("MyClientListBean", param1)
            }
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // The cast is to a nullable type, so a missing key gives null instead of throwing.
            mBean = it.getSerializable("MyClientListBean") as MyClientListBean?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_referre_institution_record, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // This runs after initEvent, so the refresh listener is already in place to make the first
        // request.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // The empty layout shows whenever the adapter holds no items, for example after a refresh
        // returns an empty table.
        mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetCustomerHistoryListRefresh()
        }

        mAdapter.setOnLoadMoreListener({
            httpGetCustomerHistoryListLoadMore()
        }, mRlvList)
    }

    private fun httpGetCustomerHistoryListRefresh() {
        // Resetting the page first makes a refresh always start from page 1, even after several
        // pages were loaded.
        mPage = 1
        // The customer key is the WeChat id, falling back to the bean id only when the WeChat id
        // is null.
        val condition = CustomerHistoryListCondition(UserManager.instance.getMiddlemanId(), mBean?.customerWechatid ?: mBean?.id)
        val body = CustomerHistoryListBody(mPageSize, mPage, condition)
        // getObservable may return null, and then the safe call skips the subscription.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerHistoryList(body),bindToLifecycle())
            ?.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<CustomerHistoryListBean>>>(){
                override fun _onSuccess(t: MrytBaseResponse<List<CustomerHistoryListBean>>?) {
                    // A null response or a null table is treated as having no more data, so
                    // load-more is closed.
                    if (t != null && t.table != null) {
                        mPage++
                        mAdapter.setNewData(t.table)
                        // A short page closes load-more; for example, 12 items against a page size
                        // of 20 ends paging.
                        if (t.table!!.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
                // Stops the pull-to-refresh indicator when the base observer signals that loading
                // is over.
                override fun hideLoading() {
                    mSrlRefresh.finishRefresh()
                }
            })
    }

    // Leaves mPage unchanged and requests the page that the last successful response pointed to.
    private fun httpGetCustomerHistoryListLoadMore() {
        val condition = CustomerHistoryListCondition(UserManager.instance.getMiddlemanId(), mBean?.customerWechatid ?: mBean?.id)
        val body = CustomerHistoryListBody(mPageSize, mPage, condition)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerHistoryList(body),bindToLifecycle())
            ?.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<CustomerHistoryListBean>>>(){
                override fun _onSuccess(t: MrytBaseResponse<List<CustomerHistoryListBean>>?) {
                    if (t != null && t.table != null) {
                        // The page only advances here, so a failed request leaves mPage as it was.
                        mPage++
                        mAdapter.addData(t.table!!)
                        if (t.table!!.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }

                // Marks load-more as failed so the adapter can offer a retry; since mPage did not
                // move, the retry asks for the same page.
                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    mAdapter.loadMoreFail()
                }
            })
    }

}
