/*
 * Lets the user pick either a fund institution or, when a product type is passed in, a product,
 * and then recommends the client received in the intent to that institution. initView reads the
 * client and the mode. The select field opens one of two picker screens for a result, and
 * onActivityResult stores the chosen bean and fills the summary fields. The submit button posts
 * the client id with an institution id and code. mSelectProduct, set by whichever picker answered
 * last, decides which bean those two values come from.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.RalteNex.ebay.model.bean.GetCompanyInfoListBean
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import kotlinx.android.synthetic.main.activity_add_client.*

/**
 * 推荐客户至机构
 */
class RecommendClientActivity : BaseActivity() {
    // The client being recommended; only its id is sent, and if the extra is missing the id passed
    // is null.
    private var mBean: MyClientListBean? = null
    // Filled by the institution picker (request 1000).
    private var mSelectCompanyInfoListBean: GetCompanyInfoListBean? = null
    // Filled by the product picker (request 2000); its fundInstitutionId and fundInstitutionCode
    // name the institution the product belongs to.
    private var mGetAllOtherProductBean: GetAllOtherProductBean? = null

    // Any non-empty value switches the screen to product mode; its content is not otherwise read
    // here.
    private var mProductType: String? = null

    // 1 means the institution picker answered last and 2 means the product picker did; starts at
    // 1.
    private var mSelectProduct = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_client)
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request code 1000 matches the institution picker launched in initEvent, which returns
        // its bean under the key GetCompanyInfoListBean; a cancelled pick leaves every field as it
        // was.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            mSelectProduct = 1
            mSelectCompanyInfoListBean = data?.getSerializableExtra("GetCompanyInfoListBean") as GetCompanyInfoListBean?
            mSelectCompanyInfoListBean?.let {
                mTvSelectCompany.text = it.companyName
                mTvArea.text = it.companyArea
                // For example, onSaleProductNo 12 and averageRate 3.5 show as 12支 and 3.5%.
                mTvProductCount.text = "${it.onSaleProductNo}支"
                mTvProductCommission.text = "${it.averageRate}%"
            }
        }
        // Code 2000 is the product picker; its fields are shown as given, without the 支 and %
        // suffixes.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            mSelectProduct = 2
            mGetAllOtherProductBean = data?.getSerializableExtra("GetAllOtherProductBean") as GetAllOtherProductBean?
            mGetAllOtherProductBean?.let {
                // Writing the title fires the text watcher, so an empty title keeps submit
                // disabled.
                mTvSelectCompany.text = it.title
                mTvArea.text = it.area
                mTvProductCount.text = it.radio
                mTvProductCommission.text = it.fee
            }
        }
    }

    private fun initView() {
        mBean = intent.getSerializableExtra("MyClientListBean") as MyClientListBean?
        mProductType = intent.getStringExtra("productType")
        // TextUtils.isEmpty treats null and an empty string alike, so a missing extra means
        // institution mode.
        if (TextUtils.isEmpty(mProductType)) {
            mTvJiGoumingcheng.text = "选择私募机构："
            mTvProductCountTitle.text = "在售产品数量："
            mTvProductCommissionTitle.text = "产品平均比例："
        } else {
            mTvJiGoumingcheng.text = "选择产品："
            mTvSelectCompany.hint = "将客户推荐至产品所属机构"
            // In product mode only the count label changes; the commission label keeps its layout
            // text.
            mTvProductCountTitle.text = "方案比例："
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            // Leaves with result code 1000 rather than RESULT_OK, so the caller can tell a back
            // press from a successful recommendation.
            setResult(1000)
            finish()
        }
        mTvSelectCompany.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Submit is enabled only while the selection field shows text, which a picker
                // result puts there.
                mTvSubmit.isEnabled = !TextUtils.isEmpty(s)
            }
        })
        mTvSelectCompany.setOnClickListener {
            // The same empty check as initView picks the picker screen and its request code.
            if (TextUtils.isEmpty(mProductType)) {
                val intent = Intent(this@RecommendClientActivity, RecommendClientSelectCompanyActivity::class.java)
                ActivityUtils.startActivityForResult(this@RecommendClientActivity, intent, 1000)
            } else {
                val intent = Intent(this@RecommendClientActivity, RecommendClientSelectOtherActivity::class.java)
                ActivityUtils.startActivityForResult(this@RecommendClientActivity, intent, 2000)
            }
        }
        mTvSubmit.setOnClickListener {
            httpRecommendCustomerToFund()
        }
    }

    private fun httpRecommendCustomerToFund() {
        val service = RxObservable.createService(HttpApi::class.java)
        // Both the institution id and the code come from the bean of the last picker, as chosen by
        // mSelectProduct; bindToLifecycle ties the request to this activity's lifecycle.
        val observable = RxObservable.getObservable(
            service.httpRecommendCustomerToFund(
                mBean?.id,
                if (mSelectProduct == 1) mSelectCompanyInfoListBean?.id else mGetAllOtherProductBean?.fundInstitutionId,
                if (mSelectProduct == 1) mSelectCompanyInfoListBean?.companyCode else mGetAllOtherProductBean?.fundInstitutionCode
            ),
            bindToLifecycle()
        )
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                this@RecommendClientActivity.startLoading()
            }

            override fun hideLoading() {
                this@RecommendClientActivity.endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>) {
                ToastUtils.showShort("推荐成功")
                // RESULT_OK tells the caller the recommendation succeeded, as distinct from the
                // 1000 sent by the back button.
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun _onError(errorMsg: MrytErrorMsg) {
                super._onError(errorMsg)
                // The error is shown in its string form after the base handling has run.
                ToastUtils.showShort("$errorMsg")
            }
        })
    }

}
