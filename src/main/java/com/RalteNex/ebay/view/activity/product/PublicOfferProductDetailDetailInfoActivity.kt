/*
 * Shows the detail page for one public fund, identified by the "fundCode" intent extra. On create
 * it sets up two lists and the click handlers, then loads the fund detail; only after that load
 * succeeds does it request the net-worth history and the common-problem list. The loaded detail is
 * kept in mBean, which every later action reads: navigation buttons, the collect/uncollect toggle,
 * group assignment and sharing. Until the first response arrives, those actions do nothing or send
 * null values. Sharing runs in a coroutine held in mShareJob, which fetches and compresses the
 * thumbnail off the main thread and is cancelled in onDestroy.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetCommonProblemByTypeBean
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageItem
import com.RalteNex.ebay.model.bean.ListOfferingHistoricalEarningsBean
import com.RalteNex.ebay.model.bean.PublicOfferingDetailInfoBean
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeBody
import com.RalteNex.ebay.model.body.GetCommonProblemByTypeCondition
import com.RalteNex.ebay.model.body.ListOfferingHistoricalEarningCondition
import com.RalteNex.ebay.model.body.ListOfferingHistoricalEarningsBody
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomSelectedGroupPopDialog
import com.RalteNex.ebay.view.activity.performanceanalysis.PublicPerformanceAnalysisActivity
import com.RalteNex.ebay.view.adapter.product.PublicOfferCommonProblemRecyAdapter
import com.RalteNex.ebay.view.adapter.product.PublicOfferFundNetWorthRecyAdapter
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_public_offer_product_detail_detail_info.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

/**
 * Screen for one public fund; every network call is bound to this activity's lifecycle through
 * bindToLifecycle().
 */
class PublicOfferProductDetailDetailInfoActivity : BaseActivity() {

    /**
     * Read once in getIntentData; if the extra is missing it stays null and is still passed to the
     * detail request and the trading-rules screen.
     */
    private var mFundCode: String? = null
    /**
     * Assigned only by a successful detail response; while null, handlers wrapped in mBean?.let do
     * nothing and the others put null extras or fields into their requests.
     */
    private var mBean: PublicOfferingDetailInfoBean? = null

    /**
     * Holds the most recent share coroutine so onDestroy can cancel it; starting another share
     * replaces the reference without cancelling the earlier job.
     */
    private var mShareJob: Job? = null

    /**
     * Cancelling the share job here makes the isActive check in shareWeb return early, so the
     * coroutine does not touch views after destruction.
     */
    override fun onDestroy() {
        mShareJob?.cancel()
        super.onDestroy()
    }

    /**
     * Created empty on first access in initView and filled only by
     * httpListOfferingHistoricalEarnings through setNewData.
     */
    private val mFundNetWorthRecyAdapter: PublicOfferFundNetWorthRecyAdapter by lazy {
        PublicOfferFundNetWorthRecyAdapter(mutableListOf())
    }

    /**
     * Created empty and filled only by httpGetCommonProblemByType.
     */
    private val mCommonProblemRecyAdapter: PublicOfferCommonProblemRecyAdapter by lazy {
        PublicOfferCommonProblemRecyAdapter(mutableListOf())
    }

    /**
     * Order matters: the layout must be set before initView and initEvent touch the synthetic
     * views, and getIntentData must run before the detail request reads mFundCode.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_public_offer_product_detail_detail_info)
        getIntentData()
        initView()
        initEvent()
        httpGetPublicOfferingBycode(mFundCode)
    }

    private fun getIntentData() {
        mFundCode = intent.getStringExtra("fundCode")
    }

    /**
     * Both lists are vertical linear lists; their adapters are attached empty here and receive
     * data after the detail request succeeds.
     */
    private fun initView() {
        mRlvHistoryEarinings.layoutManager = LinearLayoutManager(this)
        mRlvHistoryEarinings.itemAnimator = DefaultItemAnimator()
        mRlvHistoryEarinings.adapter = mFundNetWorthRecyAdapter

        mRlvCommonProblemList.layoutManager = LinearLayoutManager(this)
        mRlvCommonProblemList.itemAnimator = DefaultItemAnimator()
        mRlvCommonProblemList.adapter = mCommonProblemRecyAdapter
    }

