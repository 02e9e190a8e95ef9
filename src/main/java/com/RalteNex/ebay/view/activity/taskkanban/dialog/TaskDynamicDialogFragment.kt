/*
 * Shows a bottom sheet that lists behaviour records for one document code, fetched from the server
 * page by page and appended to a recycler list. The code arrives in the arguments bundle, is read
 * in onCreate and is sent as a filter with every request. Once the view exists, onActivityCreated
 * sets up the list and its listeners, then loads the first page. Each later page is requested
 * through the adapter's load-more callback. The page counter is the only paging state, and it
 * advances only after a non-empty page arrives.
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
import kotlinx.android.synthetic.main.fragment_task_dynamic_dialog.*
import java.util.ArrayList

class TaskDynamicDialogFragment : BaseBottomSheetDialogFragment() {

    companion object {
        @JvmStatic
        fun newInstance(documentCoding: String?): TaskDynamicDialogFragment {
            return TaskDynamicDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("documentCoding", documentCoding)
                }
            }
        }
    }

    private var mDocumentCoding: String? = null
    /**
     * Next page to request, starting at 1.
     */
    private var mPageNum = 1
    private var mPageSize = 20
    private val mAdapter: TaskKanbanMoreDynamicListRecyAdapter by lazy {
        TaskKanbanMoreDynamicListRecyAdapter(ArrayList())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            mDocumentCoding = getString("documentCoding")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_task_dynamic_dialog, container, false)
    }

    /**
     * Order matters: the list must have its adapter and load-more listener before the first
     * request returns and adds data.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        httpGetTaskHomeNewBehavior()
    }

    private fun initView() {
        mRlvMoreList.run {
            layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = mAdapter
        }
    }

    private fun initEvent() {
        mIvClose.setOnClickListener {
            dismissAllowingStateLoss()
        }
        // Load-more reuses the same request method, so it fetches whatever page mPageNum points at
        // when it fires.
        mAdapter.setOnLoadMoreListener({
            httpGetTaskHomeNewBehavior()
        }, mRlvMoreList)
    }

    private fun httpGetTaskHomeNewBehavior() {
        val body = hashMapOf<String, Any?>()
        body["pageNum"] = mPageNum
        body["pageSize"] = mPageSize
        val condition = hashMapOf<String, Any?>()
        condition["documentCoding"] = mDocumentCoding
        body["condition"] = condition
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTaskHomeNewBehavior(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskNewBehaviorBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<TaskNewBehaviorBean>?) {
                val result = t?.data?.result
                // Null and empty results both take the else branch, which leaves mPageNum
                // unchanged and stops further loading.
                if (!CollectionUtils.isEmpty(result)) {
                    result?.let {
                        mPageNum++
                        mAdapter.addData(it)
                        // A short page marks the end. With a page size of 20, a page of 20 items
                        // moves mPageNum from 1 to 2 and allows another load, while a page of 7
                        // items stops paging.
                        if (it.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    }
                } else {
                    mAdapter.loadMoreEnd()
                }
            }

            // The page number is not advanced on error, so a retry asks for the same page again.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                mAdapter.loadMoreFail()
            }
        })
    }
}
