package com.RalteNex.ebay.view.activity.investmentplan

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.http.RxObservable
import com.RalteNex.ebay.http.base.MrytBaseObserver
import com.RalteNex.ebay.http.base.MrytBaseResponse
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.HttpApi
import com.RalteNex.ebay.model.bean.InvestmentSchemeListItem
import com.RalteNex.ebay.model.bean.InvestmentSchemeNote
import com.RalteNex.ebay.model.bean.InvestmentSchemeStub
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentPlanSchemeAdjustmentRecyAdapter
import com.RalteNex.ebay.view.adapter.investmentplan.recy.InvestmentPlanSchemeAdjustmentRightWindowRecyAdapter
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback
import kotlinx.android.synthetic.main.activity_investment_plan_scheme_adjustment.*

/**
 * 方案调整: the step after 分配权重. The scheme's sections (stubs) are shown with the weighted funds;
 * they can be reordered by dragging, shown or hidden from the side window, and comments can be
 * added. Saving stores the scheme as a template or as a scheme and returns to the plan home.
 */
class InvestmentPlanSchemeAdjustmentActivity : BaseActivity() {

    private var mBean: InvestmentSchemeListItem? = null
    private var mFromPage: String? = null

    private val mAdapter: InvestmentPlanSchemeAdjustmentRecyAdapter by lazy {
        InvestmentPlanSchemeAdjustmentRecyAdapter(arrayListOf())
    }
    private val mRightAdapter: InvestmentPlanSchemeAdjustmentRightWindowRecyAdapter by lazy {
        InvestmentPlanSchemeAdjustmentRightWindowRecyAdapter(arrayListOf())
    }

    companion object {
        // Sections of a scheme built from a fund portfolio, which has none of its own: every
        // section the adapter knows, in its type order. Comments are added by the user.
        private val DEFAULT_STUB_NAMES = listOf(
            "配置金额", "收益曲线", "业绩对比分析", "相关性分析", "个基收益率对比", "风险类型分布",
            "投资策略分布", "成分基金明细", "产品各月表现", "风险收益", "月度收益", "成分基金收益曲线"
        )
        private const val STUB_COMMENT = "评论"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BarUtils.setStatusBarLightMode(this, true)
        setContentView(R.layout.activity_investment_plan_scheme_adjustment)

        getIntentData()
        initData()
        initView()
        initEvent()
    }

    private fun getIntentData() {
        mBean = intent.getSerializableExtra("schemeTemplate") as? InvestmentSchemeListItem
        mFromPage = intent.getStringExtra("fromPage")
    }

    private fun initData() {
        val bean = mBean ?: return
        var stubs = bean.investmentSchemeStubs
        if (stubs.isNullOrEmpty()) {
            stubs = DEFAULT_STUB_NAMES.mapIndexed { index, name ->
                InvestmentSchemeStub(false, index, name)
            }.toMutableList()
            bean.investmentSchemeStubs = stubs
        }
        // Sections in their saved order; comment sections take the scheme's notes in turn, as on
        // the detail screen.
        stubs.sortBy { it.position }
        var number = 0
        stubs.forEach { stub ->
            if (TextUtils.equals(stub.stubName, STUB_COMMENT)) {
                stub.custom_pl = bean.investmentSchemeNotes?.getOrNull(number)
                    ?: InvestmentSchemeNote(bean.id ?: "", "", "")
                stub.custom_pl?.custom_isSave = true
                number += 1
            }
            stub.custom_selected = false
        }
        updateAmountStubs()
    }

    // The amount section shows the configuration time and amount set two steps before.
    private fun updateAmountStubs() {
        mBean?.investmentSchemeStubs?.forEach {
            if (TextUtils.equals(it.stubName, "配置金额")) {
                it.custom_createTime = mBean?.createTime
                it.custom_configurationAmount = mBean?.configurationAmount
            }
        }
    }

