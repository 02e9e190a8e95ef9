/*
 * Shows how a fund's assets split between equity, bond, cash and other holdings over time, as four
 * stacked, filled lines in a single line chart. onCreate reads the security id, configures the
 * chart, attaches click listeners to four period buttons, then clicks the one-year button. Each
 * click selects exactly one button and requests allocation data for the matching period code. A
 * non-empty response replaces myData, and each record's ratios are turned into running totals. The
 * chart is then cleared and rebuilt, and its x-axis labels and marker read dates back out of
 * myData by point index.
 */
package com.RalteNex.ebay.view.activity.performanceanalysis.page

import android.graphics.Color
import android.os.Bundle
import android.view.MotionEvent
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.PublicFundAssetAllocation
import com.RalteNex.ebay.view.weight.HistoricalAssetAllocationChartMarkView
import com.RalteNex.ebay.view.weight.mpandroidchart.LineChartInViewPager
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.Legend
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.github.mikephil.charting.listener.ChartTouchListener
import com.github.mikephil.charting.listener.OnChartGestureListener

class PositionAnalysisAssetClassAreaActivity : BaseActivity() {

    /**
     * Read from the intent in getIntentData and sent with every allocation request; it stays null
     * if the extra is absent.
     */
    private var mSecurityId: String? = null

    /**
     * Set each time showLineChart builds a marker view, and told about the end of each chart
     * gesture; null until the first chart build.
     */
    private var mChartValueCallBack: HistoricalAssetAllocationChartMarkView.HistoricalAssetAllocationValueCallBack? = null
    /**
     * Rebuilt by each showLineChart call and shared by the x-axis and the marker view, so both
     * turn an x index into the same date.
     */
    private var mXValueFormatter: ValueFormatter? = null

