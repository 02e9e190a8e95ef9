/*
 * Click callback the task detail share button passes to ShareOtherContentDialog; both handlers
 * have empty bodies.
 */
package com.RalteNex.ebay.view.activity.taskkanban

import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog

class ShareThirdAppDialogCallBack: ShareOtherContentDialog.OnItemClickCallBack {
    override fun onWeChatClick() {

    }

    override fun onWechatMomentClick() {

    }
}
