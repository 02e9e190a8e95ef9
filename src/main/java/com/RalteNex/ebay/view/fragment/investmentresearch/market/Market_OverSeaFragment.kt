/*
 * Shows overseas market quotes in three region lists plus an index map, refreshed through a
 * pull-to-refresh layout. The fragment registers with EventBus in onCreate and unregisters in
 * onDestroy. Once the activity exists, it wires the three RecyclerViews to their adapters,
 * attaches the refresh listener and starts an automatic refresh. That refresh fires a single
 * request, and its response is split across the three adapters and the map view.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch.market

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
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
import com.RalteNex.ebay.model.bean.MarketOverSeaBean
import com.RalteNex.ebay.view.adapter.friend.MarketOverSeaAdapter
import com.RalteNex.ebay.view.weight.MarketIndexMapView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Fragment whose lists and map fill only after a network response, so they start empty on every
 * view creation.
 */
class Market_OverSeaFragment : BaseFragment() {

    /**
     * Created lazily on first access in initView, starting from an empty list that setNewData
     * later replaces.
     */
    private val mAmericasAdapter: MarketOverSeaAdapter by lazy {
        //美洲行情列表Adapter
        MarketOverSeaAdapter(arrayListOf())
    }

    private val mEuropeAdapter: MarketOverSeaAdapter by lazy {
        //欧洲/中东/非洲行情列表Adapter
        MarketOverSeaAdapter(arrayListOf())
    }

    private val mPacificAdapter: MarketOverSeaAdapter by lazy {
        //环太平洋行情列表Adapter
        MarketOverSeaAdapter(arrayListOf())
    }

    companion object {

        /**
         * Builds the fragment with an empty Bundle; no arguments are read back.
         */
        @JvmStatic
        fun newInstance(): Market_OverSeaFragment {

            val args = Bundle()

            val fragment = Market_OverSeaFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Matched by the unregister in onDestroy, so the instance stays subscribed from creation
        // to destruction, beyond the view's lifetime. EventBus requires at least one @Subscribe
        // method on a registered class, which the method at the bottom provides.
        EventBus.getDefault().register(this)
        arguments?.let {}
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_market_overseas, container, false)
    }

    /**
     * Order matters here. initEvent must attach the refresh listener before autoRefresh, because
     * autoRefresh triggers that listener and therefore the request. view!! holds because
     * onCreateView has already returned the inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
    }

    private fun initView() {
        view!!.findViewById<RecyclerView>(R.id.mRlvAmericasList).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.mRlvAmericasList).adapter = mAmericasAdapter
        view!!.findViewById<RecyclerView>(R.id.mRlvEuropeList).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.mRlvEuropeList).adapter = mEuropeAdapter
        view!!.findViewById<RecyclerView>(R.id.mRlvPacificList).itemAnimator = DefaultItemAnimator()
        view!!.findViewById<RecyclerView>(R.id.mRlvPacificList).adapter = mPacificAdapter
    }

    /**
     * The refresh listener is the only path that calls httpGetOverseasMarketDataDetail.
     */
    private fun initEvent() {
        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)
                .setOnRefreshListener {
                    httpGetOverseasMarketDataDetail()
                }
        mAmericasAdapter.setOnItemClickCallBack(object : MarketOverSeaAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {
            }
        })
        mEuropeAdapter.setOnItemClickCallBack(object : MarketOverSeaAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {
            }
        })
        mPacificAdapter.setOnItemClickCallBack(object : MarketOverSeaAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: IdxMarketData) {
            }
        })
    }

    private fun httpGetOverseasMarketDataDetail() {
        // The request is tied to the fragment through bindToLifecycle() from BaseFragment.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetOverseasMarketDataDetail(), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<MarketOverSeaBean>>() {
                    override fun _onSuccess(t: MrytBaseResponse<MarketOverSeaBean>?) {
                        // finishRefresh is called in both the success and the error branch, so the
                        // refresh indicator stops whatever the outcome.
                        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                        // The response or its data may be null, in which case each adapter
                        // receives null.
                        val data = t?.data
                        mAmericasAdapter.setNewData(data?.america)
                        mEuropeAdapter.setNewData(data?.europeMiddleEastAfrica)
                        mPacificAdapter.setNewData(data?.asiaPacific)
                        // The map is updated only when overseas is non-null; otherwise it keeps
                        // its earlier data.
                        data?.overseas?.let {
                            // The cast requires the host activity to be a BaseActivity; any other
                            // host throws ClassCastException here.
                            view!!.findViewById<MarketIndexMapView>(R.id.market_index_map).setReqData(activity as BaseActivity, it)
                        }
                    }

                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        // Keeps the base observer's error handling, then stops the refresh
                        // indicator.
                        super._onError(errorMsg)
                        view!!.findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                    }

                })
    }


    /**
     * Delivered on the main thread; the body takes no action on the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFriendSearchKeyEvent(event: FriendSearchKeyEvent) {

    }
}
