/*
 * Exercises order, statement, statistics and customer-service screens for a broker logged in
 * before every test. Lists are read through row and text helpers after the replies arrive. Some
 * screens are given a second of Idler time before their list is read or a search request is
 * checked. Filters and searches are checked through the exact query strings they send, and detail
 * screens are checked through the id they request or the extra they are started with. Alternate
 * reply sets chosen with backend.useData cover an empty search and a broker without orders.
 */
package com.RalteNex.ebay.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.host.Idler
import com.RalteNex.ebay.model.bean.BrokerStatementItem
import com.RalteNex.ebay.view.activity.mine.exposure.MineExposureListActivity
import com.RalteNex.ebay.view.activity.mine.exposure.MineFundExposureListActivity
import com.RalteNex.ebay.view.activity.mine.exposure.MyOrderListDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.MoreMenuListActivity
import com.RalteNex.ebay.view.activity.product.MyBillActivity
import com.RalteNex.ebay.view.activity.product.MyBillDetailActivity
import com.RalteNex.ebay.view.activity.product.MyOrderListActivity
import com.RalteNex.ebay.view.activity.product.StatisticsActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Orders, settlement statements, statistics and customer service. */
@RunWith(RobolectricTestRunner::class)
class OrderJobsTest {

    @get:Rule
    val backend = BackendRule()

    @get:Rule
    val jobRule = JobRule()

    /**
     * Runs before every test, so each one sees the session id 1001 in its requests.
     */
    @Before
    fun logIn() = TestSession.logIn()

    // The broker's orders, filtered by product type and searched, open their detail.
    @Test
    fun ordersFilterSearchAndOpenDetail() {
        val orders = start(MyOrderListActivity::class.java)
        // The list is read only after a second of Idler time has passed.
        Idler.forSeconds(1.0)
        val first = row(orders, R.id.mRlvList, 0)
        assertEquals("稳健增长一号私募证券投资基金", first.text(R.id.mTvProductName))
        // The amount is shown with two decimals and the currency suffix.
        assertEquals("1500000.00元", first.text(R.id.mTvContractAmount))

        orders.click(R.id.mTvFilterOrderType)
        backend.idle()
        clickInDialog("私募")
        backend.idle()
        assertEquals("私募", orders.text(R.id.mTvFilterOrderType))
        // Choosing the filter reloads from page 1, 20 per page, with product_type=private and an
        // empty search parameter.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/order/getOrderListPage?brokerId=1001&page=1&pageSize=20&product_type=private&parameter=" })

        orders.type(R.id.mEtSearchContent, "刘洋")
        Idler.forSeconds(1.0)
        // The typed name travels as percent-encoded UTF-8 and is combined with the filter already
        // chosen, not sent alone.
        assertTrue(backend.requests().any { it.trim().endsWith("product_type=private&parameter=%E5%88%98%E6%B4%8B") })

        row(orders, R.id.mRlvList, 0).performClick()
        val detail = next(MyOrderListDetailInfoActivity::class.java)
        // The detail screen asks for the tapped order by its id.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/order/getOrderDetailInfo?id=ORD1001" })
        assertEquals("DD20240001", detail.text(R.id.mTvOrderNo))
        assertEquals("1203500.00", detail.text(R.id.mTvOrderShare))
        assertEquals("申购", row(detail, R.id.mRlvList, 0).text(R.id.mTvOperationName))
    }

    // A search that matches no order empties the list.
    @Test
    fun aSearchWithoutMatchesEmptiesTheOrders() {
        val orders = start(MyOrderListActivity::class.java)
        Idler.forSeconds(1.0)
        assertEquals("稳健增长一号私募证券投资基金", row(orders, R.id.mRlvList, 0).text(R.id.mTvProductName))

        backend.useData("src/test/data/no-order-match")
        orders.type(R.id.mEtSearchContent, "赵六")
        Idler.forSeconds(1.0)
        assertTrue(backend.requests().any { it.trim().endsWith("parameter=%E8%B5%B5%E5%85%AD") })
        // Reads the adapter's data rather than the visible rows, so an emptied list counts as zero
        // even before layout.
        assertEquals(0, (orders.list(R.id.mRlvList).adapter as BaseQuickAdapter<*, *>).data.size)
    }

    // A recommended client's orders open the tapped order's own detail.
    @Test
    fun recommendedClientsOrderOpensItsDetail() {
        val clients = start(MineExposureListActivity::class.java)
        Idler.forSeconds(1.0)
        row(clients, R.id.mRlvList, 0).performClick()
        val orders = next(MineFundExposureListActivity::class.java)
        Idler.forSeconds(1.0)
        // Tapping the second row (index 1) must open ORD1003, showing that the tapped row's own
        // order id is used, not the first row's.
        row(orders, R.id.mRlvList, 1).performClick()

        next(MyOrderListDetailInfoActivity::class.java)
        assertTrue(backend.requests().any { it.trim() == "GET /custom/order/getOrderDetailInfo?id=ORD1003" })
    }

