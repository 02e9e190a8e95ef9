/*
 * Shows the risk level assessment screen, which shares an assessment invitation link to WeChat
 * chat or WeChat Moments through the JShare SDK. onCreate switches off the status bar's light
 * mode, sets the layout, reads the channel number from the intent and wires the close icon and the
 * share frame. The share frame opens ShareOtherContentDialog. Each of its callbacks passes its
 * platform name into shareFxdjcs, which assembles the card from the stored channel number and the
 * user's middleman number.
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
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils

class ResearchSharingFxdjpcActivity : BaseActivity() {
    /**
     * Comes from the "channelNumber" extra. It is null if the extra is absent, and that null goes
     * into the assessment link.
     */
    private var mChannelNumber: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_research_sharing_fxdjpc)
        getIntentData()
        initEvent()
    }

    private fun getIntentData() {
        mChannelNumber = intent.getStringExtra("channelNumber")
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.mFlShare).setOnClickListener {
            openFxdjcsShareDialog()
        }
    }

    /**
     * 打开[风险等级测试分享弹框]
     */
    private fun openFxdjcsShareDialog() {
        // A fresh dialog is built on each tap and shown under the "ShareOtherContentDialog" tag.
        val zcxgxqtbShareDialog = ShareOtherContentDialog.newInstance()
        zcxgxqtbShareDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
            override fun onWeChatClick() {
                shareFxdjcs(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareFxdjcs(WechatMoments.Name)
            }
        })
        zcxgxqtbShareDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 分享[风险等级测试]
     */
    private fun shareFxdjcs(platName: String) {
        val shareParams = ShareParams()
        shareParams.title = "风险等级测试"
        shareParams.text = "投资顾问邀请您进行风险等级测评，快来测评一下您的风险承受能力吧！"
        shareParams.shareType = 3

        // Read at share time: the fixed "standard" argument, the intent's channel number and the
        // current middleman number form the assessment link.
        shareParams.url = ArticleUtil.handleResearchSharingFxdjpc("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        shareParams.imageData = ImageUtils.drawable2Bitmap(
            resources.getDrawable(R.drawable.icon_research_sharing_fxdjpc)
        )
        LogUtils.dTag("lixiao", "风险等级测试:${shareParams.url}")
        JShareInterface.share(platName, shareParams, null)
    }
}
