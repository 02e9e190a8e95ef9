/*
 * Lets a broker add a new customer or edit an existing one, then posts the filled form to the
 * server. The optional "clientInfo" extra decides the mode and seeds mCustomerInfoBody, initView
 * fills the form from it, and initEvent wires the pickers and the save button. The label editor
 * (request 1000) and the visitor picker (request 2000) report back through onActivityResult, which
 * writes into the same mCustomerInfoBody. On save, the typed fields and the signed-in user's
 * middleman id and name are copied into that body, the name is checked, and
 * httpAddOrEditCustomerInfo sends it and returns RESULT_OK to the caller.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.GetCanBindCustomerBean
import com.RalteNex.ebay.model.body.ClientInformationBrokerBean
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.utils.GenderUtil
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.loper7.date_time_picker.DateTimeConfig
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import kotlinx.android.synthetic.main.activity_edit_or_add_customer.*

class EditOrAddCustomerActivity : BaseActivity() {

    // Null means add mode. It is set only from the "clientInfo" extra, passed on to the visitor
    // picker, and its customerName is appended to the visitor label.
    private var mClientInfo: PositionCustomerListItem? = null
    // Request body sent on save. In edit mode it starts as the customer's nested
    // clientInformationBroker, which may be null; onActivityResult and the save handler create it
    // when it is null.
    private var mCustomerInfoBody: ClientInformationBrokerBean? = null

    // getIntentData must run before initView, because initView reads both fields to choose the
    // titles and fill the form.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_or_add_customer)
        getIntentData()
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000: user label editor, 2000: associated visitor picker
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            // A missing extra comes back as null and overwrites the value already held in the
            // body.
            val familyStatus = data?.getStringExtra("familyStatus")
            val industry = data?.getStringExtra("industry")
            val annualIncome = data?.getStringExtra("annualIncome")
            val jobCategory = data?.getStringExtra("jobCategory")
            val region = data?.getStringExtra("region")
            // Created here so that label or visitor choices made before the first save are kept.
            // The add-mode save reuses this body rather than replacing it.
            if (mCustomerInfoBody == null) {
                mCustomerInfoBody = ClientInformationBrokerBean()
            }
            mCustomerInfoBody?.familyStatus = familyStatus
            mCustomerInfoBody?.industry = industry
            mCustomerInfoBody?.annualIncome = annualIncome
            mCustomerInfoBody?.jobCategory = jobCategory
            mCustomerInfoBody?.region = region
            // All five fields are joined, so empty ones leave blank segments: industry "IT" with
            // the rest null gives "IT||||". initView, by contrast, skips empty fields.
            mCustomerInfoBody?.let { body ->
                mTvUserLabel.text =
                    "${body.industry ?: ""}|${body.annualIncome ?: ""}|${body.familyStatus ?: ""}|${body.jobCategory ?: ""}|${body.region ?: ""}"
            }
        } else if (requestCode == 2000 && resultCode == Activity.RESULT_OK) {
            // The picked visitor's id, nickname and avatar are stored; if the extra is absent,
            // empty strings are stored.
            val visitorsInfo = data?.getSerializableExtra("GetCanBindCustomerBean") as GetCanBindCustomerBean?
            if (mCustomerInfoBody == null) {
                mCustomerInfoBody = ClientInformationBrokerBean()
            }
            mCustomerInfoBody?.relatedCustomerId = visitorsInfo?.id ?: ""
            mCustomerInfoBody?.relatedCustomerName = visitorsInfo?.wechatNickname ?: ""
            mCustomerInfoBody?.relatedCustomerHeaderImg = visitorsInfo?.wechatAvatar ?: ""
            // The "-customerName" suffix is added only when an edited customer has a non-empty
            // name. For example, nickname "Amy" with customer "Bob" shows "Amy-Bob", while add
            // mode shows just "Amy".
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(mClientInfo?.customerName)) {
                sb.append("-")
                sb.append(mClientInfo?.customerName)
            }
            mTvVisitorsName.text = "${visitorsInfo?.wechatNickname}$sb"
        } else if (requestCode == 2000 && resultCode == 1) {
            val visitorsInfo = data?.getSerializableExtra("GetCanBindCustomerBean") as GetCanBindCustomerBean?
            if (mCustomerInfoBody == null) {
                mCustomerInfoBody = ClientInformationBrokerBean()
            }
            mCustomerInfoBody?.relatedCustomerId = visitorsInfo?.id ?: ""
            mCustomerInfoBody?.relatedCustomerName = visitorsInfo?.wechatNickname ?: ""
            mCustomerInfoBody?.relatedCustomerHeaderImg = visitorsInfo?.wechatAvatar ?: ""
            val sb = StringBuilder()
            if (!TextUtils.isEmpty(mClientInfo?.customerName)) {
                sb.append("-")
                sb.append(mClientInfo?.customerName)
            }
            mTvVisitorsName.text = "${visitorsInfo?.wechatNickname}$sb"
        }
    }

    private fun getIntentData() {
        // An absent extra leaves both fields null, which puts the screen in add mode with an empty
        // form.
        mClientInfo = intent.getSerializableExtra("clientInfo") as PositionCustomerListItem?
        mCustomerInfoBody = mClientInfo?.ytgCustomerInfo?.clientInformationBroker
    }

    private fun initView() {
        if (mClientInfo == null) {
            mTvTitle.text = "添加客户"
            mTvSaveOrAdd.text = "确认添加"
        } else {
            mTvTitle.text = "编辑客户资料"
            mTvSaveOrAdd.text = "编辑保存"
        }
        // In add mode, or when the loaded customer has no nested body, this is skipped and the
        // form stays blank.
        mCustomerInfoBody?.let { body ->
            mEtInputName.setText(body.nameOfCustom)
            mTvSelectSex.text = GenderUtil.handleGender(body.sex)
            // The tag carries the stored sex value unchanged, so saving without reopening the
            // picker sends it back as it was loaded.
            mTvSelectSex.tag = body.sex
            mTvSelectBirthday.text = body.birthday
            mEtInputWechatNum.setText(body.wechatAccount)
            mEtInputPhoneNum.setText(body.phoneOfCustom)
            // Only non-empty labels are joined, each followed by "|". For example, industry "IT"
            // and region "North" give "IT|North|" before trimming.
            val userLabel = StringBuilder()
            if (!TextUtils.isEmpty(body.industry)) {
                userLabel.append(body.industry)
                userLabel.append("|")
            }
            if (!TextUtils.isEmpty(body.annualIncome)) {
                userLabel.append(body.annualIncome)
                userLabel.append("|")
            }
            if (!TextUtils.isEmpty(body.familyStatus)) {
                userLabel.append(body.familyStatus)
                userLabel.append("|")
            }
            if (!TextUtils.isEmpty(body.jobCategory)) {
                userLabel.append(body.jobCategory)
                userLabel.append("|")
            }
            if (!TextUtils.isEmpty(body.region)) {
                userLabel.append(body.region)
                userLabel.append("|")
            }
            if (userLabel.isNotEmpty()) {
                // drop the trailing separator
                mTvUserLabel.text = userLabel.toString().dropLast(1)
            }
            mEtInputBriefIntroduction.setText(body.personalProfile)
            // Shown only when a related customer id is stored; related name "Amy" for customer
            // "Bob" shows "Amy-Bob".
            if (!TextUtils.isEmpty(body.relatedCustomerId)) {
                mTvVisitorsName.text = "${body.relatedCustomerName ?: ""}-${mClientInfo?.customerName}"
            }
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mLlAssociatedVisitorsContainer.setOnClickListener {
            val intent = Intent(this@EditOrAddCustomerActivity, AssociatedVisitorsActivity::class.java)
            intent.putExtra("clientInfo", mClientInfo)
            // The chosen visitor comes back in onActivityResult under request 2000, with either
            // RESULT_OK or result code 1.
            startActivityForResult(intent, 2000)
        }
        mLlSelectSex.setOnClickListener {
            val picker = OptionPicker(this@EditOrAddCustomerActivity)
            val sex = listOf("男", "女")
            picker.setData(sex)
            picker.setTitle("性别选择")
            // position is not used; the picked text alone decides which JSON list goes into the
            // tag.
            picker.setOnOptionPickedListener { position, item ->
                mTvSelectSex.text = item.toString()
                // the tag holds the gender as a JSON list, sent on save
                if (TextUtils.equals(mTvSelectSex.text, "男")) {
                    mTvSelectSex.tag = GsonUtils.toJson(mutableListOf("male"))
                } else {
                    mTvSelectSex.tag = GsonUtils.toJson(mutableListOf("female"))
                }
            }
            picker.show()
        }
        mLlSelectBirthday.setOnClickListener {
            CardDatePickerDialog
                .builder(this@EditOrAddCustomerActivity)
                .setTitle("选择生日")
                .showBackNow(false)
                .setDisplayType(DateTimeConfig.YEAR, DateTimeConfig.MONTH, DateTimeConfig.DAY)
                .setWrapSelectorWheel(false)
                .setThemeColor(ColorUtils.getColor(R.color.app_main_color))
                .showDateLabel(false)
                .setDefaultTime(System.currentTimeMillis())
                .showFocusDateInfo(true)
                .setLabelText("年", "月", "日")
                .setOnChoose("确认") {
                    // The chosen time in millis is stored as yyyy-MM-dd text, and that text is
                    // sent as birthday on save.
                    mTvSelectBirthday.text = TimeUtils.millis2String(it, TimeUtils.getSafeDateFormat("yyyy-MM-dd"))
                }
                .setOnCancel("取消") {
                }
                .build()
                .show()
        }
        mLlUserLabel.setOnClickListener {
            val intent = Intent(this@EditOrAddCustomerActivity, EditOrAddUserLabelActivity::class.java)
            // The current label values pre-fill the editor; each is null when no body exists yet.
            intent.putExtra("familyStatus", mCustomerInfoBody?.familyStatus)
            intent.putExtra("industry", mCustomerInfoBody?.industry)
            intent.putExtra("annualIncome", mCustomerInfoBody?.annualIncome)
            intent.putExtra("jobCategory", mCustomerInfoBody?.jobCategory)
            intent.putExtra("region", mCustomerInfoBody?.region)
            // Edited labels come back in onActivityResult under request 1000.
            startActivityForResult(intent, 1000)
        }
        mTvSaveOrAdd.setOnClickListener {
            // Add mode reuses a body already created by the label or visitor pickers, so those
            // choices are sent along with the typed fields.
            if (mClientInfo == null) {
                if (mCustomerInfoBody == null) {
                    mCustomerInfoBody = ClientInformationBrokerBean()
                }
                mCustomerInfoBody?.apply {
                    nameOfCustom = mEtInputName?.text?.toString()
                    // Sends whatever the tag holds: the raw loaded value, the picker's JSON list,
                    // or null if sex was never set.
                    sex = mTvSelectSex.tag?.toString()
                    birthday = mTvSelectBirthday?.text?.toString()
                    wechatAccount = mEtInputWechatNum?.text?.toString()
                    phoneOfCustom = mEtInputPhoneNum?.text?.toString()
                    personalProfile = mEtInputBriefIntroduction?.text?.toString()
                    // Broker number and name are taken from the signed-in user on every save,
                    // replacing any loaded values.
                    numberOfBroker = UserManager.instance.getMiddlemanId()
                    nameOfBroker = UserManager.instance.getMiddlemanName
                }
            } else {
                // In edit mode a loaded or picker-made body is reused. One is created when
                // neither exists, so the typed fields are still sent.
                if (mCustomerInfoBody == null) {
                    mCustomerInfoBody = ClientInformationBrokerBean()
                }
                mCustomerInfoBody?.apply {
                    nameOfCustom = mEtInputName?.text?.toString()
                    sex = mTvSelectSex.tag?.toString()
                    birthday = mTvSelectBirthday?.text?.toString()
                    wechatAccount = mEtInputWechatNum?.text?.toString()
                    phoneOfCustom = mEtInputPhoneNum?.text?.toString()
                    personalProfile = mEtInputBriefIntroduction?.text?.toString()
                    numberOfBroker = UserManager.instance.getMiddlemanId()
                    nameOfBroker = UserManager.instance.getMiddlemanName
                }
            }
            // The name check runs after the body is filled, so a rejected tap still leaves the
            // typed values in mCustomerInfoBody but sends no request.
            if (TextUtils.isEmpty(mEtInputName?.text)) {
                ToastUtils.showShort("请输入客户姓名！")
                return@setOnClickListener
            }
            httpAddOrEditCustomerInfo()
        }
    }

    // The same call serves both modes and sends mCustomerInfoBody as it stands; the response data,
    // a nullable string, is read as the customer id.
    private fun httpAddOrEditCustomerInfo() {
        val api = RxObservable.createService(HttpApi::class.java)
        RxObservable.getObservable(
            api.httpAddOrEditCustomerInfo(mCustomerInfoBody),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<String?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<String?>?) {
                // The toast text depends on whether the screen was in add or edit mode.
                ToastUtils.showShort(if (mClientInfo == null) "添加成功" else "编辑信息成功")
                val intent = Intent()
                // customerId is added only when the response carries a non-empty id. The caller
                // gets RESULT_OK either way, and the screen closes.
                if (!TextUtils.isEmpty(t?.data)) {
                    intent.putExtra("customerId", t?.data)
                }
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })
    }
}
