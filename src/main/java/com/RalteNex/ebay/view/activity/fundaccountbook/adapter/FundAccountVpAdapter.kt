package com.RalteNex.ebay.view.activity.fundaccountbook.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

import com.RalteNex.ebay.model.item.ClientInfoTabItemBean

/**
 * @Description: 资金台账 VP适配器，每页一个 fragment，标签为其 title
 */
class FundAccountVpAdapter(
    fm: FragmentManager,
    private val myData: MutableList<ClientInfoTabItemBean>
) : FragmentStatePagerAdapter(fm) {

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
