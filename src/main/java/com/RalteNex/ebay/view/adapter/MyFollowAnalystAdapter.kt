/*
 * Lists followed analysts with a photo, a name, a count and a follow toggle label. Each bind
 * resets the label's selected state and text from item.status. Two click targets feed the same
 * optional callback: the label goes to onFollowClick and the rest of the row to onVpItemClick.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.FollowManagerBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MyFollowAnalystAdapter(data: List<FollowManagerBean>) : BaseQuickAdapter<FollowManagerBean, BaseViewHolder>(R.layout.item_analyst_list_layout, data) {
    override fun convert(helper: BaseViewHolder, item: FollowManagerBean) {
        helper.run {
            ImageLoadUtil.displayImg(getView(R.id.ivHead), item.photo)
            setText(R.id.tvAnalystName, item.authorName)
            setText(R.id.tv_num, item.count.toString())
            // Only the exact status "follow" counts as followed. Any other value, including null,
            // shows the unselected follow label.
            if ("follow" == item.status) {
                getView<TextView>(R.id.tvFollow).isSelected = true
                setText(R.id.tvFollow, "已关注")
            } else {
                getView<TextView>(R.id.tvFollow).isSelected = false
                setText(R.id.tvFollow, "关注")
            }
            // tvFollow has its own listener, so a tap on it is handled there and does not also
            // fire the row click below.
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
        fun onVpItemClick(position: Int, item: FollowManagerBean)

        fun onFollowClick(position: Int, item: FollowManagerBean)
    }

    private var callback: OnItemBtnClickCallBack? = null
    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.callback = callback
    }

}
