/*
 * Covers the listing preview screens and the client surveys, with every test logged in by the
 * @Before method. The preview tests follow one flow: the strategy tab changes the list request, a
 * product row opens its fund detail, and the calendar and record screens send their own queries.
 * The survey tests check that each survey screen is opened with the broker's channel number from
 * the server, or with a fixed fallback when that request fails. requests() reads the backend's log
 * of request lines, trimmed, and backend.idle() comes before any check that depends on a reply.
 */
package com.RalteNex.ebay.jobs

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.view.activity.choiceproducts.ApplyRecordActivity
import com.RalteNex.ebay.view.activity.choiceproducts.ChoiceProductActivity
import com.RalteNex.ebay.view.activity.choiceproducts.ListingCalendarActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.activity.researchsharing.ResearchSharingCfjkzdActivity
import com.RalteNex.ebay.view.activity.researchsharing.ResearchSharingHomePageActivity
import com.RalteNex.ebay.view.activity.researchsharing.ResearchSharingZczhpzxqtbActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDate

/** The listing preview (calendar, apply records) and the client surveys shared with the channel code. */
@RunWith(RobolectricTestRunner::class)
class MoreToolsJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Runs before every test, so each one starts with a logged-in session whose id, 1001, appears
     * in the requests.
     */
    @Before
    fun logIn() = TestSession.logIn()

    private fun requests() = backend.requests().map { it.trim() }

    // ---------------------------------------------------------------- listing preview

    @Test
    fun listingPreviewFiltersByStrategyAndOpensCalendarAndRecords() {
        val preview = start(ChoiceProductActivity::class.java)
        // The first load has an empty strategy and a one-week date range.
        assertTrue(requests().contains("GET /custom/product/listingApplication?productStrategy=&dateLimited=week"))
        val products = preview.findViewById<RecyclerView>(R.id.mRlvProductList)
        assertEquals(listOf("高毅晓峰2号", "华泰柏瑞季季红债券"), column(products, R.id.mTvProductName))

        // The third strategy tab (index 2) sends productStrategy=bond and keeps the week range.
        row(preview.findViewById(R.id.mRlvChildTabContainer), 2).findViewById<View>(R.id.mTvTabName).performClick()
        backend.idle()
        assertEquals("GET /custom/product/listingApplication?productStrategy=bond&dateLimited=week", requests().last())
        row(products, 0).performClick()
        // The fund detail is opened with the product's securityId as an extra.
        assertEquals("S8801", nextIntent(TongLianFundDetailInfoActivity::class.java).getStringExtra("securityId"))

        preview.findViewById<View>(R.id.mTvChoiceSjrl).performClick()
        next(ListingCalendarActivity::class.java)
        // The calendar queries the device's current date, so this expected line is built from
        // LocalDate.now() at run time.
        assertTrue(requests().contains("GET /custom/product/listingProductByDateAdded?dateAdded=${LocalDate.now()}"))

        preview.findViewById<View>(R.id.mTvChoiceSqjl).performClick()
        val records = next(ApplyRecordActivity::class.java)
        val list = records.findViewById<RecyclerView>(R.id.mRlvList)
        assertEquals(listOf("审批中"), column(list, R.id.mTvApprovalStatus))
        records.findViewById<View>(R.id.mTvApplyDate).performClick()
        backend.idle()
        // Tapping the date header re-posts page 1 of the history sorted by creationDate; the whole
        // line, body included, must match exactly.
        assertEquals("POST /custom/product/listingApplicationHistory {\"brokerId\":\"1001\",\"pageNum\":1,\"pageSize\":20,\"asc\":\"creationDate\"}", requests().last())

        row(list, 0).findViewById<View>(R.id.mTvProgressDetail).performClick()
        backend.idle()
        assertEquals("GET /custom/product/processDetail?documentId=D7001", requests().last())
        // The progress dialog is found by text from the process-detail reply, so it shows only
        // after backend.idle().
        assertTrue(dialogWith("产品部审核") != null)
    }

    // ---------------------------------------------------------------- client surveys

    @Test
    fun surveysCarryTheBrokersChannelCodeAndOfferSharing() {
        val home = start(ResearchSharingHomePageActivity::class.java)
        // The channel code is requested as soon as the survey home opens.
        assertTrue(requests().contains("GET /custom/highGuest/task/getChannelCodeByBrokerId?brokerId=1001"))

        home.findViewById<View>(R.id.mFlCfjkzdContainer).performClick()
        // Both survey entries pass the server's channel code under the extra "channelNumber".
        assertEquals("QD8899", nextIntent(ResearchSharingCfjkzdActivity::class.java).getStringExtra("channelNumber"))
        home.findViewById<View>(R.id.mFlZcxqtbContainer).performClick()
        val survey = next(ResearchSharingZczhpzxqtbActivity::class.java)

        // sharing goes to WeChat through JShare, whose stand-in answers an error: the page stays as it is
        survey.findViewById<View>(R.id.mFlShare).performClick()
        backend.idle()
        // The share dialog is looked up by its fragment tag; the cast fails the test if that
        // fragment is not a DialogFragment.
        val share = survey.supportFragmentManager.findFragmentByTag("ShareOtherContentDialog") as DialogFragment
        share.requireView().findViewById<TextView>(R.id.mTvShareWxhy).performClick()
        backend.idle()
        assertFalse(survey.isFinishing)
    }

    @Test
    fun surveysFallBackToTheDefaultChannelWhenTheCodeCannotBeHad() {
        // With the channel-error data the code request fails, and the survey opens with the fixed
        // default number instead.
        backend.useData("src/test/data/channel-error")
        val home = start(ResearchSharingHomePageActivity::class.java)
        home.findViewById<View>(R.id.mFlZcxqtbContainer).performClick()
        assertEquals("20221101001", nextIntent(ResearchSharingZczhpzxqtbActivity::class.java).getStringExtra("channelNumber"))
    }
}
