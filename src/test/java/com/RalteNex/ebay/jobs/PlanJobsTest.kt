/*
 * Robolectric tests walk the investment-plan and rebalancing screens as a user would, clicking
 * views and typing text, then checking toasts, started intents and the requests the backend rule
 * recorded. A login runs before every test, and each test uses the rule's default data unless it
 * switches data set. Requests are compared as trimmed strings of the form "METHOD path?query" or
 * "METHOD path body". Checks on exact matches therefore depend on query parameter order and on the
 * literal JSON text. Most checks on an answer come after backend.idle(), which lets pending
 * exchanges complete.
 */
package com.RalteNex.ebay.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanAssignWeightActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanConfigurationModelActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanDetailInfoActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanHomeActivity
import com.RalteNex.ebay.view.activity.investmentplan.InvestmentPlanSchemeAdjustmentActivity
import com.RalteNex.ebay.view.activity.investmentplan.fragment.FundPortfolioFragment
import com.RalteNex.ebay.view.activity.investmentplan.fragment.SchemeListFragment
import com.RalteNex.ebay.view.activity.investmentplan.fragment.SchemeTemplateFragment
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentDetailActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.WarehouseAdjustmentHomePageActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.CustomerPositionFragment
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.WarehouseAdjustmentRecordFragment
import com.RalteNex.ebay.view.activity.warehouseadjustment.step.WareHouseAdjustmentSimulationComparisonReportActivity
import com.RalteNex.ebay.view.activity.warehouseadjustment.step.WarehouseAdjustmentStep1Activity
import com.RalteNex.ebay.view.activity.warehouseadjustment.step.WarehouseAdjustmentStep2Activity
import com.RalteNex.ebay.view.activity.warehouseadjustment.step.WarehouseAdjustmentStep3Activity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Building, viewing and sharing an investment plan; creating rebalancing proposals and their records. */
@RunWith(RobolectricTestRunner::class)
class PlanJobsTest {

    /**
     * The rule records each request the app makes and serves the answers; useData switches the
     * data set it answers from, as the last test does.
     */
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Runs before every test, so each screen opens with a signed-in session.
     */
    @Before
    fun logIn() = TestSession.logIn()

    /**
     * Trimming lets exact checks such as contains() and last() ignore whitespace the recorder
     * leaves around a request line.
     */
    private fun requests() = backend.requests().map { it.trim() }

    /**
     * Takes the first attached fragment of type F and the RecyclerView with the given id in its
     * view; it throws if no such fragment exists or its view is not created yet, so a wrong page
     * fails at once.
     */
    private inline fun <reified F> androidx.fragment.app.FragmentActivity.page(id: Int): RecyclerView =
        supportFragmentManager.fragments.first { it is F }.requireView().findViewById(id)

    /**
     * Each part is a plain substring check, so field order in the body does not matter, but each
     * part's quotes and punctuation must match exactly; the failure message shows the missing part
     * and the whole body.
     */
    private fun assertHas(body: String, vararg parts: String) = parts.forEach { assertTrue("$it in $body", body.contains(it)) }

    // ---------------------------------------------------------------- building a plan

