/*
 * Binds a mixed list of fund products, overseas products and two kinds of search suggestion rows
 * into a RecyclerView. Each item reports an itemType: init maps every type to a row layout, and
 * convert casts the item to the bean class for that type and fills the row. Most overseas rows
 * follow one pattern: a label tag and cover image, text fields, nested lists built from
 * backslash-n separated text, sections shown or hidden by the current user's roles from
 * UserManager, and click handlers. Clicks go out through the OnItemClickCallBack set with
 * setOnItemClickCallBack, or open the video detail screen directly. Expand state lives in each
 * bean's custom_expand flag and is applied on the next bind after notifyItemChanged.
 */
package com.RalteNex.ebay.view.adapter.product

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.manager.UserManager
import com.RalteNex.ebay.model.bean.GetHomepageSearchLikeNameBean
import com.RalteNex.ebay.model.bean.ListFundProductListBean
import com.RalteNex.ebay.model.bean.OverseasEstateListBean
import com.RalteNex.ebay.model.bean.OverseasImmigrationListBean
import com.RalteNex.ebay.model.bean.OverseasInsuranceListBean
import com.RalteNex.ebay.model.bean.OverseasMedicalListBean
import com.RalteNex.ebay.model.bean.OverseasSettledListBean
import com.RalteNex.ebay.model.bean.OverseasStudyAbroadListBean
import com.RalteNex.ebay.model.bean.OverseasWealthListBean
import com.RalteNex.ebay.utils.ArticleUtil
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.RalteNex.ebay.view.activity.train.VideoPlayDetailActivity
import com.RalteNex.ebay.view.weight.FullyLinearLayoutManager
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayout
import com.google.android.flexbox.FlexboxLayoutManager

//理财
const val PRODUCT_ITEM_SM = 0

//保险
const val PRODUCT_ITEM_hwbx = 1

//存款
const val PRODUCT_ITEM_HWCF = 2

//移民
const val PRODUCT_ITEM_HWYM = 3

//房产
const val PRODUCT_ITEM_HWFC = 4

//留学
const val PRODUCT_ITEM_LH = 5

//金融理财
const val PRODUCT_ITEM_HWYL = 7

//金融理财新
const val PRODUCT_ITEM_SM_NEW = 10

//公募
const val PRODUCT_PUBLIC_OFFERING = 11

/**
 * Multi-type adapter: the library picks the layout registered for item.itemType and calls convert
 * for each bind. Every item in data must report an itemType registered in init and must be an
 * instance of the bean class that convert casts to for that type. Otherwise the cast throws
 * ClassCastException when the row is bound.
 */
class ProductFragmentRecyAdapter(data: List<MultiItemEntity>):BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data){

    /**
     * Private item-type keys used by init and convert. The values 0-5, 7, 10 and 11 equal the
     * file-level PRODUCT_ITEM_* constants, so an item built with either set lands in the same
     * branch. The values 6, 8 and 9 have no file-level counterpart.
     */
    companion object{
        private const val PRODUCT_SM = 0
        private const val PRODUCT_HWBX = 1
        private const val PRODUCT_HWCF = 2
        private const val PRODUCT_HWYM = 3
        private const val PRODUCT_HWFC = 4
        private const val PRODUCT_LH = 5
        /**
         * Study-abroad rows, bound as OverseasStudyAbroadListBean.
         */
        private const val PRODUCT_LX = 6
        private const val PRODUCT_HWYL = 7
        /**
         * Search rows that carry only a product name, bound as GetHomepageSearchLikeNameBean and
         * reported through onCpdlBtnClick.
         */
        private const val PRODUCT_CPDL = 8
        /**
         * Search rows that carry a product type and a name. They use the same bean class as
         * PRODUCT_CPDL but a different layout and a different callback.
         */
        private const val PRODUCT_XXCP = 9
        private const val PRODUCT_NEW_SM = 10
        private const val PRODUCT_PUBLIC_OFFERING_SM = 11
    }


    /**
     * Receives row clicks. Every handler reads it with ?. when the click happens, not when the row
     * is bound. A callback set after binding therefore still takes effect, and a null callback
     * turns those clicks into no-ops.
     */
    private var mCallBack : OnItemClickCallBack? = null

    /**
     * Registers one layout per item-type key; an itemType with no entry here has no layout for the
     * library to inflate.
     */
    init {
        addItemType(PRODUCT_SM, R.layout.item_product_page_list_layout)
        addItemType(PRODUCT_NEW_SM, R.layout.item_new_product_list_layout)
        addItemType(PRODUCT_HWBX, R.layout.item_overseas_insurance_list_layout)
        addItemType(PRODUCT_HWCF, R.layout.item_overseas_wealth_list_layout)
        addItemType(PRODUCT_HWYM, R.layout.item_overseas_immigration_list_layout)
        addItemType(PRODUCT_HWFC, R.layout.item_overseas_realestate_list_layout)
        addItemType(PRODUCT_LH, R.layout.item_overseas_luohu_list_layout)
        addItemType(PRODUCT_LX, R.layout.item_overseas_study_list_layout)
        addItemType(PRODUCT_HWYL, R.layout.item_overseas_medical_list_layout)
        addItemType(PRODUCT_CPDL, R.layout.item_search_page_product_class_list_layout)
        addItemType(PRODUCT_XXCP, R.layout.item_search_page_product_jianjie_list_layout)
        addItemType(PRODUCT_PUBLIC_OFFERING_SM, R.layout.item_product_public_offering_list_layout)
    }

