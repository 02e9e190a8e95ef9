/*
 * Collects an overseas identity document for verification: a document type picked from a dialog,
 * the holder's name, the document number and photos of both sides. Each photo is chosen or taken
 * through PictureSelector and uploaded at once. The returned UploadFileBean is kept in a field and
 * shown in its image view. The request codes 1000 and 2000 tie these steps together: they are
 * passed to forResult, matched in onActivityResult and reused as the card type in httpUploadFile
 * to pick the front or back slot. Submitting sends the typed fields, the type code stored in the
 * view's tag and both stored uploads in one update request.
 */
package com.RalteNex.ebay.view.activity.verified

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.body.UpdateUserVerifiedInfoBody
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.dialog.DocumentTypeDialog
import com.RalteNex.ebay.view.weight.GlideEngine
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_over_sea_verified.*
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/** 海外身份证件认证 */
class OverSeaVerifiedActivity : BaseActivity() {
    /**
     * Read from the launching intent; whether it is empty decides where the flow goes after a
     * successful submit.
     */
    private var mJumpFrom: String? = null
    /**
     * Upload results for the front and back photos; each stays null until its upload succeeds and
     * is sent as it stands on submit.
     */
    private var mCardFont: UploadFileBean? = null
    private var mCardBack: UploadFileBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_over_sea_verified)
        initView()
        initEvent()
    }

    /**
     * Only RESULT_OK results are handled, so a cancelled picker leaves the stored uploads
     * untouched.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1000 -> {/** 证件面 */
                    // Single selection mode means only the first item is used, and the compressed
                    // file is preferred when the picker produced one.
                    val result = PictureSelector.obtainMultipleResult(data)
                    if (result.isNotEmpty()) {
                        httpUploadFile(
                            FileUtils.getFileByPath(
                                if (result[0].isCompressed) result[0].compressPath
                                else result[0].realPath
                            ), 1000
                        )
                    }
                }
                2000 -> {/** 证件反面 */
                    val result = PictureSelector.obtainMultipleResult(data)
                    httpUploadFile(
                        FileUtils.getFileByPath(
                            if (result[0].isCompressed) result[0].compressPath
                            else result[0].realPath
                        ), 2000
                    )
                }
            }
        }
    }

    private fun initView() {
        mJumpFrom = intent.getStringExtra("jumpFrom")
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mTvDocumentsType.setOnClickListener {
            val dialog = DocumentTypeDialog.newInstance()
            dialog.setOnDocumentTypeCallback(object : DocumentTypeDialog.OnDocumentTypeCallback {
                override fun onDocumentTypeClick(type: String, name: String) {
                    // The visible name is for display only; the type code kept in the tag is what
                    // submit sends and what it checks for null.
                    mTvDocumentsType.text = name
                    mTvDocumentsType.tag = type
                }
            })
            dialog.show(supportFragmentManager, "DocumentTypeDialog")
        }

        mEtName.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // Both listeners apply the same rule, so the submit button is enabled only when
                // both the name and the number are non-empty, whichever field changes last.
                mTvSubmit.isEnabled =
                    !TextUtils.isEmpty(mEtName.text) && !TextUtils.isEmpty(mEtDocumentsNum.text)
            }
        })
        mEtDocumentsNum.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mTvSubmit.isEnabled =
                    !TextUtils.isEmpty(mEtName.text) && !TextUtils.isEmpty(mEtDocumentsNum.text)
            }
        })

        mIvDocumentFont.setOnClickListener {
            startCameraToTakePhoto(1000)
        }
        mIvDocumentBack.setOnClickListener {
            startCameraToTakePhoto(2000)
        }

        mTvSubmit.setOnClickListener {
            httpUpdateUserVerifiedInfo()
        }
    }

    /**
     * The request code is matched again in onActivityResult. The picker is limited to one JPEG
     * image, with the camera and compression enabled.
     */
    private fun startCameraToTakePhoto(idType: Int) {
        PictureSelector.create(this)
            .openGallery(PictureMimeType.ofImage())
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .imageFormat(PictureMimeType.ofJPEG())
            .isCompress(true) /* 是否压缩 */
            .forResult(idType)
    }

    private fun httpUploadFile(image: File, cardType: Int) {
        // The file goes in a multipart part named "file" and is sent with the tenant id, the user
        // token and the current time in milliseconds as a string.
        val requestFile: RequestBody = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        val body = MultipartBody.Part.createFormData("file", image.name, requestFile)
        val service = RxObservable.createService(HttpApi::class.java)
        val observable = RxObservable.getObservable(
            service.httpUploadFile(
                body, UserManager.instance.tenantId,
                UserManager.instance.userToken, System.currentTimeMillis().toString()
            ), bindToLifecycle()
        )
        observable.subscribe(object : Observer<UploadFileBean> {
            // Loading starts on subscribe and is ended in both onError and onComplete, so it stops
            // whichever way the upload finishes.
            override fun onSubscribe(d: Disposable) {
                startLoading()
            }

            override fun onNext(t: UploadFileBean) {
                // Card type 1000 fills the front slot and 2000 the back slot; any other value
                // leaves both unchanged.
                when (cardType) {
                    1000 -> {/**身份证*/
                        mCardFont = t
                        Glide.with(mIvDocumentFont)
                            .load(ImageLoadUtil.handleFileUrl(t.url))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(R.color.color_f5f5f5)
                            .into(mIvDocumentFont)
                    }
                    2000 -> {/**证件反面*/
                        mCardBack = t
                        Glide.with(mIvDocumentFont)
                            .load(ImageLoadUtil.handleFileUrl(t.url))
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .error(R.color.color_f5f5f5)
                            .into(mIvDocumentBack)
                    }
                }
            }

            override fun onError(e: Throwable) {
                endLoading()
                ToastUtils.showShort(e.localizedMessage ?: e.toString())
            }

            override fun onComplete() {
                endLoading()
            }
        })
    }

    private fun httpUpdateUserVerifiedInfo() {
        // Without a chosen type, the click opens the type dialog instead of submitting, and the
        // user must press submit again afterwards.
        if (mTvDocumentsType.tag == null) {
            mTvDocumentsType.performClick()
            return
        }
        val body = UpdateUserVerifiedInfoBody()
        body.idCode = mEtDocumentsNum.text.toString()
        body.middlemanName = mEtName.text.toString()
        // The tag is turned into a string by interpolation, so the type code is sent as text.
        body.codeType = "${mTvDocumentsType.tag}"
        body.middlemanId = UserManager.instance.userId
        body.xdapAttachments1 = mCardFont
        body.xdapAttachments2 = mCardBack
        val observable = RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpUpdateUserVerifiedInfo(body),
            bindToLifecycle()
        )
        observable.subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // An empty or null jump source starts QualificationCommitmentActivity before
                // closing; any other value just closes this screen.
                if (TextUtils.isEmpty(mJumpFrom)) {
                    /** 跳转到下一步认证 */
                    ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
                    finish()
                } else {
                    finish()
                }
            }
        })
    }


}