    /**
     * The latest non-empty response; x value i on the chart is element i of this list, so it must
     * stay in step with the data on the chart.
     */
    private var myData: List<PublicFundAssetAllocation>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_position_analysis_asset_class_area)
        getIntentData()
        initView()
        initEvent()
        // Must come after initEvent so the click listener exists; it selects one year and starts
        // the first request, so getDuration returns "1Y" rather than null.
        findViewById<TextView>(R.id.mTvOneYear)?.performClick()
    }

    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
    }

    private fun initView() {
        initChartView()
        initLeftY()
        initRightY()
        initX()
        initLegend()
        initChartEvent()
    }

    /**
     * The four listeners differ only in which button ends up selected; getDuration later reads
     * that selection to pick the request's period.
     */
    private fun initEvent() {
        findViewById<TextView>(R.id.mTvOneYear).setOnClickListener {
            findViewById<TextView>(R.id.mTvOneYear).isSelected = true
            findViewById<TextView>(R.id.mTvThreeYear).isSelected = false
            findViewById<TextView>(R.id.mTvFiveYear).isSelected = false
            findViewById<TextView>(R.id.mTvEst).isSelected = false
            httpGetPublicFundAssetAllocation()
        }
        findViewById<TextView>(R.id.mTvThreeYear).setOnClickListener {
            findViewById<TextView>(R.id.mTvOneYear).isSelected = false
            findViewById<TextView>(R.id.mTvThreeYear).isSelected = true
            findViewById<TextView>(R.id.mTvFiveYear).isSelected = false
            findViewById<TextView>(R.id.mTvEst).isSelected = false
            httpGetPublicFundAssetAllocation()
        }
        findViewById<TextView>(R.id.mTvFiveYear).setOnClickListener {
            findViewById<TextView>(R.id.mTvOneYear).isSelected = false
            findViewById<TextView>(R.id.mTvThreeYear).isSelected = false
            findViewById<TextView>(R.id.mTvFiveYear).isSelected = true
            findViewById<TextView>(R.id.mTvEst).isSelected = false
            httpGetPublicFundAssetAllocation()
        }
        findViewById<TextView>(R.id.mTvEst).setOnClickListener {
            findViewById<TextView>(R.id.mTvOneYear).isSelected = false
            findViewById<TextView>(R.id.mTvThreeYear).isSelected = false
            findViewById<TextView>(R.id.mTvFiveYear).isSelected = false
            findViewById<TextView>(R.id.mTvEst).isSelected = true
            httpGetPublicFundAssetAllocation()
        }
    }

    /**
     * Static look and touch behaviour of the chart, set once before any data arrives; the no-data
     * text shows until setData gives it entries.
     */
    private fun initChartView() {
        val description = Description()
        description.isEnabled = false
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setNoDataText("暂无数据")
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).description = description
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setBackgroundColor(Color.TRANSPARENT)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setDrawGridBackground(false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setDrawBorders(false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setBorderColor(ColorUtils.getColor(R.color.grid_line_color))
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setDragEnabled(true)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setTouchEnabled(true)
        // Zoom by pinch and double tap is off while touch and drag stay on, so a finger dragged
        // across the chart moves the highlighted point and its marker.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setScaleEnabled(false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setDoubleTapToZoomEnabled(false)
        // Both axes animate over 1000 ms.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).animateY(1000)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).animateX(1000)
    }

    private fun initLeftY() {
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft
        // The fixed 0 to 120 range leaves headroom above the top stacked line, whose value is the
        // sum of all four ratios.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.axisMinimum = 0f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.axisMaximum = 120f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft.spaceTop = 10f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft.spaceBottom = 10f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.setDrawGridLines(true)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.gridColor = ColorUtils.getColor(R.color.grid_line_color)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.axisLineColor = ColorUtils.getColor(R.color.grid_line_color)
        // Rounds each label to a whole number and appends a percent sign, so 40.0 is shown as
        // "40%".
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.valueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String {
                return NumberUtils.format(value, 0) + "%"
            }
        }
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisLeft?.setLabelCount(8)
    }

    private fun initRightY() {
        // Only the left axis is shown; the right axis stays hidden.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisRight?.isEnabled = false
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisRight?.axisMinimum = 0f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisRight?.setDrawGridLines(false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).axisRight?.setDrawZeroLine(false)
    }

    private fun initX() {
        // Labels start hidden because the date formatter needs myData; showLineChart turns them on
        // once data exists. Granularity 1 keeps ticks on whole indices, which map to list
        // elements.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.position = XAxis.XAxisPosition.BOTTOM
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.axisMinimum = 0f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.granularity = 1f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.setDrawLabels(false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.textColor = ColorUtils.string2Int("#4A4A4A")
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.textSize = 11f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.setDrawGridLines(false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.gridColor = ColorUtils.getColor(R.color.grid_line_color)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis?.axisLineColor = ColorUtils.getColor(R.color.grid_line_color)
    }

    private fun initLegend() {
        // The legend is hidden; the lines are only told apart by colour.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.isEnabled = false
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.form = Legend.LegendForm.EMPTY
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.textSize = 0f
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.verticalAlignment = Legend.LegendVerticalAlignment.BOTTOM
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.horizontalAlignment = Legend.LegendHorizontalAlignment.LEFT
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.orientation = Legend.LegendOrientation.HORIZONTAL
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).legend?.setDrawInside(false)
    }

    private fun initChartEvent() {
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).onChartGestureListener = object : OnChartGestureListener {
            override fun onChartGestureStart(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {

            }

            override fun onChartGestureEnd(me: MotionEvent, lastPerformedGesture: ChartTouchListener.ChartGesture) {
                // After a drag or other gesture the highlight is cleared so the marker vanishes
                // when the finger lifts; a single tap keeps its highlighted point.
                if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
                    findViewById<LineChartInViewPager>(R.id.mLcChartLine).highlightValues(null)
                }
                // Goes to the callback created in showLineChart; nothing is sent before the first
                // chart build.
                mChartValueCallBack?.onActionUp()
            }

            override fun onChartDoubleTapped(me: MotionEvent) {

            }

            override fun onChartSingleTapped(me: MotionEvent) {

            }

            override fun onChartFling(me1: MotionEvent, me2: MotionEvent, velocityX: Float, velocityY: Float) {

            }

            override fun onChartScale(me: MotionEvent, scaleX: Float, scaleY: Float) {

            }

            override fun onChartTranslate(me: MotionEvent, dX: Float, dY: Float) {

            }

            override fun onChartLongPressed(me: MotionEvent) {

            }
        }
    }

    /**
     * Shared styling for the four data sets. Circles and value text are switched off, so only the
     * line and its fill are drawn.
     */
    private fun initLineDataSet(lineDataSet: LineDataSet, lineColor: Int, fillColor: Int, lineWidth: Float) {
        lineDataSet.color = lineColor
        lineDataSet.setCircleColor(lineColor)
        lineDataSet.lineWidth = lineWidth
        lineDataSet.circleRadius = 3f
        lineDataSet.setDrawCircleHole(false)
        lineDataSet.valueTextSize = 10f
        // A fill colour of -1 (which as an int is also opaque white) turns filling off; each call
        // in this class passes a real fill colour, so all four sets are filled.
        lineDataSet.setDrawFilled(fillColor != -1)
        lineDataSet.formLineWidth = lineWidth
        lineDataSet.formSize = 15f
        lineDataSet.fillColor = fillColor
        lineDataSet.fillAlpha = 20
        lineDataSet.setDrawCircles(false)
        lineDataSet.setDrawValues(false)
    }

    /**
     * Needs myData to be non-null (the label count uses !!) and already processed by processData,
     * because the entries read the area_ fields.
     */
    fun showLineChart() {
        mXValueFormatter = object : ValueFormatter() {
            override fun getFormattedValue(value: Float): String? {
                try {
                    // An index outside myData throws, the exception is caught and printed, and the
                    // label falls back to the formatter's default text.
                    return myData?.get(value.toInt())?.reportDate
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return super.getFormattedValue(value)
            }
        }
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis.valueFormatter = mXValueFormatter
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis.setDrawLabels(true)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis.labelRotationAngle = -45f
        // One label slot per record without forcing, so the chart may show fewer when space is
        // short.
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).xAxis.setLabelCount(myData?.size!!, false)
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).setDrawMarkers(true)
        // The marker gets the same formatter so its date matches the axis label; its callback is
        // stored for use in the gesture listener.
        val markView = HistoricalAssetAllocationChartMarkView(this, mXValueFormatter, object : HistoricalAssetAllocationChartMarkView.HistoricalAssetAllocationValueCallBack {
            override fun onChartValue(singleTime: String, temp: MutableMap<String, String>) {

            }

            override fun onActionUp() {

            }
        }.also { mChartValueCallBack = it })
        markView.setChartView(findViewById<LineChartInViewPager>(R.id.mLcChartLine))
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).marker = markView

        val lineDataSets = ArrayList<ILineDataSet>()
        val area1CircleList = ArrayList<Entry>()
        val area2CircleList = ArrayList<Entry>()
        val area3CircleList = ArrayList<Entry>()
        val area4CircleList = ArrayList<Entry>()

        // Each record gives one entry to every set at x = its index, with the running total as y
        // and the record as the entry's data for the marker.
        myData?.forEachIndexed { index, assetSecurityDate ->
            area1CircleList.add(Entry(index.toFloat(), assetSecurityDate.area_otherRatio.toFloat(), assetSecurityDate))
            area2CircleList.add(Entry(index.toFloat(), assetSecurityDate.area_cashRatio.toFloat(), assetSecurityDate))
            area3CircleList.add(Entry(index.toFloat(), assetSecurityDate.area_bondRatio.toFloat(), assetSecurityDate))
            area4CircleList.add(Entry(index.toFloat(), assetSecurityDate.area_equityRatio.toFloat(), assetSecurityDate))
        }

        // Colours pair with the stacking order; each fill is the line colour at 20% alpha.
        val lineDataSet1 = LineDataSet(area1CircleList, "其它")
        initLineDataSet(lineDataSet1, ColorUtils.string2Int("#F26D35"), ColorUtils.setAlphaComponent(ColorUtils.string2Int("#F26D35"), 0.2f), 1.5f)

        val lineDataSet2 = LineDataSet(area2CircleList, "现金")
        initLineDataSet(lineDataSet2, ColorUtils.string2Int("#F5A622"), ColorUtils.setAlphaComponent(ColorUtils.string2Int("#F5A622"), 0.2f), 1.5f)

        val lineDataSet3 = LineDataSet(area3CircleList, "债券")
        initLineDataSet(lineDataSet3, ColorUtils.string2Int("#20AC75"), ColorUtils.setAlphaComponent(ColorUtils.string2Int("#20AC75"), 0.2f), 1.5f)

        val lineDataSet4 = LineDataSet(area4CircleList, "股票")
        initLineDataSet(lineDataSet4, ColorUtils.string2Int("#1D67FC"), ColorUtils.setAlphaComponent(ColorUtils.string2Int("#1D67FC"), 0.2f), 1.5f)


        // Sets are drawn in list order, from the lowest running total to the highest, so the
        // equity line, the topmost, is painted last.
        lineDataSets.add(lineDataSet1)// 其它
        lineDataSets.add(lineDataSet2)// 现金
        lineDataSets.add(lineDataSet3)// 债券
        lineDataSets.add(lineDataSet4)// 股票
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).data = LineData(lineDataSets)
    }

    /**
     * 处理并组装数据给 chart
     */
    private fun processData() {
        // Builds running totals so each line is the top edge of a band. Example: other 5, cash 10,
        // bond 30, equity 55 gives 5, 15, 45 and 100. It reads only the raw ratios, so calling it
        // again on the same list gives the same result. It changes the records in place.
        for (i in 0 until myData!!.size) {
            myData!![i].area_otherRatio = myData!![i].otherRatio
            myData!![i].area_cashRatio = myData!![i].cashRatio + myData!![i].otherRatio
            myData!![i].area_bondRatio = myData!![i].bondRatio + myData!![i].cashRatio + myData!![i].otherRatio
            myData!![i].area_equityRatio = myData!![i].equityRatio + myData!![i].bondRatio + myData!![i].cashRatio + myData!![i].otherRatio
        }
    }

    /**
     * 设置数据到视图上
     */
    private fun setData() {
        // Totals must exist before showLineChart reads them; clear drops the previous period's
        // data and highlight before the new sets are added.
        processData()
        findViewById<LineChartInViewPager>(R.id.mLcChartLine).clear()
        showLineChart()
    }

    /**
     * 获得请求参数
     */
    private fun getDuration(): String? {
        // Maps the selected button to the period code sent with the request; null only when no
        // button is selected, which the click in onCreate prevents after startup.
        return if (findViewById<TextView>(R.id.mTvOneYear).isSelected) {
            "1Y"
        } else if (findViewById<TextView>(R.id.mTvThreeYear).isSelected) {
            "3Y"
        } else if (findViewById<TextView>(R.id.mTvFiveYear).isSelected) {
            "5Y"
        } else if (findViewById<TextView>(R.id.mTvEst).isSelected) {
            "EST"
        } else {
            null
        }
    }

    /**
     * 请求公募基金资产配置数据
     */
    private fun httpGetPublicFundAssetAllocation() {
        // The request is wrapped with bindToLifecycle() and carries mSecurityId and the current
        // period; the loading indicator is driven through showLoading and hideLoading.
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetPublicFundAssetAllocation(mSecurityId, getDuration()),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PublicFundAssetAllocation>>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<PublicFundAssetAllocation>>?) {
                // A null or empty list leaves myData and the chart as they were, so the previous
                // period's chart stays on screen.
                if (!CollectionUtils.isEmpty(t?.data)) {
                    myData = t?.data
                    setData()
                }
            }

            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }
        })
    }


}
