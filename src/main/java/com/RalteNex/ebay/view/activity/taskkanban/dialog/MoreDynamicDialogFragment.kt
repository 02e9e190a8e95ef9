/*
 * Bottom sheet dialog that shows a paged list of task home behaviour entries. Once the activity is
 * created, it sets up the list, wires the close button and the adapter's load-more callback, then
 * requests the first page. Later pages are requested by the adapter's load-more trigger. mPageNum
 * is the state carried between requests, and each response decides whether load more ends,
 * completes or fails.
 */
package com.RalteNex.ebay.view.activity.taskkanban.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseBottomSheetDialogFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.TaskNewBehaviorBean
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanMoreDynamicListRecyAdapter
import com.blankj.utilcode.util.CollectionUtils

import kotlinx.android.synthetic.main.fragment_more_dynamic_dialog.*

class MoreDynamicDialogFragment : BaseBottomSheetDialogFragment() {

    // Next page to request; it advances only after a non-empty page, so an empty or failed
    // response leaves it unchanged and a retry asks for the same page.
    private var mPageNum: Int = 1
    // Sent with each request and compared against the returned count to detect the last page.
    private var mPageSize: Int = 20
    private val mAdapter by lazy {
        TaskKanbanMoreDynamicListRecyAdapter(mutableListOf())
    }

    companion object {

        @JvmStatic
        fun newInstance() = MoreDynamicDialogFragment().apply {
            arguments = Bundle().apply {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_more_dynamic_dialog, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        httpGetTaskHomeNewBehavior()
    }

    private fun initView() {
        mRlvMoreList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvMoreList.itemAnimator = DefaultItemAnimator()
        mRlvMoreList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvClose.setOnClickListener {
            dismissAllowingStateLoss()
        }

        mAdapter.setOnLoadMoreListener({
            httpGetTaskHomeNewBehavior()
        }, mRlvMoreList)
    }

    private fun httpGetTaskHomeNewBehavior() {
        val body = hashMapOf<String, Any>()
        body["pageNum"] = mPageNum
        body["pageSize"] = mPageSize
        body["condition"] = hashMapOf<String, Any>()

        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetTaskHomeNewBehavior(body),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskNewBehaviorBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<TaskNewBehaviorBean>?) {
                // A null or empty result ends load more without touching the page counter.
                if (CollectionUtils.isEmpty(t?.data?.result)) {
                    mAdapter.loadMoreEnd()
                    return
                }

                t?.data?.result?.let {
                    mPageNum++
                    mAdapter.addData(it)
                    // A short page means nothing follows: with pageSize 20, a page of 20 items
                    // completes and allows another load, while a page of 13 items ends loading.
                    if (it.size < mPageSize)
                        mAdapter.loadMoreEnd()
                    else
                        mAdapter.loadMoreComplete()
                }
            }

            // On failure the adapter shows its load-more failure state, and mPageNum is unchanged.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                mAdapter.loadMoreFail()
            }
        })
    }
}
