// Stands in for gyso TreeView's DrawInfo (com.gyso.treeview.adapter), which no Maven registry serves:
// what a line between a parent node and a child node is drawn with (passed to
// TreeViewAdapter.onDrawLine and BaseLine.draw).
package com.gyso.treeview.adapter;

import android.graphics.Canvas;
import android.graphics.Paint;

public class DrawInfo {
    private final Canvas canvas;
    private final Paint paint;
    private final TreeViewHolder<?> fromHolder;
    private final TreeViewHolder<?> toHolder;
    private final boolean vertical;

    public DrawInfo(Canvas canvas, Paint paint, TreeViewHolder<?> fromHolder, TreeViewHolder<?> toHolder, boolean vertical) {
        this.canvas = canvas;
        this.paint = paint;
        this.fromHolder = fromHolder;
        this.toHolder = toHolder;
        this.vertical = vertical;
    }

    public Canvas getCanvas() {
        return canvas;
    }

    public Paint getPaint() {
        return paint;
    }

    /** The parent node's holder. */
    public TreeViewHolder<?> getFromHolder() {
        return fromHolder;
    }

    /** The child node's holder. */
    public TreeViewHolder<?> getToHolder() {
        return toHolder;
    }

    /** True when the tree grows up/down (levels are rows), false when it grows left/right. */
    public boolean isVertical() {
        return vertical;
    }
}
