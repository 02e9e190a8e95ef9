/*
 * Robolectric tests drive the research screens as a user would, clicking rows, buttons and dialog
 * choices, and check both the shown texts and the request lines recorded by BackendRule. Each test
 * logs in through TestSession, either directly or via researchTab, then starts or hosts a screen.
 * Each UI step is followed by backend.idle() or idleMain() before requests() is read, so answers
 * have reached the views. Requests are compared as method, path and query or JSON body, so
 * parameter and field order are part of what is checked. Navigation is checked with next or
 * nextIntent against the expected activity class.
 */
package com.RalteNex.ebay.jobs

import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.view.activity.cultivate.CultivateHomePageActivity
import com.RalteNex.ebay.view.activity.investmentresearch.AnalysManagerDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.MyFollowActivity
import com.RalteNex.ebay.view.activity.investmentresearch.OrgDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.OrgReportDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.PloyDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.ReportDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.ResearchActivity
import com.RalteNex.ebay.view.activity.investmentresearch.ResearchReportSearchActivity
import com.RalteNex.ebay.view.activity.train.VideoPlayDetailActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.fragment.CultivateFragment
import com.RalteNex.ebay.view.fragment.InvestmentFragment
import com.RalteNex.ebay.view.fragment.cultivate.CultivateListFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.DiligenceFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.FollowTabFragment
import com.RalteNex.ebay.view.fragment.investmentresearch.ReportFragment
import com.google.gson.reflect.TypeToken
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Research reports, report search, following analysts and institutions, due diligence, training videos. */
@RunWith(RobolectricTestRunner::class)
class ResearchJobsTest {

    /**
     * Records the request lines the screens send. The record grows through a whole test, so later
     * checks use last(), contains(), or drop a size saved beforehand.
     */
    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Trims each recorded line, so leading and trailing whitespace never affects an equality
     * check.
     */
    private fun requests() = backend.requests().map { it.trim() }

    /** The Research tab as MainActivity shows it. */
    private fun researchTab(): InvestmentFragment {
        // Logs in before hosting because the tab's first requests already read the session, as the
        // userId 1001 in the followed-reports request shows.
        TestSession.logIn()
        return host(InvestmentFragment.newInstance())
    }

    /**
     * single() fails the test if the fragment has no child of type T or more than one, so every
     * use also asserts that the child is unique.
     */
    private inline fun <reified T : Fragment> Fragment.child(): T =
        childFragmentManager.fragments.filterIsInstance<T>().single()

    private fun shown(view: View) = texts(view)

    /**
     * The report list, the analyst, institution and strategy pages, and the search page all use
     * mRlvList as their main list, so one lookup serves them all.
     */
    private fun list(view: View) = view.findViewById<RecyclerView>(R.id.mRlvList)

    @Test
    fun reportsOpenWithSummaryAndOriginal() {
        // The recommended child asks for page 1 of 20 with an empty title and an empty userId,
        // newest first by PUBLISH_DATE.
        val reports = researchTab().child<ReportFragment>()
        assertTrue(requests().contains(
            "POST /custom/DiligenceReport/getReportList {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"title\":\"\",\"userId\":\"\"},\"descs\":[\"PUBLISH_DATE\"]}"
        ))
        // recommendInstance is nullable, and !! makes a missing child fail here rather than at a
        // later lookup.
        val recommend = reports.recommendInstance!!.requireView()
        val row = row(list(recommend), "2023年下半年宏观策略：复苏与分化")
        assertTrue(shown(row).containsAll(listOf("李研 | 赵明", "华信证券", "2023-06-01")))
        row.performClick()

        val research = next(ResearchActivity::class.java)
        // distinct() allows the same request to be recorded more than once, while the equality
        // still demands that reportId 880001 is the only report fetched.
        assertEquals(listOf("GET /custom/DiligenceReport/getReportByReportId?reportId=880001"), requests().filter { it.contains("getReportByReportId") }.distinct())
        // rootView widens the search to the whole window, so shown() sees the summary texts around
        // the title as well.
        val summary = research.findViewById<View>(R.id.tv_reportTittle).rootView
        assertEquals("2023年下半年宏观策略：复苏与分化", research.findViewById<TextView>(R.id.tv_reportTittle).text.toString())
        // Here the authors come back as separate texts with a separator after the first, unlike
        // the list row, which joins them in one string.
        assertTrue(shown(summary).containsAll(listOf("华信证券", "策略报告", "买入", "李研  |", "赵明")))
        research.findViewById<TextView>(R.id.tv_go_open).performClick()
        // The tap does not move the ViewPager before queued main-thread work runs, so currentItem
        // is read only after idleMain.
        idleMain()
        assertEquals("the original is shown", 1, research.findViewById<ViewPager>(R.id.mVpContainer).currentItem)
    }

