/*
 * Shows one customer's subscription and redemption records for one product as a month-grouped
 * list, with edit and delete actions. The values read from the launching Intent are used to query
 * the records and are passed on to the edit screens. Every resume triggers a pull-to-refresh,
 * which fetches the whole list in one request and rebuilds it with a year-month header before each
 * newly seen month. Deleting a record calls the server and then removes that row from the adapter,
 * while the mSyncFlag set at launch blocks both edit and delete.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.RedemptionRecordListBean
import com.RalteNex.ebay.model.bean.TimeGroupingListBean
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.recy.ApplyRedemptionsRecyAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_apply_redemptions.*
import java.io.Serializable

/**
 * 申赎记录
 */
class ApplyRedemptionsActivity : BaseActivity() {

    /**
     * Filled once in getIntentData before initView and initEvent run, and stays null when the
     * extra is absent.
     */
    private var mCustomerId : String? = null
    private var mBrokerId : String? = null
    private var mProductTypeCode : String? = null
    private var mProductRecordCd : String? = null
    private var mProductName : String? = null
    private var mProductTypeName : String? = null
    private var mAssetId : String? = null
    /**
     * When true, the records come from system sync, and every edit or delete tap only shows a
     * toast.
     */
    private var mSyncFlag : Boolean = false
    /**
     * Keeps the month labels that already have a header in the current list, so each month gets
     * exactly one header per refresh.
     */
    private val mDateGroupList = mutableListOf<String>()

    /**
     * Nothing here reads or advances mPage, since the whole list arrives in a single request.
     */
    private var mPage = 1
    /**
     * Compared against the returned record count to decide whether loading has ended, so any list
     * shorter than Int.MAX_VALUE counts as the last page.
     */
    private var mPageSize = Int.MAX_VALUE

    /**
     * Created lazily on first access and holds the mixed header and record rows as MultiItemEntity
     * items.
     */
    private val mAdapter : ApplyRedemptionsRecyAdapter by lazy {
        ApplyRedemptionsRecyAdapter(arrayListOf())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_apply_redemptions)