    @Test
    fun buildAPlanFromAPortfolioAndSaveItWithAComment() {
        val home = start(InvestmentPlanHomeActivity::class.java)
        // The create button is not a RecyclerView, so it is looked up through the fragment
        // directly rather than with page(); pressed before any portfolio is picked, it must only
        // raise a toast.
        home.supportFragmentManager.fragments.first { it is FundPortfolioFragment }.requireView().findViewById<View>(R.id.mTvCreate).performClick()
        assertEquals("请先选择基金组合!", toast())
        val portfolios = home.page<FundPortfolioFragment>(R.id.mRlvList)
        row(portfolios, 0).performClick()
        home.supportFragmentManager.fragments.first { it is FundPortfolioFragment }.requireView().findViewById<View>(R.id.mTvCreate).performClick()
        // After row 0 is picked and create is pressed again, idling lets the portfolio lookup be
        // recorded before it is checked.
        backend.idle()
        assertTrue(requests().joinToString("\n"), requests().contains("GET /custom/invesment/getFundCombineFund?combineId=C2001"))

        val config = next(InvestmentPlanConfigurationModelActivity::class.java)
        config.findViewById<EditText>(R.id.mEtSchemeName).setText("王先生养老方案")
        config.click(R.id.mTvNext)
        assertEquals("请选择初始配置时间!", toast())
        // Opening the time picker and confirming its dialog sets the configuration time whose
        // absence caused the toast above.
        config.click(R.id.mTvSelectConfigureTime)
        clickInDialog("确认")
        config.findViewById<EditText>(R.id.mEtConfigurationAmount).setText("1000000")
        config.findViewById<RadioButton>(R.id.mRbCustomWeights).performClick()
        config.click(R.id.mTvNext)

        val weights = next(InvestmentPlanAssignWeightActivity::class.java)
        // One-click allocation sets the weights that later appear in the saved body; without it
        // next would not reach the adjustment screen.
        weights.click(R.id.mTvOneClickAllocation)
        weights.click(R.id.mTvNext)

        val adjust = next(InvestmentPlanSchemeAdjustmentActivity::class.java)
        assertEquals("王先生养老方案", adjust.text(R.id.mTvSchemeName))
        adjust.click(R.id.mTvAddComment)
        adjust.click(R.id.mTvSaveScheme)
        // Saving while the newly added comment section is still unsubmitted is refused with a
        // toast.
        assertEquals("请先保存评论!", toast())
        val sections = adjust.list(R.id.mRlvList)
        // The added comment section is taken as the list's last row, at index itemCount - 1.
        val comment = row(sections, sections.adapter!!.itemCount - 1)
        comment.findViewById<EditText>(R.id.mEtInputTitle).setText("配置思路")
        comment.findViewById<EditText>(R.id.mEtInput).setText("股债平衡，长期持有")
        comment.findViewById<View>(R.id.mTvSubmit).performClick()
        adjust.click(R.id.mTvSaveScheme)
        backend.idle()

        // single() also requires that the plan was saved exactly once; no save request, or two,
        // throws.
        val save = requests().single { it.startsWith("POST /custom/invesment/saveInvestmentScheme") }
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        // The trailing commas after 0.33 and 0.34 pin each whole value, so a weight such as 0.335
        // would not match; the comment stub is expected at position 12 and the note carries the
        // submitted text.
        assertHas(
            save, "\"schemeTitle\":\"王先生养老方案\"", "\"createTime\":\"$today\"", "\"configurationAmount\":\"1000000\"", "\"combineId\":\"C2001\"",
            "\"isTemplate\":false", "\"rebalanceType\":\"买入持有\"", "\"brokerCode\":\"1001\"",
            "\"fundCode\":\"000186\"", "\"weight\":0.33,", "\"weight\":0.34,", "\"schemeNote\":\"股债平衡，长期持有\"", "{\"isHidden\":false,\"position\":12,\"stubName\":\"评论\""
        )
        assertEquals("保存成功", toast())
        // The default passed here is true, so the check passes only if the home screen was started
        // with isTemplate explicitly false, not merely without the extra.
        assertEquals(false, nextIntent(InvestmentPlanHomeActivity::class.java).getBooleanExtra("isTemplate", true))
    }

    // ---------------------------------------------------------------- viewing and sharing a plan

    @Test
    fun openASchemeFromTheListAndShareIt() {
        val home = start(InvestmentPlanHomeActivity::class.java)
        // Index 2 is the third pager page, the scheme list; idling lets its list answer arrive
        // before rows are read.
        home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.mVpContainer).currentItem = 2
        backend.idle()
        val schemes = home.page<SchemeListFragment>(R.id.mRlvList)
        // column() reads each row's category text in order, so both content and order of the two
        // schemes are checked.
        assertEquals(listOf("稳健增值方案", "积极成长方案"), column(schemes, R.id.mTvSchemeCat))
        row(schemes, 1).findViewById<View>(R.id.mLlSchemeListItem).performClick()

        val detail = next(InvestmentPlanDetailInfoActivity::class.java)
        assertTrue(requests().joinToString("\n"), requests().contains("GET /custom/invesment/getInvestmentSchemeHeader?investmentSchemeId=S3001"))
        assertEquals("+8.74%", detail.text(R.id.mTvLastYearRate))
        assertEquals("成立以来(9天)", detail.text(R.id.mTvEstablishmentTitle))
        // with the scheme's comment shown, the modules below the header still get room and load their data
        backend.idle()
        assertTrue(requests().joinToString("\n"), requests().any { it.startsWith("POST /custom/fund/combine/getFundCombineChartData {\"duration\":\"1Y\",\"fundList\":[{\"fundCode\":\"110011\"") })