    /**
     * Runs on every bind, including rebinds of recycled holders. Each branch must therefore set
     * every view it touches (text, visibility, child views, nested adapters); anything a branch
     * leaves alone keeps what the previous item bound to this holder put there. Click listeners
     * are replaced on each bind and capture the current bean.
     */
    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        // Dispatches on the item's own itemType. The same value chose the layout, so each branch
        // works against the layout registered for it in init.
        when(item.itemType){
            PRODUCT_SM -> {
                // Fund-product row. The tag shows productNewtype, or address when productNewtype
                // is null; the name shows name, or productFullname when name is null. Both checks
                // test only for null, so an empty string is displayed as empty rather than
                // replaced.
                var data = item as ListFundProductListBean
                //基金公司
                if (data.productNewtype != null) {
                    helper.setText(R.id.mTvProductTag, data.productNewtype)
                } else {
                    helper.setText(
                        R.id.mTvProductTag, data.address
                    )
                }
                //产品名称，可以是中文简称和英文全称
                if (data.name != null) {
                    helper.setText(R.id.mTvProductName, data.name)
                } else {
                    helper.setText(
                        R.id.mTvProductName, data.productFullname
                    )
                }
                // Annualized income goes through updateIncomeTrendTopU, which applies the same
                // certification gate as the fields below and also picks the sign and text colour.
                var mTvIncomeTrendTopU = helper.getView<TextView>(R.id.mTvAnnualizedIncome)
                updateIncomeTrendTopU(mTvIncomeTrendTopU, data.annualizedIncome.toString())
                // Maximum pullback is shown only when UserManager reports both a middleman
                // activation status and a risk level; otherwise the 认证可见 placeholder is shown.
                // NumberUtils.format(value, 2) gives two decimals, so 12.3456 is shown as
                // "12.35%".
                if (UserManager.getInstance().isHaveMiddlemanActivationStatus() && UserManager.getInstance().isHaveRiskLevel()){
                    helper.setText(
                        R.id.mTvMaxPullBackValue,
                        com.blankj.utilcode.util.NumberUtils.format(data.maximumPullback, 2) + "%"
                    )
                } else {
                    helper.setText(
                        R.id.mTvMaxPullBackValue, "认证可见"
                    )
                }
                // Same gate as above. The share ratio is unitNetWorthInYearHistory multiplied by
                // 100 and formatted to two decimals, so 0.1234 is shown as "12.34%".
                if (UserManager.getInstance()
                        .isHaveMiddlemanActivationStatus() && UserManager.getInstance()
                        .isHaveRiskLevel()
                ) {
                    helper.setText(
                        R.id.mTvShareRatio,
                        com.blankj.utilcode.util.NumberUtils.format(
                            data.unitNetWorthInYearHistory * 100, 2
                        ) + "%"
                    )
                } else {
                    helper.setText(R.id.mTvShareRatio, "认证可见")
                }
                // Commission is shown whatever the certification state, so 1500.0 is shown as
                // "1500.00元".
                helper.setText(
                    R.id.mTvEstimatedCommission,
                    com.blankj.utilcode.util.NumberUtils.format(data.commission, 2) + "元"
                )
                helper.setText(R.id.mTvRiskLevel, data.riskLevel)
                // With this holder's setGone, the second argument means visible: true shows the
                // view and false sets it GONE. Here the risk and share icons are hidden, and the
                // share-ratio icon and reserve view are shown.
                helper.setGone(R.id.mIvRiskLevelIcon, false)
                helper.setGone(R.id.mIvShareIcon, false)
                helper.setGone(R.id.mIvShareRatioIcon, true)
                helper.setGone(R.id.mIvReserve, true)
                // The whole row is the click target and hands the fund bean to onSmItemClick.
                helper.itemView.setOnClickListener {
                    mCallBack?.onSmItemClick(data)
                }
            }
            // Overseas insurance row. Unlike the other overseas rows, it has a one-way expand
            // control that reveals a nested list built from overseasInsuranceTds.
            PRODUCT_HWBX -> {
                var data = item as OverseasInsuranceListBean
                // Both the product-type tag and the limit tag are first shown only when label is
                // non-empty. The productType check further down then sets mTvProductType's final
                // visibility.
                helper.setGone(R.id.mTvProductType, !TextUtils.isEmpty(data.label))
                helper.setGone(R.id.mTvLimitResource, !TextUtils.isEmpty(data.label))
                helper.setText(R.id.mTvLimitResource, data.label)
                // Glide.with(view) ties the request to that view's lifecycle. The cover comes from
                // the URL returned by ImageLoadUtil.handleFileUrl and is cross-faded in and
                // center-cropped. Loading into the holder's ImageView replaces any earlier request
                // for that view, so a recycled row does not end up showing the previous item's
                // image.
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.pictureUrl)).transition(
                    DrawableTransitionOptions.withCrossFade()
                ).centerCrop().into(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                )
                if (TextUtils.isEmpty(data.productType)) {
                    helper.setGone(R.id.mTvProductType, false)
                } else {
                    helper.setGone(R.id.mTvProductType, true)
                    helper.setText(R.id.mTvProductType, data.productType)
                }
                helper.setText(R.id.mTvProductTitle, data.productName)
                var llCurrencySymbolContainer =
                    helper.getView<LinearLayout>(R.id.mLlCurrencySymbolContainer)
                // The container is cleared first because the holder is recycled; without this,
                // tags from earlier items would pile up. One tag is inflated per character of
                // currency, so a three-character string gives three tag views of one character
                // each. An empty or null currency leaves the container empty.
                llCurrencySymbolContainer.removeAllViews()
                if (!TextUtils.isEmpty(data.currency)) {
                    for (element in data.currency.toCharArray()) {
                        // Inflated with attachToRoot false so the container's layout params apply,
                        // then added explicitly. The layout's root must be a TextView for the cast
                        // below to work.
                        var tagView = LayoutInflater.from(
                            helper.itemView.context
                        ).inflate(R.layout.weight_currency_symbol_view, llCurrencySymbolContainer, false)
                        (tagView as TextView).text = element.toString()
                        llCurrencySymbolContainer.addView(tagView)
                    }
                }
                helper.setText(R.id.mTvCompanyName, data.newCompanyName)
                helper.setGone(R.id.mTvCompanyName, !TextUtils.isEmpty(data.newCompanyName))
                // A new FullyLinearLayoutManager and a new adapter are installed on every bind, so
                // the nested list always shows this item's features and never those of an earlier
                // item.
                var rlvProductDetailList = helper.getView<RecyclerView>(R.id.mRlvProductDetailList)
                rlvProductDetailList.layoutManager = FullyLinearLayoutManager(
                    helper.itemView.context, RecyclerView.VERTICAL, false
                )

