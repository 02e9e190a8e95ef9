package com.RalteNex.ebay.view.activity.taskkanban

import ando.file.selector.FileSelector
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.HealthReportDetailBean
import com.RalteNex.ebay.model.bean.MyInvestmentPlan
import com.RalteNex.ebay.model.bean.PositionAssetsBean
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.RalteNex.ebay.view.activity.taskkanban.dialog.TaskDynamicDialogFragment
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailFafjWfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailFafjYfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTaskDynamicRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaYfbRecyAdapter
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.charts.RadarChart

class TaskKanbanDetailInfoActivity : BaseActivity() {

    private var mTransTaskBulletinItem: TaskBulletinItem? = null
    private var mFileSelector: FileSelector? = null
    private var mMyInvestmentPlan: MyInvestmentPlan? = null
    private var mAdvisorWechatNumber: String? = null
    private var mHealthReport: HealthReportDetailBean? = null
    private var mAssetDetail: MutableList<PositionAssetsBean>? = null

    private val mTaskDynamicRecyAdapter by lazy {
        return@lazy TaskDetailTaskDynamicRecyAdapter()
    }

    private val mTgfaWfbRecyAdapter by lazy {
        return@lazy TaskDetailTgfaWfbRecyAdapter()
    }

    private val mFafjWfbRecyAdapter by lazy {
        return@lazy TaskDetailFafjWfbRecyAdapter()
    }

    private val mTgfaYfbRecyAdapter by lazy {
        return@lazy TaskDetailTgfaYfbRecyAdapter()
    }

    private val mFafjYfbRecyAdapter by lazy {
        return@lazy TaskDetailFafjYfbRecyAdapter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)

