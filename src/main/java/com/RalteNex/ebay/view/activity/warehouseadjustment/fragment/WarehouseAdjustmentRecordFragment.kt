/*
 * Shows a paged, date-grouped list of fund allocation records for the current broker, lets the
 * user select and delete records, and opens a detail screen for a tapped record. onActivityCreated
 * sets up the list and listeners, then triggers a refresh. Refresh loads page 1, load-more appends
 * later pages, and an empty first page falls back to the sample broker's records. All three
 * loaders share mTimeList, the dates that already have a header row, and mPageNum, the next page
 * to ask for. Manager mode shows selection state in the adapter and exposes select-all, delete and
 * complete actions.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment.fragment

import android.os.Bundle
import android.text.TextUtils
import android.content.Intent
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
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordItem
import com.RalteNex.ebay.model.body.WarehouseAdjustmentRecordBody
import com.RalteNex.ebay.model.body.WarehouseAdjustmentRecordCondition
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentDetailActivity
import com.RalteNex.ebay.view.adapter.warehouseadjustment.WarehouseAdjustmentRecordRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import java.io.Serializable

/**
 * Reads nothing from its arguments, so newInstance needs no parameters.
 */
class WarehouseAdjustmentRecordFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): WarehouseAdjustmentRecordFragment {
            val fragment = WarehouseAdjustmentRecordFragment()
            // The Bundle is empty, so the arguments block in onCreate has nothing to read.
            fragment.arguments = Bundle().apply {}
            return fragment
        }
    }

    /**
     * Dates that already have a group header in the adapter. The grouping loops check it so that a
     * date spread over two pages gets only one header. A null createDate is stored and matched
     * like any other value.
     */
    private val mTimeList = mutableListOf<String?>()

    /**
     * Built on first access with an empty list. initView attaches it, refresh and the sample path
     * replace its data, and load-more appends to it.
     */
    private val mAdapter: WarehouseAdjustmentRecordRecyAdapter by lazy {
        WarehouseAdjustmentRecordRecyAdapter(mutableListOf())
    }

    /**
     * Next page to request on load-more. A successful refresh sets it to 2, so the first load-more
     * asks for page 2.
     */
    private var mPageNum: Int = 1
    /**
     * A response with fewer records than this is treated as the last page.
     */
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {}
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_warehouse_adjustment_record, container, false)
    }

    /**
     * Views and listeners must be set up before autoRefresh, because autoRefresh runs the refresh
     * listener that sends the first request.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
    }

    private fun initView() {
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        // Pull-to-refresh always reloads from page 1 and rebuilds the date headers.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            httpGetListFundAllocationRefresh()
        }

        // The adapter calls this when the list scrolls to its end, unless loadMoreEnd has stopped
        // paging.
        mAdapter.setOnLoadMoreListener(
            { httpGetListFundAllocationLoadMore() },
            requireView().findViewById<RecyclerView>(R.id.mRlvList)
        )

        // A tap first fetches the record's detail from the server. The detail screen opens only
        // when that response has data.
        mAdapter.setOnItemClickCallBack(object : WarehouseAdjustmentRecordRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: WarehouseAdjustmentRecordItem) {
                httpWhGetFundAllocationDetail(item)
            }
        })

        // Enters manager mode: the option bar appears, the manager icon hides, and the adapter
        // redraws every row with its selection state.
        requireView().findViewById<ImageView>(R.id.mIvManager).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.mLlOptionContainer).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.mIvManager).visibility = View.GONE
            mAdapter.isOpenManager = true
            mAdapter.notifyDataSetChanged()
        }

        requireView().findViewById<TextView>(R.id.mTvSelectAll).setOnClickListener {
            // Flips the button's current state. For example, an unselected button marks every
            // record row selected and then becomes selected itself. Header rows are never changed
            // here.
            val mSelected = !requireView().findViewById<TextView>(R.id.mTvSelectAll).isSelected
            mAdapter.data.forEach {
                if (it.itemType == WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD) {
                    it.custom_selected = mSelected
                }
            }
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.mTvSelectAll).isSelected = mSelected
        }

        requireView().findViewById<TextView>(R.id.mTvDelete).setOnClickListener {
            val mSelectedList = mutableListOf<WarehouseAdjustmentRecordItem>()
            mAdapter.data.forEach {
                if (it.custom_selected) {
                    mSelectedList.add(it)
                }
            }
            // With nothing selected, a toast is shown and no request is sent.
            if (mSelectedList.size <= 0) {
                ToastUtils.showShort("请选择要删除的记录!")
                return@setOnClickListener
            }
            // Records with this id are demo data and cannot be deleted
            for (item in mSelectedList) {
                // A single sample record anywhere in the selection blocks the whole delete.
                if (TextUtils.equals(item.id, "999999999999999999999")) {
                    ToastUtils.showShort("示例数据，无法操作")
                    return@setOnClickListener
                }
            }
            httpWhDeleteFundAllocationRecord(mSelectedList)
        }


        // Leaving manager mode clears every record's selection and the select-all state, so the
        // next entry starts with nothing selected.
        requireView().findViewById<TextView>(R.id.mTvComplete).setOnClickListener {
            requireView().findViewById<LinearLayout>(R.id.mLlOptionContainer).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.mIvManager).visibility = View.VISIBLE
            mAdapter.data.forEach {
                if (it.itemType == WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD) {
                    it.custom_selected = false
                }
            }
            mAdapter.isOpenManager = false
            mAdapter.notifyDataSetChanged()
            requireView().findViewById<TextView>(R.id.mTvSelectAll).isSelected = false
        }
    }

    /**
     * Always asks for page 1, using the logged-in user's middlemanId as brokerId.
     */
    private fun httpGetListFundAllocationRefresh() {
        val mRecord = WarehouseAdjustmentRecordBody(
            pageNum = 1,
            pageSize = mPageSize,
            condition = WarehouseAdjustmentRecordCondition(brokerId = UserManager.getInstance().middlemanId)
        )
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpGetListFundAllocation(mRecord),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<WarehouseAdjustmentRecordBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<WarehouseAdjustmentRecordBean>?) {
                t?.data?.let {
                    // Cleared before grouping; otherwise dates from the old list would keep
                    // headers out of the new one.
                    mTimeList.clear()
                    if (!CollectionUtils.isEmpty(it.result)) {
                        val mList = mutableListOf<WarehouseAdjustmentRecordItem>()
                        // Records are grouped in server order. For example, dates A, A, B become
                        // header A, record, record, header B, record: five rows from three
                        // records. A date already in mTimeList gets no second header, so a record
                        // whose date comes back later sits under the header before it.
                        for (item in it.result) {
                            if (mTimeList.contains(item.createDate)) {
                                item.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD
                                mList.add(item)
                            } else {
                                // First record of a date: insert a date header item before it
                                mTimeList.add(item.createDate)
                                val mItem = WarehouseAdjustmentRecordItem()
                                mItem.createDate = item.createDate
                                mItem.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_GROUP
                                mList.add(mItem)

                                item.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD
                                mList.add(item)
                            }
                        }
                        // Replaces the whole list, which drops rows from earlier pages.
                        mAdapter.setNewData(mList)
                        mPageNum = 2
                        // Counts raw records, not rows with headers. With a page size of 20, 20
                        // records keep paging open and 7 records end it.
                        if (it.result.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty first page asks for the sample broker's records through the
                        // demo-data path, which also resets mTimeList and the page number.
                        mAdapter.setNewData(mutableListOf())
                        httpGetListFundAllocationDemoData()
                        // Paging is ended right away, before the sample request returns.
                        mAdapter.loadMoreEnd()
                    }
                }
            }

            override fun hideLoading() {
                // Stops the pull-to-refresh animation started by autoRefresh or by the user.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }
        })
    }

    /**
     * Asks for page mPageNum and keeps mTimeList, so records that continue a date from the
     * previous page join it without a new header.
     */
    private fun httpGetListFundAllocationLoadMore() {
        val mRecord = WarehouseAdjustmentRecordBody(
            pageNum = mPageNum,
            pageSize = mPageSize,
            condition = WarehouseAdjustmentRecordCondition(brokerId = UserManager.getInstance().middlemanId)
        )
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpGetListFundAllocation(mRecord),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<WarehouseAdjustmentRecordBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<WarehouseAdjustmentRecordBean>?) {
                t?.data?.let {
                    if (!CollectionUtils.isEmpty(it.result)) {
                        val mList = mutableListOf<WarehouseAdjustmentRecordItem>()
                        for (item in it.result) {
                            if (mTimeList.contains(item.createDate)) {
                                item.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD
                                mList.add(item)
                            } else {
                                mTimeList.add(item.createDate)
                                val mItem = WarehouseAdjustmentRecordItem()
                                mItem.createDate = item.createDate
                                mItem.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_GROUP
                                mList.add(mItem)

                                item.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD
                                mList.add(item)
                            }
                        }
                        // Rows are appended to the list, and mPageNum advances only when a page
                        // actually arrived.
                        mAdapter.addData(mList)
                        mPageNum++
                        if (it.result.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty page ends paging and leaves mPageNum unchanged.
                        mAdapter.loadMoreEnd()
                    }
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum was not advanced, so a retry asks for the same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

    /**
     * Loads the sample broker's first page into the list in place of the user's records. It resets
     * mTimeList and mPageNum itself because the list is replaced.
     */
    private fun httpGetListFundAllocationDemoData() {
        mTimeList.clear()
        mPageNum = 1
        val mRecord = WarehouseAdjustmentRecordBody(
            pageNum = mPageNum,
            pageSize = mPageSize,
            condition = WarehouseAdjustmentRecordCondition(brokerId = "999999999999999999999")
        )
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpGetListFundAllocation(mRecord),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<WarehouseAdjustmentRecordBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<WarehouseAdjustmentRecordBean>?) {
                t?.data?.let {
                    if (!CollectionUtils.isEmpty(it.result)) {
                        val mList = mutableListOf<WarehouseAdjustmentRecordItem>()
                        for (item in it.result) {
                            if (mTimeList.contains(item.createDate)) {
                                item.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD
                                mList.add(item)
                            } else {
                                mTimeList.add(item.createDate)
                                val mItem = WarehouseAdjustmentRecordItem()
                                mItem.createDate = item.createDate
                                mItem.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_GROUP
                                mList.add(mItem)

                                item.custom_itemType = WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD
                                mList.add(item)
                            }
                        }
                        // Both branches below end paging, so the sample list never loads a second
                        // page.
                        mAdapter.setNewData(mList)
                        mPageNum++
                        if (it.result.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }
            }

            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }
        })
    }

    private fun httpWhGetFundAllocationDetail(bean: WarehouseAdjustmentRecordItem?) {
        // Detail requests for a sample record pass the sample id as warehouseWorkerId instead of
        // the user's middlemanId. All other arguments are the record's own fields, passed through
        // even when null.
        var warehouseWorkerId: String? = UserManager.getInstance().middlemanId
        if (TextUtils.equals(bean?.id, "999999999999999999999")) {
            warehouseWorkerId = "999999999999999999999"
        }
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpWhGetFundAllocationDetail(
                    bean?.billingSource,
                    bean?.customerId,
                    warehouseWorkerId,
                    bean?.id
                ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<SaveFundAllocationBodyBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<SaveFundAllocationBodyBean>?) {
                t?.data?.let {
                    val intent = Intent(requireActivity(), WarehouseAdjustmentDetailActivity::class.java)
                    // Both objects travel as Serializable extras under these string keys, so the
                    // receiving activity has to read the same keys.
                    intent.putExtra("WarehouseAdjustmentRecordItem", bean as Serializable?)
                    intent.putExtra("SaveFundAllocationBodyBean", it as Serializable)
                    ActivityUtils.startActivity(intent)
                }
            }

            override fun showLoading() {
                // Shows the fragment's loading indicator while the detail request is running.
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }
        })
    }

    private fun httpWhDeleteFundAllocationRecord(deleteList: MutableList<WarehouseAdjustmentRecordItem>) {
        // Null ids are dropped before sending, so a selected record without an id stays on the
        // server. Such a record is still removed from the list on success.
        val mIDList = mutableListOf<String?>()
        deleteList.forEach {
            mIDList.add(it.id)
        }
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpWhDeleteFundAllocationRecord(
                    mIDList.filterNotNull()
                ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            // Runs only on a success response. A failed delete leaves both the list and the
            // selections as they were.
            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                ToastUtils.showShort("删除成功!")
                // Rows leave the list only after the server reports success. A date header left
                // without records goes too, and its date leaves mTimeList.
                mAdapter.data.removeAll(deleteList)
                // For example, with headers A and B, deleting every B record leaves only A dates
                // here. Header B is removed and B leaves mTimeList, so a later page with date B
                // gets a fresh header.
                val shownDates = mAdapter.data.filter { it.itemType == WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_CHILD }.map { it.createDate }
                mAdapter.data.removeAll { it.itemType == WarehouseAdjustmentRecordRecyAdapter.ITEM_RECORD_GROUP && !shownDates.contains(it.createDate) }
                mTimeList.retainAll(shownDates)
                // A full rebind, because both records and headers may have left the list at
                // several positions.
                mAdapter.notifyDataSetChanged()
            }

            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                // Hides the loading indicator shown for the delete request.
                endLoading()
            }
        })
    }

}
