/*
 * Shows one fund's detail screen, identified by the securityId, fundType and fundName extras, and
 * fills it from a detail request started in onCreate. mFundInfoBean is the shared state: the
 * detail request sets it, and the tab listener, click handlers and collect toggles read or change
 * it, so anything used before that response arrives sees null. A single adapter backs a two-tab
 * list. Tab 0 shows the NAV rows cached in mFundInfoBean. Tab 1 fetches interval performance each
 * time and builds nine rows. The add/remove button toggles the fund in the asset pool, and the
 * group dialog sends the chosen group ids.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageItem
import com.RalteNex.ebay.model.bean.TongLianFundDetailInfoBean
import com.RalteNex.ebay.model.bean.TongLianFundNav
import com.RalteNex.ebay.model.bean.TongLianIntervalIncomeBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomSelectedGroupPopDialog
import com.RalteNex.ebay.view.activity.investmentresearch.ManagerDetailActivity
import com.RalteNex.ebay.view.activity.performanceanalysis.PublicPerformanceAnalysisActivity
import com.RalteNex.ebay.view.adapter.portfoliotools.TongLianFundDetailEarningsRecyAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ToastUtils
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_tong_lian_fund_detail_info.*
import java.io.Serializable

class TongLianFundDetailInfoActivity : BaseActivity() {

    /**
     * Null until httpGetTongLianFundDetail succeeds; the collect requests then flip its
     * isAddedToCollect flag in place rather than fetching the detail again.
     */
    private var mFundInfoBean: TongLianFundDetailInfoBean? = null
    /**
     * One adapter serves both tabs; each switch removes the old header, adds the header for that
     * tab and replaces the whole data list.
     */
    private val mHistoryAdapter by lazy { TongLianFundDetailEarningsRecyAdapter(mutableListOf()) }

    /**
     * Read from the launching intent; stays null if the caller left the extra out, and is then
     * passed as null to every request below.
     */
    private var mSecurityId: String? = null
    /**
     * Compared against "公募" to decide whether performance analysis is shown and whether the pool
     * request sends "public" or "private".
     */
    private var mFundType: String? = null
    private var mFundName: String? = null

    /**
     * The call order matters: extras must be read before initView, because the title and the
     * performance-analysis visibility depend on them, and listeners are attached before the first
     * request is sent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_tong_lian_fund_detail_info)


        getIntentData()
        initView()
        initEvent()
        // The detail response fills the tab 0 list itself, so the list has content without any tab
        // being selected.
        httpGetTongLianFundDetail()
    }

    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
        mFundType = intent.getStringExtra("fundType")
        mFundName = intent.getStringExtra("fundName")
    }

    private fun initView() {
        // The tags 0 and 1 set here are what onTabSelected compares against, not the tab
        // positions.
        mTabHistoryEarningContainer.addTab(
            mTabHistoryEarningContainer.newTab().setText("历史收益率").setTag(0)
        )
        mTabHistoryEarningContainer.addTab(
            mTabHistoryEarningContainer.newTab().setText("区间收益").setTag(1)
        )
        mRlvHistoryEarinings.layoutManager = LinearLayoutManager(
            this, LinearLayoutManager.VERTICAL, false
        )
        mRlvHistoryEarinings.adapter = mHistoryAdapter

        // Only the "公募" fund type gets the performance analysis entry; any other value, including
        // null, hides it.
        if (TextUtils.equals(mFundType, "公募")) {
            mTvPerformanceAnalysis.visibility = View.VISIBLE
        } else {
            mTvPerformanceAnalysis.visibility = View.GONE
        }

        // Set from the extra first, so a title shows while loading; on success it is set again
        // with a fallback text if the name is null.
        mTvTitle.text = mFundName
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mFlExpandContainer.setOnClickListener {
            // The arrow's rotation doubles as the expanded flag: 0 means collapsed, so a click
            // turns it to 180 and shows both detail blocks, and the next click reverses this.
            if (mFlExpandContainer.rotation == 0f) {
                mFlExpandContainer.rotation = 180f
                mLlFundContainer.visibility = View.VISIBLE
                mLlRecordNumberContainer.visibility = View.VISIBLE
            } else {
                mFlExpandContainer.rotation = 0f
                mLlFundContainer.visibility = View.GONE
                mLlRecordNumberContainer.visibility = View.GONE
            }
        }

        mTabHistoryEarningContainer.addOnTabSelectedListener(object :
            XTabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                // Rebuilds tab 0 from the cached bean without a network call; if the detail has
                // not loaded yet, setNewData receives null.
                if (tab?.tag == 0) {
                    mHistoryAdapter.removeAllHeaderView()
                    mHistoryAdapter.addHeaderView(
                        LayoutInflater.from(this@TongLianFundDetailInfoActivity).inflate(
                            R.layout.header_product_history_earning_layout,
                            mRlvHistoryEarinings,
                            false
                        )
                    )
                    mHistoryAdapter.setNewData(mFundInfoBean?.fundNavList)
                } else if (tab?.tag == 1) {
                    // Tab 1 requests the interval data every time it is selected; nothing is
                    // cached between selections.
                    httpGetTongLianIntervalPerfList()
                }
            }

            override fun onTabUnselected(tab: XTabLayout.Tab?) {

            }

            override fun onTabReselected(tab: XTabLayout.Tab?) {

            }
        })
        // The interval performance from the cached bean is passed as a Serializable extra; before
        // the detail loads it is null.
        mTvMoreHistoryEquity.setOnClickListener {
            var intent = Intent(this, TongLianMoreHistoryNavListActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            intent.putExtra("fundType", mFundType)
            intent.putExtra("TongLianFundIntervalPerf", mFundInfoBean?.fundIntervalPerf as Serializable?)
            ActivityUtils.startActivity(intent)
        }
        mTvFundManager.setOnClickListener {
            // Tapping the manager name behaves exactly like tapping "look more", which opens the
            // manager detail screen.
            mTvJjjlLookMore.performClick()
        }
        mCivCallPhone.setOnClickListener {
            // The view's tag holds the phone number as text; with no tag the click does nothing
            // and no permission is requested.
            if (it.tag != null) {
                //拨打电话
                XXPermissions.with(this)
                    // 申请单个权限
                    .permission(Permission.CALL_PHONE)
                    // 设置不触发错误检测机制（局部设置）
                    .unchecked()
                    .request(object : OnPermissionCallback {
                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            // The call is placed only when every requested permission was granted,
                            // here only CALL_PHONE.
                            if (all) {
                                PhoneUtils.call(it.tag.toString())
                            }
                        }

                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // When the user has permanently denied the permission, the library
                            // opens the app's permission settings page instead of asking again.
                            if (never) {
                                XXPermissions.startPermissionActivity(
                                    this@TongLianFundDetailInfoActivity, permissions
                                )
                            }
                        }
                    })
            }
        }
        mTvJjjlLookMore.setOnClickListener {
            var intent = Intent(this, ManagerDetailActivity::class.java)
            // The personId comes from the cached fund manager and is null until the detail has
            // loaded.
            intent.putExtra("personId", mFundInfoBean?.fundManager?.personId as Serializable?)
            ActivityUtils.startActivity(intent)
        }
        mTvApplyListing.setOnClickListener {
            var intent = Intent(this, ProductApplyForListingActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            // loc is always sent as an empty string from this screen.
            intent.putExtra("loc", "")
            intent.putExtra("fundName", mFundName)
            intent.putExtra("tickerSymbol", mFundInfoBean?.tickerSymbol)
            ActivityUtils.startActivity(intent)
        }
        mTvEditGroup.setOnClickListener {
            val groupPop = CustomSelectedGroupPopDialog(this)
            groupPop.setData(this)
            groupPop.setOnBtnClickCallBack(object :
                CustomSelectedGroupPopDialog.OnBtnClickCallBack {
                override fun onBtnAddGroup() {
                }

                // Joins the selected group ids with commas and no trailing separator, e.g. ids 3,
                // 7, 9 become "3,7,9". A null selection leaves the builder empty and still sends
                // the request.
                override fun onBtnConfirm(item: MutableList<AssetPoolGroupBean>?) {
                    var groups = StringBuilder()
                    item?.forEachIndexed { index, assetPoolGroupBean ->
                        groups.append(assetPoolGroupBean.id)
                        if (index < item.size - 1) {
                            groups.append(",")
                        }
                    }

                    httpAssetPoolAddProductCollectToGroup(groups.toString())
                }

                override fun onCreateNewGroup(item: AssetPoolGroupBean?) {
                }

                override fun onBtnCancel() {

                }
            })
            // The popup is destroyed on dismiss, so each click builds a fresh dialog and loads its
            // data again.
            XPopup.Builder(this).isDestroyOnDismiss(true).hasShadowBg(true)
                .asCustom(groupPop).show()
        }
        mTvAddAssetToPool.setOnClickListener {
            // Branches on the cached flag; while the detail is missing the flag reads as not true,
            // so the click takes the add path.
            if (mFundInfoBean?.isAddedToCollect == true) {
                httpAssetPoolDeleteProductCollect()
            } else {
                httpAssetPoolAddProductToCollectPool()
            }
        }
        mTvPerformanceAnalysis.setOnClickListener {
            var intent = Intent(this, PublicPerformanceAnalysisActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * Writes a percentage into textview: a non-negative rate gets a "+" prefix and red text, a
     * negative rate gets green text, and both are formatted to two decimals. For example "5.678"
     * becomes "+5.68%", "-1.2" becomes "-1.20%", and "0" becomes "+0.00%". Empty, null or
     * non-numeric input shows "-" in grey.
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String?) {
        try {
            if (TextUtils.isEmpty(rate)) {
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
            } else {
                // The rate is known to be non-empty in this branch, so the assertion does not
                // throw; a failed number parse is handled by the catch below.
                if (rate!!.toDouble() >= 0) {
                    textview.text = "+" + NumberUtils.format(rate.toDouble(), 2) + "%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                } else {
                    textview.text = "${NumberUtils.format(rate.toDouble(), 2)}%"
                    textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
                }
            }
        } catch (e: Exception) {
            // This path also catches the text "null", which the callers produce when they call
            // toString on a missing value, so missing figures show "-".
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    /**
     * Loads the fund detail for the current user's middleman id and fills every section of the
     * screen. The loading indicator follows the observer's show/hide callbacks, and
     * bindToLifecycle ties the request to this activity.
     */
    private fun httpGetTongLianFundDetail() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTongLianFundDetail(
                mSecurityId, mFundType, UserManager.getInstance().middlemanId
            ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TongLianFundDetailInfoBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<TongLianFundDetailInfoBean>?) {
                // A null response or null data returns early, so the product and button containers
                // stay hidden and mFundInfoBean keeps its old value.
                if (t == null || t.data == null) return
                mFundInfoBean = t.data
                mFlProductInfoContainer.visibility = View.VISIBLE
                mLlOptionBtnContainer.visibility = View.VISIBLE
                mTvTitle.text = mFundName ?: "基金详情"
                mTvFundType.text = mFundType
                // The type label is hidden when the extra is missing or empty, rather than showing
                // a blank chip.
                mTvFundType.visibility =
                    if (TextUtils.isEmpty(mFundType)) View.GONE else View.VISIBLE
                mTvProductFullName.text = mFundName

                mTvRiskLevelName.text = mFundInfoBean?.riskLevel
                // Risk level and strategy each hide their label when empty, the same way as the
                // type label.
                mTvRiskLevelName.visibility =
                    if (TextUtils.isEmpty(mFundInfoBean?.riskLevel)) View.GONE
                    else View.VISIBLE
                mTvStrategyName.text = mFundInfoBean?.investStrategy
                mTvStrategyName.visibility =
                    if (TextUtils.isEmpty(mFundInfoBean?.investStrategy)) View.GONE
                    else View.VISIBLE

                //单位净值
                mTvUnitNetWorth.text = mFundInfoBean?.endNav.toString()
                mTvUnitNetWorthTime.text = "单位净值"
                //今年来收益
                updateIncomeTrendTopU(mTvEarningsThisYear, mFundInfoBean?.perfThisYear.toString())
                //成立以来收益
                updateIncomeTrendTopU(mTvIncomeSinceEstablishment,
                    mFundInfoBean?.perfSinceFound.toString())
                //年化收益
                updateIncomeTrendTopU(mTvAnnualizedIncome,
                    mFundInfoBean?.annualTotalReturn.toString())
                //最大回撤
                updateIncomeTrendTopU(mTvMaximumPullback, mFundInfoBean?.maxDrawDown.toString())
                //累计净值
                mTvCumulativeNetWorth.text = mFundInfoBean?.accumNav.toString()
                // The establish date is shown as received; unlike the company, manager and ticker
                // fields below, it has no "--" fallback.
                mTvProductCreationDate.text = mFundInfoBean?.establishDate
                mTvFundCompany.text = mFundInfoBean?.company ?: "--"
                mTvFundManager.text = mFundInfoBean?.manager ?: "--"
                mTvRecordNumber.text = mFundInfoBean?.tickerSymbol ?: "--"
                //历史收益率
                mProductChartView.setBaseActivity(
                    this@TongLianFundDetailInfoActivity,
                    mSecurityId, mFundType, mFundInfoBean?.accumNav
                )
                // Every NAV row is marked as item type 0 before it reaches the adapter; the
                // interval rows built in the tab 1 request are marked 1.
                mFundInfoBean?.fundNavList
                    ?.forEach {
                        it.customer_itemType = 0
                    }
                // Old headers are removed first so that reloading does not stack duplicate headers
                // above the list.
                mHistoryAdapter.removeAllHeaderView()
                mHistoryAdapter.addHeaderView(
                    LayoutInflater.from(this@TongLianFundDetailInfoActivity).inflate(
                        R.layout.header_product_history_earning_layout,
                        mRlvHistoryEarinings,
                        false
                    )
                )
                mHistoryAdapter.setNewData(mFundInfoBean?.fundNavList)
                //基金经理
                if (mFundInfoBean?.fundManager == null ||
                    TextUtils.isEmpty(mFundInfoBean?.fundManager?.name)
                ) {
                    // The empty placeholder is used when there is no manager object or the
                    // manager's name is empty; the two containers are always set opposite to each
                    // other.
                    mLlFundManagerEmptyContainer.visibility = View.VISIBLE
                    mLlFundManagerContainer.visibility = View.GONE
                } else {
                    mLlFundManagerContainer.visibility = View.VISIBLE
                    mLlFundManagerEmptyContainer.visibility = View.GONE
                    // Loads the manager photo into the head image view.
                    ImageLoadUtil.displayImg(
                        mFundManagerHeadImg, mFundInfoBean?.fundManager?.photo,
                    )
                    mTvFundManagerName.text = mFundInfoBean?.fundManager?.name ?: "--"
                    mTvRepresentativeProducts.text =
                        "代表作品:" + (mFundInfoBean?.fundManager?.standFundName ?: "--")
                    // The tenure line is the accession date followed by "-至今", or "--" in place of
                    // a missing date.
                    mTvTenureFund.text =
                        (mFundInfoBean?.fundManager?.accessionDate ?: "--") + "-至今"

                    // Uses the same sign-and-colour rule as the other returns; a null returnMan
                    // becomes null here, so the label shows "-".
                    updateIncomeTrendTopU(mTvTenureReturn,
                        mFundInfoBean?.fundManager?.returnMan?.toString())
                    mTvPersonalProfile.text = mFundInfoBean?.fundManager?.backgroundDesc ?: ""
                }

                // The button's selected state, text and colour all follow isAddedToCollect, and a
                // null flag counts as not added.
                mTvAddAssetToPool.isSelected = mFundInfoBean?.isAddedToCollect ?: false
                if (mTvAddAssetToPool.isSelected) {
                    mTvAddAssetToPool.text = "已添加"
                    mTvAddAssetToPool.setTextColor(
                        ColorUtils.getColor(
                            R.color.app_main_color
                        )
                    );
                } else {
                    mTvAddAssetToPool.text = "未添加"
                    mTvAddAssetToPool.setTextColor(
                        ColorUtils.getColor(
                            R.color.color_999999
                        )
                    );
                }
            }

        })
    }

    /**
     * Fetches interval returns for the fund and its index, then replaces the list with one row per
     * period. The third argument is the fixed string "1".
     */
    private fun httpGetTongLianIntervalPerfList() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetTongLianIntervalPerfList(
                mSecurityId, mFundType, "1"
            ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TongLianIntervalIncomeBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<TongLianIntervalIncomeBean>?) {
                // With no data the adapter is left untouched, so whatever rows were shown before
                // stay on screen.
                if (t?.data == null) return
                // Rows are built only when the fund's interval block exists. Each index value goes
                // through safe calls, so a missing index block gives null in interval_idxRange.
                t.data.fundIntervalPerf?.let {
                    val data = mutableListOf<TongLianFundNav>()
                    // Nine rows in a fixed order from one month to since founding; each pairs the
                    // fund's figure with the index figure for the same period, and each is marked
                    // as item type 1.
                    data.add(
                        TongLianFundNav(
                            interval_name = "近一月",
                            interval_range = it.resultByMonth.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultByMonth?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "近三月",
                            interval_range = it.resultByThreeMonth.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultByThreeMonth?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "近六月",
                            interval_range = it.resultBySixMonth.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultBySixMonth?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "今年来",
                            interval_range = it.resultThisYear.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultThisYear?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "近一年",
                            interval_range = it.resultByYear.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultByYear?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "近二年",
                            interval_range = it.resultByTwoYear.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultByTwoYear?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "近三年",
                            interval_range = it.resultByThreeYear.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultByThreeYear?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "近五年",
                            interval_range = it.resultByFiveYear.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultByFiveYear?.toString(),
                            customer_itemType = 1
                        )
                    )
                    data.add(
                        TongLianFundNav(
                            interval_name = "成立以来",
                            interval_range = it.resultSinceFound.toString(),
                            interval_idxRange = t.data?.idxIntervalPerf?.resultSinceFound?.toString(),
                            customer_itemType = 1
                        )
                    )

                    // The range header replaces the history header so that the columns match the
                    // interval rows.
                    mHistoryAdapter.removeAllHeaderView()
                    mHistoryAdapter.addHeaderView(
                        LayoutInflater.from(this@TongLianFundDetailInfoActivity).inflate(
                            R.layout.header_product_range_earning_layout,
                            mRlvHistoryEarinings,
                            false
                        )
                    )
                    mHistoryAdapter.setNewData(data)
                }
            }

        })
    }

    /**
     * Builds the pool request from the cached detail and the intent extras. On success only the
     * local state and the button are updated; the detail is not fetched again.
     */
    private fun httpAssetPoolAddProductToCollectPool() {
        var requestBean = GetMyProductCollectPageItem()
        requestBean.brokerId = UserManager.getInstance().middlemanId
        // The product id comes from the loaded detail, so it is null if the detail has not
        // arrived.
        requestBean.productId = mFundInfoBean?.securityId//基金code
        requestBean.productName = mFundName//基金名
        // Maps the display type to the value the pool request expects: "公募" gives public, and any
        // other value, including null, gives private.
        if (TextUtils.equals(mFundType, "公募")) {
            requestBean.productType = "public"//公募：public，私募：private
        } else {
            requestBean.productType = "private"//公募：public，私募：private
        }
        // The product source is always sent as "datayes".
        requestBean.productFrom = "datayes"
        requestBean.nav = mFundInfoBean?.endNav
        requestBean.endDate = mFundInfoBean?.endDate
        requestBean.productCategory = mFundType

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpAssetPoolAddProductToCollectPool(requestBean), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                // Marks the cached bean as collected so the next button click takes the delete
                // path.
                mFundInfoBean?.isAddedToCollect = true
                mTvAddAssetToPool.isSelected = true
                mTvAddAssetToPool.text = "已添加"
                mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                // The group-editing container is shown right after adding and hidden again after
                // 1000 ms.
                mLlEditGroupContianer.visibility = View.VISIBLE
                mLlEditGroupContianer.postDelayed(
                    {
                        // The safe call runs inside the delayed callback, which fires after one
                        // second even if the screen has been closed by then.
                        mLlEditGroupContianer?.visibility = View.GONE
                    },
                    1000
                )

            }

        })
    }

    /**
     * Removes the fund from the pool by the intent's securityId; the third argument is always
     * null.
     */
    private fun httpAssetPoolDeleteProductCollect() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpAssetPoolDeleteProductCollect(
                UserManager.getInstance().middlemanId, mSecurityId, null
            ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Clears the cached flag so the next click adds the fund again, and hides group
                // editing because the fund is no longer in the pool.
                mFundInfoBean?.isAddedToCollect = false
                mTvAddAssetToPool.isSelected = false
                mTvAddAssetToPool.text = "未添加"
                mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.color_999999));
                mLlEditGroupContianer.visibility = View.GONE
                ToastUtils.showShort("已取消加入资产池!")
            }

        })
    }

    /**
     * Assigns the pooled fund to the groups whose ids are joined with commas in groupIds; it is
     * called from the group dialog's confirm callback.
     */
    fun httpAssetPoolAddProductCollectToGroup(groupIds: String) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpAssetPoolAddProductCollectToGroup(
                UserManager.getInstance().middlemanId, mSecurityId, groupIds
            ), bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // On success it only shows a toast and hides the group container; no local state
                // changes.
                ToastUtils.showShort("添加成功")
                mLlEditGroupContianer.visibility = View.GONE
            }

        })
    }

}
