/*
 * Rich text editor screen in which each toolbar button applies one formatting command to mEditor.
 * Article HTML arrives through a sticky HtmlContentEvent, which fills the editor as soon as
 * onCreate registers with EventBus. Image insertion runs as a chain: selectImg shows a
 * camera-or-album dialog, startCameraToTakePhoto opens PictureSelector with request code 1000, and
 * onActivityResult takes the chosen file. httpUploadFile then posts that file as multipart and
 * inserts the returned URL into the editor at screen width. Loading is shown from the start of the
 * upload until it completes or fails.
 */
package com.RalteNex.ebay.view.activity.friend

import android.content.Intent
import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.HtmlContentEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.UploadFileBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.dialog.PersonChangeHeadImgDialog
import com.RalteNex.ebay.view.weight.GlideEngine
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.io.File

import kotlinx.android.synthetic.main.activity_customize_rich_editor.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CustomizeRichEditorActivity : BaseActivity() {

    /**
     * Value of the "html" intent extra, or null when the launching intent has none.
     */
    private var mHtml: String? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_rich_editor)

        getIntentData()
        initView()
        initEvent()
        // Registration comes after setContentView because a pending sticky event is delivered at
        // once and writes to mEditor.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so a closed screen no longer receives
        // HtmlContentEvent.
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Cancelled camera or gallery screens return a different result code and are ignored.
        if (resultCode == RESULT_OK) {
            when (requestCode) {
                // 1000 is the code passed to forResult in startCameraToTakePhoto.
                1000 -> {

                    val selectList = PictureSelector.obtainMultipleResult(data)

                    // The picker runs in single-selection mode, so only the first entry is used;
                    // an empty result uploads nothing.
                    if (selectList.isNotEmpty()) {
                        // 如果开启压缩提交压缩后的图片
                        val file = if (selectList[0].isCompressed) {
                            // Compression is switched on in the picker, so the compressed copy is
                            // preferred and realPath is the fallback.
                            FileUtils.getFileByPath(selectList[0].compressPath)
                        } else {
                            FileUtils.getFileByPath(selectList[0].realPath)
                        }

                        httpUploadFile(file)
                    }
                }
            }
        }
    }

    private fun getIntentData() {
        // getStringExtra returns null when the extra is missing.
        mHtml = intent.getStringExtra("html");
    }

    private fun initView() {


    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        action_undo.setOnClickListener {
            mEditor.undo()
        }

        action_redo.setOnClickListener {
            mEditor.redo()
        }

        action_bold.setOnClickListener {
            mEditor.setBold()
        }

        action_italic.setOnClickListener {
            mEditor.setItalic()
        }

        action_subscript.setOnClickListener {
            mEditor.setSubscript()
        }

        action_superscript.setOnClickListener {
            mEditor.setSuperscript()
        }

        action_strikethrough.setOnClickListener {
            mEditor.setStrikeThrough()
        }

        action_underline.setOnClickListener {
            mEditor.setUnderline()
        }

        action_heading1.setOnClickListener {
            mEditor.setHeading(1)
        }

        action_heading2.setOnClickListener {
            mEditor.setHeading(2)
        }

        action_heading3.setOnClickListener {
            mEditor.setHeading(3)
        }

        action_heading4.setOnClickListener {
            mEditor.setHeading(4)
        }

        action_heading5.setOnClickListener {
            mEditor.setHeading(5)
        }

        action_heading6.setOnClickListener {
            mEditor.setHeading(6)
        }

        action_indent.setOnClickListener {
            mEditor.setIndent()
        }

        action_outdent.setOnClickListener {
            mEditor.setOutdent()
        }

        action_align_left.setOnClickListener {
            mEditor.setAlignLeft()
        }

        action_align_center.setOnClickListener {
            mEditor.setAlignCenter()
        }

        action_align_right.setOnClickListener {
            mEditor.setAlignRight()
        }

        action_blockquote.setOnClickListener {
            mEditor.setBlockquote()
        }

        action_insert_bullets.setOnClickListener {
            mEditor.setBullets()
        }

        action_insert_numbers.setOnClickListener {
            mEditor.setNumbers()
        }

        action_insert_image.setOnClickListener {
            selectImg()
        }

        action_insert_checkbox.setOnClickListener {
            mEditor.insertTodo()
        }
    }

    /**
     * With sticky = true, an event posted before this Activity registered, as from the reprint
     * screen, is delivered when register is called. Because it is not removed here, the same event
     * stays stored in EventBus and is delivered again to any later registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun listenerHtmlContent(event: HtmlContentEvent) {
        // Replaces the editor's entire content with the received HTML rather than appending to it.
        mEditor.html = event.html
    }


    /** 选择照片 */
    private fun selectImg() {
        // The dialog only reports the user's choice; the picker is opened through
        // startCameraToTakePhoto.
        val dialog = PersonChangeHeadImgDialog.newInstance()
        dialog.setOnBtnClickCallback(object : PersonChangeHeadImgDialog.OnBtnClickCallback {
            override fun onTakePhoto() {
                // 0 opens the camera; 1 opens the album.
                startCameraToTakePhoto(0);
            }

            override fun onPhotoAlbum() {
                startCameraToTakePhoto(1)
            }

        })
        dialog.show(supportFragmentManager, "PersonChangeHeadImgDialog")
    }

    private fun startCameraToTakePhoto(type: Int) {
        // Any type other than 0 opens the gallery. The if-expression returns the picker builder,
        // so the options below apply to both branches.
        if (type == 0) {
            PictureSelector.create(this ).openCamera(PictureMimeType.ofImage())
        } else {
            PictureSelector.create(this ).openGallery(PictureMimeType.ofImage())
        }.selectionMode(PictureConfig.SINGLE)  //单选还是多选
                .isCamera(true)                //是否开启拍照
                .imageEngine(GlideEngine.createGlideEngine()) // 外部传入图片加载引擎
                .imageFormat(PictureMimeType.ofJPEG())
                .isCompress(true)
                .forResult(1000)
    }

    /** 上传文件 */
    private fun httpUploadFile(image: File) {
        //创建requestBody 表单中需要的参数
        val requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), image)
        //文件转换成表单中需要的数据类型 MultipartBody.Part
        val part = MultipartBody.Part.createFormData("file", image.name, requestFile)

        val service = RxObservable.createService(HttpApi::class.java)

        // Along with the file part, the call sends the tenant id, the user token and the current
        // time in milliseconds as a string. bindToLifecycle() links the request to this Activity.
        RxObservable.getObservable(service.httpUploadFile(part, UserManager.getInstance().tenantId, UserManager.getInstance().userToken, System.currentTimeMillis().toString()), bindToLifecycle())
                .subscribe(object : Observer<UploadFileBean> {
                    override fun onSubscribe(d: Disposable) {
                        // Loading starts on subscription, and either onError or onComplete ends
                        // it.
                        startLoading()
                    }

                    override fun onError(e: Throwable) {
                        endLoading()
                        ToastUtils.showShort("图片上传失败")
                    }

                    override fun onNext(t: UploadFileBean) {
                        // The server URL goes through ImageLoadUtil.handleFileUrl before
                        // insertion, and the image width is the full screen width in pixels.
                        mEditor.insertImage(ImageLoadUtil.handleFileUrl(t.url), t.fileName, ScreenUtils.getScreenWidth())
                    }

                    override fun onComplete() {
                        endLoading()
                    }

                })
    }
}
