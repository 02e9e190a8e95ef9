/*
 * Shows one customer's private and public asset totals. Once the activity is created, it wires the
 * refresh and tap listeners and then fetches the totals for the customerId and brokerId read from
 * its arguments. Each successful response fills six text views and is then posted as-is on the
 * default EventBus, so other subscribers receive the same data object. Pull-to-refresh repeats the
 * same request. The two asset rows only post a FundAccountBookEvent: 1 for the private row and 2
 * for the public one.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.fragment.customerinfo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.FundAccountBookEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetCustomerAllPropertyBean

import kotlinx.android.synthetic.main.fragment_all_assets.*
import kotlinx.android.synthetic.main.fragment_all_assets.view.*

import org.greenrobot.eventbus.EventBus

class AllAssetsFragment : BaseFragment() {

    companion object {
        /**
         * The ids travel in the arguments Bundle, so the fragment manager keeps them when it
         * recreates the fragment; either id may be null and is stored as null.
         */
        @JvmStatic
        fun newInstance(customerId: String?, brokerId: String?): AllAssetsFragment {
            val fragment = AllAssetsFragment()
            Bundle().run {
                putString("customerId", customerId)
                putString("brokerId", brokerId)
                fragment.arguments = this
            }
            return fragment
        }
    }

    private var mCustomerId: String? = null
    private var mBrokerId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If arguments are absent, both ids stay null and are still sent with the request.
        arguments?.apply {
            mCustomerId = getString("customerId")
            mBrokerId = getString("brokerId")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_all_assets, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // initEvent uses synthetic view lookups, so it needs the view inflated in onCreateView,
        // which exists by this callback.
        initEvent()
        httpGetCustomerAllProperty()
    }

    private fun initEvent() {

        mSrlRefresh.setOnRefreshListener {
            httpGetCustomerAllProperty()
        }

        mLlPrivateAssetsContainer.setOnClickListener {
            EventBus.getDefault().apply {
                post(FundAccountBookEvent(1))
            }
        }

        mLlPublicAssetsContainer.setOnClickListener {
            EventBus.getDefault().apply {
                post(FundAccountBookEvent(2))
            }
        }

    }

    private fun httpGetCustomerAllProperty() {
        // The request is tied to the fragment's lifecycle through bindToLifecycle; if
        // getObservable returns null, nothing is subscribed and no observer callbacks run.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetCustomerAllProperty(mCustomerId, mBrokerId),
            bindToLifecycle()
        )?.subscribe(object : MrytBaseObserver<MrytBaseResponse<GetCustomerAllPropertyBean>>() {

            override fun _onSuccess(t: MrytBaseResponse<GetCustomerAllPropertyBean>?) {
                t?.data?.apply {

                    // Market values are shown exactly as received, while the earnings fields go
                    // through toString.
                    mTvPrivateMarketValue.text = privatePosition

                    mTvPrivateAccumulativeRevenue.text = privateAccumulativeEarnings.toString()

                    mTvPrivatePositionRevenue.text = privatePositionEarnings.toString()

                    mTvPublicMarketValue.text = publicPosition

                    mTvPublicAccumulativeRevenue.text = publicAccumulativeEarnings.toString()

                    mTvPublicPositionRevenue.text = publicPositionEarnings.toString()

                    // Posting the bean itself lets any EventBus subscriber for
                    // GetCustomerAllPropertyBean reuse these totals without a second request.
                    EventBus.getDefault().post(this)

                }
            }

            override fun hideLoading() {
                // Null-safe view access means a response arriving after the view is destroyed does
                // not throw; this closes the refresh indicator opened by a pull.
                view?.mSrlRefresh?.finishRefresh()
            }

        })
    }

}
