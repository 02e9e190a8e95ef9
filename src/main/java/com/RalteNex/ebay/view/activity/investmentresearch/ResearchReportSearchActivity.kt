/*
 * Runs a searchable, filterable, paged list of research reports. On creation it asks the server
 * once for the filter option lists, which are kept in mSearchDataBean, and starts a first refresh.
 * Every later change (search text, any of the four filter popups, or the sort choice) writes into
 * the shared mCondition or mDescs and then calls mSrlRefresh.autoRefresh, whose listener reloads
 * page one. Paging is driven by the adapter's load-more listener, which sends the same condition
 * with mPageNum; each response's size, compared with mPageSize, decides whether more pages are
 * offered. Each popup's showOrDismiss callback restyles its tab label as open, closed with a
 * selection, or closed without one.
 */
package com.RalteNex.ebay.view.activity.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.view.View

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.http.error.MrytErrorMsg
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.ReportSearchDataBean
import com.RalteNex.ebay.model.body.RecommedReportBody
import com.RalteNex.ebay.model.body.ReportConditionCondition
import com.RalteNex.ebay.model.body.ReportRecommendBean
import com.RalteNex.ebay.model.body.ReportRecommendListBean
import com.RalteNex.ebay.view.activity.investmentresearch.filterdialog.IndustryFilterDialog
import com.RalteNex.ebay.view.activity.investmentresearch.filterdialog.MechanismFilterDialog
import com.RalteNex.ebay.view.activity.investmentresearch.filterdialog.ResearchReportFilterIDialog
import com.RalteNex.ebay.view.activity.investmentresearch.filterdialog.SortFilterDialog
import com.RalteNex.ebay.view.activity.investmentresearch.filterdialog.TimeFilterDialog
import com.RalteNex.ebay.view.adapter.ReportRecommendRecyAdapter
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_research_report_search.*

class ResearchReportSearchActivity : BaseActivity() {
    // Filter option lists from httpGetReportListSearchData; stays null until that request
    // succeeds, and until then the filter tab clicks load no options into their popups.
    private var mSearchDataBean: ReportSearchDataBean? = null
    // The adapter starts empty; rows arrive only through setNewData on refresh and addData on load
    // more.
    private val mAdapter by lazy { ReportRecommendRecyAdapter(ArrayList()) }
    // The five popups are lazy and reused on every tab click, so their state carries over between
    // openings rather than being rebuilt each time.
    private val researchReportPopupView by lazy { ResearchReportFilterIDialog(this) }
    private val industryPopupView by lazy { IndustryFilterDialog(this) }
    private val mechanismPopupView by lazy { MechanismFilterDialog(this) }
    private val timePopupView by lazy { TimeFilterDialog(this) }
    private val sortPopupView by lazy { SortFilterDialog(this) }
    // Next page to request on load more. Refresh always asks for page 1 and then sets this to 2;
    // each non-empty load-more response adds one.
    private var mPageNum = 1
    // Page size for both requests, and also the end-of-paging threshold: a page with fewer than 10
    // rows means nothing follows it.
    private var mPageSize = 10
    // Shared filter condition: search title, rating, report type, industry, organisations and
    // publish date range all build up here and go out together with every list request.
    private val mCondition by lazy { ReportConditionCondition() }
    // Sort field list sent with each request; it starts as PUBLISH_DATE and the sort popup
    // replaces its contents.
    private val mDescs = mutableListOf("PUBLISH_DATE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_research_report_search)
        // Views are set up before events, so the adapter is already attached to mRlvList when the
        // load-more listener is bound to it.
        initView()
        initEvent()
        // The filter-option request and the first list load run independently; the list does not
        // wait for the options.
        httpGetReportListSearchData()
        // The first page is loaded through the refresh listener registered in initEvent rather
        // than by a direct call, so the first load takes the same path as later ones.
        mSrlRefresh?.autoRefresh()
    }

