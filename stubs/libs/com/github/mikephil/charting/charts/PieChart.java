// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.ArrayList;
import java.util.List;

/**
 * A pie (donut: a white hole of half the radius holds the centre text). Slices share maxAngle
 * degrees in proportion to their values; a selected slice grows by the set's selectionShift.
 * Highlights carry the slice index as x.
 */
public class PieChart extends PieRadarChartBase<PieData> {
    /**
     * Draws a pie from the single data set. Each slice's sweep is the absolute value's share of
     * the summed absolute values, times maxAngle, laid out from the rotation angle. After the
     * slices it draws a filled hole, then the slice values and labels, the centre text and the
     * legend. Touch lookup and marker placement walk the same running sweeps and read the mRadius
     * that drawChart last stored.
     */
    private boolean mDrawEntryLabels = true;
    private int mEntryLabelColor = Color.WHITE;
    private float mEntryLabelTextSize = 13f;
    private CharSequence mCenterText = "";
    private int mCenterTextColor = Color.BLACK;
    private float mCenterTextSize = 12f;
    private float mCenterTextOffsetX = 0f;
    private float mCenterTextOffsetY = 0f;
    private float mMaxAngle = 360f;
    /**
     * The hole is fixed at half the radius and is always white. The library lets the app change
     * both, and by default it also draws a translucent ring just outside the hole, which this stub
     * never draws.
     */
    private final float mHoleRadiusPercent = 50f;
    private final int mHoleColor = Color.WHITE;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setDrawEntryLabels(boolean enabled) {
        mDrawEntryLabels = enabled;
    }

    public void setEntryLabelColor(int color) {
        mEntryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        mEntryLabelTextSize = size;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text != null ? text : "";
    }

    public void setCenterTextColor(int color) {
        mCenterTextColor = color;
    }

    public void setCenterTextSize(float size) {
        mCenterTextSize = size;
    }

    /** Moves the centre text by (x, y) dp. */
    public void setCenterTextOffset(float x, float y) {
        mCenterTextOffsetX = x;
        mCenterTextOffsetY = y;
    }

    /** Degrees the whole pie spans (180: a half pie). */
    public void setMaxAngle(float maxAngle) {
        mMaxAngle = Math.max(90f, Math.min(360f, maxAngle));
    }

    private float total(PieDataSet set) {
        float t = 0f;
        for (PieEntry e : set.getValues()) t += Math.abs(e.getValue());
        return t;
    }

    private float sweep(PieDataSet set, int j, float total) {
        return total == 0f ? 0f : Math.abs(set.getEntryForIndex(j).getValue()) / total * mMaxAngle;
    }

    private boolean isHighlighted(int index) {
        if (!valuesToHighlight()) return false;
        for (Highlight h : mIndicesToHighlight) if ((int) h.getX() == index && h.getDataSetIndex() == 0) return true;
        return false;
    }

    @Override
    protected void drawChart(Canvas c) {
        PieDataSet set = mData.getDataSet();
        RectF area = chartArea();
        float shift = dp(set.getSelectionShift());
        mCenterX = area.centerX();
        mCenterY = area.centerY();
        mRadius = Math.min(area.width(), area.height()) / 2f - shift;
        if (mRadius <= 0) return;

        float total = total(set);
        float gap = set.getSliceSpace() > 0 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / mRadius) : 0f;
        float angle = getRotationAngle();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setPathEffect(null);
        for (int j = 0; j < set.getEntryCount(); j++) {
            float sweep = sweep(set, j, total);
            float r = mRadius + (isHighlighted(j) ? shift : 0f);
            float drawn = sweep - gap;
            if (drawn > 0f) {
                mPaint.setColor(set.getColor(j));
                c.drawArc(new RectF(mCenterX - r, mCenterY - r, mCenterX + r, mCenterY + r), angle + gap / 2f, drawn, true, mPaint);
            }
            angle += sweep;
        }
        float hole = mRadius * mHoleRadiusPercent / 100f;
        mPaint.setColor(mHoleColor);
        c.drawCircle(mCenterX, mCenterY, hole, mPaint);

        drawSliceTexts(c, set, total, hole);
        drawCenterText(c, hole);
        drawLegend(c);
    }

    private void drawSliceTexts(Canvas c, PieDataSet set, float total, float hole) {
        TextPaint valuePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setTextSize(dp(set.getValueTextSize()));
        valuePaint.setColor(set.getValueTextColor());
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(dp(mEntryLabelTextSize));
        mTextPaint.setColor(mEntryLabelColor);
        float angle = getRotationAngle();
        for (int j = 0; j < set.getEntryCount(); j++) {
            PieEntry e = set.getEntryForIndex(j);
            float sweep = sweep(set, j, total);
            float[] p = pointAt((mRadius + hole) / 2f, angle + sweep / 2f);
            angle += sweep;
            boolean label = mDrawEntryLabels && !TextUtils.isEmpty(e.getLabel());
            if (set.isDrawValuesEnabled()) {
                String v = set.getValueFormatter().getFormattedValue(e.getValue());
                if (v != null) c.drawText(v, p[0], label ? p[1] : baselineFor(valuePaint, p[1]), valuePaint);
            }
            if (label) {
                float y = set.isDrawValuesEnabled() ? p[1] + textHeight(mTextPaint) : baselineFor(mTextPaint, p[1]);
                c.drawText(e.getLabel(), p[0], y, mTextPaint);
            }
        }
    }

    private void drawCenterText(Canvas c, float hole) {
        if (TextUtils.isEmpty(mCenterText)) return;
        TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(dp(mCenterTextSize));
        paint.setColor(mCenterTextColor);
        int width = (int) Math.max(1f, hole * 2f * 0.9f);
        StaticLayout layout = new StaticLayout(mCenterText, paint, width, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        int save = c.save();
        c.translate(mCenterX - width / 2f + dp(mCenterTextOffsetX), mCenterY - layout.getHeight() / 2f + dp(mCenterTextOffsetY));
        layout.draw(c);
        c.restoreToCount(save);
    }

    @Override
    protected List<Object[]> legendItems() {
        List<Object[]> items = new ArrayList<>();
        PieDataSet set = mData.getDataSet();
        if (set == null) return items;
        for (int j = 0; j < set.getEntryCount(); j++) {
            items.add(new Object[]{set.getEntryForIndex(j).getLabel(), set.getColor(j), set.getFormSize()});
        }
        return items;
    }

    /** The slice under the finger (a tap outside the pie selects nothing). */
    @Override
    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (mData == null || mData.getDataSet() == null) return null;
        PieDataSet set = mData.getDataSet();
        if (distanceToCenter(x, y) > mRadius + dp(set.getSelectionShift())) return null;
        float rel = angleFromRotation(x, y);
        if (rel > mMaxAngle) return null;
        float total = total(set);
        float end = 0f;
        for (int j = 0; j < set.getEntryCount(); j++) {
            end += sweep(set, j, total);
            if (rel < end) return new Highlight(j, set.getEntryForIndex(j).getValue(), 0);
        }
        return null;
    }

    @Override
    protected float[] markerPosition(Highlight h, Entry e) {
        PieDataSet set = mData.getDataSet();
        float total = total(set);
        float angle = getRotationAngle();
        int index = (int) h.getX();
        for (int j = 0; j < index; j++) angle += sweep(set, j, total);
        return pointAt(mRadius * 0.75f, angle + sweep(set, index, total) / 2f);
    }
}
