/*
 * Shows a risk level report made up of a level name, an expiry line, a row of product tags and a
 * bottom note that repeats the expiry date. onCreate reads an optional RiskAssessLevelBean extra.
 * initView fills the screen from that extra. When the extra is absent, httpGetRiskLevelInfo
 * fetches the details for the current middlemanId and fills the same views from differently named
 * fields. Both paths turn a JSON array string into one inflated TextView tag per element, and the
 * three buttons lead to MainActivity or back to QualificationCommitmentActivity.
 */
package com.RalteNex.ebay.view.activity.verified

import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetRiskLevelInfoBean
import com.RalteNex.ebay.model.bean.RiskAssessLevelBean
import com.RalteNex.ebay.view.MainActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.StringUtils
import kotlinx.android.synthetic.main.activity_risk_assessment_results.*
import org.json.JSONArray

//风控等级报告
class RiskAssessmentResultsActivity :BaseActivity(){

    /**
     * Null when the launching intent carries no RiskAssessLevelBean extra, and initView uses that
     * null to choose the network path.
     */
    private var mRiskAssessLevelBean: RiskAssessLevelBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, false)

        setContentView(R.layout.activity_risk_assessment_results)

        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        // The nullable cast turns a missing extra into null instead of throwing.
        mRiskAssessLevelBean =
            intent.getSerializableExtra("RiskAssessLevelBean") as RiskAssessLevelBean?
    }

    private fun initView() {
        if (mRiskAssessLevelBean != null) {
            mRiskAssessLevelBean?.apply {

                mTvLevelName.text = code
                mTvLevelTime.text = "有效期至${endDate}"

                // Cleared first so new tags never pile up on top of ones already in the container.
                mFblContainer.removeAllViews()

                try {
                    // products must be a JSON array string, so ["A","B"] gives two tags, while a
                    // value that doesn't parse leaves the container empty.
                    val data = JSONArray(products)
                    for (i in 0 until data.length()) {
                        // Inflated against mFblContainer with attach set to false, so the
                        // container's layout params apply while addView below does the actual
                        // adding.
                        val tvTag =
                            LayoutInflater.from(this@RiskAssessmentResultsActivity)
                                .inflate(R.layout.tag_risk_label_layout, mFblContainer, false) as TextView?

                        tvTag?.text = data.optString(i)

                        mFblContainer.addView(tvTag)
                    }
                } catch (e: Exception) {
                }

                mTvBottomDetail.text = StringUtils.getString(
                    R.string.RiskAssessmentResults_page_Management_method,
                    endDate
                )
            }
        } else {
            httpGetRiskLevelInfo()
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            // Unlike the return button, this finishes only this screen, so earlier activities stay
            // on the stack.
            ActivityUtils.startActivity(MainActivity::class.java)
            finish()
        }
        mTvReturnPage.setOnClickListener {
            // Every activity is finished before MainActivity starts, so the new MainActivity is
            // the only one left.
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(MainActivity::class.java)
        }
        mFlReassess.setOnClickListener {
            ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
            finish()
        }
    }

    private fun httpGetRiskLevelInfo() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetRiskLevelInfo(UserManager.getInstance().middlemanId), bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetRiskLevelInfoBean>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetRiskLevelInfoBean>?) {
                    // A null response or null data leaves the views as the layout drew them.
                    t?.data?.apply {

                        mTvLevelName.text = riskLevel
                        mTvLevelTime.text = "有效期至${validityPeriod}"

                        mTvBottomDetail.text = StringUtils.getString(
                            R.string.RiskAssessmentResults_page_Management_method,
                            validityPeriod
                        )

                        mFblContainer.removeAllViews()

                        try {
                            val data = JSONArray(productGrade)
                            for (i in 0 until data.length()) {
                                val tvTag =
                                    LayoutInflater.from(this@RiskAssessmentResultsActivity)
                                        .inflate(
                                            R.layout.tag_risk_label_layout,
                                            mFblContainer,
                                            false
                                        ) as TextView?

                                tvTag?.text = data.optString(i)

                                mFblContainer.addView(tvTag)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            })

    }
}
