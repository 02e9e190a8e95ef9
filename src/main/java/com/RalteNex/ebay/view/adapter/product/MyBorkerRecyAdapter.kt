/*
 * Binds each middleman user entry to a row of the broker list, loading the avatar with Glide and
 * switching the row between two layouts by middlemanType. Entries of type "机构经纪人" show the
 * cumulative total and the management commission and drop the status text. Every other type shows
 * placeholders, a fixed "100元" reward and the takeStatus value. Both branches set every view
 * either of them touches, so a recycled row never keeps the other branch's visibility, titles or
 * name icon. Row taps go to the callback set through setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetMyMiddlemanUserListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 我的中间人页面用的adapter
 */
class MyBorkerRecyAdapter(data: MutableList<GetMyMiddlemanUserListBean>) :
    BaseQuickAdapter<GetMyMiddlemanUserListBean, BaseViewHolder>(
        R.layout.item_my_broker_list_layout, data
    ) {
    private var mCalBack: OnItemClickCallBack? = null
    override fun convert(helper: BaseViewHolder, item: GetMyMiddlemanUserListBean) {
        // into() on a reused view replaces that view's earlier request, so a recycled row does not
        // show the previous user's avatar; on a failed load, the default head image is shown.
        Glide.with(helper.getView<ImageView>(R.id.mIvBrokerImg))
            .load(ImageLoadUtil.handleFileUrl(item.headPortraitUrl))
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(R.drawable.icon_default_head_img)
            .into(helper.getView<ImageView>(R.id.mIvBrokerImg))

        // The middleman name is preferred, and the plain name is used only when it is null.
        helper.setText(R.id.mTvBrokerName, item.middlemanName ?: item.name)
        helper.setText(R.id.mTvDate, TimeUtil.handleTime(item.creationDate))
        if (TextUtils.equals(item.middlemanType, "机构经纪人")) {
            helper.getView<LinearLayout>(R.id.mLlTitle1Container).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.mTvStatus).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.mTvBrokerName)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    helper.itemView.resources.getDrawable(R.drawable.icon_my_broker_jgjjr),
                    null
                )
            helper.setText(R.id.mTvTitle1, "累计放款")
            helper.setText(R.id.mTvTitle2, "管理分佣")
            helper.setText(R.id.mTvAmount1, NumberUtils.format(item.totle, 2) + "元")
            helper.setText(
                R.id.mTvAmount2,
                NumberUtils.format(item.manageCommissions, 2) + "元"
            )
            // In BaseQuickAdapter this call sets GONE when passed false, so the status view ends
            // up gone, taking no space, rather than INVISIBLE as set above.
            helper.setGone(R.id.mTvStatus, false)
        } else {
            // INVISIBLE rather than GONE keeps the container's space, so both kinds of row keep
            // the same layout.
            helper.getView<LinearLayout>(R.id.mLlTitle1Container).visibility = View.INVISIBLE
            helper.getView<TextView>(R.id.mTvStatus).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.mTvBrokerName)
                .setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    helper.itemView.resources.getDrawable(R.drawable.icon_my_broker_yljjr),
                    null
                )
            helper.setText(R.id.mTvTitle1, "--")
            helper.setText(R.id.mTvTitle2, "推荐奖励")
            helper.setText(R.id.mTvAmount1, "--元")
            helper.setText(R.id.mTvAmount2, "100元")
            // Passing true makes the status view VISIBLE again after a row of the other type has
            // hidden it.
            helper.setGone(R.id.mTvStatus, true)
            // String concatenation turns a null takeStatus into the text "null".
            helper.setText(R.id.mTvStatus, "" + item.takeStatus)
        }
        helper.itemView.run {
            // Rebound on each bind for the same reason as the avatar load, so taps report the
            // entry the row currently shows.
            setOnClickListener { mCalBack?.onItemClick(item) }
        }
    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCalBack = callback
    }

    interface OnItemClickCallBack {
        fun onItemClick(item: GetMyMiddlemanUserListBean)
    }
}
