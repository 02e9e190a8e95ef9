/*
 * Shows a popup where the user builds a list of selected organizations, either by tapping hot
 * items or by tapping results from a substring search, and then hands that list to a callback. The
 * hot and full lists must be set before onCreate. initData reads the hot list only once, at
 * creation, while each search tap reads the full list. The selection lives only in the
 * selected-items adapter's data, which also backs isHaveSelectedIndex and is what the buttons pass
 * out. Show and dismiss changes are reported through the same callback.
 */
package com.RalteNex.ebay.view.activity.investmentresearch.filterdialog

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.impl.PartShadowPopupView

/**
 * 机构过滤筛选弹框
 */
class MechanismFilterDialog(context: Context) : PartShadowPopupView(context) {

    /**
     * Every tap on the search button scans this list; while it is null, a search finds nothing.
     */
    private var mAllOrgList: MutableList<String>? = null
    /**
     * Read only by initData during onCreate, so setting it after the popup has been created does
     * not change the hot items shown.
     */
    private var mHotOrgList: MutableList<String>? = null

    private var mEtInputSearch: EditText? = null
    private var mIvClear: ImageView? = null
    private var mTvBtnSearch: TextView? = null
    private var mTvMineSelectedTitle: TextView? = null
    private var mTvHotListTitle: TextView? = null
    private var mRlvMineSelected: RecyclerView? = null
    private var mRlvHotList: RecyclerView? = null
    private var mRlvSearchAssociation: RecyclerView? = null
    private var mTvRecoveryDefault: TextView? = null
    private var mTvConfirm: TextView? = null

    /**
     * 已选机构列表适配器
     */
    private val mMineSelectedAdapter: MineSelectedRecyAdapter by lazy {
        MineSelectedRecyAdapter(ArrayList())
    }

    /**
     * 热门机构列表适配器
     */
    private val mHotAdapter: HotRecyAdapter by lazy { HotRecyAdapter(ArrayList()) }

    /**
     * 搜索联想列表适配器
     */
    private val mSearchAssociationAdapter: SearchAssociationRecyAdapter by lazy {
        SearchAssociationRecyAdapter(ArrayList())
    }

    /**
     * While null, the restore and confirm buttons still dismiss the popup, but no one is told
     * about the selection.
     */
    private var mCallBack: OnFilterDialogBtnClickCallBack? = null
    interface OnFilterDialogBtnClickCallBack {
        /**
         * 显示或者关闭该弹框
         * @param showDismiss true:已经显示弹框，false:弹框已经关闭
         */
        fun showOrDismiss(showDismiss: Boolean)

        /**
         * 恢复默认筛选
         * @param selectedList 已选机构列表
         */
        fun onRecoveryDefaultCLick(selectedList: List<String>)

        /**
         * 确定筛选
         * @param selectedList 已选机构列表
         */
        fun onConfirmCLick(selectedList: List<String>)
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_mechanism_filter_layout
    }

    override fun onCreate() {
        // The order matters: views must be found before initData and initEvent use the adapters
        // and listeners attached to them.
        super.onCreate()
        initView()
        initData()
        initEvent()
    }

    override fun doAfterShow() {
        super.doAfterShow()
        mCallBack?.showOrDismiss(true)
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
        mCallBack?.showOrDismiss(false)
    }

    /**
     * 获取是否选择了筛选
     */
    fun isHaveSelectedIndex(): Boolean {
        // Reads the adapter's data directly, so it reflects chips added or removed in the popup
        // even if confirm was never pressed.
        return !CollectionUtils.isEmpty(mMineSelectedAdapter.data)
    }

    private fun initView() {
        mEtInputSearch = findViewById(R.id.mEtInputSearch)
        mIvClear = findViewById(R.id.mIvClear)
        mTvBtnSearch = findViewById(R.id.mTvBtnSearch)
        mTvMineSelectedTitle = findViewById(R.id.mTvMineSelectedTitle)
        mTvHotListTitle = findViewById(R.id.mTvHotListTitle)
        mRlvMineSelected = findViewById(R.id.mRlvMineSelected)
        mRlvHotList = findViewById(R.id.mRlvHotList)
        mRlvSearchAssociation = findViewById(R.id.mRlvSearchAssociation)
        mTvRecoveryDefault = findViewById(R.id.mTvRecoveryDefault)
        mTvConfirm = findViewById(R.id.mTvConfirm)

        // Selected chips are laid out four per row; the hot list below uses the same grid.
        mRlvMineSelected?.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        mRlvMineSelected?.itemAnimator = DefaultItemAnimator()
        mRlvMineSelected?.adapter = mMineSelectedAdapter

        mRlvHotList?.layoutManager = GridLayoutManager(context, 4, GridLayoutManager.VERTICAL, false)
        mRlvHotList?.itemAnimator = DefaultItemAnimator()
        mRlvHotList?.adapter = mHotAdapter

        mRlvSearchAssociation?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        mRlvSearchAssociation?.itemAnimator = DefaultItemAnimator()
        mRlvSearchAssociation?.adapter = mSearchAssociationAdapter
    }

