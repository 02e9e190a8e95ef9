/*
 * Shows the full menu as a list with two row types. Group rows show only a title, and child rows
 * show an icon and a name and handle a tap. A child tap first checks the customer-service flag,
 * which fetches a chat id and url and opens a WeChat chat. Next, a run of flags each post an
 * EventBus event for another screen's page switch and finish mActivity. If no flag matches, the
 * jumpTo activity is started or a toast is shown.
 */
package com.RalteNex.ebay.view.adapter.product

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.GotoFriendPageEvent
import com.RalteNex.ebay.event.GotoResearchPageEvent
import com.RalteNex.ebay.event.GotoStagingPageEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerIdUrlBean
import com.RalteNex.ebay.model.item.HomeJingangAreaItemBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable

import org.greenrobot.eventbus.EventBus

/**
 * View-type keys matched against item.custom_ItemType. convert binds nothing for any other value.
 */
const val ITEM_MENU_GROUP=0
const val ITEM_MENU_CHILD=1

class MoreMenuListRecyAdapter(
    data: MutableList<HomeJingangAreaItemBean>
) : BaseMultiItemQuickAdapter<HomeJingangAreaItemBean, BaseViewHolder>(data) {
    var mActivity:BaseActivity?=null

    /**
     * Registers one layout per type. The child layout is the same one the home shortcut adapter
     * uses, so it has the same mIvIcon and mTvIconName ids.
     */
    init {
        addItemType(ITEM_MENU_GROUP,R.layout.item_product_jg_district_group_list_layout)
        addItemType(ITEM_MENU_CHILD,R.layout.item_product_jg_district_child_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: HomeJingangAreaItemBean) {
        when(item.custom_ItemType){
            ITEM_MENU_GROUP->{
                helper.setText(R.id.mTvGroupTitle,item.name)
            }
            ITEM_MENU_CHILD->{
                Glide.with(helper.getView<View>(R.id.mIvIcon))
                    .load(item.icon)
                    .into(helper.getView<ImageView>(R.id.mIvIcon))
                helper.setText(R.id.mTvIconName,item.name)
                helper.itemView.setOnClickListener {
                    // The flags are tested in this order and the first true one wins, so an item
                    // with several flags set acts only on the earliest.
                    if (item.isCustomerService) {
                        httpGetCustomerIdUrl()
                    }else if (item.isNews){
                        EventBus.getDefault().post(GotoFriendPageEvent())
                        mActivity?.finish()
                    }else if (item.isTrain){
                        EventBus.getDefault().post(GotoResearchPageEvent())
                        mActivity?.finish()
                    }else if (item.isIndustryResearch){
                        EventBus.getDefault().post(GotoResearchPageEvent(trainPosition=0))
                        mActivity?.finish()
                    }else if (item.isDiligenceReport){
                        EventBus.getDefault().post(GotoResearchPageEvent(trainPosition=1))
                        mActivity?.finish()
                    }else if (item.isStaging){
                        EventBus.getDefault().post(GotoStagingPageEvent())
                        mActivity?.finish()
                    }else{
                        if (item.jumpTo!=null){
                            ActivityUtils.startActivity(Intent(helper.itemView.context,item.jumpTo))
                        }else{
                            ToastUtils.showShort("功能正在开发中,敬请期待!")
                        }
                    }
                }
            }
        }
    }

    /**
     * Works like the home shortcut adapter. The request goes through RxObservable and is bound to
     * mActivity's lifecycle, with loading shown and hidden by MrytBaseObserver. On success a
     * WeChat chat opens, but only when the installed WeChat supports it.
     */
    private fun httpGetCustomerIdUrl() {
        var observable: Observable<MrytBaseResponse<CustomerIdUrlBean>> =
            RxObservable.createService(HttpApi::class.java).httpGetCustomerIdUrl()
        RxObservable.getObservable(observable,mActivity?.bindToLifecycle()).subscribe(object :
            MrytBaseObserver<MrytBaseResponse<CustomerIdUrlBean>>(){
            override fun showLoading() {
                mActivity?.startLoading()
            }

            override fun hideLoading() {
                mActivity?.endLoading()
            }

            override fun _onSuccess(response: MrytBaseResponse<CustomerIdUrlBean>?) {
                response?.let {
                    it.data?.let {
                        val iwxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WX_APP_ID")
                        if (iwxapi.wxAppSupportAPI >= Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                            val req = WXOpenCustomerServiceChat.Req()
                            req.corpId = it.id // 企业ID
                            req.url = it.url // 客服链接
                            iwxapi.sendReq(req)
                        }
                    }
                }
            }

        })
    }
}