        getIntentData()
        initView()
        initEvent()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every return to the screen, so changes made in ScaleInActivity or
        // RedeemActivity appear without a manual pull.
        mSrlRefresh?.autoRefresh()
    }

    private fun getIntentData() {
        mCustomerId = intent.getStringExtra("customerId")
        mBrokerId = intent.getStringExtra("brokerId")
        mProductTypeCode= intent.getStringExtra("productTypeCode")
        mProductRecordCd = intent.getStringExtra("productRecordCd")
        mProductName = intent.getStringExtra("productName")
        mProductTypeName = intent.getStringExtra("productTypeName")
        mAssetId = intent.getStringExtra("assetId")
        mSyncFlag = intent.getBooleanExtra("syncFlag", false)
    }


    /**
     * 控件
     */
    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .color(ColorUtils.string2Int("#F3F4F8"))
                .build())
        mRlvList.adapter = mAdapter
    }

    /**
     * 事件
     */
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }

        mSrlRefresh.setOnRefreshListener {
            // Pull-to-refresh and the automatic refresh in onResume both go through this one
            // request.
            httpGetRedemptionRecordListRefresh()
        }

        // The whole list is fetched at once, so loading more just ends
        mAdapter.setOnLoadMoreListener({ mAdapter.loadMoreEnd() }, mRlvList)

        mAdapter.setOnItemClickCallBack(object : ApplyRedemptionsRecyAdapter.OnItemClickCallBack{
            override fun onItemEdit(position: Int, item: RedemptionRecordListBean) {
                // Checked first, so synced data never reaches the edit screens.
                if (mSyncFlag) {
                    ToastUtils.showShort("该数据为系统同步，不支持操作！")
                    return
                }
                // A record whose tradeType equals "申购" opens ScaleInActivity, and every other
                // value, including null, opens RedeemActivity, with the same extras in both cases.
                if (TextUtils.equals(item.tradeType, "申购")) {
                    val intent = Intent(this@ApplyRedemptionsActivity, ScaleInActivity::class.java)
                    intent.putExtra("RedemptionRecordListBean", item as Serializable)
                    intent.putExtra("customerId", mCustomerId)
                    // The broker id passed on comes from UserManager, not from the mBrokerId read
                    // from the launching Intent.
                    intent.putExtra("brokerId", UserManager.getInstance().getMiddlemanId())
                    intent.putExtra("productName", mProductName)
                    intent.putExtra("productTypeCode", mProductTypeCode)
                    intent.putExtra("productRecordCd", mProductRecordCd)
                    intent.putExtra("assetId", mAssetId)
                    intent.putExtra("productTypeName", mProductTypeName)
                    intent.putExtra("syncFlag", mSyncFlag)
                    ActivityUtils.startActivity(intent)

                } else {
                    val intent = Intent(this@ApplyRedemptionsActivity, RedeemActivity::class.java)
                    intent.putExtra("RedemptionRecordListBean", item as Serializable)
                    intent.putExtra("customerId", mCustomerId)
                    intent.putExtra("brokerId", UserManager.getInstance().getMiddlemanId())
                    intent.putExtra("productName", mProductName)
                    intent.putExtra("productTypeCode", mProductTypeCode)
                    intent.putExtra("productRecordCd", mProductRecordCd)
                    intent.putExtra("assetId", mAssetId)
                    intent.putExtra("productTypeName", mProductTypeName)
                    intent.putExtra("syncFlag", mSyncFlag)
                    ActivityUtils.startActivity(intent)
                }
            }

            override fun onItemDelete(position: Int, item: RedemptionRecordListBean) {
                if (mSyncFlag) {
                    ToastUtils.showShort("该数据为系统同步，不支持操作！")
                    return
                }
                // Passes the adapter position given by the callback, so the matching row can be
                // removed once the server confirms.
                httpDeleteRedemptionRecord(position, item.id)
            }
        })
    }

    /** 申赎记录-列表-刷新 */
    private fun httpGetRedemptionRecordListRefresh() {
        // Clearing the labels first lets every refresh rebuild all headers from scratch; without
        // it, months from an earlier load would lose their header.
        mDateGroupList.clear()
        val observable = RxObservable.createService(HttpApi::class.java)
                .httpGetRedemptionRecordList(mCustomerId, mProductRecordCd, mBrokerId, mSyncFlag)

        // Bound to the activity lifecycle, so the result is not delivered after the activity is
        // destroyed.
        RxObservable.getObservable(observable, this.bindToLifecycle()).subscribe(
            object : MrytBaseObserver<MrytBaseResponse<List<RedemptionRecordListBean>>>() {
                override fun hideLoading() {
                    // Stops the refresh spinner when the request ends.
                    mSrlRefresh.finishRefresh()
                }

                override fun _onSuccess(t: MrytBaseResponse<List<RedemptionRecordListBean>>?) {
                    if (t != null) {
                        if (t.data != null) {
                            // Insert a year-month header before the first record of each month
                            val timeGroupList = mutableListOf<MultiItemEntity>()
                            t.data!!.forEach {
                                // Records with an empty tradeDate get no header and are appended
                                // in place.
                                if (TextUtils.isEmpty(it.tradeDate)) {
                                    timeGroupList.add(it)
                                } else {
                                    // Parses the date as yyyy-MM-dd and reformats it as a
                                    // year-month label, so every day of one month maps to the same
                                    // label.
                                    val mDetailTime =
                                        TimeUtils.millis2String(TimeUtils.string2Millis(it.tradeDate, TimeUtils.getSafeDateFormat("yyyy-MM-dd")), TimeUtils.getSafeDateFormat("yyyy年MM月"))
                                    // Membership, not adjacency, decides grouping, so a record
                                    // from a month seen earlier in the response joins no new
                                    // header and stays where it appears. For example, two records
                                    // from one month followed by one from the next give header,
                                    // record, record, header, record.
                                    if (mDateGroupList.contains(mDetailTime)) {
                                        timeGroupList.add(it)
                                    } else {
                                        mDateGroupList.add(mDetailTime)
                                        val group = TimeGroupingListBean(mDetailTime)
                                        timeGroupList.add(group)
                                        timeGroupList.add(it)
                                    }
                                }
                            }
                            // Replaces the whole list instead of appending, which fits a single
                            // full fetch.
                            mAdapter.setNewData(timeGroupList)

                            // With mPageSize at Int.MAX_VALUE this branch is taken for any
                            // realistic response, so the footer always shows the end state.
                            if (t.data!!.size < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // A response whose data is null leaves the previous rows in place and
                            // only ends loading.
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        // A null response marks loading as failed and keeps the current rows.
                        mAdapter.loadMoreFail()
                    }
                }
            }
        )
    }

    /** 申赎记录-删除 */
    private fun httpDeleteRedemptionRecord(position:Int, tradeDetailId : String?) {
        // The record's id is sent as the trade detail id to delete.
        val observable = RxObservable.createService(HttpApi::class.java)
                .httpDeleteRedemptionRecord(tradeDetailId)

        // Unlike the refresh, this request shows and hides the activity's loading indicator around
        // the call.
        RxObservable.getObservable(observable, this.bindToLifecycle()).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any>>(){
            override fun showLoading() {
                this@ApplyRedemptionsActivity.startLoading()
            }

            override fun hideLoading() {
                this@ApplyRedemptionsActivity.endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any>?) {
                if (t != null) {
                    // The row is removed locally only after a non-null response. The month header
                    // above it is not touched, and no refresh is made.
                    mAdapter.remove(position)
                }
            }
        })
    }
}
