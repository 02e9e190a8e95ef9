/*
 * Exercises the fund tool screens by starting activities or hosting fragments under Robolectric,
 * then asserting the exact request lines sent to the backend rule and what each screen shows. A
 * flow follows one screen into the next with next(), nextIntent() or startedForResult. The last of
 * these launches the child from the intent it was started with and returns that intent too, so the
 * child's result can be routed back to the starter through receiveResult. Calling useData, or
 * passing a data folder to logIn, changes the replies. This covers empty products, short series,
 * points missing from a PK, a refused save and an uncertified broker. Every request check trims
 * the log first and compares whole lines or prefixes, so the field order in each JSON body is part
 * of what is asserted.
 */
package com.RalteNex.ebay.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.host.Idler
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.PkFundComparisonHistoryBean
import com.RalteNex.ebay.view.activity.assetpool.AssetPoolActivity
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonDetailInfoActivity
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonHomePageActivity
import com.RalteNex.ebay.view.activity.fundranking.FundLookMoreListActivity
import com.RalteNex.ebay.view.activity.fundranking.FundRankingHomePageActivity
import com.RalteNex.ebay.view.activity.fundranking.fragment.FundRankingFragment
import com.RalteNex.ebay.view.activity.performanceanalysis.PerformanceAnalysisHomePageActivity
import com.RalteNex.ebay.view.activity.performanceanalysis.PublicPerformanceAnalysisActivity
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.positionanalysis.weight.PositionAnalysisPositionTrendView
import com.RalteNex.ebay.view.activity.performanceanalysis.fragment.list.PerformanceAnalysisProductListFragment
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsAddFundActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsCombinedBacktestActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsCombinedDetailActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsCompleteInformationActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsCopyClientActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsCreateManuallyActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsHomeActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsManagerActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.github.mikephil.charting.charts.CombinedChart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Performance analysis, fund ranking, fund PK, building and managing portfolios, the asset pool. */
@RunWith(RobolectricTestRunner::class)
class FundToolsJobsTest {

    /**
     * Request log and reply source for every test. useData switches the folder used for the
     * replies that follow.
     */
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Each entry reads as method, path with query, then the JSON body. Trimming allows exact
     * equality checks.
     */
    private fun requests() = backend.requests().map { it.trim() }

    /** The screen an activity started for a result, built from that intent. */
    private fun <T : Activity> startedForResult(from: Activity, cls: Class<T>): Pair<T, Intent> {
        // The class-name check fails at once when the screen started some other activity for its
        // result.
        val started = shadowOf(from).nextStartedActivityForResult
        assertEquals(cls.name, started.intent.component?.className)
        // The intent is returned as well, because receiveResult on the starter must be given the
        // same intent that launched the child.
        return start(cls, started.intent) to started.intent
    }

    // ---------------------------------------------------------------- performance analysis

