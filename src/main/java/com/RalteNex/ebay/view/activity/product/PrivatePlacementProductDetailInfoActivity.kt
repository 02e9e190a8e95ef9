/*
 * Shows the detail screen for one private-placement product. The product code and security id come
 * from the launching intent, and one detail request fills almost every view. Its success callback
 * then chains the history, common-question and same-strategy requests. mProductDetailBean is the
 * shared state: it stays null until that response arrives, and the click, share and asset-pool
 * handlers read it through safe calls, so before then they pass null values or do nothing. The
 * fund type "资管" switches the page between two layouts throughout. The content containers stay
 * hidden behind a loading container until at least one second after the detail request started.
 */
package com.RalteNex.ebay.view.activity.product

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AssetPoolGroupItemBean
import com.RalteNex.ebay.model.bean.GetCommonProblemByTypeBean
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageItem
import com.RalteNex.ebay.model.bean.NewProductDetailInfoBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.model.bean.NewProductListBean
import com.RalteNex.ebay.model.bean.TongLianFundNav
import com.RalteNex.ebay.model.bean.TongLianIntervalIncomeBean
import com.RalteNex.ebay.model.bean.ZzFundHistoryNav
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeBody
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeCondition
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TextViewUtils
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomSelectedGroupPopDialog
import com.RalteNex.ebay.view.activity.fundcompany.FundCompanyDetailActivity
import com.RalteNex.ebay.view.activity.fundmanager.FundManagerDetailActivity
import com.RalteNex.ebay.view.activity.mine.vip.VIPRechargeActivity
import com.RalteNex.ebay.view.activity.product.immunity.ApplyImmunityActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.adapter.ProductDetailSameStrategyRecyAdapter
import com.RalteNex.ebay.view.adapter.product.PorductInfoEariningRecyAdapter
import com.RalteNex.ebay.view.adapter.product.PublicOfferCommonProblemRecyAdapter
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_product_detail_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every network call here passes bindToLifecycle(), so its subscription is tied to this activity's
 * lifecycle. All screen state lives in the fields below and in the synthetic view references from
 * the layout.
 */
class PrivatePlacementProductDetailInfoActivity : BaseActivity() {

    /**
     * Both ids are read from the intent and passed unchanged as request parameters and as extras
     * to follow-up screens. Either is null if the caller did not supply it.
     */
    private var mSecurityId: String? = null
    private var mProductCode: String? = null
    /**
     * Null until the detail request succeeds. updateProductBaseInfo assigns it before touching any
     * view. The asset-pool callbacks flip its isAddedToCollect flag in place, so the toggle button
     * knows whether the next tap should add or delete.
     */
    private var mProductDetailBean: NewProductDetailInfoBean? = null
    private var mFundType: String? = null
    /**
     * Coroutine started by shareWeb, held only so onDestroy can cancel it. Each share overwrites
     * the reference, so only the most recent launch is held here.
     */
    private var mShareJob: Job? = null

    /**
     * One adapter serves both history tabs. Each response swaps the header layout and replaces the
     * rows, so the same list shows either historical or interval returns. Created lazily on first
     * access in initView.
     */
    private val mHistoryAdapter: PorductInfoEariningRecyAdapter by lazy(HistoryAdapterFactory)

    /**
     * Holds at most three other products of the same strategy, filled by
     * httpListFundProductManagementRefresh.
     */
    private val mSameStrategyAdapter: ProductDetailSameStrategyRecyAdapter by lazy(SameStrategyAdapterFactory)

    /**
     * Filled only for "资管" products by httpGetCommonProblemByType.
     */
    private val mCommonProblemRecyAdapter: PublicOfferCommonProblemRecyAdapter by lazy(CommonProblemAdapterFactory)

    /**
     * The order matters. Intent extras must be read before the detail request uses them, and
     * listeners are attached only after initView has added the tabs and set the adapters they rely
     * on.
     */
    @SuppressLint("SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_product_detail_info)
        getIntentData()
        initView()
        initEvent()
        // Only this request is sent at start. The other data requests are chained from its success
        // callback because they need the fund type and strategy it returns.
        httpGetZzFundDetailInfo()

    }

    override fun onDestroy() {
        // The share coroutine runs in GlobalScope, which is not tied to this activity. Cancelling
        // it here makes its isActive check fail, so it stops before building share parameters for
        // a destroyed screen.
        mShareJob?.cancel()
        super.onDestroy()
    }

    /**
     * Missing extras simply yield null; nothing here checks them.
     */
    private fun getIntentData() {
        mSecurityId = intent.getStringExtra("securityId")
        mProductCode = intent.getStringExtra("productCode")
        mFundType = intent.getStringExtra("fundType")
    }

    private fun initView() {

        // The tab listener switches on these tags, not on positions: tag 0 requests historical
        // returns and tag 1 requests interval returns.
        mTabHistoryEarningContainer.addTab(mTabHistoryEarningContainer.newTab().setText("历史收益率").setTag(0))
        mTabHistoryEarningContainer.addTab(mTabHistoryEarningContainer.newTab().setText("区间收益").setTag(1))
        mRlvHistoryEarinings.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvHistoryEarinings.adapter = mHistoryAdapter

        // initEvent maps anchor tags 1, 2 and 3 to the performance, fee & element and
        // supplementary sections. The bar stays hidden until the page has scrolled 200 px.
        mTabAnchor.addTab(mTabAnchor.newTab().setText("业绩表现").setTag(1))
        mTabAnchor.addTab(mTabAnchor.newTab().setText("费率&要素").setTag(2))
        mTabAnchor.addTab(mTabAnchor.newTab().setText("补充信息").setTag(3))

        // Tag 0 shows the buying rules and tag 1 the redemption rules; the listener in initEvent
        // toggles the two groups.
        mXTabDetailRuleContainer.addTab(mXTabDetailRuleContainer.newTab().setText("买入细则").setTag(0))
        mXTabDetailRuleContainer.addTab(mXTabDetailRuleContainer.newTab().setText("赎回细则").setTag(1))

        // Common-question list, shown only when its request returns rows.
        mRlvCommonProblemList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvCommonProblemList.itemAnimator = DefaultItemAnimator()
        mRlvCommonProblemList.adapter = mCommonProblemRecyAdapter

        mRlvSameStrategyList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvSameStrategyList.itemAnimator = DefaultItemAnimator()
        mRlvSameStrategyList.adapter = mSameStrategyAdapter
    }

