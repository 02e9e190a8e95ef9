/*
 * Robolectric tests that drive the home tab of MainActivity, the product list behind its "查看更多"
 * link and the search screen. Each test picks a backend data set, logs a session in and starts the
 * screen. It then taps views the way a user does and checks three things: the requests the backend
 * recorded, the texts shown in rows and dialogs, and the intents of the screens the app started.
 * Screens, rows, dialogs and toasts are reached through the helpers in JobSupport.kt, and JobRule
 * resets preferences and started screens between tests.
 */
package com.RalteNex.ebay.jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.host.Idler
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.PdfDisplayActivity
import com.RalteNex.ebay.view.activity.choiceproducts.ChoiceProductActivity
import com.RalteNex.ebay.view.activity.friend.FlashNewsDetailActivity
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.ProductSearchActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductListActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.androidkun.xtablayout.XTabLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home tab (ProductFragment in MainActivity) and the product list and search it opens. */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    /**
     * Serves each test's data and records every request as a text line of method, path and query,
     * followed by any body. The tests match those lines by prefix and substring.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * Clears preferences before each test and destroys the screens it started afterwards, so no
     * test sees another's session, search history or screens.
     */
    @get:Rule
    val jobRule = JobRule()

    /**
     * With a null scenario the backend keeps its default data. Otherwise the data set is chosen
     * before the session logs in and the screen starts, so the requests made on start are answered
     * from it.
     */
    private fun openHome(scenario: String? = null): MainActivity {
        scenario?.let { backend.useData(it) }
        TestSession.logIn(scenario)
        return start(MainActivity::class.java)
    }

    /**
     * The product list of the home tab, which shows the rows of whichever tab is selected.
     */
    private fun MainActivity.products(): RecyclerView = findViewById(R.id.mRlvProductList)

    @Test
    fun homeFeedShowsBannersNewsTabsAndFirstTabProducts() {
        val home = openHome()

        // start() has already let the first answers arrive, so every request made while the home
        // screen starts is recorded here.
        val requests = backend.requests()
        assertTrue(requests.any { it.startsWith("GET /custom/product/getOneCarouselFigure?id=1001") })
        assertTrue(requests.any { it.startsWith("GET /custom/product/getHomePageMenu?brokerId=1001&companyCode=ORG3001") })
        assertTrue(requests.any { it.startsWith("POST /custom/newsflash/getNewsFlashList") })
        // Passing the request as the assertion message shows the whole body when the check fails.
        val productRequest = requests.first { it.startsWith("POST /custom/product/getProductList") }
        // The first product request names both the first tab and a sub-category, so the list asks
        // for "私募" with "股票策略" before any tab is tapped.
        assertTrue(productRequest, productRequest.contains("\"oneName\":\"私募\"") && productRequest.contains("\"twoName\":\"股票策略\""))

        // Only banners marked ["y"] are shown.
        assertEquals(3, home.findViewById<Banner<*, *>>(R.id.mBanner).realCount)
        // The ticker shows the first news item returned by getNewsFlashList.
        assertEquals("央行开展2000亿元逆回购操作", home.findViewById<TextView>(R.id.mTvNewsTitle).text.toString())
        val tabs = home.findViewById<XTabLayout>(R.id.mTabContainer)
        // Tabs are compared in order, so the menu's order has to reach the tab bar unchanged.
        assertEquals(listOf("私募", "公募", "留学"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val first = row(home.products(), "稳盈成长1号")
        // text() throws unless a shown view reads exactly this, so the first assertion also checks
        // that the return text is visible.
        assertEquals("+12.35%", text(first, "+12.35%").text.toString())
        assertEquals("8.42%", first.findViewById<TextView>(R.id.mTvMaxIncome).text.toString())
    }

    @Test
    fun bannerAndTickerTapsOpenTheirPages() {
        val home = openHome()
        val banner = home.findViewById<Banner<*, *>>(R.id.mBanner)
        // The banner's ViewPager2 holds its pages in an inner RecyclerView, which is the only
        // place their item views can be found.
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView

        fun tapBanner(index: Int) {
            // Without animation, index + 1 is the adapter position of banner [index]: the banner
            // keeps one extra page in front of its first.
            banner.setCurrentItem(index + 1, false)
            backend.idle()
            // Taps the page now current. The idle calls before and after let the page bind and the
            // click's result settle.
            pager.findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView.performClick()
            backend.idle()
        }

        // The comments name the kind of banner at that index in the default data.
        tapBanner(2) // listin_trailer
        assertEquals(ChoiceProductActivity::class.java.name, nextStarted()?.component?.className)
        // This banner opens no screen. Instead it switches the bottom bar to the research tab.
        tapBanner(0) // training: the research tab
        assertEquals(R.id.main_training, home.findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId)

        home.findViewById<View>(R.id.mFlFlashNewsContainer).performClick()
        val news = nextIntent(FlashNewsDetailActivity::class.java)
        assertEquals("N20230601001", (news.getSerializableExtra("NewsListItem") as NewsListItem).newsId)
    }

    /**
     * Tabs are matched by their shown text, and first() throws if no tab has that name.
     */
    private fun MainActivity.selectTab(name: String) {
        val tabs = findViewById<XTabLayout>(R.id.mTabContainer)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text.toString() == name }.select()
        // Selecting a tab sends a new request for the list, and idling lets its answer fill the
        // rows.
        backend.idle()
    }

    /** Taps the product row showing [name] and returns the screen it started. */
    private fun MainActivity.openProduct(name: String): android.content.Intent {
        // row() lays the list out and picks the first row with this exact text.
        row(products(), name).performClick()
        return nextStarted() ?: throw AssertionError("$name opened nothing")
    }

    @Test
    fun openingAProductRoutesByTypeAndSource() {
        val home = openHome()

        // The two private products go to different detail screens and carry different extras.
        // 稳盈成长1号 sends productCode, while 安泰债券增强 sends fundName.
        val zhongZheng = home.openProduct("稳盈成长1号")
        assertEquals(PrivatePlacementProductDetailInfoActivity::class.java.name, zhongZheng.component?.className)
        assertEquals(listOf("ZZS0001", "ZZ0001", "私募"), listOf("securityId", "productCode", "fundType").map { zhongZheng.getStringExtra(it) })

        val tongLian = home.openProduct("安泰债券增强")
        assertEquals(TongLianFundDetailInfoActivity::class.java.name, tongLian.component?.className)
        assertEquals(listOf("TLS0002", "私募", "安泰债券增强"), listOf("securityId", "fundType", "fundName").map { tongLian.getStringExtra(it) })

        // Public funds appear only after the "公募" tab is selected. Their detail screen needs only
        // fundCode.
        home.selectTab("公募")
        val public = home.openProduct("易方达蓝筹精选混合")
        assertEquals(PublicOfferProductDetailDetailInfoActivity::class.java.name, public.component?.className)
        assertEquals("005827", public.getStringExtra("fundCode"))
    }

    @Test
    fun unverifiedBrokerSeesMaskAndIsAskedToVerifyBeforeAPrivateProduct() {
        // In the unverified data set, returns are replaced by "认证可见" in all three income columns.
        val home = openHome("src/test/data/unverified")
        val first = row(home.products(), "稳盈成长1号")
        listOf(R.id.mTvAnnualizedIncome, R.id.mTvMaxIncome, R.id.mTvShareRatio)
            .forEach { assertEquals("认证可见", first.findViewById<TextView>(it).text.toString()) }

        first.performClick()
        assertTrue(hasText(dialogView(), "暂未实名认证，是否去认证"))
        // Tapping the row only asks; no screen starts until the dialog is answered.
        assertNull(nextStarted())
        clickInDialog("去认证")
        assertEquals(VerifiedActivity::class.java.name, nextStarted()?.component?.className)

        // A public fund opens without either check.
        home.selectTab("公募")
        // Public funds skip both the verification and the risk-level dialog.
        assertEquals(PublicOfferProductDetailDetailInfoActivity::class.java.name, home.openProduct("易方达蓝筹精选混合").component?.className)
    }

    @Test
    fun verifiedBrokerWithoutRiskLevelIsAskedToTakeTheAssessment() {
        // A verified broker without a risk level still sees masked returns in this data set.
        val home = openHome("src/test/data/no-risk-level")
        assertEquals("认证可见", row(home.products(), "稳盈成长1号").findViewById<TextView>(R.id.mTvMaxIncome).text.toString())

        row(home.products(), "安泰债券增强").performClick()
        assertTrue(hasText(dialogView(), "暂未进行风险测评，是否去测评"))
        clickInDialog("去测评")
        assertEquals(QualificationCommitmentActivity::class.java.name, nextStarted()?.component?.className)
        // Exactly one screen was started: answering the dialog opened the assessment and nothing
        // else.
        assertNull(nextStarted())
    }

    @Test
    fun studyAbroadTabOpensInsideOrOutsideMaterial() {
        val home = openHome()
        home.selectTab("留学")
        // The request is matched by a shared prefix, so whichever study-abroad endpoint was called
        // is found. The default broker gets the List endpoint, asking for page 1.
        val request = backend.requests().last { it.contains("/custom/product/getStudyAbroad") }
        assertTrue(request, request.startsWith("POST /custom/product/getStudyAbroadList"))
        assertTrue(request, request.contains("\"pageNum\":1"))

        row(home.products(), "英国帝国理工学院").findViewById<View>(R.id.mTvProductMaterial).performClick()
        clickInDialog("对内解读")
        val inside = nextIntent(PdfDisplayActivity::class.java)
        // The inside material is a PDF whose url is the configured base url plus the file path. It
        // opens with the school name as title and sharing turned off.
        assertEquals(listOf("pdf", System.getProperty("ebay.baseUrl") + "files/placeholder.pdf", "英国帝国理工学院"), listOf("resType", "url", "title").map { inside.getStringExtra(it) })
        assertEquals(false, inside.getBooleanExtra("canShare", true))

        row(home.products(), "英国帝国理工学院").findViewById<View>(R.id.mTvProductMaterial).performClick()
        clickInDialog("对外资料")
        // The class of the outside screen is not checked here. It is started below as a
        // PdfDisplayActivity with this same intent.
        val outside = nextStarted()!!
        assertEquals(listOf("png", System.getProperty("ebay.baseUrl") + "files/placeholder.png"), listOf("resType", "url").map { outside.getStringExtra(it) })
        assertEquals(true, outside.getBooleanExtra("canShare", false))

        // The shareable material offers WeChat sharing.
        val pdf = start(PdfDisplayActivity::class.java, outside)
        pdf.findViewById<View>(R.id.mIvShare).performClick()
        backend.idle()
        assertTrue(pdf.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") is ShareOtherContentDialog)

        // A school without inside material says so.
        row(home.products(), "新加坡国立大学").findViewById<View>(R.id.mTvProductMaterial).performClick()
        // A school with no inside material shows a toast instead of starting a screen.
        clickInDialog("对内解读")
        assertEquals("暂无对内资料", toast())
    }

    @Test
    fun institutionalBrokerGetsTheOrganisationsStudyAbroadPage() {
        val home = openHome("src/test/data/institutional")
        home.selectTab("留学")
        val request = backend.requests().last { it.contains("/custom/product/getStudyAbroad") }
        // An institutional broker's request goes to the Page endpoint and carries the organisation
        // code, not the List endpoint with pageNum.
        assertTrue(request, request.startsWith("POST /custom/product/getStudyAbroadPage") && request.contains("ORG3001"))
        assertTrue(hasText(home.products(), "英国帝国理工学院"))
    }

    /** The list screen as the home tab's "查看更多" opens it. */
    private fun openProductList(scenario: String? = null): PublicOfferProductListActivity {
        val home = openHome(scenario)
        home.findViewById<View>(R.id.mTvTabLookMore).performClick()
        val list = next(PublicOfferProductListActivity::class.java)
        // The list screen's first requests are checked only after a second of main-looper time has
        // passed.
        Idler.forSeconds(1.0)
        return list
    }

    /**
     * The product list's newest request. Each search step is checked against the request it just
     * caused.
     */
    private fun lastProductList() = backend.requests().last { it.startsWith("POST /custom/product/getProductList") }

    @Test
    fun productListSearchesByNameChipAndFilterSheet() {
        val list = openProductList()
        // GET parameters are recorded URL-encoded, so the type is matched in encoded form. The
        // POST bodies below are matched as plain JSON text.
        assertTrue(backend.requests().any { it.startsWith("GET /custom/product/getFiltrateConditionNew?type=%E7%A7%81%E5%8B%9F") })
        assertTrue(lastProductList(), lastProductList().contains("\"oneName\":\"私募\""))
        assertTrue(hasText(list.findViewById(R.id.mRlvProductList), "稳盈成长1号"))

        list.findViewById<EditText>(R.id.mEtSearchContent).setText("稳盈")
        // Typing alone starts the search; a second of time passes before the request is read, with
        // no button tapped.
        Idler.forSeconds(1.0)
        assertTrue(lastProductList(), lastProductList().contains("\"likeName\":\"稳盈\""))

        // A fixed-option chip adds its strategy to strategyList.
        row(list.findViewById(R.id.mRlvFixedOptions), "股票策略").performClick()
        Idler.forSeconds(1.0)
        assertTrue(lastProductList(), lastProductList().contains("\"strategyList\":[\"股票策略\"]"))

        list.findViewById<View>(R.id.mTvOptionScreen).performClick()
        backend.idle()
        // The filter sheet is found by its fragment tag, and requireView() fails if it has no view
        // yet.
        val sheet = list.supportFragmentManager.findFragmentByTag("FixedOptionBottomSheetDialog")!!.requireView()
        val groups = sheet.findViewById<RecyclerView>(R.id.mRlvFixedOptions)
        // Options are two levels deep: the group row is found by title, then the option row inside
        // its own sub-list.
        row(row(groups, "风险等级").findViewById(R.id.mRlvSubList), "R3").performClick()
        row(row(groups, "投资策略").findViewById(R.id.mRlvSubList), "债券策略").performClick()
        sheet.findViewById<View>(R.id.mTvConfirm).performClick()
        Idler.forSeconds(1.0)
        val filtered = lastProductList()
        // Confirming the sheet sends the risk level and strategy chosen there, together with the
        // strategy replaced by the sheet's choice.
        assertTrue(filtered, filtered.contains("\"riskList\":[\"R3\"]") && filtered.contains("\"strategyList\":[\"债券策略\"]"))
    }

    @Test
    fun productListMasksReturnsAndGatesPrivateProductsForAnUnverifiedBroker() {
        val list = openProductList("src/test/data/unverified")
        val first = row(list.findViewById(R.id.mRlvProductList), "稳盈成长1号")
        // On the list screen, the masked text appears in mTvCheckYield rather than in the home
        // tab's income columns.
        assertEquals("认证可见", first.findViewById<TextView>(R.id.mTvCheckYield).text.toString())

        first.performClick()
        assertTrue(hasText(dialogView(), "暂未实名认证，是否去认证"))
        assertNull(nextStarted())
    }

    private fun openSearch(scenario: String? = null): ProductSearchActivity {
        val home = openHome(scenario)
        // Tapping the search text on the home tab opens the search screen, which is built from the
        // intent the app sent.
        home.findViewById<View>(R.id.mTvSearchContent).performClick()
        return next(ProductSearchActivity::class.java)
    }

    @Test
    fun searchFindsAProductByNameKeepsHistoryAndOpensIt() {
        val search = openSearch()
        assertTrue(backend.requests().any { it.startsWith("GET /custom/product/getProductCategory") })
        assertTrue(hasText(search.findViewById(R.id.mRlvCprs), "稳盈成长1号"))

        // A blank search sends no request at all.
        search.findViewById<View>(R.id.mTvSearch).performClick() // blank: nothing is asked
        backend.idle()
        assertTrue(backend.requests().none { it.contains("getHomepageSearchLikeNameNew") })

        search.findViewById<EditText>(R.id.mEtSearchContent).setText("稳盈")
        search.findViewById<View>(R.id.mTvSearch).performClick()
        backend.idle()
        assertTrue(backend.requests().any { it.startsWith("GET /custom/product/getHomepageSearchLikeNameNew?productName=%E7%A8%B3%E7%9B%88") })
        val results = search.findViewById<RecyclerView>(R.id.mRlvSearchResult)
        // The first tap on a result sends a product-list query for its full name. Only a second
        // tap on the same row opens it.
        row(results, "稳盈成长1号").performClick()
        backend.idle()
        val concrete = backend.requests().last { it.startsWith("POST /custom/product/getProductList") }
        assertTrue(concrete, concrete.contains("\"oneName\":\"私募\"") && concrete.contains("\"likeName\":\"稳盈成长1号\""))

        row(results, "稳盈成长1号").performClick()
        val opened = nextIntent(PrivatePlacementProductDetailInfoActivity::class.java)
        assertEquals("ZZ0001", opened.getStringExtra("productCode"))

        // A fresh search screen shows the earlier query as history, because preferences are
        // cleared only before each test.
        val again = start(ProductSearchActivity::class.java)
        assertTrue(hasText(again.findViewById(R.id.mRlvSearchHistory), "稳盈"))
    }

    @Test
    fun searchGatesPrivateProductsForAnUnverifiedBroker() {
        val search = openSearch("src/test/data/unverified")
        search.findViewById<EditText>(R.id.mEtSearchContent).setText("稳盈")
        search.findViewById<View>(R.id.mTvSearch).performClick()
        backend.idle()
        val results = search.findViewById<RecyclerView>(R.id.mRlvSearchResult)
        row(results, "稳盈成长1号").performClick()
        backend.idle()
        // The verification gate applies only on the second tap, the one that would open the
        // product.
        row(results, "稳盈成长1号").performClick()
        assertTrue(hasText(dialogView(), "暂未实名认证，是否去认证"))
        assertNull(nextStarted())
    }

    @Test
    fun smBrokerHasNoSearchAndTheFiveItemGrid() {
        val home = openHome("src/test/data/sm-broker")
        // This broker type has no search box on the home tab.
        assertEquals(View.GONE, home.findViewById<View>(R.id.mTvSearchContent).visibility)
        val grid = home.findViewById<RecyclerView>(R.id.mRlvJgDistrictList)
        // Its grid has exactly five items, one of them "联系客服".
        assertEquals(5, grid.adapter!!.itemCount)
        assertTrue(hasText(grid, "联系客服"))
    }
}
