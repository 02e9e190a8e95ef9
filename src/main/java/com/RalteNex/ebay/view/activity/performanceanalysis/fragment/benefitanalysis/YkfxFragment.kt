/*
 * A page that passes one security id to three custom views in its layout. newInstance stores the
 * id in arguments, and onCreate copies it into a field. onActivityCreated then hands this fragment
 * and the id to each view: the first through setHttpData, the other two through setRequestData.
 * The views run in layout order, and what each one does with the id is up to the view.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisBenefitContributionView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisCumulativeGainView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.weight.PositionAnalysisProfitLossDetailView

class YkfxFragment : BaseFragment() {

    companion object {
        /**
         * Stores the id under "securityId"; the id may be null, and onCreate reads it back from
         * the same key.
         */
        @JvmStatic
        fun newInstance(securityId: String?): YkfxFragment {
            val ykfxFragment = YkfxFragment()
            val bundle = Bundle()
            bundle.putString("securityId", securityId)
            ykfxFragment.arguments = bundle
            return ykfxFragment
        }
    }

    /**
     * Stays null if no arguments or no id were passed in.
     */
    private var mSecurityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mSecurityId = it.getString("securityId") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ykfx, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Called after the view is inflated, so requireView() does not throw here; the fragment
        // reference goes along with the id.
        requireView().findViewById<PositionAnalysisCumulativeGainView>(R.id.mCumulativeGainView).setHttpData(
            this@YkfxFragment,
            mSecurityId
        )
        requireView().findViewById<PositionAnalysisBenefitContributionView>(R.id.mBenefitContributionView).setRequestData(
            this@YkfxFragment,
            mSecurityId
        )
        requireView().findViewById<PositionAnalysisProfitLossDetailView>(R.id.mProfitLossDetailView).setRequestData(
            this@YkfxFragment,
            mSecurityId
        )
    }
}
