// Stands in for gyso TreeView's TreeViewAdapter (com.gyso.treeview.adapter), which no Maven registry
// serves. Written for this app's calls: subclasses give onCreateViewHolder(parent, node),
// onBindViewHolder(holder) and onDrawLine(drawInfo) (null: the layout manager's line); setTreeModel hands
// the tree to the GysoTreeView showing it.
package com.gyso.treeview.adapter;

import android.view.ViewGroup;

import com.gyso.treeview.line.BaseLine;
import com.gyso.treeview.model.NodeModel;
import com.gyso.treeview.model.TreeModel;

public abstract class TreeViewAdapter<T> {
    private TreeModel<T> treeModel;
    private Runnable onTreeChanged;

    public abstract TreeViewHolder<T> onCreateViewHolder(ViewGroup parent, NodeModel<T> node);

    public abstract void onBindViewHolder(TreeViewHolder<T> holder);

    public abstract BaseLine onDrawLine(DrawInfo drawInfo);

    public void setTreeModel(TreeModel<T> treeModel) {
        this.treeModel = treeModel;
        if (onTreeChanged != null) {
            onTreeChanged.run();
        }
    }

    public TreeModel<T> getTreeModel() {
        return treeModel;
    }

    /** Set by the GysoTreeView the adapter is given to. */
    public void setOnTreeChangedListener(Runnable onTreeChanged) {
        this.onTreeChanged = onTreeChanged;
    }
}
