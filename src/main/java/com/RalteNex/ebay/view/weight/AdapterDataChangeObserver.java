/*
 * RecyclerView adapter observer that funnels every change notification (full change, range change
 * with or without payload, insert, remove, move) into one onDataChange callback, dropping
 * positions, counts and payloads. Subclasses implement only onDataChange and register the instance
 * on an adapter.
 */
package com.RalteNex.ebay.view.weight;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AdapterDataChangeObserver extends RecyclerView.AdapterDataObserver {
    @Override
    public void onChanged() {
        super.onChanged();
        onDataChange();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        super.onItemRangeChanged(positionStart, itemCount);
        onDataChange();
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
        super.onItemRangeChanged(positionStart, itemCount, payload);
        onDataChange();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        onDataChange();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        onDataChange();
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        super.onItemRangeMoved(fromPosition, toPosition, itemCount);
        onDataChange();
    }

    /**
     * Called once per notification, after the superclass handler, with no detail of which items
     * changed, so an implementation has to re-read the adapter state itself.
     */
    public abstract void onDataChange();
}
