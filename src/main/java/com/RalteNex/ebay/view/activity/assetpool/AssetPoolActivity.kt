/*
 * Shows a user's saved fund assets as two side-by-side lists, filtered by a group tab, a search
 * text and a single active sort column. A fixed name column sits on the left and a seven-column
 * grid of figures sits on the right. Startup loads the group tabs, and every later change reloads
 * the page through httpAssetPoolGetMyProductCollectPage: selecting a tab, searching, changing the
 * sort, moving an item or deleting one. The seven nullable sort flags are shared state: at most
 * one is non-null after a header click, and the request builder turns it into a descending or
 * ascending key. A selection mode, entered from the compare and combine buttons, widens the left
 * list and lets rows be ticked, then sends the ticked rows to one of two follow-up screens.
 */
package com.RalteNex.ebay.view.activity.assetpool

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.AssetPoolGroupBean
import com.RalteNex.ebay.model.bean.FundProductResultItem
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageBean
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageBody
import com.RalteNex.ebay.model.bean.GetMyProductCollectPageBodyCondition
import com.RalteNex.ebay.model.bean.GetTlSecurityInfoBody
import com.RalteNex.ebay.utils.TimeUtil
import com.RalteNex.ebay.view.activity.assetpool.adapter.AssetPollListBean
import com.RalteNex.ebay.view.activity.assetpool.adapter.AssetPoolLeftRecyAdapter
import com.RalteNex.ebay.view.activity.assetpool.adapter.AssetPoolRightRecyAdapter
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomConfirmDeletePopDialog
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomDeleteGroupPopDialog
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomGroupNamePopDialog
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomOperationPopWindow
import com.RalteNex.ebay.view.activity.assetpool.dialog.CustomSelectedGroupPopDialog
import com.RalteNex.ebay.view.activity.choiceproducts.ApplyRecordActivity
import com.RalteNex.ebay.view.activity.fundcomparison.FundComparisonHomePageActivity
import com.RalteNex.ebay.view.activity.portfoliotools.PortfolioToolsCreateManuallyActivity
import com.RalteNex.ebay.view.activity.product.PrivatePlacementProductDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.PublicOfferProductDetailDetailInfoActivity
import com.RalteNex.ebay.view.activity.product.TongLianFundDetailInfoActivity
import com.RalteNex.ebay.view.weight.TextWatcherAdapter
import com.androidkun.xtablayout.XTabLayout
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.CollectionUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.lxj.xpopup.XPopup
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.android.synthetic.main.activity_asset_pool.*

class AssetPoolActivity : BaseActivity() {

    // Stays 1 throughout this class; together with mPageSize it asks the server for the whole list
    // in one request.
    private var mPageNum = 1
    // Integer.MAX_VALUE as the page size means no paging is done here; every matching item comes
    // back in one response.
    private var mPageSize = Integer.MAX_VALUE
    // Both adapters are created lazily through initializer objects and are shared by initView, the
    // click handlers and the response handlers, so they must exist before initView attaches them.
    private val mLeftRecyAdapter: AssetPoolLeftRecyAdapter by lazy(LeftRecyAdapterInitializer)
    private val mRightRecyAdapter: AssetPoolRightRecyAdapter by lazy(RightRecyAdapterInitializer)

    // Tri-state sort flags, one per sortable column: true puts the column key in descs, false puts
    // it in ascs, and null leaves it out. The header click handlers keep all but one of them null.
    private var nav: Boolean? = null
    private var lastNavChange: Boolean? = null
    private var changeRateSinceAdd: Boolean? = null
    private var perfOneMonth: Boolean? = null
    private var perfSixMonth: Boolean? = null
    private var perfOneYear: Boolean? = null
    private var perfSinceFound: Boolean? = null

