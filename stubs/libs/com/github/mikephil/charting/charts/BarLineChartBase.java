// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.OnChartGestureListener;

import java.util.Collections;
import java.util.List;

/**
 * Charts with an x axis and a left and a right y axis: line, bar, bubble and combined charts.
 * Each draw computes the axis ranges from the data (keeping the ends the app fixed), the content
 * area left over by labels and legend, then draws grid, data, values, highlights, axes, labels.
 * The x range can be shown zoomed through getViewPortHandler().refresh(matrix, ...); a drag then
 * scrolls it (when drag is enabled), while on an unzoomed chart a drag moves the highlight.
 */
public abstract class BarLineChartBase<T extends ChartData<? extends IDataSet<? extends Entry>>> extends Chart<T> {
    protected final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    protected final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean mDrawGridBackground = false;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders = false;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    private boolean mDragEnabled = true;
    private boolean mScaleXEnabled = true;
    private boolean mScaleYEnabled = true;
    private boolean mPinchZoom = false;
    private boolean mDoubleTapToZoomEnabled = true;
    private int mMaxVisibleCount = 100;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDrawBarShadow = false;
    private boolean mHighlightFullBar = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // ---- settings

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mAxisLeft : mAxisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public boolean isDragEnabled() {
        return mDragEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    // Zoom gestures are not offered; these only keep the app's choice.

    public void setScaleEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
        mScaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        mScaleXEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    /** Values are written on the chart only while it has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    /** On: a tap selects a whole stacked bar (stack index -1) instead of one of its segments. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        mHighlightFullBar = enabled;
    }

    /** Shows the whole x range again. */
    public void fitScreen() {
        mViewPortHandler.fitScreen();
        invalidate();
    }

    // ---- what the subclasses draw

    /** The data to draw, in drawing order. */
    protected List<ChartData<?>> layers() {
        return Collections.singletonList(mData);
    }

    /** The data whose sets a highlight indexes (a combined chart: line data, then bar data). */
    private List<ChartData<?>> allData() {
        if (mData instanceof CombinedData) return ((CombinedData) mData).getAllData();
        return Collections.singletonList(mData);
    }

    /** Range of the x axis for this data (bar charts may add room for half a bar). */
    protected float[] xRange(float min, float max) {
        return new float[]{min, max};
    }

    private static float barWidthOf(ChartData<?> d) {
        return d instanceof BarData ? ((BarData) d).getBarWidth() : 0f;
    }

    // ---- value <-> pixel

    protected float px(float x) {
        RectF c = mViewPortHandler.getContentRect();
        return c.left + (x - mXAxis.getAxisMinimum()) / mXAxis.getAxisRange() * c.width() * mViewPortHandler.getScaleX()
                + mViewPortHandler.getTransX();
    }

    protected float xValue(float pixelX) {
        RectF c = mViewPortHandler.getContentRect();
        return mXAxis.getAxisMinimum()
                + (pixelX - c.left - mViewPortHandler.getTransX()) / (c.width() * mViewPortHandler.getScaleX()) * mXAxis.getAxisRange();
    }

    protected float py(float y, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        YAxis a = getAxis(axis);
        return c.bottom - (y - a.getAxisMinimum()) / a.getAxisRange() * c.height();
    }

    protected float yValue(float pixelY, YAxis.AxisDependency axis) {
        RectF c = mViewPortHandler.getContentRect();
        YAxis a = getAxis(axis);
        return a.getAxisMinimum() + (c.bottom - pixelY) / c.height() * a.getAxisRange();
    }

    /** Value range [from, to] of segment k of a stacked bar (positive values stack up, negative down). */
    private static float[] segment(BarEntry e, int k) {
        float pos = 0f;
        float neg = 0f;
        float[] vals = e.getYVals();
        for (int i = 0; i < vals.length; i++) {
            float from = vals[i] >= 0 ? pos : neg;
            float to = from + vals[i];
            if (vals[i] >= 0) pos = to;
            else neg = to;
            if (i == k) return new float[]{from, to};
        }
        return new float[]{0f, 0f};
    }

    // ---- layout of the content area

    private void prepare() {
        float[] xr = xRange(mData.getXMin(), mData.getXMax());
        mXAxis.calculate(xr[0], xr[1]);
        mAxisLeft.calculate(mData.getYMin(YAxis.AxisDependency.LEFT), mData.getYMax(YAxis.AxisDependency.LEFT));
        mAxisRight.calculate(mData.getYMin(YAxis.AxisDependency.RIGHT), mData.getYMax(YAxis.AxisDependency.RIGHT));

        float left = dp(mExtraLeft), top = dp(mExtraTop), right = dp(mExtraRight), bottom = dp(mExtraBottom);
        float legend = legendHeight();
        if (legendOnTop()) top += legend;
        else bottom += legend;
        if (mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled()) left += maxYLabelWidth(mAxisLeft) + dp(mAxisLeft.getXOffset());
        if (mAxisRight.isEnabled() && mAxisRight.isDrawLabelsEnabled()) right += maxYLabelWidth(mAxisRight) + dp(mAxisRight.getXOffset());
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled()) {
            float h = maxXLabelBox()[1] + dp(mXAxis.getYOffset());
            if (mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) bottom += h;
            else top += h;
        }
        // MPAndroidChart keeps a settable minimum offset of 15dp around the content area. This
        // stub always uses 10dp, which leaves the content rectangle slightly larger.
        float min = dp(10f);
        mViewPortHandler.setContent(left + min, top + min, getWidth() - right - min, getHeight() - bottom - min);
        if (mViewPortHandler.getScaleX() > 1f) {
            RectF c = mViewPortHandler.getContentRect();
            mXAxis.computeEntries(xValue(c.left), xValue(c.right));
        }
    }

