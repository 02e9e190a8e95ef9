package com.RalteNex.ebay.view.activity.taskkanban

import android.text.TextUtils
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
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils

class TaskKanbanDetailInfoActivity : BaseActivity() {
    /**
     * When set, this WeChat number is used instead of the user's stored one when a new draft is
     * built.
     */
    private var mAdvisorWechatNumber: String? = null
    // 我的方案Data
    private var mMyInvestmentPlan: MyInvestmentPlan? = null
    // task对象
    private var mTransTaskBulletinItem: TaskBulletinItem? = null

    /**
     * 更新我的方案
     */
    private fun updateMyInvestmentPlanUi() {
        // Renders the "my plan" section. With no plan yet, it builds a local draft from the task
        // and the current user and shows only the upload button. Otherwise it renders by the
        // plan's investmentStatus, and then the task's documentsState can override the buttons.
        // This branch assigns mMyInvestmentPlan, so a second call goes to the else branch and
        // takes the "草稿" path.
        if (mMyInvestmentPlan == null) { // 无我的方案原始数据
            mMyInvestmentPlan = MyInvestmentPlan()
            mMyInvestmentPlan!!.ynexamine = "n"
            mMyInvestmentPlan!!.documentCoding = mTransTaskBulletinItem?.documentCoding
            // The plan's document code number is taken from the task's id, not from a separate
            // number field.
            mMyInvestmentPlan!!.documentCodeNumber = mTransTaskBulletinItem?.id

            mMyInvestmentPlan!!.highGuestNumber = mTransTaskBulletinItem?.highGuestNumber
            mMyInvestmentPlan!!.highGuestName = mTransTaskBulletinItem?.highGuestName
            mMyInvestmentPlan!!.documentType = mTransTaskBulletinItem?.documentType

            mMyInvestmentPlan!!.adviserName = UserManager.getInstance().getMiddlemanName
            mMyInvestmentPlan!!.adviserId = UserManager.getInstance().middlemanId
            mMyInvestmentPlan!!.adviserNumber = UserManager.getInstance().middlemanNumber
            // This must equal the "草稿" case in the when below so that the next render treats this
            // plan as a draft.
            mMyInvestmentPlan!!.investmentStatus = "草稿"
            mMyInvestmentPlan!!.standardYnVerify = mTransTaskBulletinItem?.standardYnVerify
            mMyInvestmentPlan!!.adviserPhone = UserManager.getInstance().getPhoneNumber
            // A non-null mAdvisorWechatNumber takes priority over the user's stored WeChat number
            // for a new draft.
            mMyInvestmentPlan!!.adviserWechat = if (mAdvisorWechatNumber != null) mAdvisorWechatNumber else UserManager.getInstance().wechatNumber
            findViewById<TextView>(R.id.mTvMyPlanStatus).text = mMyInvestmentPlan!!.investmentStatus
            findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mEtInputPhoneNum).setText(mMyInvestmentPlan!!.adviserPhone)
            findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
            findViewById<EditText>(R.id.mEtInputWechatNum).setText(mMyInvestmentPlan!!.adviserWechat)
            findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
            // A new, unsaved draft has no plan content to show, so the container stays hidden and
            // only the upload button is offered.
            findViewById<LinearLayout>(R.id.mLLMyInvestPlanContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
            findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
            findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
            findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
            findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
            findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
            // This is called after every button visibility in the branch is settled. The
            // unmatched-status branch does not call it.
            whetherToDisplayAddOrRemove()

            // "已完成" and "已关闭" are handled the same way: the upload button is disabled and shows
            // the closed label. Any other state, including null, enables it.
            if (TextUtils.equals(mTransTaskBulletinItem?.documentsState, "已完成")) {
                findViewById<TextView>(R.id.mTvUploadMyPlan).text = "高客已关闭任务"
                findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = false
            } else if (TextUtils.equals(mTransTaskBulletinItem?.documentsState, "已关闭")) {
                findViewById<TextView>(R.id.mTvUploadMyPlan).text = "高客已关闭任务"
                findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = false
            } else {
                findViewById<TextView>(R.id.mTvUploadMyPlan).text = "上传我的方案"
                findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = true
            }
        } else { // 我的方案原始数据不为空
            findViewById<LinearLayout>(R.id.mLLMyInvestPlanContainer).visibility = View.VISIBLE
            mMyInvestmentPlan?.run {
                // A status not listed here changes no views, so the section keeps whatever the
                // previous render showed, apart from the container made visible above.
                when (investmentStatus) {
                    "草稿" -> {
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
                        // Only the draft branch falls back to the current user's phone and WeChat
                        // when the plan has none. Other branches show the plan's values as they
                        // are, even when null.
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone ?: UserManager.getInstance().getPhoneNumber)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat ?: UserManager.getInstance().wechatNumber)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        // itemType 2 reads the allocation fields; every other value, including a
                        // null task, reads the investment fields.
                        if (mTransTaskBulletinItem?.itemType == 2) {
                            if (!TextUtils.isEmpty(codeAllocation)) {
                                // Names are matched to codes by position, so the name string needs
                                // at least as many comma-separated entries as the code string. For
                                // example, codeAllocation "a,b" with nameAllocation "X,Y" gives
                                // (X,a) and (Y,b). A null name string gives null names.
                                codeAllocation?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameAllocation?.split(",")?.get(index), s))
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(codeInvestment)) {
                                codeInvestment?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameInvestment?.split(",")?.get(index), s))
                                }
                            }
                        }
                        // Draft and withdrawn states fill the unpublished adapters and clear the
                        // published ones. Published states do the reverse, so items from an
                        // earlier render never stay in the hidden list.
                        mTgfaWfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        // accessoryInvestment holds a JSON array of UploadFileBean. When it is
                        // null or empty, the attachment list is set empty instead of parsed.
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjWfbRecyAdapter.setNewData(temp)
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText(investmentDescribe)
                        // The published-side lists and text are cleared so that nothing from a
                        // previous published render remains hidden behind the editable view.
                        mTgfaYfbRecyAdapter.setNewData(arrayListOf())
                        mFafjYfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<TextView>(R.id.mTvYfbDes).text = ""
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        // A draft can be saved again or published; withdraw and edit stay hidden.
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    "已发布", "已完成", "已关闭" -> {
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
                        // The marker is hidden because the phone and WeChat inputs are disabled in
                        // this state.
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.GONE
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = false
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = false
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == 2) {
                            if (!TextUtils.isEmpty(codeAllocation)) {
                                codeAllocation?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameAllocation?.split(",")?.get(index), s))
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(codeInvestment)) {
                                codeInvestment?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameInvestment?.split(",")?.get(index), s))
                                }
                            }
                        }
                        mTgfaYfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjYfbRecyAdapter.setNewData(temp)
                        findViewById<TextView>(R.id.mTvYfbDes).text = investmentDescribe
                        mTgfaWfbRecyAdapter.setNewData(arrayListOf())
                        mFafjWfbRecyAdapter.setNewData(arrayListOf())
                        // The hidden editor's description is emptied so that it cannot carry text
                        // from an earlier draft render.
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText("")
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
                        // Withdraw and edit are the only actions for a published plan. Edit-cancel
                        // and edit-save stay hidden until edit mode.
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    "采用此方案" -> {
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.GONE
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = false
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = false
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == 2) {
                            if (!TextUtils.isEmpty(codeAllocation)) {
                                codeAllocation?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameAllocation?.split(",")?.get(index), s))
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(codeInvestment)) {
                                codeInvestment?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameInvestment?.split(",")?.get(index), s))
                                }
                            }
                        }
                        mTgfaYfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjYfbRecyAdapter.setNewData(temp)
                        findViewById<TextView>(R.id.mTvYfbDes).text = investmentDescribe
                        mTgfaWfbRecyAdapter.setNewData(arrayListOf())
                        mFafjWfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText("")
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    "同意联系" -> {
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.GONE
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = false
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = false
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == 2) {
                            if (!TextUtils.isEmpty(codeAllocation)) {
                                codeAllocation?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameAllocation?.split(",")?.get(index), s))
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(codeInvestment)) {
                                codeInvestment?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameInvestment?.split(",")?.get(index), s))
                                }
                            }
                        }
                        mTgfaYfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjYfbRecyAdapter.setNewData(temp)
                        findViewById<TextView>(R.id.mTvYfbDes).text = investmentDescribe
                        mTgfaWfbRecyAdapter.setNewData(arrayListOf())
                        mFafjWfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText("")
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    "已撤回" -> {
                        // This matches the draft layout: the editable containers are shown, and
                        // the plan file container is hidden as in every branch.
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        // Only this status uses this colour; every other status text uses the main
                        // app colour.
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.color_F34C40))
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
                        // Unlike the draft branch, there is no fallback to the user's contact
                        // details here, so null values leave the inputs empty.
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == 2) {
                            if (!TextUtils.isEmpty(codeAllocation)) {
                                codeAllocation?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameAllocation?.split(",")?.get(index), s))
                                }
                            }
                        } else {
                            if (!TextUtils.isEmpty(codeInvestment)) {
                                codeInvestment?.split(",")?.forEachIndexed { index, s ->
                                    tempList.add(TaskDetailTgfaBean(nameInvestment?.split(",")?.get(index), s))
                                }
                            }
                        }
                        // The withdrawn plan's items go into the editable adapters so that they
                        // can be changed and published again.
                        mTgfaWfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjWfbRecyAdapter.setNewData(temp)
                        // The description is placed in the editable field, and the read-only text
                        // is cleared below.
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText(investmentDescribe)
                        mTgfaYfbRecyAdapter.setNewData(arrayListOf())
                        mFafjYfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<TextView>(R.id.mTvYfbDes).text = ""
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    else -> {

                    }
                }

                // This must run after the status when: a task in "已完成" or "已关闭" overrides whatever
                // buttons the status branch set. That includes "采用此方案" and "同意联系", which hid the
                // option row; here it is shown again with only a disabled upload button labelled
                // as closed by the client.
                if (TextUtils.equals(mTransTaskBulletinItem?.documentsState, "已完成")) {
                    findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvUploadMyPlan).text = "高客已关闭任务"
                    findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = false
                } else if (TextUtils.equals(mTransTaskBulletinItem?.documentsState, "已关闭")) {
                    findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvUploadMyPlan).text = "高客已关闭任务"
                    findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = false
                } else {
                    // The upload button is reset here because an earlier render may have left it
                    // disabled with the closed label.
                    findViewById<TextView>(R.id.mTvUploadMyPlan).text = "上传我的方案"
                    findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = true
                }
            }

        }

        // This is never null here, because the null branch above assigns it, so the creator
        // contact rows are refreshed on both paths.
        if (mMyInvestmentPlan != null) {
            // Each contact row is hidden when its value is null or empty, and its text is still
            // set to that value.
            findViewById<LinearLayout>(R.id.mLlTaskCreatorPhoneContainer).visibility = if (TextUtils.isEmpty(mMyInvestmentPlan?.highGuestThisTimePhone)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.mTvTaskCreatorPhone).text = mMyInvestmentPlan?.highGuestThisTimePhone
            findViewById<LinearLayout>(R.id.mLlTaskCreatorWechatContainer).visibility = if (TextUtils.isEmpty(mMyInvestmentPlan?.highGuestThisTimeWechat)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.mTvTaskCreatorWechat).text = mMyInvestmentPlan?.highGuestThisTimeWechat
        }
    }
}
