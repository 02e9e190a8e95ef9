/*
 * Shows one analyst's profile and a paged list of that analyst's research reports, keyed by the
 * "authorId" intent extra. onCreate reads the id, wires the views, then sends two independent
 * requests: one for the profile and follow state, one for the first report page. The sort headers,
 * the right-side filter drawer (first-level industries and page-count ranges) and its confirm
 * button all change shared query fields (mPageNum, pageOrder, dateOrder, industryL,
 * pageCountLow/High) and then request the list again from page 1. A request counter makes sure
 * only the latest list request's response reaches the adapter.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.event.AnalyManagerFollowEvent
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AddFollowBody
import com.RalteNex.ebay.model.bean.AnalystCondition
import com.RalteNex.ebay.model.bean.AnalystInfoIndustryBean
import com.RalteNex.ebay.model.bean.AnalystInfoIndustryBody
import com.RalteNex.ebay.model.bean.AnalystInfoIndustryListBean
import com.RalteNex.ebay.model.body.FollowManagerBean
import com.RalteNex.ebay.model.body.IndustryLBean
import com.RalteNex.ebay.model.body.PageNumLBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.AnaylysManagerItemAdapter
import com.RalteNex.ebay.view.adapter.IndustryLItemAdapter
import com.RalteNex.ebay.view.adapter.PageNumItemAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils

import org.greenrobot.eventbus.EventBus

/**
 * 分析师详情页面
 *
 */
class AnalysManagerDetailActivity : BaseActivity() {

    /**
     * Report list adapter; its rows are replaced when page 1 arrives and appended for later pages.
     */
    private var mAdaper: AnaylysManagerItemAdapter? = null
    /**
     * Null if the extra is absent; every request passes it through unchanged.
     */
    private var authorId: String? = null
    /**
     * Next 1-based page to request; sort and filter changes reset it to 1, and it only advances
     * after a full page of 15 rows arrives.
     */
    private var mPageNum = 1
    private var mListRequestId = 0 //最近一次研报列表请求的序号
    /**
     * Both orders start as "DESC", but tapping either sort header nulls the other, so after the
     * first tap only one order is sent.
     */
    private var pageOrder: String? = "DESC" //跟随页数排序，正序（ASC）、倒叙（DESC）
    private var dateOrder: String? = "DESC" //跟随时间排序，正序（ASC）、倒叙（DESC）
    private var mIndustryLAdaper: IndustryLItemAdapter? = null //按照一级行业筛序

    /**
     * Null means no industry filter; only goFilterList sets it.
     */
    private var industryL: ArrayList<String>? = null //行业分类（一级行业）
    /**
     * Together with pageCountHigh, derived in goFilterList from the chosen page range; null leaves
     * that side of the range open.
     */
    private var pageCountLow: Long? = null //页数下限
    private var pageCountHigh: Long? = null //页数上限
    /**
     * Its options carry num values -1, 10, 20 and 30, which goFilterList maps to page-count
     * bounds.
     */
    private var mPageNumAdaper: PageNumItemAdapter? = null //按照页码筛序


    /**
     * getIntentData must run before initData, because both requests read authorId. initView must
     * run before initData so the adapters exist when responses arrive.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, false)
        setContentView(R.layout.activity_analyst_detail_layout)
        getIntentData();
        initView()
        initData()
    }

    /**
     * The two requests run independently, and each one shows and hides loading on its own.
     */
    private fun initData() {
        httpGetAnalystInfo()
        httpGetRRAnalystInfoByAuthorId()
    }

    private fun getIntentData() {
        authorId = intent.getStringExtra("authorId")
    }

    private fun initView() {
        findViewById<ImageView>(R.id.mIvFinish).setOnClickListener { finish() }

        // Starts empty and is filled by httpGetRRAnalystInfoByAuthorId.
        mAdaper = AnaylysManagerItemAdapter(java.util.ArrayList<AnalystInfoIndustryBean>())
        findViewById<RecyclerView>(R.id.mRlvList).adapter = mAdaper

        // Stays empty until the first filter tap loads the industry tags.
        mIndustryLAdaper = IndustryLItemAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.mRlvIndustryList).adapter = mIndustryLAdaper