    private fun initView() {
        mTvSchemeName.text = mBean?.schemeTitle

        mRlvList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvList.itemAnimator = DefaultItemAnimator()
        mAdapter.mActivity = this
        mAdapter.mBean = mBean?.investmentSchemeToFund
        mRlvList.adapter = mAdapter
        // Sections of any type may swap places, so the move check of the default callback (same
        // view type only) is lifted.
        val touchHelper = ItemTouchHelper(object : ItemDragAndSwipeCallback(mAdapter) {
            override fun onMove(
                recyclerView: RecyclerView,
                source: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean = true
        })
        touchHelper.attachToRecyclerView(mRlvList)
        mAdapter.enableDragItem(touchHelper, 0, true)
        mAdapter.setNewData(mBean?.investmentSchemeStubs)

        mRlvRightWindow.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRlvRightWindow.itemAnimator = DefaultItemAnimator()
        mRlvRightWindow.adapter = mRightAdapter
    }

    private fun initEvent() {
        mIvFinish.setOnClickListener { finish() }

        mTvModuleSetting.setOnClickListener {
            mRightAdapter.setNewData(mAdapter.data)
            drawerLayout.openDrawer(mLlRightWindowContainer)
        }

        mIvClose.setOnClickListener {
            drawerLayout.closeDrawer(mLlRightWindowContainer)
        }

        // The side window flips isHidden on the shared stub; the main list redraws that section.
        mRightAdapter.setOnItemClickCallBack(object :
            InvestmentPlanSchemeAdjustmentRightWindowRecyAdapter.OnItemClickCallBack {
            override fun onItemClick(position: Int, item: InvestmentSchemeStub) {
                val index = mAdapter.data.indexOf(item)
                if (index >= 0) mAdapter.notifyItemChanged(index)
            }
        })

        mAdapter.setOnItemClickCallBack(object : InvestmentPlanSchemeAdjustmentRecyAdapter.OnItemClickCallBack {
            override fun onItemSelect(position: Int, item: InvestmentSchemeStub) {
                // One section is selected at a time; a selected comment opens for editing.
                mAdapter.data.forEach { it.custom_selected = it === item }
                mAdapter.notifyDataSetChanged()
            }

            override fun onItemBtnPlSave(position: Int, item: InvestmentSchemeStub) {
                item.custom_selected = false
                if (position >= 0) mAdapter.notifyItemChanged(position)
            }

            override fun onItemBtnPlDelete(position: Int, item: InvestmentSchemeStub) {
                if (position >= 0) mAdapter.remove(position)
            }
        })

        mTvAddComment.setOnClickListener {
            mAdapter.data.forEach { it.custom_selected = false }
            val stub = InvestmentSchemeStub(
                false, mAdapter.data.size, STUB_COMMENT,
                custom_selected = true,
                custom_pl = InvestmentSchemeNote(mBean?.id ?: "", "", "")
            )
            mAdapter.addData(stub)
            mAdapter.notifyDataSetChanged()
            mRlvList.scrollToPosition(mAdapter.data.size - 1)
        }

        mTvSaveTemplate.setOnClickListener { httpSaveInvestmentScheme(true) }

        mTvSaveScheme.setOnClickListener { httpSaveInvestmentScheme(false) }
    }

    /**
     * Sections are saved in the order shown, each with its position; the comments go along as the
     * scheme's notes in the same order.
     */
    private fun httpSaveInvestmentScheme(isTemplate: Boolean) {
        val bean = mBean ?: return
        if (mAdapter.data.any { TextUtils.equals(it.stubName, STUB_COMMENT) && it.custom_pl?.custom_isSave != true }) {
            ToastUtils.showShort("请先保存评论!")
            return
        }
        val stubs = mAdapter.data
        val notes = mutableListOf<InvestmentSchemeNote>()
        stubs.forEachIndexed { index, stub ->
            stub.position = index
            stub.custom_selected = false
            if (TextUtils.equals(stub.stubName, STUB_COMMENT)) {
                stub.custom_pl?.let { notes.add(it) }
            }
        }
        bean.investmentSchemeStubs = stubs
        bean.investmentSchemeNotes = notes
        bean.isTemplate = isTemplate
        bean.brokerCode = UserManager.getInstance().middlemanId
        bean.brokerName = UserManager.getInstance().getMiddlemanName

        RxObservable.getObservable(
            RxObservable.createService(HttpApi::class.java).httpSaveInvestmentScheme(bean),
            bindToLifecycle()
        ).subscribe(object : MrytBaseObserver<MrytBaseResponse<Any?>>() {
            override fun showLoading() {
                startLoading()
            }

            override fun hideLoading() {
                endLoading()
            }

            override fun _onSuccess(t: MrytBaseResponse<Any?>?) {
                ToastUtils.showShort("保存成功")
                // Back to the plan home, on the tab of what was saved (its onNewIntent).
                val intent = Intent(this@InvestmentPlanSchemeAdjustmentActivity, InvestmentPlanHomeActivity::class.java)
                intent.putExtra("isTemplate", isTemplate)
                // Read only if the home screen has to be created anew.
                intent.putExtra("fromPage", mFromPage)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                ActivityUtils.startActivity(intent)
                finish()
            }
        })
    }
}
