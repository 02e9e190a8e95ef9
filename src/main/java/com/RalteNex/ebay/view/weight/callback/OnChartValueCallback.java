package com.RalteNex.ebay.view.weight.callback;

/**
 * What a line chart's marker reports for the highlighted point: the x label, up to three series
 * values and one extra text (net value, unit, date range... as the chart puts it), and the end of
 * the touch, when the chart's header goes back to its own values.
 */
public interface OnChartValueCallback {
    void onChartValue(String date, float value0, float value1, float value2, String extra);

    void onActionUp();
}
