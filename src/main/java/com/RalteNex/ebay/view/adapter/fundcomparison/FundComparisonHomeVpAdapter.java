/*
 * Supplies a view pager with pages from a list of tab beans, where each bean gives both the
 * fragment and the tab title for one position. The pager asks getCount for the number of pages and
 * then requests only positions inside that range.
 */
package com.RalteNex.ebay.view.adapter.fundcomparison;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.RalteNex.ebay.model.item.ClientInfoTabItemBean;
import com.blankj.utilcode.util.CollectionUtils;

import java.util.List;

public class FundComparisonHomeVpAdapter extends FragmentPagerAdapter {

    private List<ClientInfoTabItemBean> myData;

    public FundComparisonHomeVpAdapter(FragmentManager fm, List<ClientInfoTabItemBean> myData) {
        super(fm);
        this.myData = myData;
    }

    @Override
    public Fragment getItem(int position) {
        return myData.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero pages, so no position is then requested
        // from the getters.
        return CollectionUtils.isEmpty(myData) ? 0 : myData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return myData.get(position).getTitle();
    }
}
