/*
 * Hub screen for four sharing items: asset portfolio configuration request, single-asset purchase
 * request, wealth health diagnosis and risk level assessment. Each item has a container that opens
 * its detail activity with the current channel number as the "channelNumber" extra. Each also has
 * a share text that opens ShareOtherContentDialog and shares the item's link to WeChat chat or
 * WeChat Moments via JShare without leaving the hub. onCreate wires the listeners and then
 * requests the broker's channel code, and a successful reply replaces mChannelNumber. Every click
 * reads the field when it happens, so taps before the reply arrives use the default value.
 */
package com.RalteNex.ebay.view.activity.researchsharing

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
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
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ChannelCodeBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.LogUtils

class ResearchSharingHomePageActivity : BaseActivity() {
    /**
     * Default used until the channel code request succeeds. An intent already sent or a link
     * already shared keeps whatever value was current at that moment.
     */
    private var mChannelNumber: String? = "20221101001"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_sharing_home_page)
        initView()
        initEvent()
        // Called last, after the listeners are set, so the items are usable while the request is
        // in flight.
        httpGetChannelCodeByBrokerId()
    }

    private fun initView() {

    }

    /**
     * The four items follow one pattern: the container opens a detail screen, and the share text
     * shares from here.
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }
        findViewById<FrameLayout>(R.id.mFlZcxqtbContainer).setOnClickListener {
            val intent = Intent(this, ResearchSharingZczhpzxqtbActivity::class.java)
            // Copies the channel number into the intent now, so a later update from the network
            // does not reach a detail screen that is already open.
            intent.putExtra("channelNumber", mChannelNumber)
            ActivityUtils.startActivity(intent)
        }
        findViewById<TextView>(R.id.mTvZcxqtbShare).setOnClickListener {
            openZczhpzxqtbShareDialog()
        }
        findViewById<FrameLayout>(R.id.mFlDyzcxqtbContainer).setOnClickListener {
            val intent = Intent(this, ResearchSharingDyzcxgxutbActivity::class.java)
            // ResearchSharingDyzcxgxutbActivity reads this under the same "channelNumber" key, so
            // the two strings must stay equal.
            intent.putExtra("channelNumber", mChannelNumber)
            ActivityUtils.startActivity(intent)
        }
        findViewById<TextView>(R.id.mTvDyzcxqtbShare).setOnClickListener {
            openDyzcxgxqtbShareDialog()
        }
        findViewById<FrameLayout>(R.id.mFlCfjkzdContainer).setOnClickListener {
            val intent = Intent(this, ResearchSharingCfjkzdActivity::class.java)
            intent.putExtra("channelNumber", mChannelNumber)
            ActivityUtils.startActivity(intent)
        }
        findViewById<TextView>(R.id.mTvCfjkzdShare).setOnClickListener {
            openCfjkzdShareDialog()
        }
        findViewById<FrameLayout>(R.id.mFlFxdjpcContainer).setOnClickListener {
            val intent = Intent(this, ResearchSharingFxdjpcActivity::class.java)
            // ResearchSharingFxdjpcActivity reads the same key in its getIntentData.
            intent.putExtra("channelNumber", mChannelNumber)
            ActivityUtils.startActivity(intent)
        }
        findViewById<TextView>(R.id.mTvFxdjpcShare).setOnClickListener {
            openFxdjcsShareDialog()
        }
    }

    /**
     * 打开[资产组合配置需求提报]分享弹框
     */
    private fun openZczhpzxqtbShareDialog() {
        // A new dialog is built on each tap. Its WeChat callback shares to a chat and its Moments
        // callback to the timeline, both through shareZczhpzxqtb.
        val zcxgxqtbShareDialog = ShareOtherContentDialog.newInstance()
        zcxgxqtbShareDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
            override fun onWeChatClick() {
                shareZczhpzxqtb(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareZczhpzxqtb(WechatMoments.Name)
            }
        })
        zcxgxqtbShareDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 分享[资产组合配置需求提报]
     */
    private fun shareZczhpzxqtb(platName: String) {
        val shareParams = ShareParams()
        shareParams.title = "资产组合配置需求提报"
        shareParams.text = "投资顾问给您分享了资产组合配置需求提报申请，请开启您的需求提报!"
        shareParams.shareType = 3

        // The link takes the fixed "standard" argument, the channel number as it stands now and
        // the logged-in user's middleman number from UserManager.
        shareParams.url = ArticleUtil.handleResearchSharingZczhpzxqtb("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        // The bundled icon is turned into a Bitmap to serve as the card's thumbnail.
        shareParams.imageData = ImageUtils.drawable2Bitmap(
            resources.getDrawable(R.drawable.icon_research_sharing_zczhpzxqtb)
        )
        // Unlike the other share methods here, this one does not log the URL before sharing, and
        // null means no result listener.
        JShareInterface.share(platName, shareParams, null)
    }

    /**
     * 打开[单一资产选购需求提报]分享弹框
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

        shareParams.url = ArticleUtil.handleResearchSharingZczhpzxqtb("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        shareParams.imageData = ImageUtils.drawable2Bitmap(
            resources.getDrawable(R.drawable.icon_research_sharing_dyzcxgxqtb)
        )
        LogUtils.dTag("lixiao", "资产需求提报:${shareParams.url}")
        // The result goes to JShare with no listener, so the screen is not told whether the share
        // completed.
        JShareInterface.share(platName, shareParams, null)
    }

    /**
     * 打开[财富健康诊断]分享弹框
     */
    private fun openCfjkzdShareDialog() {
        val zcxgxqtbShareDialog = ShareOtherContentDialog.newInstance()
        zcxgxqtbShareDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
            override fun onWeChatClick() {
                shareCfjkzd(Wechat.Name)
            }

            override fun onWechatMomentClick() {
                shareCfjkzd(WechatMoments.Name)
            }
        })
        // Each share dialog is shown under the same tag, "ShareOtherContentDialog".
        zcxgxqtbShareDialog.show(supportFragmentManager, "ShareOtherContentDialog")
    }

    /**
     * 分享[财富健康诊断]
     */
    private fun shareCfjkzd(platName: String) {
        val shareParams = ShareParams()
        shareParams.title = "财富健康度诊断"
        shareParams.text = "投资顾问给您分享了财富健康诊断,快来评测一下你的财富健康度吧！"
        shareParams.shareType = 3

        // Uses the wealth health diagnosis link builder with the same three arguments as the other
        // items.
        shareParams.url = ArticleUtil.handleResearchSharingCfjkzd("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        shareParams.imageData = ImageUtils.drawable2Bitmap(
            resources.getDrawable(R.drawable.icon_research_sharing_cfjkzd)
        )
        LogUtils.dTag("lixiao", "财富健康诊断:${shareParams.url}")
        JShareInterface.share(platName, shareParams, null)
    }

    /**
     * 打开[风险等级测试]分享弹框
     */
    private fun openFxdjcsShareDialog() {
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
        shareParams.title = "风险等级评测"
        shareParams.text = "投资顾问邀请您进行风险等级测评，快来测评一下您的风险承受能力吧！"
        shareParams.shareType = 3

        // Uses the same link builder as ResearchSharingFxdjpcActivity, fed with this screen's
        // current channel number.
        shareParams.url = ArticleUtil.handleResearchSharingFxdjpc("standard", mChannelNumber, UserManager.getInstance().middlemanNumber)
        shareParams.imageData = ImageUtils.drawable2Bitmap(
            resources.getDrawable(R.drawable.icon_research_sharing_fxdjpc)
        )
        LogUtils.dTag("lixiao", "风险等级评测:${shareParams.url}")
        JShareInterface.share(platName, shareParams, null)
    }

    /**
     * 获取渠道码
     */
    private fun httpGetChannelCodeByBrokerId() {
        // The service call sends the user's middlemanId, and bindToLifecycle() ties the request
        // stream to this activity's lifecycle.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetChannelCodeByBrokerId(UserManager.getInstance().middlemanId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<ChannelCodeBean>>() {
                // The observer's loading hooks drive the activity's own loading indicator through
                // startLoading and endLoading.
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<ChannelCodeBean>?) {
                    val channelCodeBean = t?.data
                    // A null response or missing data leaves the current channel number unchanged,
                    // so the default stays in use.
                    if (channelCodeBean != null) {
                        mChannelNumber = channelCodeBean.data
                    }
                }
            })
    }
}
