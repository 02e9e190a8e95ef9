/*
 * Shows the detail of one due-diligence report: the product id from the launching intent drives a
 * network request on every onResume, and a successful response both fills the screen and is kept
 * in the activity's fields. The click listeners are set once in onCreate and read those fields
 * when tapped, so they open the institution, strategy or fund pages with whatever the latest
 * response supplied. updateUI rebuilds the rich-text sections and the Q&A list from scratch on
 * each call, so refreshes and returns to the screen do not stack content.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.DiligenceReportDetailBean
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.weight.DividerView
import com.RalteNex.ebay.view.weight.ImageClickTagHandler
import com.RalteNex.ebay.view.weight.MyImageGetter
import com.RalteNex.ebay.view.weight.watermark.WatermarkLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_report_detail.*

class ReportDetailActivity : BaseActivity() {

    // Read once from the "productId" intent extra and sent as the report id of every request; it
    // stays null if the extra is absent.
    private var mProductId: String? = null

    // Latest report returned by the server; the fund link reads from it, so before the first
    // success that link passes null extras.
    private var mBean: DiligenceReportDetailBean? = null
    // Institution id taken from the report and forwarded to OrgReportDetailActivity; it is 0 until
    // a response arrives and becomes null if the response has no institution or party id.
    private var partyId: Long? = 0
    // Strategy id forwarded to PloyDetailActivity; null until a response with a due-diligence
    // strategy has been applied.
    private var ploy_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_report_detail)
        // FLAG_SECURE keeps the window content out of screenshots and non-secure displays while
        // the report is open.
        window.setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE)
        getIntentData()
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Fetching here rather than in onCreate reloads the report every time the user comes back
        // from one of the linked pages.
        httpGetDueDiligenceReportById()
    }

    private fun getIntentData() {
        mProductId = intent.getStringExtra("productId")
    }


    /**
     * 初始化视图
     */
    private fun initView() {
        mIvFinish.setOnClickListener { finish() }
        mIvRefresh.setOnClickListener { httpGetDueDiligenceReportById() }
        // The id is read when tapped, not when the listener is set, so it reflects the most recent
        // response.
        tv_more_diligence.setOnClickListener {
            val intent = Intent(this, OrgReportDetailActivity::class.java)
            intent.putExtra("productId", partyId)
            ActivityUtils.startActivity(intent)
        }
        tv_more_report.setOnClickListener {
            val intent = Intent(this, PloyDetailActivity::class.java)
            intent.putExtra("productId", ploy_id)
            ActivityUtils.startActivity(intent)
        }
    }

    /**
     * 事件
     */
    private fun initEvent() {
        tv_mdSecurity.setOnClickListener {
            val intent = Intent(this, TongLianFundDetailInfoActivity::class.java)
            intent.putExtra("securityId", mBean?.mdSecurity?.security_ID)
            intent.putExtra("fundType", mBean?.mdSecurity?.fund_TYPE)
            intent.putExtra("fundName", mBean?.mdSecurity?.sec_FULL_NAME)
            ActivityUtils.startActivity(intent)
        }

    }

    private fun httpGetDueDiligenceReportById() {
        // bindToLifecycle() ties the subscription to this activity, so a response arriving after
        // it closes does not reach updateUI.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetDueDiligenceReportById(mProductId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<DiligenceReportDetailBean>>() {

            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<DiligenceReportDetailBean>?) {
                // A response without data leaves mBean and all views as they were, including
                // content from an earlier load.
                t?.data?.let {
                    mBean = it
                    updateUI(mBean)
                }
            }
        })
    }

    private fun updateUI(it: DiligenceReportDetailBean?) {
        // The watermark shows the middleman name when it is non-empty and falls back to the user's
        // nickname otherwise.
        watermark_view.setmText(
            if (!TextUtils.isEmpty(
                    UserManager.getInstance().getGetMiddlemanName()
                )
            ) UserManager.getInstance().getGetMiddlemanName() else UserManager.getInstance().getGetUserNiceName()
        )
        partyId = it?.privatefundInstInfo?.partyId?.toLong()
        ploy_id = it?.dueDiligenceStrategy?.id
        tv_reportTittle.text = it?.reportTittle
        tv_person_name.text = it?.dueDiligencePerson
        tv_org_name.text = it?.sourceInstitution

        // INVISIBLE rather than GONE keeps the institution's space in the layout when it is empty,
        // so neighbouring views do not shift.
        tv_org_name.visibility = if (TextUtils.isEmpty(it?.sourceInstitution)) View.INVISIBLE else View.VISIBLE

        tv_time.text = it?.reportDate

        mTvReportObject.text = it?.reportObject

        mTvReportPosition.text = it?.reportPosition

        mTvReportAbstract.text = it?.reportAbstract

        // The fund name is parsed as HTML with an image getter and a tag handler bound to this
        // view, and a null name becomes an empty string so fromHtml always gets text.
        tv_mdSecurity.text = Html.fromHtml(
            it?.mdSecurity?.sec_FULL_NAME ?: "", MyImageGetter(mContext, tv_mdSecurity),
            ImageClickTagHandler(this)
        )
        // LinkMovementMethod makes links inside the parsed HTML respond to taps; each rich-text
        // field below repeats the same parse-then-enable pattern.
        tv_mdSecurity.movementMethod = LinkMovementMethod.getInstance()
        tv_mdSecurity.paint.flags = Paint.UNDERLINE_TEXT_FLAG //下划线效果

        tv_recentPerformance.text = Html.fromHtml(
            it?.recentPerformance ?: "", MyImageGetter(mContext, tv_recentPerformance),
            ImageClickTagHandler(this)
        )
        tv_recentPerformance.movementMethod = LinkMovementMethod.getInstance()

        tv_investmentDetails.text = Html.fromHtml(
            it?.investmentDetails ?: "", MyImageGetter(
                mContext, tv_investmentDetails
            ),
            ImageClickTagHandler(this)
        )
        tv_investmentDetails.movementMethod = LinkMovementMethod.getInstance()

        tv_investmentStrategy.text = Html.fromHtml(
            it?.dueDiligenceStrategy?.investmentStrategy ?: "", MyImageGetter(
                mContext,
                tv_investmentStrategy
            ), ImageClickTagHandler(this)
        )
        tv_investmentStrategy.movementMethod = LinkMovementMethod.getInstance()

        tv_strategyAbstract.text = Html.fromHtml(
            it?.dueDiligenceStrategy?.strategyAbstract ?: "", MyImageGetter(
                mContext, tv_strategyAbstract
            ), ImageClickTagHandler(this)
        )
        tv_strategyAbstract.movementMethod = LinkMovementMethod.getInstance()

        tv_investmentResearchSystem.text = Html.fromHtml(
            it?.dueDiligenceStrategy?.investmentResearchSystem
                ?: "", MyImageGetter(
                mContext, tv_investmentResearchSystem
            ), ImageClickTagHandler(this)
        )
        tv_investmentResearchSystem.movementMethod = LinkMovementMethod.getInstance()

        tv_riskControl.text = Html.fromHtml(
            it?.dueDiligenceStrategy?.riskControl ?: "", MyImageGetter(
                mContext, tv_riskControl
            ), ImageClickTagHandler(this)
        )
        tv_riskControl.movementMethod = LinkMovementMethod.getInstance()

        tv_qa_title.text = "Q&A      "
        // Clearing first is required because updateUI runs on every resume and refresh; without it
        // each reload would append another copy of the answers.
        ll_qa_content.removeAllViews()
        it?.dueDiligenceReportQAs?.let { qas ->
            qas.forEachIndexed { i, qa ->
                val view = LayoutInflater.from(this).inflate(
                    R.layout.include_report_detail_qa_list_layout, ll_qa_content, false
                )
                val mTvQuestion = view.findViewById<TextView>(R.id.mTvQuestion)
                val mTvAnswer = view.findViewById<TextView>(R.id.mTvAnswer)
                val mDividerView = view.findViewById<DividerView>(R.id.mDividerView)
                mTvQuestion.text = qa.reportQuestion
                mTvAnswer.text = qa.reportAnswer
                // the last item shows no divider
                if (i == qas.size - 1) {
                    mDividerView.visibility = View.GONE
                }
                ll_qa_content.addView(view)
            }
        }
        tv_lasttime.text = it?.reportDate

        tv_partyShortName.text = it?.privatefundInstInfo?.partyShortName
        tv_profile.text = it?.privatefundInstInfo?.profile

    }
}
