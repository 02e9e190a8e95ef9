/*
 * Shows one fund institution's details: it reads ids from the launching intent, requests the
 * institution info, fills the header views and then builds three tabbed pages from the response.
 * The success callback stores the response bean, and everything after it depends on that bean. The
 * bean is passed to the team and archive pages, and shareWeb does nothing until it is set. Sharing
 * runs as a coroutine that downloads and compresses the logo before handing a web link to JShare
 * for WeChat or Moments. The activity keeps that coroutine's job so it can be cancelled in
 * onDestroy.
 */
package com.RalteNex.ebay.view.activity.fundcompany

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import cn.jiguang.share.android.api.JShareInterface
import cn.jiguang.share.android.api.ShareParams
import cn.jiguang.share.wechat.Wechat
import cn.jiguang.share.wechat.WechatMoments

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundCompanyInfoBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.utils.TextViewUtils
import com.RalteNex.ebay.view.activity.fundcompany.fragment.FundCompanyFileFragment
import com.RalteNex.ebay.view.activity.fundcompany.fragment.FundCompanyProductFragment
import com.RalteNex.ebay.view.activity.fundcompany.fragment.FundCompanyTeamFragment
import com.RalteNex.ebay.view.activity.fundmanager.adapter.FundManagerDetailVpAdapter
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.lxj.xpopup.XPopup

import java.io.File

import kotlinx.android.synthetic.main.activity_fund_company_detail.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

class FundCompanyDetailActivity : BaseActivity() {

    private var mSecurityId: String? = null//原产品id
    private var mProductCode: String? = null//原产品代码
    private var partyId: String? = null//机构编码
    /**
     * Null until the info request succeeds with non-null data; shareWeb does nothing while it is
     * null.
     */
    private var mFundCompanyInfoBean: FundCompanyInfoBean? = null
    /**
     * Only the most recent share coroutine is kept here, so onDestroy cancels only that one.
     */
    private var mShareJob: Job? = null

    /**
     * 初始化
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_fund_company_detail)
        getIntentData()
        initView()
        initEvent()

        // Requested after setContentView and the listeners are in place, because the success
        // callback writes straight into the synthetic views and builds the pager.
        httpGetProductCompanyInfo()
    }

    override fun onDestroy() {
        // GlobalScope is not tied to the activity, so the share job is cancelled here to keep it
        // from touching a destroyed activity.
        mShareJob?.cancel()
        super.onDestroy()
    }

    /**
     * 获取引用数据
     */
    private fun getIntentData() {
        // A missing extra leaves the field null, and partyId is then sent to the request as null.
        mSecurityId = intent?.getStringExtra("securityId")
        mProductCode = intent?.getStringExtra("productCode")
        partyId = intent?.getStringExtra("partyId")
    }

    private fun initView() {}

    /**
     * 初始化ViewPager
     */
    private fun initData(bean: FundCompanyInfoBean) {
        // The team and archive pages read mFundCompanyInfoBean, which the success callback assigns
        // just before calling this.
        val mFragments: MutableList<FragmentItemBean> = ArrayList()
        mFragments.add(
            FragmentItemBean(
                FundCompanyProductFragment.newInstance(partyId), "产品"
            )
        )
        mFragments.add(
            FragmentItemBean(
                FundCompanyTeamFragment.newInstance(mSecurityId, mProductCode, mFundCompanyInfoBean), "团队"
            )
        )
        mFragments.add(
            FragmentItemBean(
                FundCompanyFileFragment.newInstance(mSecurityId, mProductCode, mFundCompanyInfoBean), "档案"
            )
        )
        // A limit of 5 is above the three pages, so every page stays alive when the user switches
        // tabs.
        mVpContainer.offscreenPageLimit = 5
        mVpContainer.adapter = FundManagerDetailVpAdapter(supportFragmentManager, mFragments)
        mTabContainer.setupWithViewPager(mVpContainer)
    }