    private fun initView() {
        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mRlvList.adapter = mAdapter
        // The sort tab starts highlighted because a default sort, PUBLISH_DATE in mDescs, is
        // already in force.
        mTvSortFilter.isSelected = true
        mTvSortFilter.paint.isFakeBoldText = false
        mTvSortFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mEtSearchContent.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // The clear button shows only while the box has text; it hides again whether the
                // text is deleted by hand or through mIvClear.
                if (TextUtils.isEmpty(s)) {
                    mIvClear.visibility = View.GONE
                } else {
                    mIvClear.visibility = View.VISIBLE
                }
            }

        })
        mIvClear.setOnClickListener {
            mEtSearchContent.setText("")
            mIvClear.visibility = View.GONE
        }
        mTvStartSearch.setOnClickListener {
            // An empty box is refused with a toast, so mCondition.title keeps its previous value
            // and no reload happens.
            if (TextUtils.isEmpty(mEtSearchContent.text)) {
                ToastUtils.showShort("请输入搜索内容!")
                return@setOnClickListener
            }
            // The title is set only here, on an explicit search tap; typing alone never changes
            // the condition.
            mCondition.title = mEtSearchContent.text.toString()
            mSrlRefresh.autoRefresh()
        }
        mFlResearchReportFilter.setOnClickListener {
            // Options are pushed into the popup on each open, and only once the search data has
            // arrived; otherwise the popup keeps what it had.
            mSearchDataBean?.ratingTypeList?.let { researchReportPopupView.setRatingTypeListData(it) }
            mSearchDataBean?.reportTypeList?.let { researchReportPopupView.setReportTypeListData(it) }
            // The callback is replaced on every tab click, so the popup always reports into this
            // activity's mCondition.
            researchReportPopupView.setOnFilterDialogBtnClickCallBack(object : ResearchReportFilterIDialog.OnFilterDialogBtnClickCallBack {
                // Reset and confirm both write the popup's current selections into the condition
                // and reload; null values are stored as given.
                override fun onRecoveryDefaultCLick(selectedRatingType: String?, selectedReportType: String?) {
                    mCondition.ratingOrg = selectedRatingType
                    mCondition.reportType = selectedReportType
                    mSrlRefresh.autoRefresh()
                }

                override fun onConfirmCLick(selectedRatingType: String?, selectedReportType: String?) {
                    mCondition.ratingOrg = selectedRatingType
                    mCondition.reportType = selectedReportType
                    mSrlRefresh.autoRefresh()
                }

                override fun showOrDismiss(showDismiss: Boolean) {
                    // Open: the label is selected, bold and shows the up arrow. Closed: it shows
                    // the expand arrow again and stays highlighted only if the popup still holds a
                    // selection. The same three-state styling repeats for every tab below.
                    if (showDismiss) {//展开
                        mTvResearchReportFilter.isSelected = true
                        mTvResearchReportFilter.paint.isFakeBoldText = true
                        mTvResearchReportFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_health_blue_arrow_up), null)
                    } else {//关闭
                        if (researchReportPopupView.isHaveSelectedIndex()) {//选中
                            mTvResearchReportFilter.isSelected = true
                            mTvResearchReportFilter.paint.isFakeBoldText = false
                            mTvResearchReportFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        } else {//未选中
                            mTvResearchReportFilter.isSelected = false
                            mTvResearchReportFilter.paint.isFakeBoldText = false
                            mTvResearchReportFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        }
                    }
                }
            })
            XPopup.Builder(this)
                    .atView(it)
                    .autoOpenSoftInput(false)
                    .asCustom(researchReportPopupView)
                    .show()
        }
        mFlIndustryFilter.setOnClickListener {
            // The industry list is copied into a mutable list before it is handed to the popup.
            mSearchDataBean?.industryTypeList?.let { it -> industryPopupView.setIndustryTypeListData(it.toMutableList()) }
            industryPopupView.setOnFilterDialogBtnClickCallBack(object : IndustryFilterDialog.OnFilterDialogBtnClickCallBack {
                // Industry reset and confirm both store the chosen value as industryL2 and reload.
                override fun onRecoveryDefaultCLick(industryType: String?) {
                    mCondition.industryL2 = industryType
                    mSrlRefresh.autoRefresh()
                }

                override fun onConfirmCLick(industryType: String?) {
                    mCondition.industryL2 = industryType
                    mSrlRefresh.autoRefresh()
                }

                override fun showOrDismiss(showDismiss: Boolean) {
                    if (showDismiss) {//展开
                        mTvIndustryFilter.isSelected = true
                        mTvIndustryFilter.paint.isFakeBoldText = true
                        mTvIndustryFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_health_blue_arrow_up), null)
                    } else {//关闭
                        if (industryPopupView.isHaveSelectedIndex()) {//选中
                            mTvIndustryFilter.isSelected = true
                            mTvIndustryFilter.paint.isFakeBoldText = false
                            mTvIndustryFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        } else {//未选中
                            mTvIndustryFilter.isSelected = false
                            mTvIndustryFilter.paint.isFakeBoldText = false
                            mTvIndustryFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        }
                    }
                }
            })
            XPopup.Builder(this)
                    .atView(it)
                    .autoOpenSoftInput(false)
                    .asCustom(industryPopupView)
                    .show()
        }
        mFlMechanismFilter.setOnClickListener {
            // The full and hot organisation lists go to the same popup, each only if present.
            mSearchDataBean?.allOrgList?.let { mechanismPopupView.setAllOrgListData(it.toMutableList()) }
            mSearchDataBean?.hotOrgList?.let { mechanismPopupView.setHotOrgListData(it.toMutableList()) }
            mechanismPopupView.setOnFilterDialogBtnClickCallBack(object : MechanismFilterDialog.OnFilterDialogBtnClickCallBack {
                override fun onRecoveryDefaultCLick(selectedList: List<String>) {
                    // Copies the selection into a new list for orgNameList.
                    val list = mutableListOf<String>()
                    selectedList?.forEach {
                        list.add(it)
                    }
                    mCondition.orgNameList = list
                    mSrlRefresh.autoRefresh()
                }

                override fun onConfirmCLick(selectedList: List<String>) {
                    // Confirm builds its copy the same way as reset, so orgNameList ends up as a
                    // fresh list either way, empty when nothing is selected.
                    val list = mutableListOf<String>()
                    selectedList?.forEach {
                        list.add(it)
                    }
                    mCondition.orgNameList = list
                    mSrlRefresh.autoRefresh()
                }

                override fun showOrDismiss(showDismiss: Boolean) {
                    if (showDismiss) {//展开
                        mTvMechanismFilter.isSelected = true
                        mTvMechanismFilter.paint.isFakeBoldText = true
                        mTvMechanismFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_health_blue_arrow_up), null)
                    } else {//关闭
                        if (mechanismPopupView.isHaveSelectedIndex()) {//选中
                            mTvMechanismFilter.isSelected = true
                            mTvMechanismFilter.paint.isFakeBoldText = false
                            mTvMechanismFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        } else {//未选中
                            mTvMechanismFilter.isSelected = false
                            mTvMechanismFilter.paint.isFakeBoldText = false
                            mTvMechanismFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        }
                    }
                }
            })
            XPopup.Builder(this)
                    .atView(it)
                    .autoOpenSoftInput(false)
                    .asCustom(mechanismPopupView)
                    .show()
        }
        mFlTimeFilter.setOnClickListener {
            // The time popup gets no options from the search data; it supplies its own start and
            // end strings.
            timePopupView.setOnFilterDialogBtnClickCallBack(object : TimeFilterDialog.OnFilterDialogBtnClickCallBack{
                override fun onRecoveryDefaultCLick() {
                    // Reset clears both ends of the date range, so the next request carries no
                    // publish-date limit.
                    mCondition.publishDateBegin = null
                    mCondition.publishDateEnd = null
                    mSrlRefresh.autoRefresh()
                }

                override fun onConfirmCLick(startTime: String, endTime: String) {
                    // The strings are stored as the popup returns them; no parsing or ordering
                    // check happens here.
                    mCondition.publishDateBegin = startTime
                    mCondition.publishDateEnd = endTime
                    mSrlRefresh.autoRefresh()
                }

                override fun showOrDismiss(showDismiss: Boolean) {
                    if (showDismiss) {//展开
                        mTvTimeFilter.isSelected = true
                        mTvTimeFilter.paint.isFakeBoldText = true
                        mTvTimeFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_health_blue_arrow_up), null)
                    } else {//关闭
                        if (timePopupView.isHaveSelectedIndex()) {//选中
                            mTvTimeFilter.isSelected = true
                            mTvTimeFilter.paint.isFakeBoldText = false
                            mTvTimeFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        } else {//未选中
                            mTvTimeFilter.isSelected = false
                            mTvTimeFilter.paint.isFakeBoldText = false
                            mTvTimeFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        }
                    }
                }
            })
            XPopup.Builder(this)
                    .atView(it)
                    .autoOpenSoftInput(false)
                    .asCustom(timePopupView)
                    .show()
        }
        mFlSortFilter.setOnClickListener {
            sortPopupView.setOnItemSelectedCallBack(object : SortFilterDialog.OnItemSelectedCallBack{
                override fun onItemSelected(selected: String?) {
                    // Choosing a sort replaces the single entry in mDescs, so PUBLISH_DATE gives
                    // way to the selected field. A null selection leaves the list empty, and the
                    // request then carries no sort field.
                    mDescs.clear()
                    selected?.let { mDescs.add(it) }
                    mSrlRefresh.autoRefresh()
                }

                override fun showOrDismiss(showDismiss: Boolean) {
                    if (showDismiss) {//展开
                        mTvSortFilter.isSelected = true
                        mTvSortFilter.paint.isFakeBoldText = true
                        mTvSortFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_health_blue_arrow_up), null)
                    } else {//关闭
                        if (sortPopupView.isHaveSelectedIndex()) {//选中
                            mTvSortFilter.isSelected = true
                            mTvSortFilter.paint.isFakeBoldText = false
                            mTvSortFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        } else {//未选中
                            mTvSortFilter.isSelected = false
                            mTvSortFilter.paint.isFakeBoldText = false
                            mTvSortFilter.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_research_report_search_expand), null)
                        }
                    }
                }
            })
            XPopup.Builder(this)
                    .atView(it)
                    .autoOpenSoftInput(false)
                    .asCustom(sortPopupView)
                    .show()
        }
        mSrlRefresh.setOnRefreshListener {
            // Every refresh reloads from page 1, whether it comes from a pull or from autoRefresh
            // after a search or filter change.
            httpGetReportListRefresh()
        }
        // Load more is bound to mRlvList. The refresh and load-more responses switch it on or off
        // through loadMoreComplete and loadMoreEnd.
        mAdapter.setOnLoadMoreListener({
            httpGetReportListLoadMore()
        }, mRlvList)
        mAdapter.setOnItemBtnClickCallBack(object : ReportRecommendRecyAdapter.OnItemBtnClickCallBack{
            // Row taps open the report detail, passing the row's reportId under the key reportId.
            override fun onVpItemClick(position: Int, item: ReportRecommendListBean) {
                val intent = Intent(this@ResearchReportSearchActivity, ResearchActivity::class.java)
                intent.putExtra("reportId", item.reportId)
                ActivityUtils.startActivity(intent)
            }

            // Analyst and organisation taps pass the id from the row as given, which may be null.
            override fun goAnaylasManager(position: Int, authorId: String?) {
                val intent = Intent(this@ResearchReportSearchActivity, AnalysManagerDetailActivity::class.java)
                intent.putExtra("authorId", authorId)
                ActivityUtils.startActivity(intent)
            }

            override fun goOrgDetail(position: Int, orgId: String?) {
                val intent = Intent(this@ResearchReportSearchActivity, OrgDetailActivity::class.java)
                intent.putExtra("orgId",orgId)
                ActivityUtils.startActivity(intent)
            }
        })
    }

    private fun httpGetReportListSearchData() {
        // Fetched once per activity; the request is bound to the lifecycle through
        // bindToLifecycle.
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetReportListSearchData(), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<ReportSearchDataBean>>(){
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    // Only a non-null data payload replaces mSearchDataBean; a response without
                    // data leaves earlier options in place.
                    override fun _onSuccess(t: MrytBaseResponse<ReportSearchDataBean>?) {
                        t?.data?.let {
                            mSearchDataBean = it
                        }
                    }

                })
    }

    private fun httpGetReportListRefresh() {
        // The page number is fixed at 1 here, independent of mPageNum, so a refresh always
        // restarts the list.
        val body = RecommedReportBody(1, mPageSize, mCondition, mDescs)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetReportList(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<ReportRecommendBean>>(){
                    // Ends the pull-to-refresh spinner when the request finishes.
                    override fun hideLoading() {
                        mSrlRefresh.finishRefresh()
                    }

                    override fun _onSuccess(t: MrytBaseResponse<ReportRecommendBean>?) {
                        // A non-empty result replaces the whole list and sets the next page to 2.
                        // For example, 10 rows equals mPageSize, so load more stays open; 7 rows
                        // is fewer than 10, so paging ends at once.
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            mAdapter.setNewData(t?.data?.result)
                            mPageNum = 2
                            if (t?.data?.result!!.size < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // With no rows the list is cleared and paging closed, so rows from an
                            // earlier filter do not remain.
                            mAdapter.setNewData(ArrayList())
                            mAdapter.loadMoreEnd()
                        }
                    }

                })
    }

    private fun httpGetReportListLoadMore() {
        // Uses mPageNum as left by the last refresh or load more, with the current condition and
        // sort.
        val body = RecommedReportBody(mPageNum, mPageSize, mCondition, mDescs)
        RxObservable.getObservable(RxObservable.createService(HttpApi::class.java).httpGetReportList(body), bindToLifecycle())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<ReportRecommendBean>>(){
                    override fun _onSuccess(t: MrytBaseResponse<ReportRecommendBean>?) {
                        if (!CollectionUtils.isEmpty(t?.data?.result)) {
                            // Rows are appended and mPageNum advances only on a non-empty page.
                            // Example: after a refresh mPageNum is 2; page 2 returns 10 rows, so
                            // it becomes 3 and load more stays open; page 3 returns 4 rows, so it
                            // becomes 4 and paging ends.
                            mAdapter.addData(t?.data?.result!!)
                            mPageNum++
                            if (t.data?.result!!.size < mPageSize) {
                                mAdapter.loadMoreEnd()
                            } else {
                                mAdapter.loadMoreComplete()
                            }
                        } else {
                            // An empty page ends paging without changing mPageNum.
                            mAdapter.loadMoreEnd()
                        }
                    }

                    // A failed load more marks the footer as failed and leaves mPageNum unchanged,
                    // so the next load-more attempt asks for the same page.
                    override fun _onError(errorMsg: MrytErrorMsg?) {
                        mAdapter.loadMoreFail()
                    }

                })
    }
}
