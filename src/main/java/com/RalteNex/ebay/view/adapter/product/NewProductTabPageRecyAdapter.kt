/*
 * Binds a mixed list of product rows in a RecyclerView: four wealth-product types, public-offering
 * funds, study-abroad programmes and two kinds of search suggestion, each keyed by the item-type
 * constants below and inflated from the layout registered for it in init. convert switches on the
 * item type, casts the item to the matching bean and fills that layout. Return and drawdown
 * figures are shown only when the current UserManager user has both the middleman activation
 * status and a risk level; otherwise the row shows "认证可见". Row taps go to one of two callbacks
 * that the host sets through the setters, and taps are dropped while none is set.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.GetHomepageSearchLikeNameBean
import com.RalteNex.ebay.model.bean.NewProductItemBean
import com.RalteNex.ebay.model.bean.OverseasStudyAbroadListBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.train.VideoPlayDetailActivity
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.NumberUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager

//理财
const val NEW_PRODUCT_ITEM_SM = 0

//公募
const val NEW_PRODUCT_PUBLIC_OFFERING = 1

//留学
const val PRODUCT_ITEM_LX = 6

//货币
const val NEW_PRODUCT_ITEM_ZG = 2

//信托
const val NEW_PRODUCT_ITEM_XT = 3

//香港
const val NEW_PRODUCT_ITEM_XQ = 4

//搜索分类
const val SEARCH_PRODUCT_CLASS = 8

//搜索搜索简介
const val PRODUCT_PRODUCT_JIANJIE = 9

class NewProductTabPageRecyAdapter(data: List<MultiItemEntity>) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    /**
     * Receives taps on wealth, public-offering and study-abroad rows; null until
     * setOnItemClickCallBack is called.
     */
    private var mCallBack: OnItemClickCallBack? = null

    /**
     * Receives taps on the two search-suggestion row types; null until setOnDimClickCallBack is
     * called.
     */
    private var mDimCallBack: OnDimClickCallBack? = null

    /**
     * Each type used in convert needs a layout here. SM, ZG, XT and XQ share one layout, and
     * convert treats them alike except for the "datayes" check.
     */
    init {
        addItemType(NEW_PRODUCT_ITEM_SM, R.layout.item_new_product_list_layout)
        addItemType(NEW_PRODUCT_PUBLIC_OFFERING, R.layout.item_product_public_offering_list_layout)
        addItemType(PRODUCT_ITEM_LX, R.layout.item_overseas_study_list_layout)
        addItemType(NEW_PRODUCT_ITEM_ZG, R.layout.item_new_product_list_layout)
        addItemType(NEW_PRODUCT_ITEM_XT, R.layout.item_new_product_list_layout)
        addItemType(NEW_PRODUCT_ITEM_XQ, R.layout.item_new_product_list_layout)
        addItemType(SEARCH_PRODUCT_CLASS, R.layout.item_search_page_product_class_list_layout)
        addItemType(PRODUCT_PRODUCT_JIANJIE, R.layout.item_search_page_product_jianjie_list_layout)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (item.getItemType()) {
            NEW_PRODUCT_ITEM_SM, NEW_PRODUCT_ITEM_ZG, NEW_PRODUCT_ITEM_XT, NEW_PRODUCT_ITEM_XQ -> {
                val bean = item as NewProductItemBean
                helper.setText(
                    R.id.mTvInvestStrategy,
                    bean.investStrategy
                )
                // The strategy text is set first, then its visibility follows whether that text is
                // non-empty.
                helper.setGone(R.id.mTvInvestStrategy, !TextUtils.isEmpty(bean.investStrategy))
                // XQ rows skip the source check and get the same flag as a non-"datayes" source.
                if (bean.itemType == NEW_PRODUCT_ITEM_SM || bean.itemType == NEW_PRODUCT_ITEM_ZG || bean.itemType == NEW_PRODUCT_ITEM_XT) {
                    when {
                        // A null securityFrom makes the safe call yield null, which is not true,
                        // so it takes the else branch.
                        bean.securityFrom?.contains("datayes") == true -> {
                            helper.setGone(R.id.mTvNotListed, true)
                        }
                        else -> {
                            helper.setGone(R.id.mTvNotListed, false)
                        }
                    }
                } else {
                    helper.setGone(R.id.mTvNotListed, false)
                }
                helper.setText(R.id.mProductName, bean.secShortName)
                // Only a null return shows "未满一年" in grey; any other value goes through the
                // certification gate and sign colouring in updateIncomeTrendTopU.
                when (bean.annualTotalReturn) {
                    null -> {
                        helper.setText(R.id.mTvAnnualizedIncome, "未满一年")
                        helper.setTextColor(
                            R.id.mTvAnnualizedIncome,
                            ColorUtils.getColor(R.color.color_333333)
                        )
                    }
                    else -> {
                        updateIncomeTrendTopU(
                            helper.getView(R.id.mTvAnnualizedIncome),
                            bean.annualTotalReturn.toString()
                        )
                    }
                }
                when {
                    // The drawdown and since-founding figures use the same two-flag gate as
                    // updateIncomeTrendTopU, so an uncertified user sees "认证可见" in all three
                    // columns.
                    UserManager.getInstance().isHaveMiddlemanActivationStatus && UserManager.getInstance().isHaveRiskLevel -> {
                        helper.setText(
                            R.id.mTvMaxIncome,
                            NumberUtils.format(
                                bean.maxDrawDown,
                                2
                            ) + "%"
                        )
                    }
                    else -> {
                        helper.setText(R.id.mTvMaxIncome, "认证可见")
                    }
                }
                when {
                    UserManager.getInstance().isHaveMiddlemanActivationStatus && UserManager.getInstance().isHaveRiskLevel -> {
                        helper.setText(
                            R.id.mTvShareRatio,
                            NumberUtils.format(
                                bean.perfSinceFound,
                                2
                            ) + "%"
                        )
                    }
                    else -> {
                        helper.setText(R.id.mTvShareRatio, "认证可见")
                    }
                }
                helper.setText(R.id.mTvRiskType, bean.riskGeade)
                helper.setGone(R.id.mIvRiskLevelIcon, false)
                helper.setGone(R.id.mTvProductTag, false)
                helper.setGone(R.id.mIvShareRatioIcon, true)
                helper.setGone(R.id.mTvAdd, true)
                helper.itemView.setOnClickListener {
                    // The position is read when the tap happens, not at bind time, so it stays
                    // current after items are inserted or removed above this row.
                    mCallBack?.onItemClick(helper.getBindingAdapterPosition(), bean)
                }
            }
            NEW_PRODUCT_PUBLIC_OFFERING -> {
                val bean = item as NewProductItemBean
                helper.setText(R.id.mProductName, bean.productName)
                helper.setText(R.id.mTvRiskType, bean.riskType)
                helper.setText(R.id.mTvFundType, bean.fundType)
                // A null todayAmount becomes "0", which shows as "+0.00%" for a certified user and
                // not as "-%".
                updateIncomeTrendTopU(
                    helper.getView(R.id.mTvAnnualizedIncome),
                    bean.todayAmount ?: "0"
                )
                // Unlike the wealth rows, the since-establishment figure and unit net worth are
                // shown without the certification gate.
                helper.setText(
                    R.id.mTvMaxIncome,
                    NumberUtils.format(
                        bean.establishSinceAmount,
                        2
                    ) + "%"
                )
                helper.setText(R.id.mTvShareRatio, bean.unitNetWorth)
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemClick(helper.getBindingAdapterPosition(), bean)
                }
            }
            PRODUCT_ITEM_LX -> {
                val bean = item as OverseasStudyAbroadListBean
                helper.setGone(R.id.mTvLimitResource, !TextUtils.isEmpty(bean.label))
                helper.setText(R.id.mTvLimitResource, bean.label)
                Glide.with(helper.getView<ImageView>(R.id.mIvCoverImg))
                    .load(ImageLoadUtil.handleFileUrl(bean.uploadImage))
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.color.color_f5f5f5).centerCrop()
                    .into(helper.getView<ImageView>(R.id.mIvCoverImg))
                helper.setText(R.id.mTvProductName, bean.schoolName)
                helper.setText(R.id.mTvMinAnnualContribution, bean.learningPhase)
                // A new FlexboxLayoutManager is built on every bind, so a recycled row never keeps
                // the previous row's manager.
                val flexboxLayoutManager = FlexboxLayoutManager(helper.itemView.context).apply {
                    flexDirection = FlexDirection.ROW
                }
                helper.getView<RecyclerView>(R.id.mRlvAdvantage).layoutManager = flexboxLayoutManager
                if (!TextUtils.isEmpty(bean.features)) {
                    // The Kotlin literal "\\n" is a backslash followed by n, so the split
                    // delimiter is those two characters, not a newline; "A\nB" written with a real
                    // backslash gives ["A", "B"].
                    val advantageRlvData = bean.features.split("\\n")
                    val advantageRlvAdapter =
                        OverseasStudyAdvantageRecyAdapter(advantageRlvData)
                    helper.getView<RecyclerView>(R.id.mRlvAdvantage).adapter = advantageRlvAdapter
                } else {
                    // An empty adapter replaces the old one, so a recycled row does not keep the
                    // previous school's features.
                    val advantageRlvAdapter =
                        OverseasStudyAdvantageRecyAdapter(emptyList())
                    helper.getView<RecyclerView>(R.id.mRlvAdvantage).adapter = advantageRlvAdapter
                }
                helper.setText(R.id.mTvMaxRatio, bean.ratio)
                helper.setText(R.id.mTvCommission, bean.estimatedCommission + "元起")
                // Non-institutional users and institutional org managers get the same three flags;
                // only an institutional broker who is not an org manager gets the opposite
                // arrangement.
                if (UserManager.getInstance().isInstitutionalBroker) {
                    if (UserManager.getInstance().isOrgManagerBoolean) {
                        helper.setGone(R.id.mLlPreContainer, true)
                        helper.setGone(R.id.mVLine, false)
                        helper.setGone(R.id.mLlOrgContainer, false)
                    } else {
                        helper.setGone(R.id.mLlPreContainer, false)
                        helper.setGone(R.id.mVLine, true)
                        helper.setGone(R.id.mLlOrgContainer, true)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer, true)
                    helper.setGone(R.id.mVLine, false)
                    helper.setGone(R.id.mLlOrgContainer, false)
                }
                // This handler uses getAdapterPosition, while the other row handlers use
                // getBindingAdapterPosition.
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onLxItemClick(
                        helper.getAdapterPosition(),
                        bean
                    )
                }
                // The second material view forwards its tap through performClick, so both views
                // share the handler above.
                helper.getView<TextView>(R.id.mTvProductMaterial2).setOnClickListener {
                    helper.getView<TextView>(R.id.mTvProductMaterial).performClick()
                }
                helper.getView<ImageView>(R.id.mIvProductVideo).setOnClickListener {
                    // With no video set, the row only shows a toast. Otherwise it opens the video
                    // screen and then records a "video" view for this id through ArticleUtil.
                    if (TextUtils.isEmpty(bean.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {
                        VideoPlayDetailActivity.openVideoDetail(
                            bean.id,
                            bean.vidoTitle,
                            bean.productVido,
                            bean.vidoCenter,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            bean.timesWatched?.toString(),
                            "", 0, 0
                        )
                        ArticleUtil.handleVideoAndArticleViews(bean.id, "video", "other", null)
                    }
                }
                // This forwards to the video icon's handler, so the empty-video check and the view
                // recording happen in one place.
                helper.getView<TextView>(R.id.mIvProductVideo2).setOnClickListener {
                    helper.getView<ImageView>(R.id.mIvProductVideo).performClick()
                }
            }
            SEARCH_PRODUCT_CLASS -> {
                // Both search types use the same bean and send taps to the dim callback, not to
                // the product callback.
                val bean = item as GetHomepageSearchLikeNameBean
                helper.setText(R.id.mTvSearchKey, bean.productName)
                helper.itemView.setOnClickListener {
                    mDimCallBack?.onDimItemClick(helper.getBindingAdapterPosition(), bean)
                }
            }
            PRODUCT_PRODUCT_JIANJIE -> {
                val bean = item as GetHomepageSearchLikeNameBean
                // Unlike the class row, the summary row also shows the product type next to the
                // name.
                helper.setText(R.id.mTvSearchType, bean.productType)
                helper.setText(R.id.mTvSearchKey, bean.productName)
                helper.itemView.setOnClickListener {
                    mDimCallBack?.onDimItemClick(helper.getBindingAdapterPosition(), bean)
                }
            }
        }
    }

    /**
     * Writes a signed, coloured percentage into textview, returning early at each step. An
     * uncertified user gets "认证可见" in red. An empty rate gets "-%" in red. Otherwise the rate is
     * parsed: zero or more shows in red with a leading "+" ("3.5" becomes "+3.50%"), and a
     * negative value shows in green ("-1.2" becomes "-1.20%"). Text that cannot be parsed lands in
     * the catch and shows "-%" in grey.
     */
    private fun updateIncomeTrendTopU(textview: TextView?, rate: String) {
        try {
            if (!UserManager.getInstance().isHaveMiddlemanActivationStatus || !UserManager.getInstance().isHaveRiskLevel) {
                textview?.text = "认证可见"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            if (TextUtils.isEmpty(rate)) {
                textview?.text = "-%"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            val num = rate.toDouble()
            if (num >= 0) {
                textview?.text = "+" + NumberUtils.format(num, 2) + "%"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview?.text = NumberUtils.format(num, 2) + "%"
                textview?.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview?.text = "-%"
            textview?.setTextColor(ColorUtils.getColor(R.color.color_333333))
        }
    }

    /**
     * Passing null clears the callback, so later taps on those rows do nothing.
     */
    fun setOnItemClickCallBack(callBack: OnItemClickCallBack?) {
        mCallBack = callBack
    }

    fun setOnDimClickCallBack(callBack: OnDimClickCallBack?) {
        mDimCallBack = callBack
    }

    /**
     * onItemClick serves the four wealth types and public-offering rows; onLxItemClick fires only
     * from the two material views on a study-abroad row.
     */
    interface OnItemClickCallBack {
        fun onItemClick(position: Int, bean: NewProductItemBean)
        fun onLxItemClick(position: Int, bean: OverseasStudyAbroadListBean)
    }

    /**
     * Fired by whole-row taps on both search-suggestion types.
     */
    interface OnDimClickCallBack {
        fun onDimItemClick(position: Int, bean: GetHomepageSearchLikeNameBean)
    }
}