        detail.click(R.id.mTvShareCombination)
        backend.idle()
        // The cast throws if no dialog is shown under that tag, so it also checks that the share
        // dialog appeared.
        val share = detail.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") as DialogFragment
        share.requireView().findViewById<View>(R.id.mTvShareWxhy).performClick()
        backend.idle()
        assertTrue(detail.isFinishing.not())
    }

    @Test
    fun aTemplateUsedForANewPlanCanStillBeDeleted() {
        // host() puts the template fragment on screen; idling loads its list before row 0 is
        // picked.
        val templates = host(SchemeTemplateFragment.newInstance(null)).requireView()
        backend.idle()
        row(templates.findViewById<RecyclerView>(R.id.mRlvList), 0).performClick()
        templates.findViewById<View>(R.id.mTvCreate).performClick()
        // The template handed to the configuration screen is checked to carry an empty id, while
        // the delete below still names S3001, so the listed item keeps its own id.
        assertEquals("", (nextIntent(InvestmentPlanConfigurationModelActivity::class.java).getSerializableExtra("schemeTemplate") as InvestmentSchemeListItem).id)
        templates.findViewById<View>(R.id.mTvManager).performClick()
        templates.findViewById<View>(R.id.mTvDelete).performClick()
        backend.idle()
        // Delete sends the chosen template ids as one JSON array, and last() requires it to be the
        // newest request.
        assertEquals("POST /custom/invesment/deleteInvestmentSchemeBatch [\"S3001\"]", requests().last())
    }

    // ---------------------------------------------------------------- rebalancing proposals

    @Test
    fun proposeARebalancingForAClientAndSubmitIt() {
        val home = start(WarehouseAdjustmentHomePageActivity::class.java)
        val clients = home.page<CustomerPositionFragment>(R.id.mRlvList)
        assertEquals(listOf("刘洋", "周静"), column(clients, R.id.mTvCustomerName))
        row(clients, 0).performClick()
        backend.idle()
        // Opening the first client asks for its current allocation, with billing source, customer
        // id and broker id in exactly this query order.
        assertTrue(requests().joinToString("\n"), requests().contains("GET /custom/fund/combine/getFundAllocation?billingSource=accountBook&customerId=C3001&brokerId=1001"))

        val step1 = next(WarehouseAdjustmentStep1Activity::class.java)
        step1.click(R.id.mTvNext)
        // Validation runs in a fixed order, name before type, so each toast appears only once the
        // earlier field is filled.
        assertEquals("请输入调仓名称!", toast())
        step1.findViewById<EditText>(R.id.mEtWarehouseAdjustmentName).setText("刘洋年中调仓")
        step1.click(R.id.mTvNext)
        assertEquals("请选择调仓类型!", toast())
        // Choosing risk adjustment is what later appears as allocationType "风险调整" in the saved
        // body.
        step1.click(R.id.mTvRiskAdjustment)
        step1.findViewById<EditText>(R.id.mEtProposal).setText("降低权益仓位")
        step1.click(R.id.mTvNext)

        val step2 = next(WarehouseAdjustmentStep2Activity::class.java)
        // Next is refused with a toast until one-click allocation has been applied, even after the
        // empty ratio amount is touched.
        step2.click(R.id.mTvEmptyRatioAmount)
        step2.click(R.id.mTvNext)
        assertEquals("请先完成分配!", toast())
        step2.click(R.id.mTvOneClickAllocation)
        step2.click(R.id.mTvNext)

        val step3 = next(WarehouseAdjustmentStep3Activity::class.java)
        step3.click(R.id.mTvCkdbbg)
        val report = next(WareHouseAdjustmentSimulationComparisonReportActivity::class.java)
        // The report's risk request sends each fund's original and new weight: the originals
        // 0.5556 + 0.4444 sum to 1.0, and after one-click allocation the two funds hold 0.5 + 0.5;
        // the body must match character for character.
        assertTrue(requests().joinToString("\n"), requests().contains("POST /custom/fund/combine/getFundAllocationRiskData {\"duration\":\"1Y\",\"fundList\":[{\"fundCode\":\"110011\",\"fundType\":\"公募\",\"originalFundWeight\":0.5556,\"fundWeight\":0.5},{\"fundCode\":\"000186\",\"fundType\":\"公募\",\"originalFundWeight\":0.4444,\"fundWeight\":0.5}],\"type\":\"returnRate\"}"))
        report.click(R.id.mTvConfirm)
        backend.idle()
        // Confirming on the report saves the proposal as "ongoing", carrying the name, type and
        // suggestion from step 1 and the weights from step 2.
        assertHas(
            requests().single { it.startsWith("POST /custom/fund/combine/saveFundAllocation") },
            "\"allocationSuggestion\":\"降低权益仓位\"", "\"allocationTitile\":\"刘洋年中调仓\"", "\"allocationType\":\"风险调整\"",
            "\"customerId\":\"C3001\"", "\"documentsState\":\"ongoing\"", "\"fundCode\":\"110011\",\"fundName\":\"易方达中小盘混合\",\"fundType\":\"公募\",\"fundWeight\":0.5"
        )
        nextIntent(WarehouseAdjustmentHomePageActivity::class.java)
    }

    @Test
    fun aProposalCanBeKeptAsDraft() {
        // The anonymous TypeToken subclass keeps the generic wrapper type at runtime, so
        // TestSession.answer can turn the getFundAllocation answer into the bean; title and type
        // are then overwritten to tell this proposal apart.
        val draft = TestSession.answer("custom/fund/combine/getFundAllocation", object : com.google.gson.reflect.TypeToken<com.RalteNex.ebay.http.base.MrytBaseResponse<SaveFundAllocationBodyBean>>() {})
            .apply { allocationTitile = "周静草稿"; allocationType = "策略调整" }
        // Step 3 is started directly with the prepared bean, skipping steps 1 and 2.
        val step3 = start(WarehouseAdjustmentStep3Activity::class.java, Intent().putExtra("SaveFundAllocationBodyBean", draft))
        // The keep-as-draft button saves with documentsState "draft" and then closes the screen,
        // as the checks below require.
        step3.click(R.id.mTvZanCun)
        backend.idle()
        assertHas(requests().single { it.startsWith("POST /custom/fund/combine/saveFundAllocation") }, "\"allocationTitile\":\"周静草稿\"", "\"documentsState\":\"draft\"")
        assertTrue(step3.isFinishing)
    }

    // The comparison report takes a description of the proposal and submits it with the plan.
    @Test
    fun theReportTakesADescriptionOfTheProposal() {
        val plan = TestSession.answer("custom/fund/combine/getFundAllocation", object : com.google.gson.reflect.TypeToken<com.RalteNex.ebay.http.base.MrytBaseResponse<SaveFundAllocationBodyBean>>() {})
        val report = start(WareHouseAdjustmentSimulationComparisonReportActivity::class.java, Intent().putExtra("SaveFundAllocationBodyBean", plan))
        backend.idle()
        // The EditText sits inside the description view, so it is found in two steps; it must be
        // enabled before text is typed.
        val description = report.findViewById<View>(R.id.mWarehouseAdjustmentDescriptionView).findViewById<EditText>(R.id.mEtInput)
        assertTrue(description.isEnabled)
        description.setText("先减权益再补债券")
        report.click(R.id.mTvConfirm)
        backend.idle()
        assertHas(requests().single { it.startsWith("POST /custom/fund/combine/saveFundAllocation") }, "\"allocationNote\":\"先减权益再补债券\"")
    }

    // ---------------------------------------------------------------- rebalancing records

    @Test
    fun recordsOpenADetailAndDeleteSelected() {
        val home = start(WarehouseAdjustmentHomePageActivity::class.java)
        val records = home.page<WarehouseAdjustmentRecordFragment>(R.id.mRlvList)
        // On this page each row's mTvManager view holds the proposal title, which is what column()
        // compares.
        assertEquals(listOf("刘洋二季度调仓", "周静年度再平衡"), column(records, R.id.mTvManager))
        row(records, 1).findViewById<View>(R.id.mLlSchemeListItem).performClick()
        backend.idle()
        // Opening a record adds its fundAllocationId to the same allocation query used for a
        // client.
        assertTrue(requests().joinToString("\n"), requests().contains("GET /custom/fund/combine/getFundAllocation?billingSource=accountBook&customerId=C3001&brokerId=1001&fundAllocationId=W5001"))
        val detail = next(WarehouseAdjustmentDetailActivity::class.java)
        assertTrue(requests().joinToString("\n"), requests().any { it.startsWith("POST /custom/fund/combine/getFundAllocationDetailOtherData") })
        detail.click(R.id.mIvShare)
        backend.idle()
        assertTrue(detail.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") != null)

        // The record page is fetched again from the home screen, because the detail screen opened
        // above is a separate activity.
        val page = home.supportFragmentManager.fragments.first { it is WarehouseAdjustmentRecordFragment }.requireView()
        page.findViewById<View>(R.id.mTvDelete).performClick()
        assertEquals("请选择要删除的记录!", toast())
        page.findViewById<View>(R.id.mIvManager).performClick()
        // After the manager icon is pressed, clicking the row at index 3 marks it, and delete then
        // sends only that record's id.
        row(records, 3).findViewById<View>(R.id.mLlSchemeListItem).performClick()
        page.findViewById<View>(R.id.mTvDelete).performClick()
        backend.idle()
        assertEquals("POST /custom/fund/combine/deleteFundAllocation [\"W5002\"]", requests().last())
        assertEquals("删除成功!", toast())
    }

    @Test
    fun aBrokerWithoutRecordsIsShownTheSampleBrokersRecords() {
        // The data set is switched before the screen starts, so its first list request is answered
        // from it.
        backend.useData("src/test/data/no-records")
        start(WarehouseAdjustmentHomePageActivity::class.java)
        backend.idle()
        // The trailing space in the prefix matches only this exact path followed by its body, not
        // longer paths that begin the same way.
        val lists = requests().filter { it.startsWith("POST /custom/fund/combine/listFundAllocation ") }
        // Exactly two list requests are expected: the broker's own, then one for the sample broker
        // whose records are shown instead.
        assertEquals(2, lists.size)
        assertHas(lists[0], "\"brokerId\":\"1001\"")
        assertHas(lists[1], "\"brokerId\":\"999999999999999999999\"")
    }
}
