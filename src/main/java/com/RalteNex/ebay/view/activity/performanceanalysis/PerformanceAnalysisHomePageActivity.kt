/*
 * Searches a paged product list by the text typed into the search field and shows the results in a
 * scrolling list. The keyboard's search action sends a request for page 1 that replaces the
 * adapter's data. Scrolling to the end sends load-more requests that append pages, using mPageNum
 * and the query kept by the last successful search. Clearing the text hides the list and empties
 * the adapter. Tapping a result opens PublicPerformanceAnalysisActivity with its securityId,
 * unless its type code contains "private", in which case a toast is shown instead.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListBean
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListBody
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListItem
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_performance_analysis_home_page.*

class PerformanceAnalysisHomePageActivity : BaseActivity() {

    // Starts empty and is shared by both request paths: a refresh replaces its data and a
    // load-more appends to it.
    private val mAdapter: PerformanceAnalysisHomePageSearchRecyAdapter by lazy {
        PerformanceAnalysisHomePageSearchRecyAdapter(
            mutableListOf()
        )
    }

    // 1-based page counter. A successful search sets it to 2 and every non-empty page advances it,
    // so it always holds the next page to request.
    private var mPageNum = 1
    // Sent with every request and also used as the end test, since a page shorter than this means
    // there are no more pages.
    private var mPageSize = 20
    // Query of the last submitted search; load-more pages continue this query.
    private var mSearchContent: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_performance_analysis_home_page)

        // initView attaches mAdapter to the list before initEvent registers the load-more and
        // click listeners on it.
        initView()
        initEvent()
    }

    private fun initView() {
        mRlvSearchResultList.layoutManager =
            LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvSearchResultList.itemAnimator = DefaultItemAnimator()
        // Draws a 1dp divider in a light colour between rows.
        mRlvSearchResultList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this).color(
                ColorUtils.string2Int("#E8EFFE")
            ).size(SizeUtils.dp2px(1f)).build()
        )
        mRlvSearchResultList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mEtSearchInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Runs for typing and for the clear button alike, so an emptied field always hides
                // the list and drops the old results.
                if (TextUtils.isEmpty(s)) {
                    mIvClear.visibility = View.GONE
                    mRlvSearchResultList.visibility = View.GONE
                    mAdapter.data.clear()
                    mAdapter.notifyDataSetChanged()
                } else {
                    mIvClear.visibility = View.VISIBLE
                }
            }
        })

        mIvClear.setOnClickListener { mEtSearchInput.setText("") }

        // Only the IME search action is consumed; returning false for every other action leaves it
        // to the default handling.
        mEtSearchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                when (actionId) {
                    EditorInfo.IME_ACTION_SEARCH -> {
                        httpGetYtgPaAllProductListRefresh(mEtSearchInput.text?.toString())

                        return true
                    }
                    else -> {
                        return false
                    }
                }
            }
        })

        // Requests page mPageNum with the text of the last submitted search.
        mAdapter.setOnLoadMoreListener({
            httpGetYtgPaAllProductListLoadMore(mSearchContent)
        }, mRlvSearchResultList)

        mAdapter.setOnItemClickCallBack(object :
            PerformanceAnalysisHomePageSearchRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: GetYtgPublicProductListItem) {
                // Any type code containing "private" blocks navigation, and a null code counts as
                // not private.
                if (item.productTypeCode?.contains("private") == true) {
                    ToastUtils.showShort("私募基金暂无授权!")
                } else {
                    val intent = Intent(
                        this@PerformanceAnalysisHomePageActivity,
                        PublicPerformanceAnalysisActivity::class.java
                    )
                    // The selected item's securityId is passed to the detail screen under the key
                    // "securityId".
                    intent.putExtra("securityId", item.securityId)
                    ActivityUtils.startActivity(intent)
                }
            }
        })

        mTvCreate.setOnClickListener { ActivityUtils.startActivity(PerformanceAnalysisListPageActivity::class.java) }
    }

    private fun httpGetYtgPaAllProductListRefresh(searchContent: String?) {
        // A new search always starts from page 1, and setNewData below replaces the list instead
        // of appending. The page and query change only when it succeeds.
        val body = GetYtgPublicProductListBody(
            1,
            mPageSize,
            null,
            searchContent,
            mutableListOf()
        )

        // Only this refresh request overrides showLoading and hideLoading to show the page's
        // loading indicator.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetYtgPaAllProductList(body),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<GetYtgPublicProductListBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetYtgPublicProductListBean>?) {
                    // A null response, null data or empty result all take the else branch.
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        mRlvSearchResultList.visibility = View.VISIBLE
                        mAdapter.setNewData(t?.data?.result)
                        mSearchContent = searchContent
                        // Page 1 is now on screen, so the next load-more asks for page 2.
                        mPageNum = 2

                        // With mPageSize 20, a 12-item page ends paging at once, while exactly 20
                        // items keep load-more open and the following empty page then ends it.
                        if (t?.data?.result?.size!! < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // The list is hidden, but the adapter's old rows, mSearchContent and
                        // mPageNum stay as they were.
                        mRlvSearchResultList.visibility = View.GONE
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    // Uses the current mPageNum and the query passed in, so it continues the last successful
    // search rather than the field's current text.
    private fun httpGetYtgPaAllProductListLoadMore(searchContent: String?) {
        val body = GetYtgPublicProductListBody(
            mPageNum,
            mPageSize,
            null,
            searchContent,
            mutableListOf()
        )

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetYtgPaAllProductList(body),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<GetYtgPublicProductListBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<GetYtgPublicProductListBean>?) {
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        mAdapter.addData(t?.data?.result!!)
                        // Advanced only after a non-empty page has been appended, so an empty page
                        // leaves the counter where it was.
                        mPageNum++

                        if (t?.data?.result?.size!! < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty page stops further load-more calls for this search.
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }
}
