/*
 * Shows a vertical list of fund-ranking groups, one per investment strategy, for the fund type
 * passed in the fragment arguments. Once the activity exists, the RecyclerView and adapter are
 * wired up and an automatic refresh fires; its listener requests the full ranking and replaces the
 * adapter data with FundRankBox groups. Adapter callbacks lead three ways: re-query one group with
 * a risk-level filter and redraw only that row, open the look-more list, or open a fund detail
 * screen. The host can scroll to a strategy by name or ask which strategy is at the top of the
 * list. Both requests are bound to the fragment lifecycle through bindToLifecycle.
 */
package com.RalteNex.ebay.view.activity.fundranking.fragment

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
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundRankFundInvestStrategyBean
import com.RalteNex.ebay.model.bean.FundRankGetFundListBean
import com.RalteNex.ebay.model.bean.FundRankItem
import com.RalteNex.ebay.model.body.FundRankGetFundListBody
import com.RalteNex.ebay.model.body.GetFundListCondition
import com.RalteNex.ebay.view.activity.fundranking.FundLookMoreListActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.adapter.fundranking.FundRankBox
import com.RalteNex.ebay.view.adapter.fundranking.FundRankingRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class FundRankingFragment : BaseFragment() {
    companion object {
        /**
         * @return A new instance of fragment FundRankingFragment.
         */
        @JvmStatic
        fun newInstance(fundType: String?) = FundRankingFragment().apply {
            // The "fundType" key must match the one read back in onCreate; a null type is stored
            // and read back as null.
            arguments = Bundle().apply {
                putString("fundType", fundType)
            }
        }
    }

    /** 基金类型 */
    private var mFundType: String? = null

    /**
     * Kept as a field so getCurrStrategyName can ask for visible positions; it stays null until
     * initView runs.
     */
    private var mLayoutManager: LinearLayoutManager? = null
    /**
     * Built on first access in initView; later loads swap its data through setNewData or mutate
     * single boxes, so the same adapter instance stays attached.
     */
    private val mAdapter by lazy { FundRankingRecyAdapter(arrayListOf()) }

    /** 页码  */
    private var mPageNum = 1

    /** 页大小  */
    private var mPageSize = 5


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mFundType = it.getString("fundType")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_fund_ranking, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // autoRefresh triggers the listener registered in initEvent, so initView and initEvent
        // must run before it for the first load to reach the adapter.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.autoRefresh()
    }

    private fun initView() {
        mLayoutManager = LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.mRlvList).layoutManager = mLayoutManager
        requireView().findViewById<RecyclerView>(R.id.mRlvList).itemAnimator = DefaultItemAnimator()
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdapter
    }

    private fun initEvent() {
        // 刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener {
            // Every refresh sends the same mPageNum and mPageSize, which nothing here changes, so
            // each pull reloads page 1 with size 5.
            httpFundRankGetFundList()
        }
        mAdapter.setOnItemBtnClickCallBack(object : FundRankingRecyAdapter.OnItemBtnClickCallBack {
            override fun onFilterTypeClick(position: Int, item: FundRankBox) {
                httpFundRankGetSingleFundListByVolatility(position, item)
            }

            override fun onLookMoreClick(position: Int, item: FundRankBox) {
                val intent = Intent(requireActivity(), FundLookMoreListActivity::class.java)
                // The whole group is passed along with the fragment's fund type, so the next
                // screen receives the same strategy and type that this list used.
                intent.putExtra("FundRankBox", item)
                intent.putExtra("fundType", mFundType)
                ActivityUtils.startActivity(intent)
            }

            override fun onFundItemClick(groupPosition: Int, childPosition: Int, item: FundRankItem) {
                val intent = Intent(requireActivity(), TongLianFundDetailInfoActivity::class.java)
                intent.putExtra("securityId", item.securityId)
                intent.putExtra("fundType", item.fundType)
                intent.putExtra("fundName", item.fundName)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    /** 根据风格名称，自动滚动到该位置 */
    fun setScrollToIndex(item: FundRankFundInvestStrategyBean) {
        val data = mAdapter.data
        // The first box whose name matches wins; if none matches, the list does not move.
        // TextUtils.equals also treats two null names as equal.
        data.forEachIndexed { index, fundRankBox ->
            if (TextUtils.equals(fundRankBox.investStrategyName, item.investStrategyName)) {
                requireView().findViewById<RecyclerView>(R.id.mRlvList)?.scrollToPosition(index)
                return
            }
        }
    }

    /** 获取当前列表的风格 */
    fun getCurrStrategyName(): String? {
        // Prefers the first fully visible row and falls back to the first partly visible one when
        // none is fully shown (-1). Example: if row 0 is half scrolled off and row 1 is fully on
        // screen, index is 1. An empty list yields -1 twice and returns null.
        var index = mLayoutManager?.findFirstCompletelyVisibleItemPosition()
        if (index != null && index == -1) {
            index = mLayoutManager?.findFirstVisibleItemPosition()
        }
        return if (index != null && index != -1) {
            mAdapter.data[index].investStrategyName
        } else {
            null
        }
    }

    // ====================================== 网络请求 ==================================

    /** 基金排行 获取基金排行列表  */
    private fun httpFundRankGetFundList() {
        val requests = GetFundListCondition()
        val bodys = FundRankGetFundListBody(mPageNum, mPageSize, requests)
        // The fields are set on the same condition object that was already handed to the body.
        requests.fundType = mFundType
        // These duration and indic values match the single-group request below, so filtered groups
        // are ranked on the same basis as the full list.
        requests.duration = "1Y"
        requests.indic = "perf"
        val observable = RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpFundRankGetFundList(bodys), bindToLifecycle())
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundRankGetFundListBean>?>>() {
            override fun hideLoading() {
                // Pull-to-refresh shows no loading dialog; this only stops the refresh header
                // animation.
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<FundRankGetFundListBean>?>?) {
                t?.data?.let {
                    // Each response entry becomes one group with selectAll set, so every group
                    // starts unfiltered. A null data field leaves the previous list in place.
                    mAdapter.setNewData(
                            it.mapTo(arrayListOf()) { item ->
                                FundRankBox().apply {
                                    this.investStrategyName = item.investStrategyName
                                    this.investStrategyCode = item.investStrategyCode
                                    this.fundCount = item.count
                                    this.selectAll = true
                                    this.fundList = item.fundRankList?.toMutableList()
                                }
                            }
                    )
                }
            }
        })
    }


    /** 基金排行 按风险等级获取单个风格的基金排行列表  */
    private fun httpFundRankGetSingleFundListByVolatility(position: Int, item: FundRankBox) {
        val requests = GetFundListCondition()
        val bodys = FundRankGetFundListBody(mPageNum, mPageSize, requests)
        requests.fundType = mFundType
        requests.duration = "1Y"
        requests.indic = "perf"
        requests.investStrategyCode = item.investStrategyCode
        // Flags are checked in this order, so selectAll wins even if another flag is also set;
        // with no flag set, riskLevel stays null and the risk filter is left unset.
        requests.riskLevel =
                when {
                    item.selectAll -> null
                    item.selectHigh -> "high"
                    item.selectMod -> "middle"
                    item.selectLow -> "low"
                    else -> null
                }
        val observable = RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpFundRankGetFundList(bodys), bindToLifecycle())
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundRankGetFundListBean>?>>() {
            // Unlike the pull-to-refresh request, this one uses the fragment's startLoading and
            // endLoading while it runs.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<FundRankGetFundListBean>?>?) {
                t?.data?.let {
                    if (!CollectionUtils.isEmpty(it)) {
                        // Only the first returned group is used, and its list replaces the tapped
                        // box's fundList in place; then only that position is redrawn. An empty or
                        // null response leaves the old list showing.
                        item.fundList = it[0].fundRankList?.toMutableList()
                        mAdapter.notifyItemChanged(position)
                    }
                }
            }
        })
    }

}
