/*
 * Shows a MarkerView popup for a highlighted LineChart point, listing each data set's label and
 * YkfxFundPerf result at that x on its own line under a formatted date. The first set's result is
 * also passed with the date to an optional callback, given in the constructor or replaced later
 * through the setter. Errors while reading the chart are printed and skipped, so the base refresh
 * still runs.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.model.bean.YkfxFundPerf;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.List;

public class YkfxFundPerfIncomeMarkView extends MarkerView {
	private TextView tvDate;
	private TextView mTvContent;

	private ValueFormatter xAxisValueFormatter;

	private OnChartMarkViewValueCallback mCallBack;
	private DecimalFormat df = new DecimalFormat("0.00");
	/**
	 * One builder is reused across refreshes and cleared at the start of each.
	 */
	private StringBuilder sb = new StringBuilder();

	/**
	 * Constructor. Sets up the MarkerView with a custom layout resource.
	 *
	 * @param context the context
	 */
	public YkfxFundPerfIncomeMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartMarkViewValueCallback mCallBack) {
		super(context, R.layout.weight_portfolio_income_trend_market_view);
		this.xAxisValueFormatter = xAxisValueFormatter;
		this.mCallBack = mCallBack;
		tvDate = findViewById(R.id.tv_date);
		mTvContent = findViewById(R.id.mTvContent);
	}

	@Override
	public void refreshContent(Entry entry, Highlight highlight) {
		try {
			Chart chartView = getChartView();
			if (chartView instanceof LineChart) {
				LineChart mChart = (LineChart) chartView;
				List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();

				sb.setLength(0);

				// Stays 0 when the chart has no data sets; otherwise it takes the first set's
				// result.
				double result = 0;
				for (int i = 0; i < dataSets.size(); i++) {
					LineDataSet dataset = (LineDataSet) dataSets.get(i);
					// Each entry's attached data must be a YkfxFundPerf, and each set needs an
					// entry at index (int) x, or the cast or lookup throws into the outer catch.
					YkfxFundPerf data = (YkfxFundPerf) dataset.getValues().get((int) entry.getX()).getData();
					if (i == 0) {
						sb.append(dataset.getLabel()).append(":").append(result = data.getResult()).append("%");
					} else {
						// Later sets start on a new line, giving text such as A:1.5% followed by
						// B:2.0% on the next line.
						sb.append("\n").append(dataset.getLabel()).append(":").append(data.getResult()).append("%");
					}
				}

				tvDate.setText(xAxisValueFormatter.getFormattedValue(entry.getX()));
				mTvContent.setText(sb);

				if (mCallBack != null) {
					try {
						mCallBack.onChartValue(tvDate.getText().toString(), result);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.refreshContent(entry, highlight);
	}

	@Override
	public MPPointF getOffset() {
		return new MPPointF(-getWidth(), -getHeight());
	}

	public void setOnChartValueCallback(OnChartMarkViewValueCallback mCallBack) {
		this.mCallBack = mCallBack;
	}

	public interface OnChartMarkViewValueCallback {
		void onChartValue(String date, double result);

		void onActionUp();
	}
}
