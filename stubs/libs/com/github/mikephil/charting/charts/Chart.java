// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of all charts: keeps the data and settings, draws the chart (or the no-data text), the
 * legend, the description and the marker at each highlight, and handles touch: a tap selects the
 * entry nearest to the finger (a second tap on it clears the selection) and tells the
 * OnChartValueSelectedListener; gestures are reported to the OnChartGestureListener. Animations
 * are not played: the chart is drawn in its final state. Sizes given by the app are in dp.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends ViewGroup {
    /**
     * Holds the chart data and settings and draws them: onDraw shows the no-data text when there
     * are no entries, otherwise calls the subclass's drawChart, then the description, then one
     * marker per highlight whose entry still resolves. onTouchEvent turns a move past the touch
     * slop into a drag passed to onDrag, and turns a release without a drag into a tap. That tap
     * selects the nearest entry through getHighlightByTouchPoint and highlightValue, or clears the
     * selection when the same entry is tapped again. Sizes set in dp are converted with dp() only
     * at draw time.
     */
    protected T mData;
    protected final XAxis mXAxis = new XAxis();
    private Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private IMarker mMarker;
    private boolean mDrawMarkers = true;
    protected Highlight[] mIndicesToHighlight;
    private OnChartValueSelectedListener mSelectionListener;
    private OnChartGestureListener mGestureListener;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mTouchEnabled = true;
    private boolean mHighlightPerTapEnabled = true;
    protected float mMaxHighlightDistance = 500f;
    protected float mExtraLeft, mExtraTop, mExtraRight, mExtraBottom;

    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final TextPaint mTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private int mTouchSlop;
    private float mDownX, mDownY, mLastX;
    private ChartTouchListener.ChartGesture mLastGesture = ChartTouchListener.ChartGesture.NONE;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    // ---- data and settings

    public void setData(T data) {
        mData = data;
        mIndicesToHighlight = null;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Drops the data and the selection; the no-data text is shown. */
    public void clear() {
        mData = null;
        mIndicesToHighlight = null;
        invalidate();
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Description getDescription() {
        return mDescription;
    }

    public void setDescription(Description desc) {
        mDescription = desc;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public boolean isTouchEnabled() {
        return mTouchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return mHighlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        mHighlightPerTapEnabled = enabled;
    }

    /** Farthest (dp) a tap may be from an entry and still select it. */
    public void setMaxHighlightDistance(float distDp) {
        mMaxHighlightDistance = distDp;
    }

    /** Extra room (dp) around the chart. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        mExtraLeft = left;
        mExtraTop = top;
        mExtraRight = right;
        mExtraBottom = bottom;
    }

    public IMarker getMarker() {
        return mMarker;
    }

    public void setMarker(IMarker marker) {
        mMarker = marker;
    }

    public boolean isDrawMarkersEnabled() {
        return mDrawMarkers;
    }

    public void setDrawMarkers(boolean enabled) {
        mDrawMarkers = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return mGestureListener;
    }

    public void setOnChartGestureListener(OnChartGestureListener l) {
        mGestureListener = l;
    }

    // Animations end at once: the chart is simply redrawn in its final state.

    public void animateX(int durationMillis) {
        // Duration and easing are ignored in all five animate methods and nothing moves, unlike
        // the library, which plays the animation over the given duration before reaching the final
        // state.
        invalidate();
    }

    public void animateY(int durationMillis) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        invalidate();
    }

    // ---- highlighting

    /** Highlights these values (null or empty clears); the selection listener is not called. */
    public void highlightValues(Highlight[] highs) {
        mIndicesToHighlight = highs == null || highs.length == 0 ? null : highs;
        invalidate();
    }

    /** Highlights one value (null clears) and, if asked, tells the selection listener. */
    public void highlightValue(Highlight high, boolean callListener) {
        Entry e = high != null && mData != null ? entryForHighlight(high) : null;
        mIndicesToHighlight = e == null ? null : new Highlight[]{high};
        invalidate();
        if (callListener && mSelectionListener != null) {
            if (e == null) mSelectionListener.onNothingSelected();
            else mSelectionListener.onValueSelected(e, high);
        }
    }

    public boolean valuesToHighlight() {
        return mIndicesToHighlight != null && mIndicesToHighlight.length > 0 && mIndicesToHighlight[0] != null;
    }

    protected Entry entryForHighlight(Highlight h) {
        return mData.getEntryForHighlight(h);
    }

    /** The highlight for a touch at (x, y) pixels, or null when no entry is near. */
    public abstract Highlight getHighlightByTouchPoint(float x, float y);

    /** Where the marker of a highlighted entry goes, in pixels. */
    protected abstract float[] markerPosition(Highlight h, Entry e);

    // ---- drawing

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mData == null || mData.getEntryCount() <= 0) {
            if (!TextUtils.isEmpty(mNoDataText)) {
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                mTextPaint.setTextSize(dp(12f));
                mTextPaint.setColor(mNoDataTextColor);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }
        drawChart(canvas);
        drawDescription(canvas);
        drawMarkers(canvas);
    }

    /** Draws data, axes and legend; the content area is left in mViewPortHandler. */
    protected abstract void drawChart(Canvas canvas);

    private void drawDescription(Canvas c) {
        if (!mDescription.isEnabled() || TextUtils.isEmpty(mDescription.getText())) return;
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        mTextPaint.setTextSize(dp(mDescription.getTextSize()));
        mTextPaint.setColor(mDescription.getTextColor());
        c.drawText(mDescription.getText(), getWidth() - dp(mDescription.getXOffset()),
                getHeight() - dp(mDescription.getYOffset()), mTextPaint);
    }

    private void drawMarkers(Canvas c) {
        if (mMarker == null || !mDrawMarkers || !valuesToHighlight()) return;
        RectF content = mViewPortHandler.getContentRect();
        for (Highlight h : mIndicesToHighlight) {
            Entry e = entryForHighlight(h);
            if (e == null) continue;
            float[] pos = markerPosition(h, e);
            if (pos == null || pos[0] < content.left - 1 || pos[0] > content.right + 1) continue;
            h.setDraw(pos[0], pos[1]);
            mMarker.refreshContent(e, h);
            mMarker.draw(c, pos[0], pos[1]);
        }
    }

    // ---- legend: one row of (form, label) below or above the chart

    /** Label and colour per legend item: one per data set (pie charts: one per slice). */
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        for (IDataSet<? extends Entry> set : mData.getDataSets()) {
            DataSet<?> ds = (DataSet<?>) set;
            items.add(new Object[]{ds.getLabel(), ds.getColor(), ds.getFormSize()});
        }
        return items;
    }

    /** Height the legend takes from the chart area (0 when off or drawn inside). */
    protected float legendHeight() {
        if (!mLegend.isEnabled() || mLegend.isDrawInsideEnabled() || legendItems().isEmpty()) return 0f;
        return legendLines() * legendLineHeight() + 2 * dp(mLegend.getYOffset());
    }

    protected boolean legendOnTop() {
        return mLegend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP;
    }

    private int legendLines() {
        return mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL ? legendItems().size() : 1;
    }

    private float legendLineHeight() {
        mTextPaint.setTextSize(dp(mLegend.getTextSize()));
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, dp(mLegend.getFormSize())) + dp(2f);
    }

    /** Draws the legend in the band [top, top + legendHeight] (inside the content when drawInside). */
    protected void drawLegend(Canvas c) {
        if (!mLegend.isEnabled()) return;
        List<Object[]> items = legendItems();
        if (items.isEmpty()) return;
        boolean vertical = mLegend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float lineH = legendLineHeight();
        float height = legendLines() * lineH;
        RectF content = mViewPortHandler.getContentRect();
        float top;
        if (mLegend.isDrawInsideEnabled()) {
            top = legendOnTop() ? content.top + dp(mLegend.getYOffset()) : content.bottom - height - dp(mLegend.getYOffset());
        } else {
            top = legendOnTop() ? dp(mExtraTop) + dp(mLegend.getYOffset())
                    : getHeight() - dp(mExtraBottom) - dp(mLegend.getYOffset()) - height;
        }
        float formSpace = dp(8f);
        float[] widths = new float[items.size()];
        float rowWidth = 0f;
        for (int i = 0; i < items.size(); i++) {
            Object[] it = items.get(i);
            widths[i] = formWidth(it) + (it[0] != null ? mTextPaint.measureText((String) it[0]) : 0f);
            rowWidth = vertical ? Math.max(rowWidth, widths[i]) : rowWidth + widths[i] + (i > 0 ? formSpace : 0f);
        }
        float left;
        switch (mLegend.getHorizontalAlignment()) {
            case CENTER:
                left = (getWidth() - rowWidth) / 2f;
                break;
            case RIGHT:
                left = getWidth() - dp(mExtraRight) - dp(mLegend.getXOffset()) - rowWidth;
                break;
            default:
                left = dp(mExtraLeft) + dp(mLegend.getXOffset());
        }
        mTextPaint.setTextAlign(Paint.Align.LEFT);
        mTextPaint.setColor(mLegend.getTextColor());
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float x = left;
        float y = top;
        for (int i = 0; i < items.size(); i++) {
            Object[] it = items.get(i);
            float centerY = y + lineH / 2f;
            drawForm(c, it, x, centerY);
            if (it[0] != null) {
                c.drawText((String) it[0], x + formWidth(it), centerY - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
            if (vertical) {
                y += lineH;
            } else {
                x += widths[i] + formSpace;
            }
        }
    }

    private float formSize(Object[] item) {
        float size = (Float) item[2];
        return dp(Float.isNaN(size) ? mLegend.getFormSize() : size);
    }

    private float formWidth(Object[] item) {
        Legend.LegendForm form = mLegend.getForm();
        if (form == Legend.LegendForm.NONE) return 0f;
        return formSize(item) + dp(4f);
    }

    private void drawForm(Canvas c, Object[] item, float x, float centerY) {
        float size = formSize(item);
        mPaint.setColor((Integer) item[1]);
        mPaint.setPathEffect(null);
        switch (mLegend.getForm()) {
            case SQUARE:
                mPaint.setStyle(Paint.Style.FILL);
                c.drawRect(x, centerY - size / 2f, x + size, centerY + size / 2f, mPaint);
                break;
            case CIRCLE:
                mPaint.setStyle(Paint.Style.FILL);
                c.drawCircle(x + size / 2f, centerY, size / 2f, mPaint);
                break;
            case LINE:
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(mLegend.getFormLineWidth()));
                c.drawLine(x, centerY, x + size, centerY, mPaint);
                break;
            default: // EMPTY keeps the room, NONE has none
        }
    }

    // ---- touch

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mTouchEnabled || mData == null) return super.onTouchEvent(ev);
        // Only drags and single taps are recognised here, unlike the library's touch listeners,
        // which also report double taps, long presses, flings and pinch scaling to the gesture
        // listener.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mLastX = mDownX;
                mLastGesture = ChartTouchListener.ChartGesture.NONE;
                if (mGestureListener != null) mGestureListener.onChartGestureStart(ev, mLastGesture);
                return true;
            case MotionEvent.ACTION_MOVE: {
                boolean first = false;
                if (mLastGesture == ChartTouchListener.ChartGesture.NONE
                        && Math.hypot(ev.getX() - mDownX, ev.getY() - mDownY) > mTouchSlop) {
                    mLastGesture = ChartTouchListener.ChartGesture.DRAG;
                    first = true;
                }
                if (mLastGesture == ChartTouchListener.ChartGesture.DRAG) {
                    onDrag(ev, ev.getX() - mLastX, first, Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY));
                    mLastX = ev.getX();
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
                if (mLastGesture == ChartTouchListener.ChartGesture.NONE) {
                    mLastGesture = ChartTouchListener.ChartGesture.SINGLE_TAP;
                    if (mGestureListener != null) mGestureListener.onChartSingleTapped(ev);
                    if (mHighlightPerTapEnabled) {
                        Highlight h = getHighlightByTouchPoint(ev.getX(), ev.getY());
                        if (h == null || (valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) {
                            highlightValue(null, true);
                        } else {
                            highlightValue(h, true);
                        }
                    }
                }
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(ev, mLastGesture);
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mGestureListener != null) mGestureListener.onChartGestureEnd(ev, mLastGesture);
                return true;
            default:
                return true;
        }
    }

    /**
     * A drag moved the finger by dx pixels since the last event; first is true for the first move
     * past the touch slop, horizontal when the drag so far is more sideways than up/down.
     */
    protected void onDrag(MotionEvent ev, float dx, boolean first, boolean horizontal) {
    }

    protected void dragHighlight(MotionEvent ev) {
        Highlight h = getHighlightByTouchPoint(ev.getX(), ev.getY());
        if (h != null && !(valuesToHighlight() && h.equalTo(mIndicesToHighlight[0]))) highlightValue(h, true);
    }

    // ---- helpers

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    protected float textHeight(Paint p) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return fm.descent - fm.ascent;
    }

    /** y for drawText so that the text is centred vertically on centerY. */
    protected float baselineFor(Paint p, float centerY) {
        Paint.FontMetrics fm = p.getFontMetrics();
        return centerY - (fm.ascent + fm.descent) / 2f;
    }
}
