/*
 * Lists the user's bank cards, showing the bank name, a masked account number from
 * DigitUtil.hideCardNo and a main-card tag. Row taps are forwarded with their current position to
 * an optional OnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.mine

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.UserSettlementBean
import com.RalteNex.ebay.utils.DigitUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class BankCardListRecyAdapter(data: MutableList<UserSettlementBean>) : BaseQuickAdapter<UserSettlementBean, BaseViewHolder>(R.layout.item_bank_card_list_item_layout, data) {

    private var mCallBack: OnItemClickCallBack? = null

    interface OnItemClickCallBack{
        fun onItemClick(position: Int, item: UserSettlementBean)
    }

    override fun convert(helper: BaseViewHolder, item: UserSettlementBean) {
        helper.setText(R.id.mTvBankName, item.bank)
        // The flag passed here is true unless settlementCard is exactly the string "false"; null
        // or any other value, such as "true", also gives true.
        helper.setGone(R.id.mTvMainTag, TextUtils.equals(item.settlementCard, "false").not())
        helper.setText(R.id.mTvBankCardNumber, DigitUtil.hideCardNo(item.bankAccount))
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(helper.bindingAdapterPosition, item)
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?){
        this.mCallBack = callback
    }

}