        // No option starts selected, so goFilterList treats an untouched drawer as -1, meaning no
        // page limit.
        mPageNumAdaper =
            PageNumItemAdapter(arrayListOf(PageNumLBean("不限", -1), PageNumLBean("10页以下", 10), PageNumLBean("10-20页", 20), PageNumLBean("20页以上", 30)))
        findViewById<RecyclerView>(R.id.mRlvPageList).adapter = mPageNumAdaper

        // Tapping a report row opens ResearchActivity with its reportId; tapping the organisation
        // opens OrgDetailActivity with its orgId.
        mAdaper?.setOnItemBtnClickCallBack(object : AnaylysManagerItemAdapter.OnItemBtnClickCallBack {
            override fun onVpItemClick(position: Int, item: AnalystInfoIndustryBean) {
                var intent = Intent(this@AnalysManagerDetailActivity, ResearchActivity::class.java)
                intent.putExtra("reportId", item.reportId)
                ActivityUtils.startActivity(intent)
            }

            override fun goOrgDetailClick(position: Int, item: AnalystInfoIndustryBean) {
                var intent = Intent(this@AnalysManagerDetailActivity, OrgDetailActivity::class.java)
                intent.putExtra("orgId", item.orgId)
                ActivityUtils.startActivity(intent)
            }
        })

        // Opens the filter drawer, fetching the industry tags only the first time.
        findViewById<TextView>(R.id.tv_fiter).setOnClickListener {
            httpGetIndustryL1List()
        }

