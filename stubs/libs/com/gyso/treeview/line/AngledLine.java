// Stands in for gyso TreeView's AngledLine (com.gyso.treeview.line), which no Maven registry serves.
// Written for this app's calls: new AngledLine(color, widthDp); a right-angled line from parent to child.
package com.gyso.treeview.line;

import android.graphics.Paint;
import android.graphics.Path;

import com.gyso.treeview.adapter.DrawInfo;

public class AngledLine extends BaseLine {
    private final int color;
    private final int width;

    public AngledLine(int color, int width) {
        this.color = color;
        this.width = width;
    }

    @Override
    public void draw(DrawInfo info) {
        float[] e = ends(info);
        Path path = new Path();
        path.moveTo(e[0], e[1]);
        if (info.isVertical()) {
            float midY = (e[1] + e[3]) / 2f;
            path.lineTo(e[0], midY);
            path.lineTo(e[2], midY);
        } else {
            float midX = (e[0] + e[2]) / 2f;
            path.lineTo(midX, e[1]);
            path.lineTo(midX, e[3]);
        }
        path.lineTo(e[2], e[3]);
        Paint paint = info.getPaint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(dp(info.getFromHolder().getView(), width));
        info.getCanvas().drawPath(path, paint);
    }
}