    /**
     * Attaches every listener. Many handlers read mProductDetailBean, so before the detail
     * response arrives they send null extras or, where the access is wrapped in let, do nothing.
     */
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // Close button on the loading container. That container covers the page until
        // delayedDisplayContent2s hides it, so this is the way out while waiting.
        mIvLoadingFinish.setOnClickListener {
            finish()
        }

        // The arrow's rotation doubles as the expanded/collapsed state: 0 means collapsed, so a
        // click rotates it to 180 and reveals the extra rows. For "资管" products the fund row stays
        // hidden even when expanded, and the record-number row shows either way.
        mFlExpandContainer.setOnClickListener {
            if (mFlExpandContainer.rotation == 0f) {
                mFlExpandContainer.rotation = 180f

                if (TextUtils.equals(mProductDetailBean?.otherDetail?.fundType, "资管")) {
                    mLlFundContainer.visibility = View.GONE

                } else {
                    mLlFundContainer.visibility = View.VISIBLE
                }
                mLlRecordNumberContainer.visibility = View.VISIBLE
            } else {
                mFlExpandContainer.rotation = 0f

                mLlFundContainer.visibility = View.GONE
                mLlRecordNumberContainer.visibility = View.GONE
            }
        }

        // Every selection sends a new request, so switching back and forth refetches each time.
        // Reselecting the current tab does nothing.
        mTabHistoryEarningContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {
            }

