package com.RalteNex.ebay.view.activity.taskkanban

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.MyInvestmentPlan
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.RalteNex.ebay.view.activity.taskkanban.dialog.TaskKanbanSelectInvestmentPlanDialog
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup

// This excerpt of the activity holds the click handlers and dialog callbacks that
// save or publish the investment plan, and that open the selection and file views.
// Members declared in other parts of the activity that this excerpt uses:
//   fun getMTgfaWfbRecyAdapter(): TaskDetailTgfaWfbRecyAdapter
//   private fun getMFafjWfbRecyAdapter(): TaskDetailFafjWfbRecyAdapter
//   private fun getMTgfaYfbRecyAdapter(): TaskDetailTgfaYfbRecyAdapter
//   private fun updateMyInvestmentPlanUi()
//   private fun openAndroidFileSelectWindow()
//   private fun httpTaskPublishInvestmentPlan()
//   private fun httpGetInvestmentSchemeDetailInfoById(investmentSchemeId: String)
//   private fun httpWhGetFundAllocationDetail(bean: WarehouseAdjustmentRecordItem)
//   private fun httpTaskRemoveMyFollow(item: TaskBulletinItem?)
//   private fun onSaveDialogCancel()
//   private fun onPublishDialogCancel()
//   inner class ItemSelectedCallBack : TaskKanbanSelectInvestmentPlanDialog.OnItemSelectedCallBack
class TaskKanbanDetailInfoActivity : BaseActivity() {

    private var mMyInvestmentPlan: MyInvestmentPlan? = null
    private var mTransTaskBulletinItem: TaskBulletinItem? = null

