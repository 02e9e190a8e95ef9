/*
 * Shows one investment scheme passed in through the intent. onCreate reads the serialized
 * InvestmentSchemeListItem, sets up the list and buttons, then requests a refresh. Each refresh
 * runs httpGetInvestmentSchemeDetailInfoById, which fills the header performance figures from the
 * server response and then calls setData to load the scheme's stubs into the recycler adapter. The
 * stubs come from the intent bean, not from the response, and are enriched in place: "评论" stubs
 * get their note in getIntentData, and "配置金额" stubs get the creation time and amount in setData.
 * Sharing opens a dialog, and the chosen platform receives a web link to the scheme through
 * JShareInterface.
 */
package com.RalteNex.ebay.view.activity.investmentplan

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
import com.RalteNex.ebay.model.bean.InvestmentPlanDetailInfoBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentPlanSchemeAdjustmentRecyAdapter
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NumberUtils

import kotlinx.android.synthetic.main.activity_investment_plan_detail_info.*

class InvestmentPlanDetailInfoActivity : BaseActivity() {

    // Scheme supplied by the caller under the "InvestmentSchemeListItem" extra. Its id drives the
    // detail request and the share URL, and its stubs feed the list. It stays null if the extra is
    // absent.
    private var mTransBean: InvestmentSchemeListItem? = null

    // Starts empty; setData replaces its content after each successful load.
    private val mAdapter: InvestmentPlanSchemeAdjustmentRecyAdapter by lazy {
        InvestmentPlanSchemeAdjustmentRecyAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_investment_plan_detail_info)
        getIntentData()
        initView()
        initEvent()
        // The refresh is requested last, so the refresh listener registered in initEvent already
        // exists.
        mSrlRefresh?.autoRefresh()
    }

    private fun getIntentData() {
        mTransBean = intent?.getSerializableExtra("InvestmentSchemeListItem") as InvestmentSchemeListItem?

        mTransBean?.let {
            val stubs = it.investmentSchemeStubs
            if (stubs != null) {
                // 评论类条目依次对应方案的评论列表
                var number = 0
                // The counter advances only on "评论" stubs, so the first such stub takes note 0 and
                // the second takes note 1; other stubs consume no note. For example, stubs [A, 评论,
                // B, 评论] receive notes[0] and notes[1].
                for (stub in stubs) {
                    if (TextUtils.equals(stub.stubName, "评论")) {
                        // If investmentSchemeNotes is null, custom_pl becomes null and the counter
                        // still advances.
                        stub.custom_pl = it.investmentSchemeNotes?.get(number)
                        number += 1
                    }
                }
            }
        }
    }

    private fun initView() {
        mRlvList.setLayoutManager(LinearLayoutManager(this))
        mRlvList.setItemAnimator(DefaultItemAnimator())
        mRlvList.adapter = mAdapter
        mTvSchemeName.text = mTransBean?.schemeTitle
        mTvFinancialPlanner.text = "理财师 ${mTransBean?.brokerName} 主理"
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mIvRefresh.setOnClickListener {
            mSrlRefresh.autoRefresh()
        }

        mSrlRefresh.setOnRefreshListener {
            httpGetInvestmentSchemeDetailInfoById()
        }

        mTvShareCombination.setOnClickListener {
            shareInvestmentPlan()
        }
    }

    private fun setData() {
        mAdapter.mActivity = this
        // Set before setNewData so that rows bound from the new data can see the activity and the
        // fund mapping.
        mAdapter.mBean = mTransBean?.investmentSchemeToFund

        val stubs = mTransBean?.investmentSchemeStubs
        if (stubs != null) {
            for (stub in stubs) {
                // Only "配置金额" stubs receive the scheme's creation time and configuration amount.
                // This runs on every successful refresh and rewrites the same values each time.
                if (TextUtils.equals(stub.stubName, "配置金额")) {
                    stub.custom_createTime = mTransBean?.createTime
                    stub.custom_configurationAmount = mTransBean?.configurationAmount
                }
            }
        }

        mAdapter.setNewData(mTransBean?.investmentSchemeStubs)
    }

    private fun httpGetInvestmentSchemeDetailInfoById() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetInvestmentSchemeHeaderInfoById(mTransBean?.id), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<InvestmentPlanDetailInfoBean>>() {
            override fun hideLoading() {
                // The refresh indicator is stopped here, where the observer hides its loading
                // state.
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<InvestmentPlanDetailInfoBean>?) {
                // A null response or null data returns early, leaving the header views and the
                // list as they were.
                val response = t ?: return
                val data = response.data ?: return

                mTvTodayTime.text = "日涨幅(${TimeUtil.getMM_ddFromyyyy_MM_dd(data.endDate)})"
                updateIncomeTrendTopU(mTvDailyIncrease, data.dayIncrease.toString())
                mTvMaxDrawDown.text = "${NumberUtils.format(data.maxDrawDown, 2)}%"
                updateIncomeTrendTopU(mTvLastWeekRate, data.perfByWeek.toString())
                updateIncomeTrendTopU(mTvLastYearRate, data.perfByYear.toString())
                updateIncomeTrendTopU(mTvThisYearRate, data.perfThisYear.toString())
                updateIncomeTrendTopU(mTvEstablishmentRate, data.perfSinceFound.toString())
                mTvEstablishmentTitle.text = "成立以来(${data.daysSinceFound}天)"

                // The divider and the comment container follow the same rule: both are shown only
                // when combineDesc is non-empty.
                mVCommentLine.visibility = if (TextUtils.isEmpty(data.combineDesc)) View.GONE else View.VISIBLE
                mLlCommentContainer.visibility = if (!TextUtils.isEmpty(data.combineDesc)) View.VISIBLE else View.GONE
                mTvCommentContent.text = data.combineDesc

                // The list is reloaded after the header on every successful refresh, but from the
                // intent bean rather than from data.
                setData()
            }
        })
    }

    // Formats a percentage to two decimals. Empty or unparsable input shows "-" in color_333333.
    // Zero and positive values get a leading "+" and color_e44b57. Negative values keep their own
    // minus sign and use color_52C41A. For example, "1.5" becomes "+1.50%", "-1.2" becomes
    // "-1.20%", and "abc" becomes "-".
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            if (TextUtils.isEmpty(rate)) {
                textview.text = "-"
                textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
                return
            }

            val value = rate.toDouble()
            if (value >= 0) {
                textview.text = "+${NumberUtils.format(value, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview.text = "${NumberUtils.format(value, 2)}%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "-"
            textview.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    private fun shareInvestmentPlan() {
        val dialog = ShareOtherContentDialog.newInstance()
        // The two dialog options map to the WeChat session and WeChat Moments platform names.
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

    private fun shareWeb(platName: String?) {
        // Nothing is shared when there is no scheme bean.
        mTransBean ?: return

        val params = ShareParams()
        params.setTitle(mTransBean?.schemeTitle)
        params.setText("${UserManager.getInstance().getMiddlemanName}给你分享了一个投资报告，快来看看吧～")
        params.setShareType(3)
        // The link is built from the scheme id, and the bundled share_web_img_tzbg drawable is
        // supplied as the image data.
        params.setUrl(ArticleUtil.handleInvestmentPlanUrl(mTransBean?.id))
        params.setImageData(ImageUtils.drawable2Bitmap(resources.getDrawable(R.drawable.share_web_img_tzbg)))
        LogUtils.dTag("devuser", "投资方案分享地址:${params.getUrl()}")

        // With a null listener, the share result is not reported back to this screen.
        JShareInterface.share(platName, params, null)
    }

}
