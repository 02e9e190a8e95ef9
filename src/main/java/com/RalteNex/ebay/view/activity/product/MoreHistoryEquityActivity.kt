/*
 * Shows a product's earnings under two tabs that share one list and one header container. Tab 0 is
 * a paged list of historical earnings fetched by product code. Tab 1 is a fixed set of interval
 * returns fetched by security id and fund type. Each successful load swaps the header layout and
 * replaces the adapter data, so the response that arrives last decides what is shown. Intent
 * extras must be read before the first request. The page counter moves only when a response
 * succeeds, and the adapter pages only while tab 0 is selected.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.TongLianFundNav
import com.RalteNex.ebay.model.bean.TongLianIntervalIncomeBean
import com.RalteNex.ebay.model.bean.ZzFundHistoryNav
import com.RalteNex.ebay.view.adapter.product.PorductInfoEariningRecyAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_more_history_equity.*

class MoreHistoryEquityActivity : BaseActivity() {
    // Filled from intent extras in getIntentData and passed to the requests as they are, null if
    // the extra is absent: mSecurityId and mFundType feed only the interval request, mProductCode
    // only the history requests.
    private var mSecurityId: String? = null
    private var mProductCode: String? = null
    private var mFundType: String? = null
    // Next history page to ask for on load-more: a successful refresh sets it to 2, and each
    // non-empty load-more adds one, e.g. 1 → 2 after refresh → 3 after the first load-more.
    private var mPageNum = 1
    // A history page shorter than this is taken as the last one and ends paging.
    private var mPageSize = 20

    // One adapter serves both tabs, so each load replaces its data wholesale with setNewData
    // rather than keeping per-tab lists.
    private val mHistoryAdapter: PorductInfoEariningRecyAdapter by lazy {
        PorductInfoEariningRecyAdapter(data = mutableListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_history_equity)
        getIntentData()
        // Tabs are added here before initEvent registers the selection listener, so the automatic
        // selection of the first added tab fetches nothing; the explicit refresh on the next lines
        // is the only initial load.
        initView()
        initEvent()
        httpListHistoricalEarningsRefresh()
    }


    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
        mProductCode = intent.getStringExtra("productCode")
        mFundType = intent.getStringExtra("fundType")
    }


    // The tags 0 and 1 set here are what both the load-more listener and the tab listener switch
    // on, so they must stay in step with those when blocks.
    private fun initView() {
        mTabHistoryEarningContainer.addTab(
            mTabHistoryEarningContainer.newTab().setText("历史收益率").setTag(0)
        )
        mTabHistoryEarningContainer.addTab(
            mTabHistoryEarningContainer.newTab().setText("区间收益").setTag(1)
        )

        mRlvHistoryEarinings.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvHistoryEarinings.adapter = mHistoryAdapter
        // Only the historical earnings tab is paged
        mHistoryAdapter.setOnLoadMoreListener({
            // On tab 1 nothing is requested; the interval load has already called loadMoreEnd, so
            // the adapter should not keep asking.
            when (mTabHistoryEarningContainer.getTabAt(mTabHistoryEarningContainer.selectedTabPosition)?.tag) {
                0 -> httpListHistoricalEarningsLoadMore()
            }
        }, mRlvHistoryEarinings)
    }


    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // Selecting a tab refetches its data from scratch every time, so switching back and forth
        // costs one request per switch; reselecting the current tab does nothing.
        mTabHistoryEarningContainer.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                when (tab?.tag) {
                    0 -> {
                        httpListHistoricalEarningsRefresh()
                    }
                    1 -> {
                        httpGetTongLianIntervalPerfList()
                    }
                }
            }
        })
    }

    /**
     * 历史收益列表刷新
     */
    private fun httpListHistoricalEarningsRefresh() {
        // Asking for page 1 lets a tab switch back replace the list rather than append to it.
        // mPageNum moves only when that page arrives.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpListHistoricalEarnings(mProductCode,1,mPageSize),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<ZzFundHistoryNav>>() {
            // Only the refresh and interval requests show the blocking loader; load-more relies on
            // the adapter's own footer state.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // A non-empty page 1 replaces both header and rows; an empty one only ends paging and
            // leaves whatever header and rows were already shown.
            override fun _onSuccess(t: MrytBaseResponse<ZzFundHistoryNav>?) {


                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    // Page 1 is now on screen, so the next load-more must ask for page 2 even if
                    // the counter had advanced before a tab switch.
                    mPageNum = 2
                    // Clearing first keeps exactly one header, the history one, even after the
                    // interval tab put its own header there.
                    mLlHeaderContainer.removeAllViews()
                    mLlHeaderContainer.addView(
                        LayoutInflater.from(this@MoreHistoryEquityActivity)
                            .inflate(
                                R.layout.header_product_history_earning_layout,
                                mLlHeaderContainer,
                                false
                            )
                    )
                    mHistoryAdapter.setNewData(t?.data?.result)
                    // E.g. 12 rows is less than 20, so paging ends; exactly 20 leaves load-more
                    // open, and if that was the last page the next request comes back empty and
                    // ends paging through the else branch.
                    if (t?.data?.result?.size!! < mPageSize) {
                        mHistoryAdapter.loadMoreEnd()
                    } else {
                        mHistoryAdapter.loadMoreComplete()
                    }
                } else {
                    mHistoryAdapter.loadMoreEnd()
                }

            }
        })
    }

    /**
     * 历史收益列表加载更多
     */
    private fun httpListHistoricalEarningsLoadMore() {
        // Requests the current mPageNum without a loader and without changing the header.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpListHistoricalEarnings(mProductCode,mPageNum,mPageSize),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<ZzFundHistoryNav>>() {
            override fun _onSuccess(t: MrytBaseResponse<ZzFundHistoryNav>?) {


                if (!CollectionUtils.isEmpty(t?.data?.result)) {
                    // Advanced only on a non-empty page, so an empty or failed response does not
                    // skip a page.
                    mPageNum++
                    mHistoryAdapter.addData(t?.data?.result!!)
                    // A short page means the server has nothing more; a full page keeps the footer
                    // ready for another load-more.
                    if (t?.data?.result?.size!! < 20) {
                        mHistoryAdapter.loadMoreEnd()
                    } else {
                        mHistoryAdapter.loadMoreComplete()
                    }
                } else {
                    mHistoryAdapter.loadMoreEnd()
                }
            }

            // mPageNum is left unchanged here, so the next load-more asks for the same page again.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                mHistoryAdapter.loadMoreFail()
            }
        })
    }

    /**
     * 区间收益
     */
    private fun httpGetTongLianIntervalPerfList() {
        // Fetches fund and index interval returns in one response; no paging parameters are sent,
        // since the whole table fits in one reply.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTongLianIntervalPerfList(mSecurityId,mFundType,"1"),
            bindToLifecycle()
        ).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<TongLianIntervalIncomeBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<TongLianIntervalIncomeBean>?) {
                // The block is skipped when fundIntervalPerf is null, and the header and rows from
                // the previous tab stay on screen. Inside run, unqualified result fields come from
                // fundIntervalPerf. The index values are read through safe calls, so they are null
                // when idxIntervalPerf or the field is missing.
                t?.data?.fundIntervalPerf?.run {
                    // Rows are built in a fixed order: one month, three months, six months, year
                    // to date, one year, two years, three years, five years, since inception. Each
                    // row pairs the fund return with the index return for the same period.
                    val list = mutableListOf<TongLianFundNav>()
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近一月",
                            resultByMonth.toString(),
                            t.data?.idxIntervalPerf?.resultByMonth?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近三月",
                            resultByThreeMonth.toString(),
                            t.data?.idxIntervalPerf?.resultByThreeMonth?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近六月",
                            resultBySixMonth.toString(),
                            t.data?.idxIntervalPerf?.resultBySixMonth?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "今年来",
                            resultThisYear.toString(),
                            t.data?.idxIntervalPerf?.resultThisYear?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近一年",
                            resultByYear.toString(),
                            t.data?.idxIntervalPerf?.resultByYear?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近二年",
                            resultByTwoYear.toString(),
                            t.data?.idxIntervalPerf?.resultByTwoYear?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近三年",
                            resultByThreeYear.toString(),
                            t.data?.idxIntervalPerf?.resultByThreeYear?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "近五年",
                            resultByFiveYear.toString(),
                            t.data?.idxIntervalPerf?.resultByFiveYear?.toString(),
                            1
                        )
                    )
                    list.add(
                        TongLianFundNav(
                            null,
                            null,
                            "",
                            null,
                            null,
                            "",
                            "成立以来",
                            resultSinceFound.toString(),
                            t.data?.idxIntervalPerf?.resultSinceFound?.toString(),
                            1
                        )
                    )

                    // Swaps in the interval header so its columns match the rows set just below.
                    mLlHeaderContainer.removeAllViews()
                    mLlHeaderContainer.addView(
                        LayoutInflater.from(this@MoreHistoryEquityActivity)
                            .inflate(
                                R.layout.header_product_range_earning_layout,
                                mRlvHistoryEarinings,
                                false
                            )
                    )

                    mHistoryAdapter.setNewData(list)

                    // The interval table is complete in one response, so paging is closed right
                    // after the rows are set.
                    mHistoryAdapter.loadMoreEnd()
                }
            }
        })
    }
}
