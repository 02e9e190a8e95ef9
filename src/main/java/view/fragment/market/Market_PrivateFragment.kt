/*
 * Loads and shows private strategy market data inside a pull-to-refresh layout. Once the activity
 * is created, an automatic refresh fires the refresh listener. That listener starts three loads at
 * once: a market index list that fills both an adapter and a paged grid, the trend view's own
 * request, and a yearly return series for the income chart. Each request's success or error
 * callback ends the refresh animation. The fragment registers with EventBus in onCreate and
 * unregisters in onDestroy, so it only receives events while it exists.
 */
package view.fragment.market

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
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.model.bean.PloyIncomeBean
import com.RalteNex.ebay.model.bean.PloyIncomeItemBean
import com.RalteNex.ebay.model.bean.PloyListIncomeBean
import com.RalteNex.ebay.view.adapter.friend.MarketAExponentAdapter
import com.RalteNex.ebay.view.weight.gridview.GridViewAdapter
import com.RalteNex.ebay.view.weight.gridview.ViewPagerAdapter
import com.blankj.utilcode.util.ColorUtils

import kotlinx.android.synthetic.main.fragment_market_private.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import kotlin.jvm.JvmStatic

class Market_PrivateFragment : BaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(): Market_PrivateFragment {
            // The bundle is always empty, since this factory takes no parameters.
            val fragment = Market_PrivateFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * Created on first use with an empty list, then filled by setNewData in the market data
     * callback.
     */
    private val mMarketAExponentAdapter: MarketAExponentAdapter by lazy {
        MarketAExponentAdapter(ArrayList())
    }

    /**
     * Holds one GridView per page, and initViewPager clears and rebuilds it on every call, so a
     * refresh replaces the pages rather than adding to them.
     */
    var mPagerList: MutableList<GridView> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus rejects registration of a class that has no @Subscribe method, and
        // listenerFriendSearchKeyEvent satisfies that.
        EventBus.getDefault().register(this)
        arguments?.let {}
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Passing false lets the container supply layout params while the fragment manager does
        // the attaching.
        return inflater.inflate(R.layout.fragment_market_private, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // initEvent has already run, so the refresh listener is set before the automatic refresh
        // starts.
        mSrlRefresh.autoRefresh()
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetPrivateStrategyMarketData()
            // The cast throws if the host activity is not a BaseActivity.
            mMarketTrendView.setReqData(activity as BaseActivity)
            httpGetPrivateStrategyReturn("year")
        }

        mMarketAExponentAdapter.setOnItemClickCallBack(object : MarketAExponentAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {

            }
        })
    }

    // Splits the data into pages of pageSize items, one GridView per page
    fun initViewPager(mData: List<IdxMarketData>, pageSize: Int, numColumns: Int) {
        // Multiplying by 1.0 forces floating division, so 14 items with pageSize 6 gives
        // ceil(2.33) = 3 pages, holding 6, 6 and 2. Integer division would give 2 and drop the
        // last two items. An empty list gives 0 pages.
        val pageCount = Math.ceil(mData.size * 1.0 / pageSize).toInt()
        mPagerList.clear()
        for (i in 0 until pageCount) {
            val gridview =
                LayoutInflater.from(context).inflate(R.layout.gridview, null) as GridView
            gridview.numColumns = numColumns
            // Each adapter gets the whole list plus its page index and page size, not a sublist.
            gridview.adapter = GridViewAdapter(context, mData, i, pageSize)
            mPagerList.add(gridview)
        }

        // A new adapter is built each time, and the indicator is bound to the pager only after the
        // adapter is set.
        viewpager.adapter = ViewPagerAdapter(mPagerList)
        indicator_view.setSlideMode(4)
            .setIndicatorStyle(4)
            .setSliderColor(
                ColorUtils.getColor(R.color.color_4dff909db0),
                ColorUtils.getColor(R.color.color_ff909db0)
            )
            .setSliderWidth(15f, 30f)
            .setSliderHeight(15f)
        indicator_view.setupWithViewPager(viewpager)
    }

    private fun httpGetPrivateStrategyMarketData() {
        // bindToLifecycle() ties the subscription to this fragment's lifecycle.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPrivateStrategyMarketData(),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<IdxMarketData>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<IdxMarketData>>?) {
                mSrlRefresh.finishRefresh()
                val mData = t?.data
                // The adapter is updated before the check, so it also gets an empty or null list,
                // but the pager is only rebuilt for a non-empty list and otherwise keeps its
                // previous pages.
                mMarketAExponentAdapter.setNewData(mData)
                if (mData != null && mData.size > 0) {
                    // Six items per page in three columns gives two rows of three on each page.
                    initViewPager(mData, 6, 3)
                }
            }

            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                mSrlRefresh.finishRefresh()
            }
        })
    }


    private fun httpGetPrivateStrategyReturn(type: String) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPrivateStrategyReturn(type),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<PloyIncomeBean>>() {
            // In RxJava, onComplete follows success but never follows an error, so on success
            // finishRefresh runs twice and the loading view is hidden only here.
            override fun onComplete() {
                super.onComplete()
                hideLoading()
                mSrlRefresh.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<PloyIncomeBean>?) {
                mSrlRefresh.finishRefresh()
                val result = t?.data
                // mAllList keeps one labelled entry per category, while mData holds every item
                // from all categories in a single flat list.
                val mAllList = mutableListOf<PloyListIncomeBean>()
                val mData = mutableListOf<PloyIncomeItemBean>()

                // All eight category lists are dereferenced with !!, so the chart is only updated
                // when the response contains each of them.
                if (result == null || result.债券策略 == null || result.事件驱动 == null ||
                    result.复合策略 == null || result.宏观策略 == null || result.相对价值 == null ||
                    result.管理期货 == null || result.组合基金 == null || result.股票多头 == null
                ) return
                // Categories are added in a fixed order, and the flat list below uses the same
                // order, so the grouped and flat data line up.
                mAllList.add(PloyListIncomeBean("债券策略", result?.债券策略!!))
                mAllList.add(PloyListIncomeBean("事件驱动", result.事件驱动!!))
                mAllList.add(PloyListIncomeBean("复合策略", result.复合策略!!))
                mAllList.add(PloyListIncomeBean("宏观策略", result.宏观策略!!))
                mAllList.add(PloyListIncomeBean("相对价值", result.相对价值!!))
                mAllList.add(PloyListIncomeBean("管理期货", result.管理期货!!))
                mAllList.add(PloyListIncomeBean("组合基金", result.组合基金!!))
                mAllList.add(PloyListIncomeBean("股票多头", result.股票多头!!))
                mData.addAll(result.债券策略!!)
                mData.addAll(result.事件驱动!!)
                mData.addAll(result.复合策略!!)
                mData.addAll(result.宏观策略!!)
                mData.addAll(result.相对价值!!)
                mData.addAll(result.管理期货!!)
                mData.addAll(result.组合基金!!)
                mData.addAll(result.股票多头!!)

                // The chart gets both the grouped lists and the flattened items from one response.
                mPloyIncomChartView.setReqData(
                    activity as BaseActivity,
                    mAllList,
                    mData
                )
            }

            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                mSrlRefresh.finishRefresh()
            }
        })
    }

    private fun initView() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {
    }
}
