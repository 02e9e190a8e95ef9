/*
 * Lets a middleman record a new exposure for one client and one product, then submit it to the
 * server. A client passed in the starting intent fills in the customer name, customer id and ID
 * card number. Otherwise the customer is picked from a list fetched from the server and shown in a
 * wheel dialog. The product comes back from a separate selection screen through onActivityResult.
 * The customer id is kept in the name TextView's tag, and productId and fundInstitutionId are kept
 * in fields. Submit reads the view texts, that tag and those fields, and clears all of them once
 * the server reports success.
 */
package com.RalteNex.ebay.view.activity.mine.exposure

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetAllCustomByMiddlemanIdBean
import com.RalteNex.ebay.model.bean.GetAllOtherProductBean
import com.RalteNex.ebay.model.bean.ListFundProductListBean
import com.RalteNex.ebay.model.bean.MyClientListBean
import com.RalteNex.ebay.model.body.CreateNewExposureRecordBody
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker

class MineNewExposureRecordActivity : BaseActivity() {

    /**
     * Client handed over by the caller; it is only read once, in initView, to prefill the form.
     */
    private var mBean: MyClientListBean? = null
    /**
     * After each product result, at most these two beans reflect what that result carried;
     * httpCreateNewExposureRecord uses them to choose the product type and subtype.
     */
    private var mSelectGetAllOtherProductBean: GetAllOtherProductBean? = null
    private var mSelectListFundProductListBean: ListFundProductListBean? = null
    /**
     * Product id and institution id sent with the record; they are copied from whichever bean was
     * selected and reset to null after a successful submit.
     */
    private var productId: String? = null
    private var fundInstitutionId: String? = null

