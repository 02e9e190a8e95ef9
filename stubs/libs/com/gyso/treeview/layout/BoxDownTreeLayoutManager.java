// Stands in for gyso TreeView's BoxDownTreeLayoutManager (com.gyso.treeview.layout), which no Maven
// registry serves. Written for this app's calls: new BoxDownTreeLayoutManager(context,
// spaceParentToChildDp, spacePeerToPeerDp, line); the tree grows down: the root on top, each level a row below its parents.
package com.gyso.treeview.layout;

import android.content.Context;

import com.gyso.treeview.line.BaseLine;

public class BoxDownTreeLayoutManager extends TreeLayoutManager {

    public BoxDownTreeLayoutManager(Context context, int spaceParentToChild, int spacePeerToPeer, BaseLine baseline) {
        super(context, spaceParentToChild, spacePeerToPeer, baseline);
    }

    @Override
    public boolean isVertical() {
        return true;
    }

    @Override
    protected boolean childrenAfter() {
        return true;
    }
}
