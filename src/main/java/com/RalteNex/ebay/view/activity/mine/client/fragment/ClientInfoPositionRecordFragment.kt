/*
 * Shows one customer's holdings summary (avatar, name, position amount, accumulated income,
 * position earnings and yield) above a tab pager of holdings detail fragments. The customer record
 * arrives as a Serializable argument, is drawn as soon as the activity is created, and is then
 * reloaded from the network. Each response replaces the record, redraws the header and rebuilds
 * the pager: four tabs when the record has holdings, one tab otherwise. A reload is also triggered
 * by an OK result for request code 1000 from the edit screen, and by a
 * ClientInfoScaleInSuccessEvent on the default EventBus, which this fragment is registered with
 * from onCreate to onDestroy.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.event.ClientInfoScaleInSuccessEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.mine.client.EditOrAddCustomerActivity
import com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord.AnalysisPositionFragment
import com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord.AnalysisProfitFragment
import com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord.ProfitFragment
import com.RalteNex.ebay.view.activity.mine.client.fragment.PositionRecord.TransactionFragment
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.fragment_clinet_info_position_record.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc: 客户持仓记录
 */
class ClientInfoPositionRecordFragment : BaseFragment() {

    /**
     * Puts the record, which may be null, into the arguments under the key "clientInfo" so that
     * onCreate can read it back, including after the framework recreates the fragment.
     */
    companion object {
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?): ClientInfoPositionRecordFragment {
            val args = Bundle()
            args.putSerializable("clientInfo", clientInfo)

            val fragment = ClientInfoPositionRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Holds the current customer record, which network responses and edit results replace. While
     * it is null, the header is left as it is and the request falls back to the user's
     * middlemanId.
     */
    private var mClientInfo: PositionCustomerListItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registering here and unregistering in onDestroy keeps the event subscription for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this)
        arguments?.run {
            mClientInfo = getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_clinet_info_position_record, container, false)
    }

    /**
     * The header is drawn from the argument data first, so it shows before the request returns.
     * The request then rebuilds the pager.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initEvent()
        httpGetCustomerPositionList(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 1000 matches the request code used in initEvent, and only RESULT_OK triggers a reload.
        // If the result has no "clientInfo" extra, the old record is kept and is reloaded by its
        // own IDs.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra("customerId")
            val clientInfo = data?.getSerializableExtra("clientInfo") as PositionCustomerListItem?
            clientInfo?.run { mClientInfo = this }
            httpGetCustomerPositionList(true)
        }
    }

    /**
     * Does nothing while the record is null. Each amount is formatted to two decimals, and its
     * sign picks the color: for example, an accumulativeEarnings of -3.5 shows "-3.50" with
     * color_20AC75, a positive value uses color_F34C40, and zero uses color_333333.
     */
    private fun initView() {
        mClientInfo?.run {
            Glide.with(mCivUserHeadImg)
                .load(ImageLoadUtil.handleFileUrl(headPortraitUrl))
                .error(R.drawable.icon_default_head_img)
                .into(mCivUserHeadImg)
            // The name from ytgCustomerInfo takes precedence, and customerName is used only when
            // that name or ytgCustomerInfo itself is null.
            mTvUserName.text = ytgCustomerInfo?.name ?: customerName
            mTvPositionAmount.text = NumberUtils.format(sumPosition, 2)
            mTvAccumulatedIncome.text = NumberUtils.format(accumulativeEarnings, 2)
            mTvAccumulatedIncome.setTextColor(
                ColorUtils.getColor(
                    if (accumulativeEarnings > 0) R.color.color_F34C40
                    else if (accumulativeEarnings < 0) R.color.color_20AC75
                    else R.color.color_333333
                )
            )
            mTvGainPosition.text = NumberUtils.format(positionEarnings, 2)
            mTvGainPosition.setTextColor(
                ColorUtils.getColor(
                    if (positionEarnings > 0) R.color.color_F34C40
                    else if (positionEarnings < 0) R.color.color_20AC75
                    else R.color.color_333333
                )
            )
            // The yield gets a percent sign after formatting, so a positionYield of 12.3 reads
            // "12.30%".
            mTvEarningRate.text = "${NumberUtils.format(positionYield, 2)}%"
            mTvEarningRate.setTextColor(
                ColorUtils.getColor(
                    if (positionYield > 0) R.color.color_F34C40
                    else if (positionYield < 0) R.color.color_20AC75
                    else R.color.color_333333
                )
            )
        }
    }

    private fun initEvent() {
        // Opens the edit screen with the current record under request code 1000, which
        // onActivityResult checks for.
        mTvCreateExposure.setOnClickListener {
            val intent = Intent(requireActivity(), EditOrAddCustomerActivity::class.java)
            intent.putExtra("clientInfo", mClientInfo)
            requireActivity().startActivityForResult(intent, 1000)
        }
    }

    /**
     * The broker ID falls back to the user's middlemanId when there is no record or its brokerId
     * is null. The customer ID is passed as is, even when it is null.
     */
    private fun httpGetCustomerPositionList(isNeedUpdateVp: Boolean) {
        val call = RxObservable.createService(HttpApi::class.java)
            .httpGetCustomerPositionList(
                mClientInfo?.brokerId ?: UserManager.getInstance().middlemanId,
                mClientInfo?.customerId
            )
        RxObservable.getObservable(call, bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<PositionCustomerListItem>>() {
                // The observer's loading hooks map to the fragment's startLoading and endLoading.
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // A null body or null data keeps the previous record, but the header is still
                // redrawn from it.
                override fun _onSuccess(t: MrytBaseResponse<PositionCustomerListItem>?) {
                    t?.data?.run { mClientInfo = this }
                    initView()
                    // Every caller here passes true, so each successful response rebuilds the
                    // pager.
                    if (isNeedUpdateVp) {
                        val tabList = mutableListOf<ClientInfoTabItemBean>()
                        // A non-empty customerPositions list gives fixed-width tabs for holdings
                        // assets, holdings earnings, holdings analysis and earnings analysis. A
                        // null or empty list gives a scrollable tab bar with only the assets tab.
                        // Each child fragment is created from the freshly loaded record.
                        if (!CollectionUtils.isEmpty(mClientInfo?.customerPositions)) {
                            mTabContainer.tabMode = XTabLayout.MODE_FIXED
                            // 持仓资产
                            val transactionFragment = TransactionFragment.newInstance(mClientInfo)
                            tabList.add(ClientInfoTabItemBean(transactionFragment, "持仓资产"))
                            // 持仓收益
                            val profitFragment = ProfitFragment.newInstance(mClientInfo)
                            tabList.add(ClientInfoTabItemBean(profitFragment, "持仓收益"))
                            // 持仓分析
                            val positionFragment = AnalysisPositionFragment.newInstance(mClientInfo)
                            tabList.add(ClientInfoTabItemBean(positionFragment, "持仓分析"))
                            // 收益分析
                            val analysisProfitFragment =
                                AnalysisProfitFragment.newInstance(mClientInfo)
                            tabList.add(ClientInfoTabItemBean(analysisProfitFragment, "收益分析"))
                        } else {
                            mTabContainer.tabMode = XTabLayout.MODE_SCROLLABLE
                            // 持仓资产
                            val transactionFragment = TransactionFragment.newInstance(mClientInfo)
                            tabList.add(ClientInfoTabItemBean(transactionFragment, "持仓资产"))
                        }
                        // A new adapter with new child fragments replaces the old one on every
                        // rebuild. Linking the tabs again makes their titles follow the new tab
                        // list.
                        mVpContainer.adapter = ClientInfoVpAdapter(childFragmentManager, tabList)
                        mTabContainer.setupWithViewPager(mVpContainer)
                    }
                }

            })
    }

    /**
     * Delivered on the main thread because the reload it starts ends by updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerClientInfoScaleInSuccessEvent(event: ClientInfoScaleInSuccessEvent) {
        httpGetCustomerPositionList(true)
    }

}
