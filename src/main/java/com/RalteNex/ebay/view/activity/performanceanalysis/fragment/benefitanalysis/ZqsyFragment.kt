/*
 * A page that gives one security id to two custom views in its layout. The id is saved in
 * arguments by newInstance and restored in onCreate. It is then handed, together with this
 * fragment, to each view in onActivityCreated, once the layout exists. Loading and display are
 * left to the views themselves.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisBondAttributionView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisIncomeAttributionView

class ZqsyFragment : BaseFragment() {

    companion object {
        /**
         * Keeps the id in arguments under "securityId" so that it survives recreation of the
         * fragment.
         */
        @JvmStatic
        fun newInstance(securityId: String?): ZqsyFragment {
            val zqsyFragment = ZqsyFragment()
            val bundle = Bundle()
            bundle.putString("securityId", securityId)
            zqsyFragment.arguments = bundle
            return zqsyFragment
        }
    }

    /**
     * Null when the arguments carry no id.
     */
    private var mSecurityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mSecurityId = it.getString("securityId") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zqsy, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // By this point onCreateView has inflated the layout, so requireView() succeeds; both
        // views get the same fragment and id.
        requireView().findViewById<PositionAnalysisIncomeAttributionView>(R.id.mIncomeAttributionView).setRequestData(
            this@ZqsyFragment,
            mSecurityId
        )
        requireView().findViewById<PositionAnalysisBondAttributionView>(R.id.mBondAttributionView).setRequestData(
            this@ZqsyFragment,
            mSecurityId
        )
    }
}
