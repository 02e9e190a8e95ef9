/*
 * Binds task board rows of three layouts and forwards row and button clicks to the screen. The
 * init block registers one layout per item type; convert then branches on item.itemType and fills
 * the fields every row shares (creation date, status badge, budget, exclusive tag, company, city,
 * view and push counts, the my-task toggles) plus that type's own part: yield and drawdown, a
 * product requirement line, or four health star ratings. Clicks go through the optional
 * OnItemClickCallBack set by setOnItemClickCallBack, and nothing is forwarded while it is unset.
 */
package com.RalteNex.ebay.view.adapter.taskkanban

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hedgehog.ratingbar.RatingBar
import java.text.DecimalFormat

// 任务看板
class TaskKanbanTaskListRecyAdapter(data: List<TaskBulletinItem>) : BaseMultiItemQuickAdapter<TaskBulletinItem, BaseViewHolder>(data) {
    /**
     * Pattern "###0.##" has no digit grouping and at most two fraction digits, so 12345.678 shows
     * as "12345.68" and 1500.0 as "1500".
     */
    private val numberFormat: DecimalFormat
    /**
     * The click lambdas read this field when a click happens, not when the row is bound, so a
     * callback set after binding still receives clicks from rows already on screen.
     */
    private var mCallBack: OnItemClickCallBack? = null

    /**
     * Each type constant gets its own layout; convert has a branch for exactly these three types,
     * so the constants and the itemType values in the data must agree.
     */
    init {
        addItemType(ITEM_ASSET_ALLOCATION, R.layout.item_gk_task_zcpz_list_layout)
        addItemType(ITEM_ASSET_PURCHASE, R.layout.item_gk_task_zcxg_list_layout)
        addItemType(ITEM_ASSET_ALLOCATION_HEALTH, R.layout.item_gk_task_zcpzjk_list_layout)
        numberFormat = DecimalFormat("###0.##")
    }

