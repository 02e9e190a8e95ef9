package com.RalteNex.ebay.view.weight.callback;

import java.util.Map;

/**
 * What a many-series chart's marker reports for the highlighted point (one entry per series, keyed
 * as the chart keys them), and the end of the touch.
 */
public interface OnFundPkChartValueCallBack {
    void onChartValue(Map<String, String> valueMap);

    void onActionUp();
}
