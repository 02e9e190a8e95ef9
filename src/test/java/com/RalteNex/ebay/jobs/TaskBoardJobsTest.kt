/*
 * Drives the task-board screens under Robolectric and checks both what they display and the exact
 * requests they send to the recorded backend. The board tests start TaskKanbanHomePageActivity,
 * act on its views, call backend.idle() so the answers arrive, and then read the last list
 * request. The detail tests open TaskKanbanDetailInfoActivity with the first pool item from the
 * list answer, optionally under a named data scenario, and follow one job each: drafting,
 * publishing, quitting, withdrawing, attaching a file or opening the health report. PickedDocument
 * serves the single file that the document-picker test hands back.
 */
package com.RalteNex.ebay.jobs

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.bean.TaskBulletinBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanDetailInfoActivity
import com.RalteNex.ebay.view.activity.taskkanban.TaskKanbanDetailInfoActivity
import com.RalteNex.ebay.view.activity.taskkanban.TaskKanbanHomePageActivity
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The task board and working a task (follow or quit, plans, files, draft/publish/withdraw, health report). */
@RunWith(RobolectricTestRunner::class)
class TaskBoardJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    @Before
    fun logIn() = TestSession.logIn()

    /**
     * Trimmed so that the exact-string assertions below do not depend on surrounding whitespace in
     * the recorded lines.
     */
    private fun requests() = backend.requests().map { it.trim() }

    /** The last list request (the board refreshes counts and news alongside it, in no fixed order). */
    private fun boardList() = requests().last { it.contains("BulletinBoardList") }

    /**
     * Reads the answer TestSession holds for the board list endpoint, parses it as
     * MrytBaseResponse<TaskBulletinBean> and takes result[n], so tests work with the same item
     * objects the list shows.
     */
    private fun task(n: Int) = TestSession.answer(
        "custom/highGuest/task/getTaskBulletinBoardList", object : TypeToken<MrytBaseResponse<TaskBulletinBean>>() {}
    ).result[n]

    /** The detail screen as the board opens it for the first task of the pool. */
    private fun openTask(scenario: String? = null): TaskKanbanDetailInfoActivity {
        // The scenario is applied before the screen starts, so the detail screen's first loads are
        // answered from that folder instead of the default data.
        scenario?.let { backend.useData("src/test/data/$it") }
        // The extra key "TaskBulletinItem" is the one the board itself puts on its intent, as
        // boardListsThePoolAndJoinsATask checks when it reads it back.
        val detail = start(TaskKanbanDetailInfoActivity::class.java, Intent().putExtra("TaskBulletinItem", task(0)))
        return detail
    }

    /**
     * The return type is inferred from the call site, so callers write view<TextView>(id) and the
     * cast happens inside findViewById.
     */
    private fun <T : View> TaskKanbanDetailInfoActivity.view(id: Int): T = findViewById(id)

    // ---------------------------------------------------------------- the task board

    @Test
    fun boardListsThePoolAndJoinsATask() {
        val board = start(TaskKanbanHomePageActivity::class.java)

        // The board opens on the pool, so its count request carries isMyTask=false; the 12 shown
        // next comes from that answer.
        assertTrue(requests().contains("GET /custom/highGuest/task/getStatusCount?brokerId=1001&isMyTask=false"))
        assertEquals("12", board.findViewById<TextView>(R.id.mTvTaskInProgressCount).text.toString())
        val list = board.findViewById<RecyclerView>(R.id.mRlvTaskList)
        assertEquals(listOf("王先生", "陈女士", "刘先生"), column(list, R.id.mTvCompanyName))

        // Joining from the row sends addFollow for that row's id (T1001) and then removes the row
        // from the pool list, which drops from three names to two.
        row(list, 0).findViewById<View>(R.id.mTvMyTask).performClick()
        backend.idle()
        assertTrue(requests().contains("GET /custom/highGuest/task/addFollow?brokerId=1001&id=T1001"))
        assertEquals("加入任务成功!", toast())
        assertEquals(listOf("陈女士", "刘先生"), column(list, R.id.mTvCompanyName))

        // After the removal row 0 is the former second task, so the detail intent must carry
        // T1002, not T1001.
        row(list, 0).performClick()
        assertEquals("T1002", (nextIntent(TaskKanbanDetailInfoActivity::class.java).getSerializableExtra("TaskBulletinItem") as com.RalteNex.ebay.model.bean.TaskBulletinItem).id)
    }

    @Test
    fun searchSortExclusiveAndMyTasksReachTheRequest() {
        val board = start(TaskKanbanHomePageActivity::class.java)

        val search = board.findViewById<EditText>(R.id.mEtTaskSearch)
        search.setText("上海")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Search text, the mTvNtje sort and the exclusive toggle are all set before a single idle,
        // so the last list request must carry all three: searchText, exclusiveTask true and ascs
        // ["money"].
        board.findViewById<View>(R.id.mTvNtje).performClick()
        board.findViewById<View>(R.id.mTvExclusiveTaskBtn).performClick()
        backend.idle()
        assertEquals(
            "POST /custom/highGuest/task/getTaskBulletinBoardList {\"pageNum\":1,\"pageSize\":20,\"condition\":" +
                "{\"searchText\":\"上海\",\"brokerCode\":\"1001\",\"exclusiveTask\":true},\"descs\":[],\"ascs\":[\"money\"]}",
            boardList()
        )

        // The status picker is a dialog; the chosen label becomes the button text and is sent as
        // newDocumentsState.
        board.findViewById<View>(R.id.mTvRwzt).performClick()
        clickInDialog("已发布")
        backend.idle()
        assertEquals("已发布", board.findViewById<TextView>(R.id.mTvRwzt).text.toString())
        assertTrue(boardList(), boardList().contains("\"newDocumentsState\":\"已发布\""))

        // Switching to my tasks changes the endpoint to getMyTaskBulletinBoardList, and the list
        // then holds only the one row from that answer.
        board.findViewById<View>(R.id.mLlMyTaskContainer).performClick()
        backend.idle()
        assertTrue(boardList().startsWith("POST /custom/highGuest/task/getMyTaskBulletinBoardList"))
        assertEquals(listOf("周女士"), column(board.findViewById(R.id.mRlvTaskList), R.id.mTvCompanyName))
    }

    @Test
    fun filterDrawerNarrowsTheListAndResetClearsIt() {
        val board = start(TaskKanbanHomePageActivity::class.java)
        board.findViewById<View>(R.id.mTvScreenBtn).performClick()
        val filters = board.findViewById<RecyclerView>(R.id.mRlvScreenList)
        assertEquals("100万-300万", row(filters, 4).findViewById<TextView>(R.id.mTvBtnName).text.toString())
        // Rows 4 and 9 are two separate filter options; after saving, the condition carries money
        // as "100万-300万" and documentType as "资产配置".
        row(filters, 4).findViewById<View>(R.id.mTvBtnName).performClick()
        row(filters, 9).findViewById<View>(R.id.mTvBtnName).performClick()
        board.findViewById<View>(R.id.mTvScreenSave).performClick()
        backend.idle()
        // the other groups keep their "不限" option, which is sent as it is
        assertTrue(boardList(), boardList().contains("\"condition\":{\"searchText\":\"\",\"money\":\"100万-300万\",\"brokerCode\":\"1001\",\"documentType\":\"资产配置\",\"standardYield\":\"不限\""))

        // Reset drops every filter key, leaving only searchText, brokerCode and exclusiveTask
        // false in the condition.
        board.findViewById<View>(R.id.mTvScreenReset).performClick()
        backend.idle()
        assertTrue(boardList(), boardList().contains("\"condition\":{\"searchText\":\"\",\"brokerCode\":\"1001\",\"exclusiveTask\":false}"))
    }

    // ---------------------------------------------------------------- working a task

    @Test
    fun pickAPlanAndSaveItAsDraft() {
        val detail = openTask()
        assertEquals("资产配置", detail.view<TextView>(R.id.mTvTaskName).text.toString())

        detail.view<View>(R.id.mTvUploadMyPlan).performClick()
        // Choosing a plan loads the plan list first, hence the idle before the row in the dialog
        // can be clicked.
        detail.view<View>(R.id.mLlSelectTgfaContainer).performClick()
        backend.idle()
        clickRowInDialog("稳健增值方案")
        clickInDialog("确定")
        detail.view<EditText>(R.id.mEtInputPlanDes).setText("均衡配置")
        detail.view<View>(R.id.mTvSaveDraft).performClick()
        clickInDialog("保存")
        backend.idle()

        // single() also checks that saving a draft sends exactly one publishInvestmentPlan
        // request; documentCoding and adviserPhone are never typed in this test, so they reach the
        // body from the loaded task and session data.
        val save = requests().single { it.startsWith("POST /custom/highGuest/task/publishInvestmentPlan") }
        listOf(
            "\"codeInvestment\":\"S3001\"", "\"nameInvestment\":\"稳健增值方案\"", "\"investmentDescribe\":\"均衡配置\"",
            "\"investmentStatus\":\"草稿\"", "\"documentCoding\":\"ZX2024052001\"", "\"adviserPhone\":\"13900001234\""
        ).forEach { assertTrue(save, save.contains(it)) }
        // saved: the task is reloaded and kept among my tasks
        assertTrue(requests().contains("GET /custom/highGuest/task/addFollow?brokerId=1001&id=T1001"))
    }

    @Test
    fun publishNeedsAPlanAndQuitWorksOnlyBeforePublishing() {
        val detail = openTask()
        detail.view<View>(R.id.mTvUploadMyPlan).performClick()
        // Publishing without a chosen plan stops at the toast; the none() check at the end
        // confirms no publish request was sent.
        detail.view<View>(R.id.mTvPublish).performClick()
        assertEquals("请选择投顾方案!", toast())

        detail.view<View>(R.id.mTvRemoveTaskToMy).performClick()
        backend.idle()
        assertEquals("退出任务成功!", toast())
        assertEquals(View.VISIBLE, detail.view<View>(R.id.mTvAddTaskToMy).visibility)

        // A second detail screen under task-published, where quitting is refused on the client:
        // the removeFollow count stays at the one sent by the first quit.
        val published = openTask("task-published")
        published.view<View>(R.id.mTvRemoveTaskToMy).performClick()
        backend.idle()
        assertEquals("已上传方案，无法退出任务!", toast())
        assertEquals(1, requests().count { it.contains("removeFollow") })
        assertTrue(requests().none { it.contains("publishInvestmentPlan") })
    }

    @Test
    fun withdrawAPublishedPlan() {
        val detail = openTask("task-published")
        assertEquals("已发布", detail.view<TextView>(R.id.mTvMyPlanStatus).text.toString())
        assertEquals("股债均衡", detail.view<TextView>(R.id.mTvYfbDes).text.toString())

        // the published plan opens as the plan detail
        row(detail.view(R.id.mRlvYfbTgfaList), 0).performClick()
        backend.idle()
        assertTrue(requests().contains("GET /custom/invesment/getInvestmentSchemeById?investmentSchemeId=S3001"))
        assertEquals("S3001", (nextIntent(InvestmentPlanDetailInfoActivity::class.java).getSerializableExtra("InvestmentSchemeListItem") as InvestmentSchemeListItem).id)

        detail.view<View>(R.id.mTvWithdraw).performClick()
        clickInDialog("确定")
        backend.idle()
        // Withdrawal reuses the publish endpoint: the same plan id P501 and scheme S3001 are sent
        // again with investmentStatus "已撤回".
        val withdraw = requests().single { it.startsWith("POST /custom/highGuest/task/publishInvestmentPlan") }
        listOf("\"id\":\"P501\"", "\"investmentStatus\":\"已撤回\"", "\"codeInvestment\":\"S3001\"", "\"investmentDescribe\":\"股债均衡\"")
            .forEach { assertTrue(withdraw, withdraw.contains(it)) }
    }

    @Test
    fun attachAFileToThePlan() {
        // Granted before the click, since the test expects the click to start the document picker
        // directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val detail = openTask()
        detail.view<View>(R.id.mTvUploadMyPlan).performClick()
        detail.view<View>(R.id.mLlSelectFafjContainer).performClick()

        val pick = shadowOf(detail).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.intent.action)
        // The provider must be registered under authority picked.docs before the result arrives,
        // or the returned content URI could not be queried or opened.
        Robolectric.setupContentProvider(PickedDocument::class.java, "picked.docs")
        // The URI's last path segment, plan-notes.pdf, is what PickedDocument reports as the
        // display name, so it reappears as the multipart filename and in the file list.
        shadowOf(detail).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picked.docs/plan-notes.pdf")))
        backend.idle()

        val upload = requests().single { it.startsWith("POST /custom/template/ossUpLoadFile") }
        // The upload body must hold the provider's bytes, which proves the file was read through
        // openFile and not only named.
        assertTrue(upload, upload.contains("filename=\"plan-notes.pdf\"") && upload.contains("%PDF-1.4 notes"))
        assertEquals(listOf("plan-notes.pdf"), column(detail.view(R.id.mRlvFafjList), R.id.mTvFileName))
    }

    @Test
    fun healthTaskShowsTheReportAndOpensTheDetailedOne() {
        val detail = openTask("task-health")
        assertEquals("财富健康度配置", detail.view<TextView>(R.id.mTvTaskName).text.toString())
        assertEquals("持仓资产(1)", detail.view<TextView>(R.id.mTvHealthAssetCount).text.toString())
        assertEquals("匹配-良好", detail.view<TextView>(R.id.mTvmTvHealthRiskResult).text.toString())

        detail.view<View>(R.id.mFlViewDetailedReport).performClick()
        backend.idle()
        // The detailed report first fetches the broker's channel code; the web URL then combines
        // that code, the open id and the task id T1003.
        assertTrue(requests().contains("GET /custom/highGuest/task/getChannelCodeByBrokerId?brokerId=1001"))
        val web = nextIntent(WebViewActivity::class.java)
        assertTrue(web.getStringExtra("url")!!, web.getStringExtra("url")!!.contains("channelNumber=QD8899&opeinId=zhangming_wx&id=T1003"))
    }
}

/** The document the picker hands back: one small PDF with its display name and size. */
class PickedDocument : ContentProvider() {
    /**
     * 14 ASCII bytes; query reports this length as SIZE and openFile writes the same bytes.
     */
    private val bytes = "%PDF-1.4 notes".toByteArray()
    override fun onCreate() = true
    override fun getType(uri: Uri) = "application/pdf"
    /**
     * Ignores projection, selection and sort and always returns one row: DISPLAY_NAME is the URI's
     * last path segment and SIZE is bytes.size, for example "plan-notes.pdf" and 14.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf<Any>(uri.lastPathSegment!!, bytes.size)) }
    /**
     * Writes the bytes to a new temp file on every call and hands it out read-only, whatever mode
     * was asked for.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(File.createTempFile("doc", ".pdf").apply { writeBytes(bytes) }, ParcelFileDescriptor.MODE_READ_ONLY)
    /**
     * Writes are not supported: insert returns null, and delete and update report zero rows.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}
