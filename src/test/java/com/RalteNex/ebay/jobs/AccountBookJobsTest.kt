package com.RalteNex.ebay.jobs

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.host.Idler
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.activity.fundaccountbook.FundAccountBookActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.fragment.HoldingFundFragment
import com.RalteNex.ebay.view.activity.fundaccountbook.page.AddAssetActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.AddAssetSearchActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.AddTransactionCustomerActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.ApplyRedemptionsActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.CustomerTransactionDetailsActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.FundAccountBookCustomerInfoActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.RedeemActivity
import com.RalteNex.ebay.view.activity.fundaccountbook.page.ScaleInActivity
import com.RalteNex.ebay.view.activity.mine.client.ClientDetailInfoActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The fund account book, a customer's book and assets, recording buys and redemptions. */
@RunWith(RobolectricTestRunner::class)
class AccountBookJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Runs before every test; the book screen is started without extras, so the brokerId=1001 in
     * its requests comes from this stored session.
     */
    @Before
    fun logIn() = TestSession.logIn()

    // Customers with their totals, sorting, holdings, and a customer's book.
    @Test
    fun accountBookListsCustomersAndHoldings() {
        val book = start(FundAccountBookActivity::class.java)
        // Gives the screen's loading a second of looper time before its totals and lists are read.
        Idler.forSeconds(1.0)

        assertEquals("5.03%", book.text(R.id.mTvReturnPosition))
        assertEquals("2", book.text(R.id.mTvTotalCustomers))
        val customer = row(book, R.id.mRlvCustomList, 0)
        assertEquals("180.00 万", customer.text(R.id.mTvTotalAssets))
        assertEquals("稳健增长一号私募证券投资基金", row(book, R.id.mRlvList, 0).text(R.id.mTvProductsName))
        // The first holdings load is sent with an empty productName; the search test below fills
        // that same parameter.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/getBrokerProductAccountBook?brokerId=1001&productName=" })

        // Tapping this sort heading reloads the customers with desc=sumPosition.
        book.click(R.id.mTvZzc)
        backend.idle()
        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/getBrokerCustomersAccountBookInfo?brokerId=1001&desc=sumPosition" })

        // The click goes to the row's content container, not the row itself, and the next screen
        // gets the customer id and the broker id as string extras.
        customer.findViewById<View>(R.id.mLlContentContainer).performClick()
        val next = nextIntent(FundAccountBookCustomerInfoActivity::class.java)
        assertEquals("C3001", next.getStringExtra("customerId"))
        assertEquals("1001", next.getStringExtra("brokerId"))
    }

    // "add customer" picks one of the broker's clients, then a product, then records the buy.
    @Test
    fun addCustomerPicksClientThenProductThenBuy() {
        val book = start(FundAccountBookActivity::class.java)
        book.click(R.id.mTvAddCustomer)
        // The book starts the picker for a result, and the test launches the picker from that
        // recorded intent.
        val add = start(AddTransactionCustomerActivity::class.java, shadowOf(book).nextStartedActivityForResult.intent)
        Idler.forSeconds(1.0)

        // Row 1 is the second client, whose id C3002 is carried on to the product picker.
        row(add, R.id.mRlvList, 1).performClick()
        val pick = shadowOf(add).nextStartedActivityForResult
        assertEquals(AddAssetActivity::class.java.name, pick.intent.component?.className)
        assertEquals("C3002", pick.intent.getStringExtra("customerId"))

        val asset = start(AddAssetActivity::class.java, pick.intent)
        row(asset, R.id.mRlvSearchResult, 1).performClick()
        // Hands the picker's result intent back to the add screen as if the picker had finished;
        // this is what makes the add screen start the buy screen that is read next.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(asset).resultIntent)

        val buy = shadowOf(add).nextStartedActivityForResult.intent
        assertEquals(ScaleInActivity::class.java.name, buy.component?.className)
        assertEquals("C3002", buy.getStringExtra("customerId"))
        assertEquals("SGX101", buy.getStringExtra("productRecordCd"))
        // The buy screen gets the client from the first pick and the product's record code and
        // name from the second.
        assertEquals("稳健增长一号私募证券投资基金", buy.getStringExtra("productName"))
    }

    // With DemoDataManager: a broker without holdings sees the sample funds; their sample customer
    // cannot be traded.
    @Test
    fun brokerWithoutHoldingsSeesSampleFundsThatCannotBeTraded() {
        // This overlay answers with no holdings, which switches the book to the sample funds.
        backend.useData("src/test/data/no-holdings")
        val book = start(FundAccountBookActivity::class.java)
        Idler.forSeconds(1.0)

        val fund = row(book, R.id.mRlvList, 0)
        assertEquals("示例稳健增长一号私募证券投资基金", fund.text(R.id.mTvProductsName))
        fund.performClick()
        // The sample customer sits in the nested customer list of the first fund row, which is
        // looked up again after the click on the fund.
        val customer = row(row(book, R.id.mRlvList, 0).findViewById<RecyclerView>(R.id.mRlvCustomerList), 0)
        customer.performClick()
        // The sample customer carries the id demo, and the details screen below is started with
        // that id alone.
        assertEquals("demo", nextStarted()!!.getStringExtra("customerId"))

        val details = start(CustomerTransactionDetailsActivity::class.java, Intent().putExtra("customerId", "demo"))
        details.click(R.id.mTvRedeem)
        // Redeem answers with a notice, while scale-in shows nothing checked here and starts no
        // screen.
        assertEquals("示例数据，暂不支持操作", toast())
        details.click(R.id.mTvScaleIn)
        assertNull(shadowOf(details).nextStartedActivity)
    }

    // The sample funds stand in for a broker's empty holdings, not for a search that matches nothing.
    @Test
    fun aHoldingsSearchWithoutMatchesShowsNoSampleFunds() {
        backend.useData("src/test/data/no-holdings")
        val book = start(FundAccountBookActivity::class.java)
        Idler.forSeconds(1.0)
        // single fails the test unless exactly one HoldingFundFragment is attached.
        val holdings = book.supportFragmentManager.fragments.single { it is HoldingFundFragment }.requireView()
        holdings.findViewById<EditText>(R.id.mEtSearchContent).setText("债券")
        // The search runs after the text change, so time is advanced again before the request is
        // checked.
        Idler.forSeconds(1.0)

        // The typed text travels as the productName query parameter in percent-encoded form.
        assertTrue(backend.requests().any { it.trim().endsWith("productName=%E5%80%BA%E5%88%B8") })
        // An empty adapter shows that the sample funds are not used when a search matches nothing,
        // unlike the empty holdings in the test above.
        assertEquals(0, (holdings.findViewById<RecyclerView>(R.id.mRlvList).adapter as BaseQuickAdapter<*, *>).data.size)
    }

    // The customer's book shows the customer and the assets; "add asset" picks a product.
    @Test
    fun customerBookShowsAssetsAndAddsOne() {
        // Started directly with the two extras the book passes, without going through the book.
        val info = start(FundAccountBookCustomerInfoActivity::class.java,
            Intent().putExtra("customerId", "C3001").putExtra("brokerId", "1001"))

        assertEquals("刘洋", info.text(R.id.mTvUserName))
        assertEquals("13700001111", info.text(R.id.mTvUserPhone))
        assertEquals("150.00", info.text(R.id.mTvPrivateMarketValue))
        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/getAccountBookAndPositionList?customerId=C3001&brokerId=1001&productType=private_placement" })
        assertEquals("120.35", row(info, R.id.mRlvList, 0).text(R.id.mTvAssets))

        info.click(R.id.mTvAddAsset)
        val pick = shadowOf(info).nextStartedActivityForResult.intent
        val asset = start(AddAssetActivity::class.java, pick)
        // Row 2 is checked for a positive one-year rate, shown with a leading plus sign and two
        // decimals.
        val product = row(asset, R.id.mRlvSearchResult, 2)
        assertEquals("+6.30%", product.text(R.id.mTvIncomePastYearRate))
        product.performClick()

        // The picker finishes with RESULT_OK and returns the customer id it was opened with
        // together with the chosen product.
        assertEquals(Activity.RESULT_OK, shadowOf(asset).resultCode)
        val result = shadowOf(asset).resultIntent
        assertEquals("C3001", result.getStringExtra("customerId"))
        assertEquals("量化对冲二号", result.getStringExtra("productName"))
        assertEquals("SGX202", result.getStringExtra("productRecordCd"))
    }

    // Searching products sends the text typed and splits the answer into public and private.
    @Test
    fun assetSearchSendsTextAndFiltersByType() {
        // The search fires on start from the searchContent extra; nothing is typed.
        val search = start(AddAssetSearchActivity::class.java, Intent().putExtra("customerId", "C3001").putExtra("searchContent", "稳健"))

        // The text is sent as fundName in the JSON body of a POST.
        assertTrue(backend.requests().any { it.startsWith("POST /custom/product/getYtgProductList") && it.contains("\"fundName\":\"稳健\"") })
        // Selecting the second tab shows only that tab's product type, and its first row is
        // checked.
        search.findViewById<com.androidkun.xtablayout.XTabLayout>(R.id.mXTabContainer).getTabAt(1)!!.select()
        assertEquals("均衡配置混合A", row(search, R.id.mRlvList, 0).text(R.id.mTvProductFullName))
    }

    // Returns are shown only to a broker with both real-name verification and a risk level.
    @Test
    fun returnsAreMaskedUntilVerifiedAndRiskAssessed() {
        // Each pass replaces the session from @Before with person info read first from the
        // scenario folder; the server itself keeps answering from the default data.
        for (scenario in listOf("src/test/data/unverified", "src/test/data/no-risk-level")) {
            TestSession.logIn(scenario)
            val asset = start(AddAssetActivity::class.java, Intent().putExtra("customerId", "C3001"))
            // The scenario path is the assertion message, so a failure names the case.
            assertEquals(scenario, "认证可见", row(asset, R.id.mRlvSearchResult, 1).text(R.id.mTvIncomePastYearRate))
        }
    }

    // A buy with an amount and a date takes the nearest net value the server offers.
    @Test
    fun buyIsRecordedWithNearestNetValue() {
        val buy = start(ScaleInActivity::class.java, trade())
        buy.type(R.id.mEtInputAmount, "12.5")
        buy.click(R.id.mTvBuyDate)
        // Confirming the date makes the screen fetch a net value; after idle, a second dialog
        // offers it, and using it fills the net value in.
        clickInDialog("确认")
        backend.idle()
        clickInDialog("使用")
        // 12.5 divided by the 1.25 net value is 10, so 100000.00 shares means the amount is
        // counted in units of ten thousand.
        assertEquals("100000.00", buy.text(R.id.mTvTradingShare))

        text(buy.window.decorView, "确认加仓").performClick()
        backend.idle()

        // single also asserts that the buy was posted exactly once.
        val body = backend.requests().single { it.startsWith("POST /custom/customer/accountBook/addTradeDetail") }
        // A buy goes out as tradeType Subscription, while the redemption below uses lowercase
        // redemption; both strings are pinned exactly as sent.
        listOf("\"customerId\":\"C3001\"", "\"productRecordCd\":\"SGX101\"", "\"tradeDate\":\"2024-05-31\"", "\"tradeAmount\":\"12.5\"",
            "\"tradeType\":\"Subscription\"", "\"tradeShare\":\"100000.00\"", "\"nav\":\"1.25\"").forEach { assertTrue(it, body.contains(it)) }
        assertEquals("加仓成功", toast())
        // After the success toast the screen sets RESULT_OK for the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).resultCode)
    }

    // A redemption of a third of the redeemable shares.
    @Test
    fun redemptionOfAFractionIsRecorded() {
        val redeem = start(RedeemActivity::class.java, trade())
        // A third of the position's 1000000.00 redeemable shares is 333333.333…, shown as
        // 333333.33.
        redeem.click(R.id.mTvThreeOne)
        assertEquals("333333.33", redeem.text(R.id.mEtInputAmount))
        redeem.click(R.id.mTvRedeemDate)
        clickInDialog("确认")
        backend.idle()
        clickInDialog("使用")
        redeem.click(R.id.mTvConfirmRedeem)
        backend.idle()

        val body = backend.requests().single { it.startsWith("POST /custom/customer/accountBook/addTradeDetail") }
        // The amount is 333333.33 × 1.25 = 416666.6625; the expected text stops before the closing
        // quote, so only the leading 416666.66 is pinned.
        listOf("\"tradeType\":\"redemption\"", "\"tradeShare\":\"333333.33\"", "\"nav\":\"1.25\"", "\"tradeAmount\":\"416666.66")
            .forEach { assertTrue(it, body.contains(it)) }
        assertEquals("赎回成功", toast())
    }

    // A share that is not a number is asked for again, not submitted.
    @Test
    fun aRedemptionShareOfOnlyAPointIsAskedForAgain() {
        val redeem = start(RedeemActivity::class.java, trade())
        // A lone point is typed, which cannot be read as a number.
        redeem.type(R.id.mEtInputAmount, ".")
        redeem.click(R.id.mTvRedeemDate)
        clickInDialog("确认")
        backend.idle()
        clickInDialog("使用")
        redeem.click(R.id.mTvConfirmRedeem)
        assertEquals("请输入赎回份额", toast())
        backend.idle()
        // idle runs first, so a request sent late would still show up here.
        assertTrue(backend.requests().none { it.contains("addTradeDetail") })
    }

    // Nothing is submitted without an amount, a date or a net value.
    @Test
    fun tradesNeedAmountDateAndNetValue() {
        val buy = start(ScaleInActivity::class.java, trade())
        // The buy checks the amount before the date, so each click reports the next missing field.
        buy.click(R.id.mTvConfirmScaleIn)
        assertEquals("请输入申购金额", toast())
        buy.type(R.id.mEtInputAmount, "12.5")
        buy.click(R.id.mTvConfirmScaleIn)
        assertEquals("请选择购买日期", toast())

        val redeem = start(RedeemActivity::class.java, trade())
        // All fills the share, which leaves only the missing date to be reported.
        redeem.click(R.id.mTvAll)
        redeem.click(R.id.mTvConfirmRedeem)
        assertEquals("请选择赎回时间", toast())
        backend.idle()
        assertTrue(backend.requests().none { it.contains("addTradeDetail") })
    }

    // From the client detail's positions: the trade details, deleting the asset, and the trade
    // records with their edit and delete.
    @Test
    fun positionFromClientDetailShowsTradesAndDeletes() {
        val client = TestSession.answer("custom/customer/accountBook/getPosition", object : TypeToken<MrytBaseResponse<PositionCustomerListItem>>() {})
        val detail = start(ClientDetailInfoActivity::class.java, Intent().putExtra("PositionCustomerListItem", client))
        row(detail, R.id.mRlvList, 0).performClick()
        val open = shadowOf(detail).nextStartedActivityForResult.intent
        // The first position row opens the trade details for asset POS7001.
        assertEquals("POS7001", open.getStringExtra("assetId"))

        val details = start(CustomerTransactionDetailsActivity::class.java, open)
        assertEquals("1000000.00", details.text(R.id.mTvRedeemableShares))

        details.click(R.id.mTvSee)
        val records = next(ApplyRedemptionsActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.mRlvList)
        // In this data row 3 holds trade TD9002 and row 1 holds TD9001; this delete is sent
        // without any dialog being confirmed.
        row(list, 3).findViewById<View>(R.id.mIvDelete).performClick()
        backend.idle()
        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/deleteTradeDetail?tradeDetailId=TD9002" })

        row(list, 1).findViewById<View>(R.id.mIvEdit).performClick()
        val edit = next(ScaleInActivity::class.java)
        // The edit screen is the buy screen prefilled with the record's amount; saving it
        // unchanged posts an update for the same record id.
        assertEquals("150.00", edit.text(R.id.mEtInputAmount))
        edit.click(R.id.mTvConfirmScaleIn)
        backend.idle()
        assertTrue(backend.requests().any { it.startsWith("POST /custom/customer/accountBook/updateTradeDetail") && it.contains("\"tradeDetailId\":\"TD9001\"") })

        details.click(R.id.mIvDelete)
        clickInDialog("删除")
        backend.idle()
        // Deleting the position sends its id with syncFlag=false.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/accountBook/deletePosition?positionId=POS7001&syncFlag=false" })
        assertEquals(Activity.RESULT_OK, shadowOf(details).resultCode)
        // After the delete the details screen reports RESULT_OK and finishes.
        assertTrue(details.isFinishing)
    }

    // Records synced by the system can be neither edited nor deleted.
    @Test
    fun syncedRecordsCannotBeChanged() {
        // syncFlag true marks the records as system-synced, which blocks both row buttons.
        val records = start(ApplyRedemptionsActivity::class.java, trade().putExtra("syncFlag", true))
        row(records, R.id.mRlvList, 1).findViewById<View>(R.id.mIvDelete).performClick()
        assertEquals("该数据为系统同步，不支持操作！", toast())
        row(records, R.id.mRlvList, 1).findViewById<View>(R.id.mIvEdit).performClick()
        backend.idle()

        // Edit starts no screen, and neither button sends a deleteTradeDetail request.
        assertNull(shadowOf(records).nextStartedActivity)
        assertTrue(backend.requests().none { it.contains("deleteTradeDetail") })
    }

    /** The extras the customer's book hands to the trade screens for its first private position. */
    private fun trade() = Intent()
        .putExtra("customerId", "C3001").putExtra("brokerId", "1001")
        .putExtra("productName", "稳健增长一号私募证券投资基金").putExtra("productTypeCode", "private_placement")
        .putExtra("productTypeName", "私募基金").putExtra("productRecordCd", "SGX101").putExtra("assetId", "POS7001")
}
