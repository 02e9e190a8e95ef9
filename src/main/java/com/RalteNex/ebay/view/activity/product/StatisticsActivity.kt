/*
 * Shows a user's earnings and order statistics as a settlement pie chart and a daily-order line
 * chart, each with three tabs. Tabs 1, 2 and 3 select the cumulative, year and month data sets.
 * onCreate wires the tabs and clicks the first tab of each chart before any data exists, so the
 * charts start configured but empty. Then it fires one network request. On success the response is
 * stored in mBean, the summary text views are filled, and the first tabs are clicked again so both
 * charts redraw from mBean. Every tab click re-reads mBean, so the charts always reflect the
 * latest stored response.
 */
package com.RalteNex.ebay.view.activity.product

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetUserStatisticsBean
import com.RalteNex.ebay.model.bean.OrderNoGroupByDay
import com.RalteNex.ebay.view.weight.StatisticsLineChartMarkView
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.TimeUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.charts.PieChart
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.data.PieData
import com.github.mikephil.charting.data.PieDataSet
import com.github.mikephil.charting.data.PieEntry
import com.github.mikephil.charting.formatter.PercentFormatter
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener
import java.util.ArrayList

class StatisticsActivity : BaseActivity() {

    /**
     * Label prefixes for the two pie legend texts, fixed once in initView from the user's role and
     * prepended to each amount line in showPieChart.
     */
    private var mSettledTitle: String? = null
    private var mUnSettlementTitle: String? = null

