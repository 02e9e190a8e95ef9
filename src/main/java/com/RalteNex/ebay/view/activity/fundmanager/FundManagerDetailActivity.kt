/*
 * Shows a fund manager's profile screen. It reads ids from the launching intent, requests the
 * manager's detail from the server, fills the header views, and builds a three-tab pager once the
 * data arrives. The success callback stores the detail bean, and sharing depends on it. Sharing
 * runs a coroutine that downloads and compresses the manager's photo off the main thread, then
 * sends a web-link share to the chosen WeChat target. onDestroy cancels that job if it is still
 * running.
 */
package com.RalteNex.ebay.view.activity.fundmanager

import android.os.Bundle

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
import com.RalteNex.ebay.model.bean.FundManagerDetailBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.fundmanager.adapter.FundManagerDetailVpAdapter
import com.RalteNex.ebay.view.activity.fundmanager.fragment.FundManagerArchivesFragment
import com.RalteNex.ebay.view.activity.fundmanager.fragment.FundManagerCompanyFragment
import com.RalteNex.ebay.view.activity.fundmanager.fragment.FundManagerProductFragment
import com.RalteNex.ebay.view.adapter.vp.FragmentItemBean
import com.RalteNex.ebay.view.dialog.ShareOtherContentDialog
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide

import kotlinx.android.synthetic.main.activity_fund_manager_detail.*

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import top.zibin.luban.Luban

class FundManagerDetailActivity : BaseActivity() {

