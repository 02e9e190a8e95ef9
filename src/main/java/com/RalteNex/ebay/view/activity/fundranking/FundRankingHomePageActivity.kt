/*
 * Shows a two-tab pager of fund ranking fragments ("公募" and "私募") with a side drawer listing
 * investment strategies for the selected tab. Each tab's strategy list is fetched from HttpApi on
 * the first drawer request and then cached. Once a list is cached, a click marks the fragment's
 * current strategy and opens the drawer. Picking a drawer item asks that tab's fragment to scroll
 * to it. Before each use, the fragment fields are re-read from the pager adapter, so calls reach
 * the fragments actually shown.
 */
package com.RalteNex.ebay.view.activity.fundranking

import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundRankFundInvestStrategyBean
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.activity.fundranking.fragment.FundRankingFragment
import com.RalteNex.ebay.view.adapter.fundranking.FundRankingRightWindowRecyAdapter
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.blankj.utilcode.util.CollectionUtils
import kotlinx.android.synthetic.main.activity_fund_ranking_home_page.*

class FundRankingHomePageActivity : BaseActivity() {


    // The layout must be set before initView, since the synthetic view references resolve against
    // it.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fund_ranking_home_page)
        initView()
        initEvent()
    }

    // Null until mAdapter is first read, which sets both fields as a side effect.
    // refreshFundFragments can later replace them.
    private var mPublicFund: FundRankingFragment? = null
    private var mPrivateFund: FundRankingFragment? = null
    // The list order fixes the tab indexes: 0 is "公募" and 1 is "私募", which the when branches below
    // depend on.
    private val mAdapter: ClientInfoVpAdapter by lazy {
        val fragments: MutableList<ClientInfoTabItemBean> = mutableListOf(
            ClientInfoTabItemBean(
                FundRankingFragment.newInstance("公募").also { mPublicFund = it },
                "公募排名"
            ),

            ClientInfoTabItemBean(
                FundRankingFragment.newInstance("私募").also { mPrivateFund = it },
                "私募排名"
            )
        )
        ClientInfoVpAdapter(supportFragmentManager, fragments)
    }

    private fun initView() {
        // This is the first read of mAdapter, so the lazy block creates both fragments here.
        mVpContainer.adapter = mAdapter
        mXTabContainer.setupWithViewPager(mVpContainer)
        mRlvRightWindow.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvRightWindow.itemAnimator = DefaultItemAnimator()
        mRlvRightWindow.adapter = mRightAdapter
    }

    // An empty list means "not loaded yet", so the drawer click fetches from the server instead of
    // opening the drawer.
    private val mPublicInvestStrategyList: MutableList<FundRankFundInvestStrategyBean> =
        mutableListOf()
    private val mPrivateInvestStrategyList: MutableList<FundRankFundInvestStrategyBean> =
        mutableListOf()

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // Each item is flagged by comparing its name with the fragment's current strategy name. If
        // three items are cached and the fragment reports the second name, only the second gets
        // custom_selected = true. A null fragment gives a null name, which matches only items
        // whose name is also null.
        mTvSelectStrategy.setOnClickListener {
            refreshFundFragments()
            val position = mXTabContainer.selectedTabPosition
            when (position) {
                0 -> {
                    if (!CollectionUtils.isEmpty(mPublicInvestStrategyList)) {
                        mPublicInvestStrategyList.forEach {
                            it.custom_selected = TextUtils.equals(
                                it.investStrategyName,
                                mPublicFund?.getCurrStrategyName()
                            )
                        }
                        mRightAdapter.setNewData(mPublicInvestStrategyList)
                        drawerLayout.openDrawer(mLlRightWindowContainer)
                    } else {
                        // On a non-empty result, _onSuccess fills the cache and calls
                        // performClick, which re-enters this listener and takes the cached branch.
                        // An empty or null result opens nothing, and the next click fetches again.
                        httpFundRankGetFundInvestStrategy("公募")
                    }
                }

                1 -> {
                    if (!CollectionUtils.isEmpty(mPrivateInvestStrategyList)) {
                        mPrivateInvestStrategyList.forEach {
                            it.custom_selected = TextUtils.equals(
                                it.investStrategyName,
                                mPrivateFund?.getCurrStrategyName()
                            )
                        }
                        mRightAdapter.setNewData(mPrivateInvestStrategyList)
                        drawerLayout.openDrawer(mLlRightWindowContainer)
                    } else {
                        httpFundRankGetFundInvestStrategy("私募")
                    }
                }
            }

        }

        mIvClose.setOnClickListener {
            drawerLayout.closeDrawer(mLlRightWindowContainer)
        }

        // The fragments are refreshed first so the scroll request goes to the fragment currently
        // on screen, and then the drawer closes.
        mRightAdapter.setOnItemClickCallBack(object :
            FundRankingRightWindowRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: FundRankFundInvestStrategyBean) {

                refreshFundFragments()
                when (mXTabContainer.selectedTabPosition) {
                    0 -> {
                        mPublicFund?.setScrollToIndex(item)
                    }

                    1 -> {
                        mPrivateFund?.setScrollToIndex(item)
                    }
                }

                drawerLayout.closeDrawer(mLlRightWindowContainer)
            }
        })

    }

    // Created lazily with an empty list and filled later through setNewData from one of the two
    // caches.
    private val mRightAdapter: FundRankingRightWindowRecyAdapter by lazy {
        FundRankingRightWindowRecyAdapter(mutableListOf())
    }

    // Points the fields at the fragments the pager actually shows, including restored ones.
    private fun refreshFundFragments() {
        // instantiateItem is bracketed by startUpdate and finishUpdate, as PagerAdapter requires.
        // If an item is not a FundRankingFragment, the as? cast yields null and the later ?. calls
        // do nothing.
        mAdapter.startUpdate(mVpContainer)
        mPublicFund = mAdapter.instantiateItem(mVpContainer, 0) as? FundRankingFragment
        mPrivateFund = mAdapter.instantiateItem(mVpContainer, 1) as? FundRankingFragment
        mAdapter.finishUpdate(mVpContainer)
    }

    /**
     * 获取基金排名标签页里侧滑框里的投资策略列表
     * */
    private fun httpFundRankGetFundInvestStrategy(fundType: String) {
        // bindToLifecycle() ties the request to this activity's lifecycle. The loader shows
        // through startLoading and hides through endLoading.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpFundRankGetFundInvestStrategy(fundType), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundRankFundInvestStrategyBean>>?>() {

            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<FundRankFundInvestStrategyBean>>?) {
                // A null response or null data skips all caching, so the drawer stays closed.
                t.let {
                    it?.data?.let { list ->
                        // Cache the loaded list, then click again to open the drawer with it
                        if (TextUtils.equals(fundType, "公募")) {
                            if (!CollectionUtils.isEmpty(list)) {
                                mPublicInvestStrategyList.clear()
                                mPublicInvestStrategyList.addAll(list)
                                // performClick reads the tab selected at that moment, not
                                // fundType. If the user switched tabs while loading, the re-click
                                // handles the newly selected tab.
                                mTvSelectStrategy.performClick()
                            }
                        } else if (TextUtils.equals(fundType, "私募")) {
                            if (!CollectionUtils.isEmpty(list)) {
                                mPrivateInvestStrategyList.clear()
                                mPrivateInvestStrategyList.addAll(list)
                                mTvSelectStrategy.performClick()
                            }
                        }
                    }
                }
            }
        })
    }


}
