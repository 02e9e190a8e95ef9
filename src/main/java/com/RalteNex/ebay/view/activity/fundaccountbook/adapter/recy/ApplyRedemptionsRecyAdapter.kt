/*
 * Shows purchase and redemption records grouped under time headers. The list mixes
 * TimeGroupingListBean headers with RedemptionRecordListBean rows. Each item's itemType picks both
 * the layout registered in init and the cast in convert, so an itemType that does not match the
 * item's class fails the cast at bind time. Edit and delete taps report the row's adapter position
 * and record to the registered callback.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import android.text.TextUtils
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.RedemptionRecordListBean
import com.RalteNex.ebay.model.bean.TimeGroupingListBean
import com.blankj.utilcode.util.NumberUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * View-type keys passed to addItemType and matched against MultiItemEntity.itemType in convert.
 */
const val APPLY_REDEMPTIONS_HEADER = 0

const val APPLY_REDEMPTIONS_ITEM = 1

class ApplyRedemptionsRecyAdapter(data:List<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){

    init {
        addItemType(APPLY_REDEMPTIONS_HEADER,R.layout.item_posting_transactions_list_group_layout)
        addItemType(APPLY_REDEMPTIONS_ITEM, R.layout.item_apply_redemptions_list_group_layout)
    }

    private var mCallBack:OnItemClickCallBack ?= null


    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when(item.itemType){
            APPLY_REDEMPTIONS_HEADER->{
                item as TimeGroupingListBean
                helper.setText(R.id.mTvGroupTime,item.time)
            }
            APPLY_REDEMPTIONS_ITEM->{
                item as RedemptionRecordListBean
                item.run {
                    helper.setText(R.id.mTvOperationName,tradeType)
                    if (TextUtils.equals(tradeType,"申购"))
                        // "申购" gets one badge background; every other trade type, null included,
                        // gets the other one.
                        helper.setBackgroundRes(R.id.mTvOperationName,R.drawable.selector_1d67fc_circle_point)
                    else
                        helper.setBackgroundRes(R.id.mTvOperationName,R.drawable.selector_5cd2ce_circle_point)

                    // The amount is divided by 10000 before the 万元 unit is appended.
                    helper.setText(R.id.mTvOperationAmount,"${tradeAmount/10000}万元")
                    helper.setText(R.id.mTvOperationTime, handleData(tradeDate))
                    helper.setText(R.id.mTvUnitNet,nav.toString())
                    helper.setText(R.id.mTvShare, NumberUtils.format(tradeShare,2))
                    // adapterPosition is read when tapped rather than at bind time, so it reflects
                    // moves since binding; it is -1 while the row is being removed.
                    helper.getView<ImageView>(R.id.mIvEdit).setOnClickListener { mCallBack?.onItemEdit(helper.adapterPosition,item) }
                    helper.getView<ImageView>(R.id.mIvDelete).setOnClickListener { mCallBack?.onItemDelete(helper.adapterPosition,item) }
                }
            }
        }
    }

    fun setOnItemClickCallBack(callBack:OnItemClickCallBack?){
        mCallBack = callBack
    }

    /**
     * Keeps the text before the first space, so "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". Text
     * with no space comes back whole, and null or empty input is returned unchanged.
     */
    private fun handleData(date:String ?):String ?{
        var str: String? = date
        if (!TextUtils.isEmpty(str)){
            val split = str!!.split(" ")
            str = split[0]
        }
        return str
    }


    interface OnItemClickCallBack{
        fun onItemEdit(position:Int,item:RedemptionRecordListBean)
        fun onItemDelete(position:Int,item:RedemptionRecordListBean)
    }
}
