/*
 * Shows a paged list of broker statements for the current middleman id, with pull-to-refresh,
 * load-more and a time filter. onCreate sets up the list and listeners and then triggers a
 * refresh, which loads page one. Each load-more asks for mPageNum and advances it only on a
 * non-empty result. Choosing a time filter stores its tag on the filter label and refreshes, and
 * both request methods send that tag. Tapping a row opens the detail screen with that row's item.
 */
package com.RalteNex.ebay.view.activity.product

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.BrokerStatementBean
import com.RalteNex.ebay.model.bean.BrokerStatementItem
import com.RalteNex.ebay.view.adapter.product.MyBillRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_my_bill.*

class MyBillActivity : BaseActivity() {
    private val mAdapter by lazy { MyBillRecyAdapter(arrayListOf()) }
    // Next page for load-more to request; a successful refresh resets it to 2.
    private var mPageNum = 1
    // A page shorter than this is read as the last page.
    private var mPageSize = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_my_bill)

        initView()
        initEvent()

        // Must come after initEvent, because autoRefresh fires the refresh listener set there,
        // which loads the first page.
        mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // Shown when the adapter has no rows, as after a refresh that returns nothing.
        mAdapter.setEmptyView(R.layout.empty_view_layout_to_client_moudle, mRlvList)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mTvFilterOrderTime.setOnClickListener {
            val dialog = TimeFilterScreenDialog(this)
            // The dialog preselects whatever the label currently reads.
            dialog.setDefaultSelected(mTvFilterOrderTime.text.toString())
            dialog.setOnItemBtnClickCallBack(object : TimeFilterScreenDialog.OnItemBtnClickCallBack {
                override fun onItemBtnClick(name: String?, tag: String?) {
                    mTvFilterOrderTime.text = name
                    // The tag, not the visible text, is what both requests send as the filter; a
                    // label that never got a tag sends null.
                    mTvFilterOrderTime.tag = tag
                    mTvFilterOrderTime.setTextColor(ColorUtils.getColor(R.color.app_main_color))
                    // A new filter restarts from page one rather than keeping the rows or page
                    // count of the old filter.
                    mSrlRefresh?.autoRefresh()
                }

            })
            XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .atView(it)
                .hasShadowBg(false)
                .asCustom(dialog)
                .show()
        }
        mSrlRefresh.setOnRefreshListener { httpGetBrokerStatementListRefresh() }
        mAdapter.setOnLoadMoreListener({ httpGetBrokerStatementListLoadMore() }, mRlvList)
        mAdapter.setOnItemClickCallBack(object : MyBillRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: BrokerStatementItem) {
                val intent = Intent(this@MyBillActivity, MyBillDetailActivity::class.java).apply {
                    // The detail screen must read the item back under this same key; putExtra with
                    // a bean requires it to be Parcelable or Serializable.
                    putExtra("BrokerStatementItem", item)
                }
                ActivityUtils.startActivity(intent)
            }
        })
    }

    private fun httpGetBrokerStatementListRefresh() {
        // A refresh always asks for page one, whatever load-more had reached. mPageNum moves only
        // when that page arrives.
        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetBrokerStatementList(
                    UserManager.getInstance().getMiddlemanId(), 1, mPageSize, mTvFilterOrderTime?.tag?.toString()
                ), bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<BrokerStatementBean>>() {
                // This is where the refresh request stops the pull-to-refresh indicator.
                override fun hideLoading() {
                    mSrlRefresh.finishRefresh()
                }

                // Example with mPageSize 20: 12 rows replace the list and end load-more at once;
                // 20 rows leave load-more open, and the next load-more asks for page 2.
                override fun _onSuccess(t: MrytBaseResponse<BrokerStatementBean>?) {
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        mPageNum = 2
                        mAdapter.setNewData(t?.data?.result)
                        if (t?.data?.result?.size!! < mPageSize) {
                            mAdapter.loadMoreEnd()
                        }
                    } else {
                        // Clears the old rows so the empty view shows, and ends load-more since
                        // there is nothing to page.
                        mAdapter.setNewData(null)
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    private fun httpGetBrokerStatementListLoadMore() {
        RxObservable
            .getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetBrokerStatementList(
                    UserManager.getInstance().getMiddlemanId(), mPageNum, mPageSize, mTvFilterOrderTime?.tag?.toString()
                ), bindToLifecycle()
            )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<BrokerStatementBean>>() {
                override fun _onSuccess(t: MrytBaseResponse<BrokerStatementBean>?) {
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        // Advanced only when rows arrive, so an empty or failed load-more does not
                        // skip a page.
                        mPageNum += 1
                        mAdapter.addData(t?.data?.result!!)
                        // Example: page 2 with 20 rows calls loadMoreComplete and sets mPageNum to
                        // 3; page 3 with 7 rows calls loadMoreEnd.
                        if (t?.data?.result?.size!! < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        mAdapter.loadMoreEnd()
                    }
                }

                override fun _onError(errorMsg: MrytErrorMsg?) {
                    super._onError(errorMsg)
                    // Marks this load as failed; mPageNum was not changed, so a retry asks for the
                    // same page.
                    mAdapter.loadMoreFail()
                }
            })
    }
}
