/*
 * Hosts three tabbed child pages for one security in a ViewPager linked to a tab strip. The id
 * arrives through arguments and is read in onCreate. It is handed on when the lazy adapter first
 * builds the pages in initView. The order of the adapter list sets the order of the tabs.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.androidkun.xtablayout.XTabLayout

class BenefitAnalysisContainerFragment : BaseFragment() {

    companion object {
        /**
         * Stores the id in arguments, so a fragment recreated by the system still gets it back in
         * onCreate.
         */
        @JvmStatic
        fun newInstance(securityId: String?): BenefitAnalysisContainerFragment {
            val benefitAnalysisContainerFragment = BenefitAnalysisContainerFragment()
            val bundle = Bundle()
            bundle.putString("securityId", securityId)
            benefitAnalysisContainerFragment.arguments = bundle
            return benefitAnalysisContainerFragment
        }
    }

    /**
     * Null when no arguments or no id were supplied; the child pages then receive null.
     */
    private var mSecurityId: String? = null

    /**
     * Built on first use in initView, after onCreate has set mSecurityId; it uses
     * childFragmentManager, so the pages belong to this fragment rather than to the activity.
     */
    private val mAdapter: ClientInfoVpAdapter by lazy {
        ClientInfoVpAdapter(childFragmentManager, mutableListOf(
                ClientInfoTabItemBean(YkfxFragment.newInstance(mSecurityId), "盈亏分析"),
                ClientInfoTabItemBean(GpsyFragment.newInstance(mSecurityId), "股票收益"),
                ClientInfoTabItemBean(ZqsyFragment.newInstance(mSecurityId), "债券收益")
        ))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { mSecurityId = it.getString("securityId") }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_benefit_analysis_container, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {
        requireView().findViewById<ViewPager>(R.id.mVpContainer).adapter = mAdapter
        // Links the tabs to the pager so that selecting either one moves the other; the tab
        // entries are built from the pager's adapter.
        requireView().findViewById<XTabLayout>(R.id.mXTabContainer).setupWithViewPager(
                requireView().findViewById(R.id.mVpContainer)
        )
    }

    private fun initEvent() {
    }
}
