package com.RalteNex.ebay.view.activity.fundmanager.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean

/**
 * Tab pages of the fund manager and fund company detail screens: each page's fragment and tab
 * title come from the same FragmentItemBean.
 */
class FundManagerDetailVpAdapter(
    fm: FragmentManager,
    private val myData: MutableList<FragmentItemBean>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return myData[position].mFragment
    }

    override fun getCount(): Int {
        return myData.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return myData[position].mTitle
    }
}
