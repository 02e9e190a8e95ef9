// Stands in for gyso TreeView's TreeLayoutManager (com.gyso.treeview.layout), which no Maven registry
// serves: places the node views of a GysoTreeView level by level, each parent centred on its subtree,
// and gives the line drawn between nodes by default.
package com.gyso.treeview.layout;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.model.NodeModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class TreeLayoutManager {
    protected final int spaceParentToChild;
    protected final int spacePeerToPeer;
    private final BaseLine baseline;

    /** The spaces are in dp. */
    public TreeLayoutManager(Context context, int spaceParentToChild, int spacePeerToPeer, BaseLine baseline) {
        float density = context.getResources().getDisplayMetrics().density;
        this.spaceParentToChild = (int) (spaceParentToChild * density + 0.5f);
        this.spacePeerToPeer = (int) (spacePeerToPeer * density + 0.5f);
        this.baseline = baseline;
    }

    public BaseLine getBaseline() {
        return baseline;
    }

    /** True when levels are rows (the tree grows up or down), false when they are columns. */
    public abstract boolean isVertical();

    /** True when children come after their parent (below / to the right), false when before. */
    protected abstract boolean childrenAfter();

    /**
     * Fills out with each node's place (relative to the tree's top-left) from the measured views, and
     * returns the tree's size.
     */
    public Point layout(NodeModel<?> root, Map<NodeModel<?>, View> views, Map<NodeModel<?>, Rect> out) {
        out.clear();
        if (root == null) {
            return new Point();
        }
        List<Integer> levelDepth = new ArrayList<>();
        Map<NodeModel<?>, Integer> extents = new HashMap<>();
        measure(root, 0, views, levelDepth, extents);
        int[] levelStart = new int[levelDepth.size()];
        int totalDepth = 0;
        for (int i = 0; i < levelDepth.size(); i++) {
            levelStart[i] = totalDepth;
            totalDepth += levelDepth.get(i) + (i < levelDepth.size() - 1 ? spaceParentToChild : 0);
        }
        place(root, 0, 0, views, levelDepth, levelStart, totalDepth, extents, out);
        int cross = extents.get(root);
        return isVertical() ? new Point(cross, totalDepth) : new Point(totalDepth, cross);
    }

    private int crossSize(View v) {
        return isVertical() ? v.getMeasuredWidth() : v.getMeasuredHeight();
    }

    private int depthSize(View v) {
        return isVertical() ? v.getMeasuredHeight() : v.getMeasuredWidth();
    }

    /** Records each level's depth and returns the cross-axis extent of the node's subtree. */
    private int measure(NodeModel<?> node, int level, Map<NodeModel<?>, View> views,
                        List<Integer> levelDepth, Map<NodeModel<?>, Integer> extents) {
        View v = views.get(node);
        if (levelDepth.size() <= level) {
            levelDepth.add(0);
        }
        levelDepth.set(level, Math.max(levelDepth.get(level), depthSize(v)));
        int children = 0;
        List<? extends NodeModel<?>> childNodes = node.getChildNodes();
        for (int i = 0; i < childNodes.size(); i++) {
            children += measure(childNodes.get(i), level + 1, views, levelDepth, extents) + (i > 0 ? spacePeerToPeer : 0);
        }
        int extent = Math.max(crossSize(v), children);
        extents.put(node, extent);
        return extent;
    }

    private void place(NodeModel<?> node, int level, int crossStart, Map<NodeModel<?>, View> views,
                       List<Integer> levelDepth, int[] levelStart, int totalDepth,
                       Map<NodeModel<?>, Integer> extents, Map<NodeModel<?>, Rect> out) {
        View v = views.get(node);
        int extent = extents.get(node);
        int cross = crossStart + (extent - crossSize(v)) / 2;
        int depth = levelStart[level] + (levelDepth.get(level) - depthSize(v)) / 2;
        if (!childrenAfter()) {
            depth = totalDepth - depth - depthSize(v);
        }
        out.put(node, isVertical()
                ? new Rect(cross, depth, cross + v.getMeasuredWidth(), depth + v.getMeasuredHeight())
                : new Rect(depth, cross, depth + v.getMeasuredWidth(), cross + v.getMeasuredHeight()));

        List<? extends NodeModel<?>> childNodes = node.getChildNodes();
        int children = 0;
        for (int i = 0; i < childNodes.size(); i++) {
            children += extents.get(childNodes.get(i)) + (i > 0 ? spacePeerToPeer : 0);
        }
        int next = crossStart + (extent - children) / 2;
        for (NodeModel<?> child : childNodes) {
            place(child, level + 1, next, views, levelDepth, levelStart, totalDepth, extents, out);
            next += extents.get(child) + spacePeerToPeer;
        }
    }
}