    private fun initData() {
        // When no hot list was set, the adapter keeps its initial empty list.
        if (mHotOrgList != null) {
            mHotAdapter.setNewData(mHotOrgList)
        }
    }

    private fun initEvent() {
        mIvClear?.setOnClickListener { mEtInputSearch?.setText("") }

        mEtInputSearch?.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // An empty box restores the selected and hot sections and drops any search
                // results.
                if (TextUtils.isEmpty(s)) {
                    mIvClear?.visibility = GONE
                    mTvMineSelectedTitle?.visibility = VISIBLE
                    mRlvMineSelected?.visibility = VISIBLE
                    mTvHotListTitle?.visibility = VISIBLE
                    mRlvHotList?.visibility = VISIBLE
                    mRlvSearchAssociation?.visibility = GONE
                    mSearchAssociationAdapter.setNewData(ArrayList())
                } else {
                    mIvClear?.visibility = VISIBLE
                    mTvMineSelectedTitle?.visibility = GONE
                    mRlvMineSelected?.visibility = GONE
                    mTvHotListTitle?.visibility = GONE
                    mRlvHotList?.visibility = GONE
                    // Any non-empty text also hides and empties the results, so typing after a
                    // search discards the old matches until search is pressed again.
                    mRlvSearchAssociation?.visibility = GONE
                    mSearchAssociationAdapter.setNewData(ArrayList())
                }
            }
        })

        mTvBtnSearch?.setOnClickListener{
            if (TextUtils.isEmpty(mEtInputSearch?.text)) {
                ToastUtils.showShort("请输入搜索内容!")
                return@setOnClickListener
            }
            val searchResultList = ArrayList<String>()
            mAllOrgList?.forEach {
                // The match is a case-sensitive substring test on the raw text: input "ab" matches
                // "xabc" but not "XAB". Whitespace is not trimmed, so a lone space is a valid
                // query.
                if (it.contains(mEtInputSearch?.text?.toString()!!)) {
                    searchResultList.add(it)
                }
            }
            mRlvSearchAssociation?.visibility = VISIBLE
            mSearchAssociationAdapter.setNewData(searchResultList)
        }

        mMineSelectedAdapter.setOnItemItemClickCallBack(object :MineSelectedRecyAdapter.OnItemItemClickCallBack{
            override fun onItemClick(position: Int, item: String) {
                // Tapping a selected chip deselects it by removing it at the position the adapter
                // reported.
                mMineSelectedAdapter.remove(position)
            }
        })

        mHotAdapter.setOnItemItemClickCallBack(object : HotRecyAdapter.OnItemItemClickCallBack {
            override fun onItemClick(position: Int, item: String) {
                // Duplicates are rejected by plain string equality against the current selection.
                if (!mMineSelectedAdapter.data.contains(item)) {
                    mMineSelectedAdapter.addData(item)
                } else {
                    ToastUtils.showShort("请不要重复选择!")
                }
            }
        })

        mSearchAssociationAdapter.setOnItemItemClickCallBack(object :SearchAssociationRecyAdapter.OnItemItemClickCallBack{
            override fun onItemClick(position: Int, item: String) {
                if (!mMineSelectedAdapter.data.contains(item)) {
                    mMineSelectedAdapter.addData(item)
                    // Clearing the text fires the watcher. The watcher hides the results and shows
                    // the selected section again, so the new chip is visible at once.
                    mEtInputSearch?.setText("")
                } else {
                    ToastUtils.showShort("请不要重复选择!")
                }
            }
        })

        mTvRecoveryDefault?.setOnClickListener {
            // The list is cleared in place, and that same now-empty list is then passed to the
            // callback.
            mMineSelectedAdapter.data.clear()
            mMineSelectedAdapter.notifyDataSetChanged()
            mCallBack?.onRecoveryDefaultCLick(mMineSelectedAdapter.data)
            dismiss()
        }

        mTvConfirm?.setOnClickListener {
            // Hands over the adapter's own data list, the same object the popup keeps editing.
            mCallBack?.onConfirmCLick(mMineSelectedAdapter.data)
            dismiss()
        }

    }

    fun setAllOrgListData(allOrgList: MutableList<String>?) {
        mAllOrgList = allOrgList
    }

    fun setHotOrgListData(hotOrgList: MutableList<String>?) {
        mHotOrgList = hotOrgList
    }

    fun setOnFilterDialogBtnClickCallBack(callback: OnFilterDialogBtnClickCallBack?) {
        mCallBack = callback
    }
}
