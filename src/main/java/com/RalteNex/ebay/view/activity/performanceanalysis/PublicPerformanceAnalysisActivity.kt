/*
 * Shows a header and two switchable sections for the security named by the "securityId" intent
 * extra. onCreate reads the id, wires the close button and the bottom bar, then starts a request
 * whose success callback fills the header text views. The bottom bar drives showFragment, which
 * hides both section fragments and then shows, or first adds, the chosen one in a single
 * transaction. Each section is therefore created once and kept alive while hidden. The two
 * fragment fields are shared by onCreate, showFragment and hideAllFragment, and must point at the
 * same instances the fragment manager holds.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentTransaction
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PublicFundPerformanceHead
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.benefitanalysis.BenefitAnalysisContainerFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.PositionAnalysisContainerFragment
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * 公募业绩分析
 */
class PublicPerformanceAnalysisActivity : BaseActivity() {

    /**
     * Read once from the intent and null if the extra is absent; passed unchanged to both sections
     * and to the header request.
     */
    private var mSecurityId: String? = null

    /**
     * Null until the section is first shown, unless onCreate finds an existing instance by its
     * tag.
     */
    private var mPositionAnalysisContainerFragment: PositionAnalysisContainerFragment? = null
    private var mBenefitAnalysisContainerFragment: BenefitAnalysisContainerFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_public_performance_analysis)
        // After recreation the fragment manager restores earlier fragments, and looking them up by
        // the tags used in showFragment keeps these fields on those instances, so showFragment
        // does not add a second copy.
        mPositionAnalysisContainerFragment = supportFragmentManager.findFragmentByTag("PositionAnalysis") as? PositionAnalysisContainerFragment
        mBenefitAnalysisContainerFragment = supportFragmentManager.findFragmentByTag("BenefitAnalysis") as? BenefitAnalysisContainerFragment

        // The id must be read before initEvent selects the first tab, because that selection
        // builds a section fragment from mSecurityId.
        getIntentData()
        initView()
        initEvent()
        httpGetPublicFundPerformanceHead()
    }

    /**
     * 获取上一页面传递过来的数据
     */
    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
    }

    private fun initView() {
        // Clearing the tint list lets the menu icons keep their own drawable colors instead of
        // being tinted.
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).itemIconTintList = null
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }

        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).setOnNavigationItemSelectedListener {
            return@setOnNavigationItemSelectedListener showFragment(it.itemId)
        }
        // The item is set after the listener is registered, so the listener runs and the position
        // section is shown on start.
        findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId = R.id.PositionAnalysis
    }

    /**
     * Returns true so the bar marks the tapped item as selected; for any other id the transaction
     * is never committed.
     */
    private fun showFragment(id: Int): Boolean {
        val ft = supportFragmentManager.beginTransaction()
        when (id) {
            R.id.PositionAnalysis -> {
                hideAllFragment(ft)
                if (null == mPositionAnalysisContainerFragment) {
                    mPositionAnalysisContainerFragment = PositionAnalysisContainerFragment.newInstance(mSecurityId)
                    ft?.add(R.id.mFlContainer, mPositionAnalysisContainerFragment!!, "PositionAnalysis")
                }
                ft?.show(mPositionAnalysisContainerFragment!!)
                // Commits synchronously, so the fragment is attached before the next tap, and does
                // not throw if the activity state was already saved.
                ft?.commitNowAllowingStateLoss()
                return true
            }
            R.id.BenefitAnalysis -> {
                hideAllFragment(ft)
                if (null == mBenefitAnalysisContainerFragment) {
                    mBenefitAnalysisContainerFragment = BenefitAnalysisContainerFragment.newInstance(mSecurityId)
                    ft?.add(R.id.mFlContainer, mBenefitAnalysisContainerFragment!!, "BenefitAnalysis")
                }
                ft?.show(mBenefitAnalysisContainerFragment!!)
                ft?.commitNowAllowingStateLoss()
                return true
            }
        }
        return true
    }

    /**
     * 隐藏其他所有的fragment
     */
    private fun hideAllFragment(ft: FragmentTransaction?) {
        // Hides whichever sections already exist so that only the one shown next in the same
        // transaction stays visible.
        ft ?: return
        // 持仓分析
        if (mPositionAnalysisContainerFragment != null) {
            ft.hide(mPositionAnalysisContainerFragment!!)
        }
        // 收益分析
        if (mBenefitAnalysisContainerFragment != null) {
            ft.hide(mBenefitAnalysisContainerFragment!!)
        }
    }

    /**
     * http请求
     */
    private fun httpGetPublicFundPerformanceHead() {
        // The request is passed together with bindToLifecycle() from the base class.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPublicFundPerformanceHead(mSecurityId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<PublicFundPerformanceHead>>() {
            override fun _onSuccess(t: MrytBaseResponse<PublicFundPerformanceHead>?) {
                // A null response or null data leaves the header as the layout defines it.
                t ?: return
                val data = t.data ?: return

                // The net value below is formatted to four decimals, so 1.5 becomes 1.5000, and
                // the date is appended to a fixed label.
                findViewById<TextView>(R.id.mTvProductNumber).text = data.securityId
                findViewById<TextView>(R.id.mTvProductFullName).text = data.fundName
                findViewById<TextView>(R.id.mTvRiskLevelName).text = data.riskLevel
                findViewById<TextView>(R.id.mTvTag).text = data.investStrategy
                // 单位净值
                findViewById<TextView>(R.id.mTvUnitNetWorth).text = NumberUtils.format(data.endNav, 4)
                // 单位净值时间
                findViewById<TextView>(R.id.mTvUnitNetWorthTime).text = "单位净值${data.endDate}"
                // 本年
                findViewById<TextView>(R.id.mTvDailyRiseFall).text = "${data.perfThisYear}%"
                // The sign picks one of three colors: one above zero, one below zero and a neutral
                // one at exactly zero; for example, 3.2 is shown as "3.2%" in the first color.
                findViewById<TextView>(R.id.mTvDailyRiseFall).setTextColor(
                    when {
                        data.perfThisYear > 0 -> ColorUtils.getColor(R.color.color_F34C40)
                        data.perfThisYear < 0 -> ColorUtils.getColor(R.color.color_20AC75)
                        else -> ColorUtils.getColor(R.color.color_333333)
                    }
                )
                // 成立以来
                findViewById<TextView>(R.id.mTvIncomeSinceEstablishment).text = "${data.perfSinceFound}%"
                // The since-founding value follows the same sign rule as the yearly value above.
                findViewById<TextView>(R.id.mTvIncomeSinceEstablishment).setTextColor(
                    when {
                        data.perfSinceFound > 0 -> ColorUtils.getColor(R.color.color_F34C40)
                        data.perfSinceFound < 0 -> ColorUtils.getColor(R.color.color_20AC75)
                        else -> ColorUtils.getColor(R.color.color_333333)
                    }
                )

            }
        })
    }
}
