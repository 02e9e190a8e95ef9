/*
 * Fills one exposure row from a MyExposureListBean: a Glide-loaded head image, then name, status,
 * area, institution name and a formatted confirmation time. Row taps report the whole bean to an
 * optional callback.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.MyExposureListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class MineExposureListRecyAdapter(data:MutableList<MyExposureListBean>):BaseQuickAdapter<MyExposureListBean,BaseViewHolder>(R.layout.item_mine_exposure_list_page_item_layout,data){
    override fun convert(helper: BaseViewHolder, item: MyExposureListBean) {
            // The URL is first passed through ImageLoadUtil.handleFileUrl, and a failed load shows
            // a plain colour resource instead.
            Glide.with(helper.getView<View>(R.id.mIvHead))
                .load(ImageLoadUtil.handleFileUrl(item.profilePictureLink))
                .error(R.color.color_f5f5f5)
                .into(helper.getView<ImageView>(R.id.mIvHead))
            helper.setText(R.id.tvUserName,item.name)
            // The address is cleared on every bind so that a recycled row never keeps an earlier
            // value.
            helper.setText(R.id.mTvAddress,"")
            helper.setText(R.id.mTvStatus,item.fundingInstitutionState)
            helper.setText(R.id.tvItem,item.companyArea)
            helper.setText(R.id.tvInvestmentAdviser,item.fundInstitutionName)
            // The time view is shown only when confirmationDate is non-empty and is gone
            // otherwise. The text below is set either way.
            helper.setGone(R.id.tvTime,!TextUtils.isEmpty(item.confirmationDate))
            helper.setText(R.id.tvTime,TimeUtil.handleTime(item.confirmationDate))
        helper.itemView.setOnClickListener {
            mCallBack?.onItemClick(item)
        }
    }
    interface OnItemClickCallBack{
        fun onItemClick(item:MyExposureListBean)
    }
    private var mCallBack:OnItemClickCallBack? =null
    fun setOnItemClickCallBack(callBack:OnItemClickCallBack?){
        mCallBack=callBack
    }
}
