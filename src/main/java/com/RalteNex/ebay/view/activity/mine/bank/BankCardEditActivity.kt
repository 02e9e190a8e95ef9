package com.RalteNex.ebay.view.activity.mine.bank

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AddBankCardBean
import com.RalteNex.ebay.model.bean.UserSettlementBean
import com.RalteNex.ebay.model.body.AddBankCardBody
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.RalteNex.ebay.view.weight.GlideEngine
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.RegexUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.lxj.xpopup.XPopup
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_bank_card_edit.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * 编辑银行卡
 */
class BankCardEditActivity : BaseActivity() {

    /**
     * Record passed in under the extra key "UserSettlementBean". When it is present, initView
     * fills the form and both image slots from it. When it is null, the form starts empty.
     */
    private var mBean: UserSettlementBean? = null
    /**
     * URL of the image shown in mIvIdCardZm. It is set from mBean or from a successful upload with
     * request code 1000. Submit is blocked while it is empty, and httpAddBankCard sends it as
     * cerFrontImg.
     */
    private var mIdCardZm: String? = null
    /**
     * URL of the image shown in mIvIdCardFm. It is set from mBean or from a successful upload with
     * request code 2000. Submit is blocked while it is empty, and httpAddBankCard sends it as
     * cerReverseImg.
     */
    private var mIdCardFm: String? = null
    /**
     * Subscription of the SMS countdown, disposed when the screen is destroyed.
     */
    private var mCountDownDisposable: Disposable? = null

    /**
     * getIntentData must run before initView, because initView reads mBean to prefill the views.
     * initEvent then attaches the click handlers to those views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_bank_card_edit)
        getIntentData()
        initView()
        initEvent()
    }

    /**
     * Disposing stops the countdown, so no more onNext or onComplete callbacks write to
     * mTvGetSmsCode after the screen is gone.
     */
    override fun onDestroy() {
        mCountDownDisposable?.dispose()
        super.onDestroy()
    }

    /**
     * Results are handled only when the result code is RESULT_OK. The request code chosen in
     * startCameraToTakePhoto decides the slot: 1000 uploads into the mIdCardZm slot and 2000 into
     * the mIdCardFm slot. An empty selection list does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1000 -> {
                        val list = PictureSelector.obtainMultipleResult(data)
                        if (list.isNotEmpty()) {
                            // The picker is opened with isCompress(true), so a compressed item is
                            // read from compressPath; otherwise realPath is used. Only the first
                            // item is taken, which matches the SINGLE selection mode.
                            val isCompress = list[0].isCompressed
                            val file = FileUtils.getFileByPath(if (isCompress) list[0].compressPath else list[0].realPath)
                            httpOssUpLoadFile(file, 1000)
                        }
                    }
                    2000 -> {
                        val list = PictureSelector.obtainMultipleResult(data)
                        if (list.isNotEmpty()) {
                            val isCompress = list[0].isCompressed
                            val file = FileUtils.getFileByPath(if (isCompress) list[0].compressPath else list[0].realPath)
                            httpOssUpLoadFile(file, 2000)
                        }
                    }
                }
            }
        }
    }

    /**
     * The nullable cast lets a missing extra leave mBean null instead of throwing.
     */
    private fun getIntentData() {
        mBean = intent.getSerializableExtra("UserSettlementBean") as UserSettlementBean?
    }

