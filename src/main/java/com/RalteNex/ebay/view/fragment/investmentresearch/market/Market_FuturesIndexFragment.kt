/*
 * Displays futures index market data. After the activity is created, it attaches three list
 * adapters, binds pull-to-refresh to a network request and starts a refresh automatically. A
 * successful response builds a paged grid of main futures inside a ViewPager with a slider
 * indicator. It also refills the three lists, hiding each list's title and container when that
 * list is null or empty. The fragment is registered on the default EventBus from onCreate until
 * onDestroy, so the subscriber method only receives events in that window.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridView

import androidx.recyclerview.widget.DefaultItemAnimator

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.FriendSearchKeyEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.model.bean.MarketFutureIndexBean
import com.RalteNex.ebay.view.adapter.friend.MarketFutureIndexAdapter
import com.RalteNex.ebay.view.weight.gridview.GridViewAdapter
import com.RalteNex.ebay.view.weight.gridview.ViewPagerAdapter
import com.blankj.utilcode.util.ColorUtils

import kotlinx.android.synthetic.main.fragment_market_futures_index.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Market_FuturesIndexFragment : BaseFragment() {

    /**
     * Each adapter is created lazily with an empty list. The same instance is attached in initView
     * and refilled by setNewData after every response.
     */
    private val mA300Adapter by lazy { MarketFutureIndexAdapter(mutableListOf()) }
    private val mA50Adapter by lazy { MarketFutureIndexAdapter(mutableListOf()) }
    private val mZ500Adapter by lazy { MarketFutureIndexAdapter(mutableListOf()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so the fragment is never left
        // subscribed after destruction.
        EventBus.getDefault().register(this)
        arguments?.apply {
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_futures_index, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // This must run after initEvent. The refresh listener has to be set before autoRefresh
        // fires, or no request would be made.
        mSrlRefresh.autoRefresh()
    }

    private fun initView() {
        mRlvA300List.itemAnimator = DefaultItemAnimator()
        mRlvA300List.adapter = mA300Adapter

        mRlvA50List.itemAnimator = DefaultItemAnimator()
        mRlvA50List.adapter = mA50Adapter

        mRlvZ500List.itemAnimator = DefaultItemAnimator()
        mRlvZ500List.adapter = mZ500Adapter
    }

    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener { httpGetFutureIndexDataDetail() }

        mA300Adapter.setOnItemClickCallBack(object : MarketFutureIndexAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {
            }
        })

        mA50Adapter.setOnItemClickCallBack(object : MarketFutureIndexAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {
            }
        })

    }

    /**
     * Holds one GridView per page and is reused across refreshes, which is why initViewPager
     * clears it before rebuilding.
     */
    var mPagerList = mutableListOf<GridView>()
    fun initViewPager(mData: List<IdxMarketData>, pageSize: Int, numColumns: Int) {
        //求出页数
        val pagerCount = Math.ceil((mData.size) * 1.0 / pageSize).toInt()
        mPagerList.clear()
        for (i: Int in 0 until pagerCount) {
            // Each page inflates its own GridView without a parent, because the ViewPager adapter
            // adds it later.
            var gv = LayoutInflater.from(context).inflate(R.layout.gridview, null) as GridView
            gv.numColumns = numColumns
            // Every page adapter receives the whole list together with its page index i and
            // pageSize, rather than a pre-cut sublist.
            gv.adapter = GridViewAdapter(context, mData, i, pageSize)
            mPagerList.add(gv)
        }

        // Assigning a new adapter replaces all previous pages. The indicator is then re-styled and
        // bound to the same pager.
        viewpager.adapter = ViewPagerAdapter(mPagerList)
        indicator_view.setSlideMode(4)
                .setIndicatorStyle(4)
                .setSliderColor(
                        ColorUtils.getColor(R.color.color_4dff909db0),
                        ColorUtils.getColor(R.color.color_ff909db0))
                .setSliderWidth(15f, 30f)
                .setSliderHeight(15f)
        indicator_view.setupWithViewPager(viewpager)
    }

    /**
     * 获取行情数据 详情
     */
    private fun httpGetFutureIndexDataDetail() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetFutureIndexDataDetail(),
                this.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<MarketFutureIndexBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<MarketFutureIndexBean>?) {
                        // Ends the refresh animation before any view updates on the success path.
                        mSrlRefresh.finishRefresh()
                        val bean = t?.data
                        // The pager is rebuilt only when mainFuture has entries. Otherwise the
                        // pages from an earlier response stay on screen.
                        if (bean != null&&bean!!.mainFuture.isNotEmpty()) {
                            initViewPager(bean.mainFuture,6,3)
                        }
                        // When bean is null, each adapter is handed null instead of a list.
                        mA300Adapter.setNewData(bean?.csi300Future)
                        mA50Adapter.setNewData(bean?.ssec50Future)
                        mZ500Adapter.setNewData(bean?.csi500Future)

                        // Each title and its container change together: both are shown when the
                        // list has items, and both are hidden when it is null or empty.
                        if (bean?.csi500Future != null&&bean!!.csi500Future.isNotEmpty()) {
                            tv_z500.visibility=View.VISIBLE
                            ll_z500.visibility = View.VISIBLE
                        }else{
                            tv_z500.visibility=View.GONE
                            ll_z500.visibility = View.GONE
                        }
                        if (bean?.ssec50Future != null&&bean.ssec50Future.isNotEmpty()) {
                            tv_a50.visibility=View.VISIBLE
                            ll_a50.visibility = View.VISIBLE
                        }else{
                            tv_a50.visibility=View.GONE
                            ll_a50.visibility = View.GONE
                        }
                        if (bean?.csi300Future != null&& bean!!.csi300Future.isNotEmpty()) {
                            tv_a300.visibility=View.VISIBLE
                            ll_a300.visibility = View.VISIBLE
                        }else{
                            tv_a300.visibility=View.GONE
                            ll_a300.visibility = View.GONE
                        }
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                        // On error, only the refresh animation is stopped. Lists, pager and
                        // visibility keep their previous state.
                        mSrlRefresh.finishRefresh()
                    }
                })
    }

    /**
     * 好友搜索 事件监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {

    }

    /**
     * newInstance attaches an empty Bundle, which matches the arguments block in onCreate that
     * reads nothing.
     */
    companion object {

        @JvmStatic
        fun newInstance() =
                Market_FuturesIndexFragment().apply {
                    arguments = Bundle().apply {
                    }
                }
    }
}