    private void axisText(AxisBase axis) {
        mTextPaint.setTextSize(dp(axis.getTextSize()));
        mTextPaint.setColor(axis.getTextColor());
    }

    private float maxYLabelWidth(YAxis axis) {
        axisText(axis);
        float w = 0f;
        for (float v : axis.mLabelEntries) w = Math.max(w, mTextPaint.measureText(label(axis, v)));
        return w;
    }

    /** Width and height of the largest (rotated) x label. */
    private float[] maxXLabelBox() {
        axisText(mXAxis);
        float w = 0f;
        float h = 0f;
        for (float v : mXAxis.mLabelEntries) {
            float[] box = rotatedBox(mTextPaint.measureText(label(mXAxis, v)), textHeight(mTextPaint), mXAxis.getLabelRotationAngle());
            w = Math.max(w, box[0]);
            h = Math.max(h, box[1]);
        }
        return new float[]{w, h};
    }

    private static float[] rotatedBox(float w, float h, float angle) {
        double r = Math.toRadians(angle);
        float sin = (float) Math.abs(Math.sin(r));
        float cos = (float) Math.abs(Math.cos(r));
        return new float[]{w * cos + h * sin, w * sin + h * cos};
    }

    private static String label(AxisBase axis, float v) {
        String s = axis.getValueFormatter().getFormattedValue(v);
        return s != null ? s : "";
    }

    // ---- drawing

    @Override
    protected void drawChart(Canvas c) {
        prepare();
        RectF content = mViewPortHandler.getContentRect();
        if (content.width() <= 0 || content.height() <= 0) return;
        mPaint.setPathEffect(null);
        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            c.drawRect(content, mPaint);
        }
        drawGrid(c, content);

        int save = c.save();
        c.clipRect(content);
        for (ChartData<?> d : layers()) {
            if (d instanceof BarData) drawBarData(c, (BarData) d);
            else if (d instanceof LineData) drawLineData(c, (LineData) d);
            else if (d instanceof BubbleData) drawBubbleData(c, (BubbleData) d);
        }
        drawHighlights(c);
        c.restoreToCount(save);

