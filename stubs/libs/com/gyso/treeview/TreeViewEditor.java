// Stands in for gyso TreeView's editor (com.gyso.treeview), which no Maven registry serves. Written for
// this app's calls: GysoTreeView.getEditor().focusMidLocation() centres the tree in the view.
package com.gyso.treeview;

public class TreeViewEditor {
    private final GysoTreeView treeView;

    TreeViewEditor(GysoTreeView treeView) {
        this.treeView = treeView;
    }

    public void focusMidLocation() {
        treeView.focusMid();
    }
}
