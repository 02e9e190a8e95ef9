/*
 * Screen for reprinting an article: the back button closes it, forward opens the pasted text in
 * WebViewActivity, and write-article opens CustomizeRichEditorActivity empty. jsoupHtmlUrl
 * downloads the page at the pasted address with Jsoup on the IO dispatcher, opens the editor and
 * posts the page HTML as a sticky HtmlContentEvent for it to pick up.
 */
package com.RalteNex.ebay.view.activity.friend

import android.content.Intent
import android.os.Bundle

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.HtmlContentEvent
import com.RalteNex.ebay.view.activity.WebViewActivity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils

import kotlinx.android.synthetic.main.activity_customize_reprinted_articles.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.greenrobot.eventbus.EventBus
import org.jsoup.Jsoup

class CustomizeReprintedArticlesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customize_reprinted_articles)

        initView()
        initEvent()
    }

    private fun initView() {


    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mTvForward.setOnClickListener {
            // The pasted text is passed as typed, with an empty second argument; nothing here
            // checks that it is a URL.
            WebViewActivity.startWebView(this, mTvPasteUrl.text.toString(), "")
        }

        mTvWriteArticle.setOnClickListener {
            ActivityUtils.startActivity(Intent(this, CustomizeRichEditorActivity::class.java))
        }
    }

    private fun jsoupHtmlUrl() {
        try {

            // Launched on the main dispatcher so the loading calls, the Activity start and the
            // toast run on the UI thread; only the Jsoup request is moved to IO.
            GlobalScope.launch(context = Dispatchers.Main) {
                try {

                startLoading();

                val document = withContext(Dispatchers.IO) {
                    Jsoup.connect(mTvPasteUrl.text.toString()).get()
                }

                endLoading();

                // 跳转到编辑器页面
                ActivityUtils.startActivity(Intent(this@CustomizeReprintedArticlesActivity, CustomizeRichEditorActivity::class.java))

                // Posting after the start call is safe because the event is sticky: the editor
                // registers in its own onCreate and still receives the last HtmlContentEvent.
                EventBus.getDefault().postSticky(HtmlContentEvent(document.html()))
                } catch (e: Exception) {
                    endLoading()
                    ToastUtils.showShort(e.message)
                }
            }

        } catch (e: Exception) {
            ToastUtils.showShort(e.message)
        }
    }

}
