// Stand-in for BRVAH 2.x (com.chad.library.adapter.base.entity.MultiItemEntity), written for this app's calls.
package com.chad.library.adapter.base.entity;

/** An item that tells a multi-type adapter which layout it uses. */
public interface MultiItemEntity {
    int getItemType();
}
