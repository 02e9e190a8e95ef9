// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.highlight;

/**
 * A selected entry: its x and y value, the index of its data set, the index of the bar-stack
 * segment (-1 if none) and, in a combined chart, the index of the sub data (0 line, 1 bar).
 */
public class Highlight {
    private final float mX;
    private final float mY;
    private final int mDataSetIndex;
    private final int mStackIndex;
    private int mDataIndex = -1;
    private float mDrawX;
    private float mDrawY;

    public Highlight(float x, float y, int dataSetIndex) {
        this(x, y, dataSetIndex, -1);
    }

    public Highlight(float x, float y, int dataSetIndex, int stackIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
        mStackIndex = stackIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getStackIndex() {
        return mStackIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    public void setDataIndex(int dataIndex) {
        mDataIndex = dataIndex;
    }

    /** Where the marker for this highlight is drawn, in pixels. */
    public void setDraw(float x, float y) {
        mDrawX = x;
        mDrawY = y;
    }

    public float getDrawX() {
        return mDrawX;
    }

    public float getDrawY() {
        return mDrawY;
    }

    public boolean equalTo(Highlight h) {
        return h != null && mDataSetIndex == h.mDataSetIndex && mX == h.mX && mY == h.mY
                && mStackIndex == h.mStackIndex && mDataIndex == h.mDataIndex;
    }

    @Override
    public String toString() {
        return "Highlight, x: " + mX + ", y: " + mY + ", dataSetIndex: " + mDataSetIndex + ", stackIndex: " + mStackIndex;
    }
}
