/*
 * Edits five customer labels: industry, annual income, family status, job category and region.
 * They are filled in from intent extras and handed back under the same keys with RESULT_OK on
 * confirm. The options for the first four come from a filter-data request made the first time any
 * of those rows is tapped. Once it loads, the tapped row is clicked again in code so its picker
 * opens. Region uses an address picker that does not need the server data, and the back icon
 * closes without returning any values.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerFilterItem
import com.RalteNex.ebay.model.bean.GetCustomerFilterDataBean
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker

import kotlinx.android.synthetic.main.activity_edit_or_add_user_label.*

class EditOrAddUserLabelActivity : BaseActivity() {

    // Null until a fetch returns data, so each tap before then sends another request instead of
    // opening a picker.
    private var mFilterData: GetCustomerFilterDataBean? = null
    private var mFamilyStatus: String? = null
    private var mIndustry: String? = null
    private var mAnnualIncome: String? = null
    private var mJobCategory: String? = null
    private var mRegion: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_or_add_user_label)
        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mFamilyStatus = intent.getStringExtra("familyStatus")
        mIndustry = intent.getStringExtra("industry")
        mAnnualIncome = intent.getStringExtra("annualIncome")
        mJobCategory = intent.getStringExtra("jobCategory")
        mRegion = intent.getStringExtra("region")
    }

    private fun initView() {
        // A missing extra sets null text, which the view shows as empty.
        mTvIndustry?.text = mIndustry
        mTvIncome?.text = mAnnualIncome
        mTvFamilyStatus?.text = mFamilyStatus
        mTvNatureWork?.text = mJobCategory
        mTvArea?.text = mRegion
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        //所属行业
        mLlIndustry.setOnClickListener {
            // The first tap only starts the fetch, and the picker opens from the performClick in
            // its success callback.
            if (mFilterData == null) {
                httpGetCustomerFilterData(mLlIndustry)
            } else {
                val picker = OptionPicker(this)
                picker.setData(mFilterData?.industry)
                picker.setTitle("所属行业")
                picker.setOnOptionPickedListener { position, item ->
                    mTvIndustry.text = (item as CustomerFilterItem).valueName
                }
                picker.show()
            }
        }
        //年度收入
        mLlIncome.setOnClickListener {
            if (mFilterData == null) {
                httpGetCustomerFilterData(mLlIncome)
            } else {
                val picker = OptionPicker(this)
                // Same fetch-then-pick flow as industry, using the annualrevenue list.
                picker.setData(mFilterData?.annualrevenue)
                picker.setTitle("年度收入")
                picker.setOnOptionPickedListener { position, item ->
                    mTvIncome.text = (item as CustomerFilterItem).valueName
                }
                picker.show()
            }
        }
        //家庭状态
        mLLFamilyStatus.setOnClickListener {
            if (mFilterData == null) {
                httpGetCustomerFilterData(mLLFamilyStatus)
            } else {
                val picker = OptionPicker(this)
                // Same flow, using the familystatus list.
                picker.setData(mFilterData?.familystatus)
                picker.setTitle("家庭状态")
                picker.setOnOptionPickedListener { position, item ->
                    mTvFamilyStatus.text = (item as CustomerFilterItem).valueName
                }
                picker.show()
            }
        }
        //工作性质
        mLlNatureWork.setOnClickListener {
            if (mFilterData == null) {
                httpGetCustomerFilterData(mLlNatureWork)
            } else {
                val picker = OptionPicker(this)
                // Same flow, using the jobcategory list.
                picker.setData(mFilterData?.jobcategory)
                picker.setTitle("工作性质")
                picker.setOnOptionPickedListener { position, item ->
                    mTvNatureWork.text = (item as CustomerFilterItem).valueName
                }
                picker.show()
            }
        }
        //所在地区
        mLlArea.setOnClickListener {
            DialogConfig.setDialogStyle(1)
            val picker = AddressPicker(this)
            picker.setAddressMode(1)
            picker.setTitle("选择所在地区")
            picker.setOnAddressPickedListener { province, city, county ->
                mTvArea.text = "${province.name}-${city?.name}"
            }
            picker.show()
        }
        mTvConfirm.setOnClickListener {
            // Values are read from the text views, so each one is either the prefilled value or a
            // new pick, under the keys getIntentData reads.
            val intent = Intent()
            intent.putExtra("familyStatus", mTvFamilyStatus?.text?.toString())
            intent.putExtra("industry", mTvIndustry?.text?.toString())
            intent.putExtra("annualIncome", mTvIncome?.text?.toString())
            intent.putExtra("jobCategory", mTvNatureWork?.text?.toString())
            intent.putExtra("region", mTvArea?.text?.toString())
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }


    //网络请求->客户筛选数据，成功后重新触发被点击的条目
    private fun httpGetCustomerFilterData(view: View?) {
        // The view is the row that was tapped, kept so it can be tapped again once the data
        // arrives.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerFilterData(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetCustomerFilterDataBean>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetCustomerFilterDataBean>?) {
                    t?.data?.apply {
                        mFilterData = this
                        // Clicking again runs the row's listener, which now finds mFilterData set
                        // and opens the picker. This happens only when the response had data.
                        view?.performClick()
                    }
                }
            })
    }
}