    @Test
    fun followingAnAnalystRefreshesTheFollowedReports() {
        val reports = researchTab().child<ReportFragment>()
        // The attention child sends the same list request, but with the logged-in userId 1001
        // instead of an empty one.
        val attention = reports.attentionInstance!!.requireView()
        assertTrue(requests().contains(
            "POST /custom/DiligenceReport/getReportList {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"title\":\"\",\"userId\":\"1001\"},\"descs\":[\"PUBLISH_DATE\"]}"
        ))
        row(attention.findViewById(R.id.mRlvFollowList), "李研").performClick()

        val analyst = next(AnalysManagerDetailActivity::class.java)
        assertTrue(requests().contains("GET /custom/DiligenceReport/getAnalystInfo?authorId=AU1001&userId=1001"))
        assertTrue(shown(analyst.window.decorView).containsAll(listOf("李研", "128")))
        row(list(analyst.window.decorView), "4月经济数据点评")
        val follow = analyst.findViewById<TextView>(R.id.tv_follow)
        assertEquals("关注", follow.text.toString())
        // Saving the size lets after hold only what the follow click caused. after[0] being
        // addFollow shows the follow goes out before any reload.
        val before = requests().size
        follow.performClick()
        backend.idle()
        val after = requests().drop(before)
        assertEquals("POST /custom/DiligenceReport/addFollow {\"userId\":\"1001\",\"analystOrgId\":\"AU1001\",\"type\":\"analyst\"}", after[0])
        assertEquals("已关注", follow.text.toString())
        // Following also reloads the followed-reports list for user 1001 in the same burst of
        // requests.
        assertTrue("the followed reports reload: $after", after.any { it.contains("getReportList") && it.contains("\"userId\":\"1001\"") })

        // A second tap on the same control toggles back: it sends closeFollow with the same body
        // fields, and the label returns to its first value.
        follow.performClick()
        backend.idle()
        assertTrue(requests().contains("POST /custom/DiligenceReport/closeFollow {\"userId\":\"1001\",\"analystOrgId\":\"AU1001\",\"type\":\"analyst\"}"))
        assertEquals("关注", follow.text.toString())
    }

    @Test
    fun analystReportsAreFilteredByIndustryAndLength() {
        TestSession.logIn()
        // Only authorId is passed. The first page request orders by date and by page count, both
        // descending, 15 per page.
        val analyst = start(AnalysManagerDetailActivity::class.java, android.content.Intent().putExtra("authorId", "AU1001"))
        assertTrue(requests().contains("POST /custom/DiligenceReport/getRRAnalystInfoByAuthorId " +
            "{\"condition\":{\"authorId\":\"AU1001\",\"dateOrder\":\"DESC\",\"pageOrder\":\"DESC\"},\"pageNum\":1,\"pageSize\":15}"))
        analyst.findViewById<TextView>(R.id.tv_fiter).performClick()
        backend.idle()
        // Opening the filter fetches the level-one industry list, and that must be the latest
        // request.
        assertEquals("GET /custom/DiligenceReport/getIndustryL1List", requests().last())
        row(analyst.findViewById(R.id.mRlvIndustryList), "金融").performClick()
        row(analyst.findViewById(R.id.mRlvPageList), "10-20页").performClick()
        // Confirming the industry and the 10-20 page band adds pageCountHigh 20, pageCountLow 10
        // and industryList to the condition, and the query restarts at page 1.
        analyst.findViewById<TextView>(R.id.tv_confirm).performClick()
        backend.idle()
        assertEquals("POST /custom/DiligenceReport/getRRAnalystInfoByAuthorId " +
            "{\"condition\":{\"authorId\":\"AU1001\",\"dateOrder\":\"DESC\",\"pageOrder\":\"DESC\",\"pageCountHigh\":20,\"pageCountLow\":10,\"industryList\":[\"金融\"]},\"pageNum\":1,\"pageSize\":15}",
            requests().last())

        // Page sort flips pageOrder to ASC and drops dateOrder from the condition altogether.
        analyst.findViewById<TextView>(R.id.tv_page_paixu).performClick()
        backend.idle()
        assertTrue(requests().last(), requests().last().contains("\"pageOrder\":\"ASC\"") && !requests().last().contains("dateOrder"))
    }

