/*
 * Shows a two-page ViewPager with a report page and a diligence page, and keeps a FlycoTabLayout
 * tab strip and the pager in step in both directions. The layout is inflated in onCreateView, and
 * all wiring waits for onActivityCreated, when the views can be looked up. A row of switch labels
 * is visible only away from the first page. Tapping either label plays a two-stage flip that swaps
 * which label shows, then asks the diligence page to toggle its report type. Other code can move
 * the pager to a page through setSelectedPositionPage.
 */
package com.RalteNex.ebay.view.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.view.adapter.vp.CultivateFragmentVpAdapter
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.fragment.investmentresearch.DiligenceFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.ReportFragment
import com.blankj.utilcode.util.StringUtils
import com.flyco.tablayout.listener.OnTabSelectListener
import kotlinx.android.synthetic.main.fragment_investment.*

class InvestmentFragment : BaseFragment() {

    // Assigned only in initView, so reading it before onActivityCreated throws
    // UninitializedPropertyAccessException.
    private lateinit var mVpAdapter: CultivateFragmentVpAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_investment, container, false)
    }

    // initView runs here, not in onCreate, because it uses requireView and the synthetic view
    // properties, which need the inflated layout.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
    }

    private fun initView() {

        // The order of this array sets the page order, with 0 as report and 1 as diligence. The
        // same array feeds both the tabs and the pages, so their indices line up.
        val mTitles = arrayOf<String>(StringUtils.getString(R.string.report),
            StringUtils.getString(R.string.diligence))

        val mFragmentList: MutableList<FragmentItemBean> = ArrayList()
        val reportFragment: ReportFragment = ReportFragment.newInstance(mTitles[0])
        val diligenceFragment: DiligenceFragment = DiligenceFragment.newInstance(mTitles[1])

        mFragmentList.add(FragmentItemBean(reportFragment, mTitles[0]))
        mFragmentList.add(FragmentItemBean(diligenceFragment, mTitles[1]))

        // The child fragment manager makes both pages fragments nested inside this one.
        mVpAdapter = CultivateFragmentVpAdapter(childFragmentManager, mFragmentList)
        mViewPager.adapter = mVpAdapter
        // With a limit of 1 and only two pages, both pages stay created whichever one is shown.
        mViewPager.offscreenPageLimit = 1

        // Both labels share the same diligence instance and call the same flip. The flip picks its
        // direction from which label is visible, not from which one was tapped.
        requireView().findViewById<TextView>(R.id.tv_switch_report).setOnClickListener({
            flipAnimation(diligenceFragment)
        })

        requireView().findViewById<TextView>(R.id.tv_switch_org).setOnClickListener({
            flipAnimation(diligenceFragment)
        })

        tablayout.setTabData(mTitles)
        tablayout.setOnTabSelectListener(object : OnTabSelectListener{
            override fun onTabSelect(position: Int) {

                // Tab 0 hides the switch row, and any other tab shows it.
                if (position == 0) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_switch_btn).visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_switch_btn).visibility = View.VISIBLE
                }

                mViewPager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })

        tablayout.currentTab = 0


        mViewPager.addOnPageChangeListener(object :

            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

                // This runs on every scroll frame, and position is the leftmost visible page. So
                // when dragging from page 1 toward page 0, position is already 0 and the row hides
                // before the swipe settles.
                if (position == 0) {
                    requireView().findViewById<RelativeLayout>(R.id.rl_switch_btn).visibility = View.GONE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rl_switch_btn).visibility = View.VISIBLE
                }
            }

            override fun onPageSelected(position: Int) {
                // This mirrors swipes back onto the tab strip.
                tablayout.currentTab = position
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })

        mViewPager.currentItem = 0

    }

    private fun flipAnimation(diligenceFragment: DiligenceFragment) {
        val visibleView: TextView
        val invisibleView: TextView

        // If the report label is GONE, the org label is the one showing, so it rotates out and the
        // report label rotates in; otherwise it is the reverse.
        if (requireView().findViewById<TextView>(R.id.tv_switch_report).visibility == View.GONE) {
            visibleView = requireView().findViewById(R.id.tv_switch_org)
            invisibleView = requireView().findViewById(R.id.tv_switch_report)
        } else {
            invisibleView = requireView().findViewById(R.id.tv_switch_org)
            visibleView = requireView().findViewById(R.id.tv_switch_report)
        }

        // The first half turns the shown label edge-on, from 0 to 90 degrees, speeding up over 300
        // ms.
        val visToInvis = ObjectAnimator.ofFloat(visibleView, "rotationY", 0f, 90f)
        visToInvis.setDuration(300)
        visToInvis.setInterpolator(AccelerateInterpolator())

        // The second half starts edge-on from the other side at -90 degrees and eases to 0, so the
        // full flip takes 600 ms.
        val invisToVis = ObjectAnimator.ofFloat(invisibleView, "rotationY", -90f, 0f)
        invisToVis.setDuration(300)

        invisToVis.setInterpolator(DecelerateInterpolator())
        visToInvis.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                // The second half and the diligence toggle both start only after the first half
                // ends, 300 ms in.
                visibleView.visibility = View.GONE
                invisToVis.start()
                invisibleView.visibility = View.VISIBLE

                diligenceFragment.setReportTypeToggle()
            }
        })

        visToInvis.start()
    }

    // A null position does nothing. post defers the change through the pager's message queue, so
    // it happens after work already queued there.
    fun setSelectedPositionPage(position: Int?) {
        if (position != null){
            mViewPager.post {
                mViewPager.currentItem = position
            }
        }

    }



    private fun initEvent() {


    }

    companion object {

        /**
         * JvmStatic lets Java call newInstance directly on the class; the arguments bundle it sets
         * is empty.
         */
        @JvmStatic
        fun newInstance() =
            InvestmentFragment().apply {
                arguments = Bundle().apply {
                }
            }
    }
}
