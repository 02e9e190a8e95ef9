/*
 * Shows a MarkerView popup for a highlighted LineChart point, reading one x index from up to three
 * data sets and writing a date plus one percentage line per set. refreshContent fills the views
 * and keeps each raw y in its view's tag. It then passes the date, the three tags and the first
 * set's entry data text to an optional callback. Failures while reading the chart are printed and
 * skipped, and the base refresh still runs.
 */
package com.RalteNex.ebay.view.weight;

import android.content.Context;
import android.widget.TextView;

import com.RalteNex.ebay.R;
import com.RalteNex.ebay.view.weight.callback.OnChartValueCallback;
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

public class PublicOfferingLineChartMarkView extends MarkerView {
	private TextView tvDate;
	private TextView tvValue0;
	private TextView tvValue1;
	private TextView tv_value2;


	private OnChartValueCallback mCallBack;

	private ValueFormatter xAxisValueFormatter;
	/**
	 * Two fixed decimals, so 3.456 shows as 3.46 and 2 as 2.00.
	 */
	private DecimalFormat df = new DecimalFormat("0.00");

	/**
	 * Constructor. Sets up the MarkerView with a custom layout resource.
	 *
	 * @param context the context
	 */
	public PublicOfferingLineChartMarkView(Context context, ValueFormatter xAxisValueFormatter, OnChartValueCallback mCallBack) {
		super(context, R.layout.weight_market_view);
		this.xAxisValueFormatter = xAxisValueFormatter;
		this.mCallBack = mCallBack;
		tvDate = findViewById(R.id.tv_date);
		tvValue0 = findViewById(R.id.tv_value0);
		tvValue1 = findViewById(R.id.tv_value1);
		tv_value2 = findViewById(R.id.tv_value2);
	}

	@Override
	public void refreshContent(Entry entry, Highlight highlight) {
		try {
			Chart chartView = getChartView();
			if (chartView instanceof LineChart) {
				LineChart mChart = (LineChart) chartView;
				List<ILineDataSet> dataSets = mChart.getLineData().getDataSets();
				String content = "";
				for (int i = 0; i < dataSets.size(); i++) {
					LineDataSet dataset = (LineDataSet) dataSets.get(i);
					// The highlighted x is cast to int and used as a list index in every set, so
					// each set needs an entry at that position; x 4.7 reads index 4, and a shorter
					// set throws into the outer catch.
					float y = dataset.getValues().get((int) entry.getX()).getY();
					if (i == 0) {
						tvValue0.setText("本基金：" + df.format(y) + "%");
						// Tags keep the unformatted float for the callback; when a set is missing,
						// its view's tag keeps its earlier value, which is null until some refresh
						// filled it.
						tvValue0.setTag(y);
						content = dataset.getValues().get((int) entry.getX()).getData().toString();
					}

					if (i == 1) {
						tvValue1.setText(dataset.getLabel() + "：" + df.format(y) + "%");
						tvValue1.setTag(y);
					}

					if (i == 2) {
						tv_value2.setText(dataset.getLabel() + "：" + df.format(y) + "%");
						tv_value2.setTag(y);
					}
				}

				tvDate.setText(xAxisValueFormatter.getFormattedValue(entry.getX()));
				if (mCallBack != null) {
					try {
						mCallBack.onChartValue(tvDate.getText().toString(), (Float) tvValue0.getTag(), (Float) tvValue1.getTag(), (Float) tv_value2.getTag(), content);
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
		// Negative width and height put the marker's bottom-right corner on the touched point.
		return new MPPointF(-getWidth(), -getHeight());
	}
}
