/*
 * Binds customer browsing-history rows with avatar, nickname, last update date, viewing seconds,
 * forward and watch counts, and a line saying what was browsed. The prefix of that line is chosen
 * from item.type. A tap on the row passes the item to the optional callback.
 */
package com.RalteNex.ebay.view.adapter

import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.CustomerHistoryListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CustomerBrowseHistoryRecyAdapter(data:MutableList<CustomerHistoryListBean>):BaseQuickAdapter<CustomerHistoryListBean,BaseViewHolder>(R.layout.item_customer_browse_history_list_layout,data) {

    private var mCallBack:OnItemClickCallBack ?= null

    override fun convert(holder: BaseViewHolder, item: CustomerHistoryListBean) {
        // The Glide request is tied to the avatar view, and the URL first passes through
        // ImageLoadUtil.handleFileUrl. If the load fails, the color_f5f5f5 resource is shown
        // instead.
        Glide.with(holder.getView<ImageView>(R.id.mIvHeader))
                .load(ImageLoadUtil.handleFileUrl(item.wechatAvatar))
                .error(R.color.color_f5f5f5)
                .into(holder.getView(R.id.mIvHeader))
        holder.setText(R.id.mTvNickname,item.wechatNickname)
        holder.setText(R.id.mTvBrowsingDate,item.lastUpdateDate)
        // browsingTime is shown in seconds; for example, 30 gives "浏览30秒".
        holder.setText(R.id.mTvBrowsingTime,"浏览"+item.browsingTime+"秒")
        holder.setText(R.id.mTvShareCount,item.forwardingTimes.toString())
        holder.setText(R.id.mTvLookCount,item.timesWatched.toString())
        holder.itemView.setOnClickListener { mCallBack?.onItemClick(item) }

        // Known types map to product, article, fund manager and fund company prefixes; for
        // example, type "fund_manager_history" with historyName "A" shows "浏览基金经理:A". Any other
        // value gets the generic "浏览:" prefix.
        when(item.type){
            "product_history" ->{
                holder.setText(R.id.mTvBrowsingContent,"浏览产品:"+item.historyName)
            }

            "browsing_history" ->{
                holder.setText(R.id.mTvBrowsingContent,"浏览文章:"+item.historyName)
            }

            "fund_manager_history" -> {
                holder.setText(R.id.mTvBrowsingContent,"浏览基金经理:"+item.historyName)
            }

            "company_browsing_history" -> {
                holder.setText(R.id.mTvBrowsingContent,"浏览基金公司:"+item.historyName)
            }

            else ->{
                holder.setText(R.id.mTvBrowsingContent,"浏览:"+item.historyName)
            }
        }

    }


    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: CustomerHistoryListBean)
    }
}
