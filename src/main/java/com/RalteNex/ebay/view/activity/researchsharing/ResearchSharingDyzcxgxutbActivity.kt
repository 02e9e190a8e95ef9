/*
 * Shows one screen from which the user shares the single-asset purchase request link to WeChat
 * chat or WeChat Moments through the JShare SDK. onCreate reads the channel number from the intent
 * into mChannelNumber, then wires the close icon and the share frame. The share frame opens
 * ShareOtherContentDialog, and each of its two callbacks calls shareDyzcxgxqtb with its platform
 * name. That method builds the card from the stored channel number and the current user's
 * middleman number.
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
import com.blankj.utilcode.util.LogUtils

class ResearchSharingDyzcxgxutbActivity : BaseActivity() {
    /**
     * Set once from the "channelNumber" extra. It stays null when the caller omits it, and that
     * null is then passed into the link builder.
     */
    private var mChannelNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_sharing_dyzcxgxqtb)
        // Runs after setContentView so the views exist, and before any tap can reach a share
        // method that reads mChannelNumber.
        getIntentData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mChannelNumber = intent.getStringExtra("channelNumber")
    }

    private fun initView() {

    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.mFlShare).setOnClickListener {
            openDyzcxgxqtbShareDialog()
        }
    }

    /**
     * 打开[单一资产选购需求提报分享弹框]
     */
    private fun openDyzcxgxqtbShareDialog() {
        val zcxgxqtbShareDialog = ShareOtherContentDialog.newInstance()
        zcxgxqtbShareDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
            override fun onWeChatClick() {
                shareDyzcxgxqtb(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareDyzcxgxqtb(WechatMoments.Name)
            }
        })
        zcxgxqtbShareDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 分享[单一资产选购需求提报]
     */
    private fun shareDyzcxgxqtb(platName: String) {
        val shareParams = ShareParams()
        shareParams.title = "单一资产选购需求提报"
        shareParams.text = "投资顾问给您分享了单一资产选购需求提报申请，请开启您的需求提报!"
        shareParams.shareType = 3

        // The link combines the fixed "standard" argument, the channel number from the intent and
        // the logged-in user's middleman number.
        shareParams.url = ArticleUtil.handleResearchSharingZczhpzxqtb("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        shareParams.imageData = ImageUtils.drawable2Bitmap(
            resources.getDrawable(R.drawable.icon_research_sharing_dyzcxgxqtb)
        )
        LogUtils.dTag("lixiao", "资产需求提报:${shareParams.url}")
        // No result listener is passed, so success or failure is not reported back to this screen.
        JShareInterface.share(platName, shareParams, null)
    }
}
