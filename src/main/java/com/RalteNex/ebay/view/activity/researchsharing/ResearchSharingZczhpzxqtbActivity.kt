/*
 * Shares a link to WeChat chat or Moments. onCreate reads the channel number from the intent and
 * wires two buttons: close finishes the screen, and share opens ShareOtherContentDialog. The
 * dialog's two callbacks both call shareZczhpzxqtb and differ only in the platform name they pass.
 */
package com.RalteNex.ebay.view.activity.researchsharing

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.ImageView
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.ImageUtils

/**
 * Function:   研究资产组合配置页面--分享页面（资产组合配置需求提报分享用）
 */

class ResearchSharingZczhpzxqtbActivity: BaseActivity() {

    /**
     * Channel number from the intent extra, placed into the shared link; null when the extra is
     * absent.
     */
    private var mChannelNumber: String?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_sharing_zcxqtb)
        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mChannelNumber = intent.getStringExtra("channelNumber")
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        findViewById<FrameLayout>(R.id.mFlShare).setOnClickListener { openZczhpzxqtbShareDialog() }
    }

    private fun initView() {

    }

    private fun openZczhpzxqtbShareDialog() {
        //弹出分享弹框
        val shareDialog = ShareOtherContentDialog.newInstance()
        shareDialog.setOnItemClickCallBack(
            object : ShareOtherContentDialog.OnItemClickCallBack {
                override fun onWeChatClick() {
                    shareZczhpzxqtb(Wechat.Name)
                }

                override fun onWechatMomentClick() {
                    shareZczhpzxqtb(WechatMoments.Name)
                }

            }
        )
        shareDialog.show (supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * Builds the share payload from a fixed title and text, a link from ArticleUtil made of
     * "standard", the channel number and the user's middleman number, and the page icon turned
     * into a bitmap as the thumbnail. Passing null as the listener means no share result comes
     * back.
     */
    private fun shareZczhpzxqtb(platName : String){
        val shareParams = ShareParams()
        shareParams.setTitle("资产组合配置需求提报")
        shareParams.setText("投资顾问给您分享了资产组合配置需求提报申请，请开启您的需求提报!")
        shareParams.setShareType(3)
        shareParams.setUrl(ArticleUtil.handleResearchSharingZczhpzxqtb("standard", mChannelNumber, UserManager.getInstance().middlemanNumber))
        shareParams.setImageData(ImageUtils.drawable2Bitmap(this.resources.getDrawable(R.drawable.icon_research_sharing_zczhpzxqtb)))
        JShareInterface.share(platName,shareParams,null)
    }
}