        // Closes the drawer without applying anything. The toggled selection flags stay in the
        // adapters, so they show again the next time the drawer opens and take effect only on
        // confirm.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.RIGHT)
        }

        // The selected state mirrors the follow status set by the profile and follow responses, so
        // a selected button sends an unfollow request.
        findViewById<TextView>(R.id.tv_follow).setOnClickListener {
            if (findViewById<TextView>(R.id.tv_follow).isSelected) {
                httpCloseFollow()
            } else {
                httpGetAddFollow()
            }
        }

        // "全部" excludes the specific industries and they exclude it. The tapped item is toggled
        // first; tapping "全部" then clears every specific industry, and tapping a specific industry
        // clears "全部". Example: with "全部" selected, tapping industry A selects A and deselects
        // "全部".
        mIndustryLAdaper?.setOnItemBtnClickCallBack(object : IndustryLItemAdapter.OnItemBtnClickCallBack {
            override fun onVpItemClick(position: Int, item: IndustryLBean) {
                item.isSelect = !item.isSelect
                if (TextUtils.equals("全部", item.industryL1)) {
                    for ((index, value) in mIndustryLAdaper!!.data!!.withIndex()) {
                        if (!TextUtils.isEmpty(value.industryL1) && !TextUtils.equals("全部", value.industryL1)) {
                            value.isSelect = false
                        }
                    }
                } else {
                    for ((index, value) in mIndustryLAdaper!!.data!!.withIndex()) {
                        if (!TextUtils.isEmpty(value.industryL1) && TextUtils.equals("全部", value.industryL1)) {
                            value.isSelect = false
                        }
                    }
                }
                mIndustryLAdaper?.notifyDataSetChanged()
            }
        })

        // Single choice: only the option whose name matches the tapped one is marked, so tapping
        // the selected option again keeps it selected.
        mPageNumAdaper?.setOnItemBtnClickCallBack(object : PageNumItemAdapter.OnItemBtnClickCallBack {
            override fun onVpItemClick(position: Int, item: PageNumLBean) {
                for ((index, value) in mPageNumAdaper!!.data!!.withIndex()) {
                    value.isSelect = value.name.equals(item.name)
                }
                mPageNumAdaper?.notifyDataSetChanged()
            }
        })

        // Applies the drawer selections to the query and reloads the list.
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            goFilterList()
        }

        // Flips the page order between DESC and ASC and swaps the arrow icon. A null pageOrder,
        // left by a time-sort tap, does not equal "DESC", so it becomes "DESC" with the down
        // arrow. The time header keeps whatever icon it had.
        findViewById<TextView>(R.id.tv_page_paixu).setOnClickListener {
            mPageNum = 1
            pageOrder = if (pageOrder.equals("DESC", false)) {
                findViewById<TextView>(R.id.tv_page_paixu).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_product_list_page_sort_up), null
                )
                "ASC"
            } else {
                findViewById<TextView>(R.id.tv_page_paixu).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_product_list_page_sort_down), null
                )
                "DESC"
            }
            // Only one sort key is sent at a time, so the time order is dropped.
            dateOrder = null
            httpGetRRAnalystInfoByAuthorId()
        }

        // Mirrors the page sort: flips dateOrder, swaps the icon, nulls pageOrder and reloads from
        // page 1.
        findViewById<TextView>(R.id.tv_time_paixu).setOnClickListener {
            mPageNum = 1
            dateOrder = if (dateOrder.equals("DESC", false)) {
                findViewById<TextView>(R.id.tv_time_paixu).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_product_list_page_sort_up), null
                )
                "ASC"
            } else {
                findViewById<TextView>(R.id.tv_time_paixu).setCompoundDrawablesWithIntrinsicBounds(
                    null,
                    null,
                    resources.getDrawable(R.drawable.icon_product_list_page_sort_down), null
                )
                "DESC"
            }
            pageOrder = null
            httpGetRRAnalystInfoByAuthorId()
        }

    }

    /**
     * Turns the drawer selections into query fields, closes the drawer and reloads the list from
     * page 1.
     */
    private fun goFilterList() {
        startLoading()
        // If no option is selected, -1 remains, and if several are marked the last one wins.
        var selPageNum = -1
        for ((index, value) in mPageNumAdaper!!.data!!.withIndex()) {
            if (value.isSelect) {
                selPageNum = value.num
            }
        }
        // Collects only selected, non-empty specific industries, so selecting only "全部" ends in no
        // industry filter.
        val list = arrayListOf<String>()
        for ((index, value) in mIndustryLAdaper!!.data!!.withIndex()) {
            if (value.isSelect && !TextUtils.isEmpty(value.industryL1) && !TextUtils.equals(value.industryL1, "全部")) {
                list.add(value.industryL1)
            }
        }
        // Copies into a fresh list so the clear on the local list does not touch industryL; an
        // empty selection sends null instead of an empty list.
        if (list.size > 0) {
            industryL = arrayListOf<String>()
            industryL?.addAll(list)
            list.clear()
        } else {
            industryL = null
        }
        findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(Gravity.RIGHT)
        // Example: num 20 ("10-20页") gives low 10 and high 20; num 10 gives only an upper bound of
        // 10; num 30 gives only a lower bound of 20.
        when (selPageNum) {
            10 -> {
                pageCountLow = null
                pageCountHigh = 10
            }

            20 -> {
                pageCountLow = 10
                pageCountHigh = 20
            }

            30 -> {
                pageCountLow = 20
                pageCountHigh = null
            }

            -1 -> {
                pageCountLow = null
                pageCountHigh = null
            }
        }
        // Resetting to page 1 makes the response replace the rows instead of appending to them.
        mPageNum = 1
        httpGetRRAnalystInfoByAuthorId()
    }


    //关注分析师
    private fun httpGetAddFollow() {
        // Sends the current user id, authorId and the type "analyst". Any non-null response counts
        // as success: the button becomes selected with "已关注" and an AnalyManagerFollowEvent is
        // posted; the response data is not read.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpAddFollow(AddFollowBody(UserManager.getInstance().userId, authorId, "analyst")),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<String?>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<String?>?) {
                    if (t != null) {
                        findViewById<TextView>(R.id.tv_follow).isSelected = true
                        findViewById<TextView>(R.id.tv_follow).text = "已关注"
                        EventBus.getDefault().post(AnalyManagerFollowEvent())
                    }
                }
            })
    }

    //取消关注分析师
    private fun httpCloseFollow() {
        // Same body as the follow request. On a non-null response the button is deselected, its
        // text set to "关注" and the same event posted.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpCloseFollow(AddFollowBody(UserManager.getInstance().userId, authorId, "analyst")),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<String?>>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<String?>?) {
                    if (t != null) {
                        findViewById<TextView>(R.id.tv_follow).isSelected = false
                        findViewById<TextView>(R.id.tv_follow).text = "关注"
                        EventBus.getDefault().post(AnalyManagerFollowEvent())
                    }
                }
            })
    }

    //分析师信息
    private fun httpGetAnalystInfo() {
        // Fills the header from the profile. A status of "follow" selects the follow button; any
        // other value, including null, shows it as not followed.
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetAnalystInfo(authorId, UserManager.getInstance().userId),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<FollowManagerBean>?>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<FollowManagerBean>?) {
                    if (t != null && t.data != null) {
                        ImageLoadUtil.displayImg(findViewById<ImageView>(R.id.iv_head), t.data.photo)
                        findViewById<TextView>(R.id.tv_name).text = t.data.authorName
                        // The count is joined to an empty string to turn it into text.
                        findViewById<TextView>(R.id.tv_follow_num).text = "" + t.data.count
                        findViewById<TextView>(R.id.tv_person_introduce).text = t.data.authorResume
                        findViewById<TextView>(R.id.tv_follow).isSelected = "follow".equals(t.data.status)
                        if ("follow".equals(t.data.status)) {
                            findViewById<TextView>(R.id.tv_follow).text = "已关注"
                        } else {
                            findViewById<TextView>(R.id.tv_follow).text = "关注"
                        }
                    }
                }
            })
    }

    //查询分析师研报列表
    private fun httpGetRRAnalystInfoByAuthorId() {
        // Each call takes a new sequence number; its response is applied only if no later list
        // request has been sent, so fast sort or filter taps cannot mix pages. The page size is
        // 15.
        val requestId = ++mListRequestId
        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java)
                .httpGetRRAnalystInfoByAuthorId(
                    AnalystInfoIndustryBody(
                        AnalystCondition(
                            authorId, dateOrder, pageOrder, industryL, pageCountHigh, pageCountLow
                        ), mPageNum, 15
                    )
                ),
            bindToLifecycle()
        )
            .subscribe(object : MrytBaseObserver<MrytBaseResponse<AnalystInfoIndustryListBean>?>() {
                override fun showLoading() {
                    startLoading()
                }

                override fun hideLoading() {
                    endLoading()
                }

                override fun _onSuccess(t: MrytBaseResponse<AnalystInfoIndustryListBean>?) {
                    // A newer list request has been sent since this one, so its rows are dropped.
                    if (requestId != mListRequestId) return
                    if (t != null && t.data != null) {
                        // mPageNum here still equals the page that was sent, because it only
                        // changes when a newer request is sent, and that newer request makes this
                        // response stale.
                        if (mPageNum == 1) mAdaper?.setNewData(t.data.result) else mAdaper?.addData(t.data.result)
                        // A full page means more may exist. Example: 15 rows on page 1 move
                        // mPageNum to 2 and report load-more complete; 7 rows, or none, end
                        // loading more.
                        if (!CollectionUtils.isEmpty(t.data.result) && t.data.result.size >= 15) {
                            mPageNum++
                            mAdaper?.loadMoreComplete()
                        } else {
                            mAdaper?.loadMoreEnd()
                        }
                    }
                }
            })
    }

    //获取一级行业标签
    private fun httpGetIndustryL1List() {
        // Reuses the cached tags and their selection flags if they were loaded before; otherwise
        // it fetches them, puts a "全部" entry first and opens the drawer. An empty or null result
        // leaves the drawer closed.
        if (mIndustryLAdaper?.data != null && mIndustryLAdaper?.data!!.size > 0) {
            mIndustryLAdaper?.notifyDataSetChanged()
            findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.RIGHT)
        } else {
            RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                    .httpGetIndustryL1List(),
                bindToLifecycle()
            )
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<List<IndustryLBean>?>?>() {
                    override fun _onSuccess(t: MrytBaseResponse<List<IndustryLBean>?>?) {
                        if (t != null && t.data != null) {
                            if (!CollectionUtils.isEmpty(t.data)) {
                                val list = arrayListOf<IndustryLBean>()
                                list.add(0, IndustryLBean("全部"))
                                list.addAll(t.data!!)
                                mIndustryLAdaper?.setNewData(list)
                                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.RIGHT)
                            }
                        }
                    }

                    // Only hands the error to the base observer, so a failed fetch also leaves the
                    // drawer closed.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        super._onError(errorMsg)
                    }
                })
        }
    }

}
