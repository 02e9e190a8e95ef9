/*
 * Lists people who viewed shared content, with avatar, name, viewing seconds, forward and view
 * counts, and a line naming what was viewed. The adapter-wide mType picks which bean field fills
 * that line for every row. A tap on a row's mTvData view hands that row's bean to the registered
 * callback.
 */
package com.RalteNex.ebay.view.adapter.product

import android.widget.ImageView
import android.widget.TextView

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetBrowsingHistoryListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

const val BROWSING_ARTICLE_TYPE = 0

const val BROWSING_PRODUCT_TYPE = 1

const val BROWSING_JJJL_TYPE = 2

const val BROWSING_JJGS_TYPE = 3

class BrowsingHistoryRecyAdapter(data: MutableList<GetBrowsingHistoryListBean>) :
	BaseQuickAdapter<GetBrowsingHistoryListBean, BaseViewHolder>(
		R.layout.item_browsing_history_list_layout,
		data
	) {
	var mCallBack: OnItemClickCallBack? = null
	/**
	 * Applies to all rows at once. It is read only in convert, so a change shows only on rows
	 * bound afterwards, and the list must be rebound to relabel existing rows.
	 */
	var mType: Int = BROWSING_ARTICLE_TYPE

	override fun convert(helper: BaseViewHolder, item: GetBrowsingHistoryListBean) {
		item.apply {
			Glide.with(helper.getView<ImageView>(R.id.mIvLogo))
				.load(ImageLoadUtil.handleFileUrl(wechatAvatar))
				.error(R.color.color_f5f5f5)
				.into(helper.getView<ImageView>(R.id.mIvLogo))
			helper.setText(R.id.mTvUserName, wechatNickname)
			helper.setText(R.id.mTvBrowsingTime, "浏览$browsingTime" + "秒")
			helper.setText(R.id.mTvShareCount, forwardingTimes.toString())
			helper.setText(R.id.mTvLookCount, timesWatched.toString())
			// A value outside the four constants leaves mTvBrowsingContent holding whatever text
			// the recycled view last showed.
			when (mType) {
				BROWSING_ARTICLE_TYPE -> {
					helper.setText(R.id.mTvBrowsingContent, "浏览文章：${browseContent ?: ""}")
				}

				BROWSING_PRODUCT_TYPE -> {
					helper.setText(R.id.mTvBrowsingContent, "浏览产品：${productName ?: ""}")
				}

				BROWSING_JJJL_TYPE -> {
					helper.setText(R.id.mTvBrowsingContent, "浏览基金经理：${fundManagername ?: ""}")
				}

				BROWSING_JJGS_TYPE -> {
					helper.setText(R.id.mTvBrowsingContent, "浏览基金公司：${compareName ?: ""}")
				}
			}
			helper.getView<TextView>(R.id.mTvData).setOnClickListener {
				mCallBack?.onBtnClick(this)
			}
		}
	}

	fun setOnItemClickCallBack(callback: OnItemClickCallBack?) {
		this.mCallBack = callback
	}

	interface OnItemClickCallBack {
		fun onBtnClick(item: GetBrowsingHistoryListBean)
	}
}
