package com.RalteNex.ebay.view.weight.stickyitemdecoration;

/**
 * What a StickyItemDecoration tells its host as the list scrolls.
 */
public interface OnStickyChangeListener {
    /**
     * A group header is pinned at the top; offset (0 or less) is how far the pinned copy is pushed
     * up by the next group's header coming in under it.
     */
    void onScrollable(int offset);

    /** No group header is above the top of the list: nothing to pin. */
    void onInVisible();
}
