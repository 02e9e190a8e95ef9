/*
 * Shows client rows with a Glide-loaded avatar, a name and a gender icon. A tap on a row is passed
 * to the one optional callback set through setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomerBehaviorRecyAdapter(data: MutableList<MyClientListBean>) : BaseQuickAdapter<MyClientListBean, BaseViewHolder>(R.layout.item_customer_behavior_list_layout,data) {
    private var mCallBack:OnItemClickCallBack?=null
    override fun convert(helper: BaseViewHolder, item: MyClientListBean) {
        // The avatar link goes through ImageLoadUtil.handleFileUrl before loading, and a failed
        // load shows the default head image.
        Glide.with(helper.getView<View>(R.id.mIvClientHeader))
            .load(ImageLoadUtil.handleFileUrl(item.profilePictureLink))
            .centerCrop()
            .error(R.drawable.icon_default_head_img)
            .into(helper.getView<ImageView>(R.id.mIvClientHeader))

        helper.setText(R.id.mTvClientName,item.name)
        // Only an exact match with the literal gives the man icon. Any other value, null included,
        // shows the woman icon.
        helper.setImageResource(R.id.mIvSex,if (TextUtils.equals("男",item.clientGender)) R.drawable.icon_sex_man else R.drawable.icon_sex_woman)
        // The listener is set again on every bind, so a recycled view reports the item it now
        // shows. With no callback set, taps do nothing.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack=callBack
    }

    interface OnItemClickCallBack{
        fun onItemClick(item: MyClientListBean)
    }
}
