/*
 * Lists the answer options of one risk assessment question and marks the chosen one. A row is
 * selected when its optionContent equals mQuestionBean.selectAbcd. Taps only hand the option to
 * the callback, so the caller must update selectAbcd and rebind the rows for the highlight to
 * move.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.ProblemChoose
import com.RalteNex.ebay.model.bean.RiskAssessQuestionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RiskAssessQuestionRecyAdapter(list: MutableList<ProblemChoose>) :
    BaseQuickAdapter<ProblemChoose, BaseViewHolder>(R.layout.item_question_layout, list) {

    interface OnProblemChooseSelectCallBack {
        fun onProblemChoose(item: ProblemChoose)
    }

    var mQuestionBean: RiskAssessQuestionBean? = null

    private var mCallBack: OnProblemChooseSelectCallBack? = null

    override fun convert(helper: BaseViewHolder, item: ProblemChoose) {
        helper.setText(R.id.mTvQuestionContent, item.optionContent)
        // TextUtils.equals treats two nulls as equal, so with no question bean an option whose
        // content is null would show as selected.
        helper.itemView.isSelected = TextUtils.equals(mQuestionBean?.selectAbcd, item.optionContent)
        helper.itemView.setOnClickListener {
            mCallBack?.onProblemChoose(item)
        }
    }

    fun setOnProblemChooseSelectCallBack(callBack: OnProblemChooseSelectCallBack?) {
        mCallBack = callBack
    }

}
