/*
 * Binds each feature string into a numbered row.
 */
package com.RalteNex.ebay.view.adapter.product;

import com.RalteNex.ebay.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 产品特色
 */
public class FeatureDescriptionRecyAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public FeatureDescriptionRecyAdapter(List<String> featureDescriptions) {
        super(R.layout.item_overseas_insurance_product_details_layout, featureDescriptions);
    }

    @Override
    protected void convert(BaseViewHolder holder, String item) {
        // The number is the row position plus one, added as ints before the string concatenation:
        // position 2 gives 3, shown as "3".
        holder.setText(R.id.mTvIndex, holder.getBindingAdapterPosition() + 1 + "");
        holder.setText(R.id.mTvContent, item);
    }
}
