// Stands in for gyso TreeView's TreeViewHolder (com.gyso.treeview.adapter), which no Maven registry
// serves. Written for this app's calls: new TreeViewHolder<>(view, node), getView(), getNode().
package com.gyso.treeview.adapter;

import android.view.View;

import com.gyso.treeview.model.NodeModel;

public class TreeViewHolder<T> {
    private final View view;
    private final NodeModel<T> node;

    public TreeViewHolder(View view, NodeModel<T> node) {
        this.view = view;
        this.node = node;
    }

    public View getView() {
        return view;
    }

    public NodeModel<T> getNode() {
        return node;
    }
}
