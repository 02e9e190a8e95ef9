/*
 * Drives the Friend tab under Robolectric against a backend rule and checks both what each page
 * shows and the exact request lines it sends. Each test either logs in and hosts a fresh
 * FriendFragment through friendTab, or first calls useData so that later replies come from another
 * data folder. Interaction follows a fixed order: click, type or toggle, then backend.idle() (with
 * later(300) where the test waits for input to settle), then compare the trimmed request log or
 * the page texts. Crash tests install a default uncaught exception handler that collects
 * throwables, so a failure inside a callback shows up as a non-empty list.
 */
package com.RalteNex.ebay.jobs

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.webkit.WebView
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.constant.NOT_SHOW_SM_TAB
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.google.gson.reflect.TypeToken
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.friend.CustomizeArticlePreviewActivity
import com.RalteNex.ebay.view.activity.friend.CustomizeReprintedArticlesActivity
import com.RalteNex.ebay.view.activity.friend.CustomizeRichEditorActivity
import com.RalteNex.ebay.view.activity.friend.FlashNewsDetailActivity
import com.RalteNex.ebay.view.fragment.FriendFragment
import com.RalteNex.ebay.view.fragment.friend.Friend_FinancialPerspectiveFragment
import com.RalteNex.ebay.view.fragment.friend.Friend_FlashNewsFragment
import com.RalteNex.ebay.view.fragment.friend.Friend_MarketFragment
import com.RalteNex.ebay.view.weight.MarketTrendChartView
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import jp.wasabeef.richeditor.RichEditor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The Friend tab: market data, flash news, articles, writing or reprinting an article. */
@RunWith(RobolectricTestRunner::class)
class FriendJobsTest {

    /**
     * Source of the request log that requests() reads. useData on this rule changes the folder
     * that replies come from for calls made after it, and idle() is called before any request made
     * by a click is asserted.
     */
    @get:Rule
    val backend = BackendRule()

    /**
     * The tests never read this rule directly; it acts only through its rule hooks.
     */
    @get:Rule
    val jobRule = JobRule()

    /**
     * Each entry has the form method, path with query, then the JSON body if there is one.
     * Trimming lets exact-match assertions, such as the like request, compare against the bare
     * line.
     */
    private fun requests() = backend.requests().map { it.trim() }

    /** The Friend tab as MainActivity shows it, with its three pages loaded. */
    private fun friendTab(): FriendFragment {
        // The session must exist before the fragment is hosted. The tests read requests() straight
        // after friendTab() without idling, so the pages start their first loads during hosting.
        TestSession.logIn()
        return host(FriendFragment.newInstance())
    }

    /**
     * single() fails the test when the child fragment manager holds no page of the requested type,
     * or more than one.
     */
    private inline fun <reified T : Fragment> FriendFragment.page(): T =
        childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun shown(page: Fragment) = texts(page.requireView())

    /** The system WebView inside the screen's X5 WebView (no X5 core on the host). */
    private fun systemWeb(screen: Activity) = screen.findViewById<com.tencent.smtt.sdk.WebView>(R.id.mWeb).view as WebView

