/*
 * Feeds a view pager from a list of tab beans, each giving the fragment and the title for one
 * position. The list is kept by reference, so later changes to it show through to the pager.
 */
package com.RalteNex.ebay.view.adapter.investmentplan;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.RalteNex.ebay.model.item.ClientInfoTabItemBean;

import java.util.List;

public class InvestmentPlanHomeVpContainer extends FragmentPagerAdapter {

    private List<ClientInfoTabItemBean> myData;

    public InvestmentPlanHomeVpContainer(FragmentManager fm, List<ClientInfoTabItemBean> myData) {
        super(fm);
        this.myData = myData;
    }

    @Override
    public Fragment getItem(int position) {
        return myData.get(position).getFragment();
    }

    @Override
    public int getCount() {
        // Only null needs a check here, since an empty list already yields zero through size().
        return myData == null ? 0 : myData.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return myData.get(position).getTitle();
    }
}
