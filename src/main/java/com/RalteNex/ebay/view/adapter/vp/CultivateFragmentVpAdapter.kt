/*
 * Serves pager pages from a list of FragmentItemBean pairs, one page per entry, returning its
 * fragment and tab title; FragmentPagerAdapter keeps visited fragments in memory rather than
 * destroying them.
 */
package com.RalteNex.ebay.view.adapter.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * @Description:     VP适配器
 */
class CultivateFragmentVpAdapter(
    fm: FragmentManager,
    private val myData: MutableList<FragmentItemBean>
) :
    FragmentPagerAdapter(fm) {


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