    /**
     * Prefilling sets both image URLs, so an unchanged edit passes the upload checks in the submit
     * handler without picking new photos. It also hides the two hint views that cover the empty
     * image slots.
     */
    private fun initView() {
        if (mBean != null) {
            mIdCardZm = mBean!!.idcardFrontPhoto
            Glide.with(mIvIdCardZm).load(mIdCardZm).transition(DrawableTransitionOptions.withCrossFade()).into(mIvIdCardZm)
            mTvIdCardZmMsg.visibility = View.GONE

            mIdCardFm = mBean!!.idcardReversePhoto
            Glide.with(mIvIdCardFm).load(mIdCardFm).transition(DrawableTransitionOptions.withCrossFade()).into(mIvIdCardFm)
            mTvIdCardFmMsg.visibility = View.GONE

            mEtInputCardHolder.setText(mBean!!.cardholder)
            mEtInputIdCardNum.setText(mBean!!.cardholderIdcard)
            mEtInputBankCardNum.setText(mBean!!.bankAccount)
            mEtInputBankDeposit.setText(mBean!!.bank)
            mEtInputReservedPhoneNum.setText(mBean!!.contactNumber)
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        // When camera or storage read permission is missing, a confirm dialog is shown first. Its
        // confirm action opens the picker with the same request code, 1000. When both permissions
        // are already granted, the picker opens at once.
        mIvIdCardZm.setOnClickListener {
            if (!XXPermissions.isGranted(this@BankCardEditActivity, Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)) {
                XPopup.Builder(this@BankCardEditActivity)
                        .asConfirm("温馨提示", "需要获取相机和媒体读取权限,用来选择身份证照片。", "取消", "确认授权", {
                            startCameraToTakePhoto(1000)
                        }, null, false)
                        .show()
            } else {
                startCameraToTakePhoto(1000)
            }
        }

        // Same flow as the handler above, but it uses request code 2000, so the result fills the
        // mIdCardFm slot.
        mIvIdCardFm.setOnClickListener {
            if (!XXPermissions.isGranted(this@BankCardEditActivity, Permission.CAMERA, Permission.READ_EXTERNAL_STORAGE)) {
                XPopup.Builder(this@BankCardEditActivity)
                        .asConfirm("温馨提示", "需要获取相机和媒体读取权限,用来选择身份证照片。", "取消", "确认授权", {
                            startCameraToTakePhoto(2000)
                        }, null, false)
                        .show()
            } else {
                startCameraToTakePhoto(2000)
            }
        }

        // The phone number must be non-empty and pass RegexUtils.isMobileSimple before any code is
        // requested. Failing either check shows a toast and sends nothing.
        mTvGetSmsCode.setOnClickListener {
            if (TextUtils.isEmpty(mEtInputReservedPhoneNum.text)) {
                ToastUtils.showShort("请先输入手机号!")
                return@setOnClickListener
            }

            if (!RegexUtils.isMobileSimple(mEtInputReservedPhoneNum.text)) {
                ToastUtils.showShort("请先输入正确的手机号!")
                return@setOnClickListener
            }

            httpGetSmsCode()
        }

        // The checks run in order and the first failure shows its toast and returns. They cover
        // the holder name, an 18-digit ID number, the card number, the bank, and both uploaded
        // image URLs. Passing all of them leads to httpSmsCodeVerify, which checks the SMS code
        // and, on success, adds the card.
        mTvShareProduct.setOnClickListener {
            if (TextUtils.isEmpty(mEtInputCardHolder.text)) {
                ToastUtils.showShort("请先输入持卡人姓名!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mEtInputIdCardNum.text)) {
                ToastUtils.showShort("请先输入身份证号!")
                return@setOnClickListener
            }

            if (!RegexUtils.isIDCard18(mEtInputIdCardNum.text)) {
                ToastUtils.showShort("请先输入正确的身份证号!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mEtInputBankCardNum.text)) {
                ToastUtils.showShort("请先输入银行卡号!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mEtInputBankDeposit.text)) {
                ToastUtils.showShort("请先输入开户银行!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mIdCardZm)) {
                ToastUtils.showShort("请上传身份证人像面!")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(mIdCardFm)) {
                ToastUtils.showShort("请上传身份证国徽面!")
                return@setOnClickListener
            }

            httpSmsCodeVerify()
        }
    }

    /**
     * intervalRange(0, 60, 0, 1, SECONDS) emits 0 through 59, one value per second and the first
     * with no delay. Those 60 ticks show "60s" down to "1s", and then onComplete runs.
     */
    private fun startCountDown() {
        Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Observer<Long> {
                    override fun onComplete() {
                        // Safe calls are used so a missing view is skipped instead of crashing.
                        // Once the timer finishes, the button is re-enabled with the retry text.
                        mTvGetSmsCode?.isEnabled = true
                        mTvGetSmsCode?.text = "重新获取"
                    }

                    // Any earlier countdown is disposed before the new one is stored, so two
                    // timers never write to the same label. The button stays disabled for the
                    // whole run, which blocks a second request.
                    override fun onSubscribe(d: Disposable) {
                        mCountDownDisposable?.dispose()
                        mCountDownDisposable = d
                        mTvGetSmsCode?.isEnabled = false
                    }

                    // For example, aLong 0 shows "60s" and aLong 59 shows "1s".
                    override fun onNext(aLong: Long) {
                        mTvGetSmsCode?.text = "${60 - aLong}s"
                    }

                    override fun onError(e: Throwable) {
                    }
                })
    }

    /**
     * Only the phone number text is sent. The countdown starts only when _onSuccess runs, so the
     * button stays enabled if the request does not succeed.
     */
    private fun httpGetSmsCode() {
        RxObservable.getObservable(RxObservable.createService<HttpApi>(HttpApi::class.java)
                .httpGetSmsCode(mEtInputReservedPhoneNum.text.toString()), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun showLoading() {
                        this@BankCardEditActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@BankCardEditActivity.endLoading()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                        startCountDown()
                    }
                })
    }

    /**
     * This method is reached only from the submit handler. It repeats the phone check and also
     * requires the SMS code. httpAddBankCard runs only after the server reports the code as valid.
     */
    private fun httpSmsCodeVerify() {
        if (TextUtils.isEmpty(mEtInputReservedPhoneNum.text)) {
            ToastUtils.showShort("请输入手机号!")
            return
        }

        if (TextUtils.isEmpty(mEtInputVerificationCode.text)) {
            ToastUtils.showShort("请输入短信验证码!")
            return
        }

        RxObservable.getObservable(RxObservable.createService<HttpApi>(HttpApi::class.java)
                .httpCheckSmsCode(mEtInputReservedPhoneNum.text.toString(), mEtInputVerificationCode.text.toString()), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
                    override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                        httpAddBankCard()
                    }
                })
    }

    /**
     * idType is passed to forResult as the request code, and onActivityResult reads it back to
     * choose the slot. The picker allows one JPEG image, offers the camera inside the gallery, and
     * compresses the image.
     */
    private fun startCameraToTakePhoto(idType: Int) {
        PictureSelector.create(this@BankCardEditActivity)
                .openGallery(PictureMimeType.ofImage())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .imageFormat(PictureMimeType.ofJPEG())
                .isCompress(true)
                .forResult(idType)
    }

    /**
     * The file is sent as one multipart part named "multipartFile". The returned string is passed
     * through ImageLoadUtil.handleUploadIdCardFileUrl before it is stored and shown. If the
     * response has null data, the slot keeps its previous URL.
     */
    private fun httpOssUpLoadFile(image: File, idType: Int) {
        val body = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        val multipartBody = MultipartBody.Part.createFormData("multipartFile", image.name, body)
        val call = RxObservable.createService<HttpApi>(HttpApi::class.java).httpOssUpLoadFile(multipartBody)
        RxObservable.getObservable(call, bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>() {
            override fun showLoading() {
                this@BankCardEditActivity.startLoading()
            }

            override fun hideLoading() {
                this@BankCardEditActivity.endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<String>?) {
                if (t?.data != null) {
                    // The same request code that routed the picker result selects the field, image
                    // view and hint to update here. Any other value updates nothing.
                    when (idType) {
                        1000 -> {
                            mIdCardZm = ImageLoadUtil.handleUploadIdCardFileUrl(t.data!!)
                            Glide.with(mIvIdCardZm).load(mIdCardZm).transition(DrawableTransitionOptions.withCrossFade()).into(mIvIdCardZm)
                            mTvIdCardZmMsg.visibility = View.GONE
                        }
                        2000 -> {
                            mIdCardFm = ImageLoadUtil.handleUploadIdCardFileUrl(t.data!!)
                            Glide.with(mIvIdCardFm).load(mIdCardFm).transition(DrawableTransitionOptions.withCrossFade()).into(mIvIdCardFm)
                            mTvIdCardFmMsg.visibility = View.GONE
                        }
                    }
                }
            }
        })
    }

    /**
     * Every field is read from the current view text or the stored image URLs at call time.
     * brokerCode comes from UserManager's middlemanNumber, not from the form.
     */
    private fun httpAddBankCard() {
        val body = AddBankCardBody()
        body.name = mEtInputCardHolder.text.toString()
        body.cerCode = mEtInputIdCardNum.text.toString()
        body.bankCode = mEtInputBankCardNum.text.toString()
        body.bank = mEtInputBankDeposit.text.toString()
        body.mobile = mEtInputReservedPhoneNum.text.toString()
        body.cerFrontImg = mIdCardZm
        body.cerReverseImg = mIdCardFm
        body.brokerCode = UserManager.getInstance().middlemanNumber

        RxObservable.getObservable(RxObservable.createService<HttpApi>(HttpApi::class.java)
                .httpAddBankCard(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<AddBankCardBean>>() {
                    override fun showLoading() {
                        this@BankCardEditActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@BankCardEditActivity.endLoading()
                    }

                    // The success toast and finish() run on every successful response. The signing
                    // web view opens only when the returned data has a non-empty signUrl.
                    override fun _onSuccess(t: MrytBaseResponse<AddBankCardBean>?) {
                        ToastUtils.showShort("银行卡添加成功!")
                        if (t?.data != null && !TextUtils.isEmpty(t.data!!.signUrl)) {
                            WebViewActivity.startWebView(this@BankCardEditActivity, t.data!!.signUrl, "签约", false, false, true)
                        }
                        finish()
                    }
                })
    }
}
