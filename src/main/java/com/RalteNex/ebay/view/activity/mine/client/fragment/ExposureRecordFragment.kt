/*
 * Shows the orders for one client as a paged list. The client comes from a MyClientListBean in the
 * fragment arguments, and only its id is sent, along with the page, the page size and two empty
 * strings. A refresh resets the shared mPage to 1 and replaces the list; load-more requests the
 * current mPage and appends to the list. Each success that has a table advances mPage by one.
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
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.bean.OrderListByCustomerIdBean
import com.RalteNex.ebay.view.adapter.ExposureRecordRecyAdapter
import kotlinx.android.synthetic.main.fragment_exposure_record.*

class ExposureRecordFragment : BaseFragment() {

    // Client whose orders are listed. If it is null, the request is sent with a null id.
    private var mBean: MyClientListBean? = null

    // Built lazily with an empty list, which later refreshes replace and load-more responses
    // extend.
    private val mAdapter: ExposureRecordRecyAdapter by lazy {
        ExposureRecordRecyAdapter(mutableListOf())
    }

    // Page number for the next request, starting at 1. After a refresh it is 2 whenever the
    // response had a table.
    private var mPage = 1
    private var mPageSize = 20

    companion object {
        @JvmStatic
        fun newInstance(param1: MyClientListBean?) = ExposureRecordFragment().apply {
            val bundle = Bundle().apply {
                putSerializable("MyClientListBean", param1)
            }
            arguments = bundle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // A nullable cast, so a missing key leaves mBean null instead of throwing.
            mBean = it.getSerializable("MyClientListBean") as MyClientListBean?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_exposure_record, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // Starts the first load through the refresh listener that initEvent has just registered.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // The empty layout appears when no rows are loaded, including after a null or empty
        // refresh.
        mAdapter.setEmptyView(R.layout.empty_view_layout, mRlvList)
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetOrderListByCustomerIdRefresh()
        }

        // Called by the adapter when the list reaches its end while load-more is still open.
        mAdapter.setOnLoadMoreListener({
            httpGetOrderListByCustomerIdLoadMore()
        }, mRlvList)
    }

    private fun httpGetOrderListByCustomerIdRefresh() {
        // Without this reset, a refresh after paging would request a later page and drop the
        // earlier rows.
        mPage = 1
        // The safe call skips subscribing when getObservable returns null; bindToLifecycle ties
        // the request to this fragment.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetOrderListByCustomerId(
                mBean?.id, mPage, mPageSize, "", ""
            ),bindToLifecycle()
        )?.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<OrderListByCustomerIdBean>>>(){
             override fun _onSuccess(t: MrytBaseResponse<List<OrderListByCustomerIdBean>>?) {
                if (t != null && t.table != null) {
                    mPage++
                    mAdapter.setNewData(t.table)
                    // A page shorter than mPageSize ends load-more; a full last page leaves it
                    // open until the next request comes back short or empty.
                    if (t.table!!.size < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    // A null response or table is treated as the end of the data.
                    mAdapter.loadMoreEnd()
                }
            }
            // Ends the refresh animation once the base observer reports that loading has finished.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }
        })
    }

    // Uses mPage as left by the last success, without resetting it.
    private fun httpGetOrderListByCustomerIdLoadMore() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetOrderListByCustomerId(
                mBean?.id, mPage, mPageSize, "", ""
            ),bindToLifecycle()
        )?.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<OrderListByCustomerIdBean>>>(){
            override fun _onSuccess(t: MrytBaseResponse<List<OrderListByCustomerIdBean>>?) {
                if (t != null && t.table != null) {
                    // Advancing only on a response with a table means a failed page is not
                    // skipped.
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

            // After the base error handling, marks load-more as failed so the same page can be
            // retried.
            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

}
