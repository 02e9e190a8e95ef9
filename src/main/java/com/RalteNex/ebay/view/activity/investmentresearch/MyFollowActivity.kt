/*
 * Shows a followed-items screen with two tabs, one for analysts and one for companies. Both pages
 * are FollowTabFragment instances, each built from the same localized string that is used as its
 * tab title. The tab bar is linked to the ViewPager so that swiping and tab taps stay in sync.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.adapter.vp.FriendPaVpAdapter
import com.RalteNex.ebay.view.fragment.investmentresearch.FollowTabFragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.activity_my_follow.*

/**
 *   desc   : 他的关注
 */
class MyFollowActivity : BaseActivity() {

    private var mVpAdapter: FriendPaVpAdapter? = null
    private var mProductId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_my_follow)
        getIntentData()
        initView()
    }

    private fun getIntentData() {
        mProductId = intent.getStringExtra("productId")
    }

    private fun initView() {
        mIvFinish.setOnClickListener {
            finish()
        }
        // Each fragment receives the same string as its title, so the tab label and the fragment's
        // argument always match.
        mVpAdapter = FriendPaVpAdapter(
            supportFragmentManager,
            mutableListOf(
                FragmentItemBean(
                    FollowTabFragment.newInstance(StringUtils.getString(R.string.analyse_manager)),
                    StringUtils.getString(R.string.analyse_manager)
                ),
                FragmentItemBean(
                    FollowTabFragment.newInstance(StringUtils.getString(R.string.company)),
                    StringUtils.getString(R.string.company)
                )
            )
        )
        // With only two pages, a limit of 2 keeps both fragments alive instead of rebuilding them
        // on every tab switch.
        mVpContainer.offscreenPageLimit = 2
        mVpContainer.adapter = mVpAdapter
        // Called after the adapter is set, so the tab bar builds its tabs from the pager's pages.
        mXTabContainer.setupWithViewPager(mVpContainer)
    }

}
