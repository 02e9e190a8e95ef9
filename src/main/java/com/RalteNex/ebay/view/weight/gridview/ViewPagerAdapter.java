/*
 * Hands a ViewPager a fixed list of prebuilt views. Each page object is the view itself, which is
 * why isViewFromObject compares by identity and destroyItem can cast the object back to remove it.
 */
package com.RalteNex.ebay.view.weight.gridview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

/**
 * Pages of ready-made views (one grid a page) for a ViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {
    private final List<? extends View> mViews;

    public ViewPagerAdapter(List<? extends View> views) {
        this.mViews = views;
    }

    @Override
    public int getCount() {
        return mViews.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = mViews.get(position);
        // A view can have only one parent, so this relies on destroyItem having removed the view
        // before its page is instantiated again.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
