/*
 * Shows one remote document on a single screen. The lower-cased resource type from the launching
 * intent picks the viewer: a PDF view, a zoomable large-image view, or a document reader that
 * falls back to a web viewer. onCreate reads the intent extras into fields, sets up the title and
 * share button, wires the clicks, then starts loading. Each download goes through Glide on the IO
 * dispatcher, and when it throws, the URL itself is used as a local file path. Sharing downloads
 * and compresses the cover image, then gives the sharing SDK a built link for WeChat or Moments.
 * Callers enter through the companion open, which refuses an empty URL or the literal text "null".
 */
package com.RalteNex.ebay.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.view.dialog.ShareImgViewerDialog
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.util.FitPolicy
import com.luck.picture.lib.widget.longimage.ImageSource
import com.luck.picture.lib.widget.longimage.ImageViewState
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.LoadingPopupView
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.TbsReaderView
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import java.io.File
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

/*
 * 显示pdf等文件的界面代码
 * */
class PdfDisplayActivity : BaseActivity() {

    /**
     * Used both as the Glide download source and, when a download fails, as a local file path.
     */
    var mFileUrl: String? = null
    var mCoverUrl: String? = null
    private var mIntroduction: String? = null    // 分享简介
    private var mResType: String? = null
    /**
     * Replaced by the intent extra, which may be null; initView falls back to the placeholder
     * again, and loadPpt uses this value as a cache file name.
     */
    var mTitle: String? = "loading..."
    /**
     * Only loadPpt creates it, so it stays null while a PDF or image is shown and onDestroy's safe
     * calls do nothing.
     */
    private var mTbsReaderView: TbsReaderView? = null
    private var mProductId: String? = null
    private var mProductType: String? = null
    /**
     * The initial true is always overwritten in getIntentData, whose extra defaults to false, so
     * sharing stays hidden unless the caller passes true.
     */
    private var mCanShare = true
    /**
     * Keeps the latest popup from showPdfLoading so hidePdfLoading can dismiss it.
     */
    private var loadingPopup: LoadingPopupView? = null

    /**
     * The order matters: the intent fields must be filled before initView and startLoadRes read
     * them.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pdf_display)
        getIntentData()
        initView()
        initEvent()
        startLoadRes()
    }

    override fun onDestroy() {
        super.onDestroy()
        mTbsReaderView?.onStop()
        mTbsReaderView?.destroyDrawingCache()
    }

    private fun getIntentData() {
        // Lower-cased so the substring checks in startLoadRes also match types such as "PDF" or
        // "Png".
        mResType = intent.getStringExtra("resType")?.toLowerCase(Locale.getDefault())
        mFileUrl = intent.getStringExtra("url")
        mTitle = intent.getStringExtra("title")
        mCoverUrl = intent.getStringExtra("coverUrl")
        mIntroduction = intent.getStringExtra("introduction")
        mProductId = intent.getStringExtra("productId")
        mProductType = intent.getStringExtra("productType")
        mCanShare = intent.getBooleanExtra("canShare", false)
        LogUtils.dTag("fanlei", "文件地址：" + mFileUrl)
    }

    private fun initView() {
        findViewById<TextView>(R.id.mTvTitle).text = mTitle ?: "loading..."
        //分享按钮
        findViewById<ImageView>(R.id.mIvShare).visibility = if (mCanShare) View.VISIBLE else View.GONE
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<ImageView>(R.id.mIvShare).setOnClickListener {
            ShareOtherContentDialog.newInstance().apply {
                setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
                    override fun onWeChatClick() {
                        shareWeb(Wechat.Name)
                    }

                    override fun onWechatMomentClick() {
                        shareWeb(WechatMoments.Name)
                    }
                })
            }.show(supportFragmentManager, "ShareOtherContentDialog")
        }
        // A long press opens the share viewer for the file URL, and returning true consumes the
        // event so no click follows.
        findViewById<SubsamplingScaleImageView>(R.id.mSciv).setOnLongClickListener {
            mFileUrl?.let { url ->
                ShareImgViewerDialog.newInstance(url).showNow(supportFragmentManager, "ShareImgViewerDialog")
            }
            true
        }
    }

    /**
     * A null or empty type loads nothing. The pdf check runs first, so "application/pdf" opens
     * loadPdf, "jpeg" opens the image view, and any other type such as "pptx" or "gif" goes to
     * loadPpt.
     */
    private fun startLoadRes() {
        if (!TextUtils.isEmpty(mResType)) {
            if (mResType!!.contains("pdf")) {
                loadPdf()
            } else if (isImage(mResType)) {
                // If the URL is null, the elvis return leaves startLoadRes without loading
                // anything.
                loadLargeImage(this, mFileUrl ?: return, findViewById(R.id.mSciv))
            } else {
                loadPpt()
            }
        }
    }

