/*
 * Binds one customer holding row per WarehouseAdjustmentCustomerPositionBean: photo, name,
 * formatted position total, a risk badge with stars, a strip of coloured blocks sized by weight
 * percentages, and a source icon. Selection lives in each bean's custom_selected flag, which a row
 * click rewrites across the whole list before redrawing every row, so only the clicked row stays
 * selected. Row and name clicks reach the host only through the callback set with
 * setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.warehouseadjustment

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.constant.CHART_COLOR_POOL
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentCustomerPositionBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hedgehog.ratingbar.RatingBar

import java.text.DecimalFormat

/**
 * @Description:     用户持仓数据适配器
 */
class CustomerPositionRecyAdapter(data: MutableList<WarehouseAdjustmentCustomerPositionBean>) :
    BaseQuickAdapter<WarehouseAdjustmentCustomerPositionBean, BaseViewHolder>(
        R.layout.item_suggestions_for_warehouse_adjustment_list_layout, data
    ) {
    private var mCallBack: OnItemClickCallBack? = null
    /**
     * Plain decimal with no grouping and at most two fraction digits, e.g. 1234.5 gives "1234.5"
     * and 12.0 gives "12".
     */
    val numberFormat = DecimalFormat( "###0.##" )


    /**
     * Runs on every bind, recycled holders included, so all view state and listeners are set again
     * here.
     */
    override fun convert(helper: BaseViewHolder, item: WarehouseAdjustmentCustomerPositionBean) {
        //更新状态
        helper.itemView.isSelected = item.custom_selected
        Glide.with(helper.getView<View>(R.id.mIvPhoto))
            .load(ImageLoadUtil.handleFileUrl(item.headPortraitUrl))
            .error(R.drawable.icon_default_head_img)
            .into(helper.getView<ImageView>(R.id.mIvPhoto))
        helper.setText(R.id.mTvCustomerName, item.customerName)
        // Reassigned on each bind so it captures the current item; the position is read at click
        // time.
        helper.getView<TextView>(R.id.mTvCustomerName).setOnClickListener {
            mCallBack?.onUserNameClick(helper.bindingAdapterPosition,item)
        }
        helper.setText(R.id.mTvAssets, numberFormat.format(item.countPosition))
        val mRiskMatchingRate = helper.getView<RatingBar>(R.id.mRiskMatchingRate)
        val mIvBg = helper.getView<ImageView>(R.id.mIvLevelBg)
        // Each level C1 to C5 shows its label and as many stars as its number, e.g. "C3" gives 3
        // stars.
        when (item.riskLevel) {
            "C1" -> {
                mIvBg.setImageResource(R.drawable.icon_warehouse_adjustment_level_bg)
                helper.setText(R.id.mTvRiskLevel,"C1-保守型")
                mRiskMatchingRate.setStar(1f)
                helper.setGone(R.id.mTvRiskLevel,true)
                mRiskMatchingRate.visibility = View.VISIBLE
            }
            "C2" -> {
                mIvBg.setImageResource(R.drawable.icon_warehouse_adjustment_level_bg)
                helper.setText(R.id.mTvRiskLevel,"C2-稳健型")
                mRiskMatchingRate.setStar(2f)
                helper.setGone(R.id.mTvRiskLevel,true)
                mRiskMatchingRate.visibility = View.VISIBLE
            }
            "C3" -> {
                mIvBg.setImageResource(R.drawable.icon_warehouse_adjustment_level_bg)
                helper.setText(R.id.mTvRiskLevel,"C3-平衡型")
                mRiskMatchingRate.setStar(3f)
                helper.setGone(R.id.mTvRiskLevel,true)
                mRiskMatchingRate.visibility = View.VISIBLE
            }
            "C4" -> {
                mIvBg.setImageResource(R.drawable.icon_warehouse_adjustment_level_bg)
                helper.setText(R.id.mTvRiskLevel,"C4-成长型")
                mRiskMatchingRate.setStar(4f)
                helper.setGone(R.id.mTvRiskLevel,true)
                mRiskMatchingRate.visibility = View.VISIBLE
            }
            "C5" -> {
                mIvBg.setImageResource(R.drawable.icon_warehouse_adjustment_level_bg)
                helper.setText(R.id.mTvRiskLevel,"C5-进取型")
                mRiskMatchingRate.setStar(5f)
                helper.setGone(R.id.mTvRiskLevel,true)
                mRiskMatchingRate.visibility = View.VISIBLE
            }
            else->{
                // Any other value shows the no-level background and zero stars, and the rating bar
                // turns INVISIBLE so it still holds its space.
                mIvBg.setImageResource(R.drawable.icon_warehouse_adjustment_no_level_bg)
                helper.setText(R.id.mTvRiskLevel,"未测评")
                mRiskMatchingRate.setStar(0f)
                helper.setGone(R.id.mTvRiskLevel,true)
                mRiskMatchingRate.visibility = View.INVISIBLE
            }
        }
        val mLlWeightContainer = helper.getView<LinearLayout>(R.id.mLlWeightContainer)
        // Cleared at once so a recycled row never shows the previous item's blocks while the
        // posted work waits.
        mLlWeightContainer.removeAllViews()
        // Tags the container with the item it was bound to, so the deferred block can tell whether
        // the row was rebound meanwhile.
        mLlWeightContainer.setTag(R.id.mLlWeightContainer, item)
        if (!CollectionUtils.isEmpty(item.weight)) {
            mLlWeightContainer.visibility = View.VISIBLE
            // Posted so the container has been laid out and width holds its measured size instead
            // of zero.
            mLlWeightContainer.post {
                // Skips the work when the holder now shows a different item; compared by identity.
                if (mLlWeightContainer.getTag(R.id.mLlWeightContainer) !== item) return@post
                // Cleared again because two posts for the same item can both pass the check and
                // would otherwise add the blocks twice.
                mLlWeightContainer.removeAllViews()
                val parentWidth = mLlWeightContainer.width
                //设置色块
                item.weight.forEachIndexed { index, weightValue ->
                    val child = CardView(helper.itemView.context)
                    // Width is the weight as a percentage of the container, truncated: 25 of 300
                    // px gives 75 px, 33.3 gives 99 px.
                    val layoutParams = ViewGroup.LayoutParams(
                        (parentWidth * (weightValue.toDouble() / 100)).toInt(),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                    child.layoutParams = layoutParams
                    child.radius = SizeUtils.dp2px(4f).toFloat()
                    // Colour cycles through the first 20 pool entries, so index 20 reuses the
                    // colour of index 0.
                    child.setCardBackgroundColor(ColorUtils.string2Int(CHART_COLOR_POOL[index % 20]))
                    mLlWeightContainer.addView(child)
                }
            }
        } else {
            mLlWeightContainer.visibility = View.INVISIBLE
        }

        // Only "manual_bookkeeping" picks the sgjz icon; any other source, null included, gets
        // jkzd.
        helper.setImageResource(
            R.id.mIvType,
            if (TextUtils.equals(
                    item.billingSource,
                    "manual_bookkeeping"
                )
            ) R.drawable.icon_warehouse_adjustment_sgjz else R.drawable.icon_warehouse_adjustment_jkzd
        )
        // Single-select: clears every bean's flag, sets this one, redraws all rows so the old
        // highlight disappears, then notifies the host.
        helper.itemView.setOnClickListener {
            data.forEach {
                it.custom_selected = false
            }
            item.custom_selected = true
            notifyItemRangeChanged(0,data.size)
            mCallBack?.onItemClick(helper.bindingAdapterPosition,item)
        }
    }

    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?){
        mCallBack = callBack
    }
    interface OnItemClickCallBack{
        fun onItemClick(position: Int, item: WarehouseAdjustmentCustomerPositionBean)
        fun onUserNameClick(position: Int, item: WarehouseAdjustmentCustomerPositionBean)
    }
}
