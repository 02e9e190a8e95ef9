/*
 * Shows a paged list of common questions for the category passed in the intent, 20 rows per
 * request, in a recycler view. onCreate reads the category, wires the list and listeners, then
 * starts a refresh. The refresh listener fetches page 1 and replaces the list, while the adapter's
 * load-more listener fetches page mPageNum and appends it. Both paths share mPageNum and
 * mPageSize, and any page shorter than mPageSize closes further loading. A response whose body or
 * table is null changes nothing on screen.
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
import com.RalteNex.ebay.model.bean.GetCommonProblemByTypeBean
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeBody
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeCondition
import com.RalteNex.ebay.view.adapter.product.PublicOfferCommonProblemRecyAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

import kotlinx.android.synthetic.main.activity_public_offer_product_more_problem.*

/**
 * Description: 公募更多常见问题页面
 */
class PublicOfferProductMoreProblemActivity : BaseActivity() {

    // Category read from the "type" extra; it is null when the extra is absent and is sent
    // unchanged in the condition of every request.
    private var mType: String? = null
    private val mCommonProblemRecyAdapter: PublicOfferCommonProblemRecyAdapter by lazy { PublicOfferCommonProblemRecyAdapter(ArrayList()) }
    private var mPageNum = 1
    // Rows per request, and also the test for a full page: a reply of exactly 20 rows keeps
    // load-more open, 19 or fewer closes it.
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_public_offer_product_more_problem)
        getIntentData()
        initView()
        initEvent()
        // Called after initEvent so that the refresh listener is already registered when this
        // first load starts.
        mSrlRefresh.autoRefresh()
    }

    private fun getIntentData() {
        mType = intent.getStringExtra("type")
    }

    private fun initView() {
        mRlvCommonProblemList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvCommonProblemList.itemAnimator = DefaultItemAnimator()
        mRlvCommonProblemList.adapter = mCommonProblemRecyAdapter
        // With the empty view attached, a first page with no rows shows that layout instead of a
        // blank list.
        mCommonProblemRecyAdapter.setEmptyView(R.layout.empty_view_layout, mRlvCommonProblemList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mSrlRefresh.setOnRefreshListener {
            httpGetCommonProblemByTypeRefresh()
        }
        // The listener is bound to mRlvCommonProblemList, the list whose scrolling asks the
        // adapter for the next page.
        mCommonProblemRecyAdapter.setOnLoadMoreListener({
            httpGetCommonProblemByTypeLoadMore()
        }, mRlvCommonProblemList)

    }

    private fun httpGetCommonProblemByTypeRefresh() {
        // A refresh always asks for page 1 again. mPageNum moves only when that page arrives.
        val condition = GetCommonProblemByTypeCondition(mType)
        val body = GetCommonProblemByTypeBody(mPageSize, 1, condition)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCommonProblemByType(
                body
        ), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetCommonProblemByTypeBean>>>() {

            override fun _onSuccess(t: MrytBaseResponse<List<GetCommonProblemByTypeBean>>?) {
                t?.table?.let { table ->
                    mCommonProblemRecyAdapter.setNewData(table)
                    // Example with mPageSize 20: 20 rows keep paging open and set mPageNum to 2; 0
                    // to 19 rows mark the end and leave mPageNum as it was.
                    if (CollectionUtils.isEmpty(table) || table.size < mPageSize) {
                        mCommonProblemRecyAdapter.loadMoreEnd()
                    } else {
                        mCommonProblemRecyAdapter.loadMoreComplete()
                        mPageNum = 2
                    }
                }
            }

            // Overridden so that finishing this request also ends the pull-to-refresh indicator.
            override fun hideLoading() {
                mSrlRefresh.finishRefresh()
            }
        })

    }

    private fun httpGetCommonProblemByTypeLoadMore() {
        val condition = GetCommonProblemByTypeCondition(mType)
        val body = GetCommonProblemByTypeBody(mPageSize, mPageNum, condition)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCommonProblemByType(
                body
        ), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetCommonProblemByTypeBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<GetCommonProblemByTypeBean>>?) {
                t?.table?.let { table ->
                    mCommonProblemRecyAdapter.addData(table)
                    // Example: page 2 returns 20 rows, so they are appended and mPageNum becomes
                    // 3; page 3 then returns 7 rows, which are appended and end paging with
                    // mPageNum still 3.
                    if (CollectionUtils.isEmpty(table) || table.size < mPageSize) {
                        mCommonProblemRecyAdapter.loadMoreEnd()
                    } else {
                        mCommonProblemRecyAdapter.loadMoreComplete()
                        mPageNum++
                    }
                }
            }

            // A failed page leaves mPageNum unchanged, so the next load-more attempt asks for the
            // same page again.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                mCommonProblemRecyAdapter.loadMoreFail()
            }
        })
    }

}
