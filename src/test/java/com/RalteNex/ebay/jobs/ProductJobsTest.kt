/*
 * Robolectric tests open the product detail screens with fixed extras and follow each link they
 * offer, checking requests sent, text shown and the screens or dialogs started. There is no
 * @Before here: open() logs in for every screen, and a scenario argument first switches the
 * backend to a named data set, such as a VIP or unverified broker. settle() and the polling in
 * openPrivate give answers time to arrive and layouts time to redraw before any assertion.
 * Drill-downs are checked through the next started intent. Where the target screen's own requests
 * matter, that intent is also passed to open().
 */
package com.RalteNex.ebay.jobs

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.host.Idler
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.RalteNex.ebay.view.activity.fundcompany.FundCompanyDetailActivity
import com.RalteNex.ebay.view.activity.fundmanager.FundManagerDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.ManagerDetailActivity
import com.RalteNex.ebay.view.activity.mine.vip.VIPRechargeActivity
import com.RalteNex.ebay.view.activity.product.MoreHistoryEquityActivity
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.ProductApplyForListingActivity
import com.RalteNex.ebay.view.activity.product.ProductPerformanceActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferTradingRulesActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianMoreHistoryNavListActivity
import com.RalteNex.ebay.view.activity.product.immunity.ApplyImmunityActivity
import com.RalteNex.ebay.view.activity.product.immunity.ApplyedImmunityListActivity
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.androidkun.xtablayout.XTabLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The product detail pages and what they lead to. */
@RunWith(RobolectricTestRunner::class)
class ProductJobsTest {

    /**
     * Each request is recorded as a "METHOD path?query" or "METHOD path body" string, which
     * requested() and the body checks match by prefix and substring.
     */
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * A non-null scenario switches the data set before the login and the screen start, so both are
     * answered from it; it stays in force for the rest of the test. The short idle afterwards lets
     * the first layout and requests go out.
     */
    private fun <T : FragmentActivity> open(type: Class<T>, intent: Intent, scenario: String? = null): T {
        scenario?.let { backend.useData(it) }
        TestSession.logIn(scenario)
        return start(type, intent).also { Idler.forSeconds(0.2) }
    }

    /** Lets the answers arrive and the screen lay itself out again. */
    private fun settle() {
        backend.idle()
        Idler.forSeconds(0.2)
    }

    /** The private product as the home list opens it. */
    private fun openPrivate(scenario: String? = null): PrivatePlacementProductDetailInfoActivity {
        val detail = open(
            PrivatePlacementProductDetailInfoActivity::class.java,
            Intent().putExtra("securityId", "ZZS0001").putExtra("productCode", "ZZ0001").putExtra("fundType", "私募"), scenario
        )
        // The content shows once the loading screen has been up for a second.
        val content = detail.findViewById<View>(R.id.mFlContentContainer)
        // The wait is bounded by ten seconds of wall-clock time, idling 0.1 s per turn; if the
        // content never shows, the loop just ends and later checks fail on the missing data.
        val end = System.currentTimeMillis() + 10_000
        while (content.visibility != View.VISIBLE && System.currentTimeMillis() < end) Idler.forSeconds(0.1)
        settle()
        return detail
    }

    /**
     * The second product type is opened with security id, fund type and name, but no product code.
     */
    private fun openTongLian() = open(
        TongLianFundDetailInfoActivity::class.java,
        Intent().putExtra("securityId", "TLS0002").putExtra("fundType", "私募").putExtra("fundName", "安泰债券增强")
    )

    private fun openPublic(scenario: String? = null) =
        open(PublicOfferProductDetailDetailInfoActivity::class.java, Intent().putExtra("fundCode", "005827"), scenario)

