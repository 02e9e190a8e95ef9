/*
 * Binds a list of scheme sections in which each InvestmentSchemeStub picks, by its itemType, one
 * of the thirteen layouts registered in init. On every bind, convert first collapses or shows the
 * row according to isHidden, then fills the section. The amount/time and comment rows read fields
 * of the stub itself. Each chart row rebuilds a request list from the shared mBean fund list and
 * hands it, with mActivity, to its custom view. Host code must assign mActivity and mBean before
 * rows bind, since convert reads both on every bind. User actions leave only through the
 * OnItemClickCallBack given to setOnItemClickCallBack.
 */
package com.RalteNex.ebay.view.adapter.investmentplan.recy

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.base.BaseActivity
import com.RalteNex.ebay.model.bean.FundCombineIncludeFundListBean
import com.RalteNex.ebay.model.bean.InvestmentSchemeStub
import com.RalteNex.ebay.model.body.FundListBody
import com.RalteNex.ebay.model.body.ReqFundListItem
import com.RalteNex.ebay.view.weight.InvestmentPlanMonthlyIncomeView
import com.RalteNex.ebay.view.weight.InvestmentPlanProductEveryMonthView
import com.RalteNex.ebay.view.weight.InvestmentPlanRiskReturnView
import com.RalteNex.ebay.view.weight.InvestmentPlanYieldCurveView
import com.RalteNex.ebay.view.weight.PortfolioToolsComponentFundYieldCurveChartView
import com.RalteNex.ebay.view.weight.PortfolioToolsConstituentFundDetailsView
import com.RalteNex.ebay.view.weight.PortfolioToolsCorrelationCoefficientChartView
import com.RalteNex.ebay.view.weight.PortfolioToolsInvestmentStrategyDistributionView
import com.RalteNex.ebay.view.weight.PortfolioToolsPerformanceComparisonView
import com.RalteNex.ebay.view.weight.PortfolioToolsYieldComparisonView
import com.RalteNex.ebay.view.weight.adapter.BaseMultiItemDragQuickAdapter
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Every item passed in must report an itemType equal to one of the companion constants, because
 * only those keys have a layout added in init.
 */
class InvestmentPlanSchemeAdjustmentRecyAdapter(data: MutableList<InvestmentSchemeStub>) : BaseMultiItemDragQuickAdapter<InvestmentSchemeStub, BaseViewHolder>(data) {

    /**
     * These values are the view type keys given to addItemType and matched in convert's when;
     * ITEM_FXLXFB has a layout but no branch, so its rows get only the shared hide and selection
     * handling.
     */
    companion object {
        //项目类型ID
        const val ITEM_JESJ = 0   //金额时间
        const val ITEM_PL = 1  //评论
        const val ITEM_SYQX = 2  //收益曲线
        const val ITEM_YJDBFX = 3   //业绩对比分析
        const val ITEM_XGXFX = 4   //相关性分析
        const val ITEM_GJSYLDB = 5  //收益率对比
        const val ITEM_FXLXFB = 6  //风险类型分布
        const val ITEM_TZCLFB = 7  //投资策略分布
        const val ITEM_CFJJMX = 8  //成分基金明细
        const val ITEM_CPGYBX = 9  //产品各月表现
        const val ITEM_FXSY = 10  //风险收益
        const val ITEM_YDSY = 11  //月度收益
        const val ITEM_CFJJSYQX = 12  //成分基金收益曲线
    }
    /**
     * Registers one layout per type before any binding takes place; the key an item returns as
     * itemType decides which layout is inflated for its row.
     */
    init {
        addItemType(ITEM_JESJ, R.layout.item_investment_plan_scheme_adjustment_home_jesj)
        addItemType(ITEM_PL, R.layout.item_investment_plan_scheme_adjustment_home_pl)
        addItemType(ITEM_SYQX, R.layout.item_investment_plan_scheme_adjustment_home_syqx)
        addItemType(ITEM_YJDBFX, R.layout.item_investment_plan_scheme_adjustment_home_yjdbfx)
        addItemType(ITEM_XGXFX, R.layout.item_investment_plan_scheme_adjustment_home_xgxfx)
        addItemType(ITEM_GJSYLDB, R.layout.item_investment_plan_scheme_adjustment_home_gjsyldb)
        addItemType(ITEM_FXLXFB, R.layout.item_investment_plan_scheme_adjustment_home_fxlxfb)
        addItemType(ITEM_TZCLFB, R.layout.item_investment_plan_scheme_adjustment_home_tzclfb)
        addItemType(ITEM_CFJJMX, R.layout.item_investment_plan_scheme_adjustment_home_cfjjmx)
        addItemType(ITEM_CPGYBX, R.layout.item_investment_plan_scheme_adjustment_home_cpgybx)
        addItemType(ITEM_FXSY, R.layout.item_investment_plan_scheme_adjustment_home_fxsy)
        addItemType(ITEM_YDSY, R.layout.item_investment_plan_scheme_adjustment_home_ydsy)
        addItemType(ITEM_CFJJSYQX, R.layout.item_investment_plan_scheme_adjustment_home_cfjjsyqx)
    }

