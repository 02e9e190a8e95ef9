/*
 * Shows the user's listing application records in a list with pull-to-refresh and paging, sortable
 * by application date and filterable by approval status. Tapping a row opens a product detail
 * screen, and the progress button shows an application's approval steps. The date toggle and the
 * status filter dialog write mApplyDate and mProcessStatus, then call autoRefresh. The refresh
 * listener builds a request from that state and replaces the list, and the load-more listener
 * sends the same request for mPageNum and appends the results. mPageNum is shared by both paths: a
 * successful refresh moves it past page 1, and each non-empty load-more advances it by one.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ApplyProcessListItem
import com.RalteNex.ebay.model.bean.GetListingApplicationHistoryBody
import com.RalteNex.ebay.model.bean.GetListingApplicationHistoryItem
import com.RalteNex.ebay.view.activity.choiceproducts.dialog.ApprovalStatusFilterDialog
import com.RalteNex.ebay.view.activity.choiceproducts.dialog.ProgressDetailsCenterDialog
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.activity_apply_record.*

/**
 * 申请记录
 * */
class ApplyRecordActivity : BaseActivity() {
    // Starts empty; the refresh path fills it with setNewData and load-more appends with addData.
    private val mAdapter by lazy {
        ApplyRecordRecyAdapter(arrayListOf())
    }
    // Created once and kept, so the filter dialog is reused on every status tap.
    private val mFilterStatusDialog by lazy {
        ApprovalStatusFilterDialog(this)
    }
    // Null until the filter dialog returns a list; an empty list clears the status filter.
    var mProcessStatus: MutableList<String?>? = null     // 审批状态(多选)
    // Null means the request carries no sort field; true sends asc=creationDate and false sends
    // desc=creationDate.
    private var mApplyDate: Boolean? = null   // 申请时间(默认、升序、降序)-单选
    // Next page to request on load-more, starting from 1.
    private var mPageNum = 1
    // Also the page-full threshold: a page shorter than 20 rows ends load-more.
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_apply_record)
        initView()
        initEvent()
        // The first load runs through the refresh listener set in initEvent, so it uses the same
        // request code as a manual pull.
        mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // Shown by the adapter whenever its data list is empty, such as after a refresh that
        // returns no rows.
        mAdapter.setEmptyView(R.layout.empty_apply_record_layout, mRlvList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mTvApplyDate.setOnClickListener {
            mTvApplyDate.isSelected = !mTvApplyDate.isSelected
            // The first tap selects the view, so mApplyDate becomes true (ascending); the next tap
            // makes it false (descending), and taps keep alternating from there.
            mApplyDate = mTvApplyDate.isSelected

            if (mApplyDate == null) {
                mTvApplyDate.setTextColor(ColorUtils.getColor(R.color.color_ff909db0))
                mTvApplyDate.setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_gk_sort_defalut),
                    null
                )
            } else {
                mTvApplyDate.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                // Arrow icon matches the direction: up for ascending, down for descending.
                if (mApplyDate!!) {
                    mTvApplyDate.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.icon_gk_sort_up),
                        null
                    )
                } else {
                    mTvApplyDate.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        resources.getDrawable(R.drawable.icon_gk_sort_down),
                        null
                    )
                }
            }
            // Changing the sort restarts from page 1, because appending a differently ordered page
            // to old rows would mix orders.
            mSrlRefresh?.autoRefresh()
        }

        mTvApplyStatus.setOnClickListener {
            // The callback is set again on each tap, and it replaces the earlier one on the shared
            // dialog instance.
            mFilterStatusDialog.setOnBtnClickCallBack(object :
                ApprovalStatusFilterDialog.OnBtnClickCallBack {
                // Reset and confirm both store the list and reload; the tab is highlighted only
                // when at least one status is chosen.
                override fun onReset(list: MutableList<String?>) {
                    mProcessStatus = list
                    mSrlRefresh?.autoRefresh()

                    mTvApplyStatus.isSelected = !CollectionUtils.isEmpty(list)
                    mTvApplyStatus.setTextColor(
                        ColorUtils.getColor(
                            if (CollectionUtils.isEmpty(list)) {
                                R.color.color_ff909db0
                            } else {
                                R.color.app_main_color
                            }
                        )
                    )
                }

                override fun onConfirm(list: MutableList<String?>) {
                    mProcessStatus = list
                    mSrlRefresh?.autoRefresh()

                    mTvApplyStatus.isSelected = !CollectionUtils.isEmpty(list)
                    mTvApplyStatus.setTextColor(
                        ColorUtils.getColor(
                            if (CollectionUtils.isEmpty(list)) {
                                R.color.color_ff909db0
                            } else {
                                R.color.app_main_color
                            }
                        )
                    )
                }
            })
            // XPopup shows the dialog; the choice comes back through the callback above, not as a
            // return value.
            XPopup.Builder(this).asCustom(mFilterStatusDialog)
                .show()
        }

        // Each pull and each autoRefresh call runs a full page-1 request built from the current
        // sort and filter.
        mSrlRefresh.setOnRefreshListener { httpGetListingApplicationHistory() }

        // The adapter calls this when the list nears its end, passing mRlvList as the list it
        // watches.
        mAdapter.setOnLoadMoreListener({
            httpGetListingApplicationHistoryLoadMore()
        }, mRlvList)

        mAdapter.setOnItemClickCallBack(object : ApplyRecordRecyAdapter.OnItemClickCallBack {
            override fun onProgressDetails(
                position: Int,
                item: GetListingApplicationHistoryItem
            ) {
                // documentId may be null; it is passed to the request unchanged.
                httpApplyProcessDetail(item.documentId)
            }

            override fun onItemClick(position: Int, item: GetListingApplicationHistoryItem) {
                // The detail screen receives productType as "fundType" and productName as
                // "fundName".
                val intent = Intent(this@ApplyRecordActivity, TongLianFundDetailInfoActivity::class.java).apply {
                    putExtra("securityId", item.securityId)
                    putExtra("fundType", item.productType)
                    putExtra("fundName", item.productName)
                }
                ActivityUtils.startActivity(intent)
            }
        })
    }

    // 获取选品申请记录
    private fun httpGetListingApplicationHistory() {
        // A successful refresh resets paging, so load-more continues from the page after this one.
        val refreshPageNum = 1
        val body =
            GetListingApplicationHistoryBody(
                UserManager.getInstance().middlemanId,
                refreshPageNum,
                mPageSize
            )
        // The nested check turns the three-state mApplyDate into at most one of the asc or desc
        // fields.
        if (mApplyDate != null) {
            if (mApplyDate!!) {
                body.asc = "creationDate"
            } else {
                body.desc = "creationDate"
            }
        }
        // Drops null entries from the chosen statuses; a null mProcessStatus leaves processStatus
        // null.
        body.processStatus = mProcessStatus?.filterNotNull()
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetListingApplicationHistory(body), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetListingApplicationHistoryItem?>?>>() {
                override fun hideLoading() {
                    // The layout is looked up by id and null-checked before stopping the refresh
                    // animation.
                    findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetListingApplicationHistoryItem?>?>) {
                    // Paging is reset only on success. Example: 20 rows come back, so mPageNum
                    // becomes 2 and the next load-more asks for page 2.
                    mPageNum = refreshPageNum
                    if (!CollectionUtils.isEmpty(t.data)) {
                        mAdapter.setNewData(t.data)
                        mPageNum++
                        if (t.data?.size!! < mPageSize) {
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        // Clears the old rows so the empty view appears.
                        mAdapter.setNewData(arrayListOf())
                    }
                }
            })
    }

    // 获取选品申请记录-加载更多
    private fun httpGetListingApplicationHistoryLoadMore() {
        // Sends the same body as a refresh, but for mPageNum, so the sort and filter stay
        // consistent across pages.
        val body =
            GetListingApplicationHistoryBody(
                UserManager.getInstance().middlemanId,
                mPageNum,
                mPageSize
            )
        if (mApplyDate != null) {
            if (mApplyDate!!) {
                body.asc = "creationDate"
            } else {
                body.desc = "creationDate"
            }
        }
        body.processStatus = mProcessStatus?.filterNotNull()
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetListingApplicationHistory(body), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetListingApplicationHistoryItem?>?>>() {
                override fun _onError(errorMsg: MrytErrorMsg) {
                    super._onError(errorMsg)
                    // Leaves the load-more footer in its failed state; mPageNum is unchanged, so
                    // another attempt asks for the same page.
                    mAdapter.loadMoreFail()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<GetListingApplicationHistoryItem?>?>) {
                    if (!CollectionUtils.isEmpty(t.data)) {
                        mAdapter.addData(t.data!!)
                        // Advances only after rows arrive. Example: page 2 returns 20 rows, so
                        // mPageNum becomes 3 and loading stays open.
                        mPageNum++
                        if (t.data?.size!! < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty page closes load-more without changing mPageNum.
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }


    // 查询申请详情流程进度
    private fun httpApplyProcessDetail(documentId: String?) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpApplyProcessDetail(documentId), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<ApplyProcessListItem?>?>>() {
                // Unlike the list requests, this call shows a blocking loading indicator while the
                // steps are fetched.
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<ApplyProcessListItem?>?>) {
                    if (!CollectionUtils.isEmpty(t.data)) {
                        val dialog = ProgressDetailsCenterDialog(this@ApplyRecordActivity)
                        // Null steps are removed before the dialog gets them; a new dialog is
                        // built for each request.
                        dialog.setData(t.data!!.filterNotNull())
                        XPopup.Builder(this@ApplyRecordActivity).asCustom(dialog).show()
                    } else {
                        // No steps returned, so the user gets a short toast instead of an empty
                        // dialog.
                        ToastUtils.showShort("暂无进度!")
                    }
                }
            })
    }
}
