/*
 * Shows one RecyclerView that switches between two paged lists: diligence reports when
 * mCurrentType is false and private fund institutions when it is true. Each list has its own
 * adapter and its own cached list. The pull-to-refresh listener, the adapters' load-more listeners
 * and the keyboard search action all call three request methods. Their success callbacks fill the
 * cached list, hand the data to the adapter and advance a page counter while full pages keep
 * arriving. mPageNum is shared by the report and institution loads, while name searches page with
 * mPageNumFind. setReportTypeToggle and localSearch look views up through requireView(), so
 * callers must wait until the view exists.
 */
package com.RalteNex.ebay.view.fragment.investmentresearch

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseFragment
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.body.ConditionBody
import com.RalteNex.ebay.model.body.ConditionFindBody
import com.RalteNex.ebay.model.body.ConditionFundInstBody
import com.RalteNex.ebay.model.body.DiligenceReportBean
import com.RalteNex.ebay.model.body.DiligenceReportItemBean
import com.RalteNex.ebay.model.body.DiligenceReportListBody
import com.RalteNex.ebay.model.body.DueDiligenceStrategy
import com.RalteNex.ebay.model.body.PrivatefundInstBody
import com.RalteNex.ebay.model.body.PrivatefundInstFindBody
import com.RalteNex.ebay.model.body.PrivatefundInstInfoBean
import com.RalteNex.ebay.model.body.PrivatefundInstInfoListBean
import com.RalteNex.ebay.view.activity.investmentresearch.OrgReportDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.PloyDetailActivity
import com.RalteNex.ebay.view.activity.investmentresearch.ReportDetailActivity
import com.RalteNex.ebay.view.adapter.DiligenceItemRecyAdapter
import com.RalteNex.ebay.view.adapter.DiligenceItemRecyAdapter2
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.LogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout

class DiligenceFragment : BaseFragment() {

    companion object {
        /**
         * Passes the title through the arguments bundle under the key "title", which onCreate
         * reads back into mTitle.
         */
        @JvmStatic fun newInstance(title: String): DiligenceFragment {
            val diligenceFragment = DiligenceFragment()
            val bundle = Bundle()
            bundle.putString("title", title)
            diligenceFragment.arguments = bundle
            return diligenceFragment
        }
    }

    /**
     * mVpAdapter shows diligence reports (mode false) and mVpAdapter2 shows fund institutions
     * (mode true); only one of them is attached to mRlvList at a time.
     */
    private var mVpAdapter: DiligenceItemRecyAdapter? = null
    private var mVpAdapter2: DiligenceItemRecyAdapter2? = null

    /**
     * Default title, replaced in onCreate when arguments are present.
     */
    private var mTitle = "尽调报告"

    /**
     * true selects the fund-institution list and false the diligence-report list; it starts true,
     * which matches the adapter attached in initView.
     */
    private var mCurrentType = true

    /**
     * Next page to request for both the report list and the unfiltered institution list; it resets
     * to 1 on refresh and toggle and only advances after a full page.
     */
    private var mPageNum = 1//页码
    private var mPageSize = 20//默认每页20条


    /**
     * Page counter for institution name searches, kept apart from mPageNum so that search paging
     * never moves the unfiltered paging.
     */
    private var mPageNumFind = 1//页码
    /**
     * Search box text captured at the last refresh or search action; httpGetDiligenceList reads it
     * to decide whether an empty first page should blank the list.
     */
    var searchKey = ""

