/*
 * Shows an article in an X5 WebView and lets the user share it to WeChat or WeChat Moments.
 * startWebView packs the article fields into Intent extras, and onCreate copies them into the
 * activity's fields before configuring the WebView. The url field is either loaded as a web
 * address or wrapped as an HTML body. Sharing downloads and compresses the cover image off the
 * main thread, builds ShareParams from the same fields and hands them to JShareInterface.
 */
package com.RalteNex.ebay.view.activity.friend

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.PlatActionListener
import cn.jiguang.share.android.api.Platform
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebSettings
import com.tencent.smtt.sdk.WebView

import java.io.File

import kotlinx.android.synthetic.main.activity_customize_article_preview_view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

class CustomizeArticlePreviewActivity : BaseActivity() {

    /**
     * Holds the passed-in title. The default is overwritten in onCreate by the "title" extra,
     * which may be null, so later reads fall back with ?: or isEmpty checks.
     */
    var mTransTitle: String? = "Loading..."
    var mUrl: String? = null
    var mContent: String? = null
    var mCoverUrl: String? = null
    var mArticleId: String? = null
    var mArticleType: String? = null
    var mSecType: String? = null
    var mCreateDate: String? = null


    companion object {

        /**
         * Each argument travels under its own extra key; the create date uses the key
         * "createData", which onCreate reads back. If context is null, the safe call skips
         * startActivity and nothing opens.
         */
        @JvmStatic
        fun startWebView(
            context: Context?,
            url: String?,
            title: String?,
            content: String?,
            coverUrl: String?,
            articleId: String?,
            articleType: String?,
            secType: String?,
            createData: String?
        ) {
            val intent = Intent(context, CustomizeArticlePreviewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            intent.putExtra("content", content)
            intent.putExtra("coverUrl", coverUrl)
            intent.putExtra("articleId", articleId)
            intent.putExtra("articleType", articleType)
            intent.putExtra("secType", secType)
            intent.putExtra("createData", createData)
            context?.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // enableSlowWholeDocumentDraw must be called before any WebView is created, which is why
        // it runs ahead of setContentView inflating mWeb.
        if (Build.VERSION.SDK_INT >= 21) {
            WebView.enablePlatformNotifications()
            android.webkit.WebView.enableSlowWholeDocumentDraw()
        }
        setContentView(R.layout.activity_customize_article_preview_view)

        mTransTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        mContent = intent.getStringExtra("content")
        mCoverUrl = intent.getStringExtra("coverUrl")
        mArticleId = intent.getStringExtra("articleId")
        mArticleType = intent.getStringExtra("articleType")
        mSecType = intent.getStringExtra("secType")
        mCreateDate = intent.getStringExtra("createData")

        // Settings and the chrome client are installed before anything is loaded, so the first
        // page already uses them.
        initWebViewSetting()

        initEvent()


        // A value starting with "http" (which also matches "https") is loaded as a URL. Any other
        // value is treated as an HTML fragment and wrapped by getHtmlData. When the url is null,
        // nothing loads.
        mUrl?.let {
            if (it.startsWith("http")) {
                mWeb.loadUrl(it)
            } else {
                mWeb.loadDataWithBaseURL(null, getHtmlData(it), "text/html", "utf-8", null)
            }
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            // Back walks the WebView history first and only closes the screen once there is no
            // page to return to.
            if (mWeb.canGoBack()) {
                mWeb.goBack()
            } else {
                finish()
            }
        }
        mIvShare.setOnClickListener {
            val shareOtherDialog = ShareOtherContentDialog.newInstance()
            shareOtherDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
                override fun onWeChatClick() {
                    shareWebUrl(Wechat.Name)
                }

                override fun onWechatMomentClick() {
                    shareWebUrl(WechatMoments.Name)
                }
            })
            shareOtherDialog.show(supportFragmentManager, "ShareOtherContentDialog")
        }
    }

