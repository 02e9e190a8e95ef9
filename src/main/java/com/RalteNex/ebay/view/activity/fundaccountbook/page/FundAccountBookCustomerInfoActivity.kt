/*
 * Shows one customer's fund account book as a header with avatar, name, phone, area and date over
 * three tabs: all assets, private placement positions and public offer positions. The tab
 * fragments are built from the customer and broker ids taken from the intent. The header is not
 * loaded here. It is filled when a GetCustomerAllPropertyBean arrives on the EventBus. A
 * FundAccountBookEvent on the bus switches the visible tab. The activity is registered on the bus
 * from onCreate until onDestroy.
 */
package com.RalteNex.ebay.view.activity.fundaccountbook.page

import android.os.Bundle
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.FundAccountBookEvent
import com.RalteNex.ebay.model.bean.GetCustomerAllPropertyBean
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.fundaccountbook.adapter.FundAccountBookCustomerInfoVpAdapter
import com.RalteNex.ebay.view.activity.fundaccountbook.fragment.customerinfo.AllAssetsFragment
import com.RalteNex.ebay.view.activity.fundaccountbook.fragment.customerinfo.PublicOrPrivatePlacementPositionFragment
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.PhoneUtils
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_fund_account_book_customer_info.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 资金账本客户信息页面
 */
class FundAccountBookCustomerInfoActivity : BaseActivity() {
    private var mCustomerId: String? = null // 客户id
    private var mBrokerId: String? = null // 家族id

    /**
     * Lazy, so the fragments are created on first access in initView, after getIntentData has set
     * the ids; touching it earlier would give every tab null ids.
     */
    private val mVpAdapter by lazy {
        FundAccountBookCustomerInfoVpAdapter(
            supportFragmentManager,
            mutableListOf(
                ClientInfoTabItemBean(AllAssetsFragment.newInstance(mCustomerId, mBrokerId), "全部资产"),
                ClientInfoTabItemBean(
                    PublicOrPrivatePlacementPositionFragment.newInstance(
                        mCustomerId,
                        mBrokerId,
                        "private_placement"
                    ), "私募持仓"
                ),
                ClientInfoTabItemBean(
                    PublicOrPrivatePlacementPositionFragment.newInstance(
                        mCustomerId,
                        mBrokerId,
                        "public_offer"
                    ), "公募持仓"
                )
            )
        )
    }

    /**
     * 创建页面
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        // Registered before the views exist, but both handlers run on the main thread and, as
        // posted events, only after onCreate has finished.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_fund_account_book_customer_info)
        getIntentData()
        initView()
        initEvent()
    }

    /**
     * 销毁页面
     */
    override fun onDestroy() {
        super.onDestroy()
        // Unregistering on destroy keeps the bus from calling into a finished activity.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 获取意图数据
     */
    private fun getIntentData() {
        mCustomerId = intent.getStringExtra("customerId")
        mBrokerId = intent.getStringExtra("brokerId")
    }

    /**
     * 初始化视图
     */
    private fun initView() {
        // With three tabs, a limit of 3 keeps every fragment alive, so switching tabs does not
        // rebuild them.
        mVpContainer.offscreenPageLimit = 3
        mVpContainer.adapter = mVpAdapter
        mTabContainer.setupWithViewPager(mVpContainer)
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        //关闭
        mIvFinish.setOnClickListener {
            finish()
        }

        //call phone
        mBtnCallPhone.setOnClickListener {
            // The number comes from the view tag set in onCustomerInfo; before that event the tag
            // is null and the button does nothing.
            mTvUserPhone.tag?.toString()?.let { PhoneUtils.dial(it) }
        }

    }

    /**
     * 客户所有信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onCustomerInfo(bean: GetCustomerAllPropertyBean?) {
        if (bean != null) {
            // Load failures show the default head image instead.
            Glide.with(mCivUserHeadImg)
                .load(ImageLoadUtil.handleFileUrl(bean.customerHead))
                .error(R.drawable.icon_default_head_img)
                .into(mCivUserHeadImg)

            mTvUserName.text = bean.customerName
            mTvUserPhone.text = bean.customerPhone
            // The raw phone is kept in the tag so that dialing does not depend on the displayed
            // text.
            mTvUserPhone.tag = bean.customerPhone
            // A null area is shown as "-"; the other fields are shown as received.
            mTvUserAddress.text = bean.customerArea ?: "-"
            mTvUserTime.text = bean.customerDate
        }
    }

    /**
     * 监听切换页签事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun listenerFundAccountBookEvent(event: FundAccountBookEvent) {
        // The index from the event is used as is, with a smooth scroll to that tab.
        mVpContainer.setCurrentItem(event.selectItemIndex, true)
    }

}
