/*
 * Draws one approval step per row, showing its name, status text, time, and a status marker chosen
 * from the step's status code. APPROVE, APPROVING and REJECT each give the status text its own
 * colour and show the image dot. Any other code, including null, greys the text and shows the
 * plain not-started dot instead.
 */
package com.RalteNex.ebay.view.activity.choiceproducts.dialog

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ApplyProcessListItem
import com.blankj.utilcode.util.ColorUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * @FileName: ProgressDetailsRecyAdapter
 * @Description: 审批进度详情列表适配器
 */
class ProgressDetailsRecyAdapter(list: List<ApplyProcessListItem>)
    : BaseQuickAdapter<ApplyProcessListItem, BaseViewHolder>(R.layout.item_progress_details_step_layout, list) {

    override fun convert(helper: BaseViewHolder, item: ApplyProcessListItem) {
        helper.setText(R.id.mTvStepName, item.nodeName)
        helper.setText(R.id.mTvStepStatus, item.statusMeaning)

        val mIvOtherStatusPoint = helper.getView<ImageView>(R.id.mIvOtherStatusPoint)
        val mVUnStartPoint = helper.getView<View>(R.id.mVUnStartPoint)

        // Every branch sets both markers because rows are recycled. A marker left untouched could
        // keep the state from the row's previous step.
        if (TextUtils.equals(item.status, "APPROVE")) {
            helper.setTextColor(R.id.mTvStepStatus, ColorUtils.getColor(R.color.app_main_color))
            mIvOtherStatusPoint.visibility = View.VISIBLE
            mVUnStartPoint.visibility = View.GONE
        }
        else if (TextUtils.equals(item.status, "APPROVING")) {
            helper.setTextColor(R.id.mTvStepStatus, ColorUtils.string2Int("#30B0C7"))
            mIvOtherStatusPoint.visibility = View.VISIBLE
            mVUnStartPoint.visibility = View.GONE
        }
        else if (TextUtils.equals(item.status, "REJECT")) {
            helper.setTextColor(R.id.mTvStepStatus, ColorUtils.string2Int("#E63426"))
            mIvOtherStatusPoint.visibility = View.VISIBLE
            mVUnStartPoint.visibility = View.GONE
        }
        else {
            helper.setTextColor(R.id.mTvStepStatus, ColorUtils.getColor(R.color.color_ff909db0))
            mIvOtherStatusPoint.visibility = View.GONE
            mVUnStartPoint.visibility = View.VISIBLE
        }

        // Set on every bind, so a recycled row never keeps the previous step's time.
        helper.setText(R.id.mTvStepTime, item.executeTime)
    }
}
