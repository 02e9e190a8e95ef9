/*
 * Shows one customer's details in two tabs, position records and marketing records, as fragments
 * that share one container and are hidden or shown. The customer comes serialized in the launching
 * intent and is passed to each fragment when that fragment is first created. A result for request
 * 1000 with RESULT_OK fetches the customer again and passes the original result, now carrying the
 * fresh customer under "clientInfo", to both fragments. A top menu offers deletion behind a
 * confirmation, and a successful delete, like the close button, finishes with result code 3000.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentTransaction

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.activity.mine.client.dialog.CustomerDetailTopMenuDialog
import com.RalteNex.ebay.view.activity.mine.client.fragment.ClientInfoPositionRecordFragment
import com.RalteNex.ebay.view.activity.mine.client.fragment.ClientMarketingRecordFragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup

import kotlinx.android.synthetic.main.activity_client_info.*

//客户详情
class ClientDetailInfoActivity : BaseActivity() {

    private var mClient: PositionCustomerListItem? = null
    private var mPositionRecordFragment: ClientInfoPositionRecordFragment? = null
    private var mMarketingRecordFragment: ClientMarketingRecordFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_client_info)
        // The nullable cast gives null when the extra is missing, and the fragments are then
        // created with a null customer.
        mClient = intent.getSerializableExtra("PositionCustomerListItem") as PositionCustomerListItem?
        mPositionRecordFragment = supportFragmentManager.findFragmentByTag("ClientInfoPositionRecordFragment") as? ClientInfoPositionRecordFragment
        mMarketingRecordFragment = supportFragmentManager.findFragmentByTag("ClientMarketingRecordFragment") as? ClientMarketingRecordFragment
        initView()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request 1000 with RESULT_OK is handled, and any other result is ignored here.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val customerId = data?.getStringExtra("customerId")
            // An empty or missing customerId keeps the current id, so the refetch below still asks
            // for the existing customer.
            if (!TextUtils.isEmpty(customerId)) {
                mClient?.customerId = customerId
            }
            httpGetCustomerPositionList(true, requestCode, resultCode, data)
        }

    }

    private fun initView() {
        // A null tint list draws the bottom bar icons in their own drawable colors instead of
        // tinting them.
        mBnvBottomBar.itemIconTintList = null
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            // Result code 3000 is also what a successful delete returns, so the caller sees
            // leaving and deleting the same way.
            setResult(3000)
            finish()
        }
        //更多操作
        mIvMoreOperation.setOnClickListener {
            val customerDetailTopMenuDialog = CustomerDetailTopMenuDialog(this)
            // Choosing a menu item opens a confirmation popup and dismisses the menu, and only the
            // confirm action sends the delete request.
            customerDetailTopMenuDialog.setOnItemBtnClickCallBack {
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                XPopup.Builder(this)
                    .asConfirm("确定删除该客户", "删除后将无法撤销", "取消", "删除", {
                        // The ids are read from mClient when the user confirms, so they include
                        // any id updated by onActivityResult.
                        httpDeleteCustomerInfo(mClient?.brokerId, mClient?.customerId)
                    } ,{}, false)
                    .show()
                customerDetailTopMenuDialog.dismiss()
            }
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .atView(it)
                .hasShadowBg(true)
                .asCustom(customerDetailTopMenuDialog)
                .show()
        }

        mBnvBottomBar.setOnNavigationItemSelectedListener { item ->
            showFragment(item.itemId)
        }
        // Setting the selected item runs the listener above, so the position tab is created and
        // shown when the screen opens.
        mBnvBottomBar.selectedItemId = R.id.main_position
    }

    // Hides both fragments, creates the chosen one on first use under its lookup tag, then shows
    // it and commits at once. It always returns true, so the bar marks the item selected. An
    // unknown id opens a transaction that is never committed.
    private fun showFragment(itemId: Int): Boolean {
        val transaction = supportFragmentManager.beginTransaction()
        when (itemId) {
            R.id.main_position -> {
                hideAllFragment(transaction)
                if (mPositionRecordFragment == null) {
                    mPositionRecordFragment = ClientInfoPositionRecordFragment.newInstance(mClient)
                    transaction.add(R.id.mFlContainer, mPositionRecordFragment!!, "ClientInfoPositionRecordFragment")
                }
                transaction.show(mPositionRecordFragment!!)
                // The synchronous commit makes the fragment exist before the next tab switch, and
                // it is allowed even after the state has been saved.
                transaction.commitNowAllowingStateLoss()
            }
            R.id.main_marketing -> {
                hideAllFragment(transaction)
                if (mMarketingRecordFragment == null) {
                    mMarketingRecordFragment = ClientMarketingRecordFragment.newInstance(mClient)
                    transaction.add(R.id.mFlContainer, mMarketingRecordFragment!!, "ClientMarketingRecordFragment")
                }
                transaction.show(mMarketingRecordFragment!!)
                transaction.commitNowAllowingStateLoss()
            }
        }
        return true
    }

    private fun hideAllFragment(ft: FragmentTransaction?) {
        // Null guard; fragments not yet created are simply skipped below.
        if (ft == null) return
        mPositionRecordFragment?.apply {
            ft.hide(this)
        }
        mMarketingRecordFragment?.apply {
            ft.hide(this)
        }
    }

    //网络请求->重新获取客户详情
    private fun httpGetCustomerPositionList(isNeedUpdateVp: Boolean, requestCode: Int, resultCode: Int, data: Intent?) {
        // The request uses mClient's current broker and customer ids.
        val call = RxObservable.createService(HttpApi::class.java)
            .httpGetCustomerPositionList(mClient?.brokerId, mClient?.customerId)
        RxObservable.getObservable(call, bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<PositionCustomerListItem>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<PositionCustomerListItem>?) {
                    // A response without data keeps the old mClient, and the result is still
                    // passed on.
                    t?.data?.apply {
                        mClient = this
                    }
                    // If data is null nothing is attached, and the fragments get a null intent.
                    data?.putExtra("clientInfo", mClient)
                    // The fragments did not start the request, so their onActivityResult is called
                    // directly to hand them the refreshed customer.
                    mPositionRecordFragment?.onActivityResult(requestCode, resultCode, data)
                    mMarketingRecordFragment?.onActivityResult(requestCode, resultCode, data)
                }
            })
    }

    //网络请求->删除客户
    private fun httpDeleteCustomerInfo(brokerId: String?, customerId: String?) {
        val call = RxObservable.createService(HttpApi::class.java)
            .httpDeleteCustomerInfo(brokerId, customerId)
        RxObservable.getObservable(call, bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {

                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Any successful response closes the screen with code 3000 so the caller can
                // refresh.
                override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                    setResult(3000)
                    finish()
                }
            })
    }
}