    // Statements by period; a statement's lines lead to their order.
    @Test
    fun statementsOpenTheirLinesAndOrders() {
        val bills = start(MyBillActivity::class.java)
        assertEquals("JS202404001", row(bills, R.id.mRlvList, 0).text(R.id.mTvStatementNumber))

        bills.click(R.id.mTvFilterOrderTime)
        clickInDialog("近三月")
        backend.idle()
        assertEquals("近三月", bills.text(R.id.mTvFilterOrderTime))
        // The three-month choice sends range=3M and resets to page 1.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/order/getBrokerStatementPage?brokerId=1001&page=1&pageSize=20&range=3M" })

        row(bills, R.id.mRlvList, 0).performClick()
        // Only the intent is inspected here; the detail screen is then started with that same
        // intent so it receives the statement extra.
        val next = nextIntent(MyBillDetailActivity::class.java)
        assertEquals("ST5001", (next.getSerializableExtra("BrokerStatementItem") as BrokerStatementItem).id)
        val detail = start(MyBillDetailActivity::class.java, next)
        assertEquals("14100.00", detail.text(R.id.mTvSettlementAmountAfterBedtime))
        val line = row(detail, R.id.mRlvList, 0)
        assertEquals("刘洋", line.text(R.id.mTvCustomerName))

        line.findViewById<View>(R.id.mTvRelatedOrders).performClick()
        val order = nextIntent(MyOrderListDetailInfoActivity::class.java)
        // A statement line opens the order detail with its related order id as the "orderId"
        // extra.
        assertEquals("ORD1001", order.getStringExtra("orderId"))
    }

    // Statistics of the broker's amounts and orders.
    @Test
    fun statisticsShowAmountsAndOrders() {
        val stats = start(StatisticsActivity::class.java)

        // Statistics are requested with middlemanType=pre and isOrgManager=false for this broker.
        assertTrue(backend.requests().any { it.trim() == "GET /custom/middleman/userStatistics?id=1001&middlemanType=pre&isOrgManager=false" })
        // Totals are shown with a leading plus sign.
        assertEquals("+2500000.00", stats.text(R.id.mTvCumulativeIncome))
        assertEquals("+2", stats.text(R.id.mTvCumulativeOrder))
        assertEquals("已结算 15000.00 (60%)", stats.text(R.id.mTvSettled))
        // Tapping the top tab is what fills the unsettled line.
        stats.click(R.id.mTvTopJyy)
        assertEquals("未结算 10000.00 (100%)", stats.text(R.id.mTvUnSettlement))
        assertEquals(View.VISIBLE, stats.findViewById<View>(R.id.mLlTopContainer).visibility)
        // With orders present the figures are visible and the sample picture is hidden;
        // statisticsWithoutOrdersShowSample checks the reverse.
        assertEquals(View.GONE, stats.findViewById<View>(R.id.mIvDemoData).visibility)
    }

    // A broker without orders sees the sample picture instead of the figures.
    @Test
    fun statisticsWithoutOrdersShowSample() {
        // The no-orders data makes the screen hide both figure containers and show the sample
        // picture.
        backend.useData("src/test/data/no-orders")
        val stats = start(StatisticsActivity::class.java)

        assertEquals(View.VISIBLE, stats.findViewById<View>(R.id.mIvDemoData).visibility)
        assertEquals(View.GONE, stats.findViewById<View>(R.id.mLlTopContainer).visibility)
        assertEquals(View.GONE, stats.findViewById<View>(R.id.mLlBottomContainer).visibility)
    }

    // "联系客服" asks the server for the service chat; with no WeChat installed nothing opens.
    @Test
    fun customerServiceAsksForTheChat() {
        val more = start(MoreMenuListActivity::class.java)
        val menu = more.findViewById<RecyclerView>(R.id.mRlvMenuList)
        // Customer service is the last item of the menu, so its row is taken at itemCount - 1.
        val service = row(menu, menu.adapter!!.itemCount - 1)
        assertEquals("联系客服", service.text(R.id.mTvIconName))

        service.performClick()
        backend.idle()

        assertTrue(backend.requests().any { it.trim() == "GET /custom/customer/getCustomerIdUrl" })
        // The chat address is requested, but no screen is started afterwards.
        assertNull(nextStarted())
    }
}
