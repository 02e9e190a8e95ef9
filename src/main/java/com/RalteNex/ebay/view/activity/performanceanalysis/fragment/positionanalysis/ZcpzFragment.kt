/*
 * Fills one page of five chart widgets for a single security. newInstance puts the id into the
 * arguments, onCreate copies it out, and onActivityCreated hands it to each widget in the inflated
 * layout. Unlike the sibling pages, every widget here receives only the fragment and the id, with
 * no codes or titles. The setters have different names for that same pair.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisAssetClassView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisMajorAssetTrendView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisNetAssetChangeView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisShareChangeView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisShareholdStyleView

class ZcpzFragment : BaseFragment() {

    /**
     * Stays null when the arguments lack the key, and every widget then receives null.
     */
    private var mSecurityId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            mSecurityId = it.getString("securityId")
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(securityId: String?): ZcpzFragment {
            return ZcpzFragment().apply {
                arguments = Bundle().apply {
                    putString("securityId", securityId)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_zcpz, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so view is set and view!! does not throw. Each findViewById
        // searches only this fragment's own layout.
        view!!.findViewById<PositionAnalysisAssetClassView>(R.id.mAssetClassView).setDataList(this, mSecurityId)
        view!!.findViewById<PositionAnalysisShareholdStyleView>(R.id.mShareholdStyleView).setRequestData(this, mSecurityId)
        view!!.findViewById<PositionAnalysisMajorAssetTrendView>(R.id.mMajorAssetTrendView).setReqData(this, mSecurityId)
        view!!.findViewById<PositionAnalysisNetAssetChangeView>(R.id.mNetAssetChangeView).setHttpRequestData(this, mSecurityId)
        view!!.findViewById<PositionAnalysisShareChangeView>(R.id.mShareChangeView).setRequestData(this, mSecurityId)
    }
}
