/*
 * Shows the detail of one held fund position for a customer: product name and type, a line chart,
 * earnings, position, unit net worth and shares. The ids and product codes arrive as intent
 * extras. They are reused both for the detail request and as extras for the redeem, scale-in and
 * subscribe/redeem-record pages. Pull-to-refresh drives the detail request, and it is fired on
 * create and again on restart. A confirmed delete removes the position by asset id and closes with
 * RESULT_OK. A customer id of "demo" blocks redeem and scale-in with a toast.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.CustomerTransactionDetailBean
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_customer_transaction_details.*

class CustomerTransactionDetailsActivity : BaseActivity() {
    private var mCustomerId: String? = null //客户id
    private var mBrokerId: String? = null //家族id
    private var mProductName: String? = null //产品名称
    private var mProductTypeCode: String? = null //产品类型编码
    private var mProductRecordCd: String? = null //产品备案编码
    private var mProductTypeName: String? = null //产品类型名称
    private var mAssetId: String? = null //持仓id
    private var mBean: CustomerTransactionDetailBean? = null //客户交易详情
    // Read from the "syncFlag" extra (false when absent) and passed to both requests and to every
    // child page.
    private var mSyncFlag: Boolean = false //同步标识
    //创建页面
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_customer_transaction_details)
        // Intent extras must be read before initView and initEvent, since both use the ids and
        // names held in the fields.
        getIntentData()
        initView()
        initEvent()
        // The refresh listener that loads the detail is set in initEvent, so this auto-refresh has
        // to come after initEvent.
        mSrlRefresh?.autoRefresh()
    }

    //重启页面
    override fun onRestart() {
        super.onRestart()
        // Returning from the redeem or scale-in page restarts this activity, so the detail is
        // reloaded here to show the changed shares.
        mSrlRefresh?.autoRefresh()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    //获取意图数据
    private fun getIntentData() {
        mCustomerId = intent.getStringExtra("customerId")
        mBrokerId = intent.getStringExtra("brokerId")
        mProductName = intent.getStringExtra("productName")
        mProductTypeCode = intent.getStringExtra("productTypeCode")
        mProductRecordCd = intent.getStringExtra("productRecordCd")
        mProductTypeName = intent.getStringExtra("productTypeName")
        mAssetId = intent.getStringExtra("assetId")
        mSyncFlag = intent.getBooleanExtra("syncFlag", false)
    }

    //初始化视图
    private fun initView() {
        mTvLocation.text = mProductTypeName
        mTvProductName.text = mProductName
        // The chart gets only the asset id and does its own request with it; it is not fed by the
        // detail response.
        mLineChart.setReqData(this, mAssetId)
    }

    //初始化事件
    private fun initEvent() {
        //关闭当前页面
        mIvFinish.setOnClickListener {
            // The close button reports RESULT_OK just as a successful delete does, so the caller
            // is told to refresh either way.
            setResult(Activity.RESULT_OK)
            finish()
        }

        //刪除按钮
        mIvDelete.setOnClickListener {
            XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
            // The confirm button ("删除") runs the delete with the current asset id; the cancel
            // callback does nothing and the dialog is not input-only.
            XPopup.Builder(this)
                .asConfirm(
                    "确定删除该资产",
                    "删除后将无法撤销",
                    "取消",
                    "删除",
                    { httpDeletePositionInfo(mAssetId) },
                    {},
                    false
                ).show()
        }

        //刷新listener
        mSrlRefresh.setOnRefreshListener {
            // Each pull or auto-refresh sends one detail request; the spinner is stopped in that
            // request's hideLoading.
            httpGetCustomerTransactionDetainInfo()
        }

        //产品区域点击，示例数据时提示
        mLlProductContainer.setOnClickListener {
            // Only the demo customer gets feedback here; for a real customer a tap on the product
            // area does nothing.
            if (TextUtils.equals("demo", mCustomerId)) {
                ToastUtils.showShort("示例数据，暂不支持操作")
            }
        }

        //申请赎回
        mTvRedeem.setOnClickListener {
            // Demo data stops here, so no redeem page is opened for it.
            if (TextUtils.equals("demo", mCustomerId)) {
                ToastUtils.showShort("示例数据，暂不支持操作")
                return@setOnClickListener
            }
            // The redeem and scale-in pages get the same eight extras this page received,
            // including syncFlag.
            val intent = Intent(this, RedeemActivity::class.java)
            intent.putExtra("customerId", mCustomerId)
            intent.putExtra("brokerId", mBrokerId)
            intent.putExtra("productName", mProductName)
            intent.putExtra("productTypeCode", mProductTypeCode)
            intent.putExtra("productTypeName", mProductTypeName)
            intent.putExtra("productRecordCd", mProductRecordCd)
            intent.putExtra("assetId", mAssetId)
            intent.putExtra("syncFlag", mSyncFlag)
            // The result comes back through onActivityResult; the reload is done by onRestart
            // instead.
            ActivityUtils.startActivityForResult(this, intent, 1000)
        }

        //追加投资
        mTvScaleIn.setOnClickListener {
            if (TextUtils.equals("demo", mCustomerId)) {
                ToastUtils.showShort("示例数据，暂不支持操作")
                return@setOnClickListener
            }
            val intent = Intent(this, ScaleInActivity::class.java)
            intent.putExtra("customerId", mCustomerId)
            intent.putExtra("brokerId", mBrokerId)
            intent.putExtra("productName", mProductName)
            intent.putExtra("productTypeCode", mProductTypeCode)
            intent.putExtra("productTypeName", mProductTypeName)
            intent.putExtra("productRecordCd", mProductRecordCd)
            intent.putExtra("assetId", mAssetId)
            intent.putExtra("syncFlag", mSyncFlag)
            ActivityUtils.startActivityForResult(this, intent, 2000)
        }

        //查看申购赎回
        mTvSee.setOnClickListener {
            // Viewing the subscribe/redeem records has no demo check and is opened without waiting
            // for a result.
            val intent = Intent(this, ApplyRedemptionsActivity::class.java)
            intent.putExtra("customerId", mCustomerId)
            intent.putExtra("brokerId", mBrokerId)
            intent.putExtra("productName", mProductName)
            intent.putExtra("productTypeCode", mProductTypeCode)
            intent.putExtra("productTypeName", mProductTypeName)
            intent.putExtra("productRecordCd", mProductRecordCd)
            intent.putExtra("assetId", mAssetId)
            intent.putExtra("syncFlag", mSyncFlag)
            ActivityUtils.startActivity(intent)
        }

        //管理配置流水
        mTvSeeOrderRecord.setOnClickListener {
        }
    }

    /**
     * 接口--获取客户某个交易信息
     */
    private fun httpGetCustomerTransactionDetainInfo() {
        // The request is bound to this activity's lifecycle, so its callbacks are meant to stop
        // once the page is destroyed.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetCustomerTransactionDetainInfo(
                    mCustomerId,
                    mProductTypeCode,
                    mProductRecordCd,
                    mBrokerId,
                    mSyncFlag
                ),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<CustomerTransactionDetailBean>>() {
            override fun hideLoading() {
                // Ends the pull-to-refresh whether the request succeeded or failed.
                mSrlRefresh?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<CustomerTransactionDetailBean>?) {
                // A null response or null data leaves the values shown from the previous load
                // unchanged.
                if (t != null) {
                    val data: CustomerTransactionDetailBean? = t.data
                    if (data != null) {
                        mBean = data
                        mTvReferenceIncome.text = data.earnings.toString()
                        mTvReferencePosition.text = data.position.toString()
                        mTvNetWorthUpdateDate.text = "净值更新 ${data.unitNetWorthDate}"
                        // Net worth is formatted to four fraction digits, and both share counts
                        // below to two.
                        mTvCurrentNetWorth.text = NumberUtils.format(data.unitNetWorth, 4)
                        mTvCurrentShare.text = NumberUtils.format(data.fundShare, 2)
                        mTvRedeemableShares.text = NumberUtils.format(data.redemptionFundShare, 2)
                    }
                }
            }
        })
    }

    /**
     * 删除持仓
     */
    private fun httpDeletePositionInfo(positionId: String?) {
        // The delete uses the asset id given by the dialog callback together with the sync flag.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpDeletePositionInfo(positionId, mSyncFlag),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>() {
            override fun showLoading() {
                // A blocking loading view is shown for the delete, unlike the detail request,
                // which uses the refresh spinner.
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                // The caller gets RESULT_OK so it can drop the deleted position from its list.
                ToastUtils.showShort("删除成功")
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }
}