    /**
     * Most handlers read mBean at click time, not at registration, so they see the detail once it
     * has loaded.
     */
    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvShare.setOnClickListener { showShareThirdAppDialog() }
        mTvShareProduct.setOnClickListener { showShareThirdAppDialog() }
        mTvPerformanceAnalysis.setOnClickListener {
            val intent = Intent(this, PublicPerformanceAnalysisActivity::class.java)
            // securityId is null if the detail has not loaded yet; the target screen receives the
            // extra as null in that case.
            intent.putExtra("securityId", mBean?.securityId)
            ActivityUtils.startActivity(intent)
        }

        mTvFundAnnouncementLookMore.setOnClickListener {
            // Guarded by mBean, so a click before the detail loads has no effect.
            mBean?.let {
                WebViewActivity.startWebView(this, it.announcementUrl, "基金公告", false)
            }
        }

        mTvNetWorthLookMore.setOnClickListener {
            val intent = Intent(this, PublicOfferProductNetWorthActivity::class.java)
            // Passes the product id under the key "product"; it is null before the detail loads.
            intent.putExtra("product", mBean?.id)
            ActivityUtils.startActivity(intent)
        }
        mFlPerformanceRanking.setOnClickListener {
            mBean?.let {
                WebViewActivity.startWebView(this, it.performanceUrl, "业绩排行", false, true)
            }
        }
        mLlFundArchivesLookMore.setOnClickListener {
            mBean?.let {
                WebViewActivity.startWebView(this, it.announcementUrl, "基金档案", false, true)
            }
        }
        mTvBuyingSellingRules.setOnClickListener {
            val intent = Intent(this, PublicOfferTradingRulesActivity::class.java)
            // Uses the intent's fund code, not mBean, so this works even before the detail request
            // returns.
            intent.putExtra("fundCode", mFundCode)
            ActivityUtils.startActivity(intent)
        }
        mTvCommonProblemLookMore.setOnClickListener {
            val intent = Intent(this, PublicOfferProductMoreProblemActivity::class.java)
            intent.putExtra("type", "公募")
            ActivityUtils.startActivity(intent)
        }
        mTvEditGroup.setOnClickListener {
            val dialog = CustomSelectedGroupPopDialog(this)
            dialog.setData(this)
            dialog.setOnBtnClickCallBack(object : CustomSelectedGroupPopDialog.OnBtnClickCallBack {

                override fun onBtnConfirm(item: MutableList<AssetPoolGroupBean>?) {
                    // Joins the chosen group ids with commas and no trailing comma, e.g. ids 4, 7,
                    // 9 become "4,7,9"; a null or empty selection yields "", which is still sent.
                    var ids = StringBuilder()
                    item?.forEachIndexed { index, assetPoolGroupBean ->
                        ids.append(assetPoolGroupBean.id)
                        if (index < item.size - 1) {
                            ids.append(",")
                        }
                    }
                    httpAssetPoolAddProductCollectToGroup(ids.toString())
                }

                override fun onBtnCancel() {
                }

                override fun onCreateNewGroup(item: AssetPoolGroupBean?) {
                }

                override fun onBtnAddGroup() {
                }
            })
            // isDestroyOnDismiss(true) means each click builds and shows a fresh dialog instance.
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .hasShadowBg(true)
                .asCustom(dialog)
                .show()

        }
        mTvAddAssetToPool.setOnClickListener {
            // The toggle direction comes from the flag stored in mBean; with no detail loaded the
            // check is false, so the add path runs with null product fields.
            if (mBean?.isAddedToCollect == true) {
                httpAssetPoolDeleteProductCollect()
            } else {
                httpAssetPoolAddProductToCollectPool()

            }
        }
    }

    /**
     * 公募: 产品详情
     */
    private fun httpGetPublicOfferingBycode(fundCode: String?) {
        // The detail request sends the fund code plus the current middleman id from UserManager.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPublicOfferingBycode(fundCode, UserManager.getInstance().middlemanId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<PublicOfferingDetailInfoBean>>() {

            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // A response without data changes nothing; the detail and share-ratio containers are
            // made visible only inside this branch.
            override fun _onSuccess(t: MrytBaseResponse<PublicOfferingDetailInfoBean>?) {
                t?.data?.let {
                    mBean = it
                    mLlDetailContainer.visibility = View.VISIBLE
                    mLlShareRatioContainer.visibility = View.VISIBLE
                    mTvTitle.text = it.productName
                    mTvProductFullName.text = it.productName
                    mTvProductNumber.text = it.fundCode

                    mTvSaleStatus.text = it.productStaty
                    mTvSaleStatus.visibility = if (TextUtils.isEmpty(it.productStaty)) View.GONE else View.VISIBLE

                    mTvRiskLevelName.text = it.riskType
                    mTvRiskLevelName.visibility = if (TextUtils.isEmpty(it.riskType)) View.GONE else View.VISIBLE

                    mTvTag.text = it.fundType
                    mTvTag.visibility = if (TextUtils.isEmpty(it.fundType)) View.GONE else View.VISIBLE

                    try {
                        // A numeric amount is shown with zero decimals; if conversion or
                        // formatting throws, the catch shows the raw string instead.
                        mTvPurchaseAmount.text = NumberUtils.format(it.amount.toDouble(), 0) + "元起购"
                    } catch (e: Exception) {
                        mTvPurchaseAmount.text = it.amount + "元起购"
                    }
                    // Visibility depends on the raw amount string, so an empty amount hides the
                    // label whichever branch set its text.
                    mTvPurchaseAmount.visibility = if (TextUtils.isEmpty(it.amount)) View.GONE else View.VISIBLE

                    mTvUnitNetWorth.text = it.unitNetWorth ?: "-"
                    mTvUnitNetWorthTime.text = "单位净值${TimeUtil.handleTime(it.unitNetWorthDate ?: "-")}"
                    updateIncomeTrendTopU(mTvDailyRiseFall, it.todayAmount ?: "-")

                    updateIncomeTrendTopU(mTvIncomeSinceEstablishment, it.establishSinceAmount ?: "-")

                    mTvFundName.text = it.productName

                    mTvFundCode.text = it.fundCode

                    mTvDateOfIncorporation.text = it.dateEstablishment

                    mTvFundManager.text = it.affiliation ?: "-"

                    mTvFundCustodian.text = it.custodian ?: "-"

                    mTvRulesBuyTime.text = it.buyTime

                    mTvRulesConfirmedShare.text = it.affirmTime

                    mTvViewProfitLoss.text = it.showProfitTime

                    //市场价
                    mTvRuleMarkingPrice.text = it.rateValue
                    // Adds strikethrough to the existing paint flags so the list price appears
                    // crossed out next to the actual price.
                    mTvRuleMarkingPrice.paintFlags = mTvRuleMarkingPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    //真实价
                    mTvRulesActualPrice.text = it.disountrateValue

                    //市场价
                    mTvMarkingPrice.text = it.rateValue
                    mTvMarkingPrice.paintFlags = mTvRuleMarkingPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    //真实价
                    mTvActualPrice.text = it.disountrateValue ?: "-"

                    mTvManagementRate.text = "管理费率:" + it.managementRate + "%"

                    try {
                        // Same amount as the header label but formatted with two decimals; on
                        // failure the raw value or "-" is shown.
                        mTvInitialPurchaseAmount.text = "起购金额:" + NumberUtils.format(it.amount.toDouble(), 2) + "元"
                    } catch (e: Exception) {
                        mTvInitialPurchaseAmount.text = "起购金额:" + (it.amount ?: "-") + "元"
                    }

                    mTvEscrowRate.text = "托管费率:" + (it.custodyFee ?: "-") + "%"
                    mTvEstablishmentTime.text = TimeUtil.handleTime(it.dateEstablishment) + "-至今"

                    // The chart receives the unit net worth as a double, or 0.0 when it is null.
                    mProductChartView.setBaseActivity(this@PublicOfferProductDetailDetailInfoActivity, it.fundCode, "公募", it.unitNetWorth?.toDouble() ?: 0.0)
                    mProductChartView.setTime(TimeUtil.handleTime(it.unitNetWorthDate))

                    // The initial toggle state comes from the server flag; the add and delete
                    // handlers later keep the flag, selection, text and colour in step.
                    mTvAddAssetToPool.isSelected = mBean?.isAddedToCollect == true
                    if (mTvAddAssetToPool.isSelected) {
                        mTvAddAssetToPool.text = "已添加"
                        mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    } else {
                        mTvAddAssetToPool.text = "未添加"
                        mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.color_999999))
                    }

                    // Both follow-up requests start only here, because the net-worth history needs
                    // the product id from this response.
                    httpListOfferingHistoricalEarnings(it.id)
                    httpGetCommonProblemByType()
                }
            }

        })
    }

    /**
     * 公募: 获取基金净值
     */
    private fun httpListOfferingHistoricalEarnings(productId: String?) {
        // Built with fixed arguments and requested once; only this first response ever fills the
        // net-worth list.
        val body = ListOfferingHistoricalEarningsBody(
            1, 10,
            ListOfferingHistoricalEarningCondition(productId)
        )
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpListOfferingHistoricalEarnings(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<MutableList<ListOfferingHistoricalEarningsBean>>>() {
            override fun _onSuccess(t: MrytBaseResponse<MutableList<ListOfferingHistoricalEarningsBean>>?) {
                t?.data?.let {
                    mFundNetWorthRecyAdapter.setNewData(it)
                }
            }
        })

    }

    /**
     * 常见问题
     * type: 公募
     */
    private fun httpGetCommonProblemByType() {
        // Asks for problems of type "公募" with fixed arguments; the full list is on the screen
        // opened by the "look more" handler.
        val body = GetCommonProblemByTypeBody(3, 1, GetCommonProblemByTypeCondition("公募"))
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetCommonProblemByType(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetCommonProblemByTypeBean>>>() {

            override fun _onSuccess(t: MrytBaseResponse<List<GetCommonProblemByTypeBean>>?) {
                // The list is read from the response's table field, not from data; a null table
                // leaves the adapter empty.
                t?.table?.let {
                    mCommonProblemRecyAdapter.setNewData(it)
                }
            }
        })
    }

    /**
     * Both platform callbacks only forward the matching platform name to shareWeb.
     */
    private fun showShareThirdAppDialog() {
        val thirdAppDialog = ShareOtherContentDialog.newInstance()
        thirdAppDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
            override fun onWeChatClick() {
                shareWeb(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareWeb(WechatMoments.Name)
            }

        })
        thirdAppDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 添加资产类到用户资产池中
     */
    private fun httpAssetPoolAddProductToCollectPool() {
        // Fields are copied from mBean at call time, so before the detail loads they are sent as
        // null.
        val body = GetMyProductCollectPageItem()
        body.brokerId = UserManager.getInstance().middlemanId
        body.productId = mBean?.fundCode
        body.productName = mBean?.productName
        body.productType = "public"
        body.productFrom = "zhongz"
        body.nav = mBean?.unitNetWorth?.toDouble()
        // Converts the net-worth date from a date-time form to a date-only form for the request.
        body.endDate = TimeUtil.getYYYY_MM_ddFromyyyy_MM_dd_HH_mm_ss(mBean?.unitNetWorthDate)
        body.productCategory = "公募"
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpAssetPoolAddProductToCollectPool(body),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // After success the flag, selection, text and colour are updated together so the next
            // click takes the delete path.
            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                mBean?.isAddedToCollect = true
                mTvAddAssetToPool.isSelected = true
                mTvAddAssetToPool.text = "已添加"
                mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                mLlEditGroupContianer.visibility = View.VISIBLE
                // The group-edit container is shown briefly after adding and hidden again after
                // 1000 ms.
                mLlEditGroupContianer.postDelayed({
                    mLlEditGroupContianer?.visibility = View.GONE
                }, 1000)
            }
        })
    }

    /**
     * 从资产池中移除选中的资产类
     */
    private fun httpAssetPoolDeleteProductCollect() {
        // Removes the collect entry by middleman id and fund code, with null as the third
        // argument.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpAssetPoolDeleteProductCollect(UserManager.getInstance().middlemanId, mBean?.fundCode,null),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Mirrors the add handler: clearing the flag makes the next click take the add
                // path again.
                mBean?.isAddedToCollect = false
                mTvAddAssetToPool.isSelected = false
                mTvAddAssetToPool.text = "未添加"
                mTvAddAssetToPool.setTextColor(ColorUtils.getColor(R.color.color_999999))

                mLlEditGroupContianer.visibility = View.GONE
                ToastUtils.showShort("已取消加入资产池!")
            }
        })
    }

    /**
     * 从资产池中添加选中的资产类到选中的组中
     */
    internal fun httpAssetPoolAddProductCollectToGroup(groupIds: String?) {
        // Sends the comma-joined group ids built in the group dialog's confirm callback, together
        // with the middleman id and fund code.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpAssetPoolAddProductCollectToGroup(UserManager.getInstance().middlemanId, mBean?.fundCode, groupIds),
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
                // Hides the group-edit container right away instead of waiting for the delayed
                // hide set up after adding.
                mLlEditGroupContianer.visibility = View.GONE
            }
        })
    }

    /**
     * @param platName 分享平台名称
     * 分享资产类
     */
    private fun shareWeb(platName: String) {
        // Captures mBean once, so the share uses the detail as it was when the share was
        // requested.
        val bean: PublicOfferingDetailInfoBean? = mBean
        bean?.let {
            // Runs on the main dispatcher so loading indicators and the share call touch the UI;
            // the blocking Glide and Luban get() calls run inside withContext(Dispatchers.IO).
            mShareJob = GlobalScope.launch(Dispatchers.Main) {
                startLoading()
                // Any failure while downloading or compressing the thumbnail yields null, and the
                // share continues without an image.
                val imgList = try {
                    withContext(Dispatchers.IO) {
                        val sourceFile = Glide.with(this@PublicOfferProductDetailDetailInfoActivity).asFile()
                            .load(ImageLoadUtil.handleFileUrl(bean.thumbnail)).submit().get()
                        Luban.with(this@PublicOfferProductDetailDetailInfoActivity).load(sourceFile).get()
                    }
                } catch (e: Exception) {
                    null
                }
                // When the job has been cancelled, it returns before endLoading and the share
                // call.
                if (!isActive) return@launch

                endLoading()
                val param = ShareParams()
                param.title = it.productName
                // Uses the raw today value, e.g. "1.23" becomes "今日涨幅1.23%", without the sign
                // formatting used on screen.
                param.text = "今日涨幅${it.todayAmount}%"
                // 网页链接分享
                param.shareType = 3
                //链接地址
                param.url = ArticleUtil.handleProductDetailGmUrl(UserManager.getInstance().middlemanId, it.fundCode)
                LogUtils.dTag("ShareLog", "公募产品详情分享地址:${param.url}")
                // Only the first compressed file is used as the share image.
                if (imgList != null) {
                    param.imagePath = imgList[0].absolutePath
                }
                JShareInterface.share(platName, param, null)
            }
        }
    }

    /**
     * 涨跌幅,日涨跌,成立以来收益
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        // Checks run in order: missing activation or risk level shows "认证可见"; an empty rate shows
        // "-"; otherwise the sign decides. For example, "1.5" gives "+1.50%" in color_e44b57,
        // "-0.3" gives "-0.30%" in color_52C41A, and "0" gives "+0.00%".
        try {
            if (!UserManager.getInstance().isHaveMiddlemanActivationStatus || !UserManager.getInstance().isHaveRiskLevel) {
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            //无数据
            if (TextUtils.isEmpty(rate)) {
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }

            val doubleRate = rate.toDouble()
            if (doubleRate >= 0) {
                textview.text = "+${NumberUtils.format(doubleRate, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview.text = "${NumberUtils.format(doubleRate, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            //判断不是数字,直接显示
            textview.text = rate
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }
}
