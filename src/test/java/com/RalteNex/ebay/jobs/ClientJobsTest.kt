package com.RalteNex.ebay.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.model.bean.GetBrowsingHistoryListBean
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.activity.mine.client.AddMyClientActivity
import com.RalteNex.ebay.view.activity.mine.client.AssociatedVisitorsActivity
import com.RalteNex.ebay.view.activity.mine.client.ClientDetailInfoActivity
import com.RalteNex.ebay.view.activity.mine.client.EditOrAddCustomerActivity
import com.RalteNex.ebay.view.activity.mine.client.EditOrAddUserLabelActivity
import com.RalteNex.ebay.view.activity.mine.client.MyClientActivity
import com.RalteNex.ebay.view.activity.product.BrowsingHistoryActivity
import com.RalteNex.ebay.view.activity.product.CustomerBehaviorActivity
import com.RalteNex.ebay.view.activity.product.CustomerBehaviorDetailActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.github.mikephil.charting.charts.BarChart
import com.RalteNex.ebay.host.Idler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Client leads, portrait, my clients, client detail, editing a client. */
@RunWith(RobolectricTestRunner::class)
class ClientJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    @Before
    fun logIn() = TestSession.logIn()

    // A browsing-history lead becomes a client with the contact details typed in.
    @Test
    fun leadFromBrowsingHistoryIsAddedAsClient() {
        val history = start(BrowsingHistoryActivity::class.java)
        val row = row(history, R.id.mRlvList, 0)
        assertEquals("浏览文章：二季度债市展望", row.text(R.id.mTvBrowsingContent))

        // The lead's mTvData button, not the row, starts the add form, marked with flag 1.
        row.findViewById<View>(R.id.mTvData).performClick()
        val next = nextIntent(AddMyClientActivity::class.java)
        assertEquals(1, next.getIntExtra("flag", 0))

        val add = start(AddMyClientActivity::class.java, next)
        // The nickname field is prefilled from the lead, while name and phone are typed.
        assertEquals("刘洋", add.text(R.id.mEtInputNickName))
        add.type(R.id.mEtInputName, "刘洋")
        add.type(R.id.mEtInputPhoneNo, "13700001111")
        add.click(R.id.mTvSelectSex)
        // The wheel positions picked for sex and location arrive in the body as clientGender
        // female and the area text asserted below.
        pickInWheel(1)
        add.click(R.id.mTvSelectLocation)
        pickInWheel(8)
        add.click(R.id.mTvSave)
        backend.idle()

        val body = backend.requests().single { it.startsWith("POST /custom/customer/updateOrAddBaseInfo") }
        // browsHistoryId and wechatId come from the lead rather than from typing, and flag 1 is
        // passed through from the intent as a number.
        listOf("\"name\":\"刘洋\"", "\"phoneNumber\":\"13700001111\"", "\"browsHistoryId\":\"BH5001\"", "\"flag\":1",
            "\"wechatId\":\"wxid_liuyang\"", "\"middlemanId\":\"1001\"",
            "\"clientGender\":\"female\"", "\"area\":\"上海市 上海市 黄浦区\"").forEach { assertTrue(it, body.contains(it)) }
        assertEquals("添加成功", toast())
        assertTrue(add.isFinishing)
    }

    // A lead that is already a client is not offered again.
    @Test
    fun leadAlreadyAClientOnlyGetsANotice() {
        val history = start(BrowsingHistoryActivity::class.java)
        row(history, R.id.mRlvList, 1).findViewById<View>(R.id.mTvData).performClick()

        // Row 1 is a lead the data marks as already a client: no screen starts, and a dialog
        // carries the notice instead.
        assertNull(nextStarted())
        assertNotNull(dialogWith("当前客户已经添加"))
    }

    // The portrait list opens a client's behaviour analysis.
    @Test
    fun portraitShowsClientBehaviour() {
        val list = start(CustomerBehaviorActivity::class.java)
        row(list, R.id.mRlvList, 0).performClick()

        val detail = next(CustomerBehaviorDetailActivity::class.java)

        val requests = backend.requests().map { it.trim() }
        // Both analyses are keyed by the client's wechatId value, not by its customer id.
        assertTrue(requests.contains("GET /custom/customer/customerBehaviorAnalysis?id=wxid_liuyang"))
        assertTrue(requests.contains("GET /custom/customer/customerProductBehaviorAnalysis?id=wxid_liuyang&type=fund_manager_history"))
        assertEquals("宏观研究", detail.text(R.id.mTvFocusOn))
        assertEquals("稳健增长一号", detail.text(R.id.mTvHeadZxhdcp))
    }

    // A favourite strategy without view counts keeps its name and an empty list.
    @Test
    fun aFavouriteStrategyWithoutViewCountsStillShows() {
        // This overlay drops the view counts of the favourite strategy.
        backend.useData("src/test/data/strategy-without-views")
        val list = start(CustomerBehaviorActivity::class.java)
        row(list, R.id.mRlvList, 0).performClick()
        val detail = next(CustomerBehaviorDetailActivity::class.java)
        backend.idle()

        assertEquals("股票多头", detail.text(R.id.mTvCpclName))
        // The row is found by its title rather than by its position.
        val strategy = row(detail.list(R.id.mRlvList), "最喜欢的产品策略")
        // The nested list gets no adapter at all, not an empty one, and the strategy's name still
        // shows above it.
        assertEquals(null, strategy.findViewById<RecyclerView>(R.id.mRlvTopList).adapter)
    }

    // With DemoDataManager: a broker without clients sees the sample clients, whose portrait is
    // the static sample and asks the server nothing.
    @Test
    fun brokerWithoutClientsSeesSamplePortrait() {
        backend.useData("src/test/data/no-clients")
        val list = start(CustomerBehaviorActivity::class.java)
        val row = row(list, R.id.mRlvList, 0)
        // The sample client is listed although the overlay answers with no clients.
        assertEquals("张先生", row.text(R.id.mTvClientName))

        row.performClick()
        val next = nextStarted()!!
        assertEquals("demo", (next.getSerializableExtra("MyClientListBean") as MyClientListBean).id)
        // The request count is taken just before the detail starts, so any request it sent would
        // change it.
        val before = backend.requests().size
        val detail = start(CustomerBehaviorDetailActivity::class.java, next)

        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.mTvDemoData).visibility)
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.mNsvDemoContaner).visibility)
        assertEquals(before, backend.requests().size)
    }

    // My clients lists the broker's clients; a row opens the detail, the delete icon removes one.
    @Test
    fun myClientsListOpensDetailAndDeletes() {
        val clients = start(MyClientActivity::class.java)
        val first = row(clients, R.id.mRlvClientList, 0)
        assertEquals("刘洋", first.text(R.id.mTvClientName))
        // Industry and income are joined with a spaced bar.
        assertEquals("金融 | 50-100万", first.text(R.id.mTvJob))

        first.findViewById<View>(R.id.mLlCustomerContainer).performClick()
        // The row's customer container opens the detail for a result and passes the client as a
        // serialized PositionCustomerListItem.
        val next = shadowOf(clients).nextStartedActivityForResult
        assertEquals(ClientDetailInfoActivity::class.java.name, next.intent.component?.className)
        assertEquals("C3001", (next.intent.getSerializableExtra("PositionCustomerListItem") as PositionCustomerListItem).customerId)

        // The second row's mIvCustomerQuiet icon starts the delete, which needs the confirming
        // dialog below.
        row(clients, R.id.mRlvClientList, 1).findViewById<View>(R.id.mIvCustomerQuiet).performClick()
        clickInDialog("删除")
        backend.idle()

        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/deleteCustomerInfo?brokerId=1001&customerId=C3002" })
        // After the delete the list holds one row.
        assertEquals(1, clients.findViewById<RecyclerView>(R.id.mRlvClientList).adapter!!.itemCount)
    }

    // The detail shows the positions with their four tabs, the marketing track, and deletes the
    // client from its menu.
    @Test
    fun clientDetailShowsPositionsTrackAndDeletes() {
        val detail = start(ClientDetailInfoActivity::class.java, Intent().putExtra("PositionCustomerListItem", client()))

        assertEquals("180.00", detail.text(R.id.mTvPositionAmount))
        val pager = detail.findViewById<ViewPager>(R.id.mVpContainer)
        val tabs = pager.adapter!!
        // The pager's four titles are checked in order; index 3 is the last one.
        assertEquals(listOf("持仓资产", "持仓收益", "持仓分析", "收益分析"), (0 until tabs.count).map { tabs.getPageTitle(it).toString() })
        pager.currentItem = 3
        backend.idle()
        // After the switch to the fourth tab, the monthly yield curve is requested for the
        // client's account book id.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/getTotalMonthYieldCurve?accountBookId=AB3001" })

        // Selecting the marketing item in the bottom bar loads the client's browsing history
        // through a POST keyed on customerWechatid.
        detail.findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId = R.id.main_marketing
        backend.idle()
        assertTrue(backend.requests().any { it.startsWith("POST /custom/product/getCustomerHistoryList") && it.contains("\"customerWechatid\":\"wxid_liuyang\"") })
        // Every view under the window's decor view is searched, so the track entry is found
        // whichever page holds it.
        assertTrue(views(detail.window.decorView).any { it is TextView && it.id == R.id.mTvBrowseTitle && it.text == "二季度债市展望" })

        detail.click(R.id.mIvMoreOperation)
        // Deleting the client takes two dialogs: the menu entry, then the confirmation.
        clickInDialog("删除客户")
        clickInDialog("删除")
        backend.idle()

        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/deleteCustomerInfo?brokerId=1001&customerId=C3001" })
        // The detail finishes with result code 3000, which the test pins exactly.
        assertEquals(3000, shadowOf(detail).resultCode)
        assertTrue(detail.isFinishing)
    }

    // A position analysis whose funds have no correlation coefficients still lays out its grid.
    @Test
    fun positionAnalysisWithoutCorrelationsLaysOutGrid() {
        // This overlay answers the correlation request without coefficients.
        backend.useData("src/test/data/no-correlations")
        val detail = start(ClientDetailInfoActivity::class.java, Intent().putExtra("PositionCustomerListItem", client()))

        // Index 2 is the position-analysis tab; a short wait follows the reply before the grid is
        // checked.
        detail.findViewById<ViewPager>(R.id.mVpContainer).currentItem = 2
        backend.idle()
        Idler.forSeconds(0.2)

        assertTrue(backend.requests().any { it.startsWith("POST /custom/invesment/getPearson") })
        // A layout manager on the grid shows that it was set up despite the empty coefficients.
        assertNotNull(detail.findViewById<RecyclerView>(R.id.mRlvRelevanceList).layoutManager)
    }

    // In the monthly breakdown each month stacks one segment per fund in legend order, also where a fund
    // has no value for the month or its list ends early.
    @Test
    fun monthlyBreakdownStacksEveryFundInOrder() {
        backend.useData("src/test/data/uneven-months")
        val detail = start(ClientDetailInfoActivity::class.java, Intent().putExtra("PositionCustomerListItem", client()))

        detail.findViewById<ViewPager>(R.id.mVpContainer).currentItem = 3
        backend.idle()
        Idler.forSeconds(0.2)

        val chart = detail.findViewById<View>(R.id.mMonthlyIncomeBreakDownView).findViewById<BarChart>(R.id.mBcChart)
        val set = chart.barData.getDataSetByIndex(0)
        // Five bars, one per month; each bar's yVals holds one value per fund in legend order.
        assertEquals(5, set.entryCount)
        // In bar 1 the first fund's slot is 0f, and in bar 4 the second fund's slot is; a gap is
        // filled with zero instead of shifting the other fund's value into its slot.
        assertEquals(listOf(0f, 0.1f), set.getEntryForIndex(1).yVals.toList())
        assertEquals(listOf(0.9f, 0f), set.getEntryForIndex(4).yVals.toList())
    }

    // The detail's edit opens the form filled in; labels and a linked visitor are picked and the
    // form is saved.
    @Test
    fun editClientSavesLabelsVisitorAndFields() {
        val detail = start(ClientDetailInfoActivity::class.java, Intent().putExtra("PositionCustomerListItem", client()))
        // The mTvCreateExposure button opens the edit form for a result.
        detail.click(R.id.mTvCreateExposure)
        val editIntent = shadowOf(detail).nextStartedActivityForResult.intent
        val edit = start(EditOrAddCustomerActivity::class.java, editIntent)
        assertEquals("刘洋", edit.text(R.id.mEtInputName))

        edit.click(R.id.mLlUserLabel)
        val labelsRequest = shadowOf(edit).nextStartedActivityForResult.intent
        val labels = start(EditOrAddUserLabelActivity::class.java, labelsRequest)
        // The labels screen starts with the client's stored industry.
        assertEquals("金融", labels.text(R.id.mTvIndustry))
        labels.click(R.id.mLlIncome)
        backend.idle()
        // Wheel position 1 of the income list is the value that later shows up as annualIncome in
        // the saved body.
        pickInWheel(1)
        labels.click(R.id.mTvConfirm)
        shadowOf(edit).receiveResult(labelsRequest, Activity.RESULT_OK, shadowOf(labels).resultIntent)
        // The returned labels are joined with bars, with the new income in second place.
        assertEquals("金融|100万以上|已婚|企业主|北京", edit.text(R.id.mTvUserLabel))

        edit.click(R.id.mLlAssociatedVisitorsContainer)
        val visitorsRequest = shadowOf(edit).nextStartedActivityForResult.intent
        val visitors = start(AssociatedVisitorsActivity::class.java, visitorsRequest)
        // The second visitor, whose id V4002 appears in the body below, is linked and shown as a
        // visitor-client pair.
        row(visitors, R.id.mRlvList, 1).performClick()
        visitors.click(R.id.mTvEstablishConnection)
        shadowOf(edit).receiveResult(visitorsRequest, Activity.RESULT_OK, shadowOf(visitors).resultIntent)
        assertEquals("孙丽-刘洋", edit.text(R.id.mTvVisitorsName))

        edit.type(R.id.mEtInputWechatNum, "liuyang_new")
        edit.click(R.id.mTvSaveOrAdd)
        backend.idle()

        val body = backend.requests().single { it.startsWith("POST /custom/customer/accountBook/saveCustomerInfo") }
        // The typed account field travels as wechatAccount, and the linked visitor as
        // relatedCustomerId.
        listOf("\"nameOfCustom\":\"刘洋\"", "\"wechatAccount\":\"liuyang_new\"", "\"annualIncome\":\"100万以上\"",
            "\"relatedCustomerId\":\"V4002\"", "\"numberOfBroker\":\"1001\"").forEach { assertTrue(it, body.contains(it)) }
        assertEquals("编辑信息成功", toast())
        // Success shows a toast and sets RESULT_OK for the detail.
        assertEquals(Activity.RESULT_OK, shadowOf(edit).resultCode)
    }

    // Editing a client stored without broker details still sends the typed fields.
    @Test
    fun editClientWithoutBrokerDetailsSendsTheTypedFields() {
        // Gson fills only these three fields, leaving every other field of the item null.
        val client = com.google.gson.Gson().fromJson("{\"brokerId\":\"1001\",\"customerId\":\"C3009\",\"customerName\":\"王芳\"}", PositionCustomerListItem::class.java)
        val edit = start(EditOrAddCustomerActivity::class.java, Intent().putExtra("clientInfo", client))
        edit.type(R.id.mEtInputName, "王芳")
        edit.click(R.id.mTvSaveOrAdd)
        backend.idle()

        val body = backend.requests().single { it.startsWith("POST /custom/customer/accountBook/saveCustomerInfo") }
        assertTrue(body, body.contains("\"nameOfCustom\":\"王芳\""))
    }

    // A client without a name is not saved.
    @Test
    fun clientWithoutNameIsNotSaved() {
        val edit = start(EditOrAddCustomerActivity::class.java)
        // Started without intent extras, the form is in its add mode.
        assertEquals("添加客户", edit.text(R.id.mTvTitle))
        edit.click(R.id.mTvSaveOrAdd)
        backend.idle()

        assertEquals("请输入客户姓名！", toast())
        // The missing name is caught before any request is sent.
        assertTrue(backend.requests().none { it.contains("saveCustomerInfo") })
    }

    /**
     * Reads only stubs/host/data, since no scenario is passed, so overlays set with useData do not
     * change this item.
     */
    private fun client(): PositionCustomerListItem =
        TestSession.answer("custom/customer/accountBook/getPosition", object : com.google.gson.reflect.TypeToken<com.RalteNex.ebay.http.base.MrytBaseResponse<PositionCustomerListItem>>() {})
}
