/*
 * Shows one list mixing several kinds of training entries, each a MultiItemEntity whose itemType
 * picks a layout and a binding branch. The init block registers the type codes. convert casts each
 * entity to the bean for its type, loads a cover, fills title, presenter and a formatted view
 * count, and wires a click that calls the callback method for that type. Cultivate_flhg rows
 * instead show HTML content that opens or closes with custom_expand.
 */
package com.RalteNex.ebay.view.adapter.cultivate

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetInvestVideoListBean
import com.RalteNex.ebay.model.bean.GetNewbieGuideListBean
import com.RalteNex.ebay.model.bean.GetOtherVideoBean
import com.RalteNex.ebay.model.bean.GetRoadshowListBean
import com.RalteNex.ebay.model.bean.GetTrainingModuleListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.NumberUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * These values are the type codes returned by itemType; each one is registered in init and matched
 * in convert.
 */
const val Cultivate_cfjc = 0

/**
 * 产品策略
 */
const val Cultivate_cpcl = 1

/**
 * 路演视频
 */
const val Cultivate_lysp = 2

/**
 * 投研视频
 */
const val Cultivate_tysp = 3

/**
 * 法律合规
 */
const val Cultivate_flhg = 4

/**
 * 产品介绍视频
 */
const val product_introduce_video = 5

/**
 * An entity whose itemType is none of the six codes matches no branch in convert, so its row is
 * left unfilled.
 */
class CultivateListRecyAdapter(data: MutableList<out MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    interface OnItemClickCallBack {
        fun onItemCfjcOrCpclClick(position: Int, item: GetTrainingModuleListBean)
        fun onItemLyspClick(position: Int, item: GetRoadshowListBean)//路演视频
        fun onItemTyspClick(position: Int, item: GetInvestVideoListBean)//投研视频
        fun onItemFlhgClick(position: Int, item: GetNewbieGuideListBean)//法律合规
        fun onItemOtherClick(position: Int, item: GetOtherVideoBean)//产品介绍
    }

    private var mCallBack: OnItemClickCallBack? = null

    /**
     * Four of the training types and product_introduce_video share item_video_list_layout, so
     * their branches fill the same view ids; only Cultivate_flhg uses item_fvhg_list_layout.
     */
    init {
        addItemType(Cultivate_cfjc, R.layout.item_video_list_layout)
        addItemType(Cultivate_cpcl, R.layout.item_video_list_layout)
        addItemType(Cultivate_lysp, R.layout.item_video_list_layout)
        addItemType(Cultivate_tysp, R.layout.item_video_list_layout)
        addItemType(Cultivate_flhg, R.layout.item_fvhg_list_layout)
        addItemType(product_introduce_video, R.layout.item_video_list_layout)
    }

    override fun convert(helper: BaseViewHolder, data: MultiItemEntity) {
        when (data.itemType) {
            // Both of these types bind the same bean type and report through the single method
            // onItemCfjcOrCpclClick.
            Cultivate_cfjc, Cultivate_cpcl -> {
                // The cover URL passes through ImageLoadUtil.handleFileUrl and loads with a
                // cross-fade, and a failed load shows the color_f5f5f5 fill; the other video
                // branches repeat this with their own cover field.
                val item = data as GetTrainingModuleListBean?
                Glide.with(helper.getView<View>(R.id.mIvCoverImg)).load(ImageLoadUtil.handleFileUrl(item?.imgUrl)).transition(DrawableTransitionOptions.withCrossFade()).error(R.color.color_f5f5f5).into(helper.getView(R.id.mIvCoverImg) as ImageView)
                helper.setText(R.id.mTvTitle, item?.title)
                helper.setText(R.id.mTvPresenter, item?.presenter)
                helper.setText(R.id.mTvViewers, handleViewers(item?.liuLanLiang))
                // As in every branch, the click position comes from adapterPosition at tap time.
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemCfjcOrCpclClick(helper.adapterPosition, item!!)
                }
            }

            Cultivate_lysp -> {
                val item = data as GetRoadshowListBean?
                Glide.with(helper.getView<View>(R.id.mIvCoverImg)).load(ImageLoadUtil.handleFileUrl(item?.videoCover)).transition(DrawableTransitionOptions.withCrossFade()).error(R.color.color_f5f5f5).into(helper.getView(R.id.mIvCoverImg) as ImageView)
                helper.setText(R.id.mTvTitle, item?.roadshowTitle)
                helper.setText(R.id.mTvPresenter, item?.guest)
                helper.setText(R.id.mTvViewers, handleViewers(item?.videoViews))
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemLyspClick(helper.adapterPosition, item!!)
                }
            }
            Cultivate_tysp -> {
                val item = data as GetInvestVideoListBean?
                Glide.with(helper.getView<View>(R.id.mIvCoverImg)).load(ImageLoadUtil.handleFileUrl(item?.videoCover)).transition(DrawableTransitionOptions.withCrossFade()).error(R.color.color_f5f5f5).into(helper.getView(R.id.mIvCoverImg) as ImageView)
                helper.setText(R.id.mTvTitle, item?.videoTitle)
                helper.setText(R.id.mTvPresenter, item?.presenter)
                helper.setText(R.id.mTvViewers, handleViewers(item?.lookpeoplenumber))
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemTyspClick(helper.adapterPosition, item!!)
                }
            }
            // The content is parsed as HTML and shown or hidden by custom_expand, and the title's
            // right-hand icon is swapped to match, so a caller that toggles custom_expand and
            // rebinds the row changes both together.
            Cultivate_flhg -> {
                val item = data as GetNewbieGuideListBean?
                helper.setText(R.id.mTvTitle, item?.title)
                helper.setText(R.id.mTvContent, Html.fromHtml(item?.content))
                helper.setGone(R.id.mTvContent, item?.custom_expand!!)
                if (item.custom_expand) {
                    val drawable = helper.itemView.context.resources.getDrawable(R.drawable.icon_product_list_page_zhankai)
                    helper.getView<TextView>(R.id.mTvTitle).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                } else {
                    val drawable = helper.itemView.context.resources.getDrawable(R.drawable.icon_product_page_gray_right_arrow)
                    helper.getView<TextView>(R.id.mTvTitle).setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
                }
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemFlhgClick(helper.adapterPosition, item)
                }
            }
            // This type sets no presenter text and takes its title and count from vidoTitle and
            // timesWatched.
            product_introduce_video -> {
                val item = data as GetOtherVideoBean?
                Glide.with(helper.getView<View>(R.id.mIvCoverImg)).load(ImageLoadUtil.handleFileUrl(item?.uploadImage)).transition(DrawableTransitionOptions.withCrossFade()).error(R.color.color_f5f5f5).into(helper.getView(R.id.mIvCoverImg) as ImageView)
                helper.setText(R.id.mTvTitle, item?.vidoTitle)
                helper.setText(R.id.mTvViewers, handleViewers(item?.timesWatched))
                helper.itemView.setOnClickListener {
                    mCallBack?.onItemOtherClick(helper.adapterPosition, item!!)
                }
            }
        }

    }

    fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
        mCallBack = callback
    }

    /**
     * Turns a raw view-count string into a whole number. Null or empty input gives "0". Input such
     * as "12.6" is parsed as a float and formatted with no fraction digits, giving "13". A string
     * that is not a number makes toFloat throw; the exception is caught and the default "0" is
     * returned.
     */
    private fun handleViewers(str: String?): String? {
        if (TextUtils.isEmpty(str)) {
            return "0"
        }
        var number = "0"
        try {
            number = NumberUtils.format(str!!.toFloat(), 0)
        } catch (e: Exception) {
        }

        return number
    }
}
