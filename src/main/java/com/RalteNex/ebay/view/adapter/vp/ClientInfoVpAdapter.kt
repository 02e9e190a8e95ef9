/*
 * Serves pager pages from a list of ClientInfoTabItemBean entries: the page count is the list
 * size, and each position returns that entry's fragment and title.
 */
package com.RalteNex.ebay.view.adapter.vp

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.RalteNex.ebay.model.item.ClientInfoTabItemBean

/**
 * @Description:     VP适配器
 */
class ClientInfoVpAdapter(
    fm: FragmentManager,
    myData: MutableList<out ClientInfoTabItemBean>
) :
    FragmentStatePagerAdapter(fm) {

    /**
     * Keeps the caller's list object itself, so later edits show only after the pager is notified.
     */
    private val myData: List<ClientInfoTabItemBean> = myData

    override fun getItem(position: Int): Fragment {
        return myData[position].fragment
    }

    override fun getCount(): Int {
        return myData.size
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return myData[position].title
    }

}
