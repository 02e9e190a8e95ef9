/*
 * Binds each customer row in the selection dialog: an avatar loaded with Glide (a flat colour on
 * error), the name, a gender icon and a selected marker driven by the bean's customer_selected
 * flag. A row tap keeps the selection single. It clears the flag on every bean, sets it on the
 * tapped one, rebinds the whole range so each marker refreshes, and then sends the position and
 * bean to the callback that the dialog assigned.
 */
package com.RalteNex.ebay.view.activity.product.immunity.dialog

import android.text.TextUtils
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ImmunitySelectCustomerRecyAdapter(list: List<MyClientListBean>) : BaseQuickAdapter<MyClientListBean, BaseViewHolder>(R.layout.item_immunity_select_customer_list, list) {
    var mCallBack : ImmunitySelectCustomerDialog.OnItemClickCallBack ?= null

    override fun convert(helper: BaseViewHolder, item: MyClientListBean) {
        Glide.with(helper.getView<ImageView>(R.id.mIvAvatar))
                .load(ImageLoadUtil.handleFileUrl(item.profilePictureLink))
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.mIvAvatar))
        helper.setText(R.id.mTvName, item.name)
        // Any gender value other than an exact match, null included, gets the woman icon.
        helper.setImageResource(R.id.mIvSex, if (TextUtils.equals("男", item.clientGender)) R.drawable.icon_sex_man else R.drawable.icon_sex_woman)
        helper.setGone(R.id.mIvSelected, item.customer_selected)

        helper.itemView.setOnClickListener {
            for(bean in data){
                bean.customer_selected = false
            }
            item.customer_selected = true
            notifyItemRangeChanged(0, data.size)
            mCallBack?.onCustomerClick(helper.bindingAdapterPosition, item)
        }
    }
}
