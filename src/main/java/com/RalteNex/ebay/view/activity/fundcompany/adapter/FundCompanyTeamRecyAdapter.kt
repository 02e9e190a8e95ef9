/*
 * Binds each private fund manager to a list row with photo, name, position and background text,
 * and passes row taps to an optional callback. The tap handler reads mCallBack when the tap
 * happens, so a callback set or replaced after binding still takes effect.
 */
package com.RalteNex.ebay.view.activity.fundcompany.adapter

import android.view.View
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ZzPrivateFundManager
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

//私募基金定制：机构详情-团队（机构 列表适配器）
class FundCompanyTeamRecyAdapter(data: List<ZzPrivateFundManager>) : BaseQuickAdapter<ZzPrivateFundManager, BaseViewHolder>(R.layout.item_fund_company_team_list_layout, data) {

    /**
     * 添加Item点击事件
     */
    private var mCallBack: OnItemClickCallBack? = null
    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    /**
     * Item点击接口回调
     */
    interface OnItemClickCallBack {
        fun onItemClick(position: Int, item: ZzPrivateFundManager?)
    }

    override fun convert(helper: BaseViewHolder, item: ZzPrivateFundManager) {
        //头像
        Glide.with(helper.getView<View>(R.id.mIvHead)).load(ImageLoadUtil.handleFileUrl(item.photo)).error(R.drawable.head_fundcomparison_fund_mananger_defalut).into(helper.getView<View>(R.id.mIvHead) as ImageView)
        //姓名
        helper.setText(R.id.mTvName, item.name)
        //职位
        helper.setText(R.id.mTvZhiwei, item.position)
        //简介
        helper.setText(R.id.mTvJanjie, item.backgroundDesc)

        //Item点击事件
        helper.itemView.setOnClickListener {
            if (mCallBack != null) {
                // The position is read at tap time, so it follows later moves of the row; it is
                // RecyclerView.NO_POSITION (-1) when the holder is no longer bound to the adapter.
                mCallBack!!.onItemClick(helper.bindingAdapterPosition, item)
            }
        }
    }
}
