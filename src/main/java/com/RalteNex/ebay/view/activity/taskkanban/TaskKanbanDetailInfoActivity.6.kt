package com.RalteNex.ebay.view.activity.taskkanban

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils

class TaskKanbanDetailInfoActivity : BaseActivity() {

    // Toggles the health position assets section between expanded and collapsed
    private fun lookHealthAssets() {
        // The TextView's selected flag is the only record of whether the section is open, so each
        // branch must flip it or the next tap repeats the same branch.
        if (!findViewById<TextView>(R.id.mTvHealthLookPositionAssets).isSelected) {
            findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvHealthLookPositionAssets).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            findViewById<TextView>(R.id.mTvHealthLookPositionAssets).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_health_blue_arrow_up),
                null
            )
            findViewById<TextView>(R.id.mTvHealthLookPositionAssets).isSelected = true
            // The cast assumes the line's parent is a LinearLayout; any other parent throws
            // ClassCastException here.
            val params = findViewById<View>(R.id.mVHealthAssetLine).layoutParams as LinearLayout.LayoutParams
            params.topMargin = SizeUtils.dp2px(10f)
            // Assigning layoutParams back requests a new layout; changing the margin on the object
            // alone would not redraw the line.
            findViewById<View>(R.id.mVHealthAssetLine).layoutParams = params
        } else {
            // GONE rather than INVISIBLE, so the collapsed container gives its space back and the
            // line moves up.
            findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer).visibility = View.GONE
            findViewById<TextView>(R.id.mTvHealthLookPositionAssets).setTextColor(ColorUtils.getColor(R.color.color_66667B))
            findViewById<TextView>(R.id.mTvHealthLookPositionAssets).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_haiwaibaoxian_expand),
                null
            )
            findViewById<TextView>(R.id.mTvHealthLookPositionAssets).isSelected = false
            val params = findViewById<View>(R.id.mVHealthAssetLine).layoutParams as LinearLayout.LayoutParams
            params.topMargin = SizeUtils.dp2px(0f)
            findViewById<View>(R.id.mVHealthAssetLine).layoutParams = params
        }
    }

    // Toggles the health report section between expanded and collapsed
    private fun lookHealthReport() {
        // Same selected-flag toggle as the assets section, so one tap opens or closes both the
        // index list and the detailed-report entry.
        if (!findViewById<TextView>(R.id.mTvHealthLookReport).isSelected) {
            findViewById<TextView>(R.id.mTvHealthLookReport).isSelected = true
            findViewById<TextView>(R.id.mTvHealthLookReport).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            findViewById<TextView>(R.id.mTvHealthLookReport).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_health_blue_arrow_up),
                null
            )
            findViewById<LinearLayout>(R.id.mLlHealthIndexContainer).visibility = View.VISIBLE
            findViewById<FrameLayout>(R.id.mFlViewDetailedReport).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.mTvHealthLookReport).isSelected = false
            findViewById<TextView>(R.id.mTvHealthLookReport).setTextColor(ColorUtils.getColor(R.color.color_66667B))
            findViewById<TextView>(R.id.mTvHealthLookReport).setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                resources.getDrawable(R.drawable.icon_haiwaibaoxian_expand),
                null
            )
            findViewById<LinearLayout>(R.id.mLlHealthIndexContainer).visibility = View.GONE
            // Both views are hidden together with the index list.
            findViewById<FrameLayout>(R.id.mFlViewDetailedReport).visibility = View.GONE
        }
    }

    private fun onLookDetailReportClick() {
        lookDetailReport()
    }
}
