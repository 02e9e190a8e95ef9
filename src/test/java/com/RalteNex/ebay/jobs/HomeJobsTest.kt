package com.RalteNex.ebay.jobs

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.BackendRule
import com.RalteNex.ebay.R
import com.RalteNex.ebay.TestSession
import com.RalteNex.ebay.jobs.ProductUi.row
import com.RalteNex.ebay.jobs.ProductUi.tapInDialog
import com.RalteNex.ebay.jobs.ProductUi.text
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.choiceproducts.ChoiceProductActivity
import com.RalteNex.ebay.view.activity.friend.FlashNewsDetailActivity
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.model.bean.NewsListItem
import com.androidkun.xtablayout.XTabLayout
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.youth.banner.Banner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Jobs 11-13: the home tab (ProductFragment in MainActivity). */
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {

    @get:Rule
    val backend = BackendRule()

    private fun openHome(scenario: String? = null): MainActivity {
        scenario?.let { backend.useData(it) }
        TestSession.logIn(scenario)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        backend.idle()
        return activity
    }

    private fun MainActivity.products(): RecyclerView = findViewById(R.id.mRlvProductList)

    @Test
    fun homeFeedShowsBannersNewsTabsAndFirstTabProducts() {
        val home = openHome()

        val requests = backend.requests()
        assertTrue(requests.any { it.startsWith("GET /custom/product/getOneCarouselFigure?id=1001") })
        assertTrue(requests.any { it.startsWith("GET /custom/product/getHomePageMenu?brokerId=1001&companyCode=ORG3001") })
        assertTrue(requests.any { it.startsWith("POST /custom/newsflash/getNewsFlashList") })
        val productRequest = requests.first { it.startsWith("POST /custom/product/getProductList") }
        assertTrue(productRequest, productRequest.contains("\"oneName\":\"私募\"") && productRequest.contains("\"twoName\":\"股票策略\""))

        // Only banners marked ["y"] are shown.
        assertEquals(3, home.findViewById<Banner<*, *>>(R.id.mBanner).realCount)
        assertEquals("央行开展2000亿元逆回购操作", home.findViewById<TextView>(R.id.mTvNewsTitle).text.toString())
        val tabs = home.findViewById<XTabLayout>(R.id.mTabContainer)
        assertEquals(listOf("私募", "公募", "留学"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val first = row(home.products(), "稳盈成长1号")
        assertEquals("+12.35%", text(first, "+12.35%").text.toString())
        assertEquals("8.42%", first.findViewById<TextView>(R.id.mTvMaxIncome).text.toString())
    }

    @Test
    fun bannerAndTickerTapsOpenTheirPages() {
        val home = openHome()
        val banner = home.findViewById<Banner<*, *>>(R.id.mBanner)
        val pager = banner.viewPager2.getChildAt(0) as RecyclerView

        fun tapBanner(index: Int) {
            banner.setCurrentItem(index + 1, false)
            backend.idle()
            pager.findViewHolderForAdapterPosition(banner.viewPager2.currentItem)!!.itemView.performClick()
            backend.idle()
        }

        tapBanner(2) // listin_trailer
        assertEquals(ChoiceProductActivity::class.java.name, ProductUi.nextStarted()?.component?.className)
        tapBanner(0) // training: the research tab
        assertEquals(R.id.main_training, home.findViewById<BottomNavigationView>(R.id.mBnvBottomBar).selectedItemId)

        home.findViewById<View>(R.id.mFlFlashNewsContainer).performClick()
        val news = ProductUi.nextStarted()!!
        assertEquals(FlashNewsDetailActivity::class.java.name, news.component?.className)
        assertEquals("N20230601001", (news.getSerializableExtra("NewsListItem") as NewsListItem).newsId)
    }
}
