/*
 * Lists adjustment records as time-heading rows and record rows, choosing the layout registered
 * for each item type. Record rows behave by mode: while isOpenManager is true a tap toggles the
 * bean's custom_selected flag and redraws that row, otherwise the tap goes to the callback set
 * with setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.warehouseadjustment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordItem
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @Description:     调仓记录适配器
 */
class WarehouseAdjustmentRecordRecyAdapter(data: MutableList<WarehouseAdjustmentRecordItem>) :
    BaseMultiItemQuickAdapter<WarehouseAdjustmentRecordItem, BaseViewHolder>(data) {

    companion object{
        const val ITEM_RECORD_GROUP = 0
        const val ITEM_RECORD_CHILD = 1
    }

    /**
     * Read only at bind and tap time; after changing it the caller must refresh the list for rows
     * to show the new mode.
     */
    var isOpenManager = false
    private var mCallBack: OnItemClickCallBack? = null
    init {
        addItemType(
            ITEM_RECORD_GROUP,
            R.layout.item_warehouse_adjustment_record_list_time_title_layout
        )
        addItemType(
            ITEM_RECORD_CHILD,
            R.layout.item_warehouse_adjustment_record_list_layout
        )
    }
    override fun convert(helper: BaseViewHolder, item: WarehouseAdjustmentRecordItem) {
        // Switches on custom_itemType; any value other than the two constants binds nothing.
        when(item.custom_itemType){
            ITEM_RECORD_GROUP->{
                helper.setText(R.id.mTvRecordTime,item.createDate)
            }
            ITEM_RECORD_CHILD->{
                helper.setText(R.id.mTvManager,item.allocationTitile)
                val mLlSchemeListItem = helper.getView<LinearLayout>(R.id.mLlSchemeListItem)
                val mTvIsSelected = helper.getView<TextView>(R.id.mTvIsSelected)
                // In manager mode the tick shows and both views mirror custom_selected; outside it
                // the tick is gone and rows look unselected whatever the flag holds.
                if (isOpenManager){
                    mTvIsSelected.visibility = View.VISIBLE
                    if (item.custom_selected){
                        mLlSchemeListItem.isSelected = true
                        mTvIsSelected.isSelected = true
                    }else{
                        mLlSchemeListItem.isSelected = false
                        mTvIsSelected.isSelected = false
                    }
                }else{
                    mLlSchemeListItem.isSelected = false
                    mTvIsSelected.isSelected = false
                    mTvIsSelected.visibility = View.GONE
                }
                // Reset on each bind, capturing the current item; the position is read at tap
                // time.
                helper.getView<LinearLayout>(R.id.mLlSchemeListItem).setOnClickListener {
                    if (isOpenManager){
                        item.custom_selected = !item.custom_selected
                        notifyItemChanged(helper.bindingAdapterPosition)
                    }else{
                        mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
                    }
                }
            }
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack = callBack
    }

    interface OnItemClickCallBack{
        fun onItemClick(position: Int, item: WarehouseAdjustmentRecordItem)
    }

}
