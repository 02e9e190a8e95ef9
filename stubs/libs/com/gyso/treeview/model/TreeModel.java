// Stands in for gyso TreeView's TreeModel (com.gyso.treeview.model), which no Maven registry serves.
// Written for this app's calls: new TreeModel<>(root), addNode(parent, children...).
package com.gyso.treeview.model;

public class TreeModel<T> {
    private final NodeModel<T> rootNode;

    public TreeModel(NodeModel<T> rootNode) {
        this.rootNode = rootNode;
    }

    public NodeModel<T> getRootNode() {
        return rootNode;
    }

    @SafeVarargs
    public final void addNode(NodeModel<T> parent, NodeModel<T>... children) {
        if (parent == null || children == null) {
            return;
        }
        for (NodeModel<T> child : children) {
            if (child != null) {
                parent.addChild(child);
            }
        }
    }
}
