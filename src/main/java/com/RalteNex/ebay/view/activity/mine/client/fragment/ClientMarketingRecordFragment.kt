/*
 * Shows a customer's marketing header (avatar, name and three browsing statistics) above a two-tab
 * pager holding a browse-track fragment and a customer-portrait fragment. The record arrives as a
 * Serializable argument. The pager is built once, lazily, from that record. After an edit returns
 * with request code 1000, the record is reloaded from the network, and the header is redrawn and
 * pushed into both child fragments through noticeClientInfoChange instead of rebuilding the pager.
 * The three statistics come from TotalBrowsStatisticsBean events on the default EventBus.
 */
package com.RalteNex.ebay.view.activity.mine.client.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.TotalBrowsStatisticsBean
import com.RalteNex.ebay.model.body.PositionCustomerListItem
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.mine.client.EditOrAddCustomerActivity
import com.RalteNex.ebay.view.activity.mine.client.fragment.MarketRecord.BrowseTrackFragment
import com.RalteNex.ebay.view.activity.mine.client.fragment.MarketRecord.CustomerPortraitFragment
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.fragment_client_marketing_record.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc: 客户营销记录
 */
class ClientMarketingRecordFragment : BaseFragment() {

    /**
     * Puts the record, which may be null, into the arguments under "clientInfo" for onCreate to
     * read back.
     */
    companion object {
        @JvmStatic
        fun newInstance(clientInfo: PositionCustomerListItem?): ClientMarketingRecordFragment {
            val args = Bundle()
            args.putSerializable("clientInfo", clientInfo)

            val fragment = ClientMarketingRecordFragment()
            fragment.arguments = args
            return fragment
        }
    }

    private var mClientInfo: PositionCustomerListItem? = null

    /**
     * These references are filled only when mAdapter is first evaluated, so that a later reload
     * can pass the new record into the existing children.
     */
    private var mBrowseTrackFragment: BrowseTrackFragment? = null
    private var mCustomerPortraitFragment: CustomerPortraitFragment? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here and unregistration in onDestroy bound the period in which statistics
        // events arrive.
        EventBus.getDefault().register(this)
        arguments?.run {
            mClientInfo = getSerializable("clientInfo") as PositionCustomerListItem?
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_client_marketing_record, container, false)
    }

    /**
     * initView runs first, so reading mAdapter builds the child fragments from the argument record
     * before initData fills in the header.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        initEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A non-empty customerId is written into the current record. A "clientInfo" extra, if
        // present, then replaces the whole record. The reload uses whichever customerId results.
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            val customerId = data?.getStringExtra("customerId")
            if (!TextUtils.isEmpty(customerId)) {
                mClientInfo?.customerId = customerId
            }
            val clientInfo = data?.getSerializableExtra("clientInfo") as PositionCustomerListItem?
            clientInfo?.run { mClientInfo = this }
            httpGetCustomerPositionList(true)
        }
    }

    /**
     * Evaluated once per fragment instance, using whatever mClientInfo holds at first access.
     * Later record changes reach the children through noticeClientInfoChange, not through a new
     * adapter.
     */
    private val mAdapter: ClientInfoVpAdapter by lazy {
        val tabList = mutableListOf<ClientInfoTabItemBean>()

        // 浏览轨迹
        mBrowseTrackFragment = BrowseTrackFragment.newInstance(mClientInfo)
        tabList.add(ClientInfoTabItemBean(mBrowseTrackFragment!!, "浏览轨迹"))

        // 客户画像
        mCustomerPortraitFragment = CustomerPortraitFragment.newInstance(mClientInfo)
        tabList.add(ClientInfoTabItemBean(mCustomerPortraitFragment!!, "客户画像"))
        ClientInfoVpAdapter(childFragmentManager, tabList)
    }


    private fun initView() {
        mVpContainer.adapter = mAdapter
        mTabContainer.setupWithViewPager(mVpContainer)

    }

    /**
     * Leaves the header unchanged while the record is null. The name always comes from
     * customerName.
     */
    private fun initData() {
        mClientInfo?.run {
            Glide.with(mCivUserHeadImg)
                .load(ImageLoadUtil.handleFileUrl(headPortraitUrl))
                .error(R.drawable.icon_default_head_img)
                .into(mCivUserHeadImg)
            mTvUserName.text = customerName
        }
    }

    private fun initEvent() {
        mTvEditInfo.setOnClickListener {
            val intent = Intent(requireActivity(), EditOrAddCustomerActivity::class.java)
            intent.putExtra("clientInfo", mClientInfo)
            requireActivity().startActivityForResult(intent, 1000)
        }
    }

    /**
     * The broker ID here is always the user's middlemanId, whatever brokerId the record holds.
     */
    private fun httpGetCustomerPositionList(isNeedUpdateVp: Boolean) {
        val call = RxObservable.createService(HttpApi::class.java)
            .httpGetCustomerPositionList(
                UserManager.getInstance().middlemanId,
                mClientInfo?.customerId
            )
        RxObservable.getObservable(call, bindToLifecycle())
            .subscribe(object :
                MrytBaseObserver<MrytBaseResponse<PositionCustomerListItem>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // Null data changes nothing. Otherwise the new record replaces the old one, the
                // header is redrawn and both children are told, if they have been created.
                override fun _onSuccess(t: MrytBaseResponse<PositionCustomerListItem>?) {
                    t?.data?.run {
                        mClientInfo = this
                        initData()
                        mBrowseTrackFragment?.noticeClientInfoChange(mClientInfo)
                        mCustomerPortraitFragment?.noticeClientInfoChange(mClientInfo)
                    }
                }

            })
    }

    /**
     * A null event is ignored. The views are read with ?., so a text is not set when its view
     * cannot be found. Each count is shown through toString() with no formatting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerTotalBrowsStatisticsBean(event: TotalBrowsStatisticsBean?) {
        event?.run {
            mTvAccumulatedIncome?.text = totalTimesWatched.toString()
            mTvGainPosition?.text = totalForwardingTimes.toString()
            mTvEarningRate?.text = totalBrowsingTime.toString()
        }
    }

}