    @Test
    fun marketTabsShowEachMarketFromItsOwnRequests() {
        // The A-share index is the default market page. Its figures come from the detail request
        // and the 1Y chart request that are both checked below.
        val market = friendTab().page<Friend_MarketFragment>()
        assertTrue(shown(market).containsAll(listOf("上证指数", "3204.63", "-12.21   -0.38%", "3521.6亿", "缩量")))
        assertTrue(requests().containsAll(listOf(
            "GET /custom/marketData/getIdxMarketDataDetail", "POST /custom/marketData/getIdxMarketChartData {\"duration\":\"1Y\"}"
        )))

        val tags = market.requireView().findViewById<RecyclerView>(R.id.mRlvTopTagList)
        // Each triple holds a tab label, a name that only that market's page shows, and the
        // requests that tapping the tab must add. The futures and private tabs each need two
        // calls.
        for ((tag, name, calls) in listOf(
            Triple("海外", "纳斯达克", listOf("GET /custom/marketData/getOverseasMarketDataDetail")),
            Triple("期指", "IC2306", listOf("GET /custom/marketData/getFutureIndexDataDetail")),
            Triple("期货", "螺纹钢", listOf("GET /custom/marketData/getFutureMarketDataDetail", "GET /custom/marketData/getPositionRatioData")),
            Triple("私募", "股票多头指数", listOf("GET /custom/marketData/getPrivateStrategyMarketData", "GET /custom/marketData/getPrivateStrategyReturn?type=year"))
        )) {
            row(tags, tag).performClick()
            backend.idle()
            assertTrue("$tag shows $name: ${shown(market)}", shown(market).contains(name))
            // The A-share turnover figure serves as a marker: its absence shows the default page
            // was replaced rather than kept under the new one.
            assertFalse("$tag hides the A-share page", shown(market).contains("3521.6亿"))
            assertTrue("$tag asks for ${calls}: ${requests()}", requests().containsAll(calls))
        }
    }

    @Test
    fun marketChartShowsItsDatesBesideASeriesWithoutPoints() {
        // The series in this data has no points, so the end-date label can only be filled from the
        // dates.
        backend.useData("src/test/data/market-series-without-points")
        val market = friendTab().page<Friend_MarketFragment>()
        // single() also asserts that the market page holds exactly one trend chart.
        val chart = views(market.requireView()).filterIsInstance<MarketTrendChartView>().single()
        assertEquals("2023-05-31", chart.text(R.id.mTvEndTime))
    }

    @Test
    fun theASharePageOutlivesAnAnswerWithoutData() {
        val crashes = mutableListOf<Throwable>()
        // Any exception that escapes to the default handler lands in this list, so the final
        // assertEquals reports it instead of the test passing silently.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        backend.useData("src/test/data/no-market-data")
        friendTab()
        // The request still goes out. The test claims only that the page survives the empty reply.
        assertTrue(requests().contains("GET /custom/marketData/getIdxMarketDataDetail"))
        assertEquals(listOf<Throwable>(), crashes)
    }