    // The order matters: views are configured and listeners installed before the group request, so
    // the tab-selected listener is already in place when the response adds tabs. No product
    // request is made here directly; the list is loaded when a tab becomes selected.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_asset_pool)
        initView()
        initData()
        initEvent()
        httpAssetPoolGetAllProductGroup()
    }

    // Back is routed through the close icon so that, while the selection mode is showing, back
    // leaves that mode instead of closing the screen.
    override fun onBackPressed() {
        mIvFinish?.performClick()
    }

    // Both lists use the same divider colour, so rows of the name list and rows of the figures
    // grid stay the same height and line up.
    private fun initView() {
        mRlvLeftList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        mRlvLeftList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_F3F4F8).build())
        mRlvLeftList.adapter = mLeftRecyAdapter

        // Seven spans per row match the seven cells built for each fund in the page response, so
        // one grid row holds exactly one fund and lines up with its row in the left list.
        mRlvRightList.layoutManager = GridLayoutManager(this, 7, GridLayoutManager.VERTICAL, false)
        mRlvRightList.addItemDecoration(HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.color_F3F4F8).build())
        mRlvRightList.adapter = mRightRecyAdapter
    }

    private fun initData() {

    }

    // Wires every control on the screen; most handlers end by reloading the current tab's page, so
    // the selected tab's AssetPoolGroupBean tag is the group filter for every request.
    private fun initEvent() {
        mIvFinish.setOnClickListener {
            // The compare/combine button bar being visible is the only marker of selection mode,
            // so it decides whether close leaves that mode or finishes the activity.
            if (mLlBtnGotoPkOrZhContainer.visibility == View.VISIBLE) {
                val param = mLlLeftListContainer.layoutParams as LinearLayout.LayoutParams
                param.weight = 1.5f
                mLlLeftListContainer.layoutParams = param

                mLlOptionBtnContainer.visibility = View.VISIBLE
                mLlBtnGotoPkOrZhContainer.visibility = View.GONE
                mLeftRecyAdapter.isOpenSelectSwitch = false
                mRightRecyAdapter.isOpenSelectSwitch = false
                mLeftRecyAdapter.notifyDataSetChanged()

                // Clears every tick so that a later selection starts empty;
                // httpAssetPoolGetTlSecurityInfo reads these custom_selected flags.
                val iterator = mLeftRecyAdapter.data.iterator()
                while (iterator.hasNext()) {
                    val next = iterator.next()
                    next.custom_selected = false
                }
            } else {
                finish()
            }
        }
        // Clearing only empties the field; the list is not reloaded until the search button or the
        // keyboard search action fires.
        mIvClear.setOnClickListener { mEtSearchInput.setText("") }
        mEtSearchInput.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                mIvClear.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
            }
        })
        // The keyboard's search action reuses the search button's handler; returning true consumes
        // only that action, and any other action falls through to default handling.
        mEtSearchInput.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    mTvSearchBtn?.performClick()
                    return true
                }
                return false
            }
        })
        mTvSearchBtn.setOnClickListener {
            // The search text is read inside httpAssetPoolGetMyProductCollectPage, so only the
            // current tab's group has to be passed here.
            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        mTvApplyRecord.setOnClickListener { ActivityUtils.startActivity(ApplyRecordActivity::class.java) }
        // Selecting a tab, whether by the user or by code such as select() or an added first tab,
        // reloads the page for that tab's group with the current search text and sort.
        mXTabContainer.setOnTabSelectedListener(object : XTabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: XTabLayout.Tab?) {
                val bean = tab?.tag as AssetPoolGroupBean?
                httpAssetPoolGetMyProductCollectPage(bean)
            }
            override fun onTabUnselected(tab: XTabLayout.Tab?) {}
            override fun onTabReselected(tab: XTabLayout.Tab?) {}
        })
        mIvAddGroup.setOnClickListener { showGroupNameDialog() }
        // The default tab is always present, so fewer than two tabs means there are no user groups
        // to delete and only a toast is shown.
        mIvAddSubtract.setOnClickListener {
            if (mXTabContainer.tabCount < 2) {
                ToastUtils.showShort("暂无分组无需删除!")
                return@setOnClickListener
            }

            showDeleteGroupDialog()
        }
        // The six header handlers below follow one pattern; the new flag is the negation of the
        // header's isSelected state. Trace: unselected header gives true (descending), the next
        // click gives false (ascending), and the one after gives true again.
        mTvNewNav.setOnClickListener {
            nav = !mTvNewNav.isSelected
            mTvNewNav.isSelected = !mTvNewNav.isSelected
            // All other flags are nulled so that only one column is sorted at a time;
            // updateFilterOptionUi then resets those headers' isSelected, so their next click
            // starts at true.
            lastNavChange = null
            changeRateSinceAdd = null
            perfOneMonth = null
            perfSixMonth = null
            perfOneYear = null
            perfSinceFound = null

            // Must run after the flags change, because it reads them to pick each header's icon
            // and to clear the selection of nulled headers.
            updateFilterOptionUi()

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        mTvLastNavChange.setOnClickListener {
            lastNavChange = !mTvLastNavChange.isSelected
            mTvLastNavChange.isSelected = !mTvLastNavChange.isSelected
            nav = null
            changeRateSinceAdd = null
            perfOneMonth = null
            perfSixMonth = null
            perfOneYear = null
            perfSinceFound = null

            updateFilterOptionUi()

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        mTvSinceAddition.setOnClickListener {
            changeRateSinceAdd = !mTvSinceAddition.isSelected
            mTvSinceAddition.isSelected = !mTvSinceAddition.isSelected
            lastNavChange = null
            nav = null
            perfOneMonth = null
            perfSixMonth = null
            perfOneYear = null
            perfSinceFound = null

            updateFilterOptionUi()

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        mTvLastOneMonth.setOnClickListener {
            perfOneMonth = !mTvLastOneMonth.isSelected
            mTvLastOneMonth.isSelected = !mTvLastOneMonth.isSelected
            changeRateSinceAdd = null
            lastNavChange = null
            nav = null
            perfSixMonth = null
            perfOneYear = null
            perfSinceFound = null

            updateFilterOptionUi()

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        mTvLastSixMonth.setOnClickListener {
            perfSixMonth = !mTvLastSixMonth.isSelected
            mTvLastSixMonth.isSelected = !mTvLastSixMonth.isSelected
            changeRateSinceAdd = null
            lastNavChange = null
            nav = null
            perfOneMonth = null
            perfOneYear = null
            perfSinceFound = null

            updateFilterOptionUi()

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        mTvLastOneYear.setOnClickListener {
            perfOneYear = !mTvLastOneYear.isSelected
            mTvLastOneYear.isSelected = !mTvLastOneYear.isSelected
            perfSixMonth = null
            changeRateSinceAdd = null
            lastNavChange = null
            nav = null
            perfOneMonth = null
            perfSinceFound = null

            updateFilterOptionUi()

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            httpAssetPoolGetMyProductCollectPage(bean)
        }
        // Same pattern as the other headers; the tab bean is read before the flags are reset,
        // which does not change the request because the flags are read only later inside the
        // request method.
        mTvEstablishment.setOnClickListener {
            perfSinceFound = !mTvEstablishment.isSelected
            mTvEstablishment.isSelected = !mTvEstablishment.isSelected

            val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
            perfOneYear = null
            perfSixMonth = null
            changeRateSinceAdd = null
            lastNavChange = null
            nav = null
            perfOneMonth = null

            updateFilterOptionUi()

            httpAssetPoolGetMyProductCollectPage(bean)
        }

        // Entering selection mode needs a non-empty list; mViewEmpty is shown exactly when the
        // last page response had no items.
        mIvGotoPk.setOnClickListener {
            if (mViewEmpty.visibility == View.VISIBLE) {
                ToastUtils.showShort("暂无资产无法进行基金PK!")
                return@setOnClickListener
            }

            val param = mLlLeftListContainer.layoutParams as LinearLayout.LayoutParams
            // Widens the left list from the 1.5 weight restored by the close handler to 1.7,
            // presumably to make room for the selection markers the adapters show when
            // isOpenSelectSwitch is true.
            param.weight = 1.7f
            mLlLeftListContainer.layoutParams = param

            mLeftRecyAdapter.isOpenSelectSwitch = true
            mRightRecyAdapter.isOpenSelectSwitch = true
            mLeftRecyAdapter.notifyDataSetChanged()
            mLlOptionBtnContainer.visibility = View.GONE
            mLlBtnGotoPkOrZhContainer.visibility = View.VISIBLE
            // The tag, not the displayed text, is later passed to httpAssetPoolGetTlSecurityInfo
            // to choose the target screen, so both must keep matching the literals compared there.
            mTvBtnGotoPkOrZh.text = "去PK"
            mTvBtnGotoPkOrZh.tag = "去PK"
        }
        // Identical to the compare entry except for the label and tag, which send the selected
        // funds to the portfolio creation screen instead.
        mIvGotoZh.setOnClickListener {
            if (mViewEmpty.visibility == View.VISIBLE) {
                ToastUtils.showShort("暂无资产无法进行基金组合!")
                return@setOnClickListener
            }

            val param = mLlLeftListContainer.layoutParams as LinearLayout.LayoutParams
            param.weight = 1.7f
            mLlLeftListContainer.layoutParams = param

            mLeftRecyAdapter.isOpenSelectSwitch = true
            mRightRecyAdapter.isOpenSelectSwitch = true
            mLeftRecyAdapter.notifyDataSetChanged()
            mLlOptionBtnContainer.visibility = View.GONE
            mLlBtnGotoPkOrZhContainer.visibility = View.VISIBLE
            mTvBtnGotoPkOrZh.text = "去组合"
            mTvBtnGotoPkOrZh.tag = "去组合"
        }
        // A null tag becomes a null string, which matches neither target in the response handler,
        // so no screen opens.
        mTvBtnGotoPkOrZh.setOnClickListener { httpAssetPoolGetTlSecurityInfo(it.tag?.toString()) }

        // Keeps the vertical positions of the two lists in step. A list forwards its scroll only
        // while its own scroll state is not idle, so the distance scrolled by the user or by a
        // fling is mirrored, and a list that is idle and only moving by a forwarded scrollBy sends
        // nothing back.
        mRlvLeftList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    mRlvRightList.scrollBy(dx, dy)
                }
            }
        })
        mRlvRightList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
                    mRlvLeftList.scrollBy(dx, dy)
                }
            }
        })

        // In selection mode a tap toggles the row's tick; otherwise it opens a detail screen
        // chosen by productFrom and productType. A product matching none of the compared values
        // opens nothing.
        mLeftRecyAdapter.setOnItemClickCallBack(object : AssetPoolLeftRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(view: View, position: Int, item: AssetPollListBean, isOpenSelectSwitch: Boolean) {
                if (isOpenSelectSwitch) {
                    item.custom_selected = !item.custom_selected
                    mLeftRecyAdapter.notifyItemChanged(position)
                } else {
                    // Each detail screen gets its own extras: the private one takes securityId,
                    // productCode and productCategory as fundType; the public one only productId
                    // as fundCode; the third one securityId, productCategory and productName.
                    if (item.mFundBean?.productFrom == "zhongz") {
                        if (item.mFundBean?.productType == "private") {
                            val intent = Intent(this@AssetPoolActivity, PrivatePlacementProductDetailInfoActivity::class.java)
                            intent.putExtra("securityId", item.mFundBean?.securityId)
                            intent.putExtra("productCode", item.mFundBean?.productCode)
                            intent.putExtra("fundType", item.mFundBean?.productCategory)
                            ActivityUtils.startActivity(intent)
                        } else if (item.mFundBean?.productType == "public") {
                            val intent = Intent(this@AssetPoolActivity, PublicOfferProductDetailDetailInfoActivity::class.java)
                            intent.putExtra("fundCode", item.mFundBean?.productId)
                            ActivityUtils.startActivity(intent)
                        }
                    } else if (item.mFundBean?.productFrom == "datayes") {
                        val intent = Intent(this@AssetPoolActivity, TongLianFundDetailInfoActivity::class.java)
                        intent.putExtra("securityId", item.mFundBean?.securityId)
                        intent.putExtra("fundType", item.mFundBean?.productCategory)
                        intent.putExtra("fundName", item.mFundBean?.productName)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }

            override fun onItemLongClick(builder: XPopup.Builder, position: Int, item: AssetPollListBean) {
                showLongClickOperationMenuDialog(builder, position, item)
            }
        })
        // The right grid holds seven cells per fund that all carry the same fund bean, so its taps
        // act on that fund.
        mRightRecyAdapter.setOnOnItemClickCallBack(object : AssetPoolRightRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(view: View, position: Int, item: AssetPollListBean, isOpenSelectSwitch: Boolean) {
                if (isOpenSelectSwitch) {
                    // toggle the matching row in the left list
                    for ((index, value) in mLeftRecyAdapter.data.withIndex()) {
                        // Funds are matched by mFundBean.id, not by position, because grid
                        // positions run seven times ahead of left-list positions. The first match
                        // is toggled, so a duplicated id toggles only the first row.
                        if (TextUtils.equals(value.mFundBean?.id, item.mFundBean?.id)) {
                            value.custom_selected = !value.custom_selected
                            mLeftRecyAdapter.notifyItemChanged(index)
                            break
                        }
                    }
                } else {
                    if (item.mFundBean?.productFrom == "zhongz") {
                        if (item.mFundBean?.productType == "private") {
                            val intent = Intent(this@AssetPoolActivity, PrivatePlacementProductDetailInfoActivity::class.java)
                            intent.putExtra("securityId", item.mFundBean?.securityId)
                            intent.putExtra("productCode", item.mFundBean?.productCode)
                            intent.putExtra("fundType", item.mFundBean?.productCategory)
                            ActivityUtils.startActivity(intent)
                        } else if (item.mFundBean?.productType == "public") {
                            val intent = Intent(this@AssetPoolActivity, PublicOfferProductDetailDetailInfoActivity::class.java)
                            intent.putExtra("fundCode", item.mFundBean?.productId)
                            ActivityUtils.startActivity(intent)
                        }
                    } else if (item.mFundBean?.productFrom == "datayes") {
                        val intent = Intent(this@AssetPoolActivity, TongLianFundDetailInfoActivity::class.java)
                        intent.putExtra("securityId", item.mFundBean?.securityId)
                        intent.putExtra("fundType", item.mFundBean?.productCategory)
                        intent.putExtra("fundName", item.mFundBean?.productName)
                        ActivityUtils.startActivity(intent)
                    }
                }
            }

            override fun onItemLongClick(builder: XPopup.Builder, position: Int, item: AssetPollListBean) {
                showLongClickOperationMenuDialog(builder, position, item)
            }
        })
    }

    // The new group comes back from the dialog's callback; the dialog itself is given this
    // activity through setData.
    private fun showGroupNameDialog() {
        val dialog = CustomGroupNamePopDialog(this)
        dialog.setData(this)
        dialog.setOnBtnClickCallBack(object : CustomGroupNamePopDialog.OnBtnClickCallBack {
            override fun onConfirmBtnClick(bean: AssetPoolGroupBean?) {
                // The bean is stored as the tab tag because every request reads the group filter
                // from the selected tab's tag.
                mXTabContainer.addTab(mXTabContainer.newTab().setText(bean?.groupName).setTag(bean))
                val tab = mXTabContainer.getTabAt(mXTabContainer.tabCount - 1)
                // Selecting the appended tab fires onTabSelected, which loads that group's page.
                tab?.select()
                // Posted so the scroll runs after the tab strip has laid out the new tab;
                // otherwise the strip may not yet be wide enough to reach it.
                mXTabContainer.post { mXTabContainer.fullScroll(View.FOCUS_RIGHT) }
            }

            override fun onCancelBtnClick() {
            }
        })
        val popupView = XPopup.Builder(this).isDestroyOnDismiss(true).hasShadowBg(true).asCustom(dialog)
        popupView.show()
    }

    // Every tab's bean is passed to the dialog, the default tab included; the chosen group's id
    // goes to the server, and the tab is removed only in the success handler.
    private fun showDeleteGroupDialog() {
        val dialog = CustomDeleteGroupPopDialog(this)
        val tagData = ArrayList<AssetPoolGroupBean>()
        for (i in 0 until mXTabContainer.tabCount) {
            // This cast requires every tab to carry a non-null AssetPoolGroupBean tag, which holds
            // for every tab this class adds.
            val bean = mXTabContainer.getTabAt(i)?.tag as AssetPoolGroupBean
            tagData.add(bean)
        }
        dialog.setData(tagData)
        dialog.setOnBtnClickCallBack(object : CustomDeleteGroupPopDialog.OnBtnClickCallBack {
            override fun onConfirmBtnClick(item: AssetPoolGroupBean?) {
                httpAssetPoolDeleteProductGroup(item?.id?.toString())
            }

            override fun onCancelBtnClick() {

            }
        })
        val popupView = XPopup.Builder(this).isDestroyOnDismiss(true).hasShadowBg(true).asCustom(dialog)
        popupView.show()
    }

    // defaultGroup is the server's list of groups the product already belongs to and is given to
    // the dialog as its starting selection.
    private fun showSelectedGroupDialog(bean: AssetPollListBean?, defaultGroup: List<AssetPoolGroupBean>?) {
        val dialog = CustomSelectedGroupPopDialog(this)
        dialog.setData(this)
        dialog.setDefaultSelected(defaultGroup)
        dialog.setOnBtnClickCallBack(object : CustomSelectedGroupPopDialog.OnBtnClickCallBack {
            override fun onBtnConfirm(item: MutableList<AssetPoolGroupBean>?) {
                // Joins the chosen ids with commas and no trailing comma: ids 3 and 7 give "3,7",
                // one id gives "3", and a null or empty list gives an empty string.
                val groupIds = StringBuilder()
                item?.forEachIndexed { index, assetPoolGroupBean ->
                    groupIds.append(assetPoolGroupBean.id)
                    if (index < item.size - 1) {
                        groupIds.append(",")
                    }
                }
                // Only a success toast follows, so the visible list is not refreshed by this call.
                httpAssetPoolAddProductCollectToGroup(bean?.mFundBean?.productId, groupIds.toString())
            }

            override fun onBtnCancel() {

            }

            // A group created from inside this dialog is appended as a tab but not selected, so
            // the current list stays on screen.
            override fun onCreateNewGroup(item: AssetPoolGroupBean?) {
                mXTabContainer.addTab(mXTabContainer.newTab().setText(item?.groupName).setTag(item))
            }

            override fun onBtnAddGroup() {

            }
        })
        val popupView = XPopup.Builder(this).isDestroyOnDismiss(true).hasShadowBg(true).asCustom(dialog)
        popupView.show()
    }

    // The notice text depends on whether the current tab's group has an id; with none, the wording
    // warns that the asset goes from the whole pool and other groups.
    private fun showConfirmDeleteDialog(item: AssetPollListBean?) {
        val dialog = CustomConfirmDeletePopDialog(this)

        val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
        if (bean?.id == null) {
            dialog.setNoticeContent("确认从全部及其他分组中删除该自选的资产吗？")
        } else {
            dialog.setNoticeContent("确认删除该自选的资产吗？")
        }
        dialog.setOnBtnClickCallBack(object : CustomConfirmDeletePopDialog.OnBtnClickCallBack {
            override fun onConfirmBtnClick() {
                // The tab is read again at confirm time, so the request uses whichever tab is
                // selected when the user confirms, and a null id is sent when that tab's bean has
                // none.
                val bean1 = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
                httpAssetPoolDeleteProductCollect(item?.mFundBean?.productId, bean1?.id?.toString())
            }

            override fun onCancelBtnClick() {

            }
        })
        val popupView = XPopup.Builder(this).isDestroyOnDismiss(true).hasShadowBg(true).asCustom(dialog)
        popupView.show()
    }

    // The builder comes from the adapter that raised the long click. The popup is shown first and
    // its callbacks are set right after, which is still before any button in it can be tapped.
    private fun showLongClickOperationMenuDialog(builder: XPopup.Builder, position: Int, item: AssetPollListBean?) {
        val customOperationPopWindow = CustomOperationPopWindow(this)
        builder.asCustom(customOperationPopWindow).show()
        customOperationPopWindow.setOnOperaBtnClickCallBack(object : CustomOperationPopWindow.OnOperaBtnClickCallBack {
            override fun onBtnDelClick() {
                showConfirmDeleteDialog(item)
            }

            override fun onBtnTopClick() {
                // The move request takes mFundBean.id, the same key the grid uses to find rows,
                // while delete and group calls use productId. The two level strings sent here are
                // "0" for top and "2" for bottom.
                httpAssetPoolMoveToTopOrBottom(item?.mFundBean?.id, "0")
            }

            override fun onBtnBottomClick() {
                httpAssetPoolMoveToTopOrBottom(item?.mFundBean?.id, "2")
            }

            override fun onBtnGroupClick() {
                // The product's current groups are fetched first so that the selection dialog can
                // open with them preselected.
                httpAssetPoolGetProductAllGroup(item)
            }
        })
    }

    // Sets each header's sort icon from its flag: true shows the up icon, false the down icon, and
    // null the neutral icon and clears isSelected, so the toggle handler computes true on that
    // header's next click.
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun updateFilterOptionUi() {
        when (nav) {
            true -> {
                mTvNewNav.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvNewNav.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvNewNav.isSelected = false
                mTvNewNav.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
        when (lastNavChange) {
            true -> {
                mTvLastNavChange.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvLastNavChange.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvLastNavChange.isSelected = false
                mTvLastNavChange.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
        when (changeRateSinceAdd) {
            true -> {
                mTvSinceAddition.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvSinceAddition.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvSinceAddition.isSelected = false
                mTvSinceAddition.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
        when (perfOneMonth) {
            true -> {
                mTvLastOneMonth.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvLastOneMonth.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvLastOneMonth.isSelected = false
                mTvLastOneMonth.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
        when (perfSixMonth) {
            true -> {
                mTvLastSixMonth.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvLastSixMonth.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvLastSixMonth.isSelected = false
                mTvLastSixMonth.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
        when (perfOneYear) {
            true -> {
                mTvLastOneYear.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvLastOneYear.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvLastOneYear.isSelected = false
                mTvLastOneYear.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
        when (perfSinceFound) {
            true -> {
                mTvEstablishment.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_up), null)
            }
            false -> {
                mTvEstablishment.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_down), null)
            }
            else -> {
                mTvEstablishment.isSelected = false
                mTvEstablishment.setCompoundDrawablesWithIntrinsicBounds(null, null, resources.getDrawable(R.drawable.icon_gk_sort_defalut), null)
            }
        }
    }

    // Rebuilds the tab strip from the server's group list, always placing the default tab first
    // with a bean built here. Both branches remove all tabs first, so a repeated call never
    // duplicates tabs.
    private fun httpAssetPoolGetAllProductGroup() {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolGetAllProductGroup(UserManager.getInstance().middlemanId),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<AssetPoolGroupBean>?>>() {
            override fun _onSuccess(t: MrytBaseResponse<List<AssetPoolGroupBean>?>?) {
                // A null response, null data and an empty list all take the else branch, which
                // leaves only the default tab.
                if (!CollectionUtils.isEmpty(t?.data)) {
                    mXTabContainer.removeAllTabs()
                    // add first default
                    mXTabContainer.addTab(mXTabContainer.newTab().setText("全部").setTag(AssetPoolGroupBean(UserManager.getInstance().middlemanId, null, "全部", null)))
                    // Server groups keep the order of the response and follow the default tab.
                    t?.data?.forEach { assetPoolGroupBean ->
                        mXTabContainer.addTab(mXTabContainer.newTab().setText(assetPoolGroupBean.groupName).setTag(assetPoolGroupBean))
                    }
                } else {
                    mXTabContainer.removeAllTabs()
                    mXTabContainer.addTab(mXTabContainer.newTab().setText("全部").setTag(AssetPoolGroupBean(UserManager.getInstance().middlemanId, null, "全部", null)))
                }
            }
        })
    }

    // Removes the deleted group's tab only after the server confirms, matching tabs by comparing
    // each tag's id as a string with groupId.
    private fun httpAssetPoolDeleteProductGroup(groupId: String?) {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolDeleteProductGroup(UserManager.getInstance().middlemanId, groupId),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                // Read before the removal so it can be compared with the index of the removed tab.
                val currentSelectedTabIndex = mXTabContainer.selectedTabPosition
                // Ends as the index of the removed tab. If no tab matches it ends at the last
                // index, and with no tabs it stays 1.
                var needSelectedIndex = 1
                for (index in 0 until mXTabContainer.tabCount) {
                    needSelectedIndex = index
                    val otherGroupId = (mXTabContainer.getTabAt(index)?.tag as AssetPoolGroupBean?)?.id
                    if (otherGroupId != null) {
                        if (TextUtils.equals(otherGroupId.toString(), groupId)) {
                            mXTabContainer.removeTabAt(index)
                            break
                        }
                    }
                }
                // Only when the removed tab was the selected one is the tab before it selected.
                // Trace with tabs [default, A, B] and B selected: index 2 is removed, and the tab
                // at index 1, A, is selected and its page loads.
                if (currentSelectedTabIndex == needSelectedIndex) {
                    mXTabContainer.getTabAt(needSelectedIndex - 1)?.select()
                }
            }
        })
    }

    // level is passed through unchanged; on success the current tab's page is reloaded so the new
    // order shows.
    private fun httpAssetPoolMoveToTopOrBottom(id: String?, level: String?) {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolMoveToTopOrBottom(id, level),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
                httpAssetPoolGetMyProductCollectPage(bean)
            }
        })
    }

    // groupIds is the comma-joined list built in showSelectedGroupDialog; a loading indicator
    // covers the request.
    private fun httpAssetPoolAddProductCollectToGroup(productId: String?, groupIds: String?) {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolAddProductCollectToGroup(UserManager.getInstance().middlemanId, productId, groupIds),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                ToastUtils.showShort("操作成功!")
            }
        })
    }

    // Passes the current tab's group id, which may be null; on success the current page is
    // reloaded so the removed row disappears.
    private fun httpAssetPoolDeleteProductCollect(productId: String?, groupId: String?) {
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolDeleteProductCollect(UserManager.getInstance().middlemanId, productId, groupId),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                val bean = mXTabContainer.getTabAt(mXTabContainer.selectedTabPosition)?.tag as AssetPoolGroupBean?
                httpAssetPoolGetMyProductCollectPage(bean)
            }
        })
    }

    // Sends the ticked funds to the server and forwards the returned items to the screen named by
    // tag.
    private fun httpAssetPoolGetTlSecurityInfo(tag: String?) {
        val body = ArrayList<GetTlSecurityInfoBody>()
        // Only left-adapter rows are read because right-grid taps toggle the matching left row, so
        // the left list holds the single truth about what is ticked.
        mLeftRecyAdapter.data.forEach {
            if (it.custom_selected) {
                body.add(GetTlSecurityInfoBody(
                        it.mFundBean?.productFrom,
                        it.mFundBean?.productId,
                        it.mFundBean?.productName,
                        it.mFundBean?.productType
                ))
            }
        }
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolGetTlSecurityInfo(body),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<FundProductResultItem>?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<FundProductResultItem>?>?) {
                val data = t?.data
                // A null response or an empty result list stops here with a toast, and no screen
                // opens.
                if (CollectionUtils.isEmpty(data)) {
                    ToastUtils.showShort("请选择基金数据!")
                    return
                }
                // Both targets receive the result under the same extra key as an ArrayList; any
                // other tag value is ignored.
                if (tag == "去PK") {
                    val intent = Intent(this@AssetPoolActivity, FundComparisonHomePageActivity::class.java)
                    intent.putExtra("form_asset_pool", ArrayList(data!!))
                    ActivityUtils.startActivity(intent)
                } else if (tag == "去组合") {
                    val intent = Intent(this@AssetPoolActivity, PortfolioToolsCreateManuallyActivity::class.java)
                    intent.putExtra("form_asset_pool", ArrayList(data!!))
                    ActivityUtils.startActivity(intent)
                }
            }
        })
    }

    /**
     * 查询单个自选资产的所属的分组列表
     */
    private fun httpAssetPoolGetProductAllGroup(item: AssetPollListBean?) {
        // The loading indicator covers the request, and the dialog opens only on success, with
        // whatever group list came back, possibly null.
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolGetProductAllGroup(UserManager.getInstance().middlemanId, item?.mFundBean?.productId),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<List<AssetPoolGroupBean>?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<List<AssetPoolGroupBean>?>?) {
                showSelectedGroupDialog(item, t?.data)
            }
        })
    }

    // Builds the page request from the page fields, the search text, the group id of the passed
    // tab bean (null for none) and the sort flags, then rebuilds both adapters from the result.
    private fun httpAssetPoolGetMyProductCollectPage(item: AssetPoolGroupBean?) {
        val body = GetMyProductCollectPageBody(mPageNum, mPageSize)
        body.condition = GetMyProductCollectPageBodyCondition(mEtSearchInput.text?.toString(), item?.id?.toString(), UserManager.getInstance().middlemanId)
        // Both lists start empty each call, so with every flag null the request carries no sort
        // keys.
        body.descs = ArrayList()
        body.ascs = ArrayList()
        // Each block below adds the column's key to descs when its flag is true and to ascs when
        // false. Trace: nav true and the others null send descs ["nav"] and ascs [].
        if (nav == true) {
            body.descs?.add("nav")
        } else if (nav == false) {
            body.ascs?.add("nav")
        }
        if (lastNavChange == true) {
            body.descs?.add("lastNavChange")
        } else if (lastNavChange == false) {
            body.ascs?.add("lastNavChange")
        }
        if (changeRateSinceAdd == true) {
            body.descs?.add("changeRateSinceAdd")
        } else if (changeRateSinceAdd == false) {
            body.ascs?.add("changeRateSinceAdd")
        }
        if (perfOneMonth == true) {
            body.descs?.add("perfOneMonth")
        } else if (perfOneMonth == false) {
            body.ascs?.add("perfOneMonth")
        }
        if (perfSixMonth == true) {
            body.descs?.add("perfSixMonth")
        } else if (perfSixMonth == false) {
            body.ascs?.add("perfSixMonth")
        }
        if (perfOneYear == true) {
            body.descs?.add("perfOneYear")
        } else if (perfOneYear == false) {
            body.ascs?.add("perfOneYear")
        }
        if (perfSinceFound == true) {
            body.descs?.add("perfSinceFound")
        } else if (perfSinceFound == false) {
            body.ascs?.add("perfSinceFound")
        }

        // The request is bound to the activity lifecycle through bindToLifecycle.
        RxObservable.getObservable(
                RxObservable.createService(HttpApi::class.java)
                        .httpAssetPoolGetMyProductCollectPage(body),
                bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<GetMyProductCollectPageBean?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<GetMyProductCollectPageBean?>?) {
                val data = t?.data?.result
                // Null data or an empty result shows the empty view and clears both adapters,
                // which also makes the compare and combine buttons refuse to open selection mode.
                if (CollectionUtils.isEmpty(data)) {
                    mViewEmpty.visibility = View.VISIBLE
                    mCvContentContainer.visibility = View.GONE
                    mLeftRecyAdapter.setNewData(arrayListOf<AssetPollListBean>())
                    mRightRecyAdapter.setNewData(arrayListOf<AssetPollListBean>())
                } else {
                    mCvContentContainer.visibility = View.VISIBLE
                    mViewEmpty.visibility = View.GONE

                    // Each left row keeps the fund's index in the result and the fund item itself.
                    val leftData = ArrayList<AssetPollListBean>()
                    data?.forEachIndexed { index, getMyProductCollectPageItem ->
                        leftData.add(AssetPollListBean(index, getMyProductCollectPageItem))
                    }
                    mLeftRecyAdapter.setNewData(leftData)

                    // seven cells per row, one for each column of the right list
                    val rightData = ArrayList<AssetPollListBean>()
                    // Builds exactly seven cells per fund, in the grid's column order, each
                    // keeping the fund's index and item so that taps can find the fund again.
                    // Changing the count or order here means changing the grid span of 7 and the
                    // headers too.
                    data?.forEachIndexed { index, curItem ->
                        val spannableStringNavNavDate = SpannableStringBuilder()
                        // A missing value or date shows "-", so the span ranges below never cover
                        // text that is not there.
                        val nav = curItem.nav?.toString() ?: "-"
                        val navDate = curItem.endDate ?: "-"
                        spannableStringNavNavDate.append(nav).append("\n").append(navDate)
                        // The first line gets one colour and size; the second range starts at the
                        // newline and runs to the end. Trace with nav "1.05" and date "-": the
                        // first span covers 0 to 4 and the second covers 4 to 6, "\n-".
                        spannableStringNavNavDate.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, nav.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringNavNavDate.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_9CA1AB)), nav.length, nav.length + 1 + navDate.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringNavNavDate.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(12f)), 0, nav.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringNavNavDate.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(10f)), nav.length, nav.length + 1 + navDate.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        rightData.add(AssetPollListBean(index, curItem, spannableStringNavNavDate))

                        val spannableStringLastNavChange = SpannableStringBuilder()
                        // Non-null changes are formatted to two decimals with a percent sign, so
                        // 1.5 gives "1.50%"; null gives "-".
                        val lastNavChangeValue = curItem.lastNavChange?.let { "${NumberUtils.format(it, 2)}%" } ?: "-"
                        // With no last end date the second line is "-"; otherwise the reformatted
                        // date is wrapped in the label and brackets.
                        val lastDate = if (!TextUtils.isEmpty(curItem.lastEndDate)) "较(${TimeUtil.getMM_ddFromyyyy_MM_dd(curItem.lastEndDate)})" else "-"
                        spannableStringLastNavChange.append(lastNavChangeValue).append("\n").append(lastDate)
                        // The colour follows the sign: null gets the neutral colour, a negative
                        // value one colour, and zero or a positive value the other.
                        when {
                            curItem.lastNavChange == null -> spannableStringLastNavChange.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, lastNavChangeValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            curItem.lastNavChange!! < 0 -> spannableStringLastNavChange.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_20AC75)), 0, lastNavChangeValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            else -> spannableStringLastNavChange.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_F34C40)), 0, lastNavChangeValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        spannableStringLastNavChange.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_9CA1AB)), lastNavChangeValue.length, lastNavChangeValue.length + 1 + lastDate.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringLastNavChange.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(12f)), 0, lastNavChangeValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringLastNavChange.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(10f)), lastNavChangeValue.length, lastNavChangeValue.length + 1 + lastDate.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        rightData.add(AssetPollListBean(index, curItem, spannableStringLastNavChange))

                        val spannableStringSinceAdd = SpannableStringBuilder()
                        // The same layout as the previous cell: a signed, coloured percentage over
                        // the raw add time, or "-" where either is missing.
                        val sinceAddValue = curItem.changeRateSinceAdd?.let { "${NumberUtils.format(it, 2)}%" } ?: "-"
                        val addDate = curItem.addTime ?: "-"
                        spannableStringSinceAdd.append(sinceAddValue).append("\n").append(addDate)
                        when {
                            curItem.changeRateSinceAdd == null -> spannableStringSinceAdd.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, sinceAddValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            curItem.changeRateSinceAdd!! < 0 -> spannableStringSinceAdd.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_20AC75)), 0, sinceAddValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            else -> spannableStringSinceAdd.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_F34C40)), 0, sinceAddValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        spannableStringSinceAdd.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_9CA1AB)), sinceAddValue.length, sinceAddValue.length + 1 + addDate.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringSinceAdd.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(12f)), 0, sinceAddValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        spannableStringSinceAdd.setSpan(AbsoluteSizeSpan(SizeUtils.dp2px(10f)), sinceAddValue.length, sinceAddValue.length + 1 + addDate.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        rightData.add(AssetPollListBean(index, curItem, spannableStringSinceAdd))


                        // The four performance cells hold one line only, so each has a single
                        // colour span that follows the sign and no size spans.
                        val spannableStringPerfOneMonth = SpannableStringBuilder()
                        val perfOneMonthValue = curItem.perfOneMonth?.let { "${NumberUtils.format(it, 2)}%" } ?: "-"
                        spannableStringPerfOneMonth.append(perfOneMonthValue)
                        when {
                            curItem.perfOneMonth == null -> spannableStringPerfOneMonth.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, perfOneMonthValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            curItem.perfOneMonth!! < 0 -> spannableStringPerfOneMonth.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_20AC75)), 0, perfOneMonthValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            else -> spannableStringPerfOneMonth.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_F34C40)), 0, perfOneMonthValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        rightData.add(AssetPollListBean(index, curItem, spannableStringPerfOneMonth))

                        val spannableStringPerfSixMonth = SpannableStringBuilder()
                        val perfSixMonthValue = curItem.perfSixMonth?.let { "${NumberUtils.format(it, 2)}%" } ?: "-"
                        spannableStringPerfSixMonth.append(perfSixMonthValue)
                        when {
                            curItem.perfSixMonth == null -> spannableStringPerfSixMonth.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, perfSixMonthValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            curItem.perfSixMonth!! < 0 -> spannableStringPerfSixMonth.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_20AC75)), 0, perfSixMonthValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            else -> spannableStringPerfSixMonth.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_F34C40)), 0, perfSixMonthValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        rightData.add(AssetPollListBean(index, curItem, spannableStringPerfSixMonth))

                        val spannableStringPerfOneYear = SpannableStringBuilder()
                        val perfOneYearValue = curItem.perfOneYear?.let { "${NumberUtils.format(it, 2)}%" } ?: "-"
                        spannableStringPerfOneYear.append(perfOneYearValue)
                        when {
                            curItem.perfOneYear == null -> spannableStringPerfOneYear.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, perfOneYearValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            curItem.perfOneYear!! < 0 -> spannableStringPerfOneYear.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_20AC75)), 0, perfOneYearValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            else -> spannableStringPerfOneYear.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_F34C40)), 0, perfOneYearValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        rightData.add(AssetPollListBean(index, curItem, spannableStringPerfOneYear))

                        val spannableStringPerfSinceFound = SpannableStringBuilder()
                        val perfSinceFoundValue = curItem.perfSinceFound?.let { "${NumberUtils.format(it, 2)}%" } ?: "-"
                        spannableStringPerfSinceFound.append(perfSinceFoundValue)
                        when {
                            curItem.perfSinceFound == null -> spannableStringPerfSinceFound.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_333333)), 0, perfSinceFoundValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            curItem.perfSinceFound!! < 0 -> spannableStringPerfSinceFound.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_20AC75)), 0, perfSinceFoundValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            else -> spannableStringPerfSinceFound.setSpan(ForegroundColorSpan(ColorUtils.getColor(R.color.color_F34C40)), 0, perfSinceFoundValue.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                        }
                        rightData.add(AssetPollListBean(index, curItem, spannableStringPerfSinceFound))
                    }
                    // The grid is replaced after the left list, and both hold the same funds in
                    // the same order, which the row alignment and the scroll sync depend on.
                    mRightRecyAdapter.setNewData(rightData)
                }
            }
        })
    }
}
