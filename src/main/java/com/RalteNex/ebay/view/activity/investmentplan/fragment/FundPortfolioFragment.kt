/*
 * Shows a paged list of fund combinations for the current user's middleman id and lets the user
 * pick one. It then loads that combination's funds and opens the configuration screen with them.
 * Each onResume starts a refresh, which loads page 1 and replaces the list. Scrolling to the end
 * appends further pages, tracked by mPageNum. The create button finds the adapter's selected id
 * among the loaded items and starts the fund request. The fromPage argument set in newInstance is
 * read in onCreate and passed on to the next screen.
 */
package com.RalteNex.ebay.view.activity.investmentplan.fragment

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.DemoDataManager
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundCombineIncludeFundListBean
import com.RalteNex.ebay.model.bean.GetCombinedFundListByBrokerCodeBean
import com.RalteNex.ebay.model.bean.GetCombinedFundListByBrokerCodeItem
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.body.GetCombinedFundListByBrokerCodeBody
import com.RalteNex.ebay.model.body.GetCombinedFundListCondition
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanConfigurationModelActivity
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentPlanFundPortfolioRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.fragment_fund_portfolio.*

/**
 * 基金组合
 */
class FundPortfolioFragment : BaseFragment() {

    // Next page that load more will request. A full first page from refresh sets it to 2, and each
    // full appended page adds one. With 20 per page: refresh returns 20 items, so it becomes 2.
    // Load more returns 20, so it becomes 3. Load more returns 7, so loading ends and it stays 3.
    private var mPageNum = 1
    // Used both as the request size and as the end test: a page with fewer items than this ends
    // load more.
    private var mPageSize = 20
    // Starts empty. initView attaches this same instance, and the listeners and the create button
    // read and update it.
    private val mAdapter by lazy {
        InvestmentPlanFundPortfolioRecyAdapter(mutableListOf())
    }
    // Stays null when the fragment has no arguments or no "fromPage" entry, and is then forwarded
    // as null.
    private var mFromPage: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFromPage = it.getString("fromPage")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_fund_portfolio, container, false)
    }

    // initView runs first so mRlvList already holds mAdapter when initEvent binds load more to
    // that list.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the configuration screen reloads page 1 and
        // replaces the shown list.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetCombinedFundListByBrokerCodeRefresh()
        }
        mAdapter.setOnLoadMoreListener({
            httpGetCombinedFundListByBrokerCodeLoadMore()
        }, mRlvList)

        // Nothing is sent unless a selected id exists and matches a loaded item. Only the first
        // item with that id is used, and if no loaded item matches, the tap does nothing.
        mTvCreate.setOnClickListener {
            if (TextUtils.isEmpty(mAdapter.selectedId)) {
                ToastUtils.showShort("请先选择基金组合!")
                return@setOnClickListener
            }
            for (item in mAdapter.data) {
                if (TextUtils.equals(item.id, mAdapter.selectedId)) {
                    httpGetFundCombineIncludeFundList(item)
                    break
                }
            }
        }
    }

    private fun httpGetCombinedFundListByBrokerCodeRefresh() {
        // Refresh always asks for page 1, and mPageNum moves only when that page arrives. Load more
        // reuses mPageNum as the last full page left it.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetCombinedFundListByBrokerCode(
                    GetCombinedFundListByBrokerCodeBody(
                        GetCombinedFundListCondition(UserManager.getInstance().middlemanId),
                        1,
                        mPageSize
                    )
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetCombinedFundListByBrokerCodeBean>>() {
            // If the response or its data is null, the list is left unchanged. An empty result
            // shows the demo combinations when DemoDataManager has them, and ends load more either
            // way. A short first page also ends load more.
            override fun _onSuccess(t: MrytBaseResponse<GetCombinedFundListByBrokerCodeBean>?) {
                t?.let {
                    it.data?.let {
                        if (!CollectionUtils.isEmpty(it.result)) {
                            mAdapter.setNewData(it.result)
                            if (it.result.size >= mPageSize) {
                                mPageNum = 2
                            } else {
                                mAdapter.loadMoreEnd()
                            }
                        } else {
                            DemoDataManager.getInstance().investmentPlanCombinationListDemoData?.let {
                                mAdapter.setNewData(it.result)
                            }
                            mAdapter.loadMoreEnd()
                        }
                    }
                }
            }

            override fun hideLoading() {
                // Stops the pull-to-refresh indicator that autoRefresh or the user started.
                mSrlRefresh.finishRefresh()
            }
        })
    }

    private fun httpGetCombinedFundListByBrokerCodeLoadMore() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetCombinedFundListByBrokerCode(
                    GetCombinedFundListByBrokerCodeBody(
                        GetCombinedFundListCondition(UserManager.getInstance().middlemanId),
                        mPageNum,
                        mPageSize
                    )
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetCombinedFundListByBrokerCodeBean>>() {
            // Appends the page, then either advances mPageNum or ends loading if the page is
            // short. An empty result also ends loading. A null response or null data calls no
            // load-more state method here.
            override fun _onSuccess(t: MrytBaseResponse<GetCombinedFundListByBrokerCodeBean>?) {
                t?.let {
                    it.data?.let {
                        if (!CollectionUtils.isEmpty(it.result)) {
                            mAdapter.addData(it.result)
                            mAdapter.loadMoreComplete()
                            if (it.result.size >= mPageSize) {
                                mPageNum++
                            } else {
                                mAdapter.loadMoreEnd()
                            }
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                // mPageNum is not changed on failure, so the next load-more attempt requests the
                // same page again.
                mAdapter.loadMoreFail()
            }
        })
    }

    // Requests the funds inside the chosen combination, keyed by its id.
    private fun httpGetFundCombineIncludeFundList(combinedFundListByBrokerCodeItem: GetCombinedFundListByBrokerCodeItem) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFundCombineIncludeFundList(combinedFundListByBrokerCodeItem.id), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundCombineIncludeFundListBean>>?>() {
            // Shows the fragment's loading view for the duration of this request.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // Copies fundWeight into weight and strategy into fundStrategy on every fund. It then
            // wraps the list in a scheme template whose combineId is the chosen item's id. With
            // null data, nothing opens.
            override fun _onSuccess(t: MrytBaseResponse<List<FundCombineIncludeFundListBean>>?) {
                t?.data?.let { list ->
                    list.forEach {
                        it.weight = it.fundWeight
                        it.fundStrategy = it.strategy
                    }
                    Intent(
                        requireActivity(),
                        InvestmentPlanConfigurationModelActivity::class.java
                    ).let {
                        it.putExtra(
                            "schemeTemplate",
                            InvestmentSchemeListItem().apply {
                                combineId = combinedFundListByBrokerCodeItem.id
                                investmentSchemeToFund = list.toMutableList()
                            }
                        )
                        // Passes this fragment's fromPage on unchanged, under the same key.
                        it.putExtra("fromPage", mFromPage)
                        ActivityUtils.startActivity(it)
                    }
                }
            }

        })
    }

    // Stores fromPage under the key that onCreate reads back.
    companion object {
        @JvmStatic
        fun newInstance(fromPage: String?) =
            FundPortfolioFragment().apply {
                arguments = Bundle().apply {
                    putString("fromPage", fromPage)
                }
            }
    }
}
