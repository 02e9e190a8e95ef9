package com.RalteNex.ebay.view.weight.callback;

import com.RalteNex.ebay.model.bean.ProductInfoKLineBean;

/**
 * Hands on the since-founded performance data a chart loaded.
 */
public interface OnSinceFoundedCallBack {
    void onSinceFounded(ProductInfoKLineBean bean);
}
