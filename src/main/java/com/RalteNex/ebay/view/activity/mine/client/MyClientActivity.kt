/*
 * Lists the current broker's customers, filtered by tags. The list loads through the
 * pull-to-refresh listener at start and on each pull. It reloads after returning from the add
 * screen or the detail screen, and after confirming or resetting the filter. Tag data is fetched
 * on the first filter tap and cached in mFilterData. Each list request builds its body from the
 * tags selected in mFilterData at that moment. A delete needs confirmation, and on success it
 * removes the row locally without reloading.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerFilterItem
import com.RalteNex.ebay.model.bean.GetCustomerFilterDataBean
import com.RalteNex.ebay.model.body.GetPositionCustomerListBody
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.view.activity.mine.client.dialog.ClientListFilterDialog
import com.RalteNex.ebay.view.adapter.mine.client.MyClientRecyAdapter
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * 我的客户：经纪人的客户列表，可按标签筛选；点击进入客户详情，可添加、删除客户
 */
class MyClientActivity : BaseActivity() {

    private val mAdapter: MyClientRecyAdapter by lazy {
        MyClientRecyAdapter(mutableListOf())
    }

    /** 筛选条件（标签），确认筛选后读取其中选中的项 */
    private var mFilterData: GetCustomerFilterDataBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_client)
        initView()
        initEvent()
        // initEvent has already attached the refresh listener. autoRefresh therefore ends in
        // httpGetMyCustomerList, which makes the first list request.
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
    }

    /**
     * Request code 1000 is the add screen and 3000 the detail screen, both started in initEvent.
     * Any other combination, such as the add screen cancelled with a non-OK result, leaves the
     * list as it is.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 客户详情返回（3000：返回或删除后）、添加客户成功后，刷新列表
        if ((requestCode == 3000 && resultCode == 3000) || (requestCode == 1000 && resultCode == Activity.RESULT_OK)) {
            httpGetMyCustomerList()
        }
    }

    private fun initView() {
        val recyclerView = findViewById<RecyclerView>(R.id.mRlvClientList)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.adapter = mAdapter
    }

    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }
        // A pull reloads with the current filter selections, because the body is built when the
        // request is made.
        findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener { httpGetMyCustomerList() }
        //添加客户
        findViewById<TextView>(R.id.mTvAddClient).setOnClickListener {
            startActivityForResult(Intent(this, EditOrAddCustomerActivity::class.java), 1000)
        }
        //筛选
        findViewById<TextView>(R.id.mTvFilter).setOnClickListener {
            // The first tap fetches the tags, and the dialog opens only when that request
            // succeeds. If the request fails, mFilterData stays null and the next tap tries again.
            // Later taps reuse the cached data, so earlier selections are kept.
            if (mFilterData == null) {
                httpGetCustomerFilterData()
            } else {
                showFilterDialog()
            }
        }
        mAdapter.setOnItemClickCallBack(object : MyClientRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: PositionCustomerListItem) {
                val intent = Intent(this@MyClientActivity, ClientDetailInfoActivity::class.java)
                intent.putExtra("PositionCustomerListItem", item)
                // The detail screen is started with request code 3000. onActivityResult reloads
                // only when it also returns result 3000.
                startActivityForResult(intent, 3000)
            }

            override fun onDeleteClick(position: Int, item: PositionCustomerListItem) {
                // The XPopup primary colour is set right before the confirm dialog is built. Only
                // the confirm action sends the delete, and the cancel action does nothing.
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                XPopup.Builder(this@MyClientActivity)
                    .asConfirm("确定删除该客户", "删除后将无法撤销", "取消", "删除", {
                        httpDeleteCustomerInfo(item)
                    }, {}, false)
                    .show()
            }
        })
    }

    private fun showFilterDialog() {
        // A new dialog is built on each open and given mFilterData. The list request reads the
        // selections from mFilterData, not from the dialog.
        val dialog = ClientListFilterDialog(this)
        dialog.setData(mFilterData)
        dialog.setOnFilterDialogBtnClickCallBack(object : ClientListFilterDialog.OnFilterDialogBtnClickCallBack {
            override fun onRecoveryDefaultCLick() {
                // Resetting clears the selection in all four tag groups and then reloads.
                // selectedNames then returns null for every group, so the request carries no tag
                // filter.
                mFilterData?.run {
                    listOf(familystatus, jobcategory, annualrevenue, industry).forEach { list ->
                        list?.forEach { it.custom_selected = false }
                    }
                }
                httpGetMyCustomerList()
            }

            override fun onConfirmCLick() {
                httpGetMyCustomerList()
            }

            override fun showOrDismiss(showDismiss: Boolean) {
                // The filter label is shown as selected while the dialog is open.
                findViewById<TextView>(R.id.mTvFilter).isSelected = showDismiss
            }
        })
        XPopup.Builder(this)
            .atView(findViewById(R.id.mTvFilter))
            .asCustom(dialog)
            .show()
    }

    /** 选中的标签名，无选中时为 null（不按该项筛选） */
    private fun selectedNames(list: List<CustomerFilterItem>?): List<String>? {
        // For example, items A (selected), B and C (selected) give ["A", "C"]. No selected items
        // give an empty list, which takeIf turns into null. A null group also gives null.
        return list?.filter { it.custom_selected }?.map { it.valueName }?.takeIf { it.isNotEmpty() }
    }

    //网络请求->我的客户列表
    private fun httpGetMyCustomerList() {
        // The broker id comes from UserManager. The four tag lists come from the cached filter
        // data, or are all null if the filter was never opened.
        val body = GetPositionCustomerListBody(
            UserManager.getInstance().middlemanId,
            null,
            null,
            selectedNames(mFilterData?.industry),
            selectedNames(mFilterData?.familystatus),
            selectedNames(mFilterData?.jobcategory),
            selectedNames(mFilterData?.annualrevenue)
        )
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetMyCustomerList(body), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<PositionCustomerListItem>>>() {
                // This request shows no loading overlay. Its only indicator is the refresh header,
                // which finishRefresh closes.
                override fun hideLoading() {
                    findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<PositionCustomerListItem>>?) {
                    // A null response or null data replaces the list with an empty one.
                    mAdapter.setNewData(t?.data ?: ArrayList())
                }
            })
    }

    //网络请求->客户筛选条件，成功后打开筛选框
    private fun httpGetCustomerFilterData() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetCustomerFilterData(), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetCustomerFilterDataBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<GetCustomerFilterDataBean>?) {
                    t?.data?.let {
                        // The tags are cached before the dialog opens, so later filter taps skip
                        // this request.
                        mFilterData = it
                        showFilterDialog()
                    }
                }
            })
    }

    //网络请求->删除客户
    private fun httpDeleteCustomerInfo(item: PositionCustomerListItem) {
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpDeleteCustomerInfo(item.brokerId, item.customerId),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // The row is found again by indexOf instead of using the tapped position, since
                // the list may have been reloaded while the request ran. If the item is no longer
                // found, nothing is removed.
                mAdapter.data.indexOf(item).takeIf { it >= 0 }?.let { mAdapter.remove(it) }
            }
        })
    }
}
