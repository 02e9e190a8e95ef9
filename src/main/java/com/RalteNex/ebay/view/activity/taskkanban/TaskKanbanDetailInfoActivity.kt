/*
 * Shows one task bulletin item and lets the signed-in adviser build, save, publish, withdraw and
 * re-edit a plan for it. onCreate reads the item from the intent and binds the five list adapters
 * and the click handlers. Then httpGetTaskBulletinBoardById replaces the item, plan, holdings and
 * health report from the server and calls updateTaskDetailUi, then updateMyInvestmentPlanUi.
 * mMyInvestmentPlan is the shared state. Its status decides whether the editable Wfb lists and
 * description field, or the Yfb lists and text, get the content, and the other pair is emptied.
 * Save, publish, withdraw and edit-save copy the widgets into that object, send it with
 * httpTaskPublishInvestmentPlan and reload the task on success.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import ando.file.core.FileUtils
import ando.file.selector.FileSelector
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.TaskKanbanDetailAddMySuccessEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChannelCodeBean
import com.RalteNex.ebay.model.bean.HealthReportDetailBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.bean.MyInvestmentPlan
import com.RalteNex.ebay.model.bean.PositionAssetsBean
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.bean.TaskBulletinBoardDetailBean
import com.RalteNex.ebay.model.bean.TaskBulletinItem
import com.RalteNex.ebay.model.bean.TaskNewBehaviorBean
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.bean.WarehouseAdjustmentRecordItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanDetailInfoActivity
import com.RalteNex.ebay.view.activity.mine.personinfo.PersonInfoActivity
import com.RalteNex.ebay.view.activity.taskkanban.dialog.TaskDynamicDialogFragment
import com.RalteNex.ebay.view.activity.taskkanban.dialog.TaskKanbanSelectInvestmentPlanDialog
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentDetailActivity
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailFafjWfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailFafjYfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTaskDynamicRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean
import com.RalteNex.ebay.view.adapter.taskkanban.TaskDetailTgfaYfbRecyAdapter
import com.RalteNex.ebay.view.adapter.taskkanban.TaskKanbanTaskListRecyAdapter
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ClipboardUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.charts.RadarChart
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.RadarData
import com.github.mikephil.charting.data.RadarDataSet
import com.github.mikephil.charting.data.RadarEntry
import com.github.mikephil.charting.utils.MPPointF
import com.hedgehog.ratingbar.RatingBar
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import java.text.DecimalFormat
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus

/**
 * Plan status labels. The same literals are compared in updateMyInvestmentPlanUi's when branches
 * and assigned in the save, publish and withdraw handlers, which use the strings directly. A
 * renamed status must be changed there too. An unknown status falls into the empty else branch and
 * leaves the plan views as they were.
 */
const val MY_INVESTMENT_PLAN_TYPE_AGREE_CONTACT = "同意联系"

const val MY_INVESTMENT_PLAN_TYPE_CLOSED = "已关闭"

const val MY_INVESTMENT_PLAN_TYPE_DRAFT = "草稿"

const val MY_INVESTMENT_PLAN_TYPE_PUBLISHED = "已发布"

const val MY_INVESTMENT_PLAN_TYPE_WITHDRAWN = "已撤回"

const val MY_INVESTMENT_PLAN_TYPE_ADOPT_SCHEME = "采用此方案"

const val MY_INVESTMENT_PLAN_TYPE_COMPLETED = "已完成"

class TaskKanbanDetailInfoActivity : BaseActivity() {

    /**
     * WeChat number returned with the task detail. It seeds adviserWechat when
     * updateMyInvestmentPlanUi creates a new draft, and UserManager's wechatNumber is used only
     * when this is null.
     */
    private var mAdvisorWechatNumber: String? = null
    // 我的方案Data
    private var mMyInvestmentPlan: MyInvestmentPlan? = null
    // task对象
    private var mTransTaskBulletinItem: TaskBulletinItem? = null
    /**
     * Kept so onActivityResult can hand the picker result back to the selector that started it. It
     * stays null until storage permissions are granted and the picker opens; before that the ?.
     * call in onActivityResult skips the result.
     */
    private var mFileSelector: FileSelector? = null
    /**
     * Health report from the last detail response. Its secondMap to fifthMap fields feed the four
     * match-score rows and the four radar axes. A null report gives zero stars on every bar and
     * axis.
     */
    private var mHealthReport: HealthReportDetailBean? = null
    /**
     * Holdings from the last detail response. Null or empty hides the holdings block of the health
     * layout; otherwise updateTaskDetailUi inflates one row per entry.
     */
    private var mAssetDetail: List<PositionAssetsBean>? = null

    /**
     * Each adapter is built on first access by a factory object, starting from an empty list. The
     * two Wfb adapters back the editable plan and file lists. The two Yfb adapters back the lists
     * filled for 已发布, 已完成, 已关闭, 采用此方案 and 同意联系. This one backs the recent-activity list.
     */
    private val mTaskDynamicRecyAdapter by lazy {
        return@lazy TaskDynamicRecyAdapterFactory()
    }

    /**
     * Not private because TaskKanbanInvestmentPlanSelectedCallBack appends the plans picked in the
     * selection dialog straight into this adapter.
     */
    val mTgfaWfbRecyAdapter by lazy {
        return@lazy TgfaWfbRecyAdapterFactory()
    }

    private val mFafjWfbRecyAdapter by lazy {
        return@lazy FafjWfbRecyAdapterFactory()
    }

    private val mTgfaYfbRecyAdapter by lazy {
        return@lazy TgfaYfbRecyAdapterFactory()
    }

    private val mFafjYfbRecyAdapter by lazy {
        return@lazy FafjYfbRecyAdapterFactory()
    }