    private var mSecurityId: String? = null
    private var mProductCode: String? = null
    private var personId: String? = null
    /**
     * Set only by the detail request's success callback. While it is null, shareWeb does nothing,
     * so the share button is inert until the data loads.
     */
    private var mFundManagerDetailBean: FundManagerDetailBean? = null
    /**
     * Kept so onDestroy can cancel an in-flight share, because a GlobalScope coroutine is not tied
     * to this activity's lifecycle.
     */
    private var mShareJob: Job? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_fund_manager_detail)
        // Must come before the request below, which reads mSecurityId and personId from these
        // fields.
        getIntentData()
        initView()
        initEvent()
        httpGetZzFundManagerDetail()
    }

    override fun onDestroy() {
        mShareJob?.cancel()
        super.onDestroy()
    }

    private fun getIntentData() {
        // getStringExtra returns null for an absent extra, and any such null is passed on as is to
        // the request and the product tab.
        mSecurityId = intent.getStringExtra("securityId")
        mProductCode = intent.getStringExtra("productCode")
        personId = intent.getStringExtra("personId")
    }

    private fun initData(data: FundManagerDetailBean) {
        // A limit of 4 is above the three pages, so every tab fragment stays alive once created
        // instead of being rebuilt on swipe.
        mVpContainer.offscreenPageLimit = 4
        // The product tab gets only personId, while the archives and company tabs get the whole
        // fetched bean. Tab order follows this list order.
        val list = mutableListOf(
            FragmentItemBean(
                mFragment = FundManagerProductFragment.newInstance(personId),
                mTitle = "产品"
            ),
            FragmentItemBean(
                mFragment = FundManagerArchivesFragment.newInstance(data),
                mTitle = "档案"
            ),
            FragmentItemBean(
                mFragment = FundManagerCompanyFragment.newInstance(data),
                mTitle = "公司"
            )
        )
        mVpContainer.adapter = FundManagerDetailVpAdapter(supportFragmentManager, list)
        // Links the tab strip and the pager, so selecting either one moves the other.
        mTabContainer.setupWithViewPager(mVpContainer)
    }

    private fun initView() {}

    private fun initEvent() {
        mIvFinish.setOnClickListener {
            finish()
        }
        mIvShare.setOnClickListener {
            // A fresh dialog is built on every click, and each choice routes to shareWeb with the
            // matching JShare platform name.
            val dialog = ShareOtherContentDialog.newInstance()
            dialog.setOnItemClickCallBack(object : ShareOtherContentDialog.OnItemClickCallBack {
                override fun onWeChatClick() {
                    shareWeb(Wechat.Name)
                }

                override fun onWechatMomentClick() {
                    shareWeb(WechatMoments.Name)
                }
            })
            dialog.show(supportFragmentManager, "ShareOtherContentDialog")
        }
    }

    fun shareWeb(platName: String) {
        mFundManagerDetailBean?.let {
            // Runs on the main dispatcher, so the loading calls and the final share touch the UI
            // thread, and only the withContext block runs on IO.
            mShareJob = GlobalScope.launch(Dispatchers.Main) {
                startLoading()
                val list = try {
                    withContext(Dispatchers.IO) {
                        // submit().get() blocks until the download finishes, which is why it sits
                        // inside the IO context rather than on the main thread.
                        val file = Glide.with(this@FundManagerDetailActivity)
                            .asFile()
                            .load(ImageLoadUtil.handleFileUrl(it.photo))
                            .submit()
                            .get()
                        // Luban returns a list of compressed files for the loaded input, and only
                        // its first entry is used below.
                        Luban.with(this@FundManagerDetailActivity)
                            .load(file)
                            .get()
                    }
                } catch (e: Exception) {
                    // Any failure in download or compression becomes null, and the share still
                    // goes ahead without an image.
                    null
                }
                // The catch also swallows the cancellation, so a share cancelled when the screen
                // is destroyed stops here. Otherwise the loading indicator is dismissed on both
                // paths.
                if (!isActive) return@launch
                endLoading()

                val params = ShareParams()
                params.title = it.name
                params.text = "个人简介：${it.backgroundDesc ?: "无"}"
                params.shareType = 3
                // The link combines the current user's middlemanId with the manager's personId,
                // which is passed for both of the last two arguments.
                params.url = ArticleUtil.handFundManagerUrl(
                    UserManager.getInstance().middlemanId,
                    it.personId,
                    it.personId
                )
                LogUtils.dTag("ShareDebug", "基金经理分享地址:${params.url}")
                // With a null list, imagePath stays unset and the share carries only title, text
                // and link.
                list?.let {
                    params.imagePath = it[0].absolutePath
                }
                // A null callback means the share's success or failure is not reported back here.
                JShareInterface.share(platName, params, null)
            }
        }
    }

    /**
     * 基金经理详情
     */
    private fun httpGetZzFundManagerDetail() {
        // The lifecycle binding passed here ties the subscription to this activity, so a late
        // response is not delivered after the screen goes away.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpGetZzFundManagerDetail(mSecurityId,personId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<FundManagerDetailBean>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                // A null response or null data leaves the views unfilled and the bean null, so the
                // tabs are never built and sharing stays disabled.
                override fun _onSuccess(t: MrytBaseResponse<FundManagerDetailBean>?) {
                    t?.let {
                        val data = it.data
                        data?.let {
                            mFundManagerDetailBean = data
                            Glide.with(iv_head)
                                .load(
                                    ImageLoadUtil.handleFileUrl(
                                        it.photo
                                    )
                                )
                                .error(R.drawable.icon_default_head_img)
                                .into(iv_head)
                            tv_name.text = it.name
                            tv_job.text = it.position
                            tv_desc_name.text = "代表作品：${it.repSecName}"
                            tv_total_return.text = it.returnMan
                            tv_total_return_a.text = it.returnManA
                            tv_working_day.text = it.workingDay
                            // Adds unit suffixes to the values, for example a year of 5 shows as
                            // "5年" and a numDura of 12 as "12只".
                            mTvYear.text = "${it.year}年"// 管理年限
                            mTvMaximumPullback.text = "${it.numDura}只"
                            // Only the institution and education fields fall back to "-"; the
                            // other fields are assigned exactly as received.
                            tv_org_name.text = it.partyFullName ?: "-"//所属机构
                            tv_education.text = it.education ?: "-"//学历

                            // Runs only here, after a successful response, so the pager stays
                            // empty until the detail has loaded.
                            initData(it)
                        }
                    }
                }
            })
    }
}