    /**
     * Passed unchanged to every chart view's request call; it stays null until host code assigns
     * it.
     */
    var mActivity: BaseActivity? = null
    /**
     * Fund list shared by all chart rows. Each bind maps it afresh, so a change reaches only rows
     * bound after it, and rows already on screen keep their old data until they are rebound.
     */
    var mBean: MutableList<FundCombineIncludeFundListBean>? = null

    override fun convert(helper: BaseViewHolder, itemData: InvestmentSchemeStub) {
        // Visibility and height are both set on every bind because recycled holders reuse their
        // layout params. Resetting the height to WRAP_CONTENT for visible items stops a row that
        // was once hidden from staying collapsed when a visible item reuses it.
        helper.itemView.visibility = if(itemData.isHidden) View.GONE else View.VISIBLE
        val params: ViewGroup.LayoutParams = helper.itemView.layoutParams
        if (itemData.isHidden){
            params.height = 0
        }else{
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // Reassigning the params is what makes the view apply the changed height.
        helper.itemView.layoutParams = params
        when(itemData.itemType){
            ITEM_JESJ -> {
                // Both texts come straight from the stub's custom fields, with no formatting
                // applied.
                helper.setText(R.id.mTvConfigurationAmount, itemData.custom_configurationAmount)
                helper.setText(R.id.mTvConfigurationTime, itemData.custom_createTime)
            }
            ITEM_PL -> {
                val inputTitleEditText = helper.getView<EditText>(R.id.mEtInputTitle)
                val inputEditText = helper.getView<EditText>(R.id.mEtInput)
                val otherView = helper.getView<LinearLayout>(R.id.mLlOther)
                val commentLogoImageView = helper.getView<ImageView>(R.id.mIvCommentLogo)
                // Both fields are refilled from custom_pl on each bind, so unsaved typing is
                // replaced by the stored title and note whenever the row rebinds; a null custom_pl
                // passes null, which leaves the fields empty.
                inputTitleEditText.setText(itemData.custom_pl?.schemeTitle)
                inputEditText.setText(itemData.custom_pl?.schemeNote)
                // A selected comment row turns into an editable form: both fields become enabled
                // and focusable, and the wrapper drops its background and padding so the note
                // field shows its own rounded background. The unselected branch restores the
                // read-only focus and styling.
                if (itemData.custom_selected){
                    helper.setGone(R.id.mLlBtn, true)
                    inputTitleEditText.isEnabled = true
                    inputTitleEditText.isFocusable = true
                    inputTitleEditText.isFocusableInTouchMode = true
                    inputEditText.isEnabled = true
                    inputEditText.isFocusable = true
                    inputEditText.isFocusableInTouchMode = true
                    // Colour 0 is fully transparent, which clears the gradient set while the row
                    // was unselected.
                    otherView.setBackgroundColor(0)
                    otherView.setPaddingRelative(0,0,0,0)
                    commentLogoImageView.visibility = View.GONE
                    inputEditText.setBackgroundResource(R.drawable.shape_corner_8_f7f8fa_bg_style)
                    // dp2px converts the dp values to pixels for the screen density, so the
                    // padding keeps the same physical size on every device.
                    inputEditText.setPaddingRelative(SizeUtils.dp2px(16f),SizeUtils.dp2px(12f),SizeUtils.dp2px(16f),SizeUtils.dp2px(12f))
                    inputEditText.setTextColor(ColorUtils.getColor(R.color.color_333333))
                }else{
                    helper.setGone(R.id.mLlBtn, false)
                    // Only focusability is turned off here, so a tap on a field reaches the click
                    // listeners below and is routed to onItemSelect instead of starting an edit.
                    inputTitleEditText.isFocusable = false
                    inputTitleEditText.isFocusableInTouchMode = false
                    inputEditText.isFocusable = false
                    inputEditText.isFocusableInTouchMode = false
                    otherView.setBackgroundResource(R.drawable.gradient_1d67fc_ffffff_8_8_bg)
                    otherView.setPaddingRelative(SizeUtils.dp2px(16f),SizeUtils.dp2px(16f),SizeUtils.dp2px(16f),SizeUtils.dp2px(16f))
                    commentLogoImageView.visibility = View.VISIBLE
                    inputEditText.setBackgroundColor(0)
                    inputEditText.setPaddingRelative(0,0,0,0)
                    inputEditText.setTextColor(ColorUtils.getColor(R.color.color_66667B))
                    // In a read-only row, tapping either field sends the same select event as
                    // tapping the whole row.
                    helper.getView<EditText>(R.id.mEtInputTitle).setOnClickListener {
                        mCallBack?.onItemSelect(helper.bindingAdapterPosition, itemData)
                    }
                    helper.getView<EditText>(R.id.mEtInput).setOnClickListener {
                        mCallBack?.onItemSelect(helper.bindingAdapterPosition, itemData)
                    }
                }
                // The delete and submit listeners are attached in both states; removing or
                // persisting the row is left entirely to the callback.
                helper.getView<TextView>(R.id.mTvDelete).setOnClickListener {
                    mCallBack?.onItemBtnPlDelete(helper.bindingAdapterPosition, itemData)
                }
                // Submit copies the typed text into custom_pl and marks it saved before notifying,
                // so the callback receives an item that is already updated. With a null custom_pl
                // nothing is stored, but the callback still fires.
                helper.getView<TextView>(R.id.mTvSubmit).setOnClickListener {
                    itemData.custom_pl?.schemeTitle = inputTitleEditText.text.toString()
                    itemData.custom_pl?.schemeNote = inputEditText.text.toString()
                    itemData.custom_pl?.custom_isSave = true
                    mCallBack?.onItemBtnPlSave(helper.bindingAdapterPosition, itemData)
                }
            }
            // Each chart row converts every fund in mBean, in order, into a FundListBody carrying
            // its code, type and weight. For example, two funds weighted 60 and 40 yield two
            // bodies carrying 60 and 40. A null or empty mBean gives an empty list.
            ITEM_SYQX -> {
                val mYieldCurveView = helper.getView<InvestmentPlanYieldCurveView>(R.id.mYieldCurveView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                // The request call runs on every bind, including rebinds of the same row after it
                // scrolls back into view.
                mYieldCurveView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_YJDBFX -> {
                val mPerformanceComparisonView = helper.getView<PortfolioToolsPerformanceComparisonView>(R.id.mPerformanceComparisonView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mPerformanceComparisonView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_XGXFX -> {
                val mCorrelationCoefficientChartView = helper.getView<PortfolioToolsCorrelationCoefficientChartView>(R.id.mCorrelationCoefficientChartView)
                // This view takes ReqFundListItem entries holding only code and type, so fund
                // weights are not passed.
                val itemBean: MutableList<ReqFundListItem> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(ReqFundListItem(fundCode = it.fundCode, fundType = it.fundType))
                }
                mCorrelationCoefficientChartView.setReqData(mActivity, itemBean)
            }
            ITEM_GJSYLDB -> {
                val mYieldComparisonView = helper.getView<PortfolioToolsYieldComparisonView>(R.id.mYieldComparisonView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mYieldComparisonView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_TZCLFB -> {
                val mInvestmentStrategyDistributionView = helper.getView<PortfolioToolsInvestmentStrategyDistributionView>(R.id.mInvestmentStrategyDistributionView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mInvestmentStrategyDistributionView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_CFJJMX -> {
                val mConstituentFundDetailsView = helper.getView<PortfolioToolsConstituentFundDetailsView>(R.id.mConstituentFundDetailsView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mConstituentFundDetailsView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_CPGYBX -> {
                val mProductEveryMonthView = helper.getView<InvestmentPlanProductEveryMonthView>(R.id.mProductEveryMonthView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mProductEveryMonthView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_FXSY -> {
                val mRiskReturnView = helper.getView<InvestmentPlanRiskReturnView>(R.id.mRiskReturnView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mRiskReturnView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_YDSY -> {
                val mMonthlyIncomeView = helper.getView<InvestmentPlanMonthlyIncomeView>(R.id.mMonthlyIncomeView)
                val itemBean: MutableList<FundListBody> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(FundListBody(fundCode = it.fundCode, fundType = it.fundType, fundWeight = it.weight))
                }
                mMonthlyIncomeView.setHttpRequestData(mActivity, itemBean)
            }
            ITEM_CFJJSYQX -> {
                val mComponentFundYieldCurveChartView = helper.getView<PortfolioToolsComponentFundYieldCurveChartView>(R.id.mComponentFundYieldCurveChartView)
                // As with the correlation row, only fund code and type are passed here, without
                // weights.
                val itemBean: MutableList<ReqFundListItem> = mutableListOf()
                mBean?.forEach {
                    itemBean.add(ReqFundListItem(fundCode = it.fundCode, fundType = it.fundType))
                }
                mComponentFundYieldCurveChartView.setReqData(mActivity, itemBean)
            }
        }
        // Selection state is applied after the type branch for every type, so state-based
        // drawables on the row root can follow custom_selected.
        helper.itemView.isSelected = itemData.custom_selected
        // bindingAdapterPosition is read when the tap happens, not at bind time, so the reported
        // position reflects the row's place at that moment.
        helper.itemView.setOnClickListener {
            mCallBack?.onItemSelect(helper.bindingAdapterPosition, itemData)
        }
    }

    // 回调接口
    interface OnItemClickCallBack {
        /**
         * Fired by taps on the row and, for unselected comment rows, on either text field. This
         * adapter never changes custom_selected, so the receiver must set it and rebind the row
         * for the editable form to appear.
         */
        fun onItemSelect(position: Int, item: InvestmentSchemeStub)
        /**
         * Receives the item after its custom_pl title, note and saved flag have been updated from
         * the fields.
         */
        fun onItemBtnPlSave(position: Int, item: InvestmentSchemeStub)
        /**
         * Fired by the delete button; the adapter removes nothing itself.
         */
        fun onItemBtnPlDelete(position: Int, item: InvestmentSchemeStub)
    }

    /**
     * Null until set; every call site uses ?., so events are dropped while no callback is
     * attached.
     */
    private var mCallBack: OnItemClickCallBack? = null

    /**
     * Passing null detaches the current callback.
     */
    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        this.mCallBack = callBack
    }
}