    @Test
    fun searchAProductAndReadItsPerformanceAnalysis() {
        TestSession.logIn()
        val home = start(PerformanceAnalysisHomePageActivity::class.java)
        // onEditorAction with the search action submits the query the way the keyboard's search
        // key would.
        home.findViewById<EditText>(R.id.mEtSearchInput).apply { setText("易方达") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        backend.idle()
        // A new search asks for page 1 with a page size of 20 and an empty strategy list.
        assertEquals(
            "POST /custom/product/getAllProductList {\"pageNum\":1,\"pageSize\":20,\"fundName\":\"易方达\",\"strategyList\":[]}",
            requests().last()
        )
        val results = home.list(R.id.mRlvSearchResultList)
        assertEquals(listOf("易方达中小盘混合", "招商中证白酒指数", "高毅晓峰2号"), column(results, R.id.mTvProductName))

        // The third result is a private fund. Tapping it shows a toast and starts nothing.
        row(results, 2).performClick()
        assertEquals("私募基金暂无授权!", toast())
        assertNull(nextStarted())

        row(results, 0).performClick()
        val analysis = next(PublicPerformanceAnalysisActivity::class.java)
        // The analysis screen loads its header by the clicked fund's securityId.
        assertTrue(requests().contains("GET /custom/performance/getPublicFundPerformanceHead?securityId=110011"))
        assertEquals("易方达中小盘混合", analysis.text(R.id.mTvProductFullName))
        assertEquals("-3.21%", analysis.text(R.id.mTvDailyRiseFall))

        analysis.click(R.id.BenefitAnalysis)
        backend.idle()
        // Opening this section requests the fund's performance over the default 1Y duration
        // together with an index code.
        assertTrue(requests().contains("GET /custom/performance/getFundPerf?securityId=110011&duration=1Y&idxCode=1782"))
        assertEquals("-3.90%", analysis.text(R.id.mTvScale))
    }

    // The stock holding trend draws the index line also where the last quarter has no holding ratio yet.
    @Test
    fun holdingTrendDrawsIndexBeyondTheLastRatio() {
        TestSession.logIn()
        // The allocation data here ends earlier than the index series.
        backend.useData("src/test/data/short-allocation")
        // The screen is started directly, with only the securityId extra.
        val analysis = start(PublicPerformanceAnalysisActivity::class.java, Intent().putExtra("securityId", "110011"))
        backend.idle()

        // Only the prefix is matched, so further query parameters may follow.
        assertTrue(requests().any { it.startsWith("GET /custom/performance/getPublicFundAssetValue?securityId=110011&duration=1Y&itemCd=10101") })
        val trend = views(analysis.window.decorView).filterIsInstance<PositionAnalysisPositionTrendView>().first()
        val chart = trend.findViewById<CombinedChart>(R.id.mCombinedChart)
        assertNotNull("holding trend not drawn", chart.data)
        // The first line data set must still hold all three points, even though the ratio stops
        // before the last quarter.
        assertEquals(3, chart.data.lineData.getDataSetByIndex(0).entryCount)
    }

    @Test
    fun moreSearchResultsContinueTheSubmittedQuery() {
        TestSession.logIn()
        // This reply fills a whole page, so reaching the end of the list asks for another page.
        backend.useData("src/test/data/full-search-page")
        val home = start(PerformanceAnalysisHomePageActivity::class.java)
        val input = home.findViewById<EditText>(R.id.mEtSearchInput)
        input.apply { setText("易方达") }.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        backend.idle()
        // The box is edited but not submitted. The next page must keep using the text that was
        // submitted.
        input.setText("招商")
        val before = requests().size
        val results = home.list(R.id.mRlvSearchResultList)
        // Looking up the last row scrolls the list to it. That is what triggers loading the next
        // page.
        row(results, results.adapter!!.itemCount - 1)
        backend.idle()
        // Exactly one request follows, for page 2 with the original name. The edited text has no
        // effect.
        assertEquals(
            listOf("POST /custom/product/getAllProductList {\"pageNum\":2,\"pageSize\":20,\"fundName\":\"易方达\",\"strategyList\":[]}"),
            requests().drop(before)
        )
    }

    @Test
    fun aProductTabWithNoProductsShowsNoRows() {
        TestSession.logIn()
        val page = host(PerformanceAnalysisProductListFragment.newInstance("public")).requireView()
        val products = page.findViewById<RecyclerView>(R.id.mRlvList)
        assertEquals(listOf("易方达中小盘混合", "招商中证白酒指数", "高毅晓峰2号"), column(products, R.id.itemWidthMTvFundName))

        // The data is switched after the first load, so the same list must empty out rather than
        // keep its old rows.
        backend.useData("src/test/data/no-products")
        row(page.findViewById<RecyclerView>(R.id.mRlvChildTabContainer), 1).performClick()
        backend.idle()
        assertEquals(emptyList<String>(), column(products, R.id.itemWidthMTvFundName))
    }

    // ---------------------------------------------------------------- fund ranking

    @Test
    fun rankingFiltersByVolatilityAndLooksMoreByPeriod() {
        TestSession.logIn()
        val ranking = start(FundRankingHomePageActivity::class.java)
        // The ranking home sends this first request with a page size of 5. It is checked among all
        // the requests, not as the last one.
        assertTrue(requests().contains("POST /custom/fund/rank/getFundRankByPage {\"pageNum\":1,\"pageSize\":5,\"condition\":{\"duration\":\"1Y\",\"fundType\":\"私募\",\"indic\":\"perf\"}}"))
        val publicList = ranking.supportFragmentManager.fragments.filterIsInstance<FundRankingFragment>()[0].requireView().findViewById<RecyclerView>(R.id.mRlvList)
        // Each row of the outer list is a strategy group with its own inner fund list.
        val group = row(publicList, 0)
        assertEquals("偏股混合", group.findViewById<TextView>(R.id.mTvTypeTitle).text.toString())
        assertEquals(listOf("易方达中小盘混合", "兴全合润混合", "汇添富消费行业混合"), column(group.findViewById(R.id.mFundRlvList), R.id.mTvFundName))

        // The high-volatility filter adds the group's strategy code and a risk level to the
        // condition, and restarts at page 1.
        group.findViewById<View>(R.id.mTvFilterHigh).performClick()
        backend.idle()
        assertEquals(
            "POST /custom/fund/rank/getFundRankByPage {\"pageNum\":1,\"pageSize\":5,\"condition\":{\"duration\":\"1Y\",\"fundType\":\"公募\",\"indic\":\"perf\",\"investStrategyCode\":\"MIX\",\"riskLevel\":\"high\"}}",
            requests().last()
        )

        ranking.click(R.id.mTvSelectStrategy)
        backend.idle()
        // The strategy picker asks for strategies of the current fund type, which is URL-encoded
        // in the query.
        assertTrue(requests().contains("GET /custom/fund/rank/getFundInvestStrategy?fundType=%E5%85%AC%E5%8B%9F"))
        assertEquals(listOf("偏股混合", "纯债"), column(ranking.list(R.id.mRlvRightWindow), R.id.mTvInvestStrategyName))

        row(publicList, 0).findViewById<View>(R.id.mFlLookMore).performClick()
        val more = next(FundLookMoreListActivity::class.java)
        assertEquals("偏股混合(近1年)", more.text(R.id.mTvTitle))
        // A new period reloads with the look-more page size of 20 and the new duration. The title
        // then shows the period too.
        more.click(R.id.mTvThreeMonth)
        backend.idle()
        assertEquals(
            "POST /custom/fund/rank/getFundRankByPage {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"duration\":\"3M\",\"fundType\":\"公募\",\"indic\":\"perf\",\"investStrategyCode\":\"MIX\"}}",
            requests().last()
        )
        assertEquals("偏股混合(近3月)", more.text(R.id.mTvTitle))
        row(more.list(R.id.mRlvLeftList), 1).performClick()
        // Tapping the second row opens the fund detail with that fund's securityId.
        assertEquals("163406", nextIntent(TongLianFundDetailInfoActivity::class.java).getStringExtra("securityId"))
    }

    // ---------------------------------------------------------------- fund PK

    @Test
    fun addTwoFundsAndStartAPk() {
        TestSession.logIn()
        val pk = start(FundComparisonHomePageActivity::class.java)
        pk.click(R.id.mTvStartPk)
        // Fewer than two funds starts nothing and shows a toast.
        assertEquals("基金PK至少需要选择2只基金!", toast())

        pk.click(R.id.mTvAddPkFund)
        val (add, addIntent) = startedForResult(pk, PortfolioToolsAddFundActivity::class.java)
        backend.idle()
        val hot = add.list(R.id.mRlvHotList)
        // Row 5 of the hot list is checked for its one-year return, and is then picked first.
        assertEquals("+18.52%", row(hot, 5).findViewById<TextView>(R.id.mTvIncomePastYearRate).text.toString())
        row(hot, 5).performClick()
        row(hot, 1).performClick()
        add.click(R.id.mTvConfirm)
        val picked = shadowOf(add).resultIntent
        // The add screen's result code and intent are routed back to the PK screen. The count then
        // shows 2 picked out of a limit of 5.
        shadowOf(pk).receiveResult(addIntent, shadowOf(add).resultCode, picked)
        assertEquals("已选 2/5 只", pk.text(R.id.mTvSelectedCount))

        pk.click(R.id.mTvStartPk)
        backend.idle()
        // Starting the PK saves the pick as history, with the broker code taken from the session.
        assertEquals(
            "POST /custom/fund/compare/saveFundCompareHistory {\"fundCompareHistory\":[{\"fundCode\":\"110011\",\"fundName\":\"易方达中小盘混合\",\"fundType\":\"公募\"}," +
                "{\"fundCode\":\"S8801\",\"fundName\":\"高毅晓峰2号\",\"fundType\":\"私募\"}],\"brokerCode\":\"1001\"}",
            requests().last()
        )
        val detail = next(FundComparisonDetailInfoActivity::class.java)
        assertTrue(requests().contains("POST /custom/fund/compare/getFundCompareOverviewData [{\"fundCode\":\"110011\",\"fundType\":\"公募\"},{\"fundCode\":\"163406\",\"fundType\":\"公募\"}]"))
        assertEquals("已选 2 只", detail.text(R.id.mTvAlreadySelected))
        val managers = detail.findViewById<View>(R.id.mFundComparisonFundManagerChartView).findViewById<RecyclerView>(R.id.mRlvList)
        // One manager row per compared fund.
        assertEquals(2, managers.adapter!!.itemCount)
        assertEquals("张坤", column(managers, R.id.mTvName)[0])

        // two funds are the least a PK keeps
        row(detail.list(R.id.mRlvFundList), 0).findViewById<View>(R.id.mIvDelete).performClick()
        assertEquals("基金PK至少需要保留2只基金!", toast())
    }

    @Test
    fun pkHistoryOpensAndDeletes() {
        TestSession.logIn()
        val pk = start(FundComparisonHomePageActivity::class.java)
        // The history list is the last fragment on the PK home screen.
        val history = pk.supportFragmentManager.fragments.last().requireView().findViewById<RecyclerView>(R.id.mRlvList)
        // Rows are listed newest first.
        assertEquals(listOf("2024-05-18 14:20:00", "2024-05-10 09:05:00"), column(history, R.id.mTvCreateTime))

        row(history, 1).performClick()
        // Opening a history row hands its whole bean to the detail screen.
        assertEquals("H702", (nextIntent(FundComparisonDetailInfoActivity::class.java).getSerializableExtra("PkFundComparisonHistoryBean") as PkFundComparisonHistoryBean).id)
        // Deleting the first row sends that row's id and shows a success toast.
        row(history, 0).findViewById<View>(R.id.mIvDelete).performClick()
        backend.idle()
        assertTrue(requests().contains("GET /custom/fund/compare/deleteFundCompareHistory?id=H701"))
        assertEquals("删除成功", toast())
    }

    // A PK whose index has no points for the period and whose funds have no correlations still draws its funds.
    @Test
    fun aPkWithoutIndexPointsOrCorrelationsStillDrawsItsFunds() {
        TestSession.logIn()
        backend.useData("src/test/data/pk-without-points")
        val pk = start(FundComparisonHomePageActivity::class.java)
        row(pk.supportFragmentManager.fragments.last().requireView().findViewById(R.id.mRlvList), 1).performClick()
        val detail = next(FundComparisonDetailInfoActivity::class.java)
        backend.idle()
        // Replies handled by idle() are followed by a short wait, so that work the charts post
        // afterwards also runs before the checks.
        Idler.forSeconds(0.2)

        val income = detail.findViewById<View>(R.id.mFundComparisonIncomeComparisonChartView)
        // The income chart still fills its start-date label.
        assertEquals("2024-01-31", income.text(R.id.mTvStartTime))
        val correlations = detail.findViewById<View>(R.id.mFundComparisonCorrelationCoefficientChartView)
        // A layout manager shows the correlation list was set up even though it has no values.
        assertNotNull(correlations.findViewById<RecyclerView>(R.id.mRlvRelevanceList).layoutManager)
    }

    // ---------------------------------------------------------------- building a portfolio

    @Test
    fun copyAClientsHoldingsBacktestAndSaveThePortfolio() {
        TestSession.logIn()
        val copy = start(PortfolioToolsCopyClientActivity::class.java)
        val clients = copy.list(R.id.mRlvClientList)
        assertEquals(listOf("王先生", "陈女士"), column(clients, R.id.mTvClientName))
        row(clients, 0).findViewById<View>(R.id.mTvUseData).performClick()
        backend.idle()
        // Using a client's data sends that client's product ids. Its reply fills the manual create
        // screen.
        assertEquals("POST /custom/fund/combine/getFundListByProductIdList [\"110011\",\"S8801\"]", requests().last())

        val create = next(PortfolioToolsCreateManuallyActivity::class.java)
        create.click(R.id.mTvNext)
        assertEquals("请先分配比例!", toast())
        // One-click assignment splits the weight equally. Two funds therefore get 0.5 each, as the
        // backtest request below shows.
        create.click(R.id.mTvOneClickAssignment)
        create.click(R.id.mTvNext)
        val backtest = next(PortfolioToolsCombinedBacktestActivity::class.java)
        // Matched as a prefix because more fields may follow the fund list.
        assertTrue(requests().any { it.startsWith("POST /custom/fund/combine/getFundCombineChartData {\"duration\":\"1Y\",\"fundList\":[{\"fundCode\":\"110011\",\"fundType\":\"公募\",\"fundWeight\":0.5},{\"fundCode\":\"S8801\",\"fundType\":\"私募\",\"fundWeight\":0.5}]") })

        backtest.click(R.id.mTvNext)
        val complete = next(PortfolioToolsCompleteInformationActivity::class.java)
        complete.click(R.id.mTvComplete)
        // A missing name stops the save before any request is sent.
        assertEquals("请输入组合名称!", toast())
        complete.findViewById<EditText>(R.id.mEtInputCombinedName).setText("王先生同款")
        complete.findViewById<EditText>(R.id.mEtInputContent).setText("复制客户持仓")
        complete.click(R.id.mTvSelectCreateTime)
        // Confirming the date dialog without changing it picks today's date.
        clickInDialog("确认")
        complete.click(R.id.mTvComplete)
        backend.idle()
        // Today's date is formatted the same way the screen formats it, so the test passes on any
        // day it runs.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date())
        // Weights are sent as strings and the amount is sent empty. The creator name and the
        // broker code come from the session.
        assertEquals(
            "POST /custom/fund/combine/saveFundCombine {\"brokerCode\":\"1001\",\"createName\":\"张明\",\"createTime\":\"$today\",\"combineDesc\":\"复制客户持仓\",\"combineName\":\"王先生同款\"," +
                "\"fundList\":[{\"fundType\":\"公募\",\"fundCode\":\"110011\",\"fundWeight\":\"0.5\",\"fundAmount\":\"\",\"fundName\":\"易方达中小盘混合\"}," +
                "{\"fundType\":\"私募\",\"fundCode\":\"S8801\",\"fundWeight\":\"0.5\",\"fundAmount\":\"\",\"fundName\":\"高毅晓峰2号\"}]}",
            requests().last()
        )
        assertEquals("保存成功", toast())
        nextIntent(PortfolioToolsHomeActivity::class.java)
    }

    @Test
    fun aRefusedSaveShowsTheServerMessageAndKeepsTheForm() {
        TestSession.logIn()
        backend.useData("src/test/data/save-error")
        // The checkBtn extra chooses how the fund list is split. Value 1 is the same split the
        // equal assignment above led to.
        val complete = start(PortfolioToolsCompleteInformationActivity::class.java, Intent().putExtra("checkBtn", 1))
        complete.findViewById<EditText>(R.id.mEtInputCombinedName).setText("稳健增值组合")
        complete.click(R.id.mTvComplete)
        // A name alone is not enough: a save without a creation date is refused by a toast.
        assertEquals("请选择组合成立时间!", toast())
        complete.click(R.id.mTvSelectCreateTime)
        clickInDialog("确认")
        complete.click(R.id.mTvComplete)
        backend.idle()
        // The refused attempt before the date was picked sent nothing, so this is the only
        // request.
        assertTrue(requests().single().startsWith("POST /custom/fund/combine/saveFundCombine"))
        assertEquals("组合名称重复", toast())
        assertNull(nextStarted())
        // After the server refuses, the message is shown and the form stays open, with no new
        // screen started.
        assertTrue(!complete.isFinishing)
    }

    @Test
    fun anAmountSplitIsSavedAsEachFundsShareOfTheTotal() {
        TestSession.logIn()
        // Only the code, the fund type and the amount matter to the split. The other fields are
        // filled just so that the item can be built.
        fun fund(code: String, amount: String) = FundProductResultItem(securityId = code, fundName = code, perfByYear = 0.0, newNav = 1.0, endDate = "",
            investStrategy = "", tickerSymbol = null, custom_type = "公募", custom_rate = 0.0, custom_amount = amount, custom_amount_rate = 0.0, custom_last_amount = null)
        // checkBtn 2 splits the funds by the amount given for each one.
        val complete = start(PortfolioToolsCompleteInformationActivity::class.java, Intent().putExtra("checkBtn", 2)
            .putExtra("publicSelectProductList", arrayListOf(fund("110011", "3000"), fund("000186", "1000"))))
        complete.findViewById<EditText>(R.id.mEtInputCombinedName).setText("按金额组合")
        complete.click(R.id.mTvSelectCreateTime)
        clickInDialog("确认")
        complete.click(R.id.mTvComplete)
        backend.idle()
        val save = requests().single { it.startsWith("POST /custom/fund/combine/saveFundCombine") }
        // The amounts add up to 4000, so the first fund gets 3000/4000 = 0.75 and the second
        // 1000/4000 = 0.25.
        listOf("\"fundCode\":\"110011\",\"fundWeight\":\"0.75\"", "\"fundCode\":\"000186\",\"fundWeight\":\"0.25\"").forEach { assertTrue(save, save.contains(it)) }
    }

    @Test
    fun portfolioRowsAreMaskedUntilTheBrokerIsCertified() {
        TestSession.logIn("src/test/data/uncertified")
        val home = start(PortfolioToolsHomeActivity::class.java)
        val rows = home.list(R.id.mRlvCombinationList)
        // Every row masks its one-year return until the broker is certified.
        assertEquals(listOf("认证可见", "认证可见"), column(rows, R.id.mTvNearlyYear))

        home.click(R.id.mTvCreate)
        backend.idle()
        (home.supportFragmentManager.findFragmentByTag("ChooseCreateMethodBottomDialog") as androidx.fragment.app.DialogFragment)
            .requireView().findViewById<View>(R.id.mLlCreateManually).performClick()
        nextIntent(PortfolioToolsCreateManuallyActivity::class.java)
    }

    // ---------------------------------------------------------------- managing portfolios

    @Test
    fun manageDeletesAndReordersPortfoliosAndDetailShowsOne() {
        TestSession.logIn()
        val manager = start(PortfolioToolsManagerActivity::class.java)
        val rows = manager.list(R.id.mRlvList)
        // Moving row 1 to the top swaps the two portfolios.
        row(rows, 1).findViewById<View>(R.id.mIvTop).performClick()
        manager.click(R.id.mTvComplete)
        backend.idle()
        // Completing saves the new order as positions from 0 upward: the portfolio that was moved
        // is now at 0 and the other one at 1.
        assertEquals("POST /custom/fund/combine/saveFundCombinePosition [{\"id\":\"C2002\",\"position\":0},{\"id\":\"C2001\",\"position\":1}]", requests().last())
        assertEquals("保存成功", toast())

        // After the swap, row 1 holds the portfolio that was first at the start, so that is the
        // one deleted.
        row(rows, 1).findViewById<CheckBox>(R.id.mCbCombinationName).isChecked = true
        manager.click(R.id.mTvDelete)
        backend.idle()
        assertEquals("POST /custom/fund/combine/deleteFundCombine [\"C2001\"]", requests().last())
        // The check box text is the remaining portfolio's name, shown with two leading spaces.
        assertEquals(listOf("  积极成长组合"), column(rows, R.id.mCbCombinationName))

        // The detail screen is started directly by id and loads that portfolio.
        val detail = start(PortfolioToolsCombinedDetailActivity::class.java, Intent().putExtra("id", "C2001"))
        assertTrue(requests().contains("GET /custom/fund/combine/getFundCombineById?id=C2001"))
        assertEquals("稳健增值组合", detail.text(R.id.mTvCombinedName))
        assertEquals("+9.82%", detail.text(R.id.mTvLastYearRate))
        assertEquals("张明 主理", detail.text(R.id.mTvFinancialPlanner))
    }

    // ---------------------------------------------------------------- the asset pool

    @Test
    fun assetPoolSearchesGroupsAndSendsPickedFundsToPk() {
        TestSession.logIn()
        val pool = start(AssetPoolActivity::class.java)
        val left = pool.list(R.id.mRlvLeftList)
        assertEquals(listOf("易方达中小盘混合", "华泰柏瑞季季红债券", "高毅晓峰2号"), column(left, R.id.mTvName))

        pool.findViewById<EditText>(R.id.mEtSearchInput).setText("易方达")
        pool.click(R.id.mTvSearchBtn)
        backend.idle()
        // The search condition carries the broker id from the session next to the product name.
        assertTrue(requests().last(), requests().last().endsWith("\"condition\":{\"productName\":\"易方达\",\"brokerId\":\"1001\"}}"))

        // PK mode must be entered before row taps pick funds for it.
        pool.click(R.id.mIvGotoPk)
        row(left, 0).performClick()
        row(left, 2).performClick()
        pool.click(R.id.mTvBtnGotoPkOrZh)
        backend.idle()
        // Each picked fund is sent with its source and with a product type mapped from public or
        // private.
        assertEquals(
            "POST /custom/product/getTlSecurityInfo [{\"productFrom\":\"datayes\",\"productId\":\"110011\",\"productName\":\"易方达中小盘混合\",\"productType\":\"public\"}," +
                "{\"productFrom\":\"datayes\",\"productId\":\"S8801\",\"productName\":\"高毅晓峰2号\",\"productType\":\"private\"}]",
            requests().last()
        )
        // The extra is read back as a plain Serializable and cast to a generic list, which cannot
        // be checked at run time.
        @Suppress("UNCHECKED_CAST")
        val sent = nextIntent(FundComparisonHomePageActivity::class.java).getSerializableExtra("form_asset_pool") as List<FundProductResultItem>
        // The picked funds reach the PK screen in the order they were tapped.
        assertEquals(listOf("110011", "S8801"), sent.map { it.securityId })
    }
}
