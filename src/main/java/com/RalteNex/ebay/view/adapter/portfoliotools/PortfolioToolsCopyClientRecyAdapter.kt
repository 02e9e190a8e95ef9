/*
 * Shows one row per client for the portfolio copy screen, binding avatar, name, number of held
 * funds, position and earnings figures from GetFundListByProductIdListBean. A tap on the row's
 * "use data" text is passed to the OnItemBtnClickCallBack with the row's current position and its
 * bean.
 */
package com.RalteNex.ebay.view.adapter.portfoliotools

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetFundListByProductIdListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class PortfolioToolsCopyClientRecyAdapter(data: MutableList<GetFundListByProductIdListBean>) : BaseQuickAdapter<GetFundListByProductIdListBean, BaseViewHolder>(R.layout.item_portfolio_tools_copy_client_list_layout, data) {

    /**
     * Null until setOnItemBtnClickCallBack is called, and the "use data" tap does nothing while it
     * is null.
     */
    private var mCallBack: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: GetFundListByProductIdListBean) {
        Glide.with(helper.getView<View>(R.id.mIvClientHead))
            .load(ImageLoadUtil.handleFileUrl(item.headPortraitUrl))
            .error(R.drawable.icon_default_head_img)
            .into(helper.getView<View>(R.id.mIvClientHead) as ImageView)
        helper.setText(R.id.mTvClientName, item.customerName)
        // The fund count is the size of fundIdList, and an empty or null list shows "0".
        helper.setText(R.id.mTvHaveFundCount, if(CollectionUtils.isEmpty(item.fundIdList)) "0" else item.fundIdList.size.toString())
        // "万元" is appended without scaling, so 12.5 shows "12.50万元".
        helper.setText(R.id.mTvTotalHoldValue, NumberUtils.format(item.countPosition, 2)+"万元")
        helper.setText(R.id.mTvAccumulativeEarnings, NumberUtils.format(item.accumulativeEarnings, 2)+"万元")
        // Private and public holdings are shown with toString, not with the two-decimal formatting
        // used for the other figures.
        helper.setText(R.id.mTvPrivateAssets, item.privatePosition.toString())
        helper.setText(R.id.mTvPublicAssets, item.publicPosition.toString())
        helper.setText(R.id.mTvPositionEarnings, NumberUtils.format(item.positionEarnings, 2))
        // No sign is prefixed and the color is not changed, so 3.1 shows "3.10%" and -3.1 shows
        // "-3.10%".
        helper.setText(R.id.mTvPositionIncomeRate, NumberUtils.format(item.positionYield, 2)+"%")

        // Set again on each bind, and the position is read when the tap happens.
        helper.getView<TextView>(R.id.mTvUseData).setOnClickListener {
            mCallBack?.onItemBtnClick(helper.bindingAdapterPosition,item)
        }
    }

    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?){
        mCallBack = callback
    }

    interface OnItemBtnClickCallBack{
        fun onItemBtnClick(position: Int, item: GetFundListByProductIdListBean)
    }
}
