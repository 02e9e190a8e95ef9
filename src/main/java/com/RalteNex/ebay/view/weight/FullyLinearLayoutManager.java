package com.RalteNex.ebay.view.weight;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * A LinearLayoutManager for a list nested in a scrolling parent (or in another list's row): the
 * list takes the height of all its items, and the outer view does the scrolling.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        // With a wrap_content list inside a scrolling parent the measure pass lays out every
        // item, so the list is as tall (or wide) as its content.
        return true;
    }
}
