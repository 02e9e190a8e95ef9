/*
 * Collects an appointment for one product. The product detail passed in the intent fills in the
 * location, name, open day, payment deadline and signing method. The user then picks a customer
 * fetched from the server and may switch between two open-day and deadline pairs. The submit
 * button sends every field in one request. Choices are kept in the views themselves (dates as
 * text, customer id and signing method as tags), and httpAddAppointment reads them back from
 * there.
 */
package com.RalteNex.ebay.view.activity.product

import android.os.Bundle
import android.text.TextUtils
import android.view.View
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
import com.RalteNex.ebay.model.bean.NewProductDetailInfoBean
import com.RalteNex.ebay.model.body.AddAppointmentBody
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.tencent.bugly.crashreport.CrashReport

import java.util.ArrayList

class ReservedProductsActivity : BaseActivity() {

    /**
     * Product detail taken from the intent extra. When the extra is missing it stays null: every
     * ?.let block below is skipped, the views keep their layout text, and productCode is sent as
     * null.
     */
    private var mProductDetailBean: NewProductDetailInfoBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_reserved_products)

        // Order matters, because initView and every later step read the bean that getIntentData
        // sets.
        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mProductDetailBean = intent.getSerializableExtra("productInfo") as NewProductDetailInfoBean?
    }

    private fun initView() {
        mProductDetailBean?.let {
            findViewById<TextView>(R.id.mTvLocation).text = it.otherDetail?.issueLoc
            // Hides the location view when issueLoc is null or empty, so a missing location leaves
            // no blank row.
            findViewById<TextView>(R.id.mTvLocation).visibility = if (TextUtils.isEmpty(it.otherDetail?.issueLoc)) View.GONE else View.VISIBLE
            findViewById<TextView>(R.id.mTvProductName).text = it.fundName
        }

        // 时间选择默认值
        mProductDetailBean?.let {
            val zzTransactionInstruction = it.zzTransactionInstruction
            zzTransactionInstruction?.apply {
                // Defaults to the first open day and its matching deadline, lastPaymentTime1. The
                // two pickers below keep this pairing when either value is changed.
                findViewById<TextView>(R.id.mTvOpenTime).text = zzTransactionInstruction.openDateDescZ
                findViewById<TextView>(R.id.mTvDeadlineTime).text = zzTransactionInstruction.lastPaymentTime1
            }
        }

        // 签约方式默认值
        mProductDetailBean?.let {
            val otherDetail = it.otherDetail
            otherDetail?.apply {
                findViewById<TextView>(R.id.mTvSigningMethod).text = otherDetail.signMethodCN
                // The text shows the readable name, while the tag holds the signMethod code that
                // httpAddAppointment sends instead of the text.
                findViewById<TextView>(R.id.mTvSigningMethod).tag = otherDetail.signMethod
            }
        }
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.mTvSelectCustomer).setOnClickListener {
            // Customers are fetched again on each tap, so the dialog always shows the list the
            // server returns at that moment.
            httpGetListAllCustomerByMiddlemanId()
        }

        findViewById<TextView>(R.id.mTvOpenTime).setOnClickListener {
            selectOpenTime()
        }

        findViewById<TextView>(R.id.mTvDeadlineTime).setOnClickListener {
            selectOpenDeadlineTime()
        }

        findViewById<TextView>(R.id.mTvCommentNow).setOnClickListener {
            httpAddAppointment()
        }
    }

    /**
     * 获取所有客户，并弹出客户选择框
     */
    private fun httpGetListAllCustomerByMiddlemanId() {
        // The loading hooks of the observer map onto the activity's startLoading and endLoading.
        // bindToLifecycle() is passed along with the request.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetListAllCustomerByMiddlemanId(UserManager.getInstance().middlemanId)
            , bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<GetAllCustomByMiddlemanIdBean>>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // A null response or null data opens no dialog. An empty list is still handed to the
            // picker.
            override fun _onSuccess(t: MrytBaseResponse<List<GetAllCustomByMiddlemanIdBean>>?) {
                t?.let {
                    it.data?.let {
                        showCustomerSelectDialog(it, findViewById(R.id.mTvSelectCustomer))
                    }
                }
            }
        })
    }

    private fun showCustomerSelectDialog(list: List<GetAllCustomByMiddlemanIdBean>, textView: TextView) {
        // 全局样式配置
        DialogConfig.setDialogStyle(1)
        val picker = OptionPicker(this)
        picker.setData(list)
        picker.setTitle("客户选择")
        // The picked item is cast back to the bean. Its name is shown and its id is stored in the
        // tag, which httpAddAppointment reads as customerId. If no customer was picked, that tag
        // and so customerId are null.
        picker.setOnOptionPickedListener { _, item ->
            val bean = item as GetAllCustomByMiddlemanIdBean?
            bean?.let {
                textView.text = it.name
                textView.tag = it.id
            }
        }
        picker.show()
    }

    private fun selectOpenTime() {
        // Holds at most two options, in this order: the current open day, then the next open day.
        val data: ArrayList<String?> = ArrayList()

        try {
            mProductDetailBean?.let {
                it.zzTransactionInstruction?.let { it1 ->
                    data.add(it1.openDateDescZ)
                }
            }
            mProductDetailBean?.let {
                it.zzTransactionInstruction?.let { it1 ->
                    data.add(it1.nextOpenDay)
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }

        // The list is empty only when the bean or its zzTransactionInstruction is null. In that
        // case the case is reported and a toast is shown instead of the picker.
        if (CollectionUtils.isEmpty(data)) {
            CrashReport.postCatchedException(Throwable("数据为空"))
            ToastUtils.showShort("暂无开放日数据")
            return
        }

        // 全局样式配置
        DialogConfig.setDialogStyle(1)
        val picker = OptionPicker(this)
        picker.setData(data)
        picker.titleView.text = "开放日"
        // Picking an open day also updates the matching deadline: openDateDescZ pairs with
        // lastPaymentTime1, and nextOpenDay pairs with lastPaymentTime2. For example, choosing the
        // second option shows lastPaymentTime2. If both days have the same text, both checks pass
        // and the second pair wins.
        picker.setOnOptionPickedListener { _, item ->
            findViewById<TextView>(R.id.mTvOpenTime).text = item.toString()

            try {
                mProductDetailBean?.let {
                    it.zzTransactionInstruction?.let {
                        if (TextUtils.equals(item.toString(), it.openDateDescZ)) {
                            findViewById<TextView>(R.id.mTvDeadlineTime).text = it.lastPaymentTime1
                        }
                    }
                }
                mProductDetailBean?.let {
                    it.zzTransactionInstruction?.let {
                        if (TextUtils.equals(item.toString(), it.nextOpenDay)) {
                            findViewById<TextView>(R.id.mTvDeadlineTime).text = it.lastPaymentTime2
                        }
                    }
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
        picker.show()
    }

    private fun selectOpenDeadlineTime() {
        // Mirrors selectOpenTime for the deadline. The options are lastPaymentTime1 then
        // lastPaymentTime2, and picking one sets the paired open day back on mTvOpenTime.
        val data: ArrayList<String?> = ArrayList()
        mProductDetailBean?.let {
            it.zzTransactionInstruction?.let {
                data.add(it.lastPaymentTime1)
            }
        }
        mProductDetailBean?.let {
            it.zzTransactionInstruction?.let {
                data.add(it.lastPaymentTime2)
            }
        }

        // 全局样式配置
        DialogConfig.setDialogStyle(1)
        val picker = OptionPicker(this)
        picker.setData(data)
        picker.titleView.text = "打款截止时间"
        picker.setOnOptionPickedListener { _, item ->
            findViewById<TextView>(R.id.mTvDeadlineTime).text = item.toString()

            try {
                mProductDetailBean?.let {
                    it.zzTransactionInstruction?.let {
                        if (TextUtils.equals(item.toString(), it.lastPaymentTime1)) {
                            findViewById<TextView>(R.id.mTvOpenTime).text = it.openDateDescZ
                        }
                    }
                }
                mProductDetailBean?.let {
                    it.zzTransactionInstruction?.let {
                        if (TextUtils.equals(item.toString(), it.lastPaymentTime2)) {
                            findViewById<TextView>(R.id.mTvOpenTime).text = it.nextOpenDay
                        }
                    }
                }
            } catch (e: Exception) {

            }
        }
        picker.show()
    }

    private fun httpAddAppointment() {
        val productCode = mProductDetailBean?.productCode
        // All values are read from the screen at tap time. Customer id and signing method come
        // from view tags; amount, address and both dates come from the displayed text.
        val customerId = findViewById<TextView>(R.id.mTvSelectCustomer)?.tag?.toString()
        val money = findViewById<EditText>(R.id.mEtInputAmount)?.text?.toString()
        val xDate = findViewById<TextView>(R.id.mTvOpenTime)?.text?.toString()
        val yDate = findViewById<TextView>(R.id.mTvDeadlineTime)?.text?.toString()
        val signMethod = findViewById<TextView>(R.id.mTvSigningMethod)?.tag?.toString()
        val signAddress = findViewById<EditText>(R.id.mEtSigningAddress)?.text?.toString()
        val middlemanId = UserManager.getInstance().middlemanId

        val body = AddAppointmentBody(productCode, customerId, money, xDate, yDate, signMethod, signAddress, middlemanId)
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpAddAppointment( body)
            , bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // On success the server's message is shown as a toast and the screen closes. A null
            // response leaves the screen open.
            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                t?.let {
                    ToastUtils.showShort("${it.message}")
                    finish()
                }
            }
        })
    }
}
