/*
 * Routes the share dialog's two choices to the activity's web share, passing the WeChat chat or
 * WeChat Moments platform name.
 */
package com.RalteNex.ebay.view.activity.product

import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog

class ShareWebCallBack(private val activity: PrivatePlacementProductDetailInfoActivity) :
    ShareOtherContentDialog.OnItemClickCallBack {
    override fun onWeChatClick() {
        activity.shareWeb(Wechat.Name)
    }

    override fun onWechatMomentClick() {
        activity.shareWeb(WechatMoments.Name)
    }
}