                if (!TextUtils.isEmpty(data.featureDescription)) {
                    // Kotlin's String.split(String) matches the delimiter literally, and "\\n" is
                    // the two characters backslash and n, not a newline. Text stored as A\nB with
                    // a literal backslash-n gives ["A", "B"], while text with real line breaks
                    // stays a single entry. Empty or null featureDescription gets an empty list
                    // instead.
                    var featureDescription = data.featureDescription.split("\\n")
                    rlvProductDetailList.adapter =
                        FeatureDescriptionRecyAdapter(featureDescription)
                } else {
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(listOf())
                }
                helper.setText(R.id.mTvInvestmentPeriod, data.investmentPeriod)
                helper.setText(R.id.mTvMinAnnualContribution, data.minimumContribution)
                helper.setText(R.id.mTvMaxRatio, data.highestRatio)
                // Plain string concatenation: 元起 is appended to estimatedCommission as is, with no
                // number formatting.
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")
                // Expand only: the click sets custom_expand to true, and nothing in this adapter
                // sets it back to false for insurance beans. The flag lives on the bean, so the
                // expanded state survives scrolling and recycling. notifyItemChanged schedules a
                // rebind that reaches the custom_expand branch below, and the direct view changes
                // in this block show the list at once.
                helper.getView<ImageView>(R.id.mIvExpand).setOnClickListener {
                    if (!data.custom_expand){
                        data.custom_expand = !data.custom_expand
                        notifyItemChanged(helper.adapterPosition)
                        helper.getView<ImageView>(R.id.mIvExpand).visibility = View.GONE
                        var rlvProductCycle =
                            helper.getView<RecyclerView>(R.id.mRlvProductCycle)
                        rlvProductCycle.visibility = View.VISIBLE
                        rlvProductCycle.layoutManager = FullyLinearLayoutManager(
                            helper.itemView.context, RecyclerView.VERTICAL, false
                        )
                        rlvProductCycle.adapter =
                            OverseasInsuranceTdsRecyAdapter(data.overseasInsuranceTds)
                    }
                }

