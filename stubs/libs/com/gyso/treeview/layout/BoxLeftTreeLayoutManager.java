// Stands in for gyso TreeView's BoxLeftTreeLayoutManager (com.gyso.treeview.layout), which no Maven
// registry serves. Written for this app's calls: new BoxLeftTreeLayoutManager(context,
// spaceParentToChildDp, spacePeerToPeerDp, line); the tree grows left: the root on the right, each level a column to
// the left of its parents.
package com.gyso.treeview.layout;

import android.content.Context;

import com.gyso.treeview.line.BaseLine;

public class BoxLeftTreeLayoutManager extends TreeLayoutManager {

    public BoxLeftTreeLayoutManager(Context context, int spaceParentToChild, int spacePeerToPeer, BaseLine baseline) {
        super(context, spaceParentToChild, spacePeerToPeer, baseline);
    }

    @Override
    public boolean isVertical() {
        return false;
    }

    @Override
    protected boolean childrenAfter() {
        return false;
    }
}