    /**
     * 初始化点击事件
     */
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        // Each tap creates a new dialog, and its two callbacks only choose which platform name
        // goes to shareWeb.
        mIvShare.setOnClickListener {
            val mShareOtherContentDialog = ShareOtherContentDialog.newInstance()
            mShareOtherContentDialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
                override fun onWeChatClick() {
                    shareWeb(Wechat.Name)
                }

                override fun onWechatMomentClick() {
                    shareWeb(WechatMoments.Name)
                }
            })
            mShareOtherContentDialog.show(supportFragmentManager, "ShareOtherContentDialog")
        }
        mTvHxrw.setOnClickListener {
            // The popup opens only when the tag holds text other than "-", and that text becomes
            // the dialog message. A null tag gives an empty string and shows nothing.
            if (!TextUtils.isEmpty(mTvHxrw.tag?.toString()) && !TextUtils.equals(mTvHxrw.tag?.toString(), "-"))
                XPopup.Builder(this).asConfirm(
                    "核心人物",
                    "" + mTvHxrw.tag?.toString(),
                    "取消",
                    "确认",
                    null,
                    null,
                    false,
                    R.layout.custom_xpopup_center_impl_confirm
                ).show()
        }
    }

    /**
     * @param platName Wechat.Name/WechatMoments.Name
     * 分享
     */
    fun shareWeb(platName: String) {
        mFundCompanyInfoBean?.let { data ->
            mShareJob = GlobalScope.launch(Dispatchers.Main) {
                startLoading()
                var currentFile: List<File>? = null
                try {
                    // Glide's submit().get() blocks until the logo is on disk, and Luban then
                    // compresses that file, returning a list of results.
                    currentFile = withContext(Dispatchers.IO) {
                        val file = Glide.with(this@FundCompanyDetailActivity)
                            .asFile()
                            .load(ImageLoadUtil.handleFileUrl(data.logo))
                            .submit()
                            .get()
                        Luban.with(this@FundCompanyDetailActivity).load(file).get()
                    }
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // 封面获取失败时不带图片分享
                }
                // Reached after both a successful and a failed image load, so the loading
                // indicator is always closed unless the job was cancelled.
                endLoading()
                val params = ShareParams()
                params.title = data.partyShortName
                params.text = "公司简介:" + (data.profile ?: "无")
                // 网页分享
                params.shareType = 3
                // The institution's partyId fills both id arguments of the link builder.
                params.url = ArticleUtil.handFundCompanyUrl(UserManager.getInstance().getMiddlemanId(), data.partyId, data.partyId)
                LogUtils.dTag("jdoe", "基金公司分享地址:" + params.url)
                // Only the first compressed file is used; if loading failed, imagePath stays
                // unset.
                if (currentFile != null) {
                    params.imagePath = currentFile[0].absolutePath
                }
                JShareInterface.share(platName, params, null)
            }
        }
    }

    /**
     * 获取基金公司信息
     */
    private fun httpGetProductCompanyInfo() {
        // bindToLifecycle() is passed in so the subscription follows the activity's lifecycle, and
        // the observer's loading hooks drive the shared loading indicator.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetZzFundInstDetail(partyId), bindToLifecycle())
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<FundCompanyInfoBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(dataReponse: MrytBaseResponse<FundCompanyInfoBean>?) {
                    // With null data nothing happens: the views keep their layout values and no
                    // tabs are built.
                    dataReponse?.data?.let {
                        mFundCompanyInfoBean = it
                        Glide.with(mRivHeadImg)
                            .load(ImageLoadUtil.handleFileUrl(it.logo))
                            .error(R.drawable.head_fundcomparison_fund_company_defalut)
                            .into(mRivHeadImg)
                        mTvLocation.visibility = View.GONE
                        mTvCompanyName.text = it.partyFullName
                        mTvClsj.text = it.regDate
                        // For example, "12.5" shows as "12.5%", while a null or empty value shows
                        // "-"; the same rule applies to the next two rates.
                        mTvLjsy.text = if (!TextUtils.isEmpty(it.accumulatedIncome)) it.accumulatedIncome + "%" else "-"
                        mTvJnSy.text = if (!TextUtils.isEmpty(it.lastYearEarnings)) it.lastYearEarnings + "%" else "-"
                        mTvNhsy.text = if (!TextUtils.isEmpty(it.annualizedReturns)) it.annualizedReturns + "%" else "-"
                        mTvBabh.text = it.regCd
                        mTvGlgm.text = it.managementScale
                        mTvHxcl.text = it.coreStrategy
                        // Key persons are shown limited to one line with a "详情" label; the click
                        // handler in initEvent relies on mTvHxrw's tag holding text to open its
                        // popup.
                        TextViewUtils.toggleEllipsize(
                            this@FundCompanyDetailActivity,
                            mTvHxrw,
                            1,
                            it.keyPerson,
                            "详情",
                            R.color.app_main_color,
                            false
                        )
                        // The pager is built last, once the bean is stored and the header is
                        // filled.
                        initData(it)
                    }
                }
            })
    }
}