    @Test
    fun institutionsAreFollowedFromTheirPageAndListedInMyFollows() {
        TestSession.logIn()
        val org = start(OrgDetailActivity::class.java, android.content.Intent().putExtra("orgId", "ORG2001"))
        // The orgId extra drives getRROrgMap, which also carries the session's userId.
        assertTrue(requests().contains("GET /custom/DiligenceReport/getRROrgMap?orgId=ORG2001&userId=1001"))
        assertEquals("华信证券", org.findViewById<TextView>(R.id.tv_name).text.toString())
        row(list(org.window.decorView), "2023年下半年宏观策略：复苏与分化")
        org.findViewById<TextView>(R.id.tv_follow).performClick()
        backend.idle()
        // The same follow endpoint serves institutions; only type org and the org id tell it apart
        // from an analyst follow.
        assertEquals("POST /custom/DiligenceReport/addFollow {\"userId\":\"1001\",\"analystOrgId\":\"ORG2001\",\"type\":\"org\"}", requests().last())
        assertEquals("已关注", org.findViewById<TextView>(R.id.tv_follow).text.toString())

        val mine = start(MyFollowActivity::class.java)
        // The analyst and institution lists are separate requests, and containsAll leaves their
        // order free.
        assertTrue(requests().containsAll(listOf(
            "GET /custom/DiligenceReport/getRRAnalystInfoList?userId=1001", "GET /custom/DiligenceReport/getOrgList?userId=1001"
        )))
        // Tab order matters: index 0 holds the analysts and index 1 the institutions, as the rows
        // found in each confirm.
        val tabs = mine.supportFragmentManager.fragments.filterIsInstance<FollowTabFragment>()
        val analysts = list(tabs[0].requireView())
        row(list(tabs[1].requireView()), "东方研究所")
        val wang = row(analysts, "王策")
        // Unfollowing from this list sends closeFollow with that row's analyst id AU1002, and
        // after the answer the row is gone.
        wang.findViewById<View>(R.id.tvFollow).performClick()
        backend.idle()
        assertTrue(requests().contains("POST /custom/DiligenceReport/closeFollow {\"userId\":\"1001\",\"analystOrgId\":\"AU1002\",\"type\":\"analyst\"}"))
        assertFalse("an unfollowed analyst leaves the list", shown(analysts).contains("王策"))
    }

    @Test
    fun reportSearchNeedsWordsAndEachFilterNarrowsTheList() {
        TestSession.logIn()
        val search = start(ResearchReportSearchActivity::class.java)
        assertTrue(requests().contains("GET /custom/DiligenceReport/getReportListSearchData"))
        // With an empty box, the search tap only shows a toast.
        search.findViewById<TextView>(R.id.mTvStartSearch).performClick()
        assertEquals("请输入搜索内容!", toast())

        // The trailing space in the pattern excludes getReportListSearchData and other paths that
        // start with getReportList. last() throws if no list request was sent.
        fun lastCondition(): String = requests().last { it.contains("getReportList ") }
        search.findViewById<EditText>(R.id.mEtSearchContent).setText("宏观")
        search.findViewById<TextView>(R.id.mTvStartSearch).performClick()
        backend.idle()
        // Search pages are 10 long, and the condition holds only the title, unlike the tab lists,
        // which use 20 and send a userId.
        assertEquals("POST /custom/DiligenceReport/getReportList {\"pageNum\":1,\"pageSize\":10,\"condition\":{\"title\":\"宏观\"},\"descs\":[\"PUBLISH_DATE\"]}", lastCondition())

        search.findViewById<View>(R.id.mFlResearchReportFilter).performClick()
        idleMain()
        row(dialog().findViewById(R.id.mRlvRightList), "买入").performClick()
        clickInDialog("确定")
        backend.idle()
        // Each filter dialog adds its own field to the same condition, so the title stays first,
        // followed by ratingOrg and then the later filters.
        assertTrue(lastCondition(), lastCondition().contains("\"title\":\"宏观\",\"ratingOrg\":\"买入\""))

        search.findViewById<View>(R.id.mFlIndustryFilter).performClick()
        idleMain()
        row(dialog().findViewById(R.id.rlvList), "证券").performClick()
        clickInDialog("确定")
        backend.idle()
        assertTrue(lastCondition(), lastCondition().contains("\"industryL2\":\"证券\""))

        search.findViewById<View>(R.id.mFlMechanismFilter).performClick()
        idleMain()
        row(dialog().findViewById(R.id.mRlvHotList), "东方研究所").performClick()
        clickInDialog("确定")
        backend.idle()
        assertTrue(lastCondition(), lastCondition().contains("\"orgNameList\":[\"东方研究所\"]"))

        search.findViewById<View>(R.id.mFlTimeFilter).performClick()
        idleMain()
        // Confirming a time range without a start gives a toast and sends nothing, which the
        // unchanged request count proves. The dialog is then closed by hand.
        val asked = requests().size
        clickInDialog("确定")
        assertEquals("a time range needs its start", "请选择开始时间!", toast())
        assertEquals(asked, requests().size)
        dialog().dismiss()

        search.findViewById<View>(R.id.mFlSortFilter).performClick()
        idleMain()
        // Page sort applies from the sort dialog without a confirm step, and it replaces the descs
        // value with PAGE_COUNT.
        dialog().findViewById<View>(R.id.mTvPageSort).performClick()
        backend.idle()
        assertTrue(lastCondition(), lastCondition().endsWith("\"descs\":[\"PAGE_COUNT\"]}"))

        row(list(search.window.decorView), "新能源车产业链月度跟踪").performClick()
        // Rows pass the report id as a Long extra named reportId. The default 0 would show up if
        // the extra were absent.
        assertEquals(880002L, nextIntent(ResearchActivity::class.java).getLongExtra("reportId", 0))
    }

