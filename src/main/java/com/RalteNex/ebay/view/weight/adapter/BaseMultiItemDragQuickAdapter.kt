/*
 * Lets a draggable quick adapter show several row layouts, each chosen by an item's itemType.
 * Subclasses register type-to-layout pairs with addItemType before the list creates holders, or
 * use setDefaultViewTypeLayout to cover null items. View-type lookup and holder creation both read
 * that registry.
 */
package com.RalteNex.ebay.view.weight.adapter

import android.util.SparseArray
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseItemDraggableAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * BaseMultiItemDragQuickAdapter
 */

open class BaseMultiItemDragQuickAdapter<T : MultiItemEntity?, K : BaseViewHolder?> : BaseItemDraggableAdapter<T, K> {
    /**
     * layouts indexed with their types
     */
    private var layouts: SparseArray<Int>? = null

    constructor(data: List<T>?) : super(data) {}

    /**
     * get the specific view type.(you can override the method when the super one is not suitable)
     *
     * @param position position
     * @return view type
     */
    override fun getDefItemViewType(position: Int): Int {
        // A null item falls back to the default type, so it needs a layout registered through
        // setDefaultViewTypeLayout.
        val item = mData[position]
        return item?.itemType ?: DEFAULT_VIEW_TYPE
    }

    protected fun setDefaultViewTypeLayout(layoutResId: Int) {
        addItemType(DEFAULT_VIEW_TYPE, layoutResId)
    }

    /**
     * {@link BaseQuickAdapter#onCreateDefViewHolder(ViewGroup, int)}
     */
    override fun onCreateDefViewHolder(parent: ViewGroup?, viewType: Int): K {
        return createBaseViewHolder(parent, getLayoutId(viewType))
    }

    private fun getLayoutId(viewType: Int): Int {
        // An unregistered type yields TYPE_NOT_FOUND instead of a layout id. The map stays null
        // until the first addItemType call, so registration must come first.
        return layouts!![viewType, TYPE_NOT_FOUND]
    }

    protected fun addItemType(type: Int, layoutResId: Int) {
        if (layouts == null) {
            layouts = SparseArray()
        }
        layouts!!.put(type, layoutResId)
    }

    /**
     * Binds nothing here; subclasses override this to fill their rows.
     */
    override fun convert(helper: K, item: T) {

    }

    override fun onItemDragMoving(source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder) {
        // Skips the move when either holder's position resolves to -1, so the superclass is only
        // given two valid positions.
        val from = getViewHolderPosition(source)
        val to = getViewHolderPosition(target)
        if (from == -1 || to == -1) return
        super.onItemDragMoving(source, target)
    }

    companion object {
        const val TYPE_NOT_FOUND = -404
        private const val DEFAULT_VIEW_TYPE = -255
    }
}
