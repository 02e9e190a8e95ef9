/*
 * Shows a futures market screen whose pull-to-refresh starts four independent requests. They fetch
 * index cards with a trend review, a trend chart given the host activity, private-strategy
 * returns, and long and short position heat maps. The first refresh starts automatically once the
 * activity exists, after the refresh listener is installed. Index cards are split into pages of
 * GridViews inside a ViewPager with a slider indicator. Every reply, success or error, calls
 * finishRefresh, so the earliest one to return ends the refresh.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FuturesBean
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.model.bean.MarketExponentBean
import com.RalteNex.ebay.model.bean.PloyIncomeBean
import com.RalteNex.ebay.model.bean.PloyIncomeItemBean
import com.RalteNex.ebay.model.bean.PloyListIncomeBean
import com.RalteNex.ebay.view.adapter.friend.MarketAExponentAdapter
import com.RalteNex.ebay.view.weight.gridview.GridViewAdapter
import com.RalteNex.ebay.view.weight.gridview.ViewPagerAdapter
import com.blankj.utilcode.util.ColorUtils
import kotlinx.android.synthetic.main.fragment_market_futures.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList
import kotlin.math.ceil

class Market_FuturesFragment : BaseFragment() {


    /**
     * Built lazily on first access, which happens when initEvent installs its click callback.
     */
    private val mMarketAExponentAdapter by lazy {
        MarketAExponentAdapter(arrayListOf())
    }

    /**
     * Holds one GridView per page of index cards. initViewPager rebuilds it and hands it to the
     * ViewPager adapter.
     */
    var mPagerList: MutableList<GridView> = mutableListOf()


    companion object {
        @JvmStatic
        fun newInstance() =
            Market_FuturesFragment().apply {
                // An empty Bundle, so arguments is non-null for a fragment made here.
                arguments = Bundle()
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregistration in onDestroy, covering the fragment's
        // whole lifetime. EventBus requires at least one @Subscribe method on the registered
        // object, and listenerFriendSearchKeyEvent supplies it.
        EventBus.getDefault().register(this)
        arguments?.let {
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_market_futures, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        initView()
        initEvent()

        // initEvent must run before this line, because autoRefresh fires the listener that
        // initEvent installs. The synthetic views are usable here because onCreateView has already
        // inflated the layout.
        mSrlRefresh.autoRefresh()

    }

    private fun initEvent() {
        // All four requests start together with no ordering between them. Any one of them may
        // finish the refresh first.
        mSrlRefresh.setOnRefreshListener {
            httpGetFutureMarketDataDetail()
            mMarketTrendView.setReqData(this@Market_FuturesFragment.activity as BaseActivity?)
            httpGetPrivateStrategyReturn("year")
            httpGetPositionRatioData()

        }
        mMarketAExponentAdapter.setOnItemClickCallBack(object :
            MarketAExponentAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {

            }
        })
    }

    /**
     * 期货行情数据及走势回顾
     * */
    private fun httpGetFutureMarketDataDetail() {
        // Ties the request to the fragment through bindToLifecycle. Results arrive through the
        // observer's _onSuccess or _onError.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetFutureMarketDataDetail(),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<MarketExponentBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<MarketExponentBean>?) {
                mSrlRefresh.finishRefresh()
                val bean = t?.data
                // idxMarketData and endDate are dereferenced with !!, so a reply lacking them
                // throws here. An empty list skips the rebuild and leaves the current pages shown.
                if (bean?.idxMarketData!!.isNotEmpty()) {
                    initViewPager(bean?.idxMarketData!!, 6, 3)
                }

                // The review chart receives a mutable copy of marketReviewData together with the
                // end date.
                mTrendReviewView.setReqData(
                    this@Market_FuturesFragment.activity as BaseActivity?,
                    bean?.marketReviewData?.toMutableList(), bean?.endDate!!
                )
            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mSrlRefresh.finishRefresh()

            }
        })

    }

    /**
     * 持仓占比热力图
     */
    private fun httpGetPositionRatioData() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetPositionRatioData(),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<FuturesBean>>() {
            override fun _onSuccess(t: MrytBaseResponse<FuturesBean>?) {
                mSrlRefresh.finishRefresh()

                val bean = t?.data
                // Each heat map is titled and filled only when its own list is present. A missing
                // list leaves that map unchanged.
                bean?.longPositionData?.let {
                    mLongHeatMapView.setTitle("持仓占比看多前十品种")
                    mLongHeatMapView.setReqData(
                        this@Market_FuturesFragment.activity as BaseActivity?,
                        it
                    )
                }

                bean?.shortPositionData?.let {
                    mShortHeatMapView.setTitle("持仓占比看空前十品种")
                    mShortHeatMapView.setReqData(
                        this@Market_FuturesFragment.activity as BaseActivity?,
                        it
                    )

                }


            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mSrlRefresh.finishRefresh()

            }
        })
    }

    /**
     * 主要分页显示数据方法，将所有的数据根据每页显示个数来算出页数，循环加载GridView
     */
    fun initViewPager(mData: List<IdxMarketData>, pageSize: Int, numColumns: Int) {
        // Worked example: 14 cards with pageSize 6 gives ceil(14 / 6.0) = ceil(2.33) = 3, so grids
        // are built with index 0, 1 and 2. The multiplication by 1.0 forces floating division, so
        // the partial last page is counted.
        val pageCount = ceil(mData.size * 1.0 / pageSize).toInt()//计算出页数
        // Cleared first so that repeated refreshes replace the pages instead of appending to them.
        mPagerList.clear()
        for (index in 0 until pageCount) {
            val gridView =
                LayoutInflater.from(context).inflate(R.layout.gridview, null) as GridView
            gridView.numColumns = numColumns
            // Every page gets the whole list along with its page index and pageSize.
            gridView.adapter = GridViewAdapter(context, mData, index, pageSize)
            mPagerList.add(gridView)
        }
        viewpager.adapter = ViewPagerAdapter(mPagerList)

        // 可以配置更多自定义属性
        indicator_view
            .setSlideMode(4)
            .setIndicatorStyle(4)
            .setSliderColor(
                ColorUtils.getColor(R.color.color_4dff909db0),
                ColorUtils.getColor(R.color.color_ff909db0)
            )
            .setSliderWidth(15f, 30f)
            .setSliderHeight(15f)

        // Bound after the ViewPager adapter is set, so the indicator can see the page count.
        indicator_view.setupWithViewPager(viewpager)

    }

    /**
     * 私募策略收益
     */
    private fun httpGetPrivateStrategyReturn(type: String) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetPrivateStrategyReturn(type),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<PloyIncomeBean>>() {
            // Completion also hides loading and ends the refresh. This request calls finishRefresh
            // from both success and completion.
            override fun onComplete() {
                super.onComplete()
                hideLoading()

                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<PloyIncomeBean>?) {
                mSrlRefresh.finishRefresh()

                // Collects the eight strategy lists into labelled rows and into one flattened
                // list, in the same fixed order. A null list makes its !! throw before the lists
                // after it are added.
                val result = t?.data

                val list_tableRows: MutableList<PloyListIncomeBean> = ArrayList()

                var list_total: MutableList<PloyIncomeItemBean> = ArrayList()

                //表头
                list_tableRows.add(PloyListIncomeBean("债券策略", result?.债券策略!!))
                list_tableRows.add(PloyListIncomeBean("事件驱动", result.事件驱动!!))
                list_tableRows.add(PloyListIncomeBean("复合策略", result.复合策略!!))
                list_tableRows.add(PloyListIncomeBean("宏观策略", result.宏观策略!!))
                list_tableRows.add(PloyListIncomeBean("相对价值", result.相对价值!!))
                list_tableRows.add(PloyListIncomeBean("管理期货", result.管理期货!!))
                list_tableRows.add(PloyListIncomeBean("组合基金", result.组合基金!!))
                list_tableRows.add(PloyListIncomeBean("股票多头", result.股票多头!!))

                list_total.addAll(result.债券策略!!)
                list_total.addAll(result.事件驱动!!)
                list_total.addAll(result.复合策略!!)
                list_total.addAll(result.宏观策略!!)
                list_total.addAll(result.相对价值!!)
                list_total.addAll(result.管理期货!!)
                list_total.addAll(result.组合基金!!)
                list_total.addAll(result.股票多头!!)


            }

            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
                mSrlRefresh.finishRefresh()

            }
        })
    }

    private fun initView() {

    }

    /**
     * Delivered on the main thread because of ThreadMode.MAIN.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {

    }
}
