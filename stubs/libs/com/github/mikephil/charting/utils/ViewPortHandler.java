// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.utils;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.View;

/**
 * The chart's content area and its horizontal zoom: a scale above 1 shows a part of the x range,
 * and the translation (negative, in pixels) says which part. Vertical zoom is not kept.
 */
public class ViewPortHandler {
    private final RectF mContent = new RectF();
    private float mScaleX = 1f;
    private float mTransX = 0f;

    /** Takes scale and translation from the matrix (as the chart's touch matrix). */
    public Matrix refresh(Matrix newMatrix, View chart, boolean invalidate) {
        float[] v = new float[9];
        newMatrix.getValues(v);
        mScaleX = Math.max(1f, v[Matrix.MSCALE_X]);
        mTransX = v[Matrix.MTRANS_X];
        clampTrans();
        if (invalidate && chart != null) chart.invalidate();
        return newMatrix;
    }

    public RectF getContentRect() {
        return mContent;
    }

    public float getScaleX() {
        return mScaleX;
    }

    public float getTransX() {
        return mTransX;
    }

    public void setContent(float left, float top, float right, float bottom) {
        mContent.set(left, top, right, bottom);
        clampTrans();
    }

    /** Moves the visible part by dx pixels; returns whether anything moved. */
    public boolean translateX(float dx) {
        float old = mTransX;
        mTransX += dx;
        clampTrans();
        return old != mTransX;
    }

    public void fitScreen() {
        mScaleX = 1f;
        mTransX = 0f;
    }

    private void clampTrans() {
        float minTrans = -(mScaleX - 1f) * mContent.width();
        if (mTransX > 0f) mTransX = 0f;
        if (mTransX < minTrans) mTransX = minTrans;
    }
}