    @Test
    fun dueDiligenceLeadsFromInstitutionToStrategyToReport() {
        val diligence = researchTab().child<DiligenceFragment>()
        // The institution list is matched only by its path prefix and page 1; the rest of its body
        // is left unchecked.
        assertTrue(requests().any { it.startsWith("POST /custom/DiligenceReport/getPrivatefundInstInfoList") && it.contains("\"pageNum\":1") })
        val institutions = list(diligence.requireView())
        // The click goes to the title view inside the row, not to the row itself.
        row(institutions, "上海远见私募基金管理有限公司").findViewById<View>(R.id.tv_org_title).performClick()

        val org = next(OrgReportDetailActivity::class.java)
        assertTrue(requests().contains("GET /custom/DiligenceReport/getPrivatefundInstInfoByPartyId?partyId=91001"))
        assertTrue(shown(org.window.decorView).containsAll(listOf("远见私募", "50-100亿", "周远")))
        // Strategy rows join the name and a number with two spaces, and the row is matched exactly
        // as shown.
        row(org.findViewById(R.id.mRlvPloyList), "远见成长1号  2").performClick()

        val ploy = next(PloyDetailActivity::class.java)
        assertTrue(requests().contains("GET /custom/DiligenceReport/getDueDiligenceStrategyById?id=S5001"))
        assertEquals("远见成长1号", ploy.findViewById<TextView>(R.id.tv_strategyName).text.toString())
        row(list(ploy.window.decorView), "远见成长1号尽调报告").performClick()

        val report = next(ReportDetailActivity::class.java)
        assertTrue(requests().contains("GET /custom/DiligenceReport/getDueDiligenceReportById?id=DR7001"))
        assertEquals("远见成长1号尽调报告", report.findViewById<TextView>(R.id.tv_reportTittle).text.toString())
        assertEquals("陈调研", report.findViewById<TextView>(R.id.tv_person_name).text.toString())
        report.findViewById<View>(R.id.tv_more_diligence).performClick()
        // The more-diligence link reopens the institution page, passing partyId 91001 as a Long
        // extra named productId.
        assertEquals(91001L, nextIntent(OrgReportDetailActivity::class.java).getLongExtra("productId", 0))
    }