                // Applies the stored expand state on every bind. Both branches install a layout
                // manager and an adapter. The collapsed branch uses an empty list, so rows left by
                // an item previously bound to this recycled holder are dropped; it also hides the
                // list and shows the expand button.
                if (data.custom_expand){
                    helper.getView<ImageView>(R.id.mIvExpand).visibility = View.GONE
                    var rlvProductCycle = helper.getView<RecyclerView>(R.id.mRlvProductCycle)
                    rlvProductCycle.visibility = View.VISIBLE
                    rlvProductCycle.layoutManager = FullyLinearLayoutManager(
                        helper.itemView.context, RecyclerView.VERTICAL, false
                    )
                    rlvProductCycle.adapter =
                        OverseasInsuranceTdsRecyAdapter(data.overseasInsuranceTds)
                } else {
                    helper.getView<ImageView>(R.id.mIvExpand).visibility = View.VISIBLE
                    var rlvProductCycle = helper.getView<RecyclerView>(R.id.mRlvProductCycle)
                    rlvProductCycle.visibility = View.GONE
                    rlvProductCycle.layoutManager = FullyLinearLayoutManager(
                        helper.itemView.context, RecyclerView.VERTICAL, false
                    )
                    rlvProductCycle.adapter =
                        OverseasInsuranceTdsRecyAdapter(listOf())
                }
                // Role gate: mLlPreContainer is hidden only for institutional brokers who are not
                // org managers. Org managers, and users who are not institutional brokers, see it.
                // The role is read from UserManager on each bind, so a role change shows once rows
                // rebind.
                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                }
                // The material button hands the bean to onHwbxBtnClick, while the video button
                // below opens the player itself.
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onHwbxBtnClick(data)
                }
                helper.getView<TextView>(R.id.mTvProductVideo).setOnClickListener {
                    // An empty or null productVido shows a toast and opens nothing. Otherwise the
                    // detail screen is opened with the bean's id, title, video URL and vidoCenter
                    // as the image. timesWatched is passed as null when absent. The view is then
                    // recorded through ArticleUtil.handleVideoAndArticleViews with "video" and
                    // "other".
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {

                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id,
                            "video",
                            "other",
                            null
                        )
                    }
                }
            }
            // Newer fund layout. It works like PRODUCT_SM, except that the tag always shows
            // address with no productNewtype fallback and the share ratio comes from unitNetWorth.
            PRODUCT_NEW_SM -> {
                var data = item as ListFundProductListBean
                //基金公司
                helper.setText(
                    R.id.mTvProductTag, data.address
                )
                //产品名称，可以是中文简称和英文全称
                if (data.name != null) {
                    helper.setText(R.id.mTvProductName, data.name)
                } else {
                    helper.setText(
                        R.id.mTvProductName, data.productFullname
                    )
                }
                var mTvIncomeTrendTopU = helper.getView<TextView>(R.id.mTvAnnualizedIncome)
                updateIncomeTrendTopU(mTvIncomeTrendTopU, data.annualizedIncome.toString())
                // Same certification gate and two-decimal pullback formatting as the PRODUCT_SM
                // branch.
                if (UserManager.getInstance().isHaveMiddlemanActivationStatus() && UserManager.getInstance().isHaveRiskLevel()){
                    helper.setText(
                        R.id.mTvMaxPullBackValue,
                        com.blankj.utilcode.util.NumberUtils.format(data.maximumPullback, 2) + "%"
                    )
                } else {
                    helper.setText(
                        R.id.mTvMaxPullBackValue, "认证可见"
                    )
                }
                if (UserManager.getInstance()
                        .isHaveMiddlemanActivationStatus() && UserManager.getInstance()
                        .isHaveRiskLevel()
                ) {
                    // unitNetWorth goes to setText as is. Unlike PRODUCT_SM, it is not multiplied
                    // by 100, formatted or given a percent sign.
                    helper.setText(
                        R.id.mTvShareRatio,
                        data.unitNetWorth
                    )
                } else {
                    helper.setText(R.id.mTvShareRatio, "认证可见")
                }
                helper.setText(
                    R.id.mTvEstimatedCommission,
                    com.blankj.utilcode.util.NumberUtils.format(data.commission, 2) + "元"
                )
                helper.setText(R.id.mTvRiskLevel, data.riskLevel)
                helper.setGone(R.id.mIvRiskLevelIcon, false)
                helper.setGone(R.id.mIvShareIcon, false)
                helper.setGone(R.id.mIvShareRatioIcon, true)
                helper.setGone(R.id.mIvReserve, true)
                // Same row-wide click target and callback as PRODUCT_SM, so both fund layouts
                // reach onSmItemClick.
                helper.itemView.setOnClickListener {
                    mCallBack?.onSmItemClick(data)
                }
            }
            // Overseas wealth row. It uses the same label, cover, currency-tag and feature-list
            // pattern as the insurance row, fed from uploadImage, supportedCurrencies and
            // features, but has no expand control.
            PRODUCT_HWCF -> {
                var data = item as OverseasWealthListBean
                // The label tag is shown and filled only when label is non-empty. Its text is left
                // untouched otherwise, because the view is hidden then.
                if (TextUtils.isEmpty(data.label)) {
                    helper.setGone(R.id.mTvLimitResource, false)
                } else {
                    helper.setGone(R.id.mTvLimitResource, true)
                    helper.setText(R.id.mTvLimitResource, data.label)
                }
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.uploadImage)).transition(
                    DrawableTransitionOptions.withCrossFade()
                ).centerCrop()
                    .into(
                        helper.getView<ImageView>(
                            R.id.mIvCoverImg
                        )
                    )
                helper.setText(R.id.mTvProductTitle, data.productName)
                var llCurrencySymbolContainer =
                    helper.getView<LinearLayout>(R.id.mLlCurrencySymbolContainer)
                // Cleared before refilling, for the same recycling reason as the insurance row;
                // one tag is added per character of supportedCurrencies.
                llCurrencySymbolContainer.removeAllViews()
                if (!TextUtils.isEmpty(data.supportedCurrencies)) {
                    for (element in data.supportedCurrencies.toCharArray()) {
                        var tagView = LayoutInflater.from(
                            helper.itemView.context
                        ).inflate(R.layout.weight_currency_symbol_view, llCurrencySymbolContainer, false)
                        (tagView as TextView).text = element.toString()
                        llCurrencySymbolContainer.addView(tagView)
                    }
                }
                // Converting to a String picks the setText overload that shows text, not the one
                // that takes a string resource id.
                helper.setText(
                    R.id.mTvInvestmentPeriod, data.investmentPeriod.toString() + ""
                )
                helper.setText(
                    R.id.mTvInvestmentAmountLimit, data.investmentAmount
                )
                helper.setText(R.id.mTvRateOfReturn, data.floatRate)
                helper.setText(R.id.mTvCompanyName, data.newCompanyName)
                helper.setGone(R.id.mTvCompanyName, !TextUtils.isEmpty(data.newCompanyName))
                var rlvProductDetailList =
                    helper.getView<RecyclerView>(R.id.mRlvProductDetailList)
                rlvProductDetailList.layoutManager = FullyLinearLayoutManager(
                    helper.itemView.context, RecyclerView.VERTICAL, false
                )

                // Features are split on a literal backslash-n as in the insurance row; no text
                // gives an empty list, so stale rows are dropped.
                if (!TextUtils.isEmpty(data.features)) {
                    var productDetail = data.features.split("\\n")
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(productDetail)
                } else {
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(listOf())
                }
                helper.setText(R.id.mTvMaxRatio, data.ratio)
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")
                // Same role gate as the insurance row; only mLlPreContainer is toggled here.
                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                }
                // A material click goes to onHwcfBtnClick. The video click follows the same
                // sequence as the insurance row: check for an empty URL, open the screen, then
                // record the view.
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onHwcfBtnClick(data)
                }
                helper.getView<TextView>(R.id.mTvProductVideo).setOnClickListener {
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {
                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id, "video", "other", null
                        )
                    }
                }
            }
            // Overseas immigration row. It adds a second material button and a second video
            // trigger that forward their clicks. It also has a divider and an org container that
            // the role gate toggles opposite to mLlPreContainer.
            PRODUCT_HWYM -> {
                var data = item as OverseasImmigrationListBean
                if (TextUtils.isEmpty(data.label)) {
                    helper.setGone(R.id.mTvLimitResource, false)
                } else {
                    helper.setGone(R.id.mTvLimitResource, true)
                    helper.setText(R.id.mTvLimitResource, data.label)
                }
                // Unlike the insurance and wealth covers, this load falls back to the color_f5f5f5
                // colour resource when the image fails.
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvProductImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.uploadImage)).transition(
                    DrawableTransitionOptions.withCrossFade()
                ).error(R.color.color_f5f5f5).centerCrop().into(
                    helper.getView<ImageView>(
                        R.id.mIvProductImg
                    )
                )
                // Region comes from area and the time text from estimatedTime; both are set as
                // plain strings.
                helper.setText(R.id.mTvProductRegion, data.area)
                helper.setText(R.id.mTvNeed, data.estimatedTime)
                var rlvAdvantage =
                    helper.getView<RecyclerView>(R.id.mRlvAdvantage)
                // Features are shown as chips: a FlexboxLayoutManager with ROW direction places
                // the entries side by side, instead of the vertical list the other rows use.
                var flexboxLayoutManager = FlexboxLayoutManager(helper.itemView.context)
                flexboxLayoutManager.flexDirection = FlexDirection.ROW
                rlvAdvantage.layoutManager = flexboxLayoutManager
                if (!TextUtils.isEmpty(data.features)) {
                    var featureDescription = data.features.split("\\n")
                    rlvAdvantage.adapter =
                        OverseasImmigrationAdvantageRecyAdapter(featureDescription)
                } else {
                    rlvAdvantage.adapter =
                        OverseasImmigrationAdvantageRecyAdapter(listOf())
                }
                helper.setText(R.id.mTvMaxRatio, data.ratio)
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")
                // For institutional brokers who are not org managers, mLlPreContainer is hidden
                // and mVLine and mLlOrgContainer are shown; every other user gets the reverse. All
                // three views are set on every path, so a recycled row never keeps a state from
                // its previous bind.
                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                        helper.setGone(R.id.mVLine,true)
                        helper.setGone(R.id.mLlOrgContainer,true)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                        helper.setGone(R.id.mVLine,false)
                        helper.setGone(R.id.mLlOrgContainer,false)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                    helper.setGone(R.id.mVLine,false)
                    helper.setGone(R.id.mLlOrgContainer,false)
                }
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onHwymBtnClick(data)
                }
                // The second material button forwards through performClick. It therefore runs
                // whatever listener mTvProductMaterial has at click time, here onHwymBtnClick.
                helper.getView<TextView>(R.id.mTvProductMaterial2).setOnClickListener {
                    helper.getView<TextView>(R.id.mTvProductMaterial).performClick()
                }
                // Video icon: same sequence as the other rows, checking for an empty URL, opening
                // the screen, then recording the view.
                helper.getView<ImageView>(R.id.mIvProductVideo).setOnClickListener {
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {

                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id, "video", "other", null
                        )
                    }
                }
                // The second video trigger forwards to mIvProductVideo through performClick, so
                // both start the same playback path.
                helper.getView<TextView>(R.id.mIvProductVideo2).setOnClickListener {
                    helper.getView<ImageView>(R.id.mIvProductVideo).performClick()
                }
            }
            // Overseas real-estate row. area is used as the title, next to the selling price and
            // acreage. Its role gate and forwarding buttons match the immigration row.
            PRODUCT_HWFC -> {
                var data = item as OverseasEstateListBean
                if (TextUtils.isEmpty(data.label)) {
                    helper.setGone(R.id.mTvLimitResource, false)
                } else {
                    helper.setGone(R.id.mTvLimitResource, true)
                    helper.setText(R.id.mTvLimitResource, data.label)
                }
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvProductImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.uploadImage)).transition(
                    DrawableTransitionOptions.withCrossFade()
                ).error(R.color.color_f5f5f5).centerCrop().into(
                    helper.getView<ImageView>(
                        R.id.mIvProductImg
                    )
                )
                helper.setText(R.id.mTvProductTitle, data.area)
                helper.setText(R.id.mTvSellingPrice, data.sellingPrice)
                helper.setText(R.id.mTvAcreage, data.acreage)
                // Features go into a vertical list split on a literal backslash-n; empty text
                // gives an empty list.
                var rlvProductDetailList = helper.getView<RecyclerView>(R.id.mRlvProductDetailList)
                rlvProductDetailList.layoutManager = FullyLinearLayoutManager(
                    helper.itemView.context, RecyclerView.VERTICAL, false
                )
                if (!TextUtils.isEmpty(data.features)) {
                    var productDetail = data.features.split("\\n")
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(productDetail)
                } else {
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(listOf())
                }
                // The ratio column is filled from commissionRate and shown as given, with no
                // formatting.
                helper.setText(
                    R.id.mTvMaxRatio, data.commissionRate
                )
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")

                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                        helper.setGone(R.id.mVLine,true)
                        helper.setGone(R.id.mLlOrgContainer,true)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                        helper.setGone(R.id.mVLine,false)
                        helper.setGone(R.id.mLlOrgContainer,false)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                    helper.setGone(R.id.mVLine,false)
                    helper.setGone(R.id.mLlOrgContainer,false)
                }
                // A material click goes to onHwfcBtnClick; the second button forwards to it
                // through performClick.
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onHwfcBtnClick(data)
                }
                helper.getView<TextView>(R.id.mTvProductMaterial2).setOnClickListener {
                    helper.getView<TextView>(R.id.mTvProductMaterial).performClick()
                }
                helper.getView<ImageView>(R.id.mIvProductVideo).setOnClickListener {
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {

                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id, "video", "other", null
                        )
                    }
                }
                helper.getView<TextView>(R.id.mIvProductVideo2).setOnClickListener {
                    helper.getView<ImageView>(R.id.mIvProductVideo).performClick()
                }
            }
            // Settlement row (OverseasSettledListBean). It has tag chips from productLabel, an
            // exclusive badge, an advantages list, and a requirements list that opens and closes.
            PRODUCT_LH -> {
                var data = item as OverseasSettledListBean
                if (TextUtils.isEmpty(data.label)) {
                    helper.setGone(R.id.mTvLimitResource, false)
                } else {
                    helper.setGone(R.id.mTvLimitResource, true)
                    helper.setText(R.id.mTvLimitResource, data.label)
                }
                helper.setText(R.id.mTvProductRegion, data.area)
                helper.setText(R.id.mTvProductTitle, data.productName)
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.imgUrl)).error(
                    R.color.color_f5f5f5
                ).centerCrop().transition(
                    DrawableTransitionOptions.withCrossFade()
                ).into(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                )
                // The flexbox tag container is emptied before refilling, because rows are
                // recycled. productLabel is split on a literal backslash-n and each piece becomes
                // one inflated tag view, so two pieces give two tags.
                var tagFlexboxLayout = helper.getView<FlexboxLayout>(R.id.mFlProductTagList)
                tagFlexboxLayout.removeAllViews()
                if (!TextUtils.isEmpty(data.productLabel)) {
                    var productLabelList = data.productLabel?.split("\\n")
                    if (productLabelList != null) {
                        for (element in productLabelList) {
                            var tagView =
                                LayoutInflater.from(helper.itemView.context).inflate(
                                    R.layout.tag_overseas_luohu_list_layout, tagFlexboxLayout, false
                                )
                            (tagView as TextView).text = element
                            tagFlexboxLayout.addView(tagView)
                        }
                    }
                }
                // The exclusive badge shows only when exclusiveProduct is exactly "y".
                // TextUtils.equals is case-sensitive, so "Y", null or any other value hides it.
                helper.setGone(
                    R.id.mIvExclusiveProduct,
                    TextUtils.equals(data.exclusiveProduct, "y")
                )
                var rlvProductDetailList = helper.getView<RecyclerView>(R.id.mRlvProductDetailList)
                rlvProductDetailList.layoutManager = FullyLinearLayoutManager(
                    helper.itemView.context, RecyclerView.VERTICAL, false
                )
                if (!TextUtils.isEmpty(data.productAdvantages)) {
                    var featureDescription = data.productAdvantages.split("\\n")
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(featureDescription)
                } else {
                    rlvProductDetailList.adapter = FeatureDescriptionRecyAdapter(listOf())
                }
                helper.setText(
                    R.id.mTvMaxRatio, data.commissionRate
                )
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")

                // The requirements list is always filled with this item's productRequire entries;
                // only its visibility depends on the expand state.
                var rlvProductClaimList = helper.getView<RecyclerView>(R.id.mRlvProductClaimList)
                rlvProductClaimList.layoutManager = FullyLinearLayoutManager(
                    helper.itemView.context, RecyclerView.VERTICAL, false
                )
                if (!TextUtils.isEmpty(data.productRequire)) {
                    var featureDescription = data.productRequire.split("\\n")
                    rlvProductClaimList.adapter = FeatureDescriptionRecyAdapter(featureDescription)
                } else {
                    rlvProductClaimList.adapter = FeatureDescriptionRecyAdapter(listOf())
                }
                // Expanded: the close-arrow icon sits on the right of mTvSyyq and the list is
                // shown. Collapsed: the expand-arrow icon is used and the list is GONE. The four
                // drawable slots are left, top, right and bottom, so only the right one is set.
                if (data.custom_expand){
                    helper.getView<TextView>(R.id.mTvSyyq).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        helper.itemView.resources.getDrawable(R.drawable.icon_product_item_close_arrow),
                        null)
                    rlvProductClaimList.visibility = View.VISIBLE
                } else {
                    helper.getView<TextView>(R.id.mTvSyyq).setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        helper.itemView.resources.getDrawable(R.drawable.icon_product_item_expand_arrow),
                        null)
                    rlvProductClaimList.visibility = View.GONE
                }
                // Unlike the insurance row, this toggles both ways. It flips the flag stored on
                // the bean and asks for a rebind; convert then applies the arrow and visibility
                // above, so the view state comes only from custom_expand.
                helper.getView<LinearLayout>(R.id.mLlProductRequireContainer).setOnClickListener {
                    data.custom_expand = !data.custom_expand
                    notifyItemChanged(helper.adapterPosition)
                }
                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                        helper.setGone(R.id.mVLine,true)
                        helper.setGone(R.id.mLlOrgContainer,true)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                        helper.setGone(R.id.mVLine,false)
                        helper.setGone(R.id.mLlOrgContainer,false)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                    helper.setGone(R.id.mVLine,false)
                    helper.setGone(R.id.mLlOrgContainer,false)
                }
                // This forwarding listener is set before mTvProductMaterial's own listener, which
                // works because performClick looks up the listener when the click happens. It
                // therefore reaches onLhBtnClick.
                helper.getView<TextView>(R.id.mTvProductMaterial2).setOnClickListener {
                    helper.getView<TextView>(R.id.mTvProductMaterial).performClick()
                }
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onLhBtnClick(data)
                }
                // Same ordering as above: the forwarder finds mIvProductVideo's listener at click
                // time, after it has been set below.
                helper.getView<TextView>(R.id.mIvProductVideo2).setOnClickListener {
                    helper.getView<ImageView>(R.id.mIvProductVideo).performClick()
                }
                helper.getView<ImageView>(R.id.mIvProductVideo).setOnClickListener {
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {

                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id, "video", "other", null
                        )
                    }
                }
            }
            // Study-abroad row. schoolName is the title and learningPhase fills
            // mTvMinAnnualContribution; features become chips through
            // OverseasStudyAdvantageRecyAdapter.
            PRODUCT_LX -> {
                var data = item as OverseasStudyAbroadListBean
                if (TextUtils.isEmpty(data.label)) {
                    helper.setGone(R.id.mTvLimitResource, false)
                } else {
                    helper.setGone(R.id.mTvLimitResource, true)
                    helper.setText(R.id.mTvLimitResource, data.label)
                }
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.uploadImage)).transition(
                    DrawableTransitionOptions.withCrossFade()
                ).error(R.color.color_f5f5f5).centerCrop().into(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                )
                helper.setText(R.id.mTvProductTitle, data.schoolName)
                helper.setText(
                    R.id.mTvMinAnnualContribution, data.learningPhase
                )
                var rlvAdvantage =
                    helper.getView<RecyclerView>(R.id.mRlvAdvantage)
                var flexboxLayoutManager = FlexboxLayoutManager(helper.itemView.context)
                flexboxLayoutManager.flexDirection = FlexDirection.ROW
                // Same ROW-direction flexbox chips as the immigration row, with a new manager and
                // adapter on every bind.
                rlvAdvantage.layoutManager = flexboxLayoutManager
                if (!TextUtils.isEmpty(data.features)) {
                    var featureDescription = data.features.split("\\n")
                    rlvAdvantage.adapter =
                        OverseasStudyAdvantageRecyAdapter(featureDescription)
                } else {
                    rlvAdvantage.adapter =
                        OverseasStudyAdvantageRecyAdapter(listOf())
                }
                helper.setText(R.id.mTvMaxRatio, data.ratio)
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")
                // Same three-view role gate as the immigration row.
                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                        helper.setGone(R.id.mVLine,true)
                        helper.setGone(R.id.mLlOrgContainer,true)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                        helper.setGone(R.id.mVLine,false)
                        helper.setGone(R.id.mLlOrgContainer,false)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                    helper.setGone(R.id.mVLine,false)
                    helper.setGone(R.id.mLlOrgContainer,false)
                }
                // A material click goes to onLxBtnClick; the second button and the second video
                // trigger forward through performClick.
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onLxBtnClick(data)
                }
                helper.getView<TextView>(R.id.mTvProductMaterial2).setOnClickListener {
                    helper.getView<TextView>(R.id.mTvProductMaterial).performClick()
                }
                helper.getView<ImageView>(R.id.mIvProductVideo).setOnClickListener {
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {

                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id, "video", "other", null
                        )
                    }
                }
                helper.getView<TextView>(R.id.mIvProductVideo2).setOnClickListener {
                    helper.getView<ImageView>(R.id.mIvProductVideo).performClick()
                }
            }
            // Overseas medical row. It has no label tag. Its exclusive-resources badge shows only
            // for exactly "y", the feature list comes from core_advantages, and the ratio from
            // commission_rate.
            PRODUCT_HWYL -> {
                var data = item as OverseasMedicalListBean
                helper.setText(R.id.mTvProductTitle, data.productName)
                // specialService is shown as given in mTvProductMsg.
                helper.setText(
                    R.id.mTvProductMsg, data.specialService
                )
                Glide.with(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                ).load(ImageLoadUtil.handleFileUrl(data.uploadImage)).error(
                    R.color.color_f5f5f5
                ).centerCrop().transition(
                    DrawableTransitionOptions.withCrossFade()
                ).into(
                    helper.getView<ImageView>(
                        R.id.mIvCoverImg
                    )
                )
                helper.setGone(
                    R.id.mIvExclusiveResources,
                    TextUtils.equals(data.exclusiveResources, "y")
                )
                var rlvProductDetailList = helper.getView<RecyclerView>(R.id.mRlvProductDetailList)
                rlvProductDetailList.layoutManager = FullyLinearLayoutManager(
                    helper.itemView.context, RecyclerView.VERTICAL, false
                )
                // core_advantages is split on a literal backslash-n; when it is empty, an empty
                // list clears rows from earlier binds.
                if (!TextUtils.isEmpty(data.core_advantages)) {
                    var featureDescription = data.core_advantages.split("\\n")
                    rlvProductDetailList.adapter =
                        FeatureDescriptionRecyAdapter(featureDescription)
                } else {
                    rlvProductDetailList.adapter =
                        FeatureDescriptionRecyAdapter(listOf())
                }
                helper.setText(
                    R.id.mTvMaxRatio, data.commission_rate
                )
                helper.setText(R.id.mTvCommission, data.estimatedCommission + "元起")
                // Same three-view role gate as the immigration row.
                if (UserManager.getInstance().isInstitutionalBroker){
                    if (!UserManager.getInstance().isOrgManagerBoolean){
                        //其他角色
                        helper.setGone(R.id.mLlPreContainer,false)
                        helper.setGone(R.id.mVLine,true)
                        helper.setGone(R.id.mLlOrgContainer,true)
                    } else {
                        //机构管理者
                        helper.setGone(R.id.mLlPreContainer,true)
                        helper.setGone(R.id.mVLine,false)
                        helper.setGone(R.id.mLlOrgContainer,false)
                    }
                } else {
                    helper.setGone(R.id.mLlPreContainer,true)
                    helper.setGone(R.id.mVLine,false)
                    helper.setGone(R.id.mLlOrgContainer,false)
                }
                // A material click goes to onHwylBtnClick; the second button forwards to it.
                helper.getView<TextView>(R.id.mTvProductMaterial).setOnClickListener {
                    mCallBack?.onHwylBtnClick(data)
                }
                helper.getView<TextView>(R.id.mTvProductMaterial2).setOnClickListener {
                    helper.getView<TextView>(R.id.mTvProductMaterial).performClick()
                }
                helper.getView<ImageView>(R.id.mIvProductVideo).setOnClickListener {
                    if (TextUtils.isEmpty(data.productVido)) {
                        ToastUtils.showShort("~暂无视频介绍~")
                    } else {

                        var imgUrl = data.vidoCenter
                        VideoPlayDetailActivity.openVideoDetail(
                            data.id,
                            data.vidoTitle,
                            data.productVido,
                            imgUrl,
                            "",
                            StringUtils.getString(R.string.product_introduce_video),
                            data.timesWatched?.toString(),
                            "",
                            0,
                            0
                        )
                        ArticleUtil.handleVideoAndArticleViews(
                            data.id, "video", "other", null
                        )
                    }
                }
                helper.getView<TextView>(R.id.mIvProductVideo2).setOnClickListener {
                    helper.getView<ImageView>(R.id.mIvProductVideo).performClick()
                }
            }
            // Search suggestion row that shows only the product name; tapping the row sends the
            // bean to onCpdlBtnClick.
            PRODUCT_CPDL -> {
                var data = item as GetHomepageSearchLikeNameBean
                //产品名称
                helper.setText(R.id.mTvSearchKey, data.productName)
                helper.itemView.setOnClickListener {
                    mCallBack?.onCpdlBtnClick(data)
                }
            }
            // Search row that shows product type and name; tapping the row sends the bean to
            // onXxcpBtnClick.
            PRODUCT_XXCP -> {
                var data = item as GetHomepageSearchLikeNameBean
                //产品类型
                helper.setText(R.id.mTvProductClass, data.productType)
                //产品名称
                helper.setText(R.id.mTvSearchKey, data.productName)
                helper.itemView.setOnClickListener {
                    mCallBack?.onXxcpBtnClick(data)
                }
            }
        }
    }

    /**
     * Maps a table name to a localized product-type label through string resources. Matching is
     * exact and case-sensitive, so null or any other name returns the literal 未知.
     */
    private fun getProductTypeByTableName(productTable: String?): String {
        return when (productTable) {
            "overseas_insurance" -> {//海外保险产品
                StringUtils.getString(R.string.product_hwbx)
            }
            "overseas_wealth" -> {//海外财富产品
                StringUtils.getString(R.string.product_hwcf)
            }
            "overseas_immigration" -> {//海外移民产品
                StringUtils.getString(R.string.product_hwym)
            }
            "overseas_estate" -> {//海外房产产品
                StringUtils.getString(R.string.product_hwfc)
            }
            "overseas_medical" -> {//海外医疗产品
                StringUtils.getString(R.string.product_hwyl)
            }
            "fund_product_management" -> {
                StringUtils.getString(R.string.product_sm)
            }
            "study_abroad" -> {//留学产品
                StringUtils.getString(R.string.product_lx)
            }
            "newsettle_down" -> {//落户产品
                StringUtils.getString(R.string.product_lh)
            }
            else -> {//未知
                "未知"
            }
        }
    }

    /**
     * Writes a rate string into textview with a sign and a colour. Uncertified users, missing
     * either the middleman activation status or the risk level, get the 认证可见 placeholder in
     * color_e44b57 and nothing is parsed. Otherwise "5.5" becomes "+5.50%" in color_e44b57,
     * "-1.234" becomes "-1.23%" in color_52C41A, and "0" counts as non-negative, giving "+0.00%".
     */
    private fun updateIncomeTrendTopU(textview: TextView, rate: String) {
        try {
            if (!UserManager.getInstance().isHaveMiddlemanActivationStatus() || !UserManager.getInstance().isHaveRiskLevel()){
                textview.text = "认证可见"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            // An empty rate is not parsed; it is shown as "+%" in color_e44b57.
            if (TextUtils.isEmpty(rate)) {
                textview.text = "+" + rate + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
                return
            }
            val rateDouble = rate.toDouble()
            if (rateDouble >= 0) {
                textview.text = "+" + com.blankj.utilcode.util.NumberUtils.format(rateDouble, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
            } else {
                textview.text = com.blankj.utilcode.util.NumberUtils.format(rateDouble, 2) + "%"
                textview.setTextColor(ColorUtils.getColor(R.color.color_52C41A))
            }
        } catch (e: Exception) {
            textview.text = "+" + rate + "%"
            textview.setTextColor(ColorUtils.getColor(R.color.color_e44b57))
        }
    }

    /**
     * Replaces any earlier callback, and passing null detaches it. It can be called before or
     * after binding, because the handlers read mCallBack at click time.
     */
    fun setOnItemClickCallBack(callback : OnItemClickCallBack?){
        mCallBack = callback
    }

    /**
     * One method per kind of row that reports clicks; each receives the bean bound to that row.
     * PRODUCT_SM and PRODUCT_NEW_SM rows both use onSmItemClick, and both search row kinds pass a
     * GetHomepageSearchLikeNameBean.
     */
    interface OnItemClickCallBack{
        fun onSmItemClick(item : ListFundProductListBean)
        fun onHwbxBtnClick(item : OverseasInsuranceListBean)
        fun onHwcfBtnClick(item: OverseasWealthListBean)
        fun onHwymBtnClick(item: OverseasImmigrationListBean)
        fun onHwfcBtnClick(item: OverseasEstateListBean)
        fun onLhBtnClick(item: OverseasSettledListBean)
        fun onLxBtnClick(item: OverseasStudyAbroadListBean)
        fun onHwylBtnClick(item: OverseasMedicalListBean)
        /**
         * Called for PRODUCT_CPDL rows when the whole row is tapped.
         */
        fun onCpdlBtnClick(item: GetHomepageSearchLikeNameBean)
        /**
         * Called for PRODUCT_XXCP rows when the whole row is tapped.
         */
        fun onXxcpBtnClick(item: GetHomepageSearchLikeNameBean)
    }

}
