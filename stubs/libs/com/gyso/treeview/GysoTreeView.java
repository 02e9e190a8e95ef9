// Stands in for gyso TreeView's GysoTreeView (com.gyso.treeview), which no Maven registry serves. Written
// for this app's calls: setAdapter, setTreeLayoutManager, getEditor().focusMidLocation(). Shows one view
// per node of the adapter's TreeModel, placed by the layout manager, with lines from parents to children
// (the adapter's onDrawLine, else the layout manager's line); the tree can be dragged around.
package com.gyso.treeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.gyso.treeview.adapter.DrawInfo;
import com.gyso.treeview.adapter.TreeViewAdapter;
import com.gyso.treeview.adapter.TreeViewHolder;
import com.gyso.treeview.layout.TreeLayoutManager;
import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Rebuilds one holder and child view per node, depth first, whenever the adapter or its tree model
 * changes, because setAdapter hooks rebuild into the adapter. Measuring lets each node view take
 * its wanted size, then the layout manager fills places with rectangles relative to the tree and
 * returns the tree size, which onLayout shifts by the padding and the drag offset. Lines are drawn
 * before super.dispatchDraw, so node views paint over them. Once a move passes the touch slop,
 * touches are taken from the child views and each later move adds to the offset. focusMid centres
 * the tree from the last measured size.
 */
public class GysoTreeView extends ViewGroup {
    private final TreeViewEditor editor = new TreeViewEditor(this);
    private final Map<NodeModel<?>, TreeViewHolder<?>> holders = new LinkedHashMap<>();
    private final Map<NodeModel<?>, Rect> places = new HashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int touchSlop;
    private TreeViewAdapter<?> adapter;
    private TreeLayoutManager layoutManager;
    private NodeModel<?> root;
    private final Point treeSize = new Point();
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    public GysoTreeView(Context context) {
        this(context, null);
    }

    public GysoTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClipChildren(true);
    }

    public void setAdapter(TreeViewAdapter<?> adapter) {
        if (this.adapter != null) {
            this.adapter.setOnTreeChangedListener(null);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.setOnTreeChangedListener(this::rebuild);
        }
        rebuild();
    }

    public void setTreeLayoutManager(TreeLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        requestLayout();
        invalidate();
    }

    public TreeViewEditor getEditor() {
        return editor;
    }

    void focusMid() {
        offsetX = (getWidth() - getPaddingLeft() - getPaddingRight() - treeSize.x) / 2f;
        offsetY = (getHeight() - getPaddingTop() - getPaddingBottom() - treeSize.y) / 2f;
        requestLayout();
        invalidate();
    }

    private void rebuild() {
        removeAllViews();
        holders.clear();
        places.clear();
        root = null;
        if (adapter != null && adapter.getTreeModel() != null) {
            build(adapter);
        }
        requestLayout();
        invalidate();
    }

    private <T> void build(TreeViewAdapter<T> adapter) {
        TreeModel<T> model = adapter.getTreeModel();
        root = model.getRootNode();
        addNode(adapter, model.getRootNode());
    }

    private <T> void addNode(TreeViewAdapter<T> adapter, NodeModel<T> node) {
        if (node == null) {
            return;
        }
        TreeViewHolder<T> holder = adapter.onCreateViewHolder(this, node);
        holders.put(node, holder);
        addView(holder.getView());
        adapter.onBindViewHolder(holder);
        for (NodeModel<T> child : node.getChildNodes()) {
            addNode(adapter, child);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        Map<NodeModel<?>, View> views = new HashMap<>();
        for (Map.Entry<NodeModel<?>, TreeViewHolder<?>> e : holders.entrySet()) {
            View v = e.getValue().getView();
            LayoutParams lp = v.getLayoutParams();
            v.measure(getChildMeasureSpec(unspecified, 0, lp.width), getChildMeasureSpec(unspecified, 0, lp.height));
            views.put(e.getKey(), v);
        }
        if (layoutManager != null && root != null) {
            Point size = layoutManager.layout(root, views, places);
            treeSize.set(size.x, size.y);
        } else {
            places.clear();
            treeSize.set(0, 0);
        }
        setMeasuredDimension(
                resolveSize(treeSize.x + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(treeSize.y + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int dx = getPaddingLeft() + Math.round(offsetX);
        int dy = getPaddingTop() + Math.round(offsetY);
        for (Map.Entry<NodeModel<?>, TreeViewHolder<?>> e : holders.entrySet()) {
            Rect place = places.get(e.getKey());
            View v = e.getValue().getView();
            if (place == null) {
                v.layout(0, 0, 0, 0);
            } else {
                v.layout(place.left + dx, place.top + dy, place.right + dx, place.bottom + dy);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (adapter != null && layoutManager != null) {
            for (Map.Entry<NodeModel<?>, TreeViewHolder<?>> e : holders.entrySet()) {
                for (NodeModel<?> child : e.getKey().getChildNodes()) {
                    TreeViewHolder<?> to = holders.get(child);
                    if (to == null) {
                        continue;
                    }
                    DrawInfo info = new DrawInfo(canvas, linePaint, e.getValue(), to, layoutManager.isVertical());
                    BaseLine line = adapter.onDrawLine(info);
                    if (line == null) {
                        line = layoutManager.getBaseline();
                    }
                    if (line != null) {
                        line.draw(info);
                    }
                }
            }
        }
        super.dispatchDraw(canvas);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getX() - lastX) > touchSlop || Math.abs(ev.getY() - lastY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offsetX += ev.getX() - lastX;
                offsetY += ev.getY() - lastY;
                lastX = ev.getX();
                lastY = ev.getY();
                requestLayout();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
