/*
 * Shows one client and a searchable, paged list of customers that can be bound to it, then returns
 * the chosen customer to the calling screen. onCreate reads the client from the intent, fills the
 * header views, wires the listeners and loads the first page without a loading indicator. The
 * search button reloads page one, and load-more appends the following pages; both requests share
 * mPageNum. Tapping a row stores it in mSelectBean and shows it in the visitor header. The connect
 * button returns that selection with RESULT_OK when no customer is linked yet, or with code 1
 * after a confirmation dialog when one is.
 */
package com.RalteNex.ebay.view.activity.mine.client

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils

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
import com.RalteNex.ebay.model.bean.GetCanBindCustomerBean
import com.RalteNex.ebay.model.bean.GetCanBindCustomerModel
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.mine.client.adapter.AssociatedVisitorsRecyAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

import kotlinx.android.synthetic.main.activity_associated_visitors.*

class AssociatedVisitorsActivity : BaseActivity() {
    // Starts empty. setNewData replaces its rows on a first-page load, and addData appends rows on
    // load-more.
    private val mAdapter by lazy {
        AssociatedVisitorsRecyAdapter(arrayListOf())
    }
    var mClientInfo: PositionCustomerListItem? = null
    // Next page to request. The first-page load resets it to 1, and each non-empty response adds
    // one. For example, after a first page of 20 rows it is 2, so load-more asks for page 2.
    var mPageNum = 1
    // A response shorter than this is treated as the last page and ends load-more.
    val mPageSize = 20
    // Last row the user tapped. It stays null until a tap, and both result paths refuse to finish
    // without it.
    private var mSelectBean: GetCanBindCustomerBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_associated_visitors)
        getIntentData()
        initView()
        initEvent()
        httpGetCanBindCustomerList(false)
    }

    private fun getIntentData() {
        // The cast is to a nullable type, so a missing extra leaves mClientInfo null and every
        // header field falls back to its default.
        mClientInfo =
            intent.getSerializableExtra("clientInfo") as PositionCustomerListItem?
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(this)
                .color(ColorUtils.getColor(R.color.color_f5f5f5))
                .margin(SizeUtils.dp2px(15f), SizeUtils.dp2px(15f))
                .build()
        )
        mRlvList.adapter = mAdapter

        Glide.with(mCivUserHead)
            .load(ImageLoadUtil.handleFileUrl(mClientInfo?.headPortraitUrl))
            .error(R.drawable.icon_associated_visitors_default_header)
            .into(mCivUserHead)
        // The placeholder text is used when there is no client or the client has no name.
        mUserName.text = mClientInfo?.customerName ?: "新增客户"

        Glide.with(mCivVisitorHeader)
            .load(ImageLoadUtil.handleFileUrl(mClientInfo?.ytgCustomerInfo?.clientInformationBroker?.relatedCustomerHeaderImg))
            .error(R.drawable.icon_associated_visitors_default_header)
            .into(mCivVisitorHeader)
        mTvVisitorName.text =
            mClientInfo?.ytgCustomerInfo?.clientInformationBroker?.relatedCustomerName

        val relatedCustomerId =
            mClientInfo?.ytgCustomerInfo?.clientInformationBroker?.relatedCustomerId
        // TextUtils.isEmpty treats both null and "" as no link. The click handler uses the same
        // test to choose between returning directly and asking for confirmation.
        mTvEstablishConnection.text = when (TextUtils.isEmpty(relatedCustomerId)) {
            true -> "建立关联"
            false -> "更换关联"
        }
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // Reloads from page one with the loading indicator, filtered by the current text in
        // mEtSearchInput.
        mTvSearchBtn.setOnClickListener {
            httpGetCanBindCustomerList(true)
        }
        mTvEstablishConnection.setOnClickListener {
            val relatedCustomerId =
                mClientInfo?.ytgCustomerInfo?.clientInformationBroker?.relatedCustomerId

            if (TextUtils.isEmpty(relatedCustomerId)) {
                if (mSelectBean == null) {
                    ToastUtils.showShort("请先选择要关联的客户!")
                    return@setOnClickListener
                }

                // The caller reads the selection under the key "GetCanBindCustomerBean".
                val intent = Intent()
                intent.putExtra("GetCanBindCustomerBean", mSelectBean)
                setResult(Activity.RESULT_OK, intent)
                finish()
            } else {
                // The primary colour is set globally on XPopup before the dialog is built, so the
                // dialog's buttons use the app colour.
                XPopup.setPrimaryColor(ColorUtils.getColor(R.color.app_main_color))
                XPopup.Builder(this)
                    .asConfirm("提示", "确定更换绑定关系吗?", "取消", "确认", {
                        // The selection is checked only after the user confirms, so the dialog
                        // opens even when nothing has been picked yet.
                        if (mSelectBean == null) {
                            ToastUtils.showShort("请先选择要更换绑定关系的客户!")
                            return@asConfirm
                        }
                        val intent = Intent()
                        intent.putExtra("GetCanBindCustomerBean", mSelectBean)
                        // result code 1 marks a changed binding
                        setResult(1, intent)
                        finish()
                    }, {
                    }, false)
                    .show()
            }
        }

        // Load-more runs without the loading indicator and requests whatever page mPageNum holds.
        mAdapter.setOnLoadMoreListener({
            httpGetCanBindCustomerListLoadMore(false)
        }, mRlvList)

        mAdapter.setOnItemClickCallBack(object :
            AssociatedVisitorsRecyAdapter.OnItemClickCallBack {
            override fun onItemSelected(position: Int, item: GetCanBindCustomerBean) {
                mSelectBean = item

                // The tapped customer replaces the currently linked visitor in the header at once,
                // before anything is returned to the caller.
                Glide.with(mCivVisitorHeader)
                    .load(ImageLoadUtil.handleFileUrl(item.wechatAvatar))
                    .error(R.drawable.icon_associated_visitors_default_header)
                    .into(mCivVisitorHeader)
                mTvVisitorName.text = item.wechatNickname
            }
        })
    }

    // isShowLoading is false for the load in onCreate and true for the search button.
    private fun httpGetCanBindCustomerList(isShowLoading: Boolean) {
        // Resetting here makes a new search start again from page one, whatever load-more had
        // reached.
        mPageNum = 1
        RxObservable
            .getObservable(
                (RxObservable
                    .createService(HttpApi::class.java))
                    .httpGetCanBindCustomerList(
                        UserManager.getInstance().middlemanId,
                        mEtSearchInput?.text?.toString(),
                        mPageNum,
                        mPageSize
                    ),
                bindToLifecycle()
            ).subscribe(object :
                MrytBaseObserver<MrytBaseResponse<GetCanBindCustomerModel>>() {
                // The loading callbacks only show the indicator when the caller asked for it.
                override fun showLoading() {
                    if (isShowLoading) {
                        startLoading()
                    }
                }

                override fun hideLoading() {
                    if (isShowLoading) {
                        endLoading()
                    }
                }

                override fun _onSuccess(t: MrytBaseResponse<GetCanBindCustomerModel>?) {
                    // This tests the raw server list, not the filtered one, so a page whose only
                    // row is the linked customer still counts as non-empty.
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        val newList = arrayListOf<GetCanBindCustomerBean>()
                        // leave out the customer that is already linked
                        t?.data?.result?.forEach { item ->
                            if (!TextUtils.equals(
                                    mClientInfo?.ytgCustomerInfo?.clientInformationBroker?.relatedCustomerId,
                                    item.id
                                )
                            ) {
                                newList.add(item)
                            }
                        }
                        // The list is replaced rather than appended, so rows from an earlier
                        // search are dropped.
                        mAdapter.setNewData(newList)


                        // The last-page check uses the unfiltered size. For example, if 20 rows
                        // arrive and one is the linked customer, 19 are shown, but load-more stays
                        // open because 20 is not below mPageSize.
                        mPageNum++
                        if (t?.data?.result!!.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty page clears the rows that were already shown and ends load-more.
                        mAdapter.setNewData(arrayListOf())
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }

    // Unlike the first-page load, this does not reset mPageNum. It continues from the value left
    // by the last successful response.
    private fun httpGetCanBindCustomerListLoadMore(isShowLoading: Boolean) {
        RxObservable
            .getObservable(
                (RxObservable
                    .createService(HttpApi::class.java))
                    .httpGetCanBindCustomerList(
                        UserManager.getInstance().middlemanId,
                        mEtSearchInput?.text?.toString(),
                        mPageNum, mPageSize
                    ),
                bindToLifecycle()
            ).subscribe(object :
                MrytBaseObserver<MrytBaseResponse<GetCanBindCustomerModel>>() {
                override fun showLoading() {
                    if (isShowLoading) {
                        startLoading()
                    }
                }

                override fun hideLoading() {
                    if (isShowLoading) {
                        endLoading()
                    }
                }

                override fun _onSuccess(t: MrytBaseResponse<GetCanBindCustomerModel>?) {
                    if (!CollectionUtils.isEmpty(t?.data?.result)) {
                        val newList = arrayListOf<GetCanBindCustomerBean>()
                        // The customer already linked to this client is left out, the same way as
                        // in the first-page load.
                        t?.data?.result?.forEach { item ->
                            if (!TextUtils.equals(
                                    mClientInfo?.ytgCustomerInfo?.clientInformationBroker?.relatedCustomerId,
                                    item.id
                                )
                            ) {
                                newList.add(item)
                            }
                        }
                        // Appended after the existing rows, so earlier pages stay visible.
                        mAdapter.addData(newList)

                        // Moves on only after a non-empty page, so an empty response leaves
                        // mPageNum where it was.
                        mPageNum++
                        if (t?.data?.result!!.size < mPageSize) {
                            mAdapter.loadMoreEnd()
                        } else {
                            mAdapter.loadMoreComplete()
                        }
                    } else {
                        // An empty page here keeps the rows already shown and only stops further
                        // load-more requests.
                        mAdapter.loadMoreEnd()
                    }
                }
            })
    }
}