    @Test
    fun dueDiligenceSwitchesToReportsAndSearchesInstitutionsByName() {
        val tab = researchTab()
        val diligence = tab.child<DiligenceFragment>()
        // The name search is started by the keyboard's search action. It uses its own endpoint
        // with partyFullName and drops the earlier institution from the list.
        diligence.requireView().findViewById<EditText>(R.id.mEtSearchContent).apply {
            setText("稳进")
            onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        }
        backend.idle()
        assertEquals(
            "POST /custom/DiligenceReport/getPrivatefundInstInfoByPartyShortName {\"condition\":{\"partyFullName\":\"稳进\"},\"pageNum\":1,\"pageSize\":20}",
            requests().last()
        )
        assertFalse(shown(list(diligence.requireView())).contains("上海远见私募基金管理有限公司"))

        // Page 1 of the tab's ViewPager holds the due-diligence list, whose switch control moves
        // it from institutions to reports.
        tab.requireView().findViewById<ViewPager>(R.id.mViewPager).currentItem = 1
        idleMain()
        tab.requireView().findViewById<TextView>(R.id.tv_switch_report).performClick()
        // The reports request is read only after later(700) and backend.idle, so the switch does
        // not send it at the moment of the click.
        later(700)
        backend.idle()
        assertTrue(requests().last(), requests().last().startsWith("POST /custom/DiligenceReport/getDueDiligenceReportList"))
        row(list(diligence.requireView()), "远见成长1号季度回访").performClick()
        // Report rows pass their id as a String extra named productId, unlike the Long productId
        // used for institutions.
        assertEquals("DR7002", nextIntent(ReportDetailActivity::class.java).getStringExtra("productId"))
    }

    @Test
    fun trainingVideosOpenWithRelatedVideosAndCountTheView() {
        TestSession.logIn()
        val home = start(CultivateHomePageActivity::class.java)
        later(300) // the search box's first (empty) word reloads the shown tab
        backend.idle()
        // The single CultivateFragment hosts five CultivateListFragment pages. Each asks for its
        // own module list by typeOfTraining, and two of those requests are checked.
        val lists = home.supportFragmentManager.fragments.filterIsInstance<CultivateFragment>().single().childFragmentManager.fragments.filterIsInstance<CultivateListFragment>()
        assertEquals(5, lists.size)
        assertTrue(requests().containsAll(listOf(
            "POST /custom/product/getTrainingModuleList {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"typeOfTraining\":\"System_train\"}}",
            "POST /custom/product/getTrainingModuleList {\"pageNum\":1,\"pageSize\":20,\"condition\":{\"typeOfTraining\":\"Inves_Str\"}}"
        )))
        val lessons = list(lists[0].requireView())
        row(lessons, "基金销售合规入门").performClick()
        backend.idle()
        // Clicking a lesson reports a view with updateViewTime for TV1001. The row then shows the
        // raised count 121 once its animation has run.
        assertTrue(requests().contains("GET /custom/product/updateViewTime?type=video&videoType=Training_Video_Type&id=TV1001"))
        row(lessons, "基金销售合规入门")
        later(1000) // the row's change animation
        assertTrue(shown(row(lessons, "基金销售合规入门")).contains("121"))

        val video = next(VideoPlayDetailActivity::class.java)
        // The tabName extra carries the list's tab title. The player then asks for related modules
        // of the same trainingModuleId.
        assertEquals("财富讲堂", video.intent.getStringExtra("tabName"))
        assertTrue(requests().last(), requests().last().startsWith("POST /custom/product/getRelevantTrainingModule") && requests().last().contains("\"trainingModuleId\":\"TV1001\""))
        row(video.findViewById(R.id.mRlvVideoList), "资产配置基础")
    }

    @Test
    fun roadshowVideosNeedRealNameVerification() {
        TestSession.logIn()
        // Reuses the backend's own profile answer, so the two halves of the test differ only in
        // middlemanActivationStatus.
        val person = TestSession.answer("custom/middleman/queryInformation", object : TypeToken<MrytBaseResponse<PersonInfoBean>>() {})
        UserManager.getInstance().saveUserInfo(person.copy(middlemanActivationStatus = "未认证"))
        val home = start(CultivateHomePageActivity::class.java)
        // Index 2 is the roadshow page among the five lists.
        val roadshows = home.supportFragmentManager.fragments.filterIsInstance<CultivateFragment>().single().childFragmentManager.fragments
            .filterIsInstance<CultivateListFragment>()[2]
        row(list(roadshows.requireView()), "远见成长1号路演").performClick()
        idleMain()
        // With the unverified status, no activity starts. The verify dialog appears instead, and
        // its button leads to VerifiedActivity.
        assertNull("no video opens", nextStarted())
        assertTrue(shown(dialogView()).contains("暂未实名认证，是否去认证"))
        clickInDialog("去认证")
        nextIntent(VerifiedActivity::class.java)

        // Restoring the saved profile lets the same row open the player with videoId RS2001.
        UserManager.getInstance().saveUserInfo(person)
        row(list(roadshows.requireView()), "远见成长1号路演").performClick()
        assertEquals("RS2001", nextIntent(VideoPlayDetailActivity::class.java).getStringExtra("videoId"))
    }
}