        // MPAndroidChart multiplies this limit by the current x zoom, so values appear once the
        // user zooms in far enough. Here the count is compared with the fixed limit alone, so
        // zooming never brings the values back.
        if (mData.getEntryCount() < mMaxVisibleCount) {
            for (ChartData<?> d : layers()) drawValues(c, d, content);
        }
        drawAxes(c, content);
        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setPathEffect(null);
            mPaint.setColor(mBorderColor);
            mPaint.setStrokeWidth(dp(mBorderWidth));
            c.drawRect(content, mPaint);
        }
        drawLegend(c);
    }

    private void linePaint(int color, float widthDp, android.graphics.PathEffect effect) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(color);
        mPaint.setStrokeWidth(dp(widthDp));
        mPaint.setPathEffect(effect);
    }

    private void drawGrid(Canvas c, RectF content) {
        if (mXAxis.isEnabled() && mXAxis.isDrawGridLinesEnabled()) {
            linePaint(mXAxis.getGridColor(), mXAxis.getGridLineWidth(), mXAxis.getGridDashPathEffect());
            for (float v : mXAxis.mEntries) {
                float x = px(v);
                if (x >= content.left - 1 && x <= content.right + 1) c.drawLine(x, content.top, x, content.bottom, mPaint);
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            if (axis.isDrawGridLinesEnabled()) {
                linePaint(axis.getGridColor(), axis.getGridLineWidth(), axis.getGridDashPathEffect());
                for (float v : axis.mEntries) {
                    float y = py(v, axis.getAxisDependency());
                    if (y >= content.top - 1 && y <= content.bottom + 1) c.drawLine(content.left, y, content.right, y, mPaint);
                }
            }
            if (axis.isDrawZeroLineEnabled() && axis.getAxisMinimum() <= 0 && axis.getAxisMaximum() >= 0) {
                linePaint(axis.getZeroLineColor(), axis.getZeroLineWidth(), null);
                float y = py(0f, axis.getAxisDependency());
                c.drawLine(content.left, y, content.right, y, mPaint);
            }
        }
        mPaint.setPathEffect(null);
    }

    private void drawAxes(Canvas c, RectF content) {
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                linePaint(mXAxis.getAxisLineColor(), mXAxis.getAxisLineWidth(), mXAxis.getAxisLineDashPathEffect());
                float y = bottom ? content.bottom : content.top;
                c.drawLine(content.left, y, content.right, y, mPaint);
            }
            if (mXAxis.isDrawLabelsEnabled()) {
                axisText(mXAxis);
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                float angle = mXAxis.getLabelRotationAngle();
                float[] entries = mXAxis.mLabelEntries;
                for (int i = 0; i < entries.length; i++) {
                    float x = px(entries[i]);
                    if (x < content.left - 1 || x > content.right + 1) continue;
                    String text = label(mXAxis, entries[i]);
                    float[] box = rotatedBox(mTextPaint.measureText(text), textHeight(mTextPaint), angle);
                    if (mXAxis.isAvoidFirstLastClippingEnabled() && (i == 0 || i == entries.length - 1)) {
                        x = Math.max(content.left + box[0] / 2f, Math.min(content.right - box[0] / 2f, x));
                    }
                    float cy = bottom ? content.bottom + dp(mXAxis.getYOffset()) + box[1] / 2f
                            : content.top - dp(mXAxis.getYOffset()) - box[1] / 2f;
                    int save = c.save();
                    c.rotate(angle, x, cy);
                    c.drawText(text, x, baselineFor(mTextPaint, cy), mTextPaint);
                    c.restoreToCount(save);
                }
            }
        }
        for (YAxis axis : new YAxis[]{mAxisLeft, mAxisRight}) {
            if (!axis.isEnabled()) continue;
            boolean left = axis.getAxisDependency() == YAxis.AxisDependency.LEFT;
            float x = left ? content.left : content.right;
            if (axis.isDrawAxisLineEnabled()) {
                linePaint(axis.getAxisLineColor(), axis.getAxisLineWidth(), axis.getAxisLineDashPathEffect());
                c.drawLine(x, content.top, x, content.bottom, mPaint);
            }
            if (axis.isDrawLabelsEnabled()) {
                axisText(axis);
                mTextPaint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
                float tx = left ? x - dp(axis.getXOffset()) : x + dp(axis.getXOffset());
                for (float v : axis.mLabelEntries) {
                    float y = py(v, axis.getAxisDependency());
                    if (y < content.top - 1 || y > content.bottom + 1) continue;
                    c.drawText(label(axis, v), tx, baselineFor(mTextPaint, y + dp(axis.getYOffset())), mTextPaint);
                }
            }
        }
        mPaint.setPathEffect(null);
    }

    private void drawLineData(Canvas c, LineData data) {
        RectF content = mViewPortHandler.getContentRect();
        for (IDataSet<? extends Entry> s : data.getDataSets()) {
            LineDataSet set = (LineDataSet) s;
            int n = set.getEntryCount();
            if (n == 0) continue;
            YAxis.AxisDependency dep = set.getAxisDependency();
            float[] xs = new float[n];
            float[] ys = new float[n];
            for (int j = 0; j < n; j++) {
                Entry e = set.getEntryForIndex(j);
                xs[j] = px(e.getX());
                ys[j] = py(e.getY(), dep);
            }
            Path path = new Path();
            path.moveTo(xs[0], ys[0]);
            for (int j = 1; j < n; j++) {
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    // tangents through the neighbouring points, a fifth of their distance long
                    int before = Math.max(j - 2, 0);
                    int after = Math.min(j + 1, n - 1);
                    // In MPAndroidChart the 0.2 tangent factor is the set's cubic intensity and
                    // can be changed per set. Here it is fixed at 0.2.
                    path.cubicTo(xs[j - 1] + (xs[j] - xs[before]) * 0.2f, ys[j - 1] + (ys[j] - ys[before]) * 0.2f,
                            xs[j] - (xs[after] - xs[j - 1]) * 0.2f, ys[j] - (ys[after] - ys[j - 1]) * 0.2f,
                            xs[j], ys[j]);
                } else {
                    path.lineTo(xs[j], ys[j]);
                }
            }
            if (set.isDrawFilledEnabled()) {
                YAxis a = getAxis(dep);
                float fillY = py(Math.max(a.getAxisMinimum(), Math.min(a.getAxisMaximum(), 0f)), dep);
                Path fill = new Path(path);
                fill.lineTo(xs[n - 1], fillY);
                fill.lineTo(xs[0], fillY);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    int save = c.save();
                    c.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(c);
                    c.restoreToCount(save);
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    mPaint.setAlpha(set.getFillAlpha());
                    c.drawPath(fill, mPaint);
                }
            }
            linePaint(set.getColor(), set.getLineWidth(), null);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            c.drawPath(path, mPaint);
            if (set.isDrawCirclesEnabled()) {
                mPaint.setStyle(Paint.Style.FILL);
                float r = dp(set.getCircleRadius());
                float hole = dp(set.getCircleHoleRadius());
                for (int j = 0; j < n; j++) {
                    mPaint.setColor(set.getCircleColor(j));
                    c.drawCircle(xs[j], ys[j], r, mPaint);
                    if (set.isDrawCircleHoleEnabled() && r > hole) {
                        // MPAndroidChart takes the hole colour from the data set, white by
                        // default. Here every hole is painted white whatever colour the app sets.
                        mPaint.setColor(Color.WHITE);
                        c.drawCircle(xs[j], ys[j], hole, mPaint);
                    }
                }
            }
        }
    }

    private void drawBarData(Canvas c, BarData data) {
        float half = data.getBarWidth() / 2f;
        RectF content = mViewPortHandler.getContentRect();
        mPaint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> s : data.getDataSets()) {
            BarDataSet set = (BarDataSet) s;
            YAxis.AxisDependency dep = set.getAxisDependency();
            for (int j = 0; j < set.getEntryCount(); j++) {
                BarEntry e = set.getEntryForIndex(j);
                float l = px(e.getX() - half);
                float r = px(e.getX() + half);
                if (r < content.left || l > content.right) continue;
                if (mDrawBarShadow) {
                    // MPAndroidChart paints the shadow in each BarDataSet's own shadow colour,
                    // which defaults to this grey. This stub ignores that setting and always uses
                    // the grey.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    c.drawRect(l, content.top, r, content.bottom, mPaint);
                }
                if (e.isStacked()) {
                    for (int k = 0; k < e.getYVals().length; k++) {
                        float[] seg = segment(e, k);
                        mPaint.setColor(set.getColor(k));
                        c.drawRect(l, py(Math.max(seg[0], seg[1]), dep), r, py(Math.min(seg[0], seg[1]), dep), mPaint);
                    }
                } else {
                    mPaint.setColor(set.getColor(j));
                    c.drawRect(l, py(Math.max(0f, e.getY()), dep), r, py(Math.min(0f, e.getY()), dep), mPaint);
                }
            }
        }
    }

    /** Pixel radius of a bubble: diameter is its size in axis units (normalised: relative to the largest). */
    private float bubbleRadius(BubbleDataSet set, BubbleEntry e, float maxSize) {
        YAxis.AxisDependency dep = set.getAxisDependency();
        float unit = Math.min(Math.abs(px(1f) - px(0f)), Math.abs(py(1f, dep) - py(0f, dep)));
        float size = set.isNormalizeSizeEnabled() ? (maxSize > 0 ? (float) Math.sqrt(e.getSize() / maxSize) : 0f) : e.getSize();
        return size * unit / 2f;
    }

    private void drawBubbleData(Canvas c, BubbleData data) {
        float maxSize = data.getMaxSize();
        mPaint.setStyle(Paint.Style.FILL);
        for (IDataSet<? extends Entry> s : data.getDataSets()) {
            BubbleDataSet set = (BubbleDataSet) s;
            for (int j = 0; j < set.getEntryCount(); j++) {
                BubbleEntry e = set.getEntryForIndex(j);
                mPaint.setColor(set.getColor(j));
                c.drawCircle(px(e.getX()), py(e.getY(), set.getAxisDependency()), bubbleRadius(set, e, maxSize), mPaint);
            }
        }
    }

    private void drawValues(Canvas c, ChartData<?> data, RectF content) {
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.getDataSetCount(); i++) {
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(i);
            if (!set.isDrawValuesEnabled()) continue;
            mTextPaint.setTextSize(dp(set.getValueTextSize()));
            mTextPaint.setColor(set.getValueTextColor());
            float gap = dp(4f);
            for (int j = 0; j < set.getEntryCount(); j++) {
                Entry e = set.getEntryForIndex(j);
                float x = px(e.getX());
                if (x < content.left || x > content.right) continue;
                float y = py(e.getY(), set.getAxisDependency());
                if (set instanceof LineDataSet && ((LineDataSet) set).isDrawCirclesEnabled()) {
                    y -= dp(((LineDataSet) set).getCircleRadius());
                }
                if (e.getY() < 0 && set instanceof BarDataSet) {
                    y += gap + textHeight(mTextPaint);
                } else if (set instanceof BubbleDataSet) {
                    y = baselineFor(mTextPaint, y);
                } else {
                    y -= gap;
                }
                String text = set.getValueFormatter().getFormattedValue(e.getY());
                if (text != null) c.drawText(text, x, y, mTextPaint);
            }
        }
    }

    private void drawHighlights(Canvas c) {
        if (!valuesToHighlight()) return;
        RectF content = mViewPortHandler.getContentRect();
        List<ChartData<?>> all = allData();
        for (Highlight h : mIndicesToHighlight) {
            ChartData<?> data = dataOf(h, all);
            Entry e = data != null ? data.getEntryForHighlight(h) : null;
            if (e == null) continue;
            DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(h.getDataSetIndex());
            YAxis.AxisDependency dep = set.getAxisDependency();
            float x = px(e.getX());
            float y = py(e.getY(), dep);
            if (set instanceof LineDataSet) {
                if (!((LineDataSet) set).isDrawHighlightIndicatorsEnabled()) continue;
                // MPAndroidChart draws these crosshair lines with the set's own highlight line
                // width and optional dash. Here they are always solid and 1dp wide.
                linePaint(set.getHighLightColor(), 1f, null);
                c.drawLine(x, content.top, x, content.bottom, mPaint);
                c.drawLine(content.left, y, content.right, y, mPaint);
            } else if (set instanceof BarDataSet) {
                BarEntry be = (BarEntry) e;
                float half = barWidthOf(data) / 2f;
                float[] range = be.isStacked() && h.getStackIndex() >= 0
                        ? segment(be, h.getStackIndex()) : new float[]{be.getNegativeSum(), be.getPositiveSum()};
                mPaint.setStyle(Paint.Style.FILL);
                // MPAndroidChart tints a highlighted bar with the set's highlight colour and
                // highlight alpha, which default to black at 120. This stub always uses that
                // default and ignores any colour or alpha the app sets.
                mPaint.setColor(Color.argb(120, 0, 0, 0));
                c.drawRect(px(e.getX() - half), py(Math.max(range[0], range[1]), dep),
                        px(e.getX() + half), py(Math.min(range[0], range[1]), dep), mPaint);
            } else if (set instanceof BubbleDataSet) {
                BubbleDataSet bs = (BubbleDataSet) set;
                linePaint(bs.getColor(), bs.getHighlightCircleWidth(), null);
                c.drawCircle(x, y, bubbleRadius(bs, (BubbleEntry) e, ((BubbleData) data).getMaxSize()), mPaint);
            }
        }
    }

    private ChartData<?> dataOf(Highlight h, List<ChartData<?>> all) {
        if (!(mData instanceof CombinedData)) return mData;
        return h.getDataIndex() >= 0 && h.getDataIndex() < all.size() ? all.get(h.getDataIndex()) : null;
    }

    // ---- selection

    /**
     * The entry nearest to the touch: first by horizontal distance (0 inside a bar's width), then
     * by vertical distance (0 inside a bar); for stacked bars, the segment under the finger.
     */
    @Override
    public Highlight getHighlightByTouchPoint(float tx, float ty) {
        if (mData == null) return null;
        List<ChartData<?>> all = allData();
        Highlight best = null;
        float bestDx = Float.MAX_VALUE;
        float bestDy = Float.MAX_VALUE;
        for (int d = 0; d < all.size(); d++) {
            ChartData<?> data = all.get(d);
            float half = barWidthOf(data) / 2f;
            for (int i = 0; i < data.getDataSetCount(); i++) {
                DataSet<?> set = (DataSet<?>) data.getDataSetByIndex(i);
                YAxis.AxisDependency dep = set.getAxisDependency();
                for (int j = 0; j < set.getEntryCount(); j++) {
                    Entry e = set.getEntryForIndex(j);
                    float left = px(e.getX() - half);
                    float right = px(e.getX() + half);
                    float dx = tx < left ? left - tx : tx > right ? tx - right : 0f;
                    float top = py(e instanceof BarEntry ? ((BarEntry) e).getPositiveSum() : e.getY(), dep);
                    float bottom = py(e instanceof BarEntry ? ((BarEntry) e).getNegativeSum() : e.getY(), dep);
                    float dy = ty < top ? top - ty : ty > bottom ? ty - bottom : 0f;
                    if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                        bestDx = dx;
                        bestDy = dy;
                        int stack = -1;
                        if (e instanceof BarEntry && ((BarEntry) e).isStacked() && !mHighlightFullBar) {
                            stack = stackIndexAt((BarEntry) e, yValue(ty, dep));
                        }
                        best = new Highlight(e.getX(), e.getY(), i, stack);
                        if (mData instanceof CombinedData) best.setDataIndex(d);
                    }
                }
            }
        }
        if (best == null || bestDx > dp(mMaxHighlightDistance)) return null;
        return best;
    }

    private static int stackIndexAt(BarEntry e, float value) {
        int nearest = 0;
        float nearestDist = Float.MAX_VALUE;
        for (int k = 0; k < e.getYVals().length; k++) {
            float[] seg = segment(e, k);
            float lo = Math.min(seg[0], seg[1]);
            float hi = Math.max(seg[0], seg[1]);
            if (value >= lo && value <= hi) return k;
            float dist = Math.min(Math.abs(value - lo), Math.abs(value - hi));
            if (dist < nearestDist) {
                nearestDist = dist;
                nearest = k;
            }
        }
        return nearest;
    }

    @Override
    protected Entry entryForHighlight(Highlight h) {
        ChartData<?> data = dataOf(h, allData());
        return data != null ? data.getEntryForHighlight(h) : null;
    }

    /** The point of a line or bubble entry; the top of a bar (or of the highlighted stack segment). */
    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        ChartData<?> data = dataOf(h, allData());
        DataSet<?> set = data != null ? (DataSet<?>) data.getDataSetByIndex(h.getDataSetIndex()) : null;
        if (set == null) return null;
        float y = e.getY();
        if (e instanceof BarEntry && ((BarEntry) e).isStacked() && h.getStackIndex() >= 0) {
            float[] seg = segment((BarEntry) e, h.getStackIndex());
            y = Math.max(seg[0], seg[1]);
        }
        return new float[]{px(e.getX()), py(y, set.getAxisDependency())};
    }

    @Override
    protected void onDrag(MotionEvent ev, float dx, boolean first, boolean horizontal) {
        if (!mDragEnabled) return;
        if (first && horizontal && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
        if (mViewPortHandler.getScaleX() > 1f) {
            if (mViewPortHandler.translateX(dx)) {
                invalidate();
                OnChartGestureListener l = getOnChartGestureListener();
                if (l != null) l.onChartTranslate(ev, dx, 0f);
            }
        } else if (mHighlightPerDragEnabled) {
            dragHighlight(ev);
        }
    }
}
