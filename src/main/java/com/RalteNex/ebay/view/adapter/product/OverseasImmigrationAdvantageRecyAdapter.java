/*
 * Shows each condition string from the given list in one row of the immigration advantage layout.
 * Each row holds one string with no extra formatting.
 */
package com.RalteNex.ebay.view.adapter.product;

import com.RalteNex.ebay.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OverseasImmigrationAdvantageRecyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OverseasImmigrationAdvantageRecyAdapter(List<String> conditions) {
        super(R.layout.item_overseas_immigration_advantage_list_layout, conditions);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.mTvContent, item);
    }
}
