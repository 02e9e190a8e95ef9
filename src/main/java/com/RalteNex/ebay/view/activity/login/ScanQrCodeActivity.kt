/*
 * Reads a QR code either from the live camera preview in mZxingView or from one image picked in
 * the gallery, and hands the decoded text back to the caller. The lifecycle callbacks start
 * spotting in onResume, stop the camera in onStop and release the view in onDestroy. A gallery
 * pick returns through onActivityResult, where the image is loaded as a bitmap on an IO coroutine
 * and passed to the same view for decoding. Either path ends in the delegate set in initEvent,
 * which returns the text under the "barcodeResult" extra with RESULT_OK and finishes.
 */
package com.RalteNex.ebay.view.activity.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.view.weight.GlideApp
import com.RalteNex.ebay.view.weight.GlideEngine
import com.blankj.utilcode.util.LogUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import kotlinx.android.synthetic.main.activity_scan_qr_code.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ScanQrCodeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_scan_qr_code)

        // These run after setContentView so that the synthetic view references resolve to inflated
        // views.
        initView()
        initData()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including after coming back from the gallery, so the live
        // scan restarts each time.
        mZxingView.startSpotAndShowRect()
    }

    override fun onStop() {
        mZxingView.stopCamera()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        mZxingView.onDestroy()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // PictureConfig.CHOOSE_REQUEST is the request code that openPhotoToAddProofAssets passes to
        // forResult, so only that gallery pick is decoded here.
        if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // 图片选择结果回调
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList != null && selectList.size > 0) {
                // Falls back to the original path when compressPath is null or empty, since
                // TextUtils.isEmpty treats both alike.
                val tempImgUrl = if (TextUtils.isEmpty(selectList[0].compressPath)) {
                    selectList[0].path
                } else {
                    selectList[0].compressPath
                }
                GlobalScope.launch(Dispatchers.IO) {
                    // submit().get() blocks until Glide finishes, which is why it runs on
                    // Dispatchers.IO; a load failure is logged and the coroutine ends without
                    // decoding.
                    val bitmap = try {
                        GlideApp.with(this@ScanQrCodeActivity)
                                .asBitmap()
                                .load(tempImgUrl)
                                .submit()
                                .get()
                    } catch (e: Exception) {
                        LogUtils.eTag("fanlei", e)
                        return@launch
                    }
                    // A successful decode here reaches onScanQRCodeSuccess, just as a camera scan
                    // does.
                    withContext(Dispatchers.Main) { // 在IO线程中切换到主线程
                        mZxingView.decodeQRCode(bitmap)
                    }
                }
            }
        }
    }

    private fun initEvent() {
        mTvOpenGrlary.setOnClickListener { openPhotoToAddProofAssets() }
        mZxingView.setDelegate(object : QRCodeView.Delegate {
            // result is nullable and goes into the extra unchanged.
            override fun onScanQRCodeSuccess(result: String?) {
                LogUtils.dTag("fanlei", "二维码：$result")
                val intent = Intent()
                intent.putExtra("barcodeResult", result)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            override fun onCameraAmbientBrightnessChanged(dark: Boolean) {

            }

            override fun onScanQRCodeOpenCameraError() {

            }
        })
    }

    /**
     * Single mode with minimum and maximum of 1 keeps the result list to at most one entry, which
     * is why onActivityResult reads only index 0.
     */
    private fun openPhotoToAddProofAssets() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) // 相册 媒体类型
                .imageEngine(GlideEngine.createGlideEngine())
                .selectionMode(PictureConfig.SINGLE)
                .isCamera(true)
                .isZoomAnim(true)
                .minSelectNum(1)
                .maxSelectNum(1)
                .compress(false) //是否压缩 true or false
                .previewImage(true)
                .enableCrop(false) // 是否裁剪 true or false
                .minimumCompressSize(200) // 图片压缩后小于xx kb不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    private fun initData() {
    }

    private fun initView() {
    }
}
