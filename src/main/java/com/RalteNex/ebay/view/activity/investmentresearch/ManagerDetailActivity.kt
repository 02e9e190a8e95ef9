/*
 * Shows one fund manager's detail screen: the manager id comes from the launching intent, and the
 * list adapter is created empty. Each time the screen resumes or the refresh icon is tapped, the
 * manager record is fetched again. A non-null result is then written into the text views, the
 * avatar and the list.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.PFManagerDetailBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.ManagerDetailItemAdapter
import com.blankj.utilcode.util.BarUtils
import kotlinx.android.synthetic.main.activity_manager_detail.*

/**
 *   desc   : 基金经理详情
 */
class ManagerDetailActivity : BaseActivity() {

    // Falls back to 0 when the intent carries no "personId" extra, and that 0 is still sent in the
    // request.
    private var personId: Int = 0

    private var mAdaper: ManagerDetailItemAdapter? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_manager_detail)
        getIntentData()
        initView()

    }

    // Refetching here means the data reloads on first show and again every time the screen returns
    // to the foreground.
    override fun onResume() {
        super.onResume()
        httpGetPFManagerInfoByPesonId()
    }

    private fun getIntentData() {
        personId = intent.getIntExtra("personId", 0)
    }


    private fun initView() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // Starts empty so the list exists before data arrives; setUi swaps in the fetched records.
        mAdaper = ManagerDetailItemAdapter(ArrayList())
        mRlvList.adapter = mAdaper

        mIvRefresh.setOnClickListener {
            httpGetPFManagerInfoByPesonId()
        }
    }

    private fun httpGetPFManagerInfoByPesonId() {
        // The request is bound to the activity lifecycle, and the observer drives the loading
        // indicator through startLoading and endLoading.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPFManagerInfoByPesonId(personId), bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<PFManagerDetailBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<PFManagerDetailBean>?) {
                    // A null response or null data skips setUi, so the previous values stay on
                    // screen.
                    t?.data?.let {
                        setUi(it)
                    }
                }

            })
    }

    private fun setUi(it: PFManagerDetailBean) {
        ImageLoadUtil.displayImg(iv_head, it.photo)
        tv_name.text = it.name
        tv_job.text = it.position
        tv_desc_name.text = "代表作品："+it.secFullName
        tv_total_return.text = it.returnMan.toString() + "%"
        tv_total_return_a.text = it.returnManA.toString() + "%"
        tv_working_day.text = it.workingDay.toString()
        tv_education.text = it.education
        tv_org_name.text = it.partyFullName
        tv_person_introduce.text = it.backgroundDesc
        mTvMaximumPullback.text=it.numAll.toString()
        // Converts working days to years with one decimal, e.g. 730 / 365 = 2.0, shown as "2.0".
        mTvYear.text = String.format("%.1f",it.workingDay.toDouble()/365)
        mAdaper?.setNewData(it.pfManagerInfoTimes)
    }

}