            // The first history request is sent from the detail success callback, not from this
            // listener.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab?.tag == 0) {
                    httpListHistoricalEarnings()
                } else if (tab?.tag == 1) {
                    httpGetTongLianIntervalPerfList()
                }
            }

        })

        // The buy and redemption rule groups are mutually exclusive. The latest-payment-time line
        // goes with buying, and the two redemption time lines go with redemption.
        mXTabDetailRuleContainer.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {
            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {
            }

            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab?.tag == 0) {
                    mLlBuyDetailRulesContainer.visibility = View.VISIBLE
                    mLlRedeemDetailRulesContainer.visibility = View.GONE

                    mTvRulesLatestPaymentTime.visibility = View.VISIBLE

                    mTvRedeemSubmitRedemptionTime.visibility = View.GONE
                    mTvRedemptionCancellationTime.visibility = View.GONE
                } else if (tab?.tag == 1) {
                    mLlBuyDetailRulesContainer.visibility = View.GONE
                    mLlRedeemDetailRulesContainer.visibility = View.VISIBLE

                    mTvRulesLatestPaymentTime.visibility = View.GONE

                    mTvRedeemSubmitRedemptionTime.visibility = View.VISIBLE
                    mTvRedemptionCancellationTime.visibility = View.VISIBLE
                }
            }
        })

        // Opens the full net-value history. It sends the same three extras as the performance
        // screen, with the fund type taken from the loaded bean.
        mTvMoreHistoryEquity.setOnClickListener {
            val intent = Intent(this, MoreHistoryEquityActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            intent.putExtra("productCode", mProductCode)
            intent.putExtra("fundType", mProductDetailBean?.otherDetail?.fundType)
            ActivityUtils.startActivity(intent)
        }

        // scrollY is in pixels: 150 hides the anchor bar and 250 shows it, so the bar only appears
        // once the header area has scrolled away.
        mNslvContainer.setOnScrollChangeListener { v: NestedScrollView?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            if (scrollY < 200) {
                mTabAnchor.visibility = View.GONE
            } else {
                mTabAnchor.visibility = View.VISIBLE
            }
        }

        mTabAnchor.addOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: XTabLayout.Tab?) {

            }

            override fun onTabUnselected(p0: XTabLayout.Tab?) {
            }

            // Scrolls to the section's y minus 44 dp, so the section's top stops 44 dp below the
            // top of the scroll view instead of at it.
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                if (tab?.tag == 1) {
                    mNslvContainer.smoothScrollTo(0, mLlPerformanceContainer.y.toInt() - SizeUtils.dp2px(44f))
                } else if (tab?.tag == 2) {
                    mNslvContainer.smoothScrollTo(0, mLlOperatingRateContainer.y.toInt() - SizeUtils.dp2px(44f))
                } else if (tab?.tag == 3) {
                    mNslvContainer.smoothScrollTo(0, mLlAdditionalInformationContainer.y.toInt() - SizeUtils.dp2px(44f))
                }
            }

        })

        // Tapping the company or manager name reuses the matching look-more button through
        // performClick, so both paths open the same screen with the same extras.
        mTvFundCompany.setOnClickListener {
            mTvJjgsLookMore.performClick()
        }

        mTvFundManager.setOnClickListener {
            mTvJjjlLookMore.performClick()
        }

        // The popup body comes from the view's tag, not its possibly ellipsized text. An empty tag
        // or the "-" placeholder means nothing to show, so no popup opens. Only this popup turns
        // "<br>" sequences into newlines.
        mTvShgz.setOnClickListener {
            if (!TextUtils.isEmpty(mTvShgz.tag?.toString()) && !TextUtils.equals(mTvShgz.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "赎回规则",
                    "" + "${mTvShgz.tag?.toString()}".replace("<br>", "\n"),
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }

        // Same tag-gated popup as the redemption rules, here for the performance-fee calculation
        // rule, with no "<br>" replacement.
        mTvYjbcjsgz.setOnClickListener {
            if (!TextUtils.isEmpty(mTvYjbcjsgz.tag?.toString()) && !TextUtils.equals(mTvYjbcjsgz.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "业绩报酬计算规则",
                    "" + "${mTvYjbcjsgz.tag?.toString()}",
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }

        // This handler and the next three repeat the pattern for investment scope, investment
        // strategy, investment restrictions and performance fee; only the title and the source
        // view change.
        mTvTzfnms.setOnClickListener {
            if (!TextUtils.isEmpty(mTvTzfnms.tag?.toString()) && !TextUtils.equals(mTvTzfnms.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "投资范围",
                    "" + "${mTvTzfnms.tag?.toString()}",
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }

        mTvTzcems.setOnClickListener {
            if (!TextUtils.isEmpty(mTvTzcems.tag?.toString()) && !TextUtils.equals(mTvTzcems.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "投资策略",
                    "" + "${mTvTzcems.tag?.toString()}",
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }

        mTvTzxzms.setOnClickListener {
            if (!TextUtils.isEmpty(mTvTzxzms.tag?.toString()) && !TextUtils.equals(mTvTzxzms.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "投资限制",
                    "" + "${mTvTzxzms.tag?.toString()}",
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }

        mTvYjbcms.setOnClickListener {
            if (!TextUtils.isEmpty(mTvYjbcms.tag?.toString()) && !TextUtils.equals(mTvYjbcms.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "业绩报酬",
                    "" + "${mTvYjbcms.tag?.toString()}",
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }

        // The popup is gated on the tag being set and not "-", like the others; the body here is
        // the view's displayed text.
        mTvXxplContent.setOnClickListener {
            if (!TextUtils.isEmpty(mTvXxplContent.tag?.toString()) && !TextUtils.equals(mTvXxplContent.tag?.toString(), "-")) {
                XPopup.Builder(this).asConfirm(
                    "信息披露周期",
                    "" + "${mTvXxplContent.text.toString()}",
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
            }
        }


        // Each of these three opens the matching URL from the detail bean in the web view. While
        // the bean or that URL is null the tap does nothing.
        mTvZgCpda.setOnClickListener {
            mProductDetailBean?.agreementUrl?.let {
                WebViewActivity.startWebView(this, it, "产品档案", false)
            }
        }

        mTvZgGlr.setOnClickListener {
            mProductDetailBean?.custodianUrl?.let {
                WebViewActivity.startWebView(this, it, "管理人", false)
            }
        }

        mTvZgTgjg.setOnClickListener {
            mProductDetailBean?.organizationUrl?.let {
                WebViewActivity.startWebView(this, it, "托管机构", false)
            }
        }

        // The more-questions screen receives the fund type as "type", which is null before the
        // detail loads.
        mTvCommonProblemLookMore.setOnClickListener {
            val intent = Intent(this, PublicOfferProductMoreProblemActivity::class.java)
            intent.putExtra("type", mProductDetailBean?.otherDetail?.fundType)
            ActivityUtils.startActivity(intent)
        }

        // The performance screen gets the same three extras as the net-value history screen.
        mLlYjbxContainer.setOnClickListener {
            val intent = Intent(this, ProductPerformanceActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            intent.putExtra("productCode", mProductCode)
            intent.putExtra("fundType", mProductDetailBean?.otherDetail?.fundType)
            ActivityUtils.startActivity(intent)
        }

        // personId and partyId come from the nested manager and institution objects and are null
        // until the detail loads or when the response lacks those objects.
        mTvJjjlLookMore.setOnClickListener {
            val intent = Intent(this, FundManagerDetailActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            intent.putExtra("productCode", mProductCode)
            intent.putExtra("personId", mProductDetailBean?.zzPrivateFundManager?.personId)
            ActivityUtils.startActivity(intent)
        }

        mTvJjgsLookMore.setOnClickListener {
            val intent = Intent(this, FundCompanyDetailActivity::class.java)
            intent.putExtra("securityId", mSecurityId)
            intent.putExtra("productCode", mProductCode)
            intent.putExtra("partyId", mProductDetailBean?.zzPrivateFundInst?.partyId)
            ActivityUtils.startActivity(intent)
        }


        mSameStrategyAdapter.setOnItemClickCallBack(object : ProductDetailSameStrategyRecyAdapter.OnItemClickCallBack {
            // The weekly-report button on a same-strategy row opens that product's information
            // list, keyed by its own code and name.
            override fun onWeeklyClick(position: Int, item: NewProductItemBean) {
                val intent = Intent(this@PrivatePlacementProductDetailInfoActivity, ProductInformationListActivity::class.java)
                intent.putExtra("productCode", item.productCode)
                intent.putExtra("productName", item.productName)
                ActivityUtils.startActivity(intent)
            }

            // Checks run in a fixed order: activation status first, then risk assessment. A failed
            // check shows a confirm popup whose confirm button opens the screen that fixes it,
            // then returns without navigating to the product.
            override fun onItemClick(position: Int, item: NewProductItemBean) {
                if (!UserManager.getInstance().isHaveMiddlemanActivationStatus) {
                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                    XPopup.Builder(this@PrivatePlacementProductDetailInfoActivity).asConfirm(
                        "实名认证",
                        "暂未实名认证，是否去认证",
                        "取消",
                        "去认证",
                        { ActivityUtils.startActivity(VerifiedActivity::class.java) },
                        { },
                        false
                    ).show()
                    return
                }

                if (!UserManager.getInstance().isHaveRiskLevel) {
                    XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                    XPopup.Builder(this@PrivatePlacementProductDetailInfoActivity).asConfirm(
                        "风险测评",
                        "暂未进行风险测评，是否去测评",
                        "取消",
                        "去测评",
                        { ActivityUtils.startActivity(QualificationCommitmentActivity::class.java) },
                        { },
                        false
                    ).show()
                    return
                }
                // Items whose securityFrom contains "zhongz" reopen this activity with the item's
                // ids, stacking a new detail screen. All others, including an empty or null
                // securityFrom, go to TongLianFundDetailInfoActivity, which receives a fund name
                // instead of a product code.
                if (!TextUtils.isEmpty(item.securityFrom) && item.securityFrom?.contains("zhongz") == true) {
                    val intent = Intent(this@PrivatePlacementProductDetailInfoActivity, PrivatePlacementProductDetailInfoActivity::class.java)
                    intent.putExtra("securityId", item.securityId)
                    intent.putExtra("productCode", item.productCode)
                    intent.putExtra("fundType", item.pfStyle)
                    ActivityUtils.startActivity(intent)
                } else {
                    val intent = Intent(this@PrivatePlacementProductDetailInfoActivity, TongLianFundDetailInfoActivity::class.java)
                    intent.putExtra("securityId", item.securityId)
                    intent.putExtra("fundType", item.pfStyle)
                    intent.putExtra("fundName", item.secShortName)
                    ActivityUtils.startActivity(intent)
                }
            }

        })

        // For users without VIP, the popup's confirm button ("开通会员") opens VIP recharge, and its
        // cancel button ("继续分享") opens the share dialog anyway. VIP users get the share dialog
        // directly. The chosen platform is handled by ShareWebCallBack, which receives this
        // activity.
        mIvShare.setOnClickListener {
            if (!UserManager.getInstance().isOpenVip) {
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                XPopup.Builder(this)
                    .asConfirm(
                        "提醒",
                        "您还不是会员，可分享产品给客户，但是客户无法进行电子签约，开通会员后，客户可通过您分享的链接，进行电子签约",
                        "继续分享",
                        "开通会员",
                        {
                            ActivityUtils.startActivity(VIPRechargeActivity::class.java)
                        },
                        {
                            val shareOtherContentDialog = ShareOtherContentDialog.newInstance()
                            shareOtherContentDialog.setOnItemClickCallBack(ShareWebCallBack(this@PrivatePlacementProductDetailInfoActivity))
                            shareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
                        },
                        false
                    )
                    .show()
            } else {
                val shareOtherContentDialog = ShareOtherContentDialog.newInstance()
                shareOtherContentDialog.setOnItemClickCallBack(ShareWebCallBack(this@PrivatePlacementProductDetailInfoActivity))
                shareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
            }

        }
        // Same flow as the share icon above, for the text share button.
        mTvShareProduct.setOnClickListener {
            if (!UserManager.getInstance().isOpenVip) {
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                XPopup.Builder(this)
                    .asConfirm(
                        "提醒",
                        "您还不是会员，可分享产品给客户，但是客户无法进行电子签约，开通会员后，客户可通过您分享的链接，进行电子签约",
                        "继续分享",
                        "开通会员",
                        {
                            ActivityUtils.startActivity(VIPRechargeActivity::class.java)
                        },
                        {
                            val shareOtherContentDialog = ShareOtherContentDialog.newInstance()
                            shareOtherContentDialog.setOnItemClickCallBack(ShareWebCallBack(this@PrivatePlacementProductDetailInfoActivity))
                            shareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
                        },
                        false
                    )
                    .show()
            } else {
                val shareOtherContentDialog = ShareOtherContentDialog.newInstance()
                shareOtherContentDialog.setOnItemClickCallBack(ShareWebCallBack(this@PrivatePlacementProductDetailInfoActivity))
                shareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
            }
        }

        // Passes the whole detail bean as one extra. It is null before the detail loads.
        mTvApplyingExemption.setOnClickListener {
            val intent = Intent(this, ApplyImmunityActivity::class.java)
            intent.putExtra("productInfo", mProductDetailBean)
            ActivityUtils.startActivity(intent)
        }

        // A fresh group dialog is built on each tap and destroyed on dismiss. Both setData and the
        // button callback receive this activity.
        mTvEditGroup.setOnClickListener {
            val customSelectedGroupPopDialog = CustomSelectedGroupPopDialog(this)
            customSelectedGroupPopDialog.setData(this)
            customSelectedGroupPopDialog.setOnBtnClickCallBack(GroupSelectCallBack(this))
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(customSelectedGroupPopDialog)
                .show()
        }

        // The current flag decides the request. Each success callback flips the flag, so taps
        // alternate between add and delete.
        mTvAddAssetToPool.setOnClickListener {
            if (mProductDetailBean?.isAddedToCollect == true) {
                httpAssetPoolDeleteProductCollect()
            } else {
                httpAssetPoolAddProductToCollectPool()
            }

        }
    }


    /**
     * Fills every section from one detail response. The bean is stored first because the fund-type
     * checks below read mProductDetailBean rather than the parameter. The tag row is cleared
     * before it is refilled, so calling this again does not stack labels.
     */
    @SuppressLint("SetTextI18n")
    private fun updateProductBaseInfo(productInfo: NewProductDetailInfoBean) {
        mProductDetailBean = productInfo
        // The title and full name fall back to the short security name from the transaction
        // instruction when fundName is null.
        mTvTitle.text = productInfo.fundName ?: productInfo.zzTransactionInstruction?.secShortName
        mTvProductFullName.text = productInfo.fundName ?: productInfo.zzTransactionInstruction?.secShortName // 产品全称
        // When issueLoc is null the location label shows the fund type instead.
        mTvLocation.text = productInfo.otherDetail?.issueLoc ?: mProductDetailBean?.otherDetail?.fundType  // 地区


        mTvRiskLevelName.text = productInfo.otherDetail?.riskGeade
        // An empty or null risk grade hides the badge instead of showing a blank pill.
        mTvRiskLevelName.visibility = if (TextUtils.isEmpty(productInfo.otherDetail?.riskGeade)) View.GONE else View.VISIBLE

        mLlProductTagContainer.removeAllViews()
        // At most one tag is shown: the investment strategy, and only when it is non-empty.
        if (!TextUtils.isEmpty(productInfo.investStrategy)) {
            val tagLayout = LayoutInflater.from(this).inflate(R.layout.tag_product_info_lab_item_layout, mLlProductTagContainer, false)
            tagLayout.findViewById<TextView>(R.id.mTvProductLabelName).text = productInfo.investStrategy
            mLlProductTagContainer.addView(tagLayout)
        }


        // Net values use four decimals and percentage figures use two.
        mTvUnitNetWorth.text = NumberUtils.format(productInfo.endNav, 4)
        mTvUnitNetWorthTime.text = "单位净值(${productInfo.endDate})"
        updateIncomeTrendTopU(mTvEarningsThisYear, "${productInfo.perfThisYear}") // 今年收益
        updateIncomeTrendTopU(mTvIncomeSinceEstablishment, "${productInfo.perfSinceFound}") // 成立以来收益
        // The chart view receives the product code, fund type and latest net value; it must run
        // after mProductDetailBean is set for the fund type to be non-null.
        mProductChartView.setBaseActivity(this, mProductCode, mProductDetailBean?.otherDetail?.fundType, productInfo.endNav)

        // A null annualized return is shown as "未满一年" (less than one year) in the neutral color,
        // not as "-".
        if (productInfo.annualTotalReturn == null) {
            mTvAnnualizedIncome.text = "未满一年"
            mTvAnnualizedIncome.setTextColor(ColorUtils.getColor(R.color.color_333333))
        } else {
            updateIncomeTrendTopU(mTvAnnualizedIncome, "${productInfo.annualTotalReturn}") // 年化收益
        }

        mTvMaximumPullback.text = NumberUtils.format(productInfo.maxDrawDown, 2) + "%" // 最大回撤
        mTvCumulativeNetWorth.text = NumberUtils.format(productInfo.accumNav, 4)
        mTvProductCreationDate.text = productInfo.establishDate

        mTvFundCompany.text = productInfo.company
        mTvFundManager.text = productInfo.manager
        mTvRecordNumber.text = productInfo.tickerSymbol
        // run yields the formatted fee, or null when the transaction instruction is missing, and
        // the elvis operator puts in "-". A missing instruction therefore shows "-%", and an issue
        // fee of 1.5 shows the two-decimal value followed by "%".
        mTvRgf.text = "${productInfo.zzTransactionInstruction?.run { NumberUtils.format(this.issueFee, 2) } ?: "-"}%"
        mTvGlf.text = "${productInfo.zzTransactionInstruction?.run { NumberUtils.format(this.managementFee, 2) } ?: "-"}%/年"
        mTvSgf.text = "${productInfo.zzTransactionInstruction?.run { NumberUtils.format(this.applyFee, 2) } ?: "-"}%"
        mTvShf.text = "${productInfo.zzTransactionInstruction?.run { NumberUtils.format(this.redeemFee, 2) } ?: "-"}%"
        mTvTgf.text = "${productInfo.zzTransactionInstruction?.run { NumberUtils.format(this.custodyFee, 2) } ?: "-"}%"
        mTvYyfwf.text = productInfo.zzTransactionInstruction?.operationalServices ?: "-"
        // toggleEllipsize receives the full text, a line limit (3 here, 1 for the others) and a
        // "详情" (details) marker. The matching click handler in initEvent opens the full text in a
        // popup.
        TextViewUtils.toggleEllipsize(this, mTvShgz, 3, productInfo.zzTransactionInstruction?.sellRuleInfo ?: "-", "详情", R.color.app_main_color, false)
        mTvShgz.gravity = Gravity.START
        mTvYjbc.text = "${productInfo.zzTransactionInstruction?.run { NumberUtils.format(this.performaneceReturn, 2) } ?: "-"}%"
        TextViewUtils.toggleEllipsize(this, mTvYjbcjsgz, 1, productInfo.zzTransactionInstruction?.sellRulePerform, "详情", R.color.app_main_color, false)
        mTvYjbcjsgz.gravity = Gravity.START

        // The distribution-ratio row is hidden for "资管" products. Other products show its values
        // only to VIP users: applyFee 1, managementFee null and performanceReward 20 display
        // "1/-/20", while non-VIP users see "会员可见".
        if (TextUtils.equals(mProductDetailBean?.otherDetail?.fundType, "资管")) {
            mLlFablContainer.visibility = View.GONE
        } else {
            mLlFablContainer.visibility = View.VISIBLE
            if (UserManager.getInstance().isOpenVip) {
                mTvFabl.text = "${productInfo.rewardRate?.applyFee ?: "-"}/${productInfo.rewardRate?.managementFee ?: "-"}/${productInfo.rewardRate?.performanceReward ?: "-"}"
            } else {
                mTvFabl.text = "会员可见"
            }
        }

        // Two basic-info blocks are filled: this one for ordinary products and the "Zg" one below
        // for "资管". The fund-type check further down decides which is visible.
        mTvCpmc.text = productInfo.fundName ?: "-"
        mTvGlr.text = productInfo.company ?: "-"
        mTvTzglr.text = productInfo.manager ?: "-"
        mTvBabh.text = productInfo.tickerSymbol ?: "-"


        mTvZgCpmc.text = productInfo.fundName ?: "-"
        mTvZgBabh.text = productInfo.tickerSymbol ?: "-"
        TextViewUtils.toggleEllipsize(this, mTvTzfnms, 1, productInfo.zzTransactionInstruction?.scopeInvestment, "详情", R.color.app_main_color, false)
        TextViewUtils.toggleEllipsize(this, mTvTzcems, 1, productInfo.zzTransactionInstruction?.investmentStrategy, "详情", R.color.app_main_color, false)
        TextViewUtils.toggleEllipsize(this, mTvTzxzms, 1, productInfo.zzTransactionInstruction?.investmentRestriction, "详情", R.color.app_main_color, false)
        TextViewUtils.toggleEllipsize(this, mTvYjbcms, 1, productInfo.zzTransactionInstruction?.performanece, "详情", R.color.app_main_color, false)
        // The comment section is always set to "无" and hidden, whatever the response holds.
        mTvCommentContent.text = "无"
        mLlCommentContainer.visibility = View.GONE


        // 买入细则
        mTvDeadlineForPaymentTime.text = productInfo.zzTransactionInstruction?.lastPaymentTime1
        mTvOpenHouse.text = productInfo.zzTransactionInstruction?.openDateDescZ
        // The open-date description is formatted into the project-cycle notice string resource; a
        // null description goes into the format as it is.
        mTvProjectCycleNotice.text = StringUtils.getString(R.string.project_cycle_notice_msg, productInfo.zzTransactionInstruction?.openDateDescZ)
        mTvRecentOpenDay.text = productInfo.zzTransactionInstruction?.openDateDescZ
        mTvLatestPaymentTime.text = productInfo.zzTransactionInstruction?.lastPaymentTime1
        mTvNextOpenDay.text = productInfo.zzTransactionInstruction?.nextOpenDay
        mTvNextLatestPaymentTime.text = productInfo.zzTransactionInstruction?.lastPaymentTime2
        mTvInitialPurchaseAmount.text = "${productInfo.zzTransactionInstruction?.subscriptionStartPoint?.toString()}万元"
        mTvLockUpPeriod.text = "${productInfo.zzTransactionInstruction?.lockupPeriod ?: "-"}天"
        mTvOpenRules.text = productInfo.zzTransactionInstruction?.openDateDesc

        // 赎回细则
        mTvRedeemLockUpPeriod.text = "${productInfo.zzTransactionInstruction?.lockupPeriod ?: "-"}天"
        mTvRedeemOpenRules.text = productInfo.zzTransactionInstruction?.sellRuleInfo ?: "-"

        // The fund type decides which basic-info block shows. "资管" products also hide the
        // other-info, disclosure, manager and company sections.
        if (TextUtils.equals(mProductDetailBean?.otherDetail?.fundType, "资管")) {
            mLlProductBasicInfoContainer.visibility = View.GONE
            mLlZgProductBasicInfoContainer.visibility = View.VISIBLE

            mLlOtherInfoContainer.visibility = View.GONE
            mLlInformationDisclosureInfo.visibility = View.GONE
            mLlFundManagerContainer.visibility = View.GONE
            mLlFundCompanyContainer.visibility = View.GONE
        } else {
            mLlProductBasicInfoContainer.visibility = View.VISIBLE
            mLlZgProductBasicInfoContainer.visibility = View.GONE

            mLlOtherInfoContainer.visibility = View.VISIBLE
            mLlInformationDisclosureInfo.visibility = View.VISIBLE
            mLlFundManagerContainer.visibility = View.VISIBLE
            mLlFundCompanyContainer.visibility = View.VISIBLE
        }

        // 基金经理

        Glide.with(mFundManagerHeadImg)
            .load(productInfo.zzPrivateFundManager?.photo)
            .error(R.drawable.icon_default_head_img)
            .into(mFundManagerHeadImg)
        // These overwrite mTvFundManager and mTvTzglr, which were set earlier from
        // productInfo.manager, with the manager object's name, which may be null.
        mTvFundManager.text = productInfo.zzPrivateFundManager?.name  // 基金经理
        mTvTzglr.text = productInfo.zzPrivateFundManager?.name  // 基金经理
        mTvFundManagerName.text = productInfo.zzPrivateFundManager?.name  // 基金经理
        mTvRepresentativeProducts.text = "代表作品：${productInfo.zzPrivateFundManager?.repSecName ?: "-"}"  // 基金经理
        // The tenure shown is the product's establishment date to now, not a date from the manager
        // object.
        mTvTenureFund.text = "${productInfo.establishDate}-至今"
        // An empty or null return under the manager shows "-".
        mTvTenureReturn.text = if (!TextUtils.isEmpty(productInfo.zzPrivateFundManager?.returnMan)) productInfo.zzPrivateFundManager?.returnMan else "-"
        mTvPersonalProfile.text = productInfo.zzPrivateFundManager?.backgroundDesc


        // 基金公司
        Glide.with(mCompanyImg)
            .load(ImageLoadUtil.handleFileUrl(productInfo.zzPrivateFundInst?.logo))
            .error(R.drawable.head_fundcomparison_fund_company_defalut)
            .into(mCompanyImg)
        mTvFundCompanyName.text = productInfo.zzPrivateFundInst?.partyFullName  // 基金公司
        // Institution return strings get a "%" suffix only when non-empty. Empty or null becomes
        // "-", so the suffix never appears alone.
        mTvFundCompanyLjsy.text = if (!TextUtils.isEmpty(productInfo.zzPrivateFundInst?.accumulatedIncome)) "${productInfo.zzPrivateFundInst?.accumulatedIncome}%" else "-"  // 基金公司 - 累计收益
        mTvFundCompanyJynsy.text = if (!TextUtils.isEmpty(productInfo.zzPrivateFundInst?.lastYearEarnings)) "${productInfo.zzPrivateFundInst?.lastYearEarnings}%" else "-"  // 基金公司 - 近一年收益
        mTvFundCompanyNhsy.text = if (!TextUtils.isEmpty(productInfo.zzPrivateFundInst?.annualizedReturns)) "${productInfo.zzPrivateFundInst?.annualizedReturns}%" else "-"  // 基金公司 - 年化收益

        // The address line is hidden whatever the response holds.
        mTvFundCompanyAddress.visibility = View.GONE
        mTvFundCompanyRegisterTime.text = productInfo.zzPrivateFundInst?.regDate
        mTvFundCompanyStrategy.text = productInfo.zzPrivateFundInst?.coreStrategy ?: "-"
        mTvFundCompanyManagementScale.text = productInfo.zzPrivateFundInst?.managementScale

        // The sale-status label is filled by the status mapping and then always shown, including
        // for a null status.
        updateProductStatus(productInfo.otherDetail?.productStatus)
        mTvSaleStatus.visibility = View.VISIBLE

        // The remaining-quota and reservation counts are shown as they arrive in the response.
        mTvSurplusPersonsCount.text = "剩余额度:${productInfo.otherDetail?.surplusNum}人"
        mTvSurplusPersonsCount.visibility = View.VISIBLE

        mTvReservedPersonsCount.text = "已预约:${productInfo.otherDetail?.reservationAmount}人"
        mTvReservedPersonsCount.visibility = View.VISIBLE


        // The button's initial state mirrors the collect flag, with the same text and colors the
        // add and delete callbacks apply later.
        if (mProductDetailBean?.isAddedToCollect == true) {
            mTvAddAssetToPool.isSelected = true
            mTvAddAssetToPool.text = "已添加"
            mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.app_main_color))
        } else {
            mTvAddAssetToPool.isSelected = false
            mTvAddAssetToPool.text = "未添加"
            mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.color_999999))
        }

    }

    // 收益率着色：非负为红色并带"+"，负数为绿色，无法解析时显示"-"
    private fun updateIncomeTrendTopU(textview: TextView, rate: String?) {
        try {
            if (TextUtils.isEmpty(rate)) {
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                return
            }
            // The empty check above already ruled out null, so !! cannot throw here.
            val rateValue = rate!!.toDouble()
            if (rateValue >= 0.0) {
                textview.text = "+${NumberUtils.format(rateValue, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview.text = NumberUtils.format(rateValue, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    // 产品详情
    private fun httpGetZzFundDetailInfo() {
        // Captured before the request is built, so delayedDisplayContent2s measures the whole
        // round trip.
        val startTime = System.currentTimeMillis()
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetZzFundDetailInfo(mProductCode, mSecurityId, UserManager.getInstance().middlemanId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductDetailInfoBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // With null data nothing runs, so the content containers stay hidden behind the
            // loading view.
            override fun _onSuccess(t: MrytBaseResponse<NewProductDetailInfoBean>?) {
                t?.data?.let {
                    // The reveal is scheduled before the views are filled. Either way, the content
                    // is populated by the time it becomes visible.
                    delayedDisplayContent2s(startTime, System.currentTimeMillis())
                    // Must run before the checks below. It sets mProductDetailBean, and both the
                    // fund-type check and the same-strategy request read that field.
                    updateProductBaseInfo(it)
                    httpListHistoricalEarnings()
                    // The common-question section is requested only for "資管" products; for others
                    // it keeps its layout default.
                    if (TextUtils.equals("资管", mProductDetailBean?.otherDetail?.fundType)) {
                        httpGetCommonProblemByType()
                    }
                    httpListFundProductManagementRefresh(it.investStrategy)
                }
            }
        })
    }


    // 历史收益
    private fun httpListHistoricalEarnings() {
        // Always page 1 with 8 rows. The longer history is reached through
        // MoreHistoryEquityActivity.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpListHistoricalEarnings(mProductCode, 1, 8),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<ZzFundHistoryNav>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<ZzFundHistoryNav>?) {
                t?.data?.run {
                    // The old header is removed before a new one is added, so switching tabs swaps
                    // the header instead of stacking them.
                    mHistoryAdapter.removeAllHeaderView()
                    mHistoryAdapter.addHeaderView(LayoutInflater.from(this@PrivatePlacementProductDetailInfoActivity).inflate(R.layout.header_product_history_earning_layout, mRlvHistoryEarinings, false))
                    mHistoryAdapter.setNewData(this.result)
                    // Replaces the unit-net-value date label, first set from the detail response,
                    // with the first row's endDate.
                    if (!CollectionUtils.isEmpty(this.result)) {
                        mTvUnitNetWorthTime.text = "单位净值(${this.result?.get(0)?.endDate})"
                    }
                }

            }
        })
    }

    // 历史区间收益
    private fun httpGetTongLianIntervalPerfList() {
        // Uses the fund type from the loaded bean, so a selection made before the detail response
        // sends null for it.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpIntervalReturnEarnings(mSecurityId, mProductDetailBean?.otherDetail?.fundType, "1"),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<TongLianIntervalIncomeBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<TongLianIntervalIncomeBean>?) {
                t?.data?.run {
                    val fundIntervalPerf = this.fundIntervalPerf
                    // When fundIntervalPerf is null the list is left untouched, so it keeps
                    // whatever the previous tab showed.
                    if (fundIntervalPerf != null) {
                        // Builds nine fixed rows in display order, from one month to since
                        // inception. Each row pairs the fund's return with the index's return over
                        // the same interval; the index side is null when idxIntervalPerf is
                        // missing.
                        val tongLianFundNavList = mutableListOf<TongLianFundNav>()
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近一月", fundIntervalPerf.resultByMonth.toString(), this.idxIntervalPerf?.run { this.resultByMonth.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近三月", fundIntervalPerf.resultByThreeMonth.toString(), this.idxIntervalPerf?.run { this.resultByThreeMonth.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近六月", fundIntervalPerf.resultBySixMonth.toString(), this.idxIntervalPerf?.run { this.resultBySixMonth.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "今年来", fundIntervalPerf.resultThisYear.toString(), this.idxIntervalPerf?.run { this.resultThisYear.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近一年", fundIntervalPerf.resultByYear.toString(), this.idxIntervalPerf?.run { this.resultByYear.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近二年", fundIntervalPerf.resultByTwoYear.toString(), this.idxIntervalPerf?.run { this.resultByTwoYear.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近三年", fundIntervalPerf.resultByThreeYear.toString(), this.idxIntervalPerf?.run { this.resultByThreeYear.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "近五年", fundIntervalPerf.resultByFiveYear.toString(), this.idxIntervalPerf?.run { this.resultByFiveYear.toString() }, 1))
                        tongLianFundNavList.add(TongLianFundNav(null, null, null, null, null, null, "成立以来", fundIntervalPerf.resultSinceFound.toString(), this.idxIntervalPerf?.run { this.resultSinceFound.toString() }, 1))

                        mHistoryAdapter.removeAllHeaderView()
                        mHistoryAdapter.addHeaderView(LayoutInflater.from(this@PrivatePlacementProductDetailInfoActivity).inflate(R.layout.header_product_range_earning_layout, mRlvHistoryEarinings, false))
                        mHistoryAdapter.setNewData(tongLianFundNavList)
                    }
                }
            }
        })
    }

    /**
     * 1 maps to raising, 2 to open for subscription and redemption, and 4 to sold out. Null, 3, 5
     * and any other value all show "产品封闭" (closed).
     */
    private fun updateProductStatus(product_status: Int?) {
        if (product_status == null) {
            mTvSaleStatus.text = "产品封闭"
            return
        }
        when (product_status) {
            1 -> {
                mTvSaleStatus.text = "募集中"
            }

            2 -> {
                mTvSaleStatus.text = "开放申赎"
            }

            3 -> {
                mTvSaleStatus.text = "产品封闭"
            }

            4 -> {
                mTvSaleStatus.text = "售罄"
            }

            5 -> {
                mTvSaleStatus.text = "产品封闭"
            }

            else -> {
                mTvSaleStatus.text = "产品封闭"

            }
        }
    }

    /**
     * 根据投资策略获取同策略的产品
     */
    private fun httpListFundProductManagementRefresh(investStrategy: String?) {
        // Asks for a fixed first page of 20 candidates. The strategy filter is added only when a
        // strategy is present, so an empty strategy asks for any product of the fund type.
        val map = hashMapOf<String, Any?>()
        map["pageNum"] = 1
        map["pageSize"] = 20
        map["middlemanType"] = UserManager.getInstance().middlemanType
        map["isOrgManager"] = UserManager.getInstance().isOrgManager
        if (!TextUtils.isEmpty(investStrategy)) {
            map["strategyList"] = mutableListOf(investStrategy)
        }
        map["brokerId"] = UserManager.getInstance().middlemanId
        // oneName carries the fund type read from the loaded bean, which is why this request is
        // sent only after updateProductBaseInfo.
        map["oneName"] = mProductDetailBean?.otherDetail?.fundType

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMoreFundProductManagement(map), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<NewProductListBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<NewProductListBean>?) {
                    t?.data?.run {
                        // Shuffling before the filter and take(3) in the adapter call picks a
                        // different random three on each load.
                        val shuffledProducts = this.result?.shuffled()

                        if (shuffledProducts != null) {
                            for (productItem in shuffledProducts) {
                                // Every candidate gets item type 0 before it is handed to the
                                // adapter.
                                productItem.custom_itemType = 0
                            }
                            // The current product is filtered out before three items are taken, so
                            // the list shows three whenever enough other products are returned.
                            mSameStrategyAdapter.setNewData(shuffledProducts.filter { !TextUtils.equals(it.securityId, mSecurityId) }.take(3))
                        }
                    }
                }
            })
    }

    private fun httpGetCommonProblemByType() {
        // The condition carries the loaded fund type; the other two body arguments are fixed
        // numbers.
        val getCommonProblemByTypeCondition = GetCommonProblemByTypeCondition(mProductDetailBean?.otherDetail?.fundType)
        val getCommonProblemByTypeBody = GetCommonProblemByTypeBody(3, 1, getCommonProblemByTypeCondition)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCommonProblemByType(getCommonProblemByTypeBody), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetCommonProblemByTypeBean>>>() {
                override fun _onSuccess(t: MrytBaseResponse<List<GetCommonProblemByTypeBean>>?) {
                    // Reads the response's table field, not data. An empty or null table hides the
                    // whole section.
                    if (!CollectionUtils.isEmpty(t?.table)) {
                        mLlCommonProblemContainer.visibility = View.VISIBLE
                        mCommonProblemRecyAdapter.setNewData(t?.table)
                    } else {
                        mLlCommonProblemContainer.visibility = View.GONE
                    }
                }
            })
    }

    // 加入资产池
    private fun httpAssetPoolAddProductToCollectPool() {
        // Builds the collect request from the loaded bean. Product type and source are fixed
        // strings, and the name falls back to the short security name like the title does.
        val getMyProductCollectPageItem = GetMyProductCollectPageItem()
        getMyProductCollectPageItem.brokerId = UserManager.getInstance().middlemanId
        getMyProductCollectPageItem.productId = mProductDetailBean?.productCode
        getMyProductCollectPageItem.productName = mProductDetailBean?.fundName ?: mProductDetailBean?.zzTransactionInstruction?.secShortName
        getMyProductCollectPageItem.productType = "private"
        getMyProductCollectPageItem.productFrom = "zhongz"
        getMyProductCollectPageItem.nav = mProductDetailBean?.endNav?.toDouble()
        getMyProductCollectPageItem.endDate = mProductDetailBean?.endDate
        getMyProductCollectPageItem.productCategory = mProductDetailBean?.otherDetail?.fundType

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpAssetPoolAddProductToCollectPool(getMyProductCollectPageItem),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // The flag is updated in place so the next tap on the toggle sends the delete
                // request.
                mProductDetailBean?.isAddedToCollect = true
                mTvAddAssetToPool.isSelected = true
                mTvAddAssetToPool.text = "已添加"
                mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.app_main_color))

                // The group-edit row appears for 1000 ms after a successful add and then hides
                // itself. Adding to a group or deleting hides it sooner.
                mLlEditGroupContianer.visibility = View.VISIBLE

                mLlEditGroupContianer.postDelayed({
                    mLlEditGroupContianer?.run {
                        this.visibility = View.GONE
                    }
                }, 1000)
            }
        })
    }

    // 删除资产池
    private fun httpAssetPoolDeleteProductCollect() {
        // Deletes by broker id and product code, with the third argument sent as null.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpAssetPoolDeleteProductCollect(UserManager.getInstance().middlemanId, mProductDetailBean?.productCode, null),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Mirrors the add callback: clears the flag, restores the unselected styling and
                // hides the group-edit row.
                mProductDetailBean?.isAddedToCollect = false
                mTvAddAssetToPool.isSelected = false
                mTvAddAssetToPool.text = "未添加"
                mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.color_999999))
                mLlEditGroupContianer.visibility = View.GONE
                ToastUtils.showShort("已取消加入资产池!")
            }

        })
    }

    //添加 资产池分组
    internal fun httpAssetPoolAddProductCollectToGroup(groupIds: String?) {
        // Declared internal, not private, so it can be called from outside this class. The group
        // ids string is forwarded unchanged with the broker id and product code.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpAssetPoolAddProductCollectToGroup(UserManager.getInstance().middlemanId, mProductDetailBean?.productCode, groupIds),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                ToastUtils.showShort("添加成功")
                mLlEditGroupContianer.visibility = View.GONE
            }

        })
    }

    // 请求耗时不足1秒时，延迟到满1秒再显示内容
    private fun delayedDisplayContent2s(startRequestTime: Long, endRequestTime: Long) {
        // For example, a request that took 300 ms waits another 700 ms before the content shows,
        // while one that took 1200 ms shows it immediately.
        val cost = endRequestTime - startRequestTime

        // A cost of exactly 1000 ms is not greater than 1000, so it falls through to a zero-length
        // timer.
        if (cost > 1000) {
            mStatusView.visibility = View.VISIBLE
            mFlTitleBarContainer.visibility = View.VISIBLE
            mFlContentContainer.visibility = View.VISIBLE
            mFlLoadingContainer.visibility = View.GONE
            return
        }

        // The timer waits on the io scheduler, delivers on the main thread for the view changes,
        // and is bound to the lifecycle.
        Observable.timer(1000 - cost, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle())
            .subscribeOn(Schedulers.io())
            .unsubscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: Long) {
                    mStatusView.visibility = View.VISIBLE
                    mFlTitleBarContainer.visibility = View.VISIBLE
                    mFlContentContainer.visibility = View.VISIBLE
                    mFlLoadingContainer.visibility = View.GONE
                }

                // Errors are ignored; the content stays hidden if the timer fails.
                override fun onError(e: Throwable) {

                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Does nothing while the detail bean is null. The coroutine runs on the main dispatcher and
     * moves only the cover compression to IO.
     */
    internal fun shareWeb(platName: String) {
        mProductDetailBean?.run {
            mShareJob = GlobalScope.launch(Dispatchers.Main) {
                startLoading();
                // Any compression failure yields null, and the share then goes out without an
                // image. A cancellation from onDestroy also surfaces as an exception here and
                // becomes null, so the isActive check below is what stops the coroutine.
                val coverFiles = try {
                    withContext(Dispatchers.IO) {
                        compressCoverFile(this@PrivatePlacementProductDetailInfoActivity, this@run)
                    }
                } catch (e: Exception) {
                    null
                }
                if (!isActive) return@launch
                endLoading();

                val shareParams = ShareParams();
                shareParams.title = this@run.fundName;
                shareParams.text = "仅针对合格投资者开放";
                shareParams.shareType = 3;
                // Non-"资管" and "资管" products get their share link from different ArticleUtil
                // builders, each given the broker id, product code, manager and institution ids,
                // and security id.
                if (!TextUtils.equals(mProductDetailBean?.otherDetail?.fundType, "资管")) {
                    shareParams.url = ArticleUtil.handleProductDetailUrl(UserManager.getInstance().middlemanId, mProductCode, mProductDetailBean?.zzPrivateFundManager?.personId, mProductDetailBean?.zzPrivateFundInst?.partyId, mProductCode, mSecurityId)
                } else {
                    shareParams.url = ArticleUtil.handleProductDetailUrl_Zg(UserManager.getInstance().middlemanId, mProductCode, mProductDetailBean?.zzPrivateFundManager?.personId, mProductDetailBean?.zzPrivateFundInst?.partyId, mProductCode, mSecurityId)
                }

                // Uses the first compressed file's path as the share image when compression
                // returned files.
                coverFiles?.run {
                    shareParams.imagePath = coverFiles[0].absolutePath
                }
                // Sends to the platform chosen in the share dialog, with no result callback.
                JShareInterface.share(platName, shareParams, null)
            }
        };
    }
}