    /** The texts of the 私募 market page once its return comes from [data]; the answer crashes nothing. */
    private fun privateMarketAnsweredFrom(data: String): List<String> {
        val crashes = mutableListOf<Throwable>()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes.add(e) }
        backend.useData(data)
        val market = friendTab().page<Friend_MarketFragment>()
        // Switches to the private market by its tab label, the same way the loop above does, and
        // idles so the return reply is handled before the checks.
        row(market.requireView().findViewById(R.id.mRlvTopTagList), "私募").performClick()
        backend.idle()
        // The request is checked before the crash list, so a request that was never sent is
        // reported as such rather than as a passing crash check.
        assertTrue(requests().contains("GET /custom/marketData/getPrivateStrategyReturn?type=year"))
        assertEquals(listOf<Throwable>(), crashes)
        return shown(market)
    }

    @Test
    fun thePrivateMarketOutlivesAReturnWithoutACategory() {
        // Even with no category in the return, the strategy index name from the other reply is
        // still shown.
        assertTrue(privateMarketAnsweredFrom("src/test/data/private-return-without-category").contains("股票多头指数"))
    }

    @Test
    fun thePrivateMarketOutlivesAReturnWithEveryCategoryEmpty() {
        assertTrue(privateMarketAnsweredFrom("src/test/data/private-return-empty").contains("投资策略"))
    }

    @Test
    fun flashNewsAreGroupedByDayAndOpenTheirDetail() {
        val news = friendTab().page<Friend_FlashNewsFragment>()
        val list = news.requireView().findViewById<RecyclerView>(R.id.mRlvNewsList)
        // single() also proves that the list was requested exactly once while the tab was hosted.
        val asked = requests().single { it.startsWith("POST /custom/newsflash/getNewsFlashList") }
        // The first load asks for all news, not only important ones, starting at page 1.
        assertTrue(asked, asked.contains("\"isImportant\":false") && asked.contains("\"newsType\":\"n_all\"") && asked.contains("\"pageNum\":1"))
        // Finding a date row and a headline row in the same list is how the grouping by day is
        // checked.
        row(list, "2023-06-01")
        row(list, "沪深两市成交额突破万亿")

        row(list, "央行开展2000亿元逆回购操作").performClick()
        val intent = nextIntent(FlashNewsDetailActivity::class.java)
        // The clicked item travels whole as a serializable extra. The detail screen then fetches
        // the full story by that item's newsId.
        assertEquals("N20230601001", (intent.getSerializableExtra("NewsListItem") as NewsListItem).newsId)
        val detail = start(FlashNewsDetailActivity::class.java, intent)
        assertTrue(requests().contains("GET /custom/newsflash/getNewsFlashDetail?newsId=N20230601001"))
        assertEquals("央行今日开展2000亿元7天期逆回购操作，中标利率1.90%。", detail.findViewById<TextView>(R.id.mTvNewsContent).text.toString())
        assertEquals("来源:财经快讯", detail.findViewById<TextView>(R.id.mTvNewsSource).text.toString())
        assertEquals("2023-06-01", detail.findViewById<TextView>(R.id.mTvDate).text.toString())
    }

    @Test
    fun onlyImportantNewsAndSearchReloadTheNewsPageAlone() {
        val friend = friendTab()
        val news = friend.page<Friend_FlashNewsFragment>()
        // Setting isChecked fires the switch's change listener just as a tap would, so the reload
        // comes from the page itself.
        news.requireView().findViewById<CompoundButton>(R.id.mSwitchBtn).isChecked = true
        backend.idle()
        assertTrue(requests().last(), requests().last().contains("\"isImportant\":true"))

        // The search box filters the page whose tab is selected (typed after the box has settled).
        friend.requireView().findViewById<ViewPager>(R.id.mVpContainer).currentItem = 1
        later(300)
        // The count is taken after the settle wait, so only the requests caused by typing are
        // counted.
        val before = requests().size
        friend.requireView().findViewById<EditText>(R.id.mEtSearchContent).setText("逆回购")
        later(300)
        backend.idle()
        val searched = requests().drop(before)
        // Exactly one new request: typing reloads the news page and no other page.
        assertEquals(searched.toString(), 1, searched.size)
        assertTrue(searched[0], searched[0].startsWith("POST /custom/newsflash/getNewsFlashList") && searched[0].contains("\"newsTitle\":\"逆回购\""))
    }

    @Test
    fun aNewsSearchWithNoMatchesShowsNoNews() {
        val friend = friendTab()
        val news = friend.page<Friend_FlashNewsFragment>()
        assertTrue(hasText(news.requireView(), "央行开展2000亿元逆回购操作"))
        friend.requireView().findViewById<ViewPager>(R.id.mVpContainer).currentItem = 1
        later(300)
        // The data folder is switched after the first load. The list therefore starts with the
        // headline, while the search reply has no news at all.
        backend.useData("src/test/data/no-news")
        friend.requireView().findViewById<EditText>(R.id.mEtSearchContent).setText("无此快讯")
        later(300)
        backend.idle()
        assertTrue(requests().last(), requests().last().contains("\"newsTitle\":\"无此快讯\""))
        assertFalse(hasText(news.requireView(), "央行开展2000亿元逆回购操作"))
    }

    @Test
    fun articlesOpenInThePreviewAndAreLikedAndFilteredByTag() {
        val articles = friendTab().page<Friend_FinancialPerspectiveFragment>()
        val root = articles.requireView()
        // The default article list is page 1 of 20 with an empty condition, meaning no tag is
        // selected.
        assertTrue(requests().contains("POST /custom/product/getFinancialPerspectiveList {\"pageNum\":1,\"pageSize\":20,\"condition\":{}}"))
        val list = root.findViewById<RecyclerView>(R.id.mRlvList)

        row(list, "下半年宏观展望：稳增长发力").findViewById<TextView>(R.id.mTvDzrs).performClick()
        backend.idle()
        // Tapping the count view sends a like with type 1 for that article's id and kind.
        assertEquals("POST /custom/product/like {\"articleId\":\"A1001\",\"articleKind\":\"financial\",\"type\":1}", requests().last())
        // The row is looked up again after the reply, so the assertion reads the row as it is
        // bound now.
        assertEquals("13", row(list, "下半年宏观展望：稳增长发力").findViewById<TextView>(R.id.mTvDzrs).text.toString())

        row(list, "下半年宏观展望：稳增长发力").performClick()
        backend.idle()
        // Opening an article records a view first. The article type travels URL-encoded in the
        // query.
        assertEquals("GET /custom/product/updateViewTime?type=article&id=A1001&articleType=%E5%AE%8F%E8%A7%82", requests().last())
        val preview = next(CustomizeArticlePreviewActivity::class.java)
        assertEquals("https://articles.example/a1001.html", shadowOf(systemWeb(preview)).lastLoadedUrl)

        // An article without an address shows its own body.
        row(list, "固收+策略的配置价值").performClick()
        val body = next(CustomizeArticlePreviewActivity::class.java)
        // An article without an address is shown through loadDataWithBaseURL rather than loadUrl,
        // so the check reads the HTML that was handed over.
        val page = shadowOf(systemWeb(body)).lastLoadDataWithBaseURL
        assertTrue(page.data, page.data.contains("<p>固收+产品以债券打底，辅以权益增强。</p>"))

        row(root.findViewById(R.id.mRlvTabList), "公募").performClick()
        backend.idle()
        // Picking a tag restarts at page 1, with the tag's type placed in the condition.
        assertEquals("POST /custom/product/getFinancialPerspectiveList {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"type\":\"public\"}}", requests().last())
    }

    @Test
    fun anArticleIsCopiedWhenItsTextIsTappedOnly() {
        val list = friendTab().page<Friend_FinancialPerspectiveFragment>().requireView().findViewById<RecyclerView>(R.id.mRlvList)
        val clipboard = app.getSystemService(ClipboardManager::class.java)
        row(list, "下半年宏观展望：稳增长发力").findViewById<TextView>(R.id.mTvContent).performClick()
        assertEquals("~文案已复制到剪切板~", toast())
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        // The clipboard holds exactly the text that the row's content view shows.
        assertEquals(row(list, "下半年宏观展望：稳增长发力").findViewById<TextView>(R.id.mTvContent).text.toString(), copied)

        // Opening the article rebinds its expanded row, which copies nothing.
        val toasts = ShadowToast.shownToastCount()
        // A sentinel clip proves the clipboard was not overwritten, which an unchanged toast count
        // alone would not show.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, "其他"))
        row(list, "下半年宏观展望：稳增长发力").performClick()
        backend.idle()
        // The row must still be found after the rebind that the open causes.
        row(list, "下半年宏观展望：稳增长发力")
        assertEquals("其他", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(toasts, ShadowToast.shownToastCount())
    }

    @Test
    fun aPullAfterNoTagsLoadsTheTagsAndTheArticles() {
        backend.useData("src/test/data/no-tags")
        val articles = friendTab().page<Friend_FinancialPerspectiveFragment>()
        // With no tags answered, the article list is never requested.
        assertFalse(requests().any { it.startsWith("POST /custom/product/getFinancialPerspectiveList") })
        backend.useData("src/test/data")
        // autoRefresh starts the pull-to-refresh as a pull gesture would. The wait and idle let
        // the tag reply arrive before the list request that depends on it.
        articles.requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
        later(300)
        backend.idle()
        assertTrue(requests().toString(), requests().contains("POST /custom/product/getFinancialPerspectiveList {\"pageNum\":1,\"pageSize\":20,\"condition\":{}}"))
        row(articles.requireView().findViewById(R.id.mRlvList), "下半年宏观展望：稳增长发力")
    }

    @Test
    fun theSmBrokerSeesNoPrivateFundArticlesAndNoAllTab() {
        TestSession.logIn()
        val person = TestSession.answer("custom/middleman/queryInformation", object : TypeToken<MrytBaseResponse<PersonInfoBean>>() {})
        // The user is saved with the id set to NOT_SHOW_SM_TAB before the tab is hosted, so the
        // article page reads this user when it builds its tabs.
        UserManager.getInstance().saveUserInfo(person.copy(id = NOT_SHOW_SM_TAB))
        val articles = host(FriendFragment.newInstance()).page<Friend_FinancialPerspectiveFragment>()
        val tabs = articles.requireView().findViewById<RecyclerView>(R.id.mRlvTabList)
        row(tabs, "公募")
        // Only one tab remains. Because there is no tab for all articles, the first list request
        // is already filtered by type.
        assertEquals(1, tabs.adapter!!.itemCount)
        assertTrue(requests().contains("POST /custom/product/getFinancialPerspectiveList {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"type\":\"public\"}}"))
    }

    @Test
    fun customArticleReprintsAnAddressOrIsWrittenWithAnUploadedImage() {
        val articles = friendTab().page<Friend_FinancialPerspectiveFragment>()
        articles.requireView().findViewById<android.view.View>(R.id.mIvCustom).performClick()
        val custom = next(CustomizeReprintedArticlesActivity::class.java)
        custom.findViewById<EditText>(R.id.mTvPasteUrl).setText("https://articles.example/reprint.html")
        custom.findViewById<TextView>(R.id.mTvForward).performClick()
        // Forwarding a pasted address opens the web screen, with that address as its url extra.
        assertEquals("https://articles.example/reprint.html", nextIntent(WebViewActivity::class.java).getStringExtra("url"))

        custom.findViewById<TextView>(R.id.mTvWriteArticle).performClick()
        val editor = next(CustomizeRichEditorActivity::class.java)
        val web = editor.findViewById<RichEditor>(R.id.mEditor)
        // The page-finished callback is called by hand. Robolectric loads no page into the
        // editor's WebView, so the test must mark it as loaded itself.
        shadowOf(web).webViewClient.onPageFinished(web, "file:///android_asset/editor.html")
        editor.findViewById<android.view.View>(R.id.action_insert_image).performClick()
        idleMain()
        // The insert-image button opens a choice dialog under this tag. Choosing the album then
        // starts the picker for a result.
        val source = editor.supportFragmentManager.findFragmentByTag("PersonChangeHeadImgDialog") as DialogFragment
        source.requireView().findViewById<TextView>(R.id.mTvPhotoAlbum).performClick()
        val picker = shadowOf(editor).nextStartedActivityForResult
        // Sixty-four bytes make a real, non-empty file at the path handed back by the picker.
        val photo = File.createTempFile("chart", ".jpg").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val picked = PictureSelector.putIntentResult(arrayListOf(LocalMedia().apply { realPath = photo.path; path = photo.path }))
        // The picker's result goes back with the same intent that started it, which is what
        // receiveResult matches on.
        shadowOf(editor).receiveResult(picker.intent, Activity.RESULT_OK, picked)
        backend.idle()

        assertTrue(requests().last().startsWith("POST /custom/middleman/upLoadFile"))
        val script = shadowOf(web).lastEvaluatedJavascript
        // The server path returned by the upload, together with the file name, is inserted into
        // the editor by evaluated JavaScript.
        assertTrue(script, script.contains("RE.insertImageW('/files/2023/06/upload.jpg', 'upload.jpg'"))
    }
}
