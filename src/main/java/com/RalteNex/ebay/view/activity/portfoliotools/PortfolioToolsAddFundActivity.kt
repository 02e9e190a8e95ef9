/*
 * Lets the user pick funds from a hot list of 私募 and 公募 funds, or from a search page, and returns
 * the picks split by type to the caller. onCreate reads the already selected funds from the intent
 * into mTransSelectedList, wires the views, then loads the hot list, whose items are ticked if
 * they are already in that list. Searching, tapping a footer or confirming all fold the ticked hot
 * funds into mTransSelectedList first. Search history is kept as a JSON string array in SPUtils
 * and reloaded on every onResume.
 */
package com.RalteNex.ebay.view.activity.portfoliotools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.GetHotFundProductListBean
import com.RalteNex.ebay.model.bean.GetPortfolioToolsHotFundListBean
import com.RalteNex.ebay.model.bean.HotFundProductFotter
import com.RalteNex.ebay.model.body.GetAllTpFundListBody
import com.RalteNex.ebay.view.adapter.portfoliotools.PortfolioToolsAddFundHotRecyAdapter
import com.RalteNex.ebay.view.adapter.product.ProductSearchHistoryRecordRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import kotlinx.android.synthetic.main.activity_portfolio_tools_add_fund.*
import java.util.ArrayList

class PortfolioToolsAddFundActivity : BaseActivity() {
    /**
     * Created on first use in initView; the history adapter is filled from stored search terms and
     * the hot adapter from the network response.
     */
    private val mHistoryRecordAdapter by lazy { ProductSearchHistoryRecordRecyAdapter(arrayListOf()) }
    private val mHotAdapter by lazy { PortfolioToolsAddFundHotRecyAdapter(arrayListOf()) }

    /**
     * Funds handed in by the caller. It is edited in place each time the hot list is folded in, so
     * it holds the running selection for the whole screen.
     */
    private val mTransSelectedList = arrayListOf<FundProductResultItem>() // 传过来的已选基金

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        BarUtils.setStatusBarLightMode(this, true)

        this.setContentView(R.layout.activity_portfolio_tools_add_fund)

