/*
 * A page that hands one security id to two custom views in its layout. The id comes in through the
 * arguments set by newInstance and is read in onCreate. Once the view exists, onActivityCreated
 * passes this fragment and the id to each view, and what gets loaded is left to those views.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisIndustryAttributionView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisStockAttributionView

class GpsyFragment : BaseFragment() {

    companion object {
        /**
         * Puts a possibly null id under "securityId", the key that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(securityId: String?): GpsyFragment {
            val gpsyFragment = GpsyFragment()
            val bundle = Bundle()
            bundle.putString("securityId", securityId)
            gpsyFragment.arguments = bundle
            return gpsyFragment
        }
    }

    /**
     * Null if the fragment was created without arguments or without an id.
     */
    private var mSecurityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mSecurityId = it.getString("securityId") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_gpsy, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs after onCreateView, so requireView() returns the inflated layout; each view gets
        // this fragment as well as the id.
        requireView().findViewById<PositionAnalysisStockAttributionView>(R.id.mStockAttributionView).setRequestData(
            this@GpsyFragment,
            mSecurityId
        )
        requireView().findViewById<PositionAnalysisIndustryAttributionView>(R.id.mIndustryAttributionView).setRequestData(
            this@GpsyFragment,
            mSecurityId
        )
    }
}
