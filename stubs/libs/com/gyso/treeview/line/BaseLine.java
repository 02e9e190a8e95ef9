// Stands in for gyso TreeView's BaseLine (com.gyso.treeview.line), which no Maven registry serves: a
// style of line from a parent node to a child node.
package com.gyso.treeview.line;

import android.view.View;

import com.gyso.treeview.adapter.DrawInfo;

public abstract class BaseLine {
    public abstract void draw(DrawInfo drawInfo);

    /**
     * {startX, startY, endX, endY}: the middle of the parent's edge facing the child, and the middle of
     * the child's edge facing the parent.
     */
    protected static float[] ends(DrawInfo info) {
        View from = info.getFromHolder().getView();
        View to = info.getToHolder().getView();
        if (info.isVertical()) {
            boolean down = to.getTop() >= from.getBottom();
            float sx = (from.getLeft() + from.getRight()) / 2f;
            float ex = (to.getLeft() + to.getRight()) / 2f;
            return down ? new float[]{sx, from.getBottom(), ex, to.getTop()}
                    : new float[]{sx, from.getTop(), ex, to.getBottom()};
        }
        boolean right = to.getLeft() >= from.getRight();
        float sy = (from.getTop() + from.getBottom()) / 2f;
        float ey = (to.getTop() + to.getBottom()) / 2f;
        return right ? new float[]{from.getRight(), sy, to.getLeft(), ey}
                : new float[]{from.getLeft(), sy, to.getRight(), ey};
    }

    protected static float dp(View view, float v) {
        return v * view.getResources().getDisplayMetrics().density;
    }
}