    /**
     * Latest statistics from the server; stays null until _onSuccess runs, so any tab click before
     * then goes through the null branches of showPieChart and showLineChart.
     */
    private var mBean: GetUserStatisticsBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_statistics)
        initView()
        initEvent()
        // These clicks run while mBean is still null: they set the default tab selection and style
        // both charts, but the pie gets an empty entry list and the line chart gets axes without
        // data.
        findViewById<TextView>(R.id.mTvTopLj).performClick()
        findViewById<TextView>(R.id.mTvBottomLj).performClick()
        // Must come after the listeners are set, because _onSuccess re-renders by calling
        // performClick on the same tabs.
        httpGetUserStatistics()
    }

    private fun initView() {
        // The longer label variant is used only when the user is an institutional broker and not
        // an org manager; every other combination gets the short variant.
        mSettledTitle = if (UserManager.getInstance().isInstitutionalBroker && !UserManager.getInstance().isOrgManagerBoolean) "已结算订单" else "已结算"
        mUnSettlementTitle = if (UserManager.getInstance().isInstitutionalBroker && !UserManager.getInstance().isOrgManagerBoolean) "未结算订单" else "未结算"
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        // Each of the three tab groups keeps exactly one TextView selected, so the selector
        // styling marks the active range; the index passed on (1, 2, 3) picks the cumulative, year
        // or month fields.
        findViewById<TextView>(R.id.mTvTopLj).setOnClickListener {
            findViewById<TextView>(R.id.mTvTopLj).isSelected = true
            findViewById<TextView>(R.id.mTvTopJyn).isSelected = false
            findViewById<TextView>(R.id.mTvTopJyy).isSelected = false
            showPieChart(mBean, 1)
        }
        findViewById<TextView>(R.id.mTvTopJyn).setOnClickListener {
            findViewById<TextView>(R.id.mTvTopLj).isSelected = false
            findViewById<TextView>(R.id.mTvTopJyn).isSelected = true
            findViewById<TextView>(R.id.mTvTopJyy).isSelected = false
            showPieChart(mBean, 2)
        }
        findViewById<TextView>(R.id.mTvTopJyy).setOnClickListener {
            findViewById<TextView>(R.id.mTvTopLj).isSelected = false
            findViewById<TextView>(R.id.mTvTopJyn).isSelected = false
            findViewById<TextView>(R.id.mTvTopJyy).isSelected = true
            showPieChart(mBean, 3)
        }
        findViewById<TextView>(R.id.mTvBottomLj).setOnClickListener {
            findViewById<TextView>(R.id.mTvBottomLj).isSelected = true
            findViewById<TextView>(R.id.mTvBottomJyn).isSelected = false
            findViewById<TextView>(R.id.mTvBottomJyy).isSelected = false
            showLineChart(mBean, 1)
        }
        findViewById<TextView>(R.id.mTvBottomJyn).setOnClickListener {
            findViewById<TextView>(R.id.mTvBottomLj).isSelected = false
            findViewById<TextView>(R.id.mTvBottomJyn).isSelected = true
            findViewById<TextView>(R.id.mTvBottomJyy).isSelected = false
            showLineChart(mBean, 2)
        }
        findViewById<TextView>(R.id.mTvBottomJyy).setOnClickListener {
            findViewById<TextView>(R.id.mTvBottomLj).isSelected = false
            findViewById<TextView>(R.id.mTvBottomJyn).isSelected = false
            findViewById<TextView>(R.id.mTvBottomJyy).isSelected = true
            showLineChart(mBean, 3)
        }
        // The chart fires this listener after each touch gesture ends.
        findViewById<LineChart>(R.id.mLineChart).onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {}
            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                // After a drag or any gesture other than a single tap, the highlight is cleared,
                // which also hides the marker view; a single tap keeps its highlight so the marker
                // stays visible.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) findViewById<LineChart>(R.id.mLineChart).highlightValues(null)
            }
            override fun onChartLongPressed(me: MotionEvent) {}
            override fun onChartDoubleTapped(me: MotionEvent) {}
            override fun onChartSingleTapped(me: MotionEvent) {}
            override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {}
            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {}
            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {}
        }
    }

    /**
     * Rebuilds the pie data from scratch on every call, so switching tabs replaces the previous
     * slices. A null bean or an index outside 1..3 yields a data set with no entries. The two text
     * views below the chart carry the visible numbers, because entry labels, centre text and
     * values are all drawn transparent at size 0.
     */
    private fun showPieChart(bean: GetUserStatisticsBean?, index: Int) {
        findViewById<PieChart>(R.id.mPieChart).description.isEnabled = false
        findViewById<PieChart>(R.id.mPieChart).setBackgroundColor(Color.TRANSPARENT)
        findViewById<PieChart>(R.id.mPieChart).isRotationEnabled = false
        findViewById<PieChart>(R.id.mPieChart).isHighlightPerTapEnabled = false
        findViewById<PieChart>(R.id.mPieChart).legend.isEnabled = false
        findViewById<PieChart>(R.id.mPieChart).setExtraOffsets(0F, 0F, 0F, 0F)
        // The 1400 ms Y animation replays on every tab switch, because this method runs again for
        // each click.
        findViewById<PieChart>(R.id.mPieChart).animateY(1400, Easing.EaseInOutCirc)
        findViewById<PieChart>(R.id.mPieChart).setDrawEntryLabels(true)
        findViewById<PieChart>(R.id.mPieChart).setEntryLabelColor(Color.TRANSPARENT)
        findViewById<PieChart>(R.id.mPieChart).setEntryLabelTextSize(0F)
        findViewById<PieChart>(R.id.mPieChart).setCenterTextColor(Color.TRANSPARENT)
        val entries = ArrayList<PieEntry>()
        val colors = ArrayList<Int>()
        // Colour order matches entry order: the first colour paints the settled slice and the
        // second the unsettled slice.
        colors.add(ColorUtils.string2Int("#FE9970"))
        colors.add(ColorUtils.string2Int("#1D67FC"))
        if (bean != null) {
            when (index) {
                1 -> {
                    // Label format is title, space, amount with 2 decimals, then the rounded
                    // percentage in parentheses; e.g. a settled percentage of 62.4 prints as
                    // "(62%)".
                    findViewById<TextView>(R.id.mTvSettled).text = mSettledTitle + " " + NumberUtils.format(bean.totalSettlementAmount, 2) + " (" + NumberUtils.format(bean.totalSettlementPct, 0) + "%)"
                    findViewById<TextView>(R.id.mTvUnSettlement).text = mUnSettlementTitle + " " + NumberUtils.format(bean.totalUnSettlementAmount, 2) + " (" + NumberUtils.format(bean.totalUnSettlementPct, 0) + "%)"
                    // The slice size comes from the percentage, not the amount; the amount is kept
                    // only as the entry's label string, which is never visible because labels are
                    // transparent.
                    entries.add(PieEntry(bean.totalSettlementPct, bean.totalSettlementAmount.toString()))
                    entries.add(PieEntry(bean.totalUnSettlementPct, bean.totalUnSettlementAmount.toString()))
                }
                2 -> {
                    findViewById<TextView>(R.id.mTvSettled).text = mSettledTitle + " " + NumberUtils.format(bean.yearSettlementAmount, 2) + " (" + NumberUtils.format(bean.yearSettlementPct, 0) + "%)"
                    findViewById<TextView>(R.id.mTvUnSettlement).text = mUnSettlementTitle + " " + NumberUtils.format(bean.yearUnSettlementAmount, 2) + " (" + NumberUtils.format(bean.yearUnSettlementPct, 0) + "%)"
                    entries.add(PieEntry(bean.yearSettlementPct, bean.yearSettlementAmount.toString()))
                    entries.add(PieEntry(bean.yearUnSettlementPct, bean.yearUnSettlementAmount.toString()))
                }
                3 -> {
                    findViewById<TextView>(R.id.mTvSettled).text = mSettledTitle + " " + NumberUtils.format(bean.monthSettlementAmount, 2) + " (" + NumberUtils.format(bean.monthSettlementPct, 0) + "%)"
                    findViewById<TextView>(R.id.mTvUnSettlement).text = mUnSettlementTitle + " " + NumberUtils.format(bean.monthUnSettlementAmount, 2) + " (" + NumberUtils.format(bean.monthUnSettlementPct, 0) + "%)"
                    entries.add(PieEntry(bean.monthSettlementPct, bean.monthSettlementAmount.toString()))
                    entries.add(PieEntry(bean.monthUnSettlementPct, bean.monthUnSettlementAmount.toString()))
                }
            }
        }
        val dataSet = PieDataSet(entries, "饼状图")
        dataSet.sliceSpace = 3F
        dataSet.selectionShift = 30F
        dataSet.colors = colors
        dataSet.valueTextSize = 0F
        val data = PieData(dataSet)
        data.setDrawValues(true)
        data.setValueTextColor(Color.TRANSPARENT)
        data.setValueTextSize(0F)
        data.setValueFormatter(PercentFormatter())
        findViewById<PieChart>(R.id.mPieChart).data = data
        // Clears any leftover highlight from the previous data set so no slice stays shifted out
        // by selectionShift.
        findViewById<PieChart>(R.id.mPieChart).highlightValues(null)
        findViewById<PieChart>(R.id.mPieChart).invalidate()
    }

    /**
     * Restyles the line chart on every call, then plots the chosen daily-order list only when bean
     * is non-null. The y-axis always runs from 0 to getListMaxValue, so the first call in onCreate
     * shows empty axes from 0 to 6.
     */
    private fun showLineChart(bean: GetUserStatisticsBean?, index: Int) {
        val description = Description()
        description.isEnabled = false
        // An empty no-data text keeps the chart blank instead of showing a placeholder message
        // before the response arrives.
        findViewById<LineChart>(R.id.mLineChart).setNoDataText("")
        findViewById<LineChart>(R.id.mLineChart).description = description
        findViewById<LineChart>(R.id.mLineChart).setBackgroundColor(Color.WHITE)
        findViewById<LineChart>(R.id.mLineChart).setDrawGridBackground(false)
        findViewById<LineChart>(R.id.mLineChart).setDrawBorders(false)
        findViewById<LineChart>(R.id.mLineChart).setDragEnabled(true)
        findViewById<LineChart>(R.id.mLineChart).setTouchEnabled(true)
        findViewById<LineChart>(R.id.mLineChart).setScaleEnabled(false)
        findViewById<LineChart>(R.id.mLineChart).setDoubleTapToZoomEnabled(false)
        findViewById<LineChart>(R.id.mLineChart).animateY(1000)
        findViewById<LineChart>(R.id.mLineChart).animateX(1000)
        findViewById<LineChart>(R.id.mLineChart).axisLeft.axisMinimum = 0f
        // With the maximum pinned to the largest total, the highest point touches the top of the
        // plot; e.g. totals 3, 9 and 5 give an axis from 0 to 9.
        findViewById<LineChart>(R.id.mLineChart).axisLeft.axisMaximum = getListMaxValue(index, bean)
        findViewById<LineChart>(R.id.mLineChart).axisLeft.setDrawGridLines(true)
        findViewById<LineChart>(R.id.mLineChart).axisLeft.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                // Y labels are rounded to whole numbers, matching the integer order counts.
                return NumberUtils.format(value, 0)
            }
        }
        findViewById<LineChart>(R.id.mLineChart).axisRight.isEnabled = false
        findViewById<LineChart>(R.id.mLineChart).xAxis.position = XAxis.XAxisPosition.BOTTOM
        findViewById<LineChart>(R.id.mLineChart).xAxis.axisMinimum = 0F
        // Granularity 1 stops the x-axis from labelling fractional positions, since each x value
        // is a list index that the formatter below maps to a date.
        findViewById<LineChart>(R.id.mLineChart).xAxis.granularity = 1F
        findViewById<LineChart>(R.id.mLineChart).xAxis.setDrawLabels(true)
        findViewById<LineChart>(R.id.mLineChart).xAxis.setDrawGridLines(false)
        findViewById<LineChart>(R.id.mLineChart).legend.isEnabled = false
        //设置数据
        if (bean != null) {
            val values = ArrayList<Entry>()
            when (index) {
                1 -> {
                    // The lambda's index is the list position and becomes the x value. If
                    // converting a total throws, that entry is skipped and later points keep their
                    // own positions, which leaves a gap at that x.
                    bean.dayOrderNoTotalList.forEachIndexed { index, item ->
                        try {
                            values.add(Entry(index.toFloat(), item.total.toFloat()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                2 -> {
                    bean.dayOrderNoWithinYearList.forEachIndexed { index, item ->
                        try {
                            values.add(Entry(index.toFloat(), item.total.toFloat()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
                3 -> {
                    bean.dayOrderNoWithinMonthList.forEachIndexed { index, item ->
                        try {
                            values.add(Entry(index.toFloat(), item.total.toFloat()))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
            val lineDataSet = LineDataSet(values, "订单曲线")
            lineDataSet.color = ColorUtils.getColor(R.color.app_main_color)
            lineDataSet.setCircleColor(ColorUtils.getColor(R.color.app_main_color))
            lineDataSet.lineWidth = 2F
            lineDataSet.circleRadius = 2F
            lineDataSet.setDrawCircleHole(true)
            lineDataSet.valueTextSize = 10F
            //填充背景
            lineDataSet.setDrawFilled(true)
            lineDataSet.formLineWidth = 1F
            lineDataSet.formSize = 15F
            // The fill under the curve is drawn from this drawable resource.
            lineDataSet.fillDrawable = resources.getDrawable(R.drawable.shape_line_chart_caolor)
            lineDataSet.setDrawCircles(false)
            lineDataSet.setDrawValues(false)
            lineDataSet.mode = LineDataSet.Mode.CUBIC_BEZIER
            findViewById<LineChart>(R.id.mLineChart).xAxis.setAvoidFirstLastClipping(true)
            findViewById<LineChart>(R.id.mLineChart).xAxis.valueFormatter = object : ValueFormatter() {
                override fun getFormattedValue(value: Float): String {
                    // Maps an x value back to the date of the list item at that position; values
                    // below 0 or past the last index, an empty list and a null date all give "".
                    // E.g. with 30 items, 29.0 shows item 29's date and 30.0 shows nothing. The
                    // list is rebuilt from mBean and this call's tab index on each label request.
                    return if (getLineChartLine(mBean, index).isNotEmpty() && value <= (getLineChartLine(mBean, index).size - 1) && value >= 0) getLineChartLine(mBean, index)[value.toInt()].date
                            ?: "" else ""
                }
            }

            findViewById<LineChart>(R.id.mLineChart).setDrawMarkers(true)
            // The marker receives the x formatter just installed, so it can format the tapped
            // point's x position.
            val markView = StatisticsLineChartMarkView(this, findViewById<LineChart>(R.id.mLineChart).xAxis.valueFormatter, null)
            markView.setChartView(findViewById<LineChart>(R.id.mLineChart))
            findViewById<LineChart>(R.id.mLineChart).marker = markView
            findViewById<LineChart>(R.id.mLineChart).data = LineData(lineDataSet)
            findViewById<LineChart>(R.id.mLineChart).invalidate()
        }
    }

    /**
     * Finds the y-axis ceiling for the selected list, starting from 6 so that small or all-zero
     * data still has a visible range; e.g. totals 2, 4 and 1 give 6, and totals 2 and 15 give 15.
     * An item whose total fails to convert is skipped. A null bean or an unknown position returns
     * 6.
     */
    private fun getListMaxValue(position: Int, bean: GetUserStatisticsBean?): Float {
        var m = 6F
        if (bean != null) {
            when (position) {
                1 -> bean.dayOrderNoTotalList.forEachIndexed { _, item ->
                    try {
                        val f = item.total.toFloat()
                        m = Math.max(m, f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                2 -> bean.dayOrderNoWithinYearList.forEachIndexed { _, item ->
                    try {
                        val f = item.total.toFloat()
                        m = Math.max(m, f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                3 -> bean.dayOrderNoWithinMonthList.forEachIndexed { _, item ->
                    try {
                        val f = item.total.toFloat()
                        m = Math.max(m, f)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        }
        return m
    }

    /**
     * Fills the top summary figures: amounts with 2 decimals and order counts with none; the
     * cumulative figures get a leading "+". Does nothing for a null bean.
     */
    private fun updateUi(bean: GetUserStatisticsBean?) {
        if (bean != null) {
            findViewById<TextView>(R.id.mTvTodayInCome).text = NumberUtils.format(bean.todayAmount, 2)
            findViewById<TextView>(R.id.mTvMonthlyIncome).text = NumberUtils.format(bean.monthAmount, 2)
            findViewById<TextView>(R.id.mTvCumulativeIncome).text = "+" + NumberUtils.format(bean.totalAmount, 2)
            // The update stamp is the device's current date at the moment the response is shown,
            // not a time supplied by the server.
            findViewById<TextView>(R.id.mTvTopUpdateTime).text = TimeUtils.getNowString(TimeUtils.getSafeDateFormat("yyyy-MM-dd")) + " 更新"

            findViewById<TextView>(R.id.mTvTodayOrder).text = NumberUtils.format(bean.todayOrder, 0)
            findViewById<TextView>(R.id.mTvMonthlyOrder).text = NumberUtils.format(bean.monthOrder, 0)
            findViewById<TextView>(R.id.mTvCumulativeOrder).text = "+" + NumberUtils.format(bean.totalOrder, 0)
        }
    }

    /**
     * Returns a copy of the chosen list, or an empty list when the bean or list is null; any index
     * other than 2 or 3 falls back to the cumulative list. The axis label formatter calls it to
     * turn an x index into a date.
     */
    private fun getLineChartLine(bean: GetUserStatisticsBean?, index: Int): List<OrderNoGroupByDay> {
        val list = ArrayList<OrderNoGroupByDay>()
        when (index) {
            1 -> bean?.dayOrderNoTotalList?.let { list.addAll(it) }
            2 -> bean?.dayOrderNoWithinYearList?.let { list.addAll(it) }
            3 -> bean?.dayOrderNoWithinMonthList?.let { list.addAll(it) }
            else -> bean?.dayOrderNoTotalList?.let { list.addAll(it) }
        }
        return list
    }

    private fun httpGetUserStatistics() {
        // The request sends the middleman id and type plus the org-manager flag from UserManager,
        // and is tied to the activity's lifecycle through bindToLifecycle.
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetUserStatistics(
                        UserManager.getInstance().getMiddlemanId(), UserManager.getInstance().middlemanType, UserManager.getInstance().isOrgManager
                ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetUserStatisticsBean>?>() {
            // The observer's loading hooks drive the activity's own loading indicator for the
            // duration of the request.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // A response whose data is null changes nothing, so mBean stays at its previous value
            // and the charts stay empty.
            override fun _onSuccess(t: MrytBaseResponse<GetUserStatisticsBean>?) {
                t?.data?.let {
                    mBean = it
                    // A total order count of zero or less shows the two demo image views and hides
                    // both chart containers; any positive count reverses this.
                    if (it.totalOrder <= 0) {
                        findViewById<ImageView>(R.id.mTvDemoData).visibility = View.VISIBLE
                        findViewById<ImageView>(R.id.mIvDemoData).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlTopContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlBottomContainer).visibility = View.GONE
                    }else {
                        findViewById<ImageView>(R.id.mTvDemoData).visibility = View.GONE
                        findViewById<ImageView>(R.id.mIvDemoData).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlTopContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlBottomContainer).visibility = View.VISIBLE
                    }
                    updateUi(mBean)
                    // Re-clicking the first tabs redraws both charts from the fresh mBean and
                    // resets any tab the user chose while the request was pending back to the
                    // cumulative range.
                    findViewById<TextView>(R.id.mTvTopLj).performClick()
                    findViewById<TextView>(R.id.mTvBottomLj).performClick()
                }
            }
        })

    }
}