    /**
     * setContentView must run before initView and initEvent, because both look up views by id.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_mine_new_exposure_record)
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 is the request code passed when opening MineNewExposureRecordSelectProductActivity.
        // resultCode is not checked; a result without either extra keeps the current selection.
        if (requestCode == 1000 && (data?.hasExtra("GetAllOtherProductBean") == true ||
                    data?.hasExtra("ListFundProductListBean") == true)
        ) {
            // Both extras are read even when only one is present; getSerializableExtra returns
            // null for a missing key, so a previously selected bean of the other kind is dropped.
            mSelectGetAllOtherProductBean = data?.getSerializableExtra("GetAllOtherProductBean") as GetAllOtherProductBean?

            mSelectListFundProductListBean =
                data?.getSerializableExtra("ListFundProductListBean") as ListFundProductListBean?

            mSelectGetAllOtherProductBean?.let {
                findViewById<TextView>(R.id.mTvSelectProductName).text = it.title
                productId = it.id
                fundInstitutionId = it.fundInstitutionId
            }
            // Applied second, so if a result carried both beans, the fund product's name, id and
            // company overwrite the other product's values.
            mSelectListFundProductListBean?.let {
                findViewById<TextView>(R.id.mTvSelectProductName).text = it.name
                productId = it.id
                fundInstitutionId = it.fundCompany
            }
        }
    }

    private fun initView() {
        // When the extra is absent, mBean stays null and the form starts empty.
        mBean = intent.getSerializableExtra("MyClientListBean") as MyClientListBean?
        mBean?.let {
            findViewById<TextView>(R.id.mTvSelectCustomerName).text = it.name
            // The tag carries the customer id; submit sends it as a separate field from the
            // displayed name.
            findViewById<TextView>(R.id.mTvSelectCustomerName).tag = it.id
            findViewById<EditText>(R.id.mEtInputIdCardNo).setText(it.identityCard)
        }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        // Both name fields share one rule: submit is enabled only when neither text is empty, e.g.
        // customer "Li" with product "" leaves it disabled.
        findViewById<TextView>(R.id.mTvSelectCustomerName).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.mTvSubmit).isEnabled =
                    !TextUtils.isEmpty(findViewById<TextView>(R.id.mTvSelectCustomerName).text) && !TextUtils.isEmpty(
                        findViewById<TextView>(R.id.mTvSelectProductName).text
                    )
            }
        })
        findViewById<TextView>(R.id.mTvSelectProductName).addTextChangedListener(object :
            TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                findViewById<TextView>(R.id.mTvSubmit).isEnabled =
                    !TextUtils.isEmpty(findViewById<TextView>(R.id.mTvSelectCustomerName).text) && !TextUtils.isEmpty(
                        findViewById<TextView>(R.id.mTvSelectProductName).text
                    )
            }
        })
        // Each tap fetches the middleman's customer list again before showing the picker.
        findViewById<TextView>(R.id.mTvSelectCustomerName).setOnClickListener {
            httpGetListAllCustomerByMiddlemanId()
        }
        findViewById<TextView>(R.id.mTvSelectProductName).setOnClickListener {
            // The request code 1000 must match the check in onActivityResult, or the chosen
            // product is ignored.
            val intent = Intent(this, MineNewExposureRecordSelectProductActivity::class.java)
            ActivityUtils.startActivityForResult(this, intent, 1000)
        }
        findViewById<TextView>(R.id.mTvSubmit).setOnClickListener {
            httpCreateNewExposureRecord()
        }
    }

    private fun httpCreateNewExposureRecord() {
        // Example: an other-product bean with type "x" gives type "x" and subtype
        // "notwealthorder". A fund bean gives "privateplacement" and "wealthorder" and overrides
        // the other bean if both are set. With neither bean, both values are sent as null.
        var productType: String? = null
        var productSubType: String? = null
        mSelectGetAllOtherProductBean?.let {
            productType = it.type
            productSubType = "notwealthorder"
        }
        mSelectListFundProductListBean?.let {
            productType = "privateplacement"
            productSubType = "wealthorder"
        }
        // Argument order: ID card text, customer name, middleman id, buy amount text, product
        // name, customer id from the tag, productId, the constant "1", fundInstitutionId, subtype,
        // type.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCreateNewExposureRecord(
                    CreateNewExposureRecordBody(
                        findViewById<EditText>(R.id.mEtInputIdCardNo).text.toString(),
                        findViewById<TextView>(R.id.mTvSelectCustomerName).text?.toString(),
                        UserManager.getInstance().middlemanId,
                        findViewById<EditText>(R.id.mEtInputBuyAmount).text.toString(),
                        findViewById<TextView>(R.id.mTvSelectProductName).text?.toString(),
                        findViewById<TextView>(R.id.mTvSelectCustomerName).tag?.toString(),
                        productId,
                        "1",
                        fundInstitutionId,
                        productSubType,
                        productType
                    )
                ),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Clearing both name texts fires the watchers, which disables submit until a new
                // customer and product are chosen. The tags are cleared too, so a stale customer
                // id is not sent later.
                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    ToastUtils.showShort(t?.message)
                    findViewById<TextView>(R.id.mTvSelectCustomerName).text = ""
                    findViewById<TextView>(R.id.mTvSelectCustomerName).tag = null
                    findViewById<EditText>(R.id.mEtInputIdCardNo).setText("")
                    findViewById<TextView>(R.id.mTvSelectProductName).text = ""
                    findViewById<TextView>(R.id.mTvSelectProductName).tag = null
                    findViewById<EditText>(R.id.mEtInputBuyAmount).setText("")
                    productId = null
                    fundInstitutionId = null
                }
            })
    }

    private fun httpGetListAllCustomerByMiddlemanId() {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetListAllCustomerByMiddlemanId(UserManager.getInstance().middlemanId),
            bindToLifecycle()
        )
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<List<GetAllCustomByMiddlemanIdBean>>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(data: MrytBaseResponse<List<GetAllCustomByMiddlemanIdBean>>?) {
                    // The picker opens only when the response carries a non-null list; otherwise
                    // the tap has no visible effect beyond the loading indicator.
                    data?.data?.let {
                        showCustomerSelectDialog(it, findViewById(R.id.mTvSelectCustomerName))
                    }
                }
            })
    }

    private fun showCustomerSelectDialog(
        datas: List<GetAllCustomByMiddlemanIdBean>,
        view: TextView
    ) {
        // The dialog style is set through DialogConfig before the picker is built, so it takes
        // effect for this dialog.
        DialogConfig.setDialogStyle(1)
        val dialog = OptionPicker(this)
        dialog.setData(datas)
        dialog.setTitle("客户选择")
        // The picked item is written to the view the same way initView does, with the name as text
        // and the id as tag, so the submit-enable watcher runs here too.
        dialog.setOnOptionPickedListener { position, item ->
            val customerBean = item as GetAllCustomByMiddlemanIdBean?
            customerBean?.let {
                view.text = it.name
                view.tag = it.id
            }
        }
        dialog.show()
    }
}
