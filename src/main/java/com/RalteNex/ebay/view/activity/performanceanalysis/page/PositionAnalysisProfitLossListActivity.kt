/*
 * Shows a paged list of profit and loss detail rows for the security whose id comes in the
 * launching intent. Pull-to-refresh requests page 1 and replaces the adapter's data. The adapter's
 * load-more callback requests the page held in mPage and appends the result. The two paths share
 * mPage and mPageSize: a successful refresh sets mPage to 2, and each non-empty appended page
 * moves it up by one. Any page shorter than mPageSize turns load more off.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.page

import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.YkfxGetFundProfitDetailBean
import com.blankj.utilcode.util.CollectionUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_position_analysis_profit_loss_list.*

class PositionAnalysisProfitLossListActivity : BaseActivity() {

    // Stays null when the intent has no "securityId" extra, and is passed unchanged to both
    // requests.
    private var mSecurityId: String? = null

    private val mAdapter: ProfitLossDetailRecyAdapter by lazy { ProfitLossDetailRecyAdapter(mutableListOf()) }
    // Next page that load more will request. It only moves after a non-empty response, so a failed
    // or empty load asks for the same page again.
    private var mPage = 1
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position_analysis_profit_loss_list)

        getIntentData()
        initView()
        initEvent()

        // Fires the refresh listener set in initEvent, so initEvent must run first or the first
        // page never loads.
        mSrlRefresh?.autoRefresh()
    }

    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_f5f5f5).build())
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mSrlRefresh.setOnRefreshListener {
            httpYkfxGetFundProfitDetailListRefresh()
        }

        mAdapter.setOnLoadMoreListener({
            httpYkfxGetFundProfitDetailListLoadMore()
        }, mRlvList)
    }

    /**
     * 获取基金收益详情列表
     */
    private fun httpYkfxGetFundProfitDetailListRefresh() {
        val firstPage = 1

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpYkfxGetFundProfitDetail(mSecurityId, firstPage, mPageSize), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<YkfxGetFundProfitDetailBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<YkfxGetFundProfitDetailBean>?) {
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    // After a refresh with data, the next load more asks for page 2.
                    mPage = firstPage
                    mPage++
                    mAdapter.setNewData(t?.data?.result)
                    // With mPageSize 20, a 7-row first page means there is nothing more to fetch,
                    // so load more is ended. A full 20-row page leaves it on.
                    if (t?.data?.result?.size ?: 0 < mPageSize) {
                        mAdapter.loadMoreEnd()
                    }
                } else {
                    // An empty or null result is still handed to setNewData, and load more is
                    // ended.
                    mAdapter.setNewData(t?.data?.result)
                    mAdapter.loadMoreEnd()
                }
            }

            override fun hideLoading() {
                // Only the refresh request stops the refresh header here, because the load-more
                // request does not override hideLoading.
                mSrlRefresh?.finishRefresh()
            }

        })
    }

    /**
     * 获取基金收益详情列表
     */
    private fun httpYkfxGetFundProfitDetailListLoadMore() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpYkfxGetFundProfitDetail(mSecurityId, mPage, mPageSize), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<YkfxGetFundProfitDetailBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<YkfxGetFundProfitDetailBean>?) {
                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    // Moves to the next page only when rows arrived.
                    mPage++
                    mAdapter.addData(t?.data?.result!!)
                    if (t?.data?.result?.size ?: 0 < mPageSize) {
                        mAdapter.loadMoreEnd()
                    } else {
                        // A full page means more may follow, so the adapter is allowed to call the
                        // load-more listener again.
                        mAdapter.loadMoreComplete()
                    }
                } else {
                    mAdapter.loadMoreEnd()
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                // Lets the adapter show its failed state, while mPage stays on the page that
                // failed.
                mAdapter.loadMoreFail()
            }

        })
    }
}
