/*
 * Loads a market summary over HTTP and shows it in this fragment. Once the activity exists, a
 * pull-to-refresh is started, and its listener fetches the market detail and asks the trend view
 * to load its own data. A successful response does three things: it rebuilds a ViewPager of grid
 * pages with a slide indicator, passes review data to the review view, and writes volume texts.
 * Success and error both end the refresh. The fragment is registered on the default EventBus from
 * onCreate until onDestroy.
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
import com.RalteNex.ebay.model.bean.IdxMarketData
import com.RalteNex.ebay.model.bean.MarketExponentBean
import com.RalteNex.ebay.view.weight.gridview.GridViewAdapter
import com.RalteNex.ebay.view.weight.gridview.ViewPagerAdapter
import com.blankj.utilcode.util.ColorUtils

import kotlin.math.ceil

import kotlinx.android.synthetic.main.fragment_market_a.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class Market_AFragment : BaseFragment() {
    /**
     * One GridView per page; cleared and refilled by every initViewPager call, then handed to a
     * new ViewPagerAdapter.
     */
    var mPagerList: MutableList<GridView> = mutableListOf()

    /**
     * Runs on the main thread for each posted FriendSearchKeyEvent while registered, between
     * onCreate and onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {

    }

    companion object {
        @JvmStatic
        fun newInstance(): Market_AFragment {
            val fragment = Market_AFragment()
            val args = Bundle()

            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBus.getDefault().register(this)
        if (arguments != null) {

        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy means the bus holds no reference to this fragment
        // once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_market_a, container, false)
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        // initEvent runs first so the refresh listener is set before a refresh is started here.
        mSrlRefresh.autoRefresh()
    }

    /**
     * 初始化VIewPager
     */
    fun initViewPager(mData: List<IdxMarketData>, pageSize: Int, numColumns: Int) {
        // Rounds up so a partial page still gets its own grid: 14 items with pageSize 6 give
        // ceil(2.33) = 3 pages, and 0 items give no pages.
        val pagerCount: Int = ceil(mData.size * 1.0 / pageSize).toInt()
        mPagerList.clear()
        for (i in 0 until pagerCount) {
            // Each page's adapter gets the full list together with its page index i and pageSize.
            val gridView = LayoutInflater.from(context).inflate(R.layout.gridview, null) as GridView
            gridView.numColumns = numColumns

            /**
             * 每一页
             */
            gridView.adapter = GridViewAdapter(context, mData, i, pageSize)
            mPagerList.add(gridView)
        }

        // A fresh adapter each call replaces the pages from any earlier refresh.
        viewpager.adapter = ViewPagerAdapter(mPagerList)



        indicator_view.setSlideMode(4)
            .setIndicatorStyle(4) //设置指示符的样式
            .setSliderColor(
                ColorUtils.getColor(R.color.color_4dff909db0),
                ColorUtils.getColor(R.color.color_ff909db0)
            )
            .setSliderWidth(15F, 30F)
            .setSliderHeight(15F)
        // Links the indicator to the pager after the adapter is set.
        indicator_view.setupWithViewPager(viewpager)
    }


    private fun initEvent() {
        mSrlRefresh.setOnRefreshListener {
            httpGetIdxMarketDataDetail()
            mMarketTrendView.setReqData(activity as BaseActivity?)
        }
    }

    private fun httpGetIdxMarketDataDetail() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetIdxMarketDataDetail(),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<MarketExponentBean?>?>(
                ) {
                override fun _onSuccess(t: MrytBaseResponse<MarketExponentBean?>?) {
                    mSrlRefresh.finishRefresh()
                    val item = t?.data
                    if (item != null) {
                        // The pager is rebuilt only for a non-empty list; an empty or missing list
                        // leaves the previous pages shown.
                        if (item.idxMarketData.size > 0) {
                            initViewPager(item.idxMarketData, 6, 3)
                        }
                    }
                    // The review view is updated only when endDate is non-null.
                    item?.endDate?.let { endDate ->
                        mTrendReviewView.setReqData(
                            activity as BaseActivity?, item?.marketReviewData?.toMutableList(), endDate
                        )
                    }
                    // If item or a field is null, the template prints "null" before the unit.
                    mTv_hu.text = "${item?.ssecVol}亿"
                    mTv_shen.text = "${item?.sziVol}亿"
                    tv_managementScale.text = "${item?.totalVol}亿"
                    tv_liang.text = item?.volType

                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)
                    // The error path also ends the refresh, so the indicator stops whichever way
                    // the request finishes.
                    mSrlRefresh.finishRefresh()
                }
            })
    }

    private fun initView() {

    }

}
