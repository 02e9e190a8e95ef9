/*
 * Lists the current middleman's clients, fetched from HttpApi in pages of mPageSize. A pull to
 * refresh resets mPage to 1 and replaces the list, while scrolling to the end appends the next
 * page. Both paths share mPage as the next page to request and advance it only when a page returns
 * data. An empty first page falls back to demo data. Tapping a row opens
 * CustomerBehaviorDetailActivity with that client bean.
 */
package com.RalteNex.ebay.view.activity.product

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
import com.RalteNex.ebay.manager.DemoDataManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.view.adapter.product.CustomerBehaviorRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

import kotlinx.android.synthetic.main.activity_customer_behavior.*

class CustomerBehaviorActivity : BaseActivity() {

    private val mAdapter: CustomerBehaviorRecyAdapter by lazy { CustomerBehaviorRecyAdapter(mutableListOf()) }
    // Next page to request; each refresh resets it to 1 and each non-empty response adds one to
    // it.
    private var mPage: Int = 1
    private val mPageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_customer_behavior)
        initView()
        initEvent()
        // Fires the refresh listener registered in initEvent, which is why initEvent must run
        // before this call.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mAdapter.setOnItemClickCallBack(object : CustomerBehaviorRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: MyClientListBean) {
                Intent(this@CustomerBehaviorActivity, CustomerBehaviorDetailActivity::class.java).run {
                    putExtra("MyClientListBean", item)
                    ActivityUtils.startActivity(this)
                }
            }
        })
        mSrlRefresh.setOnRefreshListener { httpGetMyClientList_refresh() }
        // Load-more requests reuse mPage as left by the last successful refresh or load.
        mAdapter.setOnLoadMoreListener({ httpGetMyClientList_loadmore() }, mRlvList)
    }

    private fun httpGetMyClientList_refresh() {
        // Resetting here makes a refresh always start again from the first page, discarding how
        // far earlier loads had paged.
        mPage = 1
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetMyClientList(UserManager.getInstance().middlemanId, mPage, mPageSize, null),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<MyClientListBean>>>() {
                override fun hideLoading() {
                    // Stops the refresh spinner once the request finishes.
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<MyClientListBean>>?) {
                    if (!CollectionUtils.isEmpty(t?.getTable())) {
                        // Example: a first page of 20 items sets mPage to 2 and allows more
                        // loading. A page of 7 items also advances mPage but ends loading, because
                        // 7 is below mPageSize.
                        mPage++
                        mAdapter.setNewData(t?.getTable())
                        if (t!!.getTable().size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // No clients yet: show demo data instead
                        DemoDataManager.getInstance().customerBehaviorDemoData?.run {
                            mAdapter.setNewData(this)
                        }
                        // Demo data is not paged, so loading more is turned off and mPage stays at
                        // 1.
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    private fun httpGetMyClientList_loadmore() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetMyClientList(UserManager.getInstance().middlemanId, mPage, mPageSize, null),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<MyClientListBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<MyClientListBean>>?) {
                    // A null or empty table ends paging without advancing mPage.
                    if (t?.getTable() != null && t.getTable().isNotEmpty()) {
                        t.getTable()?.run {
                            mPage++
                            mAdapter.addData(this)
                            if (this.size < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }

                // mPage is left unchanged on failure, so retrying requests the same page again.
                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)
                    mAdapter.loadMoreFail()
                }
            })
    }
}
