// Stands in for gyso TreeView's NodeModel (com.gyso.treeview.model), which no Maven registry serves.
// Written for this app's calls: new NodeModel<>(value), the value field and getValue(); a node of a
// TreeModel with its child nodes.
package com.gyso.treeview.model;

import java.util.ArrayList;
import java.util.List;

public class NodeModel<T> {
    public T value;
    private NodeModel<T> parentNode;
    private final List<NodeModel<T>> childNodes = new ArrayList<>();

    public NodeModel(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public NodeModel<T> getParentNode() {
        return parentNode;
    }

    public List<NodeModel<T>> getChildNodes() {
        return childNodes;
    }

    void addChild(NodeModel<T> child) {
        child.parentNode = this;
        childNodes.add(child);
    }
}
