/*
 * Shows one due-diligence strategy: its texts, linked product, owning institution and reports. The
 * strategy id comes from the intent. The detail is fetched on every onResume and on each refresh
 * tap. Each successful response is kept in mBean, so the product and institution taps can read the
 * linked objects later. Report rows open ReportDetailActivity, the product name opens the fund
 * detail screen, and the institution link opens OrgReportDetailActivity.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.text.Html

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.DiligencePloyDetailBean
import com.RalteNex.ebay.model.body.DueDiligenceReport
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.adapter.PloyDetailRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_ploy_detail.*

/**
 *   desc   : 尽调策略详情：策略介绍、关联产品、所属机构（进入机构详情）和策略下的尽调报告（进入报告详情）
 */
class PloyDetailActivity : BaseActivity() {

    // The strategy id, sent by the diligence list, the institution detail and the report detail under "productId".
    private var mProductId: String = ""

    // mBean is null until the first successful load. Until then, the product and institution taps
    // return without doing anything.
    private var mBean: DiligencePloyDetailBean? = null

    private val mAdapter: PloyDetailRecyAdapter by lazy { PloyDetailRecyAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_ploy_detail)
        getIntentData()
        initView()
    }

    override fun onResume() {
        super.onResume()
        // The first load happens here, not in onCreate, and the screen reloads whenever it returns
        // to the foreground.
        httpGetDueDiligenceStrategyById()
    }

    private fun getIntentData() {
        // getStringExtra gives null when the extra is absent, and null becomes an empty id.
        mProductId = intent.getStringExtra("productId") ?: ""
    }

    private fun initView() {
        mIvFinish.setOnClickListener { finish() }
        mIvRefresh.setOnClickListener { httpGetDueDiligenceStrategyById() }

        mRlvList.adapter = mAdapter
        mAdapter.setOnItemBtnClickCallBack(object : PloyDetailRecyAdapter.OnItemBtnClickCallBack {
            override fun onItemClick(position: Int, item: DueDiligenceReport) {
                val intent = Intent(this@PloyDetailActivity, ReportDetailActivity::class.java)
                // The report id is passed under "productId", the same key used throughout these
                // detail screens.
                intent.putExtra("productId", item.id)
                ActivityUtils.startActivity(intent)
            }
        })

        tv_mdSecurity.setOnClickListener {
            // return@setOnClickListener leaves only this click lambda. A tap does nothing while
            // the bean or its mdSecurity is null.
            val mdSecurity = mBean?.mdSecurity ?: return@setOnClickListener
            val intent = Intent(this, TongLianFundDetailInfoActivity::class.java)
            intent.putExtra("securityId", mdSecurity.security_ID)
            intent.putExtra("fundType", mdSecurity.fund_TYPE)
            intent.putExtra("fundName", mdSecurity.sec_FULL_NAME)
            ActivityUtils.startActivity(intent)
        }

        tv_more_org.setOnClickListener {
            // The tap also does nothing when the strategy has no institution attached.
            val org = mBean?.privatefundInstInfo ?: return@setOnClickListener
            val intent = Intent(this, OrgReportDetailActivity::class.java)
            // The party id goes under "productId", the key that OrgReportDetailActivity reads.
            intent.putExtra("productId", org.partyId)
            ActivityUtils.startActivity(intent)
        }
    }

    private fun httpGetDueDiligenceStrategyById() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetDueDiligenceStrategyById(mProductId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<DiligencePloyDetailBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<DiligencePloyDetailBean>?) {
                t?.data?.let {
                    // mBean is stored before the view is filled, so taps made after the screen
                    // shows the new data use the same bean.
                    mBean = it
                    updateUI(it)
                }
            }
        })
    }

    private fun updateUI(it: DiligencePloyDetailBean) {
        tv_strategyName.text = it.strategyName
        tv_strategyType.text = it.strategyType
        tv_mdSecurity.text = it.mdSecurity?.sec_FULL_NAME
        // These four fields hold HTML and are rendered with Html.fromHtml. A null field becomes an
        // empty string, so it shows as empty text.
        tv_investmentStrategy.text = Html.fromHtml(it.investmentStrategy ?: "")
        tv_strategyAbstract.text = Html.fromHtml(it.strategyAbstract ?: "")
        tv_investmentResearchSystem.text = Html.fromHtml(it.investmentResearchSystem ?: "")
        tv_riskControl.text = Html.fromHtml(it.riskControl ?: "")
        // If privatefundInstInfo is null, both institution texts are set to null, which TextView
        // shows as empty.
        tv_partyShortName.text = it.privatefundInstInfo?.partyShortName
        tv_profile.text = it.privatefundInstInfo?.profile
        mAdapter.setNewData(it.dueDiligenceReports)
    }
}
