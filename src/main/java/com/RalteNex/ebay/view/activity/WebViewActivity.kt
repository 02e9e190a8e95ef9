package com.RalteNex.ebay.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import kotlinx.android.synthetic.main.activity_web_view.*

/**
 * Shows one web address under a title bar (back button and title).
 */
class WebViewActivity : BaseActivity() {

    private var mTransTitle: String? = null
    private var mUrl: String? = null

    companion object {

        /**
         * Callers pass up to three more flags (false on the document pages, true as the fifth on
         * two fund pages, true as the sixth on the bank-card signing page). Nothing in the app says
         * what they switch, so every page is shown the same way.
         */
        @JvmStatic
        @JvmOverloads
        fun startWebView(
            context: Context?,
            url: String?,
            title: String?,
            flag1: Boolean = true,
            flag2: Boolean = false,
            flag3: Boolean = false
        ) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("title", title)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)

        mTransTitle = intent.getStringExtra("title")
        mUrl = intent.getStringExtra("url")
        mTvWebTitle.text = mTransTitle

        val webSettings = mWeb.settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.useWideViewPort = true
        webSettings.loadWithOverviewMode = true
        // Links open inside this screen, not in an outside browser.
        mWeb.webViewClient = WebViewClient()
        mWeb.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(p0: WebView?, p1: String?) {
                super.onReceivedTitle(p0, p1)
                // Callers that pass an empty title get the page's own title.
                if (TextUtils.isEmpty(mTransTitle)) {
                    mTvWebTitle.text = p1
                }
            }
        }

        mIvFinish.setOnClickListener {
            // Back steps through the page history first and closes the screen only when there is
            // none.
            if (mWeb.canGoBack()) {
                mWeb.goBack()
            } else {
                finish()
            }
        }

        mUrl?.let { mWeb.loadUrl(it) }
    }
}
