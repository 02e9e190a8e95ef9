/*
 * Shows one due-diligence institution's details. The party id comes from the intent, and the
 * institution is fetched on every onResume and on each refresh tap. The response fills the text
 * fields and replaces both lists. A strategy row opens PloyDetailActivity with the strategy id,
 * and a manager row opens ManagerDetailActivity with the manager's personId. Each request is bound
 * to the activity lifecycle, and the loading overlay is shown while it runs.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.content.Intent
import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.DiligenceOrgDetailBean
import com.RalteNex.ebay.model.body.DueDiligenceStrategy
import com.RalteNex.ebay.model.body.FundManagerVo
import com.RalteNex.ebay.view.adapter.OrgManagerListAdapter
import com.RalteNex.ebay.view.adapter.OrgPloyListAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_org_report_detail.*

/**
 *   desc   : 尽调机构详情：机构信息、旗下策略（进入策略详情）、基金经理（进入经理详情）
 */
class OrgReportDetailActivity : BaseActivity() {

    // The institution's party id, sent by the diligence list and the report detail under "productId".
    private var mPartyId: Long = 0

    // Both adapters start empty. updateUI replaces their rows with setNewData on each load, so
    // reloading does not duplicate rows.
    private val mPloyAdapter: OrgPloyListAdapter by lazy { OrgPloyListAdapter(ArrayList()) }
    private val mManagerAdapter: OrgManagerListAdapter by lazy { OrgManagerListAdapter(ArrayList()) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_org_report_detail)
        getIntentData()
        initView()
    }

    // onCreate makes no request, so the first load happens here. The screen also reloads every
    // time it comes back to the foreground, for example after returning from a strategy or manager
    // detail.
    override fun onResume() {
        super.onResume()
        httpGetPrivatefundInstInfoByPartyId()
    }

    private fun getIntentData() {
        // Read as a long under "productId", the key PloyDetailActivity uses when it opens this
        // screen. If the extra is absent, the id is 0.
        mPartyId = intent.getLongExtra("productId", 0)
    }

    private fun initView() {
        mIvFinish.setOnClickListener { finish() }
        // Refresh repeats the onResume request with the same party id.
        mIvRefresh.setOnClickListener { httpGetPrivatefundInstInfoByPartyId() }

        mRlvPloyList.adapter = mPloyAdapter
        mRlvManagerList.adapter = mManagerAdapter

        mPloyAdapter.setOnItemBtnClickCallBack(object : OrgPloyListAdapter.OnItemBtnClickCallBack {
            override fun onVpItemClick(position: Int, item: DueDiligenceStrategy) {
                val intent = Intent(this@OrgReportDetailActivity, PloyDetailActivity::class.java)
                // The strategy id goes under "productId", which is the key PloyDetailActivity
                // reads.
                intent.putExtra("productId", item.id)
                ActivityUtils.startActivity(intent)
            }
        })

        mManagerAdapter.setOnItemBtnClickCallBack(object : OrgManagerListAdapter.OnItemBtnClickCallBack {
            override fun onManagerItemClick(position: Int, item: FundManagerVo) {
                val intent = Intent(this@OrgReportDetailActivity, ManagerDetailActivity::class.java)
                intent.putExtra("personId", item.personId)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    private fun httpGetPrivatefundInstInfoByPartyId() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetPrivatefundInstInfoByPartyId(mPartyId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<DiligenceOrgDetailBean>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<DiligenceOrgDetailBean>?) {
                // If the response or its data is null, the previous content stays on screen.
                t?.data?.let { updateUI(it) }
            }
        })
    }

    private fun updateUI(it: DiligenceOrgDetailBean) {
        tv_partyFullName.text = it.partyFullName
        tv_partyShortName.text = it.partyShortName
        tv_regCd.text = it.regCd
        tv_recordDate.text = it.recordDate
        tv_managementScale.text = it.managementScale
        // toString turns empNum into its text form before it is set on the TextView.
        tv_empNum.text = it.empNum.toString()
        tv_mainFundType.text = it.mainFundType
        tv_ideaStrategy.text = it.ideaStrategy
        tv_profile.text = it.profile
        mPloyAdapter.setNewData(it.dueDiligenceStrategys)
        mManagerAdapter.setNewData(it.fundManagerVos)
    }
}
