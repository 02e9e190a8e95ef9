/*
 * Shows each condition string in the study advantage list layout, one string per row, placed into
 * mTvContent.
 */
package com.RalteNex.ebay.view.adapter.product;

import com.RalteNex.ebay.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OverseasStudyAdvantageRecyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public OverseasStudyAdvantageRecyAdapter(List<String> conditions) {
        super(R.layout.item_overseas_study_advantage_list_layout, conditions);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        holder.setText(R.id.mTvContent, item);
    }
}