    /**
     * Picks the tab by its visible title; first() throws if no tab has that title, and settle()
     * lets the tab's data load.
     */
    private fun FragmentActivity.selectTab(id: Int, name: String) {
        val tabs = findViewById<XTabLayout>(id)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == name }.select()
        settle()
    }

    /**
     * Only the start of a request must match, so a GET check pins the path and the listed query
     * parameters in their exact order; the failure message lists every recorded request.
     */
    private fun requested(prefix: String) = assertTrue(backend.requests().toString(), backend.requests().any { it.startsWith(prefix) })

    /**
     * Null when nothing was started, so tests can assert either the target class or that no screen
     * opened.
     */
    private fun startedClass() = nextStarted()?.component?.className

    @Test
    fun privateDetailShowsTheFundAndItsDrillDowns() {
        val detail = openPrivate()
        // Opening the private product sends the detail request and asks for the first page of
        // eight net values.
        requested("GET /custom/fund/getZzFundDetail?productCode=ZZ0001&securityId=ZZS0001&brokerId=1001")
        requested("GET /custom/fund/getZzFundNav?productCode=ZZ0001&pageNum=1&pageSize=8")
        assertEquals("稳盈成长1号私募证券投资基金", detail.text(R.id.mTvTitle))
        assertEquals("开放申赎", detail.text(R.id.mTvSaleStatus))
        assertEquals("+36.80%", detail.text(R.id.mTvIncomeSinceEstablishment))
        assertEquals("会员可见", detail.text(R.id.mTvFabl))
        assertTrue(hasText(detail.findViewById(R.id.mRlvHistoryEarinings), "2023-05-19"))

        // Switching to the interval tab loads period returns through a separate request and shows
        // them in the same list.
        detail.selectTab(R.id.mTabHistoryEarningContainer, "区间收益")
        requested("GET /custom/fund/getIntervalPerf?securityId=ZZS0001&fundType=%E7%A7%81%E5%8B%9F&idxCode=1")
        assertTrue(hasText(detail.findViewById(R.id.mRlvHistoryEarinings), "近一月"))

        // Same-strategy products open through the same route as the home list.
        row(detail.findViewById(R.id.mRlvSameStrategyList), "安泰债券增强").performClick()
        assertEquals(TongLianFundDetailInfoActivity::class.java.name, startedClass())

        detail.findViewById<View>(R.id.mTvMoreHistoryEquity).performClick()
        val more = nextIntent(MoreHistoryEquityActivity::class.java)
        assertEquals("ZZ0001", more.getStringExtra("productCode"))

        detail.findViewById<View>(R.id.mLlYjbxContainer).performClick()
        // The performance screen is opened from the intent the click started, so its own report
        // request runs and can be checked.
        val reports = open(ProductPerformanceActivity::class.java, nextStarted()!!)
        requested("GET /custom/product/getProductPerformanceNew?productCode=ZZ0001")
        row(reports.findViewById(R.id.mRlvList), "2023-05-26").performClick()
        val pdf = nextIntent(PdfDisplayActivity::class.java)
        // The PDF screen gets type, address and title; the address is the ebay.baseUrl system
        // property followed by the file path.
        assertEquals(listOf("pdf", System.getProperty("ebay.baseUrl") + "files/placeholder.pdf", "稳盈成长1号周报"), listOf("resType", "url", "title").map { pdf.getStringExtra(it) })

        detail.findViewById<View>(R.id.mTvJjjlLookMore).performClick()
        // The manager and company links each pass a single id, personId or partyId respectively.
        assertEquals("M2001", nextStarted()!!.getStringExtra("personId"))
        detail.findViewById<View>(R.id.mTvJjgsLookMore).performClick()
        assertEquals("P1001", nextStarted()!!.getStringExtra("partyId"))
    }

    @Test
    fun nonVipSharingOffersMembershipButCanShareAnyway() {
        val detail = openPrivate()
        detail.findViewById<View>(R.id.mTvShareProduct).performClick()
        // A broker without membership first sees a notice, whose membership button leads to the
        // recharge screen.
        assertTrue(hasText(dialogView(), "您还不是会员，可分享产品给客户，但是客户无法进行电子签约，开通会员后，客户可通过您分享的链接，进行电子签约"))
        clickInDialog("开通会员")
        assertEquals(VIPRechargeActivity::class.java.name, startedClass())

        detail.findViewById<View>(R.id.mIvShare).performClick()
        // The second share path goes past the notice with the continue button, so the share sheet
        // opens anyway.
        clickInDialog("继续分享")
        settle()
        val sheet = detail.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") as ShareOtherContentDialog
        sheet.requireView().findViewById<View>(R.id.mTvShareWxhy).performClick()
        settle()
        // The share goes to the (unavailable) WeChat stand-in; the sheet closes and no page opens.
        assertNull(detail.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog"))
        assertNull(nextStarted())
    }

    @Test
    fun vipSharesStraightAwayAndSeesTheFeeSplit() {
        // In the VIP data set the fee text shows the split instead of the members-only label, and
        // sharing opens the sheet at once.
        val detail = openPrivate("src/test/data/vip")
        assertEquals("1.0/0.5/10.0", detail.text(R.id.mTvFabl))
        detail.findViewById<View>(R.id.mTvShareProduct).performClick()
        settle()
        assertTrue(detail.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") is ShareOtherContentDialog)
        assertFalse(hasText(dialogView(), "开通会员"))
    }

    @Test
    fun addToTheAssetPoolThenToAGroup() {
        val detail = openPrivate()
        detail.findViewById<View>(R.id.mTvAddAssetToPool).performClick()
        settle()
        // last() takes the newest add request; its body must name the product, the type "private"
        // and the broker.
        val add = backend.requests().last { it.startsWith("POST /custom/product/addProductToCollectPool") }
        assertTrue(add, add.contains("\"productId\":\"ZZ0001\"") && add.contains("\"productType\":\"private\"") && add.contains("\"brokerId\":\"1001\""))
        // The same button toggles: after adding it reads "已添加", and pressing it again below sends
        // the delete and reads "未添加".
        assertEquals("已添加", detail.text(R.id.mTvAddAssetToPool))

        detail.findViewById<View>(R.id.mTvEditGroup).performClick()
        settle()
        requested("GET /custom/product/getAllProductGroup?brokerId=1001")
        val picker = dialogView()
        text(picker, "确认").performClick()
        // Confirming with no group chosen only raises a toast; once a group is picked, groupIds
        // carries its id.
        assertEquals("请先选择分组!", toast())
        text(picker, "稳健精选").performClick()
        text(picker, "确认").performClick()
        settle()
        requested("GET /custom/product/addProductCollectToGroup?brokerId=1001&productId=ZZ0001&groupIds=11")
        assertEquals("添加成功", toast())

        detail.findViewById<View>(R.id.mTvAddAssetToPool).performClick()
        settle()
        requested("GET /custom/product/deleteProductCollect?brokerId=1001&productId=ZZ0001")
        assertEquals("未添加", detail.text(R.id.mTvAddAssetToPool))
    }

    @Test
    fun newGroupNeedsANameAndJoinsThePicker() {
        // Group editing is reachable from this screen too; the naming dialog opens on top of the
        // picker.
        val detail = openTongLian()
        detail.findViewById<View>(R.id.mTvEditGroup).performClick()
        settle()
        val picker = dialogView()
        text(picker, "添加分组").performClick()
        val naming = dialogView()
        naming.findViewById<View>(R.id.mTvConfirm).performClick()
        assertEquals("请先输入分组名称!", toast())
        naming.findViewById<EditText>(R.id.mEtInputContent).setText("新建分组")
        naming.findViewById<View>(R.id.mTvConfirm).performClick()
        settle()
        requested("GET /custom/product/createProductGroup?brokerId=1001&groupName=%E6%96%B0%E5%BB%BA%E5%88%86%E7%BB%84")
        // After creation the picker list refreshes: "全部" stays first and the new group comes
        // before the existing ones.
        val groups = picker.findViewById<RecyclerView>(R.id.mRlvList)
        assertEquals(listOf("全部", "新建分组", "稳健精选", "进取配置"), (0 until groups.adapter!!.itemCount).map {
            (groups.adapter as com.RalteNex.ebay.view.activity.assetpool.dialog.CustomSelectedGroupPopRecyAdapter).data[it].groupName
        })
    }

    @Test
    fun publicFundDetailShowsTheFundAndSharesWithoutVip() {
        val detail = openPublic()
        requested("GET /custom/product/getPublicOfferingBycode?fundCode=005827&brokerId=1001")
        // The earnings request is keyed by the id "PUB005827", not by the bare fund code passed in
        // the intent.
        val nav = backend.requests().first { it.startsWith("POST /custom/product/listOfferingHistoricalEarnings") }
        assertTrue(nav, nav.contains("\"id\":\"PUB005827\""))
        assertEquals("易方达蓝筹精选混合", detail.text(R.id.mTvTitle))
        assertEquals("+1.26%", detail.text(R.id.mTvDailyRiseFall))
        assertEquals("10元起购", detail.text(R.id.mTvPurchaseAmount))
        assertTrue(hasText(detail.findViewById(R.id.mRlvHistoryEarinings), "2023-05-25"))

        detail.findViewById<View>(R.id.mTvBuyingSellingRules).performClick()
        val rules = nextIntent(PublicOfferTradingRulesActivity::class.java)
        assertEquals("005827", rules.getStringExtra("fundCode"))

        // Sharing a public fund opens the sheet with no membership notice in between.
        detail.findViewById<View>(R.id.mTvShareProduct).performClick()
        settle()
        assertTrue(detail.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") is ShareOtherContentDialog)
    }

    @Test
    fun publicFundReturnsAreMaskedForAnUnverifiedBroker() {
        val detail = openPublic("src/test/data/unverified")
        // With the unverified data set both return figures show the same masking text.
        assertEquals("认证可见", detail.text(R.id.mTvDailyRiseFall))
        assertEquals("认证可见", detail.text(R.id.mTvIncomeSinceEstablishment))
    }

    @Test
    fun tongLianDetailShowsTheFundNavAndManager() {
        val detail = openTongLian()
        requested("GET /custom/fund/getFundDetail?securityId=TLS0002&fundType=%E7%A7%81%E5%8B%9F&brokerId=1001")
        assertEquals("+1.86%", detail.text(R.id.mTvEarningsThisYear))
        assertEquals("陈静", detail.text(R.id.mTvFundManagerName))
        assertTrue(hasText(detail.findViewById(R.id.mRlvHistoryEarinings), "2023-05-19"))

        detail.findViewById<View>(R.id.mTvMoreHistoryEquity).performClick()
        val navList = nextIntent(TongLianMoreHistoryNavListActivity::class.java)
        // The net-value list screen is opened from the started intent so its first-page request
        // can be checked.
        open(TongLianMoreHistoryNavListActivity::class.java, navList)
        requested("GET /custom/fund/getFundNav?securityId=TLS0002&fundType=%E7%A7%81%E5%8B%9F&pageNum=1")

        detail.findViewById<View>(R.id.mTvJjjlLookMore).performClick()
        val managerIntent = nextIntent(ManagerDetailActivity::class.java)
        // This manager page loads by person id through a different request than the private
        // product's manager page.
        val manager = open(ManagerDetailActivity::class.java, managerIntent)
        requested("GET /custom/DiligenceReport/getPFManagerInfoByPesonId?personId=30001")
        assertEquals("陈静", manager.text(R.id.tv_name))
        assertTrue(hasText(manager.findViewById(R.id.mRlvList), "2013-07-01 至 2017-02-28"))
    }

    @Test
    fun applyToListNeedsAmountAndDateThenSubmits() {
        val detail = openTongLian()
        detail.findViewById<View>(R.id.mTvApplyListing).performClick()
        // The apply screen comes from the intent the detail screen started and shows the filing
        // number from the answer.
        val apply = open(ProductApplyForListingActivity::class.java, nextStarted()!!)
        assertEquals("SY5678", apply.text(R.id.mTvFilingNumber))

        apply.findViewById<View>(R.id.mTvCommentNow).performClick()
        // Checks run in order, amount before purchase date, each with its own toast.
        assertEquals("请输入预计购买金额!", toast())
        apply.findViewById<EditText>(R.id.mEtInputAmount).setText("200")
        apply.findViewById<View>(R.id.mTvCommentNow).performClick()
        assertEquals("请选择购买时间!", toast())

        apply.findViewById<View>(R.id.mTvPurchasingDate).performClick()
        clickInDialog("选择")
        // Confirming the date dialog fills the field with a yyyy-MM-dd date, which is sent
        // unchanged as zzEstimatedProductTime along with remainingAmount=200.
        val date = apply.text(R.id.mTvPurchasingDate)
        assertTrue(date, date.matches(Regex("\\d{4}-\\d{2}-\\d{2}")))
        apply.findViewById<View>(R.id.mTvCommentNow).performClick()
        settle()
        requested("GET /custom/product/applyLaunch?&brokerId=1001&securityId=TLS0002&remainingAmount=200&zzEstimatedProductTime=$date")
        assertEquals("申请成功!", toast())
        // A successful application closes the screen.
        assertTrue(apply.isFinishing)
    }

    /**
     * The discount form is reached only through the private product's exemption link; a scenario
     * applies to both screens.
     */
    private fun openImmunity(scenario: String? = null): ApplyImmunityActivity {
        val detail = openPrivate(scenario)
        detail.findViewById<View>(R.id.mTvApplyingExemption).performClick()
        return open(ApplyImmunityActivity::class.java, nextStarted()!!)
    }

    /**
     * Fills the form in the order the checks expect: discount, a customer from the list dialog
     * once it has loaded, the open day from its dialog, then the appointment amount.
     */
    private fun ApplyImmunityActivity.fillIn(discount: String) {
        findViewById<EditText>(R.id.mEtInputDiscount).setText(discount)
        findViewById<View>(R.id.mLlSelectCustomerContainer).performClick()
        settle()
        row(dialogView().findViewById(R.id.mRlvList), "王芳").performClick()
        findViewById<View>(R.id.mLlOpenDayContainer).performClick()
        clickInDialog("确定")
        findViewById<EditText>(R.id.mEtInputAppointmentAmount).setText("300")
    }

    @Test
    fun feeDiscountApplicationIsCheckedThenSent() {
        val apply = openImmunity()
        assertEquals("1.00%", apply.text(R.id.mTvBaseRateValue))
        apply.findViewById<View>(R.id.mBtnSubmit).performClick()
        assertEquals("请先输入折扣!", toast())
        apply.findViewById<EditText>(R.id.mEtInputDiscount).setText("8")
        // With base rate 1.00% and discount 8 the screen shows 0.8%, the base rate times 8 / 10;
        // the discount is checked before the customer.
        assertEquals("0.8%", apply.text(R.id.mTvAfterDiscountRate))
        apply.findViewById<View>(R.id.mBtnSubmit).performClick()
        assertEquals("请先选择客户!", toast())

        apply.fillIn("8")
        requested("GET /custom/customer/customerListNew?brokerId=1001&page=1")
        assertEquals("王芳", apply.text(R.id.mTvSelectCustomer))
        assertEquals("2023-06-30", apply.text(R.id.mTvOpenDay))
        assertEquals("2023-06-28 15:00", apply.text(R.id.mTvLatestPayTime))
        apply.findViewById<View>(R.id.mBtnSubmit).performClick()
        settle()
        // single() requires exactly one check request and one apply request; both bodies carry the
        // same customer, discount, rate, open day, amount and product code.
        val check = backend.requests().single { it.startsWith("POST /custom/product/checkBeforeApplyDiscount") }
        val sent = backend.requests().single { it.startsWith("POST /custom/product/applyDiscount") }
        for (body in listOf(check, sent)) {
            listOf("\"customerId\":\"C5001\"", "\"discount\":\"8\"", "\"discountedRate\":\"0.8\"", "\"openDay\":\"2023-06-30\"",
                "\"reservationAmount\":\"300\"", "\"productCode\":\"ZZ0001\"").forEach { assertTrue(body, body.contains(it)) }
        }
        assertEquals("申请已提交", toast())
        // A successful submission clears the chosen customer.
        assertEquals("", apply.text(R.id.mTvSelectCustomer))
    }

    @Test
    fun aWarningFromTheCheckWaitsForConfirmation() {
        // In this data set the check answers with a warning shown as a confirmation dialog; the
        // apply request is sent only after it is confirmed.
        val apply = openImmunity("src/test/data/discount-warning")
        apply.fillIn("8")
        apply.findViewById<View>(R.id.mBtnSubmit).performClick()
        settle()
        assertTrue(hasText(dialogView(), "该客户本月已有一笔折扣申请，是否继续？"))
        assertTrue(backend.requests().none { it.startsWith("POST /custom/product/applyDiscount") })
        clickInDialog("确认")
        settle()
        assertTrue(backend.requests().any { it.startsWith("POST /custom/product/applyDiscount") })
    }

    @Test
    fun appliedDiscountsOpenReadOnly() {
        val apply = openImmunity()
        apply.findViewById<View>(R.id.mTvAppliedFor).performClick()
        val list = open(ApplyedImmunityListActivity::class.java, nextStarted()!!)
        requested("GET /custom/product/listDiscount?brokerId=1001&page=1&pageSize=20")
        row(list.findViewById(R.id.mRlvList), "稳盈成长1号私募证券投资基金").performClick()
        val record = open(ApplyImmunityActivity::class.java, nextStarted()!!)
        // A record opened from the list is read-only: the stored discount is shown in a disabled
        // field and the submit area is hidden.
        assertEquals("5", record.text(R.id.mEtInputDiscount))
        assertFalse(record.findViewById<View>(R.id.mEtInputDiscount).isEnabled)
        assertEquals(View.GONE, record.findViewById<View>(R.id.mFlSubmitContainer).visibility)
    }

    @Test
    fun aBareDecimalPointInTheDiscountShowsNoRate() {
        val apply = openImmunity()
        apply.findViewById<EditText>(R.id.mEtInputDiscount).setText(".")
        // A lone "." leaves the computed rate blank rather than showing a number.
        assertEquals("", apply.text(R.id.mTvAfterDiscountRate))
    }

    @Test
    fun fundManagerPageShowsProductsArchivesAndCompany() {
        val detail = openPrivate()
        detail.findViewById<View>(R.id.mTvJjjlLookMore).performClick()
        val manager = open(FundManagerDetailActivity::class.java, nextStarted()!!)
        // The manager page sends its own detail request plus a product-list request filtered by
        // person id.
        requested("GET /custom/fund/getZzFundManager?securityId=ZZS0001&personId=M2001")
        val products = backend.requests().last { it.startsWith("POST /custom/product/getProductList") }
        assertTrue(products, products.contains("\"personId\":\"M2001\""))
        assertEquals("李伟", manager.text(R.id.tv_name))
        val tabs = manager.findViewById<XTabLayout>(R.id.mTabContainer)
        assertEquals(listOf("产品", "档案", "公司"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // views() walks the pager's view tree, so every list already laid out in its pages can be
        // searched by content.
        val lists = views(manager.findViewById(R.id.mVpContainer)).filterIsInstance<RecyclerView>().toList()
        row(lists.first { hasText(it, "稳盈成长1号") }, "稳盈成长1号").performClick()
        assertEquals(PrivatePlacementProductDetailInfoActivity::class.java.name, startedClass())
        assertTrue(lists.any { hasText(it, "华信基金管理有限公司") })

        manager.findViewById<View>(R.id.mIvShare).performClick()
        settle()
        assertTrue(manager.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") is ShareOtherContentDialog)
    }

    @Test
    fun fundManagerProductsKeepTheFirstPageWhenTheSecondLoads() {
        val detail = openPrivate()
        detail.findViewById<View>(R.id.mTvJjjlLookMore).performClick()
        // Opening with this data set switches the backend for the rest of the test, so every
        // product page comes back full.
        val manager = open(FundManagerDetailActivity::class.java, nextStarted()!!, "src/test/data/full-product-page")
        val list = views(manager.findViewById(R.id.mVpContainer)).filterIsInstance<RecyclerView>().first { hasText(it, "稳盈系列01号") }
        // Row 19 is the twentieth row, the last of a full first page; reaching it is what the next
        // check expects to ask for page 2.
        row(list, 19)
        settle()
        assertTrue(backend.requests().any { it.startsWith("POST /custom/product/getProductList") && it.contains("\"pageNum\":2") })
        // The stand-in answers every page alike: the second page's 20 rows come after the first page's 20.
        val rows = (list.adapter as BaseQuickAdapter<*, *>).data.size
        // At least 40 rows must be present, so page 2 was appended after page 1 rather than
        // replacing it.
        assertTrue("rows: $rows", rows >= 40)
    }

    @Test
    fun fundCompanyPageGatesItsProductsForAnUnverifiedBroker() {
        val detail = openPrivate("src/test/data/unverified")
        detail.findViewById<View>(R.id.mTvJjgsLookMore).performClick()
        // The company screen uses the unverified data set as well, so its product rows come back
        // masked.
        val company = open(FundCompanyDetailActivity::class.java, nextStarted()!!, "src/test/data/unverified")
        requested("GET /custom/fund/getZzFundInst?partyId=P1001")
        assertEquals("上海稳盈投资管理有限公司", company.text(R.id.mTvCompanyName))
        val lists = views(company.findViewById(R.id.mVpContainer)).filterIsInstance<RecyclerView>().toList()
        assertTrue(lists.any { hasText(it, "李伟") })
        val product = row(lists.first { hasText(it, "稳盈成长1号") }, "稳盈成长1号")
        assertEquals("认证可见", product.findViewById<TextView>(R.id.mTvMaxDrawdown).text.toString())
        product.performClick()
        // Clicking a masked product prompts for real-name verification and starts no screen.
        assertTrue(hasText(dialogView(), "暂未实名认证，是否去认证"))
        assertNull(nextStarted())
    }
}
