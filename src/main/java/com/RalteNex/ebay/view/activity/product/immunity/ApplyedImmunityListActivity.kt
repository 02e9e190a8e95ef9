/*
 * Shows the user's discount application records as a paged list fetched with the middlemanId from
 * UserManager. A pull-to-refresh reloads from page 1 and replaces the rows, while reaching the end
 * of the list appends the next page. Both paths share mPage, the next page to request, and each
 * non-empty response advances it. Tapping a row opens ApplyImmunityActivity with that row as an
 * extra.
 */
package com.RalteNex.ebay.view.activity.product.immunity

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ApplyDiscountListItem
import com.blankj.utilcode.util.ActivityUtils
import kotlinx.android.synthetic.main.activity_applyed_immunity_list.*

import java.io.Serializable

class ApplyedImmunityListActivity: BaseActivity() {

    private val mAdapter: ApplyedImmunityListRecyAdapter by lazy { ApplyedImmunityListRecyAdapter(ArrayList()) }

    private var mPage: Int = 1

    /**
     * Sent as the page size and used to end paging: a response shorter than this means there is no
     * further page.
     */
    private val mPageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_applyed_immunity_list)
        initView()
        initEvent()
        // Runs after initEvent so the refresh listener is already set and performs the first load.
        mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this@ApplyedImmunityListActivity, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator=DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // Shown while the data is empty, such as after a refresh that returns no rows.
        mAdapter.setEmptyView(R.layout.empty_view_layout_to_client_moudle, mRlvList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mTvAppliedFor.setOnClickListener { finish() }
        //条目点击监听
        mAdapter.setOnItemClickCallBack(object : ApplyedImmunityListRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: ApplyDiscountListItem) {
                //跳转免佣申请
                val intent = Intent(this@ApplyedImmunityListActivity, ApplyImmunityActivity::class.java)
                // The row is passed under the key applyDiscountListItem as a Serializable.
                intent.putExtra("applyDiscountListItem", item as Serializable)
                ActivityUtils.startActivity(intent)
            }
        })
        //刷新
        mSrlRefresh.setOnRefreshListener { httpApplyDiscountListRecord() }
        //加载更多
        mAdapter.setOnLoadMoreListener({ httpApplyDiscountListRecordLoadMore() },this@ApplyedImmunityListActivity.mRlvList!!)
    }

    /**
     * 折扣申请记录
     */
    private fun httpApplyDiscountListRecord() {
        // Refresh always restarts at page 1, so a refresh returning 20 rows leaves mPage at 2 for
        // the next load more.
        mPage = 1
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpApplyDiscountListRecord(
                UserManager.getInstance().middlemanId,
                mPage,
                mPageSize
            ), this@ApplyedImmunityListActivity.bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<List<ApplyDiscountListItem>?>?>() {
            override fun _onSuccess(t: MrytBaseResponse<List<ApplyDiscountListItem>?>?) {
                // With 12 rows the list is replaced, mPage becomes 2 and load more ends at once
                // because 12 is under 20.
                if (!t?.data.isNullOrEmpty()) {
                    mAdapter.setNewData(t?.data)
                    mPage++
                    //当数据不足一页时，加载更多显示结束并且不可点击
                    if ((t?.data?.size ?: 0) < mPageSize) mAdapter.loadMoreEnd()
                } else {
                    //将数据设置为空会调用
                    mAdapter.setNewData(ArrayList())
                    // An empty or null result clears the list and stops load more.
                    mAdapter.loadMoreEnd()
                }
            }

            override fun hideLoading() {
                mSrlRefresh?.finishRefresh()
            }
        })
    }

    /**
     * 折扣申请记录
     */
    private fun httpApplyDiscountListRecordLoadMore() {
        // Does not reset mPage, so it asks for the page after the last one loaded.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpApplyDiscountListRecord(
                UserManager.getInstance().middlemanId,
                mPage,
                mPageSize
            ), this@ApplyedImmunityListActivity.bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<List<ApplyDiscountListItem>?>?>() {
            override fun _onSuccess(t: MrytBaseResponse<List<ApplyDiscountListItem>?>?) {
                if (!t?.data.isNullOrEmpty()) {
                    // A full page of 20 calls loadMoreComplete so the next scroll can request the
                    // new mPage; a shorter page ends paging.
                    mAdapter.addData(t?.data!!)
                    mPage++
                    //当数据不足一页时，加载更多显示结束并且不可点击
                    if ((t.data?.size ?: 0) < mPageSize) mAdapter.loadMoreEnd()
                    else mAdapter.loadMoreComplete()
                }else{
                    //将数据设置为空会调用
                    mAdapter.loadMoreEnd()
                }
            }
            // mPage is not advanced, so a later load more requests the same page again.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mAdapter.loadMoreFail()
            }
        })
    }

}
