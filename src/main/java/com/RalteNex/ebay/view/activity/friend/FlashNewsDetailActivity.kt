/*
 * Shows one flash-news item and lets the user share it to WeChat chats or Moments. onCreate reads
 * the NewsListItem from the intent into mTransBean and shows its title at once. It then wires the
 * close and share buttons and requests the full item by newsId, filling in the date, time, source,
 * title and body when the response arrives. The title, the share payload and the request id all
 * come from mTransBean. A launch without that extra therefore leaves the title blank, makes both
 * share buttons do nothing and sends the request with a null id.
 */
package com.RalteNex.ebay.view.activity.friend

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.NewsListItem
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.TimeUtil
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils

class FlashNewsDetailActivity : BaseActivity() {

    /**
     * Filled once in getIntentData; null when the intent has no "NewsListItem" extra.
     */
    private var mTransBean:NewsListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_flash_news_detail)

        // Must run before initView and the request, because both of them read mTransBean.
        getIntentData()
        initView()
        initEvent()
        httpGetFlashNewsDetailByNewsId(mTransBean?.newsId)
    }

    private fun getIntentData(){
        mTransBean = intent.getSerializableExtra("NewsListItem") as NewsListItem?
    }


    private fun initView(){
        mTransBean?.run {
            findViewById<TextView>(R.id.mTvTitle).text = newsTitle
        }

    }

    private fun initEvent(){
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        // Both buttons share the same payload; only the target platform name differs.
        findViewById<TextView>(R.id.mTvShareFriend).setOnClickListener { shareWeb(Wechat.Name) }
        findViewById<TextView>(R.id.mTvShareGroup).setOnClickListener { shareWeb(WechatMoments.Name) }
    }

    private fun shareWeb(platName:String){
        mTransBean?.run {
            val shareParams = ShareParams()
                shareParams.title = newsTitle
                shareParams.text = "7*24小时资讯 快人一步"
                // 3: web page share
                shareParams.shareType = 3
                // The page link is built from newsId by ArticleUtil, while the title comes from
                // the item passed in the intent rather than from the fetched detail.
                shareParams.url = ArticleUtil.handleFlashNewsUrl(mTransBean?.newsId)
                shareParams.imageData = ImageUtils.drawable2Bitmap(resources.getDrawable(R.drawable.share_web_img_xwzx))
            LogUtils.dTag("share","资讯:${shareParams.url}")
            // With a null listener, success, failure or cancellation of the share is not reported
            // back here.
            JShareInterface.share(platName, shareParams, null)
        }
    }


    private fun httpGetFlashNewsDetailByNewsId(newsId:String?){
        val httpApi = RxObservable.createService(HttpApi::class.java)
        val httpObservable = httpApi.httpGetFlashNewsDetailByNewsId(newsId)
        // bindToLifecycle ties the subscription to this activity, and the observer's loading hooks
        // drive BaseActivity's startLoading and endLoading around the call.
        RxObservable.getObservable(httpObservable,bindToLifecycle()).subscribe(object :MrytBaseObserver<MrytBaseResponse<NewsListItem>>(){
            override fun _onSuccess(t: MrytBaseResponse<NewsListItem>?) {
                t?.run {
                    // A null response or null data leaves the views as initView set them; the date
                    // and time texts are two renderings of the same effectiveTime.
                    data?.run {
                        findViewById<TextView>(R.id.mTvDate).text = TimeUtil.getYYYY_MM_ddFromyyyy_MM_dd_HH_mm_ss(effectiveTime)
                        findViewById<TextView>(R.id.mTvTime).text = TimeUtil.getHHmmssFromYYYY_MM_dd_HH_mm_ss(effectiveTime)
                        findViewById<TextView>(R.id.mTvNewsSource).text = "来源:$newsPublishSite"
                        findViewById<TextView>(R.id.mTvNewsTitle).text = newsTitle
                        findViewById<TextView>(R.id.mTvNewsContent).text = newsBody
                    }
                }
            }
            override fun showLoading() {
                startLoading()
            }
            override fun hideLoading() {
                endLoading()
            }
        })
    }

}
