package com.RalteNex.ebay.view.activity.taskkanban

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.MyInvestmentPlan
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import android.text.TextUtils

class TaskKanbanDetailInfoActivity : BaseActivity() {

    private var mMyInvestmentPlan: MyInvestmentPlan? = null
    private var mTransTaskBulletinItem: TaskBulletinItem? = null

    private fun withdrawInvestmentPlan(activity: TaskKanbanDetailInfoActivity, v: View) {
        var planName = ""
        var planCode = ""
        // Withdraw joins the entries of mTgfaYfbRecyAdapter, while publish joins
        // mTgfaWfbRecyAdapter. Names and codes are joined in the same order, so position i in both
        // strings is one entry. Example: entries (A, a1) and (B, b2) give "A,B" and "a1,b2". An
        // empty list gives "" for both.
        for ((index, planContent) in mTgfaYfbRecyAdapter.data.withIndex()) {
            planName += planContent.nameInvestment
            planCode += planContent.codeInvestment
            if (index < mTgfaYfbRecyAdapter.data.size - 1) {
                planName += ","
                planCode += ","
            }
        }
        // If mMyInvestmentPlan is null, every assignment is skipped, yet the request below is
        // still sent.
        mMyInvestmentPlan?.documentType = mTransTaskBulletinItem?.documentType
        // itemType 2 stores the joined lists in the allocation fields and every other type uses
        // the investment fields. enterEditMode reads them back with the same test, so the two must
        // stay in step.
        if (mTransTaskBulletinItem?.itemType == 2) {
            mMyInvestmentPlan?.nameAllocation = planName
            mMyInvestmentPlan?.codeAllocation = planCode
        } else {
            mMyInvestmentPlan?.nameInvestment = planName
            mMyInvestmentPlan?.codeInvestment = planCode
        }
        // Attachments are stored as a JSON list of UploadFileBean. enterEditMode parses that same
        // format back.
        mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(mFafjYfbRecyAdapter.data)
        // Withdraw sends the description shown in mTvYfbDes, not the edit box.
        mMyInvestmentPlan?.investmentDescribe = findViewById<TextView>(R.id.mTvYfbDes)?.text?.toString()
        // Withdraw and publish send the same request. Only this status literal and the source
        // lists differ.
        mMyInvestmentPlan?.investmentStatus = "已撤回"
        mMyInvestmentPlan?.adviserPhone = findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
        mMyInvestmentPlan?.adviserWechat = findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
        mMyInvestmentPlan?.standardYnVerify = mTransTaskBulletinItem?.standardYnVerify
        httpTaskPublishInvestmentPlan()
    }

    private fun enterEditMode(activity: TaskKanbanDetailInfoActivity, v:View) {
        if (mMyInvestmentPlan != null) {
            activity.findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvMyPlanStatus).text = "编辑"
            activity.findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            activity.findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
            // Phone and WeChat fall back to the values held by UserManager when the plan has none.
            activity.findViewById<EditText>(R.id.mEtInputPhoneNum).setText(mMyInvestmentPlan?.adviserPhone ?: UserManager.getInstance().getPhoneNumber)
            activity.findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
            activity.findViewById<EditText>(R.id.mEtInputWechatNum).setText(mMyInvestmentPlan?.adviserWechat ?: UserManager.getInstance().wechatNumber)
            activity.findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
            var tgfaEditBeans = arrayListOf<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean>()
            if (mTransTaskBulletinItem?.itemType == 2) {
                // Codes and names are split on "," and paired by index. Neither may contain a
                // comma, and there must be at least as many names as codes, or get(index) fails.
                if (!TextUtils.isEmpty(mMyInvestmentPlan?.codeAllocation)) {
                    val tgfaEditCodes = mMyInvestmentPlan?.codeAllocation?.split(",")
                    val tgfaEditValues = mMyInvestmentPlan?.nameAllocation?.split(",")
                    tgfaEditCodes?.forEachIndexed { index, code ->
                        val tgfaBean = TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean(tgfaEditValues?.get(index), code)
                        tgfaEditBeans.add(tgfaBean)
                    }
                }
            } else {
                if (!TextUtils.isEmpty(mMyInvestmentPlan?.codeInvestment)) {
                    val tgfaEditCodes = mMyInvestmentPlan?.codeInvestment?.split(",")
                    val tgfaEditValues = mMyInvestmentPlan?.nameInvestment?.split(",")
                    tgfaEditCodes?.forEachIndexed { index, code ->
                        val tgfaBean = TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean(tgfaEditValues?.get(index), code)
                        tgfaEditBeans.add(tgfaBean)
                    }
                }
            }
            mTgfaWfbRecyAdapter.setNewData(tgfaEditBeans)
            var fafjEditBeans = arrayListOf<UploadFileBean>()
            if (!TextUtils.isEmpty(mMyInvestmentPlan?.accessoryInvestment)){
                val templist = GsonUtils.fromJson<List<UploadFileBean>>(mMyInvestmentPlan?.accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                fafjEditBeans.addAll(templist)
            }
            mFafjWfbRecyAdapter.setNewData(fafjEditBeans)
            // The shown description is copied into the edit box before mTvYfbDes is cleared below.
            // Swapping these steps would lose it.
            activity.findViewById<EditText>(R.id.mEtInputPlanDes).setText(activity.findViewById<TextView>(R.id.mTvYfbDes).text?.toString())
            // The display lists are emptied only after the edit lists were rebuilt from the plan's
            // stored fields.
            mTgfaYfbRecyAdapter.setNewData(arrayListOf())
            mFafjYfbRecyAdapter.setNewData(arrayListOf())
            activity.findViewById<TextView>(R.id.mTvYfbDes).text = ""
            activity.findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvEditCancel).visibility = View.VISIBLE
            activity.findViewById<TextView>(R.id.mTvEditSave).visibility = View.VISIBLE
        }
    }

    private fun reloadBulletinBoard(activity: TaskKanbanDetailInfoActivity, v: View) {
        httpGetTaskBulletinBoardById()
    }

    private fun publishInvestmentPlan(activity: TaskKanbanDetailInfoActivity, v: View) {
        var planName = ""
        var planCode = ""
        for ((index, planContent) in mTgfaWfbRecyAdapter.data.withIndex()) {
            planName += planContent.nameInvestment
            planCode += planContent.codeInvestment
            if (index < mTgfaWfbRecyAdapter.data.size - 1) {
                planName += ","
                planCode += ","
            }
        }
        mMyInvestmentPlan?.documentType = mTransTaskBulletinItem?.documentType
        if (mTransTaskBulletinItem?.itemType == 2) {
            mMyInvestmentPlan?.nameAllocation = planName
            mMyInvestmentPlan?.codeAllocation = planCode
        } else {
            mMyInvestmentPlan?.nameInvestment = planName
            mMyInvestmentPlan?.codeInvestment = planCode
        }

        mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(mFafjWfbRecyAdapter.data)
        // Publish takes the description from the edit box that enterEditMode filled.
        mMyInvestmentPlan?.investmentDescribe = findViewById<EditText>(R.id.mEtInputPlanDes)?.text?.toString()
        mMyInvestmentPlan?.investmentStatus = "已发布"
        mMyInvestmentPlan?.adviserPhone = findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
        mMyInvestmentPlan?.adviserWechat = findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
        mMyInvestmentPlan?.standardYnVerify = mTransTaskBulletinItem?.standardYnVerify
        httpTaskPublishInvestmentPlan()
    }
}
