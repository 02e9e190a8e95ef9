/*
 * A form for entering a client's details and saving them to the server, optionally prefilled from
 * a browsing-history record passed in the intent. Tapping the avatar opens the image picker with
 * request code 1000. onActivityResult uploads the first picked file, and the returned URL is kept
 * in mUserHeadImg until the save request sends it. Area and sex come from wheel pickers, and the
 * sex is stored as an English value in the view's tag. Saving builds one body from all fields plus
 * the record's id, the flag and a WeChat id, then sets RESULT_OK and closes on success.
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
import com.RalteNex.ebay.model.bean.GetBrowsingHistoryListBean
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.body.UpdateOrAddBaseInfoBody
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.weight.GlideEngine
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.github.gzuliyujiang.dialog.DialogConfig
import com.github.gzuliyujiang.wheelpicker.AddressPicker
import com.github.gzuliyujiang.wheelpicker.OptionPicker
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.android.synthetic.main.activity_add_my_client.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class AddMyClientActivity : BaseActivity() {

    /**
     * The record passed in by the caller. When present, it prefills the nickname and avatar and
     * supplies the history id and WeChat id for saving.
     */
    private var mBean: GetBrowsingHistoryListBean? = null
    /**
     * Sent unchanged as the body's flag. It is 0 when the intent has no "flag" extra.
     */
    private var mFlag: Int? = null

    // 用户头像
    private var mUserHeadImg: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this@AddMyClientActivity, false)
        setContentView(R.layout.activity_add_my_client)
        getIntentData()
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A cancelled pick is ignored, so the current avatar stays.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    // 图片选择
                    val selectList = PictureSelector.obtainMultipleResult(data)
                    if (selectList.isNotEmpty()) {
                        // The compressed copy is used when the picker made one (compression is
                        // turned on in startCameraToTakePhoto); otherwise the original file path
                        // is uploaded.
                        val fileImageLocal = FileUtils.getFileByPath(if (selectList[0].isCompressed) selectList[0].compressPath else selectList[0].realPath)
                        httpUploadFile(fileImageLocal)
                    }
                }
            }
        }
    }

    private fun getIntentData() {
        // The cast yields null when the extra is absent, and the form then starts empty.
        mBean = intent?.getSerializableExtra("GetBrowsingHistoryListBean") as GetBrowsingHistoryListBean?
        mFlag = intent?.getIntExtra("flag", 0)
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        DialogConfig.setDialogStyle(1)

        mBean?.let {
            mEtInputNickName.setText(it.wechatNickname)
            // Keeping the existing avatar URL means a save without picking a new image still sends
            // that avatar.
            mUserHeadImg = it.wechatAvatar
            Glide.with(mIvUserImg).load(ImageLoadUtil.handleFileUrl(mUserHeadImg))
                    .error(R.drawable.icon_default_head_img).into(mIvUserImg)
        }
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            // The back button also reports RESULT_OK, so the caller reacts the same way as after a
            // save.
            setResult(RESULT_OK)
            finish()
        }

        mIvUserImg.setOnClickListener {
            // Type 1 opens the gallery, which also offers a camera entry because of
            // isCamera(true).
            startCameraToTakePhoto(1)
        }
        mTvSelectLocation.setOnClickListener {
            AddressPicker(this).apply {
                setAddressMode(0)
                setTitle("地区选择")
                // City and county can be null in this callback, hence the safe calls when the
                // three names are joined with spaces.
                setOnAddressPickedListener { province, city, county ->
                    this@AddMyClientActivity.mTvSelectLocation.text = "${province.name} ${city?.name} ${county?.name}"
                }

                show()
            }
        }
        mTvSelectSex.setOnClickListener {
            OptionPicker(this).apply {
                setData(listOf("男", "女"))
                setTitle("性别选择")
                setOnOptionPickedListener { position, item ->
                    this@AddMyClientActivity.mTvSelectSex.text = item.toString()
                    // The visible text is Chinese, but the tag holds the value sent to the server.
                    // If no sex is ever picked, the tag stays unset and clientGender is sent as
                    // null.
                    if (TextUtils.equals(this@AddMyClientActivity.mTvSelectSex.text, "男")) {
                        this@AddMyClientActivity.mTvSelectSex.tag = "male"
                    } else {
                        this@AddMyClientActivity.mTvSelectSex.tag = "female"
                    }
                }

                show()
            }
        }
        mTvSave.setOnClickListener {
            httpUpdateOrAddBaseInfo()
        }
    }

    /**
     * 接口：添加客户信息
     */
    private fun httpUpdateOrAddBaseInfo() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUpdateOrAddBaseInfo(
                UpdateOrAddBaseInfoBody().apply {
                    middlemanId = UserManager.getInstance().middlemanId
                    name = mEtInputName.text?.toString()
                    clientGender = mTvSelectSex.tag?.toString()
                    area = mTvSelectLocation.text?.toString()
                    nickName = mEtInputNickName.text?.toString()
                    email = mEtInputEmail.text?.toString()
                    phoneNumber = mEtInputPhoneNo.text?.toString()
                    identityCard = mEtInputIdCardNum.text?.toString()
                    // Stays at the body's default when no avatar was prefilled or uploaded.
                    if (mUserHeadImg != null) {
                        profilePictureLink = mUserHeadImg!!
                    }
                    flag = mFlag
                    browsHistoryId = mBean?.id
                    // Uses the record's wechat field when wechatId is null. Both are null when no
                    // record was passed.
                    wechatId = if (mBean?.wechatId == null) mBean?.wechat else mBean?.wechatId
                }), this@AddMyClientActivity.bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                this@AddMyClientActivity.startLoading()
            }

            override fun hideLoading() {
                this@AddMyClientActivity.endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                ToastUtils.showShort("添加成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    /**
     * 拍照获取图片
     * @param type 0拍照，1图片库
     */
    private fun startCameraToTakePhoto(type: Int) {
        (if (type == 0) PictureSelector.create(this@AddMyClientActivity).openCamera(PictureMimeType.ofImage())
        else PictureSelector.create(this@AddMyClientActivity).openGallery(PictureMimeType.ofImage()))
                .selectionMode(1)
                .isCamera(true)
                .imageEngine(GlideEngine.createGlideEngine())
                .imageFormat(PictureMimeType.ofJPEG())
                .isCompress(true)
                .forResult(1000)
    }

    /**
     * 接口：上传文件
     */
    private fun httpUploadFile(image: File) {
        // The image goes out as one multipart part named "file". The call also passes the tenant
        // id, the user token and the current time in milliseconds as a string.
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        val filePart = MultipartBody.Part.createFormData("file", image.name, fileBody)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUploadFile(filePart, UserManager.getInstance().tenantId, UserManager.getInstance().userToken,
                System.currentTimeMillis().toString()), this@AddMyClientActivity.bindToLifecycle())
                .subscribe(object : Observer<UploadFileBean> {
                    // Loading starts on subscription and ends in either onError or onComplete, so
                    // the indicator closes whatever the outcome.
                    override fun onSubscribe(d: Disposable) {
                        this@AddMyClientActivity.startLoading()
                    }

                    override fun onNext(t: UploadFileBean) {
                        // Only the URL is stored here. It reaches the client record only when the
                        // form is saved.
                        mUserHeadImg = t.url
                        Glide.with(mIvUserImg).load(ImageLoadUtil.handleFileUrl(mUserHeadImg))
                                .error(R.color.color_f5f5f5).centerCrop().into(mIvUserImg)
                    }

                    override fun onError(e: Throwable) {
                        this@AddMyClientActivity.endLoading()
                        ToastUtils.showShort("上传失败")
                    }

                    override fun onComplete() {
                        this@AddMyClientActivity.endLoading()
                    }

                })
    }
}
