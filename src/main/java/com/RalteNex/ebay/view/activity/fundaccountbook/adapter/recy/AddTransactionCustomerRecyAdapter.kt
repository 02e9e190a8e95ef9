/*
 * Binds client rows for picking a transaction customer, showing avatar, time, region, and name
 * with a gender icon. A tap hands the row's bean to whatever callback is registered.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class AddTransactionCustomerRecyAdapter(data:List<MyClientListBean>) : BaseQuickAdapter<MyClientListBean, BaseViewHolder>(R.layout.item_add_transaction_customer_list_layout,data){

    /**
     * Null until setOnItemClickCallBack is called; taps before then do nothing.
     */
    private var mCallBack:OnItemClickCallBack ?= null


    override fun convert(helper: BaseViewHolder, item: MyClientListBean) {
        item.run {
            // Glide shows the default head image when the link is missing or fails to load.
            Glide.with(helper.getView<View>(R.id.mIvCustomerIcon))
                    .load(ImageLoadUtil.handleFileUrl(profilePictureLink))
                    .error(R.drawable.icon_default_head_img)
                    .into(helper.getView<ImageView>(R.id.mIvCustomerIcon))

            // A null creationDate or area shows as "--"; the time placeholder still passes through
            // TimeUtil.handleTime.
            helper.setText(R.id.mTvTime,"时间:${TimeUtil.handleTime(creationDate?:"--")}")
            helper.setText(R.id.mTvRegion,"地区:${area?:"--"}")
            helper.getView<TextView>(R.id.mTvName).apply {
                text = name
                setCompoundDrawablesWithIntrinsicBounds(null,null,
                        helper.itemView.context.getDrawable(if (TextUtils.equals("男",clientGender)) R.drawable.icon_sex_man else R.drawable.icon_sex_woman),null)
            }

            // The listener is replaced on every bind, so a recycled row always reports the item it
            // currently shows.
            helper.itemView.setOnClickListener { mCallBack?.onItemClick(this) }
        }

    }

    fun setOnItemClickCallBack(callBack:OnItemClickCallBack ?){
        mCallBack = callBack
    }

    interface OnItemClickCallBack{
        fun onItemClick(item:MyClientListBean)
    }
}
