/*
 * Binds bank card rows showing the bank, the account number and the branch address, and forwards a
 * tapped card to the registered callback.
 */
package com.RalteNex.ebay.view.adapter

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.BankCardListBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BankCardListRecyAdapter(data: MutableList<BankCardListBean>) : BaseQuickAdapter<BankCardListBean, BaseViewHolder>(R.layout.item_bank_card_list_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    override fun convert(holder: BaseViewHolder, item: BankCardListBean) {
        holder.setText(R.id.mTvBankName, item.bank)
        holder.setText(R.id.mTvBankNum,item.bankAccount)
        holder.setText(R.id.mTvBankBranch, item.businessAddress)

        holder.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }

    /**
     * Unlike the other adapters here, this setter takes a non-null callback, so a Kotlin caller
     * cannot clear it by passing null.
     */
    fun setOnItemClickCallBack(callback: OnItemClickCallBack) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: BankCardListBean)
    }
}