    /**
     * getIntentData must run before httpGetTaskBulletinBoardById, which sends the item's id. Views
     * and handlers are set up before the request, so the response fills adapters that already have
     * their callbacks.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)

        setContentView(R.layout.activity_task_kanban_detail_info)
        getIntentData()
        initView()
        initEvent()
        httpGetTaskBulletinBoardById()
    }

    /**
     * Only request code 10000 with RESULT_OK is forwarded; that is the code given to FileSelector
     * in openAndroidFileSelectWindow, so the two numbers must stay equal. A cancelled pick or any
     * other request stops after the super call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hand the file picker result back to the selector
        if (requestCode == 10000 && Activity.RESULT_OK == resultCode) {
            mFileSelector?.obtainResult(requestCode, resultCode, data)
        }
    }

    private fun getIntentData() {
        // The cast to a nullable type gives null when the extra is missing. Later uses go through
        // ?. or a null check, so the screen stays unfilled until a response arrives, and the first
        // detail request then carries a null id.
        mTransTaskBulletinItem = intent.getSerializableExtra("TaskBulletinItem") as TaskBulletinItem?
    }

    private fun initView() {
        // Each RecyclerView gets a vertical LinearLayoutManager, the default item animator and its
        // adapter; reading the adapter property here is what first builds it through the lazy
        // delegate.
        findViewById<RecyclerView>(R.id.mRlvTaskDynamicList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvTaskDynamicList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvTaskDynamicList).adapter = mTaskDynamicRecyAdapter

        findViewById<RecyclerView>(R.id.mRlvTgfaList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvTgfaList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvTgfaList).adapter = mTgfaWfbRecyAdapter
        // Only onChanged is overridden, and RecyclerView calls it for whole-data notifications;
        // item-range notifications such as one insert or removal do not reach it. So this list is
        // shown with one or more rows and hidden when empty, rechecked only when the adapter sends
        // a whole-data change.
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
        // Same visibility rule for the editable file list: shown with at least one file, gone when
        // empty, rechecked only on whole-data notifications.
        mFafjWfbRecyAdapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {

            override fun onChanged() {
                if (mFafjWfbRecyAdapter.data.size > 0) {
                    findViewById<RecyclerView>(R.id.mRlvFafjList).visibility = View.VISIBLE
                } else {
                    findViewById<RecyclerView>(R.id.mRlvFafjList).visibility = View.GONE
                }
            }
        })

        // The Yfb plan and file lists get no visibility observer; updateMyInvestmentPlanUi shows
        // or hides their parent mLlYfbContainer as a whole instead.
        findViewById<RecyclerView>(R.id.mRlvYfbTgfaList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvYfbTgfaList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvYfbTgfaList).adapter = mTgfaYfbRecyAdapter
        findViewById<RecyclerView>(R.id.mRlvYfbFafjList).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        findViewById<RecyclerView>(R.id.mRlvYfbFafjList).itemAnimator = DefaultItemAnimator()
        findViewById<RecyclerView>(R.id.mRlvYfbFafjList).adapter = mFafjYfbRecyAdapter

        // The radar chart is display-only: transparent background, no description or legend, touch
        // off, web drawing off and a 135 degree rotation. setHealthRadarChartData supplies its
        // data later, from the health branch of updateTaskDetailUi.
        findViewById<RadarChart>(R.id.mHealthRadarChart).setBackgroundColor(ColorUtils.getColor(android.R.color.transparent))
        findViewById<RadarChart>(R.id.mHealthRadarChart).description.isEnabled = false
        findViewById<RadarChart>(R.id.mHealthRadarChart).webLineWidth = 1f
        findViewById<RadarChart>(R.id.mHealthRadarChart).setWebColor(ColorUtils.string2Int("#597B4FFF"))
        findViewById<RadarChart>(R.id.mHealthRadarChart).webLineWidthInner = 1f
        findViewById<RadarChart>(R.id.mHealthRadarChart).setWebColorInner(ColorUtils.string2Int("#7B4FFF"))
        findViewById<RadarChart>(R.id.mHealthRadarChart).webAlpha = 100
        findViewById<RadarChart>(R.id.mHealthRadarChart).setDrawWeb(false)
        findViewById<RadarChart>(R.id.mHealthRadarChart).rotationAngle = 135f
        findViewById<RadarChart>(R.id.mHealthRadarChart).setTouchEnabled(false)
        findViewById<RadarChart>(R.id.mHealthRadarChart).legend.isEnabled = false

        // Both toggles start selected, which lookHealthAssets and lookHealthReport treat as
        // expanded, so the first tap on either one collapses its section.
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
        // Reads the number back from the creator phone view, which updateMyInvestmentPlanUi fills
        // from highGuestThisTimePhone. An empty view does nothing. Otherwise ACTION_DIAL opens the
        // dialer with the number filled in and leaves the call to the user.
        findViewById<LinearLayout>(R.id.mLlTaskCreatorPhoneContainer).setOnClickListener {
            val phoneStr = findViewById<TextView>(R.id.mTvTaskCreatorPhone).text?.toString()
            if (!TextUtils.isEmpty(phoneStr)) {
                this@TaskKanbanDetailInfoActivity.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel://" + phoneStr)))
            }
        }
        // Copies the creator WeChat id shown on screen to the clipboard and confirms with a toast;
        // empty text does nothing.
        findViewById<LinearLayout>(R.id.mLlTaskCreatorWechatContainer).setOnClickListener {
            if (!TextUtils.isEmpty(findViewById<TextView>(R.id.mTvTaskCreatorWechat).text)) {
                ClipboardUtils.copyText(findViewById<TextView>(R.id.mTvTaskCreatorWechat).text)
                ToastUtils.showShort("微信已复制到剪切板!")
            }
        }

        // The screen shows at most three recent entries, as requested in
        // httpGetTaskHomeNewBehavior; this opens the full list in a dialog for the item's
        // documentCoding, which is null if no item was passed in.
        findViewById<ImageView>(R.id.mIvMoreDynamic).setOnClickListener {
            TaskDynamicDialogFragment.newInstance(mTransTaskBulletinItem?.documentCoding).show(supportFragmentManager, "TaskDynamicDialogFragment")
        }
        // Adds the task to the user's follows with a success toast; the same request runs without
        // a toast after each successful save, publish, withdraw or edit-save.
        findViewById<TextView>(R.id.mTvAddTaskToMy).setOnClickListener {
            httpTaskAddMyFollow(mTransTaskBulletinItem, true)
        }
        // Leaving the task goes through onQuitTaskClick, which refuses when a plan is already
        // listed as published or the task is waiting to publish.
        findViewById<TextView>(R.id.mTvRemoveTaskToMy).setOnClickListener {
            onQuitTaskClick(this, it)
        }

        findViewById<LinearLayout>(R.id.mLlSelectTgfaContainer).setOnClickListener {
            // A user without a definition is sent to the profile screen and goes no further.
            if (!UserManager.getInstance().userHasDefine()) {
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, PersonInfoActivity::class.java))
                return@setOnClickListener
            }
            // Editing is allowed when UserManager's isUserDefine is set, when the task is already
            // one of the user's tasks, or when the edit button has put the item into editor mode.
            // Otherwise a toast says the page is not in an editable state.
            if (UserManager.getInstance().isUserDefine || mTransTaskBulletinItem?.isMyTask == true || mTransTaskBulletinItem?.isEditor() == true) {
                // The plan is created here if the detail response had none, so the typed
                // description has somewhere to go before the picker opens.
                if (null == mMyInvestmentPlan) {
                    mMyInvestmentPlan = MyInvestmentPlan()
                }
                // The description is copied now because the text watcher writes only while a plan
                // exists, and the plan may have just been created above.
                mMyInvestmentPlan?.investmentDescribe = findViewById<EditText>(R.id.mEtInputPlanDes).text?.toString()?.trim()
                // The picker (investment plans, or rebalancing proposals for type 2) starts with
                // the current Wfb items as the selection.
                onSelectPlanClick(this, it)
            } else {
                ToastUtils.showShort("当前页面为取消编辑状态，不能编辑")
            }
        }
        // Same profile and edit checks as the plan picker; passing them starts the storage
        // permission request and then the file picker.
        findViewById<LinearLayout>(R.id.mLlSelectFafjContainer).setOnClickListener {
            if (!UserManager.getInstance().userHasDefine()) {
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, PersonInfoActivity::class.java))
                return@setOnClickListener
            }
            if (UserManager.getInstance().isUserDefine || mTransTaskBulletinItem?.isMyTask == true || mTransTaskBulletinItem?.isEditor() == true) {
                onOpenFileClick(this, it)
            } else {
                ToastUtils.showShort("当前页面为取消编辑状态，不能编辑")
            }
        }
        // Keeps investmentDescribe in step with every edit. The setText calls in
        // updateMyInvestmentPlanUi and enterEditMode also pass through here. Nothing is stored
        // while the plan is null.
        findViewById<EditText>(R.id.mEtInputPlanDes).addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mMyInvestmentPlan?.investmentDescribe = s?.toString()
            }
        })
        mTgfaWfbRecyAdapter.setOnItemBtnClickCallBack(object : TaskDetailTgfaWfbRecyAdapter.OnItemBtnClickCallBack {
            // Removes the row from the screen only. The server sees the change when the plan is
            // next saved, published or edit-saved, because those handlers rebuild the code and
            // name strings from this list.
            override fun onDeleteBtnClick(position: Int, item: TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean) {
                mTgfaWfbRecyAdapter.remove(position)
            }

            // The health task type opens the fund allocation detail, built from the row's code as
            // id, the current middleman id and the row's name. Any other type loads the investment
            // scheme detail for the row's code.
            override fun onItemClick(position: Int, item: TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean) {
                if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
            // Local removal only; the remaining files are written as JSON into accessoryInvestment
            // when the plan is next sent.
            override fun onDeleteBtnClick(position: Int, item: UploadFileBean) {
                mFafjWfbRecyAdapter.remove(position)
            }

            override fun onItemClick(position: Int, item: UploadFileBean) {
                // Opens the file in PdfDisplayActivity with its type as a string and its stored
                // URL passed through ImageLoadUtil.handleFileUrl; the other arguments are blank
                // strings and false.
                PdfDisplayActivity.open(
                    this@TaskKanbanDetailInfoActivity, item.fileType.toString() + "",
                    ImageLoadUtil.handleFileUrl(item.url), item.fileName,
                    "", "", "", "", false
                )
            }
        })
        // A tapped published plan or file opens like an unpublished one.
        mTgfaYfbRecyAdapter.setOnItemBtnClickCallBack { position, bean ->
            onSelectedItemClick(this, position, bean)
        }
        // Published file rows open the same viewer through onFileItemClick.
        mFafjYfbRecyAdapter.setOnItemBtnClickCallBack { position, bean ->
            onFileItemClick(this, position, bean)
        }
        // A user without a profile definition is sent to PersonInfoActivity first, as with the
        // picker buttons.
        findViewById<TextView>(R.id.mTvUploadMyPlan).setOnClickListener {
            if (!UserManager.getInstance().userHasDefine()) {
                startActivity(Intent(this@TaskKanbanDetailInfoActivity, PersonInfoActivity::class.java))
                return@setOnClickListener
            }
            // Only a defined user gets a response here: the plan editor opens.
            if (UserManager.getInstance().isUserDefine) {
                // onShowMyPlanClick shows the plan container and reruns updateMyInvestmentPlanUi.
                // After a normal load that finds the draft created then, so the 草稿 branch lays out
                // the editable fields.
                onShowMyPlanClick(this, it)
            }
        }
        findViewById<TextView>(R.id.mTvSaveDraft).setOnClickListener {
            onSaveDraftClick(this, it)
        }
        findViewById<TextView>(R.id.mTvPublish).setOnClickListener {
            onPublishClick(this, it)
        }
        // Asks for confirmation in a system dialog; only the positive button withdraws, and the
        // dialog is dismissed before the request starts.
        findViewById<TextView>(R.id.mTvWithdraw).setOnClickListener {
            AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage("是否确定撤销 ?")
                .setPositiveButton("确定") { dialog, _ ->
                    dialog.dismiss()
                    withdrawInvestmentPlan(this, it)
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
                .show()
        }
        // setEditor(true) must come before the layout switch: the picker and file buttons check
        // isEditor() to allow changes while this edit is open.
        findViewById<TextView>(R.id.mTvEditor).setOnClickListener {
            mTransTaskBulletinItem?.setEditor(true)
            enterEditMode(this, it)
        }
        // setEditor(false) ends editor mode on the current item; the reload then replaces the item
        // and the plan with the server's copies.
        findViewById<TextView>(R.id.mTvEditCancel).setOnClickListener {
            mTransTaskBulletinItem?.setEditor(false)
            // Reloading the task puts the published plan back as the server holds it.
            reloadBulletinBoard(this, it)
        }
        // publishInvestmentPlan reads the Wfb lists and description field that enterEditMode
        // filled, not the Yfb lists it emptied.
        findViewById<TextView>(R.id.mTvEditSave).setOnClickListener {
            // Only a published plan can be edited, so the edited plan is published again.
            publishInvestmentPlan(this, it)
        }
    }

    // The click handlers and dialog callbacks that save or publish the investment plan, and that
    // open the selection and file views.
    private fun onQuitTaskClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        // Quitting is refused with the same toast when the Yfb plan list has rows, or when
        // newDocumentsState is exactly 待发布; a value such as 待发布-X does not match that check. The
        // follow is removed only when neither holds.
        if(!CollectionUtils.isEmpty(activity.mTgfaYfbRecyAdapter.data)){
            ToastUtils.showShort("已上传方案，无法退出任务!")
            return
        }
        if(activity.mTransTaskBulletinItem?.newDocumentsState == "待发布"){
            ToastUtils.showShort("已上传方案，无法退出任务!")
            return
        }
        // On success httpTaskRemoveMyFollow clears isMyTask and switches the visible button back
        // to add.
        activity.httpTaskRemoveMyFollow(activity.mTransTaskBulletinItem)
    }

    /**
     * Collects the codes already in the editable list and hands them to the selection dialog with
     * the task's item type and highGuestNumber.
     */
    private fun onSelectPlanClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        val investPlanIdTempList = ArrayList<String>()
        for(item in activity.mTgfaWfbRecyAdapter.data){
            investPlanIdTempList.add(item.codeInvestment)
        }
        val itemType = activity.mTransTaskBulletinItem?.itemType
        val selectPlanDialog = TaskKanbanSelectInvestmentPlanDialog.newInstance(
            itemType,
            activity.mTransTaskBulletinItem?.highGuestNumber,
            investPlanIdTempList
        )
        // A new callback wraps this activity each time the dialog opens; it appends the returned
        // items to the editable list rather than replacing it.
        selectPlanDialog.setOnItemSelectedCallBack(TaskKanbanInvestmentPlanSelectedCallBack(activity))
        selectPlanDialog.show(activity.supportFragmentManager, "TaskKanbanSelectInvestmentPlanDialog")
    }

    private fun onOpenFileClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        activity.openAndroidFileSelectWindow()
    }

    /**
     * Handler for taps on Yfb plan rows, with the same type split as the editable list's
     * onItemClick.
     */
    private fun onSelectedItemClick(activity: TaskKanbanDetailInfoActivity, position: Int, itemBean: TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean) {
        // item type 2 works with fund allocation plans instead of investment schemes
        if(activity.mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH){
            // The row's code becomes the allocation id and the current middleman id the broker id;
            // the same bean is later passed on to the detail screen.
            val fundWarehouseAdjustmentPlanItem = WarehouseAdjustmentRecordItem()
            fundWarehouseAdjustmentPlanItem.id = itemBean.codeInvestment
            fundWarehouseAdjustmentPlanItem.brokerId = UserManager.getInstance().middlemanId
            fundWarehouseAdjustmentPlanItem.allocationTitile = itemBean.nameInvestment
            activity.httpWhGetFundAllocationDetail(fundWarehouseAdjustmentPlanItem)
        }else{
            activity.httpGetInvestmentSchemeDetailInfoById(itemBean.codeInvestment)
        }
    }

    /**
     * The file type is turned into text by the string template and the URL passed through
     * ImageLoadUtil.handleFileUrl, the same call as for editable file rows.
     */
    private fun onFileItemClick(activity: TaskKanbanDetailInfoActivity, position: Int, itemBean: UploadFileBean) {
        val fType = itemBean.fileType
        PdfDisplayActivity.open(activity,
            "${fType}",
            ImageLoadUtil.handleFileUrl(itemBean.url),
            itemBean.fileName, "", "", "", "", false)
    }

    /**
     * Makes the plan container visible first, then rebuilds the plan section. If the plan is still
     * null here, for example after a failed load, the null branch of updateMyInvestmentPlanUi
     * creates a draft and hides the container again, so a second tap is needed to reach the
     * editable layout.
     */
    private fun onShowMyPlanClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        activity.findViewById<LinearLayout>(R.id.mLLMyInvestPlanContainer).visibility = View.VISIBLE
        activity.updateMyInvestmentPlanUi()
    }

    private fun onSaveDraftClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        // XPopup's primary colour is a global setting; it is set before the builder runs so the
        // confirm dialog uses the app's main colour.
        XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
        val pop = XPopup.Builder(activity)
            .asConfirm(
                "是否保存您的编辑方案?",
                "",
                "取消",
                "保存",
                {
                    // Joins the editable list into parallel comma-separated strings. Rows (A, 1)
                    // and (B, 2) give names A,B and codes 1,2. An empty list gives two empty
                    // strings, and saving has no emptiness check.
                    val investmentPlanNameTempBuilder = StringBuilder()
                    val investmentPlanIdTempBuilder = StringBuilder()
                    for(index in activity.mTgfaWfbRecyAdapter.data.indices){
                        investmentPlanNameTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].nameInvestment)
                        investmentPlanIdTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].codeInvestment)
                        if(index < activity.mTgfaWfbRecyAdapter.data.size - 1){
                            investmentPlanNameTempBuilder.append(",")
                            investmentPlanIdTempBuilder.append(",")
                        }
                    }
                    // These assignments all go through ?.; the save button is made visible only by
                    // the 草稿 and 已撤回 branches of updateMyInvestmentPlanUi, which run only when the
                    // plan exists.
                    activity.mMyInvestmentPlan?.documentType = activity.mTransTaskBulletinItem?.documentType
                    // The health task type stores the joined strings in the allocation fields and
                    // every other type in the investment fields; updateMyInvestmentPlanUi and
                    // enterEditMode read them back by the same rule.
                    if(activity.mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH){
                        activity.mMyInvestmentPlan?.nameAllocation = investmentPlanNameTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeAllocation = investmentPlanIdTempBuilder.toString()
                    }else{
                        activity.mMyInvestmentPlan?.nameInvestment = investmentPlanNameTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeInvestment = investmentPlanIdTempBuilder.toString()
                    }
                    // The editable file list is stored as a JSON array in accessoryInvestment,
                    // which updateMyInvestmentPlanUi and enterEditMode parse back into
                    // UploadFileBean lists.
                    activity.mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(activity.mFafjWfbRecyAdapter.data)
                    activity.mMyInvestmentPlan?.investmentDescribe = activity.findViewById<EditText>(R.id.mEtInputPlanDes)?.text?.toString()
                    // a withdrawn plan keeps its state, anything else is saved as a draft
                    activity.mMyInvestmentPlan?.investmentStatus = if(activity.mMyInvestmentPlan?.investmentStatus == "已撤回") "已撤回" else "草稿"
                    // Contact values come from the edit texts, so whatever the user typed replaces
                    // the defaults filled in from UserManager.
                    activity.mMyInvestmentPlan?.adviserPhone = activity.findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
                    activity.mMyInvestmentPlan?.adviserWechat = activity.findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
                    // standardYnVerify is copied from the task each time the plan is sent.
                    activity.mMyInvestmentPlan?.standardYnVerify = activity.mTransTaskBulletinItem?.standardYnVerify
                    // Save, publish, withdraw and edit-save all send the plan through this one
                    // request; they differ in the status they set and, for withdraw, in which
                    // lists they read.
                    activity.httpTaskPublishInvestmentPlan()
                },
                { activity.onSaveDialogCancel() }
                ,false)
        pop.show()
        // The title colour is changed after show, through the popup's title view.
        pop.titleTextView.setTextColor(ColorUtils.getColor(R.color.app_main_color))
    }

    private fun onPublishClick(activity: TaskKanbanDetailInfoActivity, view: View) {
        // Publishing needs at least one row in the editable plan list; the file list and the
        // description may be empty.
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
                    val investmentPlanNameTempBuilder = StringBuilder()
                    val investmentPlanIdTempBuilder = StringBuilder()
                    for(index in activity.mTgfaWfbRecyAdapter.data.indices){
                        investmentPlanNameTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].nameInvestment)
                        investmentPlanIdTempBuilder.append(activity.mTgfaWfbRecyAdapter.data[index].codeInvestment)
                        if(index < activity.mTgfaWfbRecyAdapter.data.size - 1){
                            investmentPlanNameTempBuilder.append(",")
                            investmentPlanIdTempBuilder.append(",")
                        }
                    }
                    activity.mMyInvestmentPlan?.documentType = activity.mTransTaskBulletinItem?.documentType

                    if(activity.mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH){
                        activity.mMyInvestmentPlan?.nameAllocation = investmentPlanNameTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeAllocation = investmentPlanIdTempBuilder.toString()
                    }else{
                        activity.mMyInvestmentPlan?.nameInvestment = investmentPlanNameTempBuilder.toString()
                        activity.mMyInvestmentPlan?.codeInvestment = investmentPlanIdTempBuilder.toString()
                    }
                    activity.mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(activity.mFafjWfbRecyAdapter.data)
                    activity.mMyInvestmentPlan?.investmentDescribe = activity.findViewById<EditText>(R.id.mEtInputPlanDes)?.text?.toString()
                    // Publishing sets 已发布 unconditionally, for a new draft or a withdrawn plan
                    // alike; after the reload the plan shows in the Yfb lists with withdraw and
                    // edit buttons.
                    activity.mMyInvestmentPlan?.investmentStatus = "已发布"
                    activity.mMyInvestmentPlan?.adviserPhone = activity.findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
                    activity.mMyInvestmentPlan?.adviserWechat = activity.findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
                    activity.mMyInvestmentPlan?.standardYnVerify = activity.mTransTaskBulletinItem?.standardYnVerify
                    activity.httpTaskPublishInvestmentPlan()
                },
                { activity.onPublishDialogCancel() }
                ,false)
        pop.show()
        pop.titleTextView.setTextColor(ColorUtils.getColor(R.color.app_main_color))
    }

    /**
     * Cancel of the save popup: nothing is saved and the plan stays as it is edited.
     */
    private fun onSaveDialogCancel() {
    }

    /**
     * Cancel of the publish popup: nothing is published and the plan stays as it is edited.
     */
    private fun onPublishDialogCancel() {
    }

    /**
     * Withdraw rebuilds the plan from the Yfb lists, because those are the lists filled while a
     * plan shows as published; the Wfb lists are empty in that state. Joining works as in the save
     * handler: rows (A, 1) and (B, 2) give A,B and 1,2.
     */
    private fun withdrawInvestmentPlan(activity: TaskKanbanDetailInfoActivity, v: View) {
        var planName = ""
        var planCode = ""
        for ((index, planContent) in mTgfaYfbRecyAdapter.data.withIndex()) {
            planName += planContent.nameInvestment
            planCode += planContent.codeInvestment
            if (index < mTgfaYfbRecyAdapter.data.size - 1) {
                planName += ","
                planCode += ","
            }
        }
        mMyInvestmentPlan?.documentType = mTransTaskBulletinItem?.documentType
        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
            mMyInvestmentPlan?.nameAllocation = planName
            mMyInvestmentPlan?.codeAllocation = planCode
        } else {
            mMyInvestmentPlan?.nameInvestment = planName
            mMyInvestmentPlan?.codeInvestment = planCode
        }
        mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(mFafjYfbRecyAdapter.data)
        // The description comes from the Yfb text view, since the edit field is cleared in the
        // published states.
        mMyInvestmentPlan?.investmentDescribe = findViewById<TextView>(R.id.mTvYfbDes)?.text?.toString()
        mMyInvestmentPlan?.investmentStatus = "已撤回"
        // The contact edit texts were filled from the stored values and disabled by the published
        // branches, so the stored values are sent back as they were.
        mMyInvestmentPlan?.adviserPhone = findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
        mMyInvestmentPlan?.adviserWechat = findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
        mMyInvestmentPlan?.standardYnVerify = mTransTaskBulletinItem?.standardYnVerify
        httpTaskPublishInvestmentPlan()
    }

    /**
     * Without a plan this does nothing. Otherwise it moves the published content into the editable
     * widgets and swaps the buttons to cancel and save, with no request.
     */
    private fun enterEditMode(activity: TaskKanbanDetailInfoActivity, v:View) {
        if (mMyInvestmentPlan != null) {
            activity.findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
            activity.findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.VISIBLE
            activity.findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.GONE
            activity.findViewById<TextView>(R.id.mTvMyPlanStatus).text = "编辑"
            activity.findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            activity.findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
            // A null stored phone or WeChat value falls back to the user's own from UserManager.
            activity.findViewById<EditText>(R.id.mEtInputPhoneNum).setText(mMyInvestmentPlan?.adviserPhone ?: UserManager.getInstance().getPhoneNumber)
            activity.findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
            activity.findViewById<EditText>(R.id.mEtInputWechatNum).setText(mMyInvestmentPlan?.adviserWechat ?: UserManager.getInstance().wechatNumber)
            activity.findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
            // Codes and names are split on commas and paired by position: codes 1,2 with names A,B
            // give rows (A, 1) and (B, 2). The name string must have at least as many parts as the
            // code string or the get call throws.
            var tgfaEditBeans = arrayListOf<TaskDetailTgfaWfbRecyAdapter.TaskDetailTgfaBean>()
            if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
                // Parses the stored JSON array back into UploadFileBean objects for the editable
                // file list; an empty string skips the parse and leaves the list empty.
                val templist = GsonUtils.fromJson<List<UploadFileBean>>(mMyInvestmentPlan?.accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                fafjEditBeans.addAll(templist)
            }
            mFafjWfbRecyAdapter.setNewData(fafjEditBeans)
            // Order matters: the description is copied from the Yfb text view before that view is
            // cleared three lines below.
            activity.findViewById<EditText>(R.id.mEtInputPlanDes).setText(activity.findViewById<TextView>(R.id.mTvYfbDes).text?.toString())
            // The Yfb lists are emptied so only the editable lists hold data, matching the
            // container visibility set above.
            mTgfaYfbRecyAdapter.setNewData(arrayListOf())
            mFafjYfbRecyAdapter.setNewData(arrayListOf())
            activity.findViewById<TextView>(R.id.mTvYfbDes).text = ""
            // In edit mode the button row shows only cancel and save.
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

    /**
     * Reloads the task and plan from the server, which rebuilds both sections of the screen.
     */
    private fun reloadBulletinBoard(activity: TaskKanbanDetailInfoActivity, v: View) {
        httpGetTaskBulletinBoardById()
    }

    /**
     * Edit-save sends the Wfb lists and the description field with status 已发布; unlike
     * onPublishClick, it does not check that the plan list is non-empty.
     */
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
        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
            mMyInvestmentPlan?.nameAllocation = planName
            mMyInvestmentPlan?.codeAllocation = planCode
        } else {
            mMyInvestmentPlan?.nameInvestment = planName
            mMyInvestmentPlan?.codeInvestment = planCode
        }

        mMyInvestmentPlan?.accessoryInvestment = GsonUtils.toJson(mFafjWfbRecyAdapter.data)
        mMyInvestmentPlan?.investmentDescribe = findViewById<EditText>(R.id.mEtInputPlanDes)?.text?.toString()
        mMyInvestmentPlan?.investmentStatus = "已发布"
        mMyInvestmentPlan?.adviserPhone = findViewById<EditText>(R.id.mEtInputPhoneNum)?.text?.toString()
        mMyInvestmentPlan?.adviserWechat = findViewById<EditText>(R.id.mEtInputWechatNum)?.text?.toString()
        mMyInvestmentPlan?.standardYnVerify = mTransTaskBulletinItem?.standardYnVerify
        httpTaskPublishInvestmentPlan()
    }

    // Fills the task detail screen from the task bulletin item and the health report, and wires its
    // click handlers.
    private fun updateTaskDetailUi() {
        // With no item nothing is filled, and the section visibilities stay as they are.
        if (mTransTaskBulletinItem != null) {
            findViewById<LinearLayout>(R.id.mLlTopPersonInfoContainer).visibility = View.VISIBLE
            // The health type gets a fixed title. Other types show documentType with 标准- removed,
            // so 标准-X shows as X.
            if (mTransTaskBulletinItem!!.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
                findViewById<TextView>(R.id.mTvTaskName).text = "财富健康度配置"
            } else {
                findViewById<TextView>(R.id.mTvTaskName).text = mTransTaskBulletinItem!!.documentType?.replace("标准-", "")
            }
            findViewById<TextView>(R.id.mTvTaskNo).text = "任务单据号:" + mTransTaskBulletinItem!!.documentCoding
            findViewById<TextView>(R.id.mTvTaskCreatorName).text = mTransTaskBulletinItem!!.highGuestName
            // Only the exact string female picks the woman icon; any other value, null included,
            // shows the man icon after the name.
            val sex = if (TextUtils.equals("female", mTransTaskBulletinItem!!.gender)) {
                resources.getDrawable(R.drawable.icon_sex_woman)
            } else {
                resources.getDrawable(R.drawable.icon_sex_man)
            }
            findViewById<TextView>(R.id.mTvTaskCreatorName).setCompoundDrawablesWithIntrinsicBounds(null, null, sex, null)
            // Age and city are joined with a bar, for example 35 | X.
            findViewById<TextView>(R.id.mTvCreatorInfo).text = mTransTaskBulletinItem!!.age.toString() + " | " + mTransTaskBulletinItem!!.city
            // newDocumentsState holds a status and an optional message joined by a hyphen: A-B
            // shows A here and B in the message view below, and a value with no hyphen shows
            // whole.
            findViewById<TextView>(R.id.mTvTaskStatus).text = mTransTaskBulletinItem!!.newDocumentsState.split("-")[0]
            // Status colour: 进行中 uses the main colour, 待发布 uses color_F5A622, and anything else
            // uses color_9CA1AB.
            if (TextUtils.equals(findViewById<TextView>(R.id.mTvTaskStatus).text, "进行中")) {
                findViewById<TextView>(R.id.mTvTaskStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            } else if (TextUtils.equals(findViewById<TextView>(R.id.mTvTaskStatus).text, "待发布")) {
                findViewById<TextView>(R.id.mTvTaskStatus).setTextColor(ColorUtils.getColor(R.color.color_F5A622))
            } else {
                findViewById<TextView>(R.id.mTvTaskStatus).setTextColor(ColorUtils.getColor(R.color.color_9CA1AB))
            }
            // Index 1 does not exist when there is no hyphen, and the resulting exception is
            // caught to hide the message view; an empty part after the hyphen hides it too.
            try {
                val closedStatusMsg = mTransTaskBulletinItem?.newDocumentsState?.split("-")?.get(1)
                findViewById<TextView>(R.id.mTvClosedStatusMsg).text = closedStatusMsg
                findViewById<TextView>(R.id.mTvClosedStatusMsg).visibility =
                        if (TextUtils.isEmpty(closedStatusMsg)) View.GONE else View.VISIBLE
            } catch (e: Exception) {
                findViewById<TextView>(R.id.mTvClosedStatusMsg).visibility = View.GONE
            }
            // The amount is formatted with at most two decimals and no grouping: 12345.678 shows
            // 12345.68 and 100.0 shows 100. A null amount shows a dash.
            findViewById<TextView>(R.id.mTvProposedInvestmentAmount).text =
                    if (mTransTaskBulletinItem!!.money != null) DecimalFormat("###0.##").format(mTransTaskBulletinItem!!.money
                            ?: 0) else "-"
            findViewById<TextView>(R.id.mTvElseOther).text =
                    if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.elseOther)) mTransTaskBulletinItem!!.elseOther else "暂无"

            // Each task type shows its own requirement block; a type matching none of the three
            // branches leaves these views as the layout set them.
            when (mTransTaskBulletinItem!!.itemType) {
                TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION -> {
                    // Asset allocation shows the yield, drawdown and holding rows and hides the
                    // purchase text; a missing value shows a dash.
                    findViewById<LinearLayout>(R.id.mLlAssetConfigPurchaseContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mLlWealthHealthContainer).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvAssetPurchaseContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mLlAssetAllocationContainer).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.mTvYieldRange).text = mTransTaskBulletinItem!!.standardYield ?: "-"
                    findViewById<TextView>(R.id.mTvMaximumDrawdown).text = mTransTaskBulletinItem!!.standardMaximumDrawdown ?: "-"
                    findViewById<TextView>(R.id.mTvHoldingTime).text = mTransTaskBulletinItem!!.standardPlannedInvestment ?: "-"
                    // The fee line shows only when ynAdmissFee is non-empty; y reads as fees
                    // allowed and any other value as not allowed.
                    findViewById<TextView>(R.id.mTvSubscriptionFee).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.ynAdmissFee)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvSubscriptionFee).text =
                            if (TextUtils.equals(mTransTaskBulletinItem!!.ynAdmissFee, "y")) "允许有认/申购费" else "不允许有认/申购费"
                    findViewById<TextView>(R.id.mTvExperience).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.standardInvestmentExperience)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvExperience).text = mTransTaskBulletinItem!!.standardInvestmentExperience
                    findViewById<TextView>(R.id.mTvSelectTgfaTitle).text = "投顾方案"
                }
                TaskKanbanTaskListRecyAdapter.ITEM_ASSET_PURCHASE -> {
                    // Asset purchase hides the allocation rows and shows the product requirement
                    // text instead.
                    findViewById<LinearLayout>(R.id.mLlAssetConfigPurchaseContainer).visibility = View.VISIBLE
                    findViewById<LinearLayout>(R.id.mLlWealthHealthContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mLlAssetAllocationContainer).visibility = View.GONE
                    findViewById<TextView>(R.id.mTvAssetPurchaseContainer).visibility = View.VISIBLE
                    // The span over indices 0 to 5 covers exactly the five characters of 产品需求:, so
                    // only the label is bold and the requirement text after it stays plain.
                    val purchaseRequirementsContent = SpannableStringBuilder()
                    purchaseRequirementsContent.append("产品需求:")
                    purchaseRequirementsContent.append(mTransTaskBulletinItem!!.wuyuProductRequirementEntry)
                    purchaseRequirementsContent.setSpan(StyleSpan(Typeface.BOLD), 0, 5, Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                    findViewById<TextView>(R.id.mTvAssetPurchaseContainer).text = purchaseRequirementsContent
                    findViewById<TextView>(R.id.mTvSubscriptionFee).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.ynAdmissFee)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvSubscriptionFee).text =
                            if (TextUtils.equals(mTransTaskBulletinItem!!.ynAdmissFee, "y")) "允许有认/申购费" else "不允许有认/申购费"
                    // In this branch the experience line shows standardPlannedInvestment and is
                    // hidden when that value is empty.
                    findViewById<TextView>(R.id.mTvExperience).visibility =
                            if (!TextUtils.isEmpty(mTransTaskBulletinItem!!.standardPlannedInvestment)) View.VISIBLE else View.GONE
                    findViewById<TextView>(R.id.mTvExperience).text = mTransTaskBulletinItem!!.standardPlannedInvestment
                    findViewById<TextView>(R.id.mTvSelectTgfaTitle).text = "投顾方案"
                }
                TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH -> {
                    // The health type hides the shared allocation and purchase block and shows the
                    // wealth health block.
                    findViewById<LinearLayout>(R.id.mLlAssetConfigPurchaseContainer).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.mLlWealthHealthContainer).visibility = View.VISIBLE

                    // In the health type the plan list is titled 调仓建议书 instead of 投顾方案, matching
                    // the allocation codes the picker returns for it.
                    findViewById<TextView>(R.id.mTvSelectTgfaTitle).text = "调仓建议书"

                    // The subjective demand box is hidden only when yield, drawdown and other
                    // notes are all empty; each of the three lines is then hidden separately when
                    // its own value is empty.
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
                        // The title carries the count, for example 持仓资产(3) for three holdings.
                        findViewById<TextView>(R.id.mTvHealthAssetCount).text = "持仓资产(" + mAssetDetail?.size + ")"
                        // Old rows are removed first, so a reload after a save or publish does not
                        // repeat the holdings.
                        findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer).removeAllViews()
                        mAssetDetail?.forEach {
                            // Each row is inflated against the container for its layout params
                            // without being attached, then added explicitly after its texts are
                            // set.
                            val positionAssetsItemView = LayoutInflater.from(this).inflate(R.layout.include_task_kanban_health_position_assets_fund_item_layout, findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer), false)
                            val tvAssetCode = positionAssetsItemView.findViewById<TextView>(R.id.mTvAssetCode)
                            val tvPositionHold = positionAssetsItemView.findViewById<TextView>(R.id.mTvPositionHold)
                            val tvBuyTime = positionAssetsItemView.findViewById<TextView>(R.id.mTvBuyTime)
                            tvAssetCode.text = it.assetName
                            tvPositionHold.text = it.amountHeld.toString()
                            tvBuyTime.text = it.assetBuyTimes
                            findViewById<LinearLayout>(R.id.mLlHealthAssetFundContainer).addView(positionAssetsItemView)
                        }
                        // The holdings toggle is wired only when there are holdings; the report
                        // toggle and the detailed report link are wired on every pass through this
                        // branch.
                        findViewById<TextView>(R.id.mTvHealthLookPositionAssets).setOnClickListener { lookHealthAssets() }
                    } else {
                        findViewById<LinearLayout>(R.id.mLlHealthPositionAssetsContainer).visibility = View.GONE
                    }
                    //查看报告
                    findViewById<TextView>(R.id.mTvHealthLookReport).setOnClickListener { lookHealthReport() }
                    //标签
                    findViewById<TextView>(R.id.mTvHealthRiskLevel).text = mHealthReport?.firstMaps?.riskLevels
                    //图表数据
                    setHealthRadarChartData()
                    //风险健康匹配度
                    findViewById<TextView>(R.id.mTvHealthRiskTitle).text = Html.fromHtml("<font color='#1D67FC'>风险健康</font>匹配度")
                    // Each match row shows confEvaluate and starEvaluate joined by a hyphen, the
                    // star count on its rating bar and the advice after a bold label. The second
                    // to fifth maps fill the risk, strategy, fund and asset rows in that order.
                    findViewById<TextView>(R.id.mTvmTvHealthRiskResult).text = "${mHealthReport?.secondMap?.confEvaluate}-${mHealthReport?.secondMap?.starEvaluate}"
                    // A missing star value gives 0 on the rating bar.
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
                    findViewById<FrameLayout>(R.id.mFlViewDetailedReport).setOnClickListener { onLookDetailReportClick() }
                }
            }
        }
    }

    // Toggles the health position assets section between expanded and collapsed
    private fun lookHealthAssets() {
        // Selected means expanded. An unselected toggle shows the list, turns the text main colour
        // with an up arrow, marks itself selected and gives the divider a 10 dp top margin; a
        // selected one reverses each of these and sets a 0 dp margin.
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
            // The divider's layout params are changed and then set back on the view, so the new
            // top margin takes effect on the next layout.
            val params = findViewById<View>(R.id.mVHealthAssetLine).layoutParams as LinearLayout.LayoutParams
            params.topMargin = SizeUtils.dp2px(10f)
            findViewById<View>(R.id.mVHealthAssetLine).layoutParams = params
        } else {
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
        // Same selected-means-expanded rule, and the index list and the detailed report link are
        // shown or hidden together.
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
            findViewById<FrameLayout>(R.id.mFlViewDetailedReport).visibility = View.GONE
        }
    }

    /**
     * Wired only in the health branch of updateTaskDetailUi, through the detailed report link.
     */
    private fun onLookDetailReportClick() {
        lookDetailReport()
    }

    /**
     * 更新我的方案
     */
    private fun updateMyInvestmentPlanUi() {
        // Builds a draft from the task and the current user but keeps the plan container hidden,
        // leaving only the upload button. Tapping upload reruns this method, which then takes the
        // 草稿 branch because the plan now exists.
        if (mMyInvestmentPlan == null) { // 无我的方案原始数据
            mMyInvestmentPlan = MyInvestmentPlan()
            // A new draft starts with ynexamine n and status 草稿.
            mMyInvestmentPlan!!.ynexamine = "n"
            mMyInvestmentPlan!!.documentCoding = mTransTaskBulletinItem?.documentCoding
            // documentCodeNumber takes the task's id, while documentCoding takes its document
            // code.
            mMyInvestmentPlan!!.documentCodeNumber = mTransTaskBulletinItem?.id

            mMyInvestmentPlan!!.highGuestNumber = mTransTaskBulletinItem?.highGuestNumber
            mMyInvestmentPlan!!.highGuestName = mTransTaskBulletinItem?.highGuestName
            mMyInvestmentPlan!!.documentType = mTransTaskBulletinItem?.documentType

            mMyInvestmentPlan!!.adviserName = UserManager.getInstance().getMiddlemanName
            mMyInvestmentPlan!!.adviserId = UserManager.getInstance().middlemanId
            mMyInvestmentPlan!!.adviserNumber = UserManager.getInstance().middlemanNumber
            mMyInvestmentPlan!!.investmentStatus = "草稿"
            mMyInvestmentPlan!!.standardYnVerify = mTransTaskBulletinItem?.standardYnVerify
            mMyInvestmentPlan!!.adviserPhone = UserManager.getInstance().getPhoneNumber
            // WeChat prefers the number from the detail response and falls back to the user's own.
            mMyInvestmentPlan!!.adviserWechat = if (mAdvisorWechatNumber != null) mAdvisorWechatNumber else UserManager.getInstance().wechatNumber
            findViewById<TextView>(R.id.mTvMyPlanStatus).text = mMyInvestmentPlan!!.investmentStatus
            findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
            findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
            findViewById<EditText>(R.id.mEtInputPhoneNum).setText(mMyInvestmentPlan!!.adviserPhone)
            findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
            findViewById<EditText>(R.id.mEtInputWechatNum).setText(mMyInvestmentPlan!!.adviserWechat)
            findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
            // The container stays hidden until the user taps upload, even though the draft already
            // exists.
            findViewById<LinearLayout>(R.id.mLLMyInvestPlanContainer).visibility = View.GONE
            findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
            findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
            findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
            findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
            findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
            findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
            // Each layout branch ends by choosing between the add and remove buttons, because the
            // item may have changed with the last response.
            whetherToDisplayAddOrRemove()

            // These checks read documentsState, not the newDocumentsState shown in the header.
            // Completed or closed tasks relabel the upload button and disable it; any other state
            // enables it.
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
            // With an existing plan the container is shown and the plan's status picks the layout.
            findViewById<LinearLayout>(R.id.mLLMyInvestPlanContainer).visibility = View.VISIBLE
            mMyInvestmentPlan?.run {
                // 草稿 and 已撤回 fill the Wfb lists with save and publish. 已发布, 已完成 and 已关闭 fill the
                // Yfb lists with withdraw and edit. 采用此方案 and 同意联系 fill the Yfb lists and hide the
                // button row. Any other status changes nothing here.
                when (investmentStatus) {
                    "草稿" -> {
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
                        // In a draft, null contact values fall back to the user's phone and WeChat
                        // from UserManager.
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone ?: UserManager.getInstance().getPhoneNumber)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat ?: UserManager.getInstance().wechatNumber)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
                        // Same positional pairing of comma-separated codes and names as in
                        // enterEditMode, with the allocation fields for the health type.
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
                        // Draft content goes into the Wfb lists while the Yfb lists and text are
                        // emptied, so only one pair holds data.
                        mTgfaWfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            // The stored file JSON becomes the editable file list; an empty string
                            // leaves the list empty.
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjWfbRecyAdapter.setNewData(temp)
                        // setText also passes through the text watcher, which writes the same
                        // description back into the plan.
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText(investmentDescribe)
                        mTgfaYfbRecyAdapter.setNewData(arrayListOf())
                        mFafjYfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<TextView>(R.id.mTvYfbDes).text = ""
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        // A draft offers save and publish only; withdraw and the edit buttons stay
                        // hidden.
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    "已发布", "已完成", "已关闭" -> {
                        // Published, completed and closed plans show only the Yfb block, with the
                        // Wfb plan, file and form blocks hidden.
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.app_main_color))
                        // The red marker is hidden and the contact fields are disabled, showing
                        // the stored values with no fallback to the user's own.
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.GONE
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = false
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = false
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
                        // The pairing is the same as for drafts, but the rows go into the Yfb
                        // list.
                        mTgfaYfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        // Published files go to the Yfb file list, and the description goes to the
                        // Yfb text view instead of the edit field.
                        mFafjYfbRecyAdapter.setNewData(temp)
                        findViewById<TextView>(R.id.mTvYfbDes).text = investmentDescribe
                        // The Wfb lists and the edit field are emptied, which is why withdraw
                        // reads the Yfb lists instead.
                        mTgfaWfbRecyAdapter.setNewData(arrayListOf())
                        mFafjWfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText("")
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvSaveDraft).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvPublish).visibility = View.GONE
                        // In these states only withdraw and edit are offered.
                        findViewById<TextView>(R.id.mTvWithdraw).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvEditor).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvEditCancel).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvEditSave).visibility = View.GONE
                        whetherToDisplayAddOrRemove()
                    }
                    "采用此方案" -> {
                        // 采用此方案 shows the published content in the Yfb block, like 已发布.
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
                        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
                        // Unlike 已发布, the whole button row is hidden, so neither withdraw nor edit
                        // is reachable from this state.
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
                        // 同意联系 is laid out the same way as 采用此方案, with read-only content and no
                        // button row.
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
                        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
                        // 已撤回 restores the editable layout of 草稿, but colours the status with
                        // color_F34C40 and fills the contact fields without the UserManager
                        // fallback.
                        findViewById<LinearLayout>(R.id.mLlWfbInvestPlanContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlWfbPlanFileContainer).visibility = View.GONE
                        findViewById<LinearLayout>(R.id.mLlWfbFamsContainer).visibility = View.VISIBLE
                        findViewById<LinearLayout>(R.id.mLlYfbContainer).visibility = View.GONE
                        findViewById<TextView>(R.id.mTvMyPlanStatus).text = investmentStatus
                        findViewById<TextView>(R.id.mTvMyPlanStatus).setTextColor(ColorUtils.getColor(R.color.color_F34C40))
                        findViewById<TextView>(R.id.mTvPhoneNumRedPoint).visibility = View.VISIBLE
                        findViewById<EditText>(R.id.mEtInputPhoneNum).setText(adviserPhone)
                        findViewById<EditText>(R.id.mEtInputPhoneNum).isEnabled = true
                        findViewById<EditText>(R.id.mEtInputWechatNum).setText(adviserWechat)
                        findViewById<EditText>(R.id.mEtInputWechatNum).isEnabled = true
                        val tempList = arrayListOf<TaskDetailTgfaBean>()
                        if (mTransTaskBulletinItem?.itemType == TaskKanbanTaskListRecyAdapter.ITEM_ASSET_ALLOCATION_HEALTH) {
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
                        mTgfaWfbRecyAdapter.setNewData(tempList)
                        val temp = arrayListOf<UploadFileBean>()
                        if (!TextUtils.isEmpty(accessoryInvestment)) {
                            val list = GsonUtils.fromJson<ArrayList<UploadFileBean>>(accessoryInvestment, GsonUtils.getListType(UploadFileBean::class.java))
                            temp.addAll(list)
                        }
                        mFafjWfbRecyAdapter.setNewData(temp)
                        findViewById<EditText>(R.id.mEtInputPlanDes).setText(investmentDescribe)
                        mTgfaYfbRecyAdapter.setNewData(arrayListOf())
                        mFafjYfbRecyAdapter.setNewData(arrayListOf())
                        findViewById<TextView>(R.id.mTvYfbDes).text = ""
                        findViewById<LinearLayout>(R.id.mLlOptionBtnContainer).visibility = View.VISIBLE
                        findViewById<TextView>(R.id.mTvUploadMyPlan).visibility = View.GONE
                        // A withdrawn plan offers save and publish again; saving keeps its status
                        // as 已撤回.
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

                // Runs after the status branch and overrides its buttons: a completed or closed
                // task leaves only the disabled upload button with the closed label, whatever
                // status the plan has.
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
                    // Any other task state restores the upload label and enables it, even where
                    // the status branch hid the button.
                    findViewById<TextView>(R.id.mTvUploadMyPlan).text = "上传我的方案"
                    findViewById<TextView>(R.id.mTvUploadMyPlan).isEnabled = true
                }
            }

        }

        // The creator contact rows appear only when the plan carries highGuestThisTimePhone or
        // highGuestThisTimeWechat; their click handlers read these views back.
        if (mMyInvestmentPlan != null) {
            findViewById<LinearLayout>(R.id.mLlTaskCreatorPhoneContainer).visibility = if (TextUtils.isEmpty(mMyInvestmentPlan?.highGuestThisTimePhone)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.mTvTaskCreatorPhone).text = mMyInvestmentPlan?.highGuestThisTimePhone
            findViewById<LinearLayout>(R.id.mLlTaskCreatorWechatContainer).visibility = if (TextUtils.isEmpty(mMyInvestmentPlan?.highGuestThisTimeWechat)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.mTvTaskCreatorWechat).text = mMyInvestmentPlan?.highGuestThisTimeWechat
        }
    }

    /**
     * 分享到其他应用程序
     */
    private fun showShareThirdAppDialog() {
        // Opens ShareOtherContentDialog with a ShareThirdAppDialogCallBack as its click handler.
        val mShareOtherContentDialog = ShareOtherContentDialog.newInstance()
        mShareOtherContentDialog.setOnItemClickCallBack(ShareThirdAppDialogCallBack())
        mShareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 打开android文件选择器窗口
     */
    private fun openAndroidFileSelectWindow() {
        // Both storage permissions are requested together; the picker opens only when all are
        // granted, and a partial grant does nothing.
        XXPermissions.with(this)
            .permission(
                Permission.READ_EXTERNAL_STORAGE,
                Permission.WRITE_EXTERNAL_STORAGE
            ).unchecked()
            .request(object : OnPermissionCallback {
                // The selector is stored in mFileSelector so onActivityResult can return the
                // result to it.
                override fun onGranted(permissions: List<String?>, all: Boolean) {
                    if (all) {
                        // Multi-select with request code 10000, which onActivityResult checks, and
                        // every file accepted by FileSelectAllCondition. The size limits are
                        // longs: 10 * 1024 * 1024 is the int 10485760, and multiplying by 1024L
                        // gives 10737418240. The 50 limit's int part, 52428800, also fits, giving
                        // 53687091200.
                        mFileSelector = FileSelector.with(this@TaskKanbanDetailInfoActivity)
                            .setMultiSelect()             // 开启多选模式
                            .setRequestCode(10000)              // 设置RequestCode
                            .setTypeMismatchTip("文件选择")   // 设置类型不匹配 Toast 提示
                            .setMinCount(1, "只能选择一个文件!")     // 设置最小选择文件数
                            .setMaxCount(1000, "最多选择1000个文件!")  // 设置最大选择文件数
                            .setOverLimitStrategy(2) // 超出最大文件选择数时的策略
                            .setSingleFileMaxSize(10 * 1024 * 1024 * 1024L, "单个文件不能超过10G") // 设置单个文件大小过滤
                            .setAllFilesMaxSize(50 * 1024 * 1024 * 1024L, "文件总大小不能超过50G") // 设置多文件总大小过滤
                            .setExtraMimeTypes("*/*")
                            .filter(FileSelectAllCondition())     // 文件过滤
                            .callback(TaskKanbanFileSelectCallBack(this@TaskKanbanDetailInfoActivity))   // 结果回调
                            .choose()
                    }
                }

                // A permanent denial shows a toast and opens the app's permission settings; an
                // ordinary denial only shows a toast.
                override fun onDenied(permissions: List<String?>, never: Boolean) {
                    if (never) {
                        ToastUtils.showShort("被永久拒绝授权，请手动授予文件读写权限权限")
                        XXPermissions.startPermissionActivity(this@TaskKanbanDetailInfoActivity, permissions)
                    } else {
                        ToastUtils.showShort("获取文件读写权限失败!")
                    }
                }
            })
    }

    private fun setHealthRadarChartData() {
        // Axis labels are turned off on both axes.
        val xAxis: XAxis = findViewById<RadarChart>(R.id.mHealthRadarChart).xAxis
        xAxis.textSize = 9f
        xAxis.yOffset = 0f
        xAxis.xOffset = 0f
        xAxis.textColor = Color.WHITE
        xAxis.setDrawLabels(false)

        val yAxis: YAxis = findViewById<RadarChart>(R.id.mHealthRadarChart).yAxis
        // The value axis is fixed to 0 to 5, so star scores sit on the same scale whatever the
        // data holds.
        yAxis.setLabelCount(4, false)
        yAxis.textSize = 9f
        yAxis.axisMinimum = 0f
        yAxis.axisMaximum = 5f
        yAxis.setDrawLabels(false)

        val entries = ArrayList<RadarEntry>()

        // Each axis value is a star count from the report, 0 when missing, with the same circle
        // icon drawn at its point.
        val entry = RadarEntry(mHealthReport?.secondMap?.star?.toFloat() ?: 0f)
        entry.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        val entry2 = RadarEntry(mHealthReport?.thirdMap?.star?.toFloat() ?: 0f)
        entry2.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        val entry3 = RadarEntry(mHealthReport?.fourthMap?.star?.toFloat() ?: 0f)
        entry3.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        val entry4 = RadarEntry(mHealthReport?.fifthMap?.star?.toFloat() ?: 0f)
        entry4.icon = resources.getDrawable(R.drawable.delete_shape_circle)

        // The entries are added in the order fourth, second, third and fifth map; with the 135
        // degree rotation set in initView, this order fixes where each score sits on the chart.
        entries.add(entry3)
        entries.add(entry)
        entries.add(entry2)
        entries.add(entry4)

        // One filled data set in the main colour, with highlight circles and indicators off and
        // icons drawn, shifted by 4 on the y axis.
        val radarDataSet = RadarDataSet(entries, "财富健康度诊断")
        radarDataSet.color = ColorUtils.getColor(R.color.app_main_color)
        radarDataSet.fillColor = ColorUtils.string2Int("#597B4FFF")
        radarDataSet.setDrawFilled(true)
        radarDataSet.fillAlpha = 30
        radarDataSet.lineWidth = 1.5f
        radarDataSet.isDrawHighlightCircleEnabled = false
        radarDataSet.setDrawHighlightIndicators(false)
        radarDataSet.setDrawIcons(true)
        radarDataSet.iconsOffset = MPPointF(0f, 4f)

        val sets = ArrayList<RadarDataSet>()
        sets.add(radarDataSet)

        // Values are not drawn, so the chart shows only the filled shape and the icons.
        val data = RadarData(sets)
        data.setValueTextSize(8f)
        data.setDrawValues(false)
        data.setValueTextColor(Color.WHITE)

        // The data is set, animated along Y for 1000 ms with linear easing, then redrawn.
        findViewById<RadarChart>(R.id.mHealthRadarChart).setData(data)
        findViewById<RadarChart>(R.id.mHealthRadarChart).animateY(1000, Easing.Linear)
        findViewById<RadarChart>(R.id.mHealthRadarChart).invalidate()
    }

    /**
     * Shows exactly one of the add and remove buttons based on isMyTask; a null item or a false
     * flag shows add.
     */
    private fun whetherToDisplayAddOrRemove() {
        if (mTransTaskBulletinItem?.isMyTask == true) {
            findViewById<TextView>(R.id.mTvAddTaskToMy).visibility = View.GONE
            findViewById<TextView>(R.id.mTvRemoveTaskToMy).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.mTvAddTaskToMy).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mTvRemoveTaskToMy).visibility = View.GONE
        }
    }

    /**
     * Gets the channel code for the current middleman. On success it opens the health report web
     * page with channelNumber, opeinId from the user's WeChat, the task id and
     * Investmentadvisercode as query parameters. A response with null data opens nothing.
     */
    private fun lookDetailReport() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetChannelCodeByBrokerId(UserManager.instance.middlemanId), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<ChannelCodeBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<ChannelCodeBean>?) {
                    t?.data?.let {
                        //webview需要获取到id，channelNumber，opeinid,investmentadvisercode
                        WebViewActivity.startWebView(this@TaskKanbanDetailInfoActivity, "https://report.example/HealthReport/index.html?pageType=standard&channelNumber=${it.data}&opeinId=${UserManager.instance.wechat}&id=${mTransTaskBulletinItem?.id}&Investmentadvisercode=${UserManager.instance.middlemanId}#/diagnosis", "", false)
                    }
                }
            })
    }

    /**
     * 根据id从服务器端获取任务看板详情
     */
    private fun httpGetTaskBulletinBoardById() {
        // Loads the task, plan, holdings, advisor WeChat and health report for the item id and the
        // current middleman id; success and failure both go on to load recent activity.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTaskBulletinBoardById(mTransTaskBulletinItem?.id, UserManager.instance.middlemanId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<TaskBulletinBoardDetailBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<TaskBulletinBoardDetailBean>?) {
                    // Recent activity is requested before the fields below are replaced, so its
                    // request uses the documentCoding of the item held before this response.
                    httpGetTaskHomeNewBehavior()

                    t?.data?.let {
                        // Each field is replaced from the response, null values included, before
                        // either UI method runs.
                        mTransTaskBulletinItem = it.taskBulletinBoard
                        mMyInvestmentPlan = it.myInvestmentPlan
                        mAssetDetail = it.assetDetail
                        // The advisor WeChat number from the response overwrites the plan's stored
                        // adviserWechat before the plan section is drawn.
                        mMyInvestmentPlan?.adviserWechat = it.advisorWechatNumber
                        mAdvisorWechatNumber = it.advisorWechatNumber
                        mHealthReport = it.healthReport

                        // Order matters: the task section first, then the plan section, whose
                        // whetherToDisplayAddOrRemove call reads the item just replaced.
                        updateTaskDetailUi()
                        updateMyInvestmentPlanUi()
                    }
                }

                // On failure the base observer's error handling runs first, then recent activity
                // is still loaded for the current item.
                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)

                    httpGetTaskHomeNewBehavior()
                }
            })
    }

    /**
     * 任务看板发布每月定投计划
     */
    private fun httpTaskPublishInvestmentPlan(){
        // Sends mMyInvestmentPlan exactly as the calling handler left it; only showLoading is
        // overridden here.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpTaskPublishInvestmentPlan(mMyInvestmentPlan),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            // On success the screen reloads from the server, and the task is added to the user's
            // follows without a toast, which also posts TaskKanbanDetailAddMySuccessEvent.
            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                httpGetTaskBulletinBoardById()
                httpTaskAddMyFollow(mTransTaskBulletinItem, false)
            }
        })
    }

    /**定义上传文件
     *
     * 方法选择文件后的回调里
     * @param uri
     */
    fun httpUploadFile(uri: Uri) {
        // Public because TaskKanbanFileSelectCallBack calls it. The whole file is read into memory
        // before the request, a null stream from the resolver throws at the !! below, and use
        // closes the stream after reading.
        val inputStream = contentResolver.openInputStream(uri)
        val fileName = FileUtils.getFileNameFromUri(uri)

        val mediaType = MediaType.parse("multipart/form-data")
        // The file goes in one multipart part named multipartFile, with its original file name and
        // multipart/form-data as the media type.
        val part = MultipartBody.Part.createFormData("multipartFile", fileName, RequestBody.create(mediaType, inputStream!!.use { it.readBytes() }))

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpOssUpLoadFile(part),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<String?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<String?>?) {
                t?.data?.let {
                    // On success one UploadFileBean is appended to the editable file list. It
                    // holds the URL processed by handleUploadIdCardFileUrl, the original file
                    // name, and as type the extension taken from the returned URL, for example pdf
                    // for a path ending in .pdf.
                    mFafjWfbRecyAdapter.addData(UploadFileBean().apply {
                        this.url = ImageLoadUtil.handleUploadIdCardFileUrl(it)
                        this.fileName = fileName
                        this.fileType = MimeTypeMap.getFileExtensionFromUrl(it)
                    })
                }
            }
        })

    }


    private fun httpGetTaskHomeNewBehavior() {
        // Asks for page 1 with page size 3, filtered by the task's documentCoding inside a
        // condition map, so at most three entries show here; the more button opens the full list.
        val parameterMap = hashMapOf<String, Any?>()
        parameterMap["pageNum"] = 1
        parameterMap["pageSize"] = 3
        val condiMap = hashMapOf<String, Any?>()
        condiMap["documentCoding"] = mTransTaskBulletinItem?.documentCoding
        parameterMap["condition"] = condiMap
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetTaskHomeNewBehavior(parameterMap), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<TaskNewBehaviorBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<TaskNewBehaviorBean>?) {
                    val result = t?.data?.result
                    // An empty or missing result hides the whole activity section instead of
                    // showing an empty list.
                    if (!CollectionUtils.isEmpty(result)) {
                        findViewById<LinearLayout>(R.id.mLlDynamicContainer).visibility = View.VISIBLE
                        mTaskDynamicRecyAdapter.setNewData(t?.data?.result)
                    } else {
                        findViewById<LinearLayout>(R.id.mLlDynamicContainer).visibility = View.GONE
                    }

                }
            })

    }

    /**
     * Fetches the scheme by id and opens InvestmentPlanDetailInfoActivity with it as an extra;
     * null data does nothing.
     */
    private fun httpGetInvestmentSchemeDetailInfoById(investmentSchemeId: String?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentSchemeDetailInfoById(investmentSchemeId), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<InvestmentSchemeListItem>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<InvestmentSchemeListItem>?) {
                    val item = t?.data ?: return
                    with(Intent(this@TaskKanbanDetailInfoActivity, InvestmentPlanDetailInfoActivity::class.java)) {
                        putExtra("InvestmentSchemeListItem", item)
                        ActivityUtils.startActivity(this)
                    }
                }
            })
    }

    /**
     * Fetches the allocation by the bean's billingSource, customerId, brokerId and id; the callers
     * here set only id, brokerId and allocationTitile on the beans they build.
     */
    private fun httpWhGetFundAllocationDetail(bean: WarehouseAdjustmentRecordItem?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWhGetFundAllocationDetail(bean?.billingSource, bean?.customerId, bean?.brokerId, bean?.id), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<SaveFundAllocationBodyBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<SaveFundAllocationBodyBean>?) {
                    // Null data does nothing. Otherwise WarehouseAdjustmentDetailActivity receives
                    // both the request bean and the loaded allocation.
                    val item = t?.data ?: return
                    with(Intent(this@TaskKanbanDetailInfoActivity, WarehouseAdjustmentDetailActivity::class.java)) {
                        putExtra("WarehouseAdjustmentRecordItem", bean)
                        putExtra("SaveFundAllocationBodyBean", item)
                        ActivityUtils.startActivity(this)
                    }
                }
            })
    }

    /**
     * Adds the task to the current middleman's follows; isShowToast is true only for the add
     * button and false after a plan is sent.
     */
    private fun httpTaskAddMyFollow(item: TaskBulletinItem?, isShowToast: Boolean) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpTaskAddMyFollow(UserManager.getInstance().getMiddlemanId(), item?.id), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    if (isShowToast) {
                        ToastUtils.showShort("加入任务成功!")
                    }
                    // Marking the local item as the user's task switches the visible button and
                    // lets the edit checks pass; EventBus then tells other screens.
                    mTransTaskBulletinItem?.isMyTask = true
                    whetherToDisplayAddOrRemove()
                    EventBus.getDefault().post(TaskKanbanDetailAddMySuccessEvent())
                }
            })
    }

    /**
     * Removes the task from the current middleman's follows; unlike adding, it posts no event.
     */
    private fun httpTaskRemoveMyFollow(item: TaskBulletinItem?) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpTaskRemoveMyFollow(UserManager.getInstance().getMiddlemanId(), item?.id), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    ToastUtils.showShort("退出任务成功!")
                    // Clearing isMyTask brings back the add button; the edit checks then depend on
                    // isUserDefine and editor mode alone.
                    mTransTaskBulletinItem?.isMyTask = false
                    whetherToDisplayAddOrRemove()
                }
            })

    }
}
