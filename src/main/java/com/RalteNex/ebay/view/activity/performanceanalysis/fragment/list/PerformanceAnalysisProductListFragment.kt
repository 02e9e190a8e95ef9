/*
 * Shows a paged product list for the type passed under the "type" argument. When that type is
 * non-empty, it first fetches search categories and turns them into a tab strip with a leading
 * all-tab. It then selects that tab and loads page 1. Picking a tab reloads page 1, filtered by
 * the tab's tag. The refresh layout's load-more appends the page held in mPageNum. Tapping a row
 * opens PublicPerformanceAnalysisActivity with the item's securityId. With an empty type the tabs
 * are hidden and no request is made.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.list

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChileTabItem
import com.RalteNex.ebay.model.bean.FundAnalysisSearchItem
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListBean
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListBody
import com.RalteNex.ebay.model.bean.GetYtgPublicProductListItem
import com.RalteNex.ebay.view.activity.performanceanalysis.PublicPerformanceAnalysisActivity
import com.RalteNex.ebay.view.adapter.product.ProductPageChildTabRecyAdapter
import com.RalteNex.ebay.view.weight.horizRecyc.HorizontalRecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.fragment_performance_analysis_product_list.*

class PerformanceAnalysisProductListFragment : BaseFragment() {

    // Set in onCreate from the arguments; it drives the request bodies, the adapter's private mode
    // and whether the tab strip shows.
    private var mTransType: String? = null

    private val mChildTabAdapter by lazy { ProductPageChildTabRecyAdapter(ArrayList()) }
    // The selected tab's tag becomes the market filter; the leading all-tab has a null tag, so it
    // sends an empty list.
    private var mSelectedChileTabItem: ChileTabItem? = null

    private val mProductListAdapter by lazy { PerformanceAnalysisListPageRecyAdapter(ArrayList()) }
    // The page the next load-more asks for: set to 2 once page 1 arrives, then raised after each
    // non-empty load-more.
    private var mPageNum: Int = 1
    // Also the end-of-data threshold: a response with fewer items than this is treated as the last
    // page.
    private var mPageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mTransType = it.getString("type")
        }
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_performance_analysis_product_list, container, false)
    }
    // initView and initEvent must run before the first request, so the adapters, callbacks and
    // load-more listener exist when results come back.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()

        if (!TextUtils.isEmpty(mTransType)) {
            httpGetFundAnalysisSearch()
        }
    }
    private fun initView() {
        mRlvChildTabContainer.layoutManager = LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        mRlvChildTabContainer.itemAnimator = DefaultItemAnimator()
        mRlvChildTabContainer.adapter = mChildTabAdapter

        val hview = view?.findViewById<HorizontalRecyclerView>(R.id.mRlvList)
        if (hview != null) {
            hview.bindHeadScrollView(swipeHorizontalView)
        }
        mRlvList.addItemDecoration(HorizontalDividerItemDecoration.Builder(requireActivity()).color(ColorUtils.getColor(R.color.color_F3F4F8)).build())
        mRlvList.adapter = mProductListAdapter

        // Passed to the adapter before any data is set, so the first bind already knows whether to
        // hide the details.
        mProductListAdapter.mTransType = mTransType
        if (TextUtils.isEmpty(mTransType)) {
            // The tab strip is hidden exactly when no category search is made.
            mRlvChildTabContainer.visibility = View.GONE
        } else {
            mRlvChildTabContainer.visibility = View.VISIBLE
        }
    }
    private fun initEvent() {
        mSrlRefresh.setOnLoadMoreListener {
            httpGetYtgPaAllProductListLoadMore()
        }

        mChildTabAdapter.setOnItemClickCallBack(object : ProductPageChildTabRecyAdapter.OnItemClickCallBack{
            override fun onItemClick(position: Int, parent: String?, item: ChileTabItem) {
                // Selection is tracked by name, and the whole range is redrawn so that the old
                // highlighted tab is rebound too.
                mChildTabAdapter.mSelectedName = item.name
                mChildTabAdapter.notifyItemRangeChanged(0, mChildTabAdapter.data.size)

                mSelectedChileTabItem = item

                // A tab change always restarts from page 1 with the new tag.
                httpGetYtgPaAllProductListRefresh()
            }
        })
        mProductListAdapter.setOnItemClickCallBack(object : PerformanceAnalysisListPageRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: GetYtgPublicProductListItem) {
                val intent = Intent(requireActivity(), PublicPerformanceAnalysisActivity::class.java)
                // Only securityId is handed to the detail activity.
                intent.putExtra("securityId", item.securityId)
                ActivityUtils.startActivity(intent)
            }
        })
    }
    private fun httpGetFundAnalysisSearch() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFundAnalysisSearch(mTransType), this.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundAnalysisSearchItem>>>() {
                    override fun showLoading() {
                        this@PerformanceAnalysisProductListFragment.startLoading()
                    }

                    override fun hideLoading() {
                        this@PerformanceAnalysisProductListFragment.endLoading()
                    }

                    // On a null or empty list nothing changes: the tabs stay empty and no product
                    // request is sent.
                    override fun _onSuccess(t: MrytBaseResponse<List<FundAnalysisSearchItem>>?) {
                        if (!CollectionUtils.isEmpty(t?.data)) {
                            val chileTabItemList = ArrayList<ChileTabItem>()

                            // Each search item's name must be non-null; it serves as both the
                            // label and the tag of its tab.
                            t?.data?.forEachIndexed { index, fundAnalysisSearchItem ->
                                chileTabItemList.add(ChileTabItem(fundAnalysisSearchItem.name!!, fundAnalysisSearchItem.name))
                            }

                            // Leading "all" tab without a tag filter
                            chileTabItemList.add(0, ChileTabItem("全部", null))
                            // For example, categories A and B give tabs [all, A, B], with the
                            // all-tab selected before the first load.
                            mChildTabAdapter.mSelectedName = chileTabItemList[0].name
                            mSelectedChileTabItem = chileTabItemList[0]
                            mChildTabAdapter.setNewData(chileTabItemList)

                            httpGetYtgPaAllProductListRefresh()
                        }
                    }
                })
    }
    private fun httpGetYtgPaAllProductListRefresh() {
        // A refresh always asks for page 1, for example after a tab change. mPageNum changes only
        // when page 1 arrives.
        mSrlRefresh.setNoMoreData(false)

        val marketList = ArrayList<String?>()
        // For example, tab tag "X" yields ["X"], while the all-tab yields [].
        if (!TextUtils.isEmpty(mSelectedChileTabItem?.tag)) {
            marketList.add(mSelectedChileTabItem?.tag)
        }
        val body = GetYtgPublicProductListBody(1, mPageSize,this.mTransType,null, marketList)

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetYtgPaAllProductList(body), this.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetYtgPublicProductListBean>>() {
                    override fun showLoading() {
                        this@PerformanceAnalysisProductListFragment.startLoading()
                    }

                    override fun hideLoading() {
                        this@PerformanceAnalysisProductListFragment.endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<GetYtgPublicProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            mProductListAdapter.setNewData(t?.data?.result!!)
                            // The page after the first is 2, whatever mPageNum held before this
                            // refresh.
                            mPageNum = 2

                            // With mPageSize 20, 15 results end paging, while exactly 20 leave
                            // load-more enabled.
                            if (t?.data?.result?.size!! < mPageSize) {
                                mProductListAdapter.loadMoreEnd()
                                mSrlRefresh.setNoMoreData(true)
                            } else {
                                mProductListAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty result clears the old rows and stops further load-more.
                            mProductListAdapter.setNewData(ArrayList())
                            mProductListAdapter.loadMoreEnd()
                            mSrlRefresh.setNoMoreData(true)
                        }
                    }
                })
    }
    // Unlike the refresh, this does not override showLoading or hideLoading. It uses whatever tab
    // is selected now, so a tab change between pages would mix filters until the next refresh.
    private fun httpGetYtgPaAllProductListLoadMore() {
        val marketList = ArrayList<String?>()
        if (!TextUtils.isEmpty(mSelectedChileTabItem?.tag)) {
            marketList.add(mSelectedChileTabItem?.tag)
        }
        val body = GetYtgPublicProductListBody(mPageNum, mPageSize,this.mTransType,null, marketList)

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetYtgPaAllProductList(body), this.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetYtgPublicProductListBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<GetYtgPublicProductListBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            mProductListAdapter.addData(t?.data?.result!!)
                            // For example, after page 2 returns 20 items, mPageNum becomes 3.
                            mPageNum++

                            if (t.data?.result?.size!! < mPageSize) {
                                mProductListAdapter.loadMoreEnd()
                                mSrlRefresh.setNoMoreData(true)
                            } else {
                                // A full page keeps paging open and ends the refresh layout's
                                // load-more state.
                                mProductListAdapter.loadMoreComplete()
                                mSrlRefresh.finishLoadMore(true)
                            }
                        } else {
                            // An empty page leaves mPageNum unchanged and marks the list as
                            // finished.
                            mProductListAdapter.loadMoreEnd()
                            mSrlRefresh.setNoMoreData(true)
                        }
                    }
                })
    }

    // newInstance stores the type under the "type" key that onCreate reads back; a null type means
    // no tabs and no requests.
    companion object {
        @JvmStatic
        fun newInstance(type: String?) =
                PerformanceAnalysisProductListFragment().apply {
                    arguments = Bundle().apply {
                        putString("type", type)
                    }
                }
    }
}
