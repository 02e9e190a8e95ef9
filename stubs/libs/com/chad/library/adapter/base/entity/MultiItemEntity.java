// Stands in for BRVAH 2.x (com.chad.library, not served): an item of a multi-type list reports its type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
