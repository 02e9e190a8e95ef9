/*
 * Shows a month calendar of listing dates, with the products listed on the selected date below it.
 * On start it asks the server for every listing date and hands the dates to the calendar painter
 * as marked points. Each later date change updates the header text and requests that date's
 * products, which replace the adapter's data. Paging buttons move the calendar. Tapping a product
 * opens one of three detail screens, chosen by its securityFrom and productType.
 */
package com.RalteNex.ebay.view.activity.choiceproducts

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.necer.painter.InnerPainter

import kotlinx.android.synthetic.main.activity_listing_calendar.*

import org.joda.time.LocalDate

class ListingCalendarActivity : BaseActivity() {

    /**
     * Created on first use in initView with an empty list, so the adapter exists before any
     * response replaces its data.
     */
    private val mAdapter: ListingCalendarRecyAdapter by lazy { ListingCalendarRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_listing_calendar)
        initView()
        initEvent()
        // Only the marked dates are fetched here; products for a date are requested only from the
        // change listener registered in initEvent.
        httpGetListingApplicationDate()
    }

    private fun initView() {
        mRlvProductList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvProductList.itemAnimator = DefaultItemAnimator()
        mRlvProductList.adapter = mAdapter
        // The empty layout stands in for rows whenever the data list is empty, such as before the
        // first products arrive or for a date with no products.
        mAdapter.setEmptyView(R.layout.empty_listing_calendar_layout, mRlvProductList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        // Only the date argument is used. The header shows year, month and day as plain integers,
        // so month 3 renders as 3, not 03, and a fresh product request is sent for that date.
        mMonthCalendar.setOnCalendarChangedListener { _, _, _, date, _ ->
            mTvCurrDate.text = "${date.year}年${date.monthOfYear}月${date.dayOfMonth}日"
            httpGetListingProductByDateAdded(date)
        }

        // These three buttons only move the calendar; the header and the list change only through
        // the listener above.
        mIvNextPage.setOnClickListener { mMonthCalendar.toNextPager() }

        mIvLastPage.setOnClickListener { mMonthCalendar.toLastPager() }

        mIvJumpToday.setOnClickListener { mMonthCalendar.toToday() }

        // Each date's products arrive in one response, so any load-more request is ended at once
        // and no further page is fetched.
        mAdapter.setOnLoadMoreListener({
            mAdapter.loadMoreEnd()
        }, mRlvProductList)

        mAdapter.setOnItemClickCallBack(object : ListingCalendarRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: NewProductItemBean) {
                // Routing depends on substrings of securityFrom, and the first match wins. A null
                // value, or one containing neither substring, makes the tap do nothing. For the
                // first source, only a productType exactly equal to 公募 opens the public-offer
                // screen keyed by productCode. Any other type goes to the private-placement screen
                // with securityId, productCode and the type.
                if (item.securityFrom?.contains("zhongz") == true) {
                    if (TextUtils.equals(item.productType, "公募")) {
                        val intent = Intent(this@ListingCalendarActivity, PublicOfferProductDetailDetailInfoActivity::class.java)
                        intent.putExtra("fundCode", item.productCode)
                        ActivityUtils.startActivity(intent)
                    } else {
                        val intent = Intent(this@ListingCalendarActivity, PrivatePlacementProductDetailInfoActivity::class.java)
                        intent.putExtra("securityId", item.securityId)
                        intent.putExtra("productCode", item.productCode)
                        intent.putExtra("fundType", item.productType)
                        ActivityUtils.startActivity(intent)
                    }
                } else if (item.securityFrom?.contains("datayes") == true) {
                    val intent = Intent(this@ListingCalendarActivity, TongLianFundDetailInfoActivity::class.java)
                    intent.putExtra("securityId", item.securityId)
                    intent.putExtra("fundType", item.pfStyle)
                    intent.putExtra("fundName", item.secShortName)
                    ActivityUtils.startActivity(intent)
                }
            }
        })
    }

    /**
     * Fetches every date that has listings and gives the list to the calendar's InnerPainter as
     * its point list.
     */
    private fun httpGetListingApplicationDate() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpGetListingApplicationDate(), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<String>>>() {
            // The loading hooks of the observer drive the activity's loading indicator for the
            // length of the request.
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<String>>?) {
                // A null or empty result skips the painter call, leaving the calendar's points as
                // they were.
                if (!CollectionUtils.isEmpty(t?.data)) {
                    (mMonthCalendar.calendarPainter as InnerPainter).setPointList(t?.data)
                }
            }
        })
    }

    /**
     * The date is sent as LocalDate.toString(), Joda's ISO year-month-day text.
     */
    private fun httpGetListingProductByDateAdded(localDate: LocalDate) {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpGetListingProductByDateAdded(localDate.toString()), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<NewProductItemBean>>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<NewProductItemBean>>?) {
                // A null or empty result still calls setNewData with an empty list, so the
                // previous date's products are cleared and the empty layout shows.
                if (!CollectionUtils.isEmpty(t?.data)) mAdapter.setNewData(t?.data)
                else mAdapter.setNewData(ArrayList())
            }
        })
    }

}