    private fun onQuitTaskClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        // Quitting is blocked once a plan has been published for this task, i.e. the
        // published-plan list is non-empty.
        if(!CollectionUtils.isEmpty(activity.mTgfaYfbRecyAdapter.data)){
            ToastUtils.showShort("已上传方案，无法退出任务!")
            return
        }
        // Quitting is also blocked when the task's document state is "待发布", even if the published
        // list is empty. Both checks show the same toast.
        if(activity.mTransTaskBulletinItem?.newDocumentsState == "待发布"){
            ToastUtils.showShort("已上传方案，无法退出任务!")
            return
        }
        activity.httpTaskRemoveMyFollow(activity.mTransTaskBulletinItem)
    }

    private fun onSelectPlanClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        val investPlanIdTempList = ArrayList<String>()
        // The codes of the plans already chosen are passed to the dialog, so it knows the current
        // selection.
        for(item in activity.mTgfaWfbRecyAdapter.data){
            investPlanIdTempList.add(item.codeInvestment)
        }
        val itemType = activity.mTransTaskBulletinItem?.itemType
        val selectPlanDialog = TaskKanbanSelectInvestmentPlanDialog.newInstance(
            itemType,
            activity.mTransTaskBulletinItem?.highGuestNumber,
            investPlanIdTempList
        )
        selectPlanDialog.setOnItemSelectedCallBack(activity.ItemSelectedCallBack())
        selectPlanDialog.show(activity.supportFragmentManager, "TaskKanbanSelectInvestmentPlanDialog")
    }

    private fun onOpenFileClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        activity.openAndroidFileSelectWindow()
    }

    private fun onSelectedItemClick(activity: TaskKanbanDetailInfoActivity, position: Int, itemBean: TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean) {
        // item type 2 works with fund allocation plans instead of investment schemes
        if(activity.mTransTaskBulletinItem?.itemType == 2){
            val fundWarehouseAdjustmentPlanItem = WarehouseAdjustmentRecordItem()
            fundWarehouseAdjustmentPlanItem.id = itemBean.codeInvestment
            fundWarehouseAdjustmentPlanItem.brokerId = UserManager.getInstance().middlemanId
            fundWarehouseAdjustmentPlanItem.allocationTitile = itemBean.nameInvestment
            activity.httpWhGetFundAllocationDetail(fundWarehouseAdjustmentPlanItem)
        }else{
            activity.httpGetInvestmentSchemeDetailInfoById(itemBean.codeInvestment)
        }
    }

    private fun onFileItemClick(activity: TaskKanbanDetailInfoActivity, position: Int, itemBean: UploadFileBean) {
        val fType = itemBean.fileType
        // fileType goes through a string template, so a null type arrives as the text "null".
        PdfDisplayActivity.open(activity,
            "${fType}",
            ImageLoadUtil.handleFileUrl(itemBean.url),
            itemBean.fileName, "", "", "", "", false)
    }

    private fun onShowMyPlanClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        activity.findViewById<LinearLayout>(R.id.mLLMyInvestPlanContainer).visibility = View.VISIBLE
        activity.updateMyInvestmentPlanUi()
    }

    private fun onSaveDraftClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        // setPrimaryColor is a static XPopup setting, so it also colours every popup built after
        // this one.
        XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
        val pop = XPopup.Builder(activity)
            .asConfirm(
                "是否保存您的编辑方案?",
                "",
                "取消",
                "保存",
                {
                    val investmentPlanIdTempBuilder = StringBuilder()
                    val investmentPlanNameTempBuilder = StringBuilder()
                    // Two comma-separated lists are built in the same order, so the names and
                    // codes stay aligned by position. Example: codes A1 and B2 give "A1,B2". An
                    // empty list gives "", and saving does not check for that.
                    for(index in activity.mTgfaWfbRecyAdapter.data.indices){
                        // Despite the variable names, this builder collects names and the other
                        // collects codes. Each is then written to the matching name or code field.
                        investmentPlanIdTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].nameInvestment)
                        investmentPlanNameTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].codeInvestment)
                        if(index < activity.mTgfaWfbRecyAdapter.data.size - 1){
                            investmentPlanIdTempBuilder.append(",")
                            investmentPlanNameTempBuilder.append(",")
                        }
                    }
                    // If mMyInvestmentPlan is null, every assignment below is skipped, but the
                    // request is still sent.
                    activity.mMyInvestmentPlan?.documentType = activity.mTransTaskBulletinItem?.documentType
                    // Item type 2 stores the joined lists in the allocation fields, and other
                    // types store them in the investment fields, matching the branch in
                    // onSelectedItemClick.
                    if(activity.mTransTaskBulletinItem?.itemType == 2){
                        activity.mMyInvestmentPlan?.nameAllocation = investmentPlanIdTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeAllocation = investmentPlanNameTempBuilder.toString()
                    }else{
                        activity.mMyInvestmentPlan?.nameInvestment = investmentPlanIdTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeInvestment = investmentPlanNameTempBuilder.toString()
                    }
                    // Attachments are stored as the JSON of the attachment list's current rows.
                    activity.mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(activity.mFafjWfbRecyAdapter.data)
                    // A missing view or empty text leaves the description null or "", not
                    // unchanged.
                    activity.mMyInvestmentPlan?.investmentDescribe = activity.findViewById<EditText>(R.id.mEtInputPlanDes)?.text?.toString()
                    // a withdrawn plan keeps its state, anything else is saved as a draft
                    activity.mMyInvestmentPlan?.investmentStatus = if(activity.mMyInvestmentPlan?.investmentStatus == "已撤回") "已撤回" else "草稿"
                    activity.mMyInvestmentPlan?.adviserPhone = activity.findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
                    activity.mMyInvestmentPlan?.adviserWechat = activity.findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
                    activity.mMyInvestmentPlan?.standardYnVerify = activity.mTransTaskBulletinItem?.standardYnVerify
                    // Saving and publishing use the same request. Only investmentStatus tells them
                    // apart.
                    activity.httpTaskPublishInvestmentPlan()
                },
                { activity.onSaveDialogCancel() }
                ,false)
        pop.show()
        pop.titleTextView.setTextColor(ColorUtils.getColor(R.color.app_main_color))
    }

    private fun onPublishClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        // Unlike saving, publishing needs at least one selected plan, so a published plan never
        // has empty name or code lists.
        if(CollectionUtils.isEmpty(activity.mTgfaWfbRecyAdapter.data)){
            ToastUtils.showShort("请选择投顾方案!")
            return
        }
        XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
        val pop = XPopup.Builder(activity)
            .asConfirm(
                "是否发布您的方案?",
                "",
                "取消",
                "发布",
                {
                    val investmentPlanIdTempBuilder = StringBuilder()
                    val investmentPlanNameTempBuilder = StringBuilder()
                    for(index in activity.mTgfaWfbRecyAdapter.data.indices){
                        investmentPlanIdTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].nameInvestment)
                        investmentPlanNameTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].codeInvestment)
                        if(index < activity.mTgfaWfbRecyAdapter.data.size - 1){
                            investmentPlanIdTempBuilder.append(",")
                            investmentPlanNameTempBuilder.append(",")
                        }
                    }
                    activity.mMyInvestmentPlan?.documentType = activity.mTransTaskBulletinItem?.documentType

                    if(activity.mTransTaskBulletinItem?.itemType == 2){
                        activity.mMyInvestmentPlan?.nameAllocation = investmentPlanIdTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeAllocation = investmentPlanNameTempBuilder.toString()
                    }else{
                        activity.mMyInvestmentPlan?.nameInvestment = investmentPlanIdTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeInvestment = investmentPlanNameTempBuilder.toString()
                    }
                    activity.mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(activity.mFafjWfbRecyAdapter.data)
                    activity.mMyInvestmentPlan?.investmentDescribe = activity.findViewById<EditText>(R.id.mEtInputPlanDes)?.text?.toString()
                    // Publishing always sets the status to published, including for a withdrawn
                    // plan. Saving, by contrast, keeps the withdrawn state.
                    activity.mMyInvestmentPlan?.investmentStatus = "已发布"
                    activity.mMyInvestmentPlan?.adviserPhone = activity.findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
                    activity.mMyInvestmentPlan?.adviserWechat = activity.findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
                    // The verify flag is copied from the task on every save and publish, so the
                    // plan follows the task's current value.
                    activity.mMyInvestmentPlan?.standardYnVerify = activity.mTransTaskBulletinItem?.standardYnVerify
                    activity.httpTaskPublishInvestmentPlan()
                },
                { activity.onPublishDialogCancel() }
                ,false)
        pop.show()
        pop.titleTextView.setTextColor(ColorUtils.getColor(R.color.app_main_color))
    }
}
