/*
 * Lists followed organisations with a logo, a name and a follow toggle label. The logo is
 * requested with the organisation name rather than an image field. The label mirrors item.status
 * on every bind.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.FollowOrgBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyFollowOrgAdapter(data: List<FollowOrgBean>) : BaseQuickAdapter<FollowOrgBean, BaseViewHolder>(R.layout.item_org_list_layout, data) {
    override fun convert(helper: BaseViewHolder, item: FollowOrgBean) {
        helper.run {
            ImageLoadUtil.displayLogoImg(getView(R.id.ivHead), item.tgtOrgName)
            setText(R.id.tvOrgName, item.tgtOrgName)
            // Both branches set the selection and the text, so a recycled row never keeps the
            // previous organisation's follow state.
            if ("follow" == item.status) {
                getView<TextView>(R.id.tvFollow).isSelected = true
                setText(R.id.tvFollow, "已关注")
            } else {
                getView<TextView>(R.id.tvFollow).isSelected = false
                setText(R.id.tvFollow, "关注")
            }
            // A tap on the label reaches onFollowClick, and a tap elsewhere in the row reaches
            // onVpItemClick. Each passes the current position and the bean.
            getView<TextView>(R.id.tvFollow).setOnClickListener {
                callback?.run {
                    this.onFollowClick(helper.position, item)
                }
            }
            itemView.setOnClickListener {
                callback?.run {
                    this.onVpItemClick(helper.position, item)
                }
            }
        }
    }

    interface OnItemBtnClickCallBack {
        fun onVpItemClick(position: Int, item: FollowOrgBean)

        fun onFollowClick(position: Int, item: FollowOrgBean)
    }

    private var callback: OnItemBtnClickCallBack? = null
    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.callback = callback
    }

}