    /**
     * Runs on the main dispatcher with only the image work moved to IO. Any exception while
     * fetching or compressing yields an empty list, so the share still goes out without an image.
     */
    fun shareWebUrl(platName: String) {
        GlobalScope.launch(Dispatchers.Main) {
            startLoading()
            val compressImg = withContext(Dispatchers.IO) {
                try {
                    val imgFile = Glide.with(this@CustomizeArticlePreviewActivity)
                        .asFile()
                        .load(mCoverUrl)
                        .submit()
                        .get()
                    // ignoreBy(10) leaves files under 10 KB uncompressed.
                    Luban.with(this@CustomizeArticlePreviewActivity)
                        .load(imgFile)
                        .ignoreBy(10)
                        .get()
                } catch (e: Exception) {
                    emptyList<File>()
                }
            }
            val shareParams = ShareParams()
            shareParams.title = mTransTitle ?: ""
            shareParams.text = mContent ?: ""
            // web page share type
            shareParams.shareType = 3
            shareParams.url = ArticleUtil.handleArticleUrl(
                UserManager.instance.middlemanId,
                mUrl,
                mArticleId,
                mArticleType,
                mSecType
            )
            if (compressImg.isNotEmpty()) {
                // Only the first compressed file is used as the share image.
                shareParams.imagePath = compressImg[0].absolutePath
            }
            JShareInterface.share(platName, shareParams, object : PlatActionListener {
                override fun onComplete(platform: Platform?, action: Int, data: HashMap<String, Any>?) {
                }

                override fun onError(platform: Platform?, action: Int, errorCode: Int, error: Throwable?) {
                    LogUtils.eTag("jdoe", "p1=$action,p2=$errorCode,p3=${error?.localizedMessage}")
                    LogUtils.eTag("jdoe", error)
                }

                override fun onCancel(platform: Platform?, action: Int) {
                }
            })
            LogUtils.dTag("jdoe", "分享地址 = ${shareParams.url}")
            // endLoading runs as soon as share has been called and does not wait for any listener
            // callback.
            endLoading()
        }
    }

    private fun initWebViewSetting() {
        val webSettings = mWeb.settings
        webSettings.textZoom = 100
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // This second assignment replaces the first, so NARROW_COLUMNS is the layout algorithm in
        // effect.
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        webSettings.loadWithOverviewMode = true
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        webSettings.setSupportZoom(true)
        webSettings.defaultTextEncodingName = "utf-8"
        //支持javascript
        webSettings.javaScriptEnabled = true
        //设置可以访问文件
        webSettings.allowFileAccess = true
        webSettings.setAllowFileAccessFromFileURLs(false)
        webSettings.setAllowUniversalAccessFromFileURLs(false)
        //设置是否允许多窗口使用
        webSettings.setSupportMultipleWindows(true)
        webSettings.loadsImagesAutomatically = true
        webSettings.domStorageEnabled = true
        webSettings.databaseEnabled = true
        // LOAD_NO_CACHE makes every load go to the network instead of using cached responses.
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE

        setWebViewClient()
    }

    private fun setWebViewClient() {
        mWeb.webChromeClient = object : WebChromeClient() {
            // The header shows the page's own title when it is non-empty and otherwise falls back
            // to the passed title. For example, with an empty page title and mTransTitle "News",
            // the header reads "News". If both are empty, the empty page title is shown.
            override fun onReceivedTitle(p0: WebView?, p1: String?) {
                super.onReceivedTitle(p0, p1)
                runOnUiThread {
                    if (!TextUtils.isEmpty(p1)) {
                        mTvWebTitle.text = p1
                    } else if (TextUtils.isEmpty(mTransTitle)) {
                        mTvWebTitle.text = p1
                    } else {
                        mTvWebTitle.text = mTransTitle
                    }
                }
            }
        }
    }

    /**
     * Only the title and date are HTML-escaped; bodyHTML is inserted as given. For example, a date
     * "a<b" becomes "a&lt;b" and sits directly before the body with no separator. The viewport
     * meta tag fits the page to the device width, and the img rule keeps images within the screen
     * width.
     */
    private fun getHtmlData(bodyHTML: String): String {
        val head =
            "<head><title>" + TextUtils.htmlEncode(mTransTitle ?: "") + "</title><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>img{max-width: 100%; width:auto; height:auto;}</style></head>"
        val createDate = TextUtils.htmlEncode(mCreateDate ?: "")
        return "<html>$head<body>$createDate$bodyHTML</body></html>"
    }
}
