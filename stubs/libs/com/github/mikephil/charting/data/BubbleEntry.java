// Stands in for MPAndroidChart (com.github.mikephil.charting, not served by any registry); written for this app's calls.
package com.github.mikephil.charting.data;

/** A bubble at (x, y) with a size. */
public class BubbleEntry extends Entry {
    private float mSize;

    public BubbleEntry(float x, float y, float size, Object data) {
        super(x, y, data);
        mSize = size;
    }

    public float getSize() {
        return mSize;
    }
}
