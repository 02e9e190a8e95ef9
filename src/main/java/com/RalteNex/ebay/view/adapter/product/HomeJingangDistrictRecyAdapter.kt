/*
 * Shows home shortcut entries as an icon and a name, and handles a tap in one of three ways.
 * Customer-service entries fetch a chat id and url from the server and open a WeChat
 * customer-service chat. Entries with a jumpTo class start that activity, and all others show a
 * toast. The caller sets mActivity, which gives the request its lifecycle binding and loading
 * indicator.
 */
package com.RalteNex.ebay.view.adapter.product

import android.content.Intent
import android.view.View
import android.widget.ImageView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerIdUrlBean
import com.RalteNex.ebay.model.item.HomeJingangAreaItemBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import io.reactivex.Observable

class HomeJingangDistrictRecyAdapter(data: MutableList<HomeJingangAreaItemBean>) :
    BaseQuickAdapter<HomeJingangAreaItemBean, BaseViewHolder>(
        R.layout.item_product_jg_district_child_list_layout, data
    ) {

    /**
     * The host activity, set from outside after construction. It gives lifecycle binding, the
     * loading indicator and the context for the WeChat API.
     */
    var mActivity: BaseActivity? = null


    override fun convert(helper: BaseViewHolder, item: HomeJingangAreaItemBean) {
        Glide.with(helper.getView<View>(R.id.mIvIcon))
            .load(item.icon)
            .into(helper.getView<ImageView>(R.id.mIvIcon))
        helper.setText(R.id.mTvIconName,item.name)
            helper.itemView.setOnClickListener {
                // isCustomerService is checked before jumpTo, so a customer-service entry never
                // starts an activity, even when jumpTo is set.
                if (item.isCustomerService) {
                    httpGetCustomerIdUrl()
                }else{
                    if (item.jumpTo!=null){
                        ActivityUtils.startActivity(Intent(helper.itemView.context,item.jumpTo))
                    }else{
                        ToastUtils.showShort("功能正在开发中,敬请期待!")
                    }
                }
            }
    }

    /**
     * Each call builds a new request through RxObservable and binds it to mActivity's lifecycle
     * when one is set. MrytBaseObserver calls showLoading and hideLoading around the request.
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
                        // The chat request is sent only when the installed WeChat supports opening
                        // customer-service chats. If it does not, or the response or its data is
                        // null, nothing happens and no message is shown.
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
