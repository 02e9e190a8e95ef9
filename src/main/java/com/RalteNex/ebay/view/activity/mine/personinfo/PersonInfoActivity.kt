/*
 * Shows the signed-in user's profile from the values cached in UserManager and lets the user
 * change the avatar, open the edit screens, and bind WeChat. The avatar path runs from the picker
 * dialog to PictureSelector (request code 1000), then onActivityResult, httpUploadFile,
 * httpUpdatePersonInfo and httpGetPersonInfo, which saves the fresh profile and calls initView
 * again. The WeChat path runs from JShareInterface.authorize to httpWeChatLogin. From there it
 * opens the bind-phone screen or fetches the profile and routes to the invite-code, verification,
 * qualification or main screen, finishing this one. The views read only from UserManager, so every
 * refresh works by first writing new data into it.
 */
package com.RalteNex.ebay.view.activity.mine.personinfo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.jiguang.share.android.api.AuthListener
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.model.AccessTokenInfo
import cn.jiguang.share.android.model.BaseResponseInfo
import cn.jiguang.share.wechat.Wechat

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.NewLoginResultBean
import com.RalteNex.ebay.model.bean.PersonInfoBean
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.model.body.UpdatePersonInfoBody
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.MainActivity
import com.RalteNex.ebay.view.activity.login.LoginBindPhoneActivity
import com.RalteNex.ebay.view.activity.login.LoginInviteCodeActivity
import com.RalteNex.ebay.view.activity.verified.QualificationCommitmentActivity
import com.RalteNex.ebay.view.activity.verified.VerifiedActivity
import com.RalteNex.ebay.view.dialog.PersonChangeHeadImgDialog
import com.RalteNex.ebay.view.weight.GlideEngine
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import kotlinx.android.synthetic.main.activity_person_info.*

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PersonInfoActivity : BaseActivity() {

    /**
     * Click listeners are bound once here, but the views are filled in onResume, so the screen is
     * redrawn every time it returns to the foreground.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_info)
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here picks up changes saved to UserManager by EditNameActivity,
        // EditSexActivity, EditPhoneActivity or EditEmailActivity when the user comes back from
        // them.
        initView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The request code 1000 must match the forResult(1000) call in startCameraToTakePhoto. A
        // cancelled pick, or a result with any other code, is ignored and nothing is uploaded.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000) {
            val result = PictureSelector.obtainMultipleResult(data)
            // The picker runs in single-selection mode, so only the first item is read. It uses
            // compressPath when the picker compressed the image and realPath otherwise, and an
            // empty or null list skips the upload.
            if (!result.isNullOrEmpty()) {
                // 是否压缩
                val isCompressed = result[0].isCompressed
                // 原图
                val originalPath: LocalMedia = result[0]
                // 新图
                val file = FileUtils.getFileByPath(if (isCompressed) originalPath.compressPath else originalPath.realPath)
                httpUploadFile(file)
            }
        }
    }

    private fun initView() {
        // The cached avatar URL is drawn with a flat placeholder color while it loads; if the load
        // fails, the default head drawable is shown instead.
        Glide.with(mCivUserHeadImg)
            .load(UserManager.instance.getUserHeadImg)
            .error(R.drawable.icon_default_head_img)
            .placeholder(R.color.color_f5f5f5)
            .into(mCivUserHeadImg)
        // The middleman name wins when it is non-empty; for example, a middleman name of "" falls
        // back to the user's nickname.
        mTvUserName.text = if (!TextUtils.isEmpty(UserManager.instance.getMiddlemanName)) UserManager.instance.getMiddlemanName else UserManager.instance.getUserNiceName
        mTvUserSex.text = UserManager.instance.gender
        mTvUserPhone.text = UserManager.instance.getPhoneNumber
        // Whether WeChat counts as bound depends only on UserManager.instance.wechat being empty:
        // empty shows "未绑定" in orange, anything else shows "已绑定" in green.
        if (TextUtils.isEmpty(UserManager.instance.wechat)) {
            mTvUserWeChatStatus.text = "未绑定"
            mTvUserWeChatStatus.setTextColor(ColorUtils.string2Int("#F5A623"))
        } else {
            mTvUserWeChatStatus.text = "已绑定"
            mTvUserWeChatStatus.setTextColor(ColorUtils.string2Int("#52C41A"))
        }
        mTvUserEmail.text = UserManager.instance.email
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // The dialog maps its two buttons onto startCameraToTakePhoto: 0 opens the camera and 1
        // opens the gallery.
        mLlUserHeadImgContainer.setOnClickListener {
            val dialog = PersonChangeHeadImgDialog.newInstance()
            dialog.setOnBtnClickCallback(object : PersonChangeHeadImgDialog.OnBtnClickCallback {
                override fun onTakePhoto() {
                    startCameraToTakePhoto(0)
                }

                override fun onPhotoAlbum() {
                    startCameraToTakePhoto(1)
                }
            })
            dialog.showNow(supportFragmentManager, "PersonChangeHeadImgDialog")
        }
        mLlUserNameContainer.setOnClickListener {
            ActivityUtils.startActivity(EditNameActivity::class.java)
        }
        mLlUserSexContainer.setOnClickListener {
            ActivityUtils.startActivity(EditSexActivity::class.java)
        }
        mLlUserPhoneContainer.setOnClickListener {
            ActivityUtils.startActivity(EditPhoneActivity::class.java)
        }
        // Once a WeChat value is cached, this row does nothing when tapped, so an existing binding
        // cannot be started again from here.
        mLlUserWeChatContainer.setOnClickListener {
            //设置微信
            if (TextUtils.isEmpty(UserManager.instance.wechat)) {
                startWechatLogin()
            }
        }
        mLlUserEmailContainer.setOnClickListener {
            ActivityUtils.startActivity(EditEmailActivity::class.java)
        }
    }

    /**
     * type -> 0:拍照
     *         1:相册选择
     */
    fun startCameraToTakePhoto(type: Int) {
        (if (type === 0) PictureSelector.create(this).openCamera(PictureMimeType.ofImage()) else PictureSelector.create(this).openGallery(PictureMimeType.ofImage()))
            .selectionMode(PictureConfig.SINGLE)
            .isCamera(true)
            .imageEngine(GlideEngine.createGlideEngine())
            .imageFormat(PictureMimeType.ofJPEG())
            .isCompress(true)
            .forResult(1000)
    }

    /**
     * Sends the image as a multipart part named "file" with the file's own name, together with the
     * tenant id, the user token and the current time in milliseconds as a string. Loading starts
     * on subscribe and ends in onError or onComplete.
     */
    private fun httpUploadFile(image: File) {
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        val body = MultipartBody.Part.createFormData("file", image.name, requestFile)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUploadFile(body, UserManager.instance.tenantId, UserManager.instance.userToken, System.currentTimeMillis().toString()), bindToLifecycle()).subscribe(object : Observer<UploadFileBean> {
            override fun onSubscribe(d: Disposable) {
                startLoading()
            }

            // The new avatar is drawn at once from the uploaded URL, passed through handleFileUrl
            // for display. The raw t.url is what gets saved to the profile, so the screen shows
            // the new image before the server has recorded it.
            override fun onNext(t: UploadFileBean) {
                Glide.with(mCivUserHeadImg)
                    .load(ImageLoadUtil.handleFileUrl(t.url))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.color.color_f5f5f5)
                    .centerCrop()
                    .into(mCivUserHeadImg)
                httpUpdatePersonInfo(t.url)
            }

            // If the upload fails, the old avatar stays on screen and no profile update is sent.
            override fun onError(e: Throwable) {
                LogUtils.eTag("dev", e)
                ToastUtils.showShort("头像上传失败")
                endLoading()
            }

            override fun onComplete() {
                endLoading()
            }

        })
    }

    /**
     * Only middlemanId and headPortraitUrl are set on the body. The observer's showLoading and
     * hideLoading hooks drive the loading view for this request.
     */
    private fun httpUpdatePersonInfo(headUrl: String?) {
        val body = UpdatePersonInfoBody().also {
            it.middlemanId = UserManager.instance.middlemanId
            it.headPortraitUrl = headUrl
        }

        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpUpdatePersonInfo(body), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // Re-fetching the profile, instead of patching the cache directly, makes
                // UserManager hold the server's copy of the new avatar URL before initView
                // redraws.
                httpGetPersonInfo()
            }
        })
    }

    private fun httpGetPersonInfo() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPersonInfo(UserManager.instance.getUserId), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            // A null response or null data leaves both the cache and the views as they were.
            override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean?>?) {
                t?.let {
                    it.data?.let { personInfo ->
                        UserManager.instance.saveUserInfo(personInfo)
                        //重新初始化
                        initView()
                    }
                }
            }
        })
    }

    /**
     * The loading view is shown before authorization starts, and each of the three callbacks hides
     * it. The code switches to the main thread with GlobalScope.launch(Dispatchers.Main) before
     * touching the loading view or showing toasts.
     */
    private fun startWechatLogin() {
        startLoading()
        JShareInterface.authorize(Wechat.Name, object : AuthListener {
            override fun onComplete(p0: Platform?, p1: Int, p2: BaseResponseInfo?) {
                GlobalScope.launch(Dispatchers.Main) {
                    endLoading()
                    // The backend login starts only when p1 is 1 and the response is an
                    // AccessTokenInfo. For any other result, the loading view is hidden and
                    // nothing more happens.
                    if (p1 === 1) {
                        if (p2 is AccessTokenInfo) {
                            p2.token   //获取到token
                            p2.expiresIn  //access_token的有效期
                            p2.refeshToken
                            p2.openid   //openid为授权用户唯一标识
                            //跳转
                            httpWeChatLogin(p2.token, p2.openid)
                        }
                    }
                }
            }

            // The toast shows the raw callback values and the throwable's message, so the failure
            // details are visible to the user.
            override fun onError(p0: Platform?, p1: Int, p2: Int, p3: Throwable?) {
                LogUtils.eTag("dev", p3)
                GlobalScope.launch(Dispatchers.Main) {
                    ToastUtils.showShort("微信登录:p1 =$p1 - p2 = $p2 - p3 = ${p3?.localizedMessage}")
                    endLoading()
                }
            }

            override fun onCancel(p0: Platform?, p1: Int) {
                GlobalScope.launch(Dispatchers.Main) {
                    endLoading()
                }
            }
        })
    }

    /**
     * middlemanType is read before the request and passed to the bind-phone screen. On success,
     * loginSuccess stores the login result in UserManager before the branch on havePhone.
     */
    fun httpWeChatLogin(access_token: String?, openid: String?) {
        ToastUtils.showShort("启动微信登录")
        //合作商的type
        val middlemanType = UserManager.instance.middlemanType
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpWeChatLogin(access_token, openid), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<NewLoginResultBean?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<NewLoginResultBean?>?) {
                t?.data?.let {
                    UserManager.instance.loginSuccess(it)
                    // When havePhone is 0, the bind-phone screen receives the WeChat profile as
                    // extras, with sex converted to a string. This activity is not finished on
                    // this branch, unlike the profile-fetch branch.
                    if (it.havePhone == 0) {
                        val intent = Intent(this@PersonInfoActivity, LoginBindPhoneActivity::class.java).also { intent ->
                            intent.putExtra("headimgurl", it.headimgurl)
                            intent.putExtra("nickname", it.nickname)
                            intent.putExtra("sex", it.sex.toString())
                            intent.putExtra("unionid", it.unionid)
                            intent.putExtra("middlemanType", middlemanType)
                        }
                        ActivityUtils.startActivity(intent)
                    } else {
                        //登录成功:获取个人信息
                        httpGetPersonInfo(it)
                    }
                }
            }

            // Only delegates to the base observer's error handling.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
            }

        })
    }

    /**
     * Looks up the profile by bean.userInfo?.id, which can be null. It has no showLoading or
     * hideLoading overrides, unlike the other httpGetPersonInfo. After saving the profile, it
     * opens exactly one next screen and finishes this activity.
     */
    private fun httpGetPersonInfo(bean: NewLoginResultBean) {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetPersonInfo(bean.userInfo?.id), bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<PersonInfoBean?>>() {
            override fun _onSuccess(t: MrytBaseResponse<PersonInfoBean?>?) {
                t?.let {
                    it.data?.let { personInfo ->
                        UserManager.instance.saveUserInfo(personInfo)
                        // recommendationCode must equal "1" to go past the invite-code step; a
                        // null code or "0" both lead to LoginInviteCodeActivity.
                        if (!TextUtils.equals(bean.recommendationCode, "1")) {
                            ActivityUtils.startActivity(LoginInviteCodeActivity::class.java)
                            finish()
                        } else {
                            //判断是否需要认证
                            if (!UserManager.instance.isHaveMiddlemanActivationStatus()) {
                                ActivityUtils.startActivity(VerifiedActivity::class.java)
                                finish()
                            } else {
                                if (!UserManager.instance.isHaveRiskLevel()) {
                                    ActivityUtils.startActivity(QualificationCommitmentActivity::class.java)
                                    finish()
                                } else {
                                    ActivityUtils.startActivity(MainActivity::class.java)
                                    finish()
                                }
                            }
                        }
                    }
                }
            }

            // Only delegates to the base observer's error handling, and the user stays on this
            // screen.
            override fun _onError(errorMsg: MrytErrorMsg?) {
                super._onError(errorMsg)
            }
        })
    }
}
