/*
 * Shows a fund's history in one list under two tabs: tag 0 pages through per-date records, and tag
 * 1 shows a fixed set of period-return rows. Both tabs feed the same adapter, and each swaps in
 * its own header above the list. The intent extras supply the security id and fund type sent with
 * every request, so they are read before any request starts. Paging uses only mPageNum: a refresh
 * loads page 1 and sets it to 2, and each non-empty load-more moves it on by one.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.view.LayoutInflater

import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.TongLianFundIntervalPerf
import com.RalteNex.ebay.model.bean.TongLianFundNav
import com.RalteNex.ebay.model.bean.TongLianFundNavListBean
import com.RalteNex.ebay.model.bean.TongLianIntervalIncomeBean
import com.RalteNex.ebay.view.adapter.portfoliotools.TongLianFundDetailEarningsRecyAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_tong_lian_more_history_nav_list.*

class TongLianMoreHistoryNavListActivity : BaseActivity() {

    // Set once from intent extras in getIntentData and passed unchanged to every request; null if
    // the extra is absent.
    private var mSecurityId: String? = null
    private var mFundType: String? = null
    // The cast is to a nullable type, so a missing extra leaves this null rather than throwing.
    private var mEarningsBean: TongLianFundIntervalPerf? = null

    // One adapter serves both tabs, and each tab calls setNewData, so switching tabs discards the
    // other tab's rows.
    private val mHistoryAdapter by lazy {
        TongLianFundDetailEarningsRecyAdapter(ArrayList())
    }

    // Next page to ask for on tab 0. After a refresh and two full load-mores it is 4.
    private var mPageNum: Int = 1
    // A reply with fewer rows than this is treated as the last page.
    private var mPageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tong_lian_more_history_nav_list)
        // Must run before initView, because initView starts the first request with these extras.
        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
        mFundType = intent.getStringExtra("fundType")
        mEarningsBean =
            intent.getSerializableExtra("TongLianFundIntervalPerf") as TongLianFundIntervalPerf?
    }

    private fun initView() {
        // The listeners switch on these tags, 0 and 1, not on tab positions.
        mTabHistoryEarningContainer.addTab(
            mTabHistoryEarningContainer.newTab().setText("历史收益率").setTag(0)
        )
        mTabHistoryEarningContainer.addTab(
            mTabHistoryEarningContainer.newTab().setText("区间收益").setTag(1)
        )

        mRlvHistoryEarinings.layoutManager = LinearLayoutManager(this@TongLianMoreHistoryNavListActivity, LinearLayoutManager.VERTICAL, false)
        mRlvHistoryEarinings.adapter = mHistoryAdapter

        // Tab 0's header is shown first because the first tab added becomes the selected one.
        mLlHeaderContainer.removeAllViews()
        mLlHeaderContainer.addView(
            LayoutInflater.from(this@TongLianMoreHistoryNavListActivity)
                .inflate(
                    R.layout.header_product_history_earning_layout,
                    mLlHeaderContainer,
                    false
                )
        )

        // Loads page 1 here because the tab listener is only attached later in initEvent, so
        // selecting the first tab triggers no request.
        httpGetTongLianFundNavListRefresh()
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // Only a change of tab reloads; reselecting or unselecting does nothing.
        mTabHistoryEarningContainer.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                when(tab?.tag){
                    0 -> {
                        // 历史收益率
                        mLlHeaderContainer.removeAllViews()
                        // Puts tab 0's header back and reloads from page 1, which also resets
                        // mPageNum to 2 on success.
                        mLlHeaderContainer.addView(
                            LayoutInflater.from(this@TongLianMoreHistoryNavListActivity)
                                .inflate(
                                    R.layout.header_product_history_earning_layout,
                                    mLlHeaderContainer,
                                    false
                                )
                        )

                        httpGetTongLianFundNavListRefresh()
                    }
                    1 -> {
                        // 区间收益
                        httpGetTongLianIntervalPerfList()
                    }
                }

            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })


        // Paging happens only on tab 0; on tab 1 this listener sends no request.
        mHistoryAdapter.setOnLoadMoreListener({
           when(mTabHistoryEarningContainer.getTabAt(mTabHistoryEarningContainer.selectedTabPosition)?.tag){
               0 -> {
                   // 历史收益率
                   httpGetTongLianFundNavListLoadMore()
               }
           }
        }, mRlvHistoryEarinings)
    }


    private fun httpGetTongLianFundNavListRefresh() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetTongLianFundNavList(mSecurityId, mFundType, 1, mPageSize),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<TongLianFundNavListBean?>?>() {
                override fun _onSuccess(t: MrytBaseResponse<TongLianFundNavListBean?>?) {

                    // An empty or null result ends paging without calling setNewData, so the
                    // adapter keeps the rows it already had.
                    if(!CollectionUtils.isEmpty(t?.data?.result)) {
                        // Page 1 has just loaded, so the next load-more asks for page 2.
                        mPageNum = 2
                        mHistoryAdapter.setNewData(t?.data?.result)
                        // With mPageSize 20, a page of 20 rows allows another load-more, while a
                        // page of 13 ends paging.
                        if (t?.data?.result!!.size < mPageSize) {
                            // 没有更多数据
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

    private fun httpGetTongLianFundNavListLoadMore() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetTongLianFundNavList(mSecurityId, mFundType, mPageNum, mPageSize),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<TongLianFundNavListBean?>?>() {
                override fun _onSuccess(t: MrytBaseResponse<TongLianFundNavListBean?>?) {
                    // Drops the reply if the user switched to tab 1 while the request was in
                    // flight, so no rows are added to the period list.
                    if (mTabHistoryEarningContainer.getTabAt(mTabHistoryEarningContainer.selectedTabPosition)?.tag != 0) return

                    if(!CollectionUtils.isEmpty(t?.data?.result)) {
                        // The page count advances only on a non-empty reply; an empty reply ends
                        // paging and leaves it unchanged.
                        mPageNum += 1
                        mHistoryAdapter.addData(t?.data?.result!!)
                        if (t?.data?.result!!.size < mPageSize) {
                            // 没有更多数据
                            mHistoryAdapter.loadMoreEnd()
                        } else {
                            mHistoryAdapter.loadMoreComplete()
                        }
                    } else {
                        mHistoryAdapter.loadMoreEnd()
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    // mPageNum is not changed here, so a retry asks for the same page again.
                    mHistoryAdapter.loadMoreFail()
                }
            })
    }

    private fun httpGetTongLianIntervalPerfList() {
        RxObservable.getObservable(
            RxObservable
                .createService(HttpApi::class.java)
                .httpGetTongLianIntervalPerfList(mSecurityId, mFundType, "1"),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TongLianIntervalIncomeBean?>?>(){
            // Unlike the two paging requests, this one overrides the loading hooks to show the
            // activity's loading state.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<TongLianIntervalIncomeBean?>?) {
                // If fundIntervalPerf is missing, nothing is updated, and the previous tab's
                // header and rows stay on screen.
                t?.data?.fundIntervalPerf?.let {

                    // Builds nine rows, one per period. Each row pairs the fund's value with the
                    // matching index value, and the index value is null when idxIntervalPerf or
                    // that field is absent.
                    val data = mutableListOf<TongLianFundNav>()
                    data.add(TongLianFundNav(null, null, null, null, null, null, "近一月", it.resultByMonth.toString(), t.data?.idxIntervalPerf?.resultByMonth?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "近三月", it.resultByThreeMonth.toString(), t.data?.idxIntervalPerf?.resultByThreeMonth?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "近六月", it.resultBySixMonth.toString(), t.data?.idxIntervalPerf?.resultBySixMonth?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "今年来", it.resultThisYear.toString(), t.data?.idxIntervalPerf?.resultThisYear?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "近一年", it.resultByYear.toString(), t.data?.idxIntervalPerf?.resultByYear?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "近二年", it.resultByTwoYear.toString(), t.data?.idxIntervalPerf?.resultByTwoYear?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "近三年", it.resultByThreeYear.toString(), t.data?.idxIntervalPerf?.resultByThreeYear?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "近五年", it.resultByFiveYear.toString(), t.data?.idxIntervalPerf?.resultByFiveYear?.toString(),1))

                    data.add(TongLianFundNav(null, null, null, null, null, null, "成立以来", it.resultSinceFound.toString(), t.data?.idxIntervalPerf?.resultSinceFound?.toString(),1))

                    // Swaps in the period header before the rows are replaced.
                    mLlHeaderContainer.removeAllViews()
                    mLlHeaderContainer.addView(
                        LayoutInflater.from(this@TongLianMoreHistoryNavListActivity)
                            .inflate(
                                R.layout.header_product_range_earning_layout,
                                mRlvHistoryEarinings,
                                false
                            )
                    )

                    mHistoryAdapter.setNewData(data)
                    // Marks paging as ended 300 ms after the new data is set, so this tab does not
                    // go on to request more pages.
                    mRlvHistoryEarinings.postDelayed(Runnable {
                        mHistoryAdapter.loadMoreEnd()
                    }, 300)


                }
            }
        })
    }
}
