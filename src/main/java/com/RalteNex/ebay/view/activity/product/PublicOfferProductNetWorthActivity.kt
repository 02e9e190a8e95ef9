/*
 * Shows a fund's historical net value records page by page for the product id passed in the
 * intent. onCreate wires the list and the two listeners, then starts a refresh that fetches page 1
 * and replaces the adapter's rows. Load-more fetches page mPageNum and appends its rows, and both
 * paths share mPageNum and mPageSize. A reply with fewer than mPageSize rows ends paging, and a
 * null response or null data field leaves the list untouched.
 */
package com.RalteNex.ebay.view.activity.product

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
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ListOfferingHistoricalEarningsBean
import com.RalteNex.ebay.model.body.ListOfferingHistoricalEarningCondition
import com.RalteNex.ebay.model.body.ListOfferingHistoricalEarningsBody
import com.RalteNex.ebay.view.adapter.product.PublicOfferFundNetWorthRecyAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

import kotlinx.android.synthetic.main.activity_public_offer_product_net_worth.*

/**
 * Description: 公募历史净值页面
 */
class PublicOfferProductNetWorthActivity : BaseActivity() {

    // Created lazily with an empty mutable list, so the first refresh response supplies all rows.
    private val mFundNetWorthRecyAdapter: PublicOfferFundNetWorthRecyAdapter by lazy { PublicOfferFundNetWorthRecyAdapter(mutableListOf()) }
    // Product id from the "product" extra, or null if it is missing; the listeners read it when
    // they fire and pass it to the request methods.
    private var mProductId: String? = null
    // The next page to request. It is set by a full refresh page and advanced by a full page.
    private var mPageNum = 1
    // Page size sent with each request and compared with each reply: exactly 20 rows keep paging
    // open, anything less stops it.
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_public_offer_product_net_worth)
        getIntentData()
        initView()
        initEvent()
        // Runs after initEvent so that the refresh listener set there handles this first load.
        mSrlRefresh.autoRefresh()
    }

    private fun getIntentData() {
        mProductId = intent.getStringExtra("product")
    }

    private fun initView() {
        mRlvHistoryEarinings.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvHistoryEarinings.itemAnimator = DefaultItemAnimator()
        mRlvHistoryEarinings.adapter = mFundNetWorthRecyAdapter
        // An empty first page makes the adapter show this layout rather than an empty list.
        mFundNetWorthRecyAdapter.setEmptyView(R.layout.empty_view_layout, mRlvHistoryEarinings)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mSrlRefresh.setOnRefreshListener {
            httpListOfferingHistoricalEarningsRefresh(mProductId)
        }
        // The load-more listener is attached to mRlvHistoryEarinings, the same list the adapter is
        // set on in initView.
        mFundNetWorthRecyAdapter.setOnLoadMoreListener({
            httpListOfferingHistoricalEarningsLoadMore(mProductId)
        }, mRlvHistoryEarinings)
    }

    private fun httpListOfferingHistoricalEarningsRefresh(productId: String?) {
        // Every pull-to-refresh asks for the first page. mPageNum moves only when it arrives.
        val condition = ListOfferingHistoricalEarningCondition(productId)
        val body = ListOfferingHistoricalEarningsBody(1, mPageSize, condition)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpListOfferingHistoricalEarnings(
                body
        ), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<ListOfferingHistoricalEarningsBean>>>() {

            override fun _onSuccess(t: MrytBaseResponse<List<ListOfferingHistoricalEarningsBean>>?) {
                // Rows come from the response's data field; if it is null, neither the list nor
                // the paging state changes.
                t?.data?.let { data ->
                    mFundNetWorthRecyAdapter.setNewData(data)
                    // Example with mPageSize 20: a first page of 20 rows sets mPageNum to 2 and
                    // keeps paging open; 12 rows end paging at once.
                    if (CollectionUtils.isEmpty(data) || data.size < mPageSize) {
                        mFundNetWorthRecyAdapter.loadMoreEnd()
                    } else {
                        mPageNum = 2
                        mFundNetWorthRecyAdapter.loadMoreComplete()
                    }
                }
            }

            // Overridden so that the end of this request also stops the pull-to-refresh indicator.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }
        })

    }

    private fun httpListOfferingHistoricalEarningsLoadMore(productId: String?) {
        val condition = ListOfferingHistoricalEarningCondition(productId)
        val body = ListOfferingHistoricalEarningsBody(mPageNum, mPageSize, condition)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpListOfferingHistoricalEarnings(
                body
        ), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<ListOfferingHistoricalEarningsBean>>>() {

            override fun _onSuccess(t: MrytBaseResponse<List<ListOfferingHistoricalEarningsBean>>?) {
                t?.data?.let { data ->
                    mFundNetWorthRecyAdapter.addData(data)
                    // Example: after page 2 returns 20 rows, mPageNum becomes 3; if page 3 returns
                    // 0 rows, nothing is added and paging ends with mPageNum still 3.
                    if (CollectionUtils.isEmpty(data) || data.size < mPageSize) {
                        mFundNetWorthRecyAdapter.loadMoreEnd()
                    } else {
                        mPageNum++
                        mFundNetWorthRecyAdapter.loadMoreComplete()
                    }
                }

            }

            // On failure mPageNum keeps its value, so a retry requests the same page.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                mFundNetWorthRecyAdapter.loadMoreFail()
            }
        })
    }
}
