/*
 * Shows one organisation's detail screen: a header with logo, name and a follow toggle, above a
 * pull-to-refresh, paged list of that organisation's research reports. onCreate reads the org id
 * from the intent, sets up the list, starts the detail request and an automatic refresh, then
 * registers the listeners. The refresh and load-more requests share the same filter fields and the
 * page counter mPageNum. Refresh always fetches page 1 and replaces the list, while load-more
 * fetches mPageNum and appends. Follow status lives only in the follow button's selected state,
 * which the detail reply sets and the add/cancel replies flip.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AddFollowBody
import com.RalteNex.ebay.model.body.FollowOrgBean
import com.RalteNex.ebay.model.body.OrgCondition
import com.RalteNex.ebay.model.body.RRMainVoBean
import com.RalteNex.ebay.model.body.RRMainVoBody
import com.RalteNex.ebay.model.body.RRMainVoListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.adapter.OrgMainItemAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import kotlinx.android.synthetic.main.activity_org_detail_layout.*

/*
 * 类说明：机构详情
 *
 */
class OrgDetailActivity : BaseActivity() {

    // Read once from the "orgId" extra and passed unchanged to every request; it stays null if the
    // extra is missing.
    private var mOrgId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        // The layout must be set before the helpers below touch the synthetic view properties.
        // getIntentData must also run before initData, because both requests read mOrgId.
        setContentView(R.layout.activity_org_detail_layout)
        // 获取Intent数据
        getIntentData()
        // 初始化View
        initView()
        // 初始化方法
        initData()
        // 绑定点击事件
        initEvent()
    }

    // The first report page is requested through the refresh layout's autoRefresh rather than by a
    // direct call, so it goes through the same path as a pull-down refresh.
    private fun initData() {
        // 获取机构详情
        httpGetRROrgMap()
        // 获取机构研报
        mSrlRefresh?.autoRefresh()
    }

    private fun getIntentData() {
        mOrgId = intent.getStringExtra("orgId")
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        // Reading mAdapter here creates the lazy adapter with an empty list; the refresh and
        // load-more callbacks fill that same instance.
        mRlvList.adapter = mAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        // isSelected doubles as the current follow status: selected means already followed, so a
        // tap sends the cancel request. The button only changes after the server replies
        // successfully.
        tv_follow.setOnClickListener {
            if (tv_follow.isSelected) {
                // 取消关注
                httpCloseFollow()
            } else {
                // 添加关注
                httpGetAddFollow()
            }
        }
        mAdapter?.setOnItemBtnClickCallBack(object : OrgMainItemAdapter.OnItemBtnClickCallBack {
            // Opens the report screen, passing only the tapped item's reportId.
            override fun onVpItemClick(position: Int, item: RRMainVoListBean) {
                // 跳转到研报详情页
                val intent = Intent(this@OrgDetailActivity, ResearchActivity::class.java)
                intent.putExtra("reportId", item.reportId)
                ActivityUtils.startActivity(intent)
            }
        })
        // 下拉刷新
        mSrlRefresh.setOnRefreshListener {
            httpGetRRMainVoListByOrgIdRefresh()
        }
        // 加载更多
        mAdapter?.setOnLoadMoreListener({
            httpGetRRMainVoListByOrgIdLoadMore()
        }, mRlvList)
        // 页数排序
        tv_page_paixu.setOnClickListener {
            // Only one sort key is active after a tap. For example, from the initial DESC/DESC,
            // tapping page sort gives pageOrder "ASC" and dateOrder null. Tapping time sort next
            // turns the null dateOrder into "DESC" and clears pageOrder. Any value other than
            // "DESC", including null, becomes "DESC".
            pageOrder = if (pageOrder == "DESC") {
                tv_page_paixu.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_product_list_page_sort_up), null)
                "ASC"
            } else {
                tv_page_paixu.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_product_list_page_sort_down), null)
                "DESC"
            }
            dateOrder = null
            // Re-sorting restarts from page 1 through the refresh path, so old rows are replaced,
            // not mixed with newly sorted ones.
            mSrlRefresh?.autoRefresh()
        }
        // 时间排序
        tv_time_paixu.setOnClickListener {
            dateOrder = if (dateOrder == "DESC") {
                tv_time_paixu.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_product_list_page_sort_up), null)
                "ASC"
            } else {
                tv_time_paixu.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_product_list_page_sort_down), null)
                "DESC"
            }
            pageOrder = null
            mSrlRefresh?.autoRefresh()
        }
    }

    /*
     * 获取机构详情
     */
    private fun httpGetRROrgMap() {
        // Sends the org id together with the current user id, so the reply's status reflects
        // whether this user follows the organisation.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetRROrgMap(mOrgId,UserManager.getInstance().getUserId()), this.bindToLifecycle<MrytBaseResponse<FollowOrgBean>>())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<FollowOrgBean>>() {
                    override fun showLoading() {
                        this@OrgDetailActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@OrgDetailActivity.endLoading()
                    }

                    // If data is null, nothing changes. A status of "follow" selects the button
                    // and shows "已关注"; any other status, null included, shows "关注". The logo
                    // lookup is keyed by the organisation name, not the id.
                    override fun _onSuccess(t: MrytBaseResponse<FollowOrgBean>?) {
                        t?.data?.let {
                            ImageLoadUtil.displayLogoImg(iv_head,it.tgtOrgName)
                            tv_name.text = it.tgtOrgName
                            tv_follow.isSelected = "follow" == it.status
                            if ("follow" == it.status) {
                                tv_follow.text = "已关注"
                            } else {
                                tv_follow.text = "关注"
                            }
                        }
                    }
                })
    }

    //    页面排序类型
    private var pageOrder: String? = "DESC"
    //    日期排序
    private var dateOrder: String? = "DESC"
    //    行业
    private var industryL: ArrayList<String>? = null
    //    最小页数
    private var pageCountLow: Long? = null;
    //    最大页数
    private var pageCountHigh: Long? = null;
    //    当前第几页
    private var mPageNum = 1
    //    每页数量
    private var mPageSize = 20
    // Holds every loaded report row: refresh swaps in new data, while load-more appends to it.
    private val mAdapter: OrgMainItemAdapter by lazy { OrgMainItemAdapter(ArrayList()) }

    /*
     * 刷新获取数据
     */
    private fun httpGetRRMainVoListByOrgIdRefresh() {
        // Every refresh asks for page 1. Only after a non-empty reply mPageNum becomes 2, so the
        // next load-more asks for page 2.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetRRMainVoListByOrgId(RRMainVoBody(
                        OrgCondition(mOrgId, dateOrder, pageOrder, industryL, pageCountHigh, pageCountLow)
                        , 1, mPageSize)),
                this.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<RRMainVoBean>>() {
                    // This observer overrides only hideLoading, to stop the pull-down animation,
                    // and shows no loading dialog, unlike the detail and follow requests.
                    override fun hideLoading() {
                        mSrlRefresh?.finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<RRMainVoBean>?) {
                        // With a page size of 20, a 12-row reply ends paging, while a full 20-row
                        // reply leaves load-more open for page 2. An empty reply keeps the
                        // previous rows and mPageNum unchanged and ends paging.
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            mPageNum = 2
                            mAdapter?.setNewData(t?.data?.result)
                            if (t?.data?.result?.size!! < mPageSize) {
                                mAdapter?.loadMoreEnd()
                            } else {
                                mAdapter?.loadMoreComplete()
                            }
                        } else {
                            mAdapter?.loadMoreEnd()
                        }
                    }
                })
    }

    /*
     * 加载更多
     */
    private fun httpGetRRMainVoListByOrgIdLoadMore() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpGetRRMainVoListByOrgId(RRMainVoBody(
                        OrgCondition(mOrgId, dateOrder, pageOrder, industryL, pageCountHigh, pageCountLow)
                        , mPageNum, mPageSize)),
                this.bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<RRMainVoBean>>() {
                    // mPageNum advances only on a non-empty reply. For example, page 2 returning
                    // 20 rows moves it to 3 and allows more loads. Page 3 returning 5 rows then
                    // ends paging, and an empty reply ends paging without moving it.
                    override fun _onSuccess(t: MrytBaseResponse<RRMainVoBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            ++mPageNum
                            mAdapter.addData(t?.data?.result!!)
                            if (t.data?.result?.size!! < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // On failure mPageNum is left as is, so a retry from the load-more footer asks
                    // for the same page again.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        mAdapter.loadMoreFail()
                    }
                })
    }

    /*
     * 添加关注
     */
    private fun httpGetAddFollow() {
        // The body carries the user id, the org id and the target type "org"; the cancel request
        // sends the identical body to a different endpoint.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpAddFollow(AddFollowBody(UserManager.getInstance().getUserId(), mOrgId, "org")),
                this.bindToLifecycle<MrytBaseResponse<String>>())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>() {
                    override fun showLoading() {
                        this@OrgDetailActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@OrgDetailActivity.endLoading()
                    }

                    // Any non-null response marks the organisation as followed; the response's
                    // content is not inspected.
                    override fun _onSuccess(t: MrytBaseResponse<String>?) {
                        t?.let {
                            tv_follow.isSelected = true
                            tv_follow.text = "已关注"
                        }
                    }
                })
    }

    /*
     * 取消关注
     */
    private fun httpCloseFollow() {
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java)
                .httpCloseFollow(AddFollowBody(UserManager.getInstance().getUserId(), mOrgId, "org")),
                this.bindToLifecycle<MrytBaseResponse<String>>())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<String>>() {
                    override fun showLoading() {
                        this@OrgDetailActivity.startLoading()
                    }

                    override fun hideLoading() {
                        this@OrgDetailActivity.endLoading()
                    }

                    // Any non-null response switches the button back to the unfollowed state,
                    // which decides the next tap's action in initEvent.
                    override fun _onSuccess(t: MrytBaseResponse<String>?) {
                        t?.let {
                            tv_follow.isSelected = false
                            tv_follow.text = "关注"
                        }
                    }

                })
    }
}