        setContentView(R.layout.activity_task_kanban_detail_info)
        getIntentData()
        initView()
        initEvent()
        httpGetTaskBulletinBoardById()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hand the file picker result back to the selector
        if (requestCode == 10000 && Activity.RESULT_OK == resultCode) {
            // A cancelled pick, or a result for another request code, never reaches the selector.
            // If no selector exists, the result is dropped.
            mFileSelector?.obtainResult(requestCode, resultCode, data)
        }
    }

    private fun getIntentData() {
        // If the extra is missing this is null, and every later read goes through ?., so requests
        // receive null codes. An extra of another type throws ClassCastException.
        mTransTaskBulletinItem = intent.getSerializableExtra("TaskBulletinItem") as TaskBulletinItem?
    }

    private fun initView() {
        findViewById<RecyclerView>(R.id.mRlvTaskDynamicList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvTaskDynamicList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvTaskDynamicList).adapter = mTaskDynamicRecyAdapter

        findViewById<RecyclerView>(R.id.mRlvTgfaList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvTgfaList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvTgfaList).adapter = mTgfaWfbRecyAdapter
        // Only onChanged is overridden, so this list is shown or hidden only on whole-data-set
        // notifications. RecyclerView's default item-range callbacks do nothing, so item inserts
        // or removals leave its visibility as it is.
        mTgfaWfbRecyAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                if (mTgfaWfbRecyAdapter.data.size > 0) {
                    findViewById<RecyclerView>(R.id.mRlvTgfaList).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.mRlvTgfaList).visibility = View.GONE
                }
            }
        })

        findViewById<RecyclerView>(R.id.mRlvFafjList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvFafjList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvFafjList).adapter = mFafjWfbRecyAdapter
        mFafjWfbRecyAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                if (mFafjWfbRecyAdapter.data.size > 0) {
                    findViewById<RecyclerView>(R.id.mRlvFafjList).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.mRlvFafjList).visibility = View.GONE
                }
            }
        })

        findViewById<RecyclerView>(R.id.mRlvYfbTgfaList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvYfbTgfaList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvYfbTgfaList).adapter = mTgfaYfbRecyAdapter
        findViewById<RecyclerView>(R.id.mRlvYfbFafjList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvYfbFafjList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvYfbFafjList).adapter = mFafjYfbRecyAdapter

        findViewById<RadarChart>(R.id.mHealthRadarChart).setBackgroundColor(ColorUtils.getColor(android.R.color.transparent))
        findViewById<RadarChart>(R.id.mHealthRadarChart).description.isEnabled = false
        findViewById<RadarChart>(R.id.mHealthRadarChart).webLineWidth = 1f
        // The 8-digit form is #AARRGGBB, so the outer web uses the inner web colour at alpha 0x59,
        // which is 89/255 or about 35%.
        findViewById<RadarChart>(R.id.mHealthRadarChart).setWebColor(ColorUtils.string2Int("#597B4FFF"))
        findViewById<RadarChart>(R.id.mHealthRadarChart).webLineWidthInner = 1f
        findViewById<RadarChart>(R.id.mHealthRadarChart).setWebColorInner(ColorUtils.string2Int("#7B4FFF"))
        findViewById<RadarChart>(R.id.mHealthRadarChart).webAlpha = 100
        // The web is not drawn, so the web widths, colours and alpha above only show if drawing is
        // turned back on.
        findViewById<RadarChart>(R.id.mHealthRadarChart).setDrawWeb(false)
        findViewById<RadarChart>(R.id.mHealthRadarChart).rotationAngle = 135f
        // Touch is off, so the 135° rotation set above stays fixed.
        findViewById<RadarChart>(R.id.mHealthRadarChart).setTouchEnabled(false)
        findViewById<RadarChart>(R.id.mHealthRadarChart).legend.isEnabled = false

        findViewById<TextView>(R.id.mTvHealthLookPositionAssets).isSelected = true
        findViewById<TextView>(R.id.mTvHealthLookReport).isSelected = true
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            this@TaskKanbanDetailInfoActivity.finish()
        }
        findViewById<ImageView>(R.id.mIvShare).setOnClickListener {
            showShareThirdAppDialog()
        }
        findViewById<LinearLayout>(R.id.mLlTaskCreatorPhoneContainer).setOnClickListener {
            val phoneStr = findViewById<TextView>(R.id.mTvTaskCreatorPhone).text?.toString()
            // ACTION_DIAL only fills in the dialer and needs no call permission. Empty text does
            // nothing.
            if (!TextUtils.isEmpty(phoneStr)) {
                this@TaskKanbanDetailInfoActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneStr)))
            }
        }
        findViewById<LinearLayout>(R.id.mLlTaskCreatorWechatContainer).setOnClickListener {
            // Nothing is copied when the WeChat text is empty.
            if (!TextUtils.isEmpty(findViewById<TextView>(R.id.mTvTaskCreatorWechat).text)) {
                ClipboardUtils.copyText(findViewById<TextView>(R.id.mTvTaskCreatorWechat).text)
                ToastUtils.showShort("微信已复制到剪切板!")
            }
        }

        findViewById<ImageView>(R.id.mIvMoreDynamic).setOnClickListener {
            TaskDynamicDialogFragment.newInstance(mTransTaskBulletinItem?.documentCoding).show(supportFragmentManager, "TaskDynamicDialogFragment")
        }
        findViewById<TextView>(R.id.mTvAddTaskToMy).setOnClickListener {
            httpTaskAddMyFollow(mTransTaskBulletinItem, true)
        }
        findViewById<TextView>(R.id.mTvRemoveTaskToMy).setOnClickListener {
            mTransTaskBulletinItem?.owner = false
            findViewById<TextView>(R.id.mTvAddTaskToMy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvRemoveTaskToMy).visibility = View.GONE
        }

        findViewById<LinearLayout>(R.id.mLlSelectTgfaContainer).setOnClickListener {
            // A user without a definition is sent to DefineActivity and goes no further.
            if (!UserManager.getInstance().userHasDefine()) {
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, DefineActivity::class.java))
                return@setOnClickListener
            }
            // Editing is allowed for a defined user, for the task owner, or while the task is in
            // editor mode. Anyone else gets the toast.
            if (UserManager.getInstance().isUserDefine || mTransTaskBulletinItem?.owner == true || mTransTaskBulletinItem?.isEditor() == true) {
                // The plan is created here on the first selection. The text watcher below writes
                // only to an existing plan, so text typed before this point is picked up by
                // reading the EditText directly.
                if (null == mMyInvestmentPlan) {
                    mMyInvestmentPlan = MyInvestmentPlan()
                }
                val selectTgfaBeans = mTgfaWfbRecyAdapter.data ?: ArrayList()
                val tgfaBeanIds = ArrayList<String>()
                // The codes of the current Wfb items are passed so the picker starts with them as
                // the selection.
                selectTgfaBeans.forEach {
                    tgfaBeanIds.add(it.codeInvestment)
                }
                mMyInvestmentPlan?.investmentDescribe = findViewById<EditText>(R.id.mEtInputPlanDes).text?.toString()?.trim()
                val activityName: String
                // Type 2 opens the warehouse-adjustment picker with the asset detail; every other
                // type opens the quartile picker with the health report. The plan object is
                // reused, so the field not set here keeps any value from an earlier pick.
                if (mTransTaskBulletinItem?.itemType == 2) {
                    activityName = TgfaLdjWarehouseAdjustmentActivity::class.java.name
                    mMyInvestmentPlan?.assetDetail = mAssetDetail
                } else {
                    mMyInvestmentPlan?.healthReport = mHealthReport
                    activityName = TgfaLdjQuartileActivity::class.java.name
                }
                // FLAG_ACTIVITY_LAUNCH_ADJACENT only takes effect in split-screen multi-window,
                // and only together with FLAG_ACTIVITY_NEW_TASK.
                MultiImpl.getInstance(this, mMyInvestmentPlan).openLdjTgfa(
                    activityName,
                    this@TaskKanbanDetailInfoActivity,
                    mTransTaskBulletinItem?.projectCoding,
                    mTransTaskBulletinItem?.clientCode,
                    mTransTaskBulletinItem?.documentCoding,
                    String::class.java.name,
                    Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT or Intent.FLAG_ACTIVITY_NEW_TASK,
                    Constant.Code.USER_SELECT_LDJ_TGFA_RESULT_CODE,
                    tgfaBeanIds, true, true, true, false, false
                )
            } else {
                ToastUtils.showShort("当前页面为取消编辑状态，不能编辑")
            }
        }
        findViewById<LinearLayout>(R.id.mLlSelectFafjContainer).setOnClickListener {
            if (!UserManager.getInstance().userHasDefine()) {
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, DefineActivity::class.java))
                return@setOnClickListener
            }
            if (UserManager.getInstance().isUserDefine || mTransTaskBulletinItem?.owner == true || mTransTaskBulletinItem?.isEditor() == true) {
                MultiImpl.getInstance(this, null).openFileManagement(
                    FileManagementActivity::class.java.name,
                    this@TaskKanbanDetailInfoActivity, mTransTaskBulletinItem?.projectCoding,
                    mTransTaskBulletinItem?.clientCode, mTransTaskBulletinItem?.documentCoding,
                    UploadFileBean::class.java.name,
                    Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT or Intent.FLAG_ACTIVITY_NEW_TASK,
                    Constant.Code.USER_SELECT_LDJ_BUNDLE_RESULT_CODE,
                    ArrayList(mFafjWfbRecyAdapter.data ?: ArrayList()), true, true, false
                )
            } else {
                ToastUtils.showShort("当前页面为取消编辑状态，不能编辑")
            }
        }
        findViewById<EditText>(R.id.mEtInputPlanDes).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // This does nothing until a plan exists.
                mMyInvestmentPlan?.investmentDescribe = s?.toString()
            }
        })
        mTgfaWfbRecyAdapter.setOnItemBtnClickCallBack(object : TaskDetailTgfaWfbRecyAdapter.OnItemBtnClickCallBack {
            override fun onDeleteBtnClick(position: Int, item: TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean) {
                mTgfaWfbRecyAdapter.remove(position)
            }

            override fun onItemClick(position: Int, item: TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean) {
                // Type 2 items are opened as a warehouse-adjustment record built from this row.
                // Other types are fetched by their investment code.
                if (mTransTaskBulletinItem?.itemType == 2) {
                    val bean = WarehouseAdjustmentRecordItem()
                    bean.id = item.codeInvestment
                    bean.brokerId = UserManager.getInstance().middlemanId
                    bean.allocationTitile = item.nameInvestment
                    httpWhGetFundAllocationDetail(bean)
                    return
                }
                httpGetInvestmentSchemeDetailInfoById(item.codeInvestment)
            }
        })
        mFafjWfbRecyAdapter.setOnItemBtnClickCallBack(object : TaskDetailFafjWfbRecyAdapter.OnItemBtnClickCallBack {
            override fun onDeleteBtnClick(position: Int, item: UploadFileBean) {
                mFafjWfbRecyAdapter.remove(position)
            }

            override fun onItemClick(position: Int, item: UploadFileBean) {
                PdfDisplayActivity.open(
                    this@TaskKanbanDetailInfoActivity, item.fileType.toString() + "",
                    ImageLoadUtil.handleFileUrl(item.url), item.fileName,
                    "", "", "", "", false
                )
            }
        })
        // The tapped item leaves the Yfb list and goes to the front of the Wfb list.
        mTgfaYfbRecyAdapter.setOnItemBtnClickCallBack { position, bean ->
            mTgfaYfbRecyAdapter.remove(position)
            mTgfaWfbRecyAdapter.addData(0, bean)
        }
        mFafjYfbRecyAdapter.setOnItemBtnClickCallBack { position, bean ->
            mFafjYfbRecyAdapter.remove(position)
            mFafjWfbRecyAdapter.addData(0, bean)
        }
        findViewById<TextView>(R.id.mTvUploadMyPlan).setOnClickListener {
            if (!UserManager.getInstance().userHasDefine()) {
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, DefineActivity::class.java))
                return@setOnClickListener
            }
            // Only a defined user gets a response here. If an advisor WeChat ID is known it is
            // copied; otherwise customer service opens.
            if (UserManager.getInstance().isUserDefine) {
                if (!TextUtils.isEmpty(mAdvisorWechatNumber)) {
                    ClipboardUtils.copyText(mAdvisorWechatNumber)
                    ToastUtils.showShort("微信ID已复制到剪切板!")
                    return@setOnClickListener
                }
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, CustomerServiceActivity::class.java))
            }
        }
        findViewById<TextView>(R.id.mTvSaveDraft).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确定存草稿?")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    // false saves the task as a draft.
                    saveTaskKanbanInfo(false)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        findViewById<TextView>(R.id.mTvPublish).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确定发布 ?")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    // true publishes the task.
                    saveTaskKanbanInfo(true)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        findViewById<TextView>(R.id.mTvWithdraw).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确定撤销 ?")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    httpWithdrawTaskKanban()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        findViewById<TextView>(R.id.mTvEditor).setOnClickListener {
            mTransTaskBulletinItem?.setEditor(true)
            updateBottomButtonEdit()
            // setEditor is called on the adapter classes, not on the instances, so edit mode 3
            // applies to every instance of these adapters.
            TaskDetailFafjYfbRecyAdapter.setEditor(3)
            TaskDetailTgfaYfbRecyAdapter.setEditor(3)
        }
        findViewById<TextView>(R.id.mTvEditCancel).setOnClickListener {
            mTransTaskBulletinItem?.setEditor(false)
            updateBottomButtonEdit()
            // Mode 1 is restored on both classes, and the two Yfb adapters are then notified so
            // rows already bound redraw in that mode.
            TaskDetailFafjYfbRecyAdapter.setEditor(1)
            TaskDetailTgfaYfbRecyAdapter.setEditor(1)
            mFafjYfbRecyAdapter.notifyDataSetChanged()
            mTgfaYfbRecyAdapter.notifyDataSetChanged()
        }
        findViewById<TextView>(R.id.mTvEditSave).setOnClickListener {
            // A task whose itemState is 2 is saved as published. Any other state, or no task, is
            // saved as a draft.
            saveTaskKanbanInfo(mTransTaskBulletinItem?.itemState == 2)
        }
    }

}
