// Stands in for gyso TreeView's DashLine (com.gyso.treeview.line), which no Maven registry serves.
// Written for this app's calls: new DashLine(color, widthDp); a straight dashed line from parent to child.
package com.gyso.treeview.line;

import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;

import com.gyso.treeview.adapter.DrawInfo;

public class DashLine extends BaseLine {
    private final int color;
    private final int width;

    public DashLine(int color, int width) {
        this.color = color;
        this.width = width;
    }

    @Override
    public void draw(DrawInfo info) {
        float[] e = ends(info);
        float w = dp(info.getFromHolder().getView(), width);
        Paint paint = info.getPaint();
        paint.reset();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(color);
        paint.setStrokeWidth(w);
        paint.setPathEffect(new DashPathEffect(new float[]{w * 3, w * 2}, 0));
        Path path = new Path();
        path.moveTo(e[0], e[1]);
        path.lineTo(e[2], e[3]);
        info.getCanvas().drawPath(path, paint);
    }
}
