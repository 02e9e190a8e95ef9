/*
 * Binds investment schemes into a toggleable list whose selection lives on each item's
 * custom_selected flag and is mirrored in allReadySelectedItemList. Ids in allSelectedList show a
 * row dimmed and block clicks.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class TaskKanbanSelectInvestmentPlanRecyAdapter(data :List<InvestmentSchemeListItem>)
    : BaseQuickAdapter<InvestmentSchemeListItem, BaseViewHolder>(R.layout.item_task_kanban_select_dialog_investment_plan_list_layout,data){
    /**
     * When this is null, no row is dimmed and every click toggles.
     */
    var allSelectedList:ArrayList<String>? = null
    /**
     * Entries are added and removed on click, so this holds the currently toggled items in click
     * order.
     */
    val allReadySelectedItemList :MutableList<InvestmentSchemeListItem> = mutableListOf()
    var isShowLeftTag = true
    override fun convert(helper: BaseViewHolder, item: InvestmentSchemeListItem) {
        helper.itemView.isSelected = item.custom_selected
        // isShowLeftTag is passed to setGone and so controls the type label for every row.
        helper.setText(R.id.mTvPlanType,item.rebalanceType).setGone(R.id.mTvPlanType,isShowLeftTag)
            .setText(R.id.mTvPlanName,item.schemeTitle)
        //如果这个方案在全局被选中过了
        if (allSelectedList?.contains(item.id) == true){
            helper.itemView.alpha=0.4f
        }else{
            helper.itemView.alpha=1f
        }
        helper.itemView.setOnClickListener{
            //如果这个方案在全局被选中过了
            if (allSelectedList?.contains(item.id) == true){
                ToastUtils.showShort("已添加此方案，请不要重复选择!")
                return@setOnClickListener
            }
            // Flipping the flag and then notifying the item reruns convert, which applies the new
            // state through itemView.isSelected.
            item.custom_selected = !item.custom_selected
            notifyItemChanged(helper.bindingAdapterPosition)
            if (item.custom_selected){
                allReadySelectedItemList.add(item)
            }else{
                allReadySelectedItemList.remove(item)
            }
        }
    }
}