    /**
     * Recycled holders keep the previous item's views, so every branch sets visibility, text and
     * listeners on each bind rather than only when they change; leaving one out would show stale
     * state from another row.
     */
    override fun convert(helper: BaseViewHolder, item: TaskBulletinItem) {
        when (item.itemType) {
            ITEM_ASSET_ALLOCATION -> {
                helper.setText(R.id.mTvTaskTime, item.creationDate)
                val mTvTaskStatus: TextView = helper.getView(R.id.mTvTaskStatus)
                // Only the text before the first hyphen is shown and matched, so "进行中-x" becomes
                // "进行中", and a state with no hyphen is used whole.
                val newDocumentsState = item.newDocumentsState.split("-")[0]
                mTvTaskStatus.text = newDocumentsState
                // "进行中" gets the main colour badge, "待发布" the orange one, and any other state,
                // including an empty one, falls through to grey.
                if (TextUtils.equals(newDocumentsState, "进行中")) {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_1d67fc_10_bg_style)
                } else if (TextUtils.equals(newDocumentsState, "待发布")) {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.color_F5A622))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_f5a622_10_bg_style)
                } else {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.color_9CA1AB))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_9ca1ab_10_bg_style)
                }
                // The budget is rendered with numberFormat, so it shows no thousands separators
                // and at most two decimals.
                helper.setText(R.id.mTvDemandBudget, numberFormat.format(item.money) ?: "-")
                helper.getView<ImageView>(R.id.mIvExclusiveTag).visibility = if (item.exclusiveTask) View.VISIBLE else View.GONE
                // A missing yield or drawdown shows "-" so the slot never stays empty or keeps a
                // recycled value.
                helper.setText(R.id.mTvAnnualizedReturn, if (item.standardYield == null) "-" else item.standardYield)
                helper.setText(R.id.mTvMaximumRiskRate, if (item.standardMaximumDrawdown == null) "-" else item.standardMaximumDrawdown)
                helper.setText(R.id.mTvCompanyName, item.highGuestName)
                helper.setText(R.id.mTvCompanyAddress, item.city)
                // Visibility follows whether city is empty, so a row with no city does not show a
                // blank address slot.
                helper.setGone(R.id.mTvCompanyAddress, !TextUtils.isEmpty(item.city)) //城市
                helper.setText(R.id.mTvTgckrs, if (item.viewNumber == null) "-" else item.viewNumber)
                helper.setText(R.id.mTvFatjsl, if (item.pushNumber == null) "-" else item.pushNumber)
                // mTvMyTask and mTvNotMyTask take opposite booleans, so exactly one of the two
                // toggles is shown, depending on isMyTask.
                helper.setGone(R.id.mTvMyTask, !item.isMyTask)
                // bindingAdapterPosition is read at click time, so it reflects moves since
                // binding; for a row already removed it can be RecyclerView.NO_POSITION (-1).
                helper.getView<TextView>(R.id.mTvMyTask).setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.addMyTaskPoll(helper.bindingAdapterPosition, item)
                    }
                }
                helper.setGone(R.id.mTvNotMyTask, item.isMyTask)
                helper.getView<TextView>(R.id.mTvNotMyTask).setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.removeMyTaskPoll(helper.bindingAdapterPosition, item)
                    }
                }
                // A tap anywhere else on the row reports onItemClick with the same position and
                // item.
                helper.itemView.setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.onItemClick(helper.bindingAdapterPosition, item)
                    }
                }
            }
            // Same as the allocation branch except that yield and drawdown are replaced by the
            // product requirement line.
            ITEM_ASSET_PURCHASE -> {
                helper.setText(R.id.mTvTaskTime, item.creationDate)
                val mTvTaskStatus: TextView = helper.getView(R.id.mTvTaskStatus)
                val newDocumentsState = item.newDocumentsState.split("-")[0]
                mTvTaskStatus.text = newDocumentsState
                if (TextUtils.equals(newDocumentsState, "进行中")) {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_1d67fc_10_bg_style)
                } else if (TextUtils.equals(newDocumentsState, "待发布")) {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.color_F5A622))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_f5a622_10_bg_style)
                } else {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.color_9CA1AB))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_9ca1ab_10_bg_style)
                }
                helper.setText(R.id.mTvDemandBudget, numberFormat.format(item.money) ?: "-")
                helper.getView<ImageView>(R.id.mIvExclusiveTag).visibility = if (item.exclusiveTask) View.VISIBLE else View.GONE
                val mTvProductDemand: TextView = helper.getView(R.id.mTvProductDemand)
                // The requirement line is hidden entirely when the entry is empty, rather than
                // showing the bare label.
                if (!TextUtils.isEmpty(item.wuyuProductRequirementEntry)) {
                    mTvProductDemand.visibility = View.VISIBLE
                    val ssb = SpannableStringBuilder()
                    ssb.append("产品需求:")
                    ssb.append(item.wuyuProductRequirementEntry)
                    // The end index 5 is the length of the label "产品需求:" (four characters plus the
                    // colon), so only the label is bold; changing the label text needs this index
                    // changed too.
                    ssb.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                    mTvProductDemand.text = ssb
                } else {
                    mTvProductDemand.visibility = View.GONE
                }
                helper.setText(R.id.mTvCompanyName, item.highGuestName)
                helper.setText(R.id.mTvCompanyAddress, item.city)
                helper.setGone(R.id.mTvCompanyAddress, !TextUtils.isEmpty(item.city)) //城市
                helper.setText(R.id.mTvTgckrs, if (item.viewNumber == null) "-" else item.viewNumber)
                helper.setText(R.id.mTvFatjsl, if (item.pushNumber == null) "-" else item.pushNumber)
                helper.setGone(R.id.mTvMyTask, !item.isMyTask)
                helper.getView<TextView>(R.id.mTvMyTask).setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.addMyTaskPoll(helper.bindingAdapterPosition, item)
                    }
                }
                helper.setGone(R.id.mTvNotMyTask, item.isMyTask)
                helper.getView<TextView>(R.id.mTvNotMyTask).setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.removeMyTaskPoll(helper.bindingAdapterPosition, item)
                    }
                }
                helper.itemView.setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.onItemClick(helper.bindingAdapterPosition, item)
                    }
                }
            }
            // The health branch shows no yield or product line; it fills four star ratings from
            // healthyDetail instead.
            ITEM_ASSET_ALLOCATION_HEALTH -> {
                helper.setText(R.id.mTvTaskTime, item.creationDate)
                val mTvTaskStatus: TextView = helper.getView(R.id.mTvTaskStatus)
                val newDocumentsState = item.newDocumentsState.split("-")[0]
                mTvTaskStatus.text = newDocumentsState
                if (TextUtils.equals(newDocumentsState, "进行中")) {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_1d67fc_10_bg_style)
                } else if (TextUtils.equals(newDocumentsState, "待发布")) {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.color_F5A622))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_f5a622_10_bg_style)
                } else {
                    mTvTaskStatus.setTextColor(ColorUtils.getColor(R.color.color_9CA1AB))
                    mTvTaskStatus.setBackgroundResource(R.drawable.shape_corner_8_9ca1ab_10_bg_style)
                }
                // A missing amount is replaced by 0, so this row type shows "0" for the budget.
                val money = if (item.money == null) 0 else item.money
                helper.setText(R.id.mTvDemandBudget, numberFormat.format(money) ?: "-")
                helper.getView<ImageView>(R.id.mIvExclusiveTag).visibility = if (item.exclusiveTask) View.VISIBLE else View.GONE
                helper.setText(R.id.mTvCompanyName, item.highGuestName)
                helper.setText(R.id.mTvCompanyAddress, item.city)
                helper.setGone(R.id.mTvCompanyAddress, !TextUtils.isEmpty(item.city)) //城市
                val mRiskMatchingRate: RatingBar = helper.getView(R.id.mRiskMatchingRate)
                // Each rating falls back to 0 stars when healthyDetail or that star value is
                // missing.
                mRiskMatchingRate.setStar(item.healthyDetail?.riskMatchingDegreeStar?.toFloat() ?: 0f)
                val mStrategyDispersionRate: RatingBar = helper.getView(R.id.mStrategyDispersionRate)
                mStrategyDispersionRate.setStar(item.healthyDetail?.dispersionStrategyStar?.toFloat() ?: 0f)
                val mFundDispersionRate: RatingBar = helper.getView(R.id.mFundDispersionRate)
                mFundDispersionRate.setStar(item.healthyDetail?.fundDispersionStar?.toFloat() ?: 0f)
                val mAssetHealthRate: RatingBar = helper.getView(R.id.mAssetHealthRate)
                // The not-null assertion is reached only after healthyDetail has been checked, so
                // a missing detail gives 0 stars.
                mAssetHealthRate.setStar(if (item.healthyDetail == null) 0f else item.healthyDetail!!.configureAssetHealthStar.toFloat())
                helper.setText(R.id.mTvTgckrs, if (item.viewNumber == null) "-" else item.viewNumber)
                helper.setText(R.id.mTvFatjsl, if (item.pushNumber == null) "-" else item.pushNumber)
                helper.setGone(R.id.mTvMyTask, !item.isMyTask)
                helper.getView<TextView>(R.id.mTvMyTask).setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.addMyTaskPoll(helper.bindingAdapterPosition, item)
                    }
                }
                helper.setGone(R.id.mTvNotMyTask, item.isMyTask)
                helper.getView<TextView>(R.id.mTvNotMyTask).setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.removeMyTaskPoll(helper.bindingAdapterPosition, item)
                    }
                }
                helper.itemView.setOnClickListener {
                    if (mCallBack != null) {
                        mCallBack!!.onItemClick(helper.bindingAdapterPosition, item)
                    }
                }
            }
        }
    }

    /**
     * Positions passed to these methods are the holder's bindingAdapterPosition at the moment of
     * the click, and item is the object bound when the listener was set.
     */
    interface OnItemClickCallBack {
        fun removeMyTaskPoll(position: Int, item: TaskBulletinItem)
        fun addMyTaskPoll(position: Int, item: TaskBulletinItem)
        fun onItemClick(position: Int, item: TaskBulletinItem)
    }

    /**
     * Passing null stops all click forwarding, because each listener checks mCallBack before
     * calling it.
     */
    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        mCallBack = callBack
    }

    /**
     * These values are compared with item.itemType in convert and used as keys for the layouts
     * registered in init.
     */
    companion object {
        const val ITEM_ASSET_ALLOCATION = 0 //资产配置
        const val ITEM_ASSET_PURCHASE = 1 //资产申购
        const val ITEM_ASSET_ALLOCATION_HEALTH = 2 //资产配置健康
    }
}