        // Must run before the request below, since the response handler ticks hot funds by looking
        // them up in mTransSelectedList.
        this.getIntentData()
        this.initView()
        this.initEvent()
        this.httpGetAllTpFundList()
    }

    override fun onResume() {
        super.onResume()

        // Runs on first show and again on return from the search page, so the history list shows
        // the term saved just before that page opened.
        this.initHistoryRecordView()
    }

    /**
     * The search page is started with request code 1000 by both the search button and the footers.
     * Its result is passed straight through to this screen's caller, and this screen closes too. A
     * cancelled search leaves this screen open with its state unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1000 -> {
                    setResult(Activity.RESULT_OK, data) // 告诉上一页数据已选择好了，返回上一页
                    finish()
                }
            }
        }
    }

    /**
     * 获取传递过来的数据
     */
    private fun getIntentData() {
        // When the extra is missing the cast yields null and the list stays empty.
        val list = intent.getSerializableExtra("allSelectedList") as ArrayList<FundProductResultItem>?

        list?.let {
            mTransSelectedList.addAll(it)
        }
    }

    private fun initView() {
        // Flexbox in ROW direction wraps history terms onto as many lines as they need.
        mRlvSearchHistory.layoutManager = FlexboxLayoutManager(this).apply { flexDirection =
            FlexDirection.ROW
        }
        mRlvSearchHistory.itemAnimator = DefaultItemAnimator()
        mRlvSearchHistory.adapter = mHistoryRecordAdapter

        // The hot list is a fixed set of headers, items and footers, so the adapter's load-more
        // footer is turned off.
        mHotAdapter.setEnableLoadMore(false)
        mRlvHotList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvHotList.adapter = mHotAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }
        mIvClear.setOnClickListener { mEtSearchContent.setText("") }

        mIvDelete.setOnClickListener {
            // 清空搜索记录
            SPUtils.getInstance().remove("searchHistory_portfoil",true)
            this.initHistoryRecordView()
        }

        mHistoryRecordAdapter.setOnItemClickCallBack(object : ProductSearchHistoryRecordRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(item: String) {
                mEtSearchContent.setText(item)
                // Runs the search button's handler, so a history tap saves the term again and
                // opens the search page.
                mTvSearch.performClick()
            }
        })

        mHotAdapter.setOnItemBtnClickCallBack(object : PortfolioToolsAddFundHotRecyAdapter.OnItemBtnClickCallBack {
            override fun getAlreadySelectedFundItemCount(position: Int, bean: FundProductResultItem): Int {
                return 0
            }

            // Footers are built in the response handler with the names 私募 and 公募. Those names pick
            // the branch here and become the fundType extra. Any other name does nothing.
            override fun onLookMore(position: Int, bean: HotFundProductFotter) {
                when (bean.name) {
                    "公募" -> {
                        // 公募
                        // 当前选中的公募数据和私募数据
                        val tempPublicSelectedList = arrayListOf<FundProductResultItem>()
                        val tempPrivateSelectedList = arrayListOf<FundProductResultItem>()

                        // Splits the ticked hot funds by custom_type. An unticked hot fund is
                        // taken out of mTransSelectedList, so unticking one that was passed in
                        // drops it. A ticked fund whose type is neither label is skipped.
                        mHotAdapter.data.forEach {
                            if (it is FundProductResultItem && it.custom_selected) {
                                when {
                                    TextUtils.equals(it.custom_type, "公募") -> {
                                        tempPublicSelectedList.add(it)
                                    }
                                    TextUtils.equals(it.custom_type, "私募") -> {
                                        tempPrivateSelectedList.add(it)
                                    }
                                }
                            } else if (it is FundProductResultItem) {
                                mTransSelectedList.remove(it)
                            }
                        }

                        // removeAll uses FundProductResultItem equality, so each ticked hot fund
                        // replaces any equal entry passed in and is not listed twice. Unticked hot
                        // funds were removed above, so a passed-in fund the user unticked is dropped.
                        mTransSelectedList.removeAll(tempPublicSelectedList) // 去重
                        mTransSelectedList.removeAll(tempPrivateSelectedList) // 去重

                        mTransSelectedList.addAll(tempPublicSelectedList) // 新增
                        mTransSelectedList.addAll(tempPrivateSelectedList) // 新增

                        val intent = Intent(
                            this@PortfolioToolsAddFundActivity,
                            PortfolioToolsAddFundSearchActivity::class.java
                        )
                        intent.putExtra("searchKey", mEtSearchContent.text.toString())
                        // Sends the merged selection, so the search page starts with both the
                        // passed-in funds and the hot-list ticks.
                        intent.putExtra("allSelectedList", mTransSelectedList)
                        intent.putExtra("fundType", "公募") // 公募
                        ActivityUtils.startActivityForResult(
                            this@PortfolioToolsAddFundActivity,
                            intent,
                            1000
                        )
                    }
                    "私募" -> {
                        // 私募
                        // 当前选中的公募数据和私募数据
                        val tempPublicSelectedList = arrayListOf<FundProductResultItem>()
                        val tempPrivateSelectedList = arrayListOf<FundProductResultItem>()

                        // Same merge as the 公募 branch. Only the fundType extra differs.
                        mHotAdapter.data.forEach {
                            if (it is FundProductResultItem && it.custom_selected) {
                                when {
                                    TextUtils.equals(it.custom_type, "公募") -> {
                                        tempPublicSelectedList.add(it)
                                    }
                                    TextUtils.equals(it.custom_type, "私募") -> {
                                        tempPrivateSelectedList.add(it)
                                    }
                                }
                            } else if (it is FundProductResultItem) {
                                mTransSelectedList.remove(it)
                            }
                        }

                        // Removing before adding moves each ticked hot fund to the end and keeps
                        // it from being listed twice.
                        mTransSelectedList.removeAll(tempPublicSelectedList) // 去重
                        mTransSelectedList.removeAll(tempPrivateSelectedList) // 去重

                        mTransSelectedList.addAll(tempPublicSelectedList) // 新增
                        mTransSelectedList.addAll(tempPrivateSelectedList) // 新增

                        val intent = Intent(
                            this@PortfolioToolsAddFundActivity,
                            PortfolioToolsAddFundSearchActivity::class.java
                        )
                        intent.putExtra("searchKey", mEtSearchContent.text.toString())
                        intent.putExtra("allSelectedList", mTransSelectedList)
                        intent.putExtra("fundType", "私募") // 私募
                        ActivityUtils.startActivityForResult(
                            this@PortfolioToolsAddFundActivity,
                            intent,
                            1000
                        )
                    }
                }
            }

        })

        // The keyboard's search action is routed to the search button. Returning true marks the
        // event handled; any other action falls through to default handling.
        mEtSearchContent.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    // 跳转到搜索列表页
                    mTvSearch.performClick()
                    true
                }
                else -> false
            }
        }

        mTvSearch.setOnClickListener {
            // Blank input shows a toast and neither saves history nor navigates.
            if (!TextUtils.isEmpty(mEtSearchContent.text)) {
                saveSearchRecord(mEtSearchContent.text)

                // 当前选中的公募数据和私募数据
                val tempPublicSelectedList = arrayListOf<FundProductResultItem>()
                val tempPrivateSelectedList = arrayListOf<FundProductResultItem>()

                // Example: hot list has A ticked (公募) and B unticked (私募), and mTransSelectedList
                // is [B, C]. This loop removes B, leaving [C]. The lines below then turn it into
                // [C, A], which is sent to the search page.
                mHotAdapter.data.forEach {
                    if (it is FundProductResultItem && it.custom_selected) {
                        when {
                            TextUtils.equals(it.custom_type, "公募") -> {
                                tempPublicSelectedList.add(it)
                            }
                            TextUtils.equals(it.custom_type, "私募") -> {
                                tempPrivateSelectedList.add(it)
                            }
                        }
                    } else if (it is FundProductResultItem) {
                        mTransSelectedList.remove(it)
                    }
                }

                mTransSelectedList.removeAll(tempPublicSelectedList) // 去重
                mTransSelectedList.removeAll(tempPrivateSelectedList) // 去重

                mTransSelectedList.addAll(tempPublicSelectedList) // 新增
                mTransSelectedList.addAll(tempPrivateSelectedList) // 新增

                // 跳转到列表页
                val intent = Intent(this, PortfolioToolsAddFundSearchActivity::class.java)
                // No fundType extra is set here, unlike the footer launches.
                intent.putExtra("searchKey", mEtSearchContent.text.toString())
                intent.putExtra("allSelectedList", mTransSelectedList)
                ActivityUtils.startActivityForResult(this, intent,1000)
            } else {
                ToastUtils.showLong("请输入搜索内容")
            }
        }

        mTvConfirm.setOnClickListener {
            // 获取选中的基金产品，公募和私募分开

            // 当前选中的公募数据和私募数据
            val tempPublicSelectedList = arrayListOf<FundProductResultItem>()
            val tempPrivateSelectedList = arrayListOf<FundProductResultItem>()

            mHotAdapter.data.forEach {
                if (it is FundProductResultItem && it.custom_selected) {
                    when {
                        TextUtils.equals(it.custom_type, "公募") -> {
                            tempPublicSelectedList.add(it)
                        }
                        TextUtils.equals(it.custom_type, "私募") -> {
                            tempPrivateSelectedList.add(it)
                        }
                    }
                } else if (it is FundProductResultItem) {
                    mTransSelectedList.remove(it)
                }
            }

            // Drops hot-list picks already in mTransSelectedList, because the loop below appends
            // every passed-in fund still selected. The result is the union, with hot-list picks first and
            // passed-in funds after.
            tempPublicSelectedList.removeAll(mTransSelectedList)
            tempPrivateSelectedList.removeAll(mTransSelectedList)

            // Continuing the example: A is ticked and C was passed in. Public ends as [A] plus C
            // if C is 公募, and private gets C if it is 私募. B is gone because it was unticked. A
            // passed-in fund with any other custom_type is dropped from both lists.
            mTransSelectedList.forEach {
                when {
                    TextUtils.equals(it.custom_type, "公募") -> {
                        tempPublicSelectedList.add(it)
                    }
                    TextUtils.equals(it.custom_type, "私募") -> {
                        tempPrivateSelectedList.add(it)
                    }
                }
            }

            // The caller reads the two lists under these keys. Both are always present, and may be
            // empty.
            val intent = Intent()
            intent.putExtra("publicSelectProductList", tempPublicSelectedList) // 公募数据
            intent.putExtra("privateSelectProductList", tempPrivateSelectedList) // 私募数据

            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * 初始化历史搜索记录view
     */
    private fun initHistoryRecordView() {
        // getSearchRecordList returns null when nothing is stored. Both null and an empty list
        // hide the whole history section.
        val list = this.getSearchRecordList()
        if (list != null && list.size > 0) {
            mLlSearchHistoryContainer.visibility = View.VISIBLE
            mHistoryRecordAdapter.setNewData(list)
        } else {
            mLlSearchHistoryContainer.visibility = View.GONE
        }
    }

    /**
     * 保存搜索记录
     */
    private fun saveSearchRecord(t: CharSequence) {
        // Also guards callers other than the search button, whose own check already skips blank
        // input.
        if (TextUtils.isEmpty(t)) {
            return // 字符串为空，不保存
        }

        // The new term is put at index 0, so the newest shows first. Existing entries are kept as
        // they are, so a repeated term is stored again.
        val re = SPUtils.getInstance().getString("searchHistory_portfoil")
        if (!TextUtils.isEmpty(re)) {
            // The stored value is a JSON array of strings, parsed back into a mutable list, added
            // to, and written out whole.
            val list = GsonUtils.fromJson<ArrayList<String>>(re, GsonUtils.getListType(String::class.java))
            list.add(0, t.toString())
            SPUtils.getInstance().put("searchHistory_portfoil", GsonUtils.toJson(list))
        } else {
            val list = arrayListOf<String>()
            list.add(0, t.toString())
            SPUtils.getInstance().put("searchHistory_portfoil", GsonUtils.toJson(list))
        }
    }

    /**
     * 获取搜索记录
     */
    private fun getSearchRecordList(): ArrayList<String>? {
        // Stored text is parsed with the same list type used when saving.
        val re = SPUtils.getInstance().getString("searchHistory_portfoil")
        return if (!TextUtils.isEmpty(re)) {
            GsonUtils.fromJson<ArrayList<String>>(re, GsonUtils.getListType(String::class.java))
        } else {
            null
        }
    }

    /**
     * 获取热门私募和公募，每个取5个
     */
    private fun httpGetAllTpFundList() {
        val requestBody = GetAllTpFundListBody("", 1,5)
        RxObservable
                .getObservable(RxObservable.createService(HttpApi::class.java).httpGetAllTpFundList(requestBody), bindToLifecycle<MrytBaseResponse<GetPortfolioToolsHotFundListBean>>())
                .subscribe(object : MrytBaseObserver<MrytBaseResponse<GetPortfolioToolsHotFundListBean>>() {
                    override fun showLoading() {
                        startLoading()
                    }

                    override fun hideLoading() {
                        endLoading()
                    }

                    override fun _onSuccess(o: MrytBaseResponse<GetPortfolioToolsHotFundListBean>?) {
                        // Only the first element of result is used. An empty or missing result
                        // leaves the adapter as it is.
                        if (o != null && o.data != null && o.data?.result != null && !CollectionUtils.isEmpty(o.data?.result)) {
                            val data = o.data?.result!![0]
                            val list = arrayListOf<MultiItemEntity>()

                            // The list is built as a header, then the funds, then a footer, with
                            // 私募 first and 公募 second. A type with no funds gets no header or
                            // footer, so its footer button and branch in onLookMore never appear.
                            if (data?.tpPrivateFundList != null && !CollectionUtils.isEmpty(data?.tpPrivateFundList)) {
                                // toMutableList gives the header a new list that holds the same
                                // fund objects. The custom_type and custom_selected values set
                                // below can therefore also be seen through the header.
                                list.add(GetHotFundProductListBean("热门私募", data?.tpPrivateFundList?.toMutableList() ?: arrayListOf()))

                                data?.tpPrivateFundList?.forEach {
                                    // custom_type is what every merge step in initEvent uses to
                                    // sort funds into 公募 or 私募. Setting it here is what lets the
                                    // hot funds be sorted.
                                    it.custom_type = "私募"

                                    // contains uses FundProductResultItem equality. A hot fund
                                    // equal to a passed-in fund starts ticked, even though it is a
                                    // different object from the server.
                                    if (mTransSelectedList.contains(it)) {
                                        it?.custom_selected = true // 已经选择
                                    }
                                }
                                list.addAll(data?.tpPrivateFundList ?: arrayListOf()) // 私募集添加（5条）

                                // The name must match a branch in onLookMore for this footer to
                                // open the search page.
                                list.add(HotFundProductFotter("私募", 2)) // 私募底部
                            }

                            if (data?.tpPublicFundList != null && !CollectionUtils.isEmpty(data?.tpPublicFundList)) {
                                list.add(GetHotFundProductListBean("热门公募", data?.tpPublicFundList?.toMutableList() ?: arrayListOf()))

                                // Same tagging and pre-ticking as for the 私募 funds above, with the
                                // 公募 label.
                                data?.tpPublicFundList?.forEach {
                                    it.custom_type = "公募"

                                    if (mTransSelectedList.contains(it)) {
                                        it?.custom_selected = true // 已经选择
                                    }
                                }

                                list.addAll(data?.tpPublicFundList ?: arrayListOf()) // 公募集添加（5条）

                                list.add(HotFundProductFotter("公募", 2)) // 公募底部
                            }

                            // Replaces all adapter data, so the header, item and footer order
                            // built above is what the list shows.
                            mHotAdapter.setNewData(list)
                        }
                    }
                })
    }
}
