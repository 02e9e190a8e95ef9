/*
 * Shows one fund allocation record, passed in as a serializable intent extra, on two tabbed pages:
 * an optimization comparison and a plan detail. onCreate reads the extra, builds the pager, hands
 * the record to both fragments and wires the close and share buttons. The fragment fields are set
 * only as a side effect of the adapter's first access, so initView must run before initData. The
 * share button opens a dialog, and choosing WeChat or Moments sends a web share built from the
 * record's fields through JShare.
 */
package com.RalteNex.ebay.view.activity.warehouseadjustment

import android.os.Bundle
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.SaveFundAllocationBodyBean
import com.RalteNex.ebay.model.item.ClientInfoTabItemBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.tab.WarehouseAdjustmentOptimizationComparisonFragment
import com.RalteNex.ebay.view.activity.warehouseadjustment.fragment.tab.WarehouseAdjustmentPlanDetailFragment
import com.RalteNex.ebay.view.adapter.vp.ClientInfoVpAdapter
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ImageUtils

/**
 * 调仓建议详情
 */
class WarehouseAdjustmentDetailActivity : BaseActivity() {

    /**
     * Null until mAdapter is first read; its lazy block sets it so initData can pass the record to
     * the same instances the pager shows.
     */
    private var mPlanDetailFragment: WarehouseAdjustmentPlanDetailFragment? = null
    private var mComparisonFragment: WarehouseAdjustmentOptimizationComparisonFragment? = null

    // 语境值
    private var mBean: SaveFundAllocationBodyBean? = null

    /**
     * Creating the fragments here ties them to the first access of the adapter; the comparison
     * page comes first and the plan detail second.
     */
    private val mAdapter: ClientInfoVpAdapter by lazy {
        mComparisonFragment = WarehouseAdjustmentOptimizationComparisonFragment.newInstance()
        mPlanDetailFragment = WarehouseAdjustmentPlanDetailFragment.newInstance()

        val list: MutableList<ClientInfoTabItemBean> = mutableListOf()
        list.add(ClientInfoTabItemBean(mComparisonFragment!!, "优化对比"))
        list.add(ClientInfoTabItemBean(mPlanDetailFragment!!, "方案详情"))
        return@lazy ClientInfoVpAdapter(supportFragmentManager, list)
    }

    // ******************************************************** Override ********************************************************

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_warehouse_adjustment_detail)
        // Order matters: initView reads mAdapter, which creates the fragments that initData then
        // fills. Calling initData first would make both safe calls skip and leave the pages empty.
        getIntentData()
        initView()
        initData()
        initEvent()
    }

    // ******************************************************** Private Method ********************************************************

    /**
     * 获取上个页面传来的数据
     */
    private fun getIntentData() {
        // The nullable cast yields null when the extra is absent, so the fragments receive null
        // and shareWeb does nothing. An extra of another type throws ClassCastException.
        mBean = intent.getSerializableExtra("SaveFundAllocationBodyBean") as SaveFundAllocationBodyBean?
    }

    /**
     * 初始化View
     */
    private fun initView() {
        findViewById<ViewPager>(R.id.mVpContainer).adapter = mAdapter
        findViewById<XTabLayout>(R.id.mXTabContainer).setupWithViewPager(findViewById(R.id.mVpContainer))
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        mPlanDetailFragment?.setData(mBean)
        mComparisonFragment?.setData(mBean, false)
    }

    /**
     * 初始化事件
     */
    private fun initEvent() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(R.id.mIvShare).setOnClickListener {
            ShareOtherContentDialog.newInstance().apply {
                setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
                    override fun onWeChatClick() {
                        shareWeb(Wechat.Name)
                    }

                    override fun onWechatMomentClick() {
                        shareWeb(WechatMoments.Name)
                    }
                })
                show(supportFragmentManager, "ShareOtherContentDialog")
            }
        }
    }

    /**
     * 分享网页链接
     */
    private fun shareWeb(platName: String) {
        // The shadowing name gives a stable non-null copy of the field, and the whole share is
        // skipped when no record was passed.
        mBean?.let { mBean ->
            val shareParams = ShareParams().apply {
                title = mBean.allocationTitile
                text = "${UserManager.instance.getMiddlemanName}给您分享了一个调仓建议，快来看看吧～"
                // 网页分享
                shareType = 3
            }
            // The link is built from four record fields: billing source, customer, broker and
            // record id.
            shareParams.url = ArticleUtil.handleWarehouseAdjustment(mBean.billingSource, mBean.customerId, mBean.brokerId, mBean.id)
            shareParams.imageData = ImageUtils.drawable2Bitmap(resources.getDrawable(R.drawable.share_web_img_tcjyxq))
            JShareInterface.share(platName, shareParams, null)
        }
    }
}