    private fun loadPdf() {
        findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE
        // Runs on the main dispatcher so the popup and view calls stay on the UI thread, while the
        // blocking download is moved to IO.
        GlobalScope.launch(Dispatchers.Main) {
            showPdfLoading()
            val pdfFile = withContext(Dispatchers.IO) {
                try {
                    // submit().get() blocks until Glide has the file, which is why it runs inside
                    // the IO context.
                    Glide.with(this@PdfDisplayActivity)
                        .asFile()
                        .load(mFileUrl)
                        .submit()
                        .get()
                } catch (e: Exception) {
                    // Any download failure falls back to reading the URL as a local path.
                    File(mFileUrl)
                }
            }
            hidePdfLoading()
            // Skips binding the view when the activity finished during the download.
            if (!isFinishing) {
                findViewById<PDFView>(R.id.pdfView).fromFile(pdfFile)
                    .enableSwipe(true) // allows to block changing pages using swipe
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .defaultPage(0)
                    .enableAnnotationRendering(false)
                    // allows to specify a static password for the PDF file
                    .password(null)
                    .scrollHandle(null)
                    // spacing between pages in dp. To define spacing color, set view background
                    .spacing(4)
                    .pageFitPolicy(FitPolicy.WIDTH)
                    .enableAntialiasing(true) // improve rendering a little bit on low-res screens
                    .onError {
                        LogUtils.dTag("fanlei", "pdf加载出错，请稍后重试~")
                        // Sends the render error to crash reporting without stopping the app.
                        CrashReport.postCatchedException(it)
                    }
                    .load()
            }
        }
    }

