package com.RalteNex.ebay.view.activity.taskkanban

import android.graphics.Typeface
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.HealthReportDetailBean
import com.RalteNex.ebay.model.bean.PositionAssetsBean
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.hedgehog.ratingbar.RatingBar
import java.text.DecimalFormat

// Fills the task detail screen from the task bulletin item and the health report, and wires its
// click handlers. Members used here but declared elsewhere in the class:
//   private fun onLookPositionAssetsClick(view: View)
//   private fun onLookReportClick(view: View)
//   private fun onViewDetailedReportClick(view: View)
//   private fun setHealthRadarChartData()
class TaskKanbanDetailInfoActivity : BaseActivity() {
    private var mTransTaskBulletinItem: TaskBulletinItem? = null
    private var mHealthReport: HealthReportDetailBean? = null
    private var mAssetDetail: List<PositionAssetsBean>? = null

    /**
     * Does nothing when there is no bulletin item. itemType 0 and 1 share the asset purchase
     * container and 2 shows the wealth health block. Any other type leaves both sections as the
     * layout declares them.
     */
    private fun updateTaskDetailUi() {
        if (mTransTaskBulletinItem != null) {
            findViewById<LinearLayout>(R.id.mLlTopPersonInfoContainer).visibility = View.VISIBLE
            // itemType 2 gets a fixed title. Other types use documentType with the "标准-" prefix
            // removed, and a null documentType leaves the title empty.
            if (mTransTaskBulletinItem!!.itemType == 2) {
                findViewById<TextView>(R.id.mTvTaskName).text = "财富健康度配置"
            } else {
                findViewById<TextView>(R.id.mTvTaskName).text = mTransTaskBulletinItem!!.documentType?.replace("标准-", "")
            }
            findViewById<TextView>(R.id.mTvTaskNo).text = "任务单据号:" + mTransTaskBulletinItem!!.documentCoding
            findViewById<TextView>(R.id.mTvTaskCreatorName).text = mTransTaskBulletinItem!!.highGuestName
            // Only the exact value "female" picks the woman icon. Null or any other value falls
            // back to the man icon.
            val sex = if (TextUtils.equals("female", mTransTaskBulletinItem!!.gender)) {
                resources.getDrawable(R.drawable.icon_sex_woman)
            } else {
                resources.getDrawable(R.drawable.icon_sex_man)
            }
            findViewById<TextView>(R.id.mTvTaskCreatorName).setCompoundDrawablesWithIntrinsicBounds(null, null, sex, null)
            // String concatenation turns a null city into the text "null".
            findViewById<TextView>(R.id.mTvCreatorInfo).text = mTransTaskBulletinItem!!.age.toString() + " | " + mTransTaskBulletinItem!!.city
            // Only the part before the first dash is shown as the status. The colour check below
            // compares against this text, so this assignment must run first.
            findViewById<TextView>(R.id.mTvTaskStatus).text = mTransTaskBulletinItem!!.newDocumentsState.split("-")[0]
            if (TextUtils.equals(findViewById<TextView>(R.id.mTvTaskStatus).text, "进行中")) {
                findViewById<TextView>(R.id.mTvTaskStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            } else if (TextUtils.equals(findViewById<TextView>(R.id.mTvTaskStatus).text, "待发布")) {
                findViewById<TextView>(R.id.mTvTaskStatus).setTextColor(ColorUtils.getColor(R.color.color_F5A622))
            } else {
                findViewById<TextView>(R.id.mTvTaskStatus).setTextColor(ColorUtils.getColor(R.color.color_9CA1AB))
            }
            try {
                // Text after the first dash is the closing reason. With no dash, index 1 throws,
                // and the catch hides the view instead of failing the screen. "A-B" shows "B"; "A"
                // hides it.
                val closedStatusMsg = mTransTaskBulletinItem?.newDocumentsState?.split("-")?.get(1)
                findViewById<TextView>(R.id.mTvClosedStatusMsg).text = closedStatusMsg
                findViewById<TextView>(R.id.mTvClosedStatusMsg).visibility =
                        if (TextUtils.isEmpty(closedStatusMsg)) View.GONE else View.VISIBLE
            } catch (e: Exception) {
                findViewById<TextView>(R.id.mTvClosedStatusMsg).visibility = View.GONE
            }
            // "###0.##" has no grouping and at most two decimals. For example, 12345.678 shows
            // "12345.68" and 100.0 shows "100". A null amount shows "-".
            findViewById<TextView>(R.id.mTvProposedInvestmentAmount).text =
                    if (mTransTaskBulletinItem!!.money != null) DecimalFormat("###0.##").format(mTransTaskBulletinItem!!.money
                            ?: 0) else "-"
            findViewById<TextView>(R.id.mTvElseOther).text =
                    if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.elseOther)) mTransTaskBulletinItem!!.elseOther else "暂无"

            // Types 0 and 1 differ in which child of the purchase container is visible: the
            // allocation block for 0, the free-text requirement for 1.
            when (mTransTaskBulletinItem!!.itemType) {
                0 -> {
                    findViewById<LinearLayout>(R.id.mLlAssetConfigPurchaseContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mLlWealthHealthContainer).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvAssetPurchaseContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mLlAssetAllocationContainer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvYieldRange).text = mTransTaskBulletinItem!!.standardYield ?: "-"
                    findViewById<TextView>(R.id.mTvMaximumDrawdown).text = mTransTaskBulletinItem!!.standardMaximumDrawdown ?: "-"
                    findViewById<TextView>(R.id.mTvHoldingTime).text = mTransTaskBulletinItem!!.standardPlannedInvestment ?: "-"
                    // The fee line is hidden when ynAdmissFee is empty. Any non-empty value other
                    // than "y" reads as not allowed.
                    findViewById<TextView>(R.id.mTvSubscriptionFee).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.ynAdmissFee)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvSubscriptionFee).text =
                            if (TextUtils.equals(mTransTaskBulletinItem!!.ynAdmissFee, "y")) "允许有认/申购费" else "不允许有认/申购费"
                    findViewById<TextView>(R.id.mTvExperience).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.standardInvestmentExperience)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvExperience).text = mTransTaskBulletinItem!!.standardInvestmentExperience
                    findViewById<TextView>(R.id.mTvSelectTgfaTitle).text = "投顾方案"
                }
                1 -> {
                    findViewById<LinearLayout>(R.id.mLlAssetConfigPurchaseContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mLlWealthHealthContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mLlAssetAllocationContainer).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvAssetPurchaseContainer).visibility = View.VISIBLE
                    val purchaseRequirementsContent = SpannableStringBuilder()
                    purchaseRequirementsContent.append("产品需求:")
                    purchaseRequirementsContent.append(mTransTaskBulletinItem!!.wuyuProductRequirementEntry)
                    // Bold covers indices 0 to 5, exactly the five characters of the "产品需求:"
                    // label. Changing the label means changing this end index.
                    purchaseRequirementsContent.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.mTvAssetPurchaseContainer).text = purchaseRequirementsContent
                    findViewById<TextView>(R.id.mTvSubscriptionFee).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.ynAdmissFee)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvSubscriptionFee).text =
                            if (TextUtils.equals(mTransTaskBulletinItem!!.ynAdmissFee, "y")) "允许有认/申购费" else "不允许有认/申购费"
                    findViewById<TextView>(R.id.mTvExperience).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.standardPlannedInvestment)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvExperience).text = mTransTaskBulletinItem!!.standardPlannedInvestment
                    findViewById<TextView>(R.id.mTvSelectTgfaTitle).text = "投顾方案"
                }
                2 -> {
                    findViewById<LinearLayout>(R.id.mLlAssetConfigPurchaseContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mLlWealthHealthContainer).visibility = View.VISIBLE

                    findViewById<TextView>(R.id.mTvSelectTgfaTitle).text = "调仓建议书"

                    // The subjective demand block is hidden only when yield, drawdown and other
                    // notes are all empty. Each line inside then hides on its own if empty.
                    if (TextUtils.isEmpty(mTransTaskBulletinItem!!.standardYield) && TextUtils.isEmpty(mTransTaskBulletinItem!!.standardMaximumDrawdown) && TextUtils.isEmpty(mTransTaskBulletinItem!!.elseOther)) {
                        findViewById<LinearLayout>(R.id.mLlSubjectiveDemandContainer).visibility = View.GONE
                    } else {
                        findViewById<LinearLayout>(R.id.mLlSubjectiveDemandContainer).visibility = View.VISIBLE
                    }
                    findViewById<TextView>(R.id.mTvHealthExpectedRange).text = mTransTaskBulletinItem!!.standardYield ?: "-"
                    findViewById<TextView>(R.id.mTvHealthExpectedRange).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.standardYield)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvHealthMaxDropdown).text = mTransTaskBulletinItem!!.standardMaximumDrawdown
                            ?: "-"
                    findViewById<TextView>(R.id.mTvHealthMaxDropdown).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.standardMaximumDrawdown)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvHealthElseOther).text = if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.elseOther)) mTransTaskBulletinItem!!.elseOther else "暂无"
                    findViewById<TextView>(R.id.mTvHealthElseOther).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.elseOther)) View.VISIBLE else View.GONE
                    //资产持仓
                    if (!CollectionUtils.isEmpty(mAssetDetail)) {
                        findViewById<LinearLayout>(R.id.mLlHealthPositionAssetsContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvHealthAssetCount).text = "持仓资产(" + mAssetDetail?.size + ")"
                        // Rows are cleared before inflating, so calling this method again replaces
                        // the holdings list instead of appending duplicates.
                        findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer).removeAllViews()
                        mAssetDetail?.forEach {
                            // The container is passed as parent so its layout params apply.
                            // attachToRoot is false because the row is added explicitly below.
                            val positionAssetsItemView = LayoutInflater.from(this).inflate(R.layout.include_task_kanban_health_position_assets_fund_item_layout, findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer), false)
                            val tvAssetCode = positionAssetsItemView.findViewById<TextView>(R.id.mTvAssetCode)
                            val tvPositionHold = positionAssetsItemView.findViewById<TextView>(R.id.mTvPositionHold)
                            val tvBuyTime = positionAssetsItemView.findViewById<TextView>(R.id.mTvBuyTime)
                            tvAssetCode.text = it.assetName
                            tvPositionHold.text = it.amountHeld.toString()
                            tvBuyTime.text = it.assetBuyTimes
                            findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer).addView(positionAssetsItemView)
                        }
                        // The holdings link only gets a listener when there is at least one
                        // holding. With an empty list the whole block is hidden.
                        findViewById<TextView>(R.id.mTvHealthLookPositionAssets).setOnClickListener { v -> onLookPositionAssetsClick(v) }
                    } else {
                        findViewById<LinearLayout>(R.id.mLlHealthPositionAssetsContainer).visibility = View.GONE
                    }
                    //查看报告
                    findViewById<TextView>(R.id.mTvHealthLookReport).setOnClickListener { v -> onLookReportClick(v) }
                    //标签
                    findViewById<TextView>(R.id.mTvHealthRiskLevel).text = mHealthReport?.firstMaps?.riskLevels
                    //图表数据
                    setHealthRadarChartData()
                    //风险健康匹配度
                    findViewById<TextView>(R.id.mTvHealthRiskTitle).text = Html.fromHtml("<font color='#1D67FC'>风险健康</font>匹配度")
                    // A null secondMap or null field is interpolated by Kotlin as the text "null",
                    // giving "null-null". The same holds for the three blocks below.
                    findViewById<TextView>(R.id.mTvmTvHealthRiskResult).text = "${mHealthReport?.secondMap?.confEvaluate}-${mHealthReport?.secondMap?.starEvaluate}"
                    // A missing star value shows as zero stars rather than keeping the previous
                    // rating.
                    findViewById<RatingBar>(R.id.mHealthRiskRate).setStar(mHealthReport?.secondMap?.star?.toFloat() ?: 0f)
                    findViewById<TextView>(R.id.mTvHealthRiskProposal).text = Html.fromHtml("<b>建议：</b>${mHealthReport?.secondMap?.advise}")
                    //策略分散匹配度
                    findViewById<TextView>(R.id.mTvHealthStrategyTitle).text = Html.fromHtml("<font color='#D63C31'>策略分散</font>匹配度")
                    findViewById<TextView>(R.id.mTvmTvHealthStrategyResult).text = "${mHealthReport?.thirdMap?.confEvaluate}-${mHealthReport?.thirdMap?.starEvaluate}"
                    findViewById<RatingBar>(R.id.mHealthStrategyRate).setStar(mHealthReport?.thirdMap?.star?.toFloat() ?: 0f)
                    findViewById<TextView>(R.id.mTvHealthStrategyProposal).text = Html.fromHtml("<b>建议：</b>${mHealthReport?.thirdMap?.advise}")
                    //基金分散匹配度
                    findViewById<TextView>(R.id.mTvHealthFundTitle).text = Html.fromHtml("<font color='#FC7C1D'>基金分散</font>匹配度")
                    findViewById<TextView>(R.id.mTvmTvHealthFundResult).text = "${mHealthReport?.fourthMap?.confEvaluate}-${mHealthReport?.fourthMap?.starEvaluate}"
                    findViewById<RatingBar>(R.id.mHealthFundRate).setStar(mHealthReport?.fourthMap?.star?.toFloat() ?: 0f)
                    findViewById<TextView>(R.id.mTvHealthFundProposal).text = Html.fromHtml("<b>建议：</b>${mHealthReport?.fourthMap?.advise}")
                    //配置资产匹配度
                    findViewById<TextView>(R.id.mTvHealthAssetTitle).text = Html.fromHtml("<font color='#55159D'>配置资产</font>匹配度")
                    findViewById<TextView>(R.id.mTvmTvHealthAssetResult).text = "${mHealthReport?.fifthMap?.confEvaluate}-${mHealthReport?.fifthMap?.starEvaluate}"
                    findViewById<RatingBar>(R.id.mHealthAssetRate).setStar(mHealthReport?.fifthMap?.star?.toFloat() ?: 0f)
                    findViewById<TextView>(R.id.mTvHealthAssetProposal).text = Html.fromHtml("<b>建议：</b>${mHealthReport?.fifthMap?.advise}")
                    //查看详细的报告
                    findViewById<FrameLayout>(R.id.mFlViewDetailedReport).setOnClickListener { v -> onViewDetailedReportClick(v) }
                }
            }
        }
    }
}
