/*
 * Shows one fund combination, found by the "id" intent extra, and lets the user share it to
 * WeChat. The refresh layout drives loading: its listener calls the detail request, and onCreate
 * starts a refresh once the listener is set. On success the response fills the header texts and
 * rates and is kept in mBean. Its fund list is then turned into weighted and weight-free request
 * lists for the chart views. Sharing reads mBean, so a tap before a load succeeds shares nothing.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView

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
import com.RalteNex.ebay.model.bean.FundCombineDetailInfoBean
import com.RalteNex.ebay.model.body.FundListBody
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils
import kotlinx.android.synthetic.main.activity_portfolio_tools_combined_detail.*

/**
 * 基金组合详情
 */
class PortfolioToolsCombinedDetailActivity : BaseActivity() {

    // Taken from the "id" extra and sent as is; null if the extra is absent.
    private var mCombinationId: String? = null
    // Set only on a successful load with data; shareWeb depends on it.
    private var mBean: FundCombineDetailInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_portfolio_tools_combined_detail)
        getIntentData()
        initView()
        initEvent()
        // This comes after initEvent so the refresh listener set there is in place to start the
        // first load.
        mSrlRefresh.autoRefresh()
    }

    private fun getIntentData() {
        mCombinationId = intent.getStringExtra("id")
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvShare.setOnClickListener { shareCombinedDetail() }
        mTvShare.setOnClickListener { shareCombinedDetail() }
        // Each pull-to-refresh sends the request again and replaces the shown data.
        mSrlRefresh.setOnRefreshListener { httpGetFundCombineDetailById() }
        mYieldCurveView.setOnIndexProxySelectCallBack { }
    }

    private fun httpGetFundCombineDetailById() {
        val observable = RxObservable.createService(HttpApi::class.java)
                .httpGetFundCombineDetailById(mCombinationId)
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        RxObservable.getObservable(observable, bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<FundCombineDetailInfoBean>>() {
            override fun hideLoading() {
                // Ends the refresh animation once the request finishes, so the spinner does not
                // stay up.
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<FundCombineDetailInfoBean>?) {
                // A null response or null data changes nothing, and mBean keeps its previous
                // value.
                if (t != null) {
                    val bean = t.data
                    if (bean != null) {
                        mBean = bean

                        mTvCombinedName.text = bean.combineName
                        mTvFinancialPlanner.text = "${bean.createName} 主理"
                        // The text is set first, but the view is hidden when createName is empty,
                        // so " 主理" alone never shows.
                        mTvFinancialPlanner.visibility = if (TextUtils.isEmpty(bean.createName)) View.GONE else View.VISIBLE

                        mTvCreateTime.text = "${bean.createTime} 成立"
                        mTvCreateTime.visibility = if (TextUtils.isEmpty(bean.createTime)) View.GONE else View.VISIBLE

                        // endDate goes through TimeUtil.getMM_ddFromyyyy_MM_dd for the date in the
                        // title.
                        mTvTodayTime.text = "日涨幅(${TimeUtil.getMM_ddFromyyyy_MM_dd(bean.endDate)})"
                        updateIncomeTrendTopU(mTvDailyIncrease, bean.dayIncrease.toString())

                        // Drawdown is shown to two decimals with no sign or colour, unlike the
                        // rates passed to updateIncomeTrendTopU.
                        mTvMaxDrawDown.text = "${NumberUtils.format(bean.maxDrawDown, 2)}%"

                        updateIncomeTrendTopU(mTvLastWeekRate, bean.perfByWeek.toString())
                        updateIncomeTrendTopU(mTvLastYearRate, bean.perfByYear.toString())
                        updateIncomeTrendTopU(mTvThisYearRate, bean.perfThisYear.toString())

                        mTvEstablishmentTitle.text = "创立至今(${bean.daysSinceFound})天"
                        updateIncomeTrendTopU(mTvEstablishmentRate, bean.perfSinceFound.toString())

                        // The divider and the comment block hide together when combineDesc is
                        // empty.
                        mVCommentLine.visibility = if (TextUtils.isEmpty(bean.combineDesc)) View.GONE else View.VISIBLE
                        mLlCommentContainer.visibility = if (TextUtils.isEmpty(bean.combineDesc)) View.GONE else View.VISIBLE
                        mTvCommentContent.text = bean.combineDesc

                        val reqListForCharScatterChartFund = ArrayList<FundListBody>()
                        val reqListForTestResultFund = ArrayList<ReqFundListItem>()
                        // Each fund gives its code, type and fundWeight to the weighted list, and
                        // only code and type to the other.
                        mBean?.fundList?.forEach {
                            reqListForCharScatterChartFund.add(FundListBody(it.fundCode, it.fundType, it.fundWeight))
                            reqListForTestResultFund.add(ReqFundListItem(it.fundCode, it.fundType))
                        }

                        mYieldCurveView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mPerformanceComparisonView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mCorrelationCoefficientChartView.setReqData(this@PortfolioToolsCombinedDetailActivity, reqListForTestResultFund)
                        mComponentFundYieldCurveChartView.setReqData(this@PortfolioToolsCombinedDetailActivity, reqListForTestResultFund)
                        mYieldComparisonView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mInvestmentStrategyDistributionView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mConstituentFundDetailsView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mMonthlyIncomeView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mProductEveryMonthView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity, reqListForCharScatterChartFund)
                        mRiskReturnView.setHttpRequestData(this@PortfolioToolsCombinedDetailActivity,reqListForCharScatterChartFund)
                    }
                }
            }
        })
    }

    // Shows a rate as a percentage, red for zero or above and green for negative, to two decimals.
    // An input such as "-1.5" gives "-1.50%" in green.
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            // An empty string gives "+%" in red rather than going to parsing.
            if (TextUtils.isEmpty(rate)) {
                textview.text = "+${rate}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            val yieldRate = rate.toDouble()
            // Zero counts as non-negative, so "0" shows as "+0.00%" in red.
            if (yieldRate >= 0) {
                //正数设置加号
                textview.text = "+${NumberUtils.format(yieldRate, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview.text = "${NumberUtils.format(yieldRate, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "+${rate}%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    // Both dialog choices go to shareWeb, and only the platform name differs.
    private fun shareCombinedDetail() {
        //显示分享框
        val dialog = ShareOtherContentDialog.newInstance()
        dialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
            override fun onWeChatClick() {
                shareWeb(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareWeb(WechatMoments.Name)
            }
        })
        dialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    private fun shareWeb(platName: String) {
        // Nothing is shared while mBean is null, for example before the first load succeeds.
        mBean?.let {
            val shareParams = ShareParams()
            shareParams.title = it.combineName
            shareParams.text = "${UserManager.getInstance().getMiddlemanName}给你分享了一个基金组合，快来看看吧～"
            shareParams.shareType = 3
            // The link comes from the combination id through ArticleUtil, and the same value is
            // logged below.
            shareParams.url = ArticleUtil.handleCombinedToolUrl(it.id)
            shareParams.imageData = ImageUtils.drawable2Bitmap(resources.getDrawable(R.drawable.share_web_img_jjzh))
            LogUtils.dTag("ShareDebug", "基金组合分享地址:${shareParams.url}")
            // The null listener means the share result is not handled here.
            JShareInterface.share(platName, shareParams, null)
        }
    }

    private fun initView() {

    }

}