    // 加载超大图
    private fun loadLargeImage(context: Context, res: String, imageView: SubsamplingScaleImageView) {
        imageView.visibility = View.VISIBLE
        //开启快速缩放
        imageView.setQuickScaleEnabled(true)
        //设置图片最大缩放系数
        imageView.setMaxScale(15f)
        //设置是否可以控制缩放级别
        imageView.setZoomEnabled(true)
        //设置最小缩放类型
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
        // Paired with endLoading in both Glide callbacks, so the indicator clears on success and
        // on failure.
        startLoading()
        // downloadOnly returns the cached file rather than a decoded bitmap, so the scale view can
        // load it from its file URI.
        Glide.with(context).load(res).downloadOnly(object : SimpleTarget<File>() {
            override fun onResourceReady(resource: File, glideAnimation: Transition<in File>?) {
                endLoading()
                val options = BitmapFactory.Options()
                // A bounds-only decode fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true
                BitmapFactory.decodeFile(resource.absolutePath, options)
                val width = options.outWidth
                val height = options.outHeight
                options.inJustDecodeBounds = false
                val windowManager = ContextCompat.getSystemService(context, WindowManager::class.java)
                // Falls back to 0 when no window manager is available, which makes the height test
                // below pass for any image.
                val screenWidth = windowManager?.defaultDisplay?.width ?: 0
                val screenHeight = windowManager?.defaultDisplay?.height ?: 0
                // Integer division picks long images. A 1080x4000 image on a 2340-high screen
                // gives 4000/1080 = 3, so it is shown as long; a 1080x3200 image gives 2 and is
                // shown normally.
                if (height >= screenHeight && height / width >= 3) {
                    //默认长图显示
                    imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
                    // Opens at scale 0.5 centred on the point (0, 0) with orientation 0, so a long
                    // image starts at its top edge.
                    imageView.setImage(
                        ImageSource.uri(Uri.fromFile(resource)),
                        ImageViewState(0.5f, PointF(0f, 0f), 0)
                    )
                } else {
                    imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM)
                    imageView.setImage(ImageSource.uri(Uri.fromFile(resource)))
                    // Normal images zoom straight to the tapped centre on a double tap.
                    imageView.setDoubleTapZoomStyle(SubsamplingScaleImageView.ZOOM_FOCUS_CENTER_IMMEDIATE)
                }
            }

            // A failure only clears the indicator, and the image view stays empty.
            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                endLoading()
            }
        })
    }

    private fun loadPpt() {
        // The callback ignores every reader event.
        mTbsReaderView =
                TbsReaderView(this) { _, _, _ -> }
        findViewById<FrameLayout>(R.id.mFlTbsFileReader).visibility = View.VISIBLE
        findViewById<WebView>(R.id.mWeb).visibility = View.GONE
        // Clears the container so it holds only this reader.
        findViewById<FrameLayout>(R.id.mFlTbsFileReader).removeAllViews()
        // -1 is MATCH_PARENT for both width and height.
        findViewById<FrameLayout>(R.id.mFlTbsFileReader).addView(mTbsReaderView, ViewGroup.LayoutParams(-1, -1))
        // Temp directory on external storage, passed to the reader as tempPath.
        val tbsReaderTemp = Environment.getExternalStorageDirectory().toString() + "/TbsReaderTemp"
        FileUtils.createOrExistsDir(File(tbsReaderTemp))
        GlobalScope.launch(Dispatchers.Main) {
            showPdfLoading()
            val docFile = withContext(Dispatchers.IO) {
                try {
                    val downloadedFile = Glide.with(this@PdfDisplayActivity)
                        .asFile()
                        .load(mFileUrl)
                        .submit()
                        .get()
                    // Copies the Glide file into the app cache under the title. cacheFileFor's
                    // IOException, like any other failure here, sends the code to the URL
                    // fallback.
                    val cacheFile = cacheFileFor(mTitle)
                    FileUtils.createOrExistsFile(cacheFile)
                    FileUtils.copy(downloadedFile, cacheFile)
                    cacheFile
                } catch (e: Exception) {
                    File(mFileUrl)
                }
            }
            hidePdfLoading()
            val bundle = Bundle()
            bundle.putString("filePath", docFile.absolutePath)
            bundle.putString("tempPath", tbsReaderTemp)
            // preOpen tells whether the reader supports this type. A null reader counts as
            // unsupported.
            val openSuccess = mTbsReaderView?.preOpen(mResType, false) ?: false
            if (openSuccess) {
                mTbsReaderView?.openFile(bundle)
            } else {
                // When the reader can't open the type, the container is hidden and an online
                // viewer is shown in the WebView.
                findViewById<FrameLayout>(R.id.mFlTbsFileReader).visibility = View.GONE
                findViewById<WebView>(R.id.mWeb).visibility = View.VISIBLE
                findViewById<WebView>(R.id.mWeb).settings.javaScriptEnabled = true
                findViewById<WebView>(R.id.mWeb).settings.useWideViewPort = true
                findViewById<WebView>(R.id.mWeb).setWebViewClient(
                    object : WebViewClient() {  //设置WebViewClient，以免调用系统浏览器打开
                        override fun shouldOverrideUrlLoading(
                            p0: WebView?,
                            p1: String?
                        ): Boolean {
                            // Loads every followed link in the same WebView and returns true to
                            // mark it handled.
                            p0?.loadUrl(p1)
                            return true
                        }
                    })
                // The file URL is encoded so its own query characters don't break the src
                // parameter.
                findViewById<WebView>(R.id.mWeb).loadUrl("https://view.xdocin.com/view?src=${Uri.encode(mFileUrl)}")
            }
        }
    }

    /**
     * Called from the share dialog callbacks with the platform name.
     */
    internal fun shareWeb(platName: String) {
        GlobalScope.launch(Dispatchers.Main) {
            startLoading()
            // A failure in either the download or the compression gives null, and sharing goes on
            // without an image.
            val compressFiles = try {
                withContext(Dispatchers.IO) {
                    val imgFile = Glide.with(this@PdfDisplayActivity)
                        .asFile()
                        .load(mCoverUrl)
                        .submit()
                        .get()
                    // Luban returns a list of compressed files, of which only the first is used.
                    Luban.with(this@PdfDisplayActivity).load(imgFile).get()
                }
            } catch (e: Exception) {
                null
            }
            endLoading()
            ShareParams().apply {
                title = mTitle
                // Replaces the two-character text backslash-n, not real line breaks, with commas.
                text = mIntroduction?.replace("\\n", ",")
                shareType = 3
                // The shared link is built from the middleman id, product id, product type and
                // title.
                url = ArticleUtil.handlePdfUrl(
                    UserManager.instance.middlemanId,
                    mProductId,
                    mProductType,
                    mTitle
                )
                if (compressFiles != null) setImagePath(compressFiles[0].absolutePath)
            }.also {
                // The callback is null, so the share result is not observed.
                JShareInterface.share(platName, it, null)
            }
        }
    }

    private fun showPdfLoading() {
        // Back can't close the popup, so it stays until hidePdfLoading runs.
        loadingPopup = XPopup.Builder(this)
            .dismissOnBackPressed(false)
            .isLightNavigationBar(true)
            .asLoading("正在加载文档,请稍后...")
            .show() as LoadingPopupView
    }

    private fun hidePdfLoading() {
        loadingPopup?.dismiss()
    }

    /**
     * Resolves the name against the canonical cache directory. "report.pptx" gives
     * cacheDir/report.pptx, while "../x" resolves outside it and throws IOException. A null name
     * makes the File constructor throw NullPointerException.
     */
    private fun cacheFileFor(name: String?): File {
        val base = cacheDir.canonicalFile
        val file = File(base, name).canonicalFile
        // The appended separator stops a sibling such as "cache2" from passing the prefix test.
        if (!file.path.startsWith(base.path + File.separator)) {
            throw IOException("File name outside cache directory: $name")
        }
        return file
    }

    /**
     * Matches substrings of the type, so "image/png" is true and "gif" is false.
     */
    private fun isImage(fileUrl: String?): Boolean {
        fileUrl ?: return false
        return fileUrl.contains("jpg")
                || fileUrl.contains("jpeg")
                || fileUrl.contains("png")
                || fileUrl.contains("webp")
    }

    companion object {

        /**
         * JvmStatic lets Java callers call PdfDisplayActivity.open directly.
         */
        @JvmStatic
        fun open(
            context: Context?,
            resType: String,
            fileUrl: String?,
            title: String?,
            coverUrl: String?,
            introduction: String?,
            productId: String?,
            productType: String?,
            canShare: Boolean
        ) {
            // Besides empty input, the text "null" also counts as no file and shows a toast
            // instead of opening.
            if (TextUtils.isEmpty(fileUrl) || TextUtils.equals(fileUrl, "null")) {
                ToastUtils.showShort("~暂无资料~")
            } else {
                val intent = Intent(context, PdfDisplayActivity::class.java)
                intent.putExtra("resType", resType)
                intent.putExtra("url", fileUrl)
                intent.putExtra("title", title)
                intent.putExtra("coverUrl", coverUrl)
                intent.putExtra("introduction", introduction)
                intent.putExtra("productId", productId)
                intent.putExtra("productType", productType)
                intent.putExtra("canShare", canShare)
                // With a null context the intent is built but never started.
                context?.startActivity(intent)
            }
        }

    }

}