    /**
     * Accumulated report pages from both unfiltered and title-filtered loads; localSearch and the
     * text watcher rebuild the list from it.
     */
    private val mReportListArr: MutableList<DiligenceReportItemBean> = ArrayList()
    /**
     * Scratch lists that localSearch clears and refills with matches before handing them to the
     * adapters.
     */
    var temp_list: MutableList<DiligenceReportItemBean> = ArrayList()
    /**
     * Holds only pages from httpGetfundInstInfoList; httpSearchFindList results go straight to the
     * adapter, so clearing the search box can bring back the full list.
     */
    private val mPrivatefundInstListArr: MutableList<PrivatefundInstInfoListBean> = ArrayList()
    var temp_list2: MutableList<PrivatefundInstInfoListBean> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            mTitle = requireArguments().getString("title").toString()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_diligence, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Order matters: initEvent registers listeners on the adapters that initView creates, and
        // its null-checked calls would skip them otherwise; initData's autoRefresh then fires the
        // refresh listener that initEvent installs.
        initView()
        initEvent()
        initData()
    }

    private fun initView() {
        mVpAdapter = DiligenceItemRecyAdapter(java.util.ArrayList())
        mVpAdapter2 = DiligenceItemRecyAdapter2(java.util.ArrayList())
        // Only the institution adapter is attached at first because mCurrentType starts true;
        // setReportTypeToggle swaps adapters later.
        requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mVpAdapter2
    }

    private fun initData() {
        // Fires the refresh listener from code, which loads page 1 of the current mode.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).autoRefresh()
    }

    private fun initEvent() {
        mVpAdapter?.setOnItemBtnClickCallBack(object : DiligenceItemRecyAdapter.OnItemBtnClickCallBack {
            override fun onItemClick(position: Int, item: DiligenceReportItemBean) {
                var intent = Intent(context, ReportDetailActivity::class.java)
                intent.putExtra("productId", item.id)
                ActivityUtils.startActivity(intent)
            }

        })

        mVpAdapter2?.setOnItemBtnClickCallBack(object : DiligenceItemRecyAdapter2.OnItemBtnClickCallBack {
            override fun onOrgItemClick(position: Int, item: PrivatefundInstInfoListBean) {
                var intent = Intent(context, OrgReportDetailActivity::class.java)

                // Institution rows open their detail by partyId, sent under the same "productId"
                // key that the other two item handlers fill with id.
                intent.putExtra("productId", item.partyId)

                ActivityUtils.startActivity(intent)
            }

            override fun onVpItemClick(position: Int, item: DueDiligenceStrategy) {
                var intent = Intent(context, PloyDetailActivity::class.java)
                intent.putExtra("productId", item.id)
                ActivityUtils.startActivity(intent)
            }

        })

        // Refresh always restarts at page 1. In institution mode an empty box loads the unfiltered
        // list and any text runs the name search; report mode passes the text straight to
        // httpGetDiligenceList as its title condition.
        requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).setOnRefreshListener { refreshLayout ->
            mPageNum = 1
            searchKey = requireView().findViewById<EditText>(R.id.mEtSearchContent).text.toString()

            if (!mCurrentType) {
                httpGetDiligenceList(searchKey)
            } else {
                mPageNumFind = 1
                if (TextUtils.isEmpty(searchKey)) {
                    httpGetfundInstInfoList()
                } else {
                    httpSearchFindList(searchKey)
                }
            }
        }

        // Load-more reads the current box text rather than searchKey, so text typed since the last
        // refresh goes out with the next page; both branches call httpGetDiligenceList, with an
        // empty string when the box is empty.
        mVpAdapter?.setOnLoadMoreListener({
            val searchKey = requireView().findViewById<EditText>(R.id.mEtSearchContent).text.toString()
            if (TextUtils.isEmpty(searchKey)) {
                httpGetDiligenceList("")
            } else {
                httpGetDiligenceList(searchKey)
            }
        }, requireView().findViewById<RecyclerView>(R.id.mRlvList))

        // Loads the next institution page: unfiltered paging with mPageNum when the box is empty,
        // otherwise the name search with mPageNumFind.
        mVpAdapter2?.setOnLoadMoreListener({
            val searchKey = requireView().findViewById<EditText>(R.id.mEtSearchContent).text.toString()
            if (TextUtils.isEmpty(searchKey)) {
                httpGetfundInstInfoList()
            } else {
                httpSearchFindList(searchKey)
            }
        }, requireView().findViewById<RecyclerView>(R.id.mRlvList))

        requireView().findViewById<EditText>(R.id.mEtSearchContent).addTextChangedListener(object : TextWatcher {
            // Only an empty box acts. It puts the current adapter back on its cached full list
            // without a request and without resetting page counters; non-empty text waits for the
            // search action.
            override fun afterTextChanged(s: Editable) {
                // 根据输入更新列表数据
                if (TextUtils.isEmpty(s)) {
                    if (!mCurrentType) mVpAdapter?.setNewData(mReportListArr)
                    else mVpAdapter2?.setNewData(mPrivatefundInstListArr)
                }
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int,
                                       count: Int) {
            }
        })

        // The keyboard's search key restarts the current mode's server search at page 1 and
        // consumes the event by returning true; any other action returns false so the default
        // handling runs.
        requireView().findViewById<EditText>(R.id.mEtSearchContent).setOnEditorActionListener(TextView.OnEditorActionListener { textView, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKey = requireView().findViewById<EditText>(R.id.mEtSearchContent).text.toString()
                if (!mCurrentType) {
                    mPageNum = 1
                    httpGetDiligenceList(searchKey)
                } else {
                    mPageNumFind = 1
                    httpSearchFindList(searchKey)
                }

                return@OnEditorActionListener true
            }
            false
        })


    }

    /**
     * Requests one page of reports with title as the condition; the loading indicator is only
     * shown for a non-empty title, but hideLoading ends it and the refresh animation either way.
     */
    private fun httpGetDiligenceList(title: String) {
        if (!TextUtils.isEmpty(title)) startLoading()
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetDiligenceList(DiligenceReportListBody(ConditionBody(title), mPageNum, mPageSize)),
                bindToLifecycle())?.subscribe(object : MrytBaseObserver<MrytBaseResponse<DiligenceReportBean>>() {
            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh).finishRefresh()
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<DiligenceReportBean>?) {
                hideLoading()
                LogUtils.iTag("获取数据====", t?.data?.result?.size)
                if (t != null && t.data != null) {
                    if (!CollectionUtils.isEmpty(t.data!!.result)) {
                        LogUtils.iTag("获取数据====验证数据====", t.data!!.result!!.size)
                        // Page 1 replaces the cache; later pages first complete the load-more and
                        // then append.
                        if (mPageNum == 1) {
                            mReportListArr.clear()
                        } else {
                            mVpAdapter?.loadMoreComplete()
                        }
                        mReportListArr.addAll(t.data!!.result)
                        LogUtils.iTag("获取数据====添加数据====", mReportListArr.size)
                        mVpAdapter?.setNewData(mReportListArr)
                        // A full page means more may follow: with mPageSize 20, a 20-item reply
                        // moves mPageNum from 1 to 2, while a 7-item reply leaves it unchanged and
                        // marks load-more ended.
                        if (t.data!!.result!!.size >= mPageSize) {
                            mPageNum++
                        } else {
                            mVpAdapter?.loadMoreEnd()
                        }
                    } else {
                        // An empty reply keeps what is shown, except that an empty first page
                        // while searchKey is non-empty swaps the adapter to an empty list; in
                        // every case load-more is marked ended.
                        if (!TextUtils.isEmpty(searchKey) && mPageNum == 1) {
                            //显示空列表
                            mVpAdapter?.setNewData(emptyList())
                            mVpAdapter?.loadMoreEnd(false)
                        }
                        mVpAdapter?.loadMoreEnd()
                    }
                }
            }

        })
    }

    /**
     * Loads the unfiltered institution list with an empty condition and mPageNum; unlike the other
     * two requests it shows no loading indicator, and its hideLoading only stops the refresh
     * animation.
     */
    private fun httpGetfundInstInfoList() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java).httpGetfundInstInfoList(PrivatefundInstBody(ConditionFundInstBody(""), mPageNum, mPageSize)),
                bindToLifecycle())?.subscribe(object : MrytBaseObserver<MrytBaseResponse<PrivatefundInstInfoBean>>() {
            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
            }

            override fun _onSuccess(t: MrytBaseResponse<PrivatefundInstInfoBean>?) {
                //读取数据
                if (t != null && t.data != null) {
                    //展示数据
                    if (!CollectionUtils.isEmpty(t.data!!.result)) {
                        // Same paging scheme as the report list: page 1 clears the cache, later
                        // pages append, and the whole cache goes to mVpAdapter2 each time.
                        if (mPageNum == 1) {
                            //下拉刷新
                            mPrivatefundInstListArr.clear()
                        } else {
                            //加载更多
                            mVpAdapter2?.loadMoreComplete()
                        }
                        mPrivatefundInstListArr.addAll(t.data!!.result)
                        mVpAdapter2?.setNewData(mPrivatefundInstListArr)
                        // mPageNum only advances on a full page; a short page ends load-more.
                        if (t.data!!.result.size >= mPageSize) mPageNum++ else mVpAdapter2?.loadMoreEnd()
                    } else {
                        mVpAdapter2?.loadMoreEnd()
                    }
                }
            }
        })
    }

    /**
     * Searches institutions by short name, paging with mPageNumFind and always showing the loading
     * indicator.
     */
    private fun httpSearchFindList(partyShortName: String) {
        startLoading()
        RxObservable.getObservable(
                RxObservable
                        .createService(HttpApi::class.java)
                        .httpGetPrivatefundInstInfoByPartyShortName(
                                PrivatefundInstFindBody(
                                        ConditionFindBody(partyShortName),
                                        mPageNumFind,
                                        mPageSize
                                )
                        ),
                bindToLifecycle()
        )?.subscribe(object : MrytBaseObserver<MrytBaseResponse<PrivatefundInstInfoBean>>() {
            override fun hideLoading() {
                requireView().findViewById<SmartRefreshLayout>(R.id.mSrlRefresh)?.finishRefresh()
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<PrivatefundInstInfoBean>?) {
                //读取数据
                if (t != null && t.data != null) {
                    if (!CollectionUtils.isEmpty(t.data!!.result)) {
                        // Results skip mPrivatefundInstListArr: page 1 replaces the adapter's data
                        // and later pages are appended through addData.
                        if (mPageNumFind == 1) {
                            mVpAdapter2?.setNewData(t.data!!.result)
                        } else {
                            mVpAdapter2?.addData(t.data!!.result)
                        }
                        mVpAdapter2?.loadMoreComplete()
                        // With mPageSize 20, a 20-item first page moves mPageNumFind to 2; fewer
                        // items end load-more.
                        if (t.data!!.result.size >= mPageSize) mPageNumFind++ else mVpAdapter2?.loadMoreEnd()
                    } else {
                        // An empty search result clears the list only on page 1.
                        if (mPageNumFind == 1) mVpAdapter2?.setNewData(ArrayList())
                        mVpAdapter2?.loadMoreEnd()
                    }
                }
            }
        })
    }

    /**
     * 设置类型
     */
    fun setReportTypeToggle() {
        // Flips between the two lists. Both page counters reset, the matching adapter is attached
        // and page 1 is fetched with no search term, whatever the box holds.
        mPageNum = 1
        mPageNumFind = 1
        mCurrentType = !mCurrentType
        if (!mCurrentType) {
            requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mVpAdapter
            httpGetDiligenceList("")
        } else {
            requireView().findViewById<RecyclerView>(R.id.mRlvList).adapter = mVpAdapter2
            httpGetfundInstInfoList()
        }
    }

    /**
     * 本地查询
     */
    fun localSearch(searchKey: String) {
        // Filters only what has already been downloaded, using case-sensitive substring matches;
        // the scratch lists are emptied first so matches from an earlier call never remain.
        temp_list.clear()
        temp_list2.clear()
        if (!mCurrentType) {
            // 根据输入更新列表数据
            if (!TextUtils.isEmpty(searchKey)) {
                for (bean in mReportListArr) {
                    // Empty title or abstract fields are skipped by the isEmpty checks; for
                    // example the key "fund" matches the title "Hedge fund review" but not "Fund
                    // review".
                    if ((!TextUtils.isEmpty(bean.reportTittle) && bean.reportTittle.contains(searchKey))
                            || (!TextUtils.isEmpty(bean.reportAbstract) && bean.reportAbstract.contains(searchKey))
                    ) {
                        temp_list.add(bean)
                    }
                }
                mVpAdapter?.setNewData(temp_list)
                // Marks load-more ended while the filtered subset is shown, so no further pages
                // are requested onto it.
                mVpAdapter?.loadMoreEnd()
            } else {
                mVpAdapter?.setNewData(mReportListArr)
            }
        } else {
            // 根据输入更新列表数据
            if (!TextUtils.isEmpty(searchKey)) {
                for (bean in mPrivatefundInstListArr) {
                    // A bean matches if its full name, short name or strategy contains the key.
                    if (bean.partyFullName.contains(searchKey) || bean.partyShortName.contains(searchKey)
                            || bean.ideaStrategy.contains(searchKey)
                    ) {
                        temp_list2.add(bean)
                    }
                }
                mVpAdapter2?.setNewData(temp_list2)
                mVpAdapter2?.loadMoreEnd()
            } else {
                // An empty key brings back the cached full list without changing paging.
                mVpAdapter2?.setNewData(mPrivatefundInstListArr)
            }
        }
    }
}
