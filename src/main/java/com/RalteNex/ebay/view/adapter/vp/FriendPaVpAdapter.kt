/*
 * Serves pager pages from a read-only list of FragmentItemBean pairs; as a
 * FragmentStatePagerAdapter it can destroy off-screen fragments, keeping only their saved state,
 * and asks getItem again when a page returns.
 */
package com.RalteNex.ebay.view.adapter.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * @Description:     VP适配器
 */
class FriendPaVpAdapter(
    fm: FragmentManager,
    private val myData: List<FragmentItemBean>
) :
    FragmentStatePagerAdapter(fm) {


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
