/*
 * Shows recommended research reports as rows of author names, avatar, publish date, organisation
 * and title. convert builds the name line and avatar from authorInfoList, falling back to orgName
 * when there are no authors. It then wires two listeners that send the organisation tap and the
 * row tap to the callback set by setOnItemBtnClickCallBack; with no callback set, taps are
 * ignored.
 */
package com.RalteNex.ebay.view.adapter

import android.text.TextUtils
import android.widget.TextView
import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.body.AuthorInfo
import com.RalteNex.ebay.model.body.ReportRecommendListBean
import com.RalteNex.ebay.utils.ImageLoadUtil
import com.blankj.utilcode.util.CollectionUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 研报推荐
 */
class ReportRecommendRecyAdapter(listItem: MutableList<ReportRecommendListBean>) :
    BaseQuickAdapter<ReportRecommendListBean, BaseViewHolder>(R.layout.item_report_recommend_list_layout2, listItem) {

    interface OnItemBtnClickCallBack {
        fun goOrgDetail(position: Int, orgId: String?)
        fun goAnaylasManager(position: Int, authorId: String?)
        fun onVpItemClick(position: Int, item: ReportRecommendListBean)
    }

    private var callback: OnItemBtnClickCallBack? = null

    override fun convert(helper: BaseViewHolder, item: ReportRecommendListBean) {
        var newName: StringBuilder = StringBuilder()
        var changeAuthorInfo: AuthorInfo? = null
        // With authors, names are joined by " | " with no trailing separator, so authors A, B and
        // C become "A | B | C"; with none, the organisation name stands in and the avatar is given
        // an empty path.
        if (!CollectionUtils.isEmpty(item.authorInfoList)) {//AuthorInfoList不为空
            for ((index, authorInfo) in item.authorInfoList.withIndex()) {
                if (index < item!!.authorInfoList.size - 1) {
                    newName.append(authorInfo.authorName)
                    newName.append(" | ")
                } else {
                    newName.append(authorInfo.authorName)
                }
            }
            // Each author with a non-empty photo replaces the earlier choice, so the last such
            // author supplies the avatar; if none has a photo, null is passed to the image loader.
            for (p in item.authorInfoList) {
                if (!TextUtils.isEmpty(p.photo)) {
                    changeAuthorInfo = p
                }
            }
            ImageLoadUtil.displayImg(helper.getView(R.id.mIvAuthorHeadPortait), changeAuthorInfo?.photo)
        } else {
            newName.append(item?.orgName)
            ImageLoadUtil.displayImg(helper.getView(R.id.mIvAuthorHeadPortait), "")
        }
        //作者名字
        helper.setText(R.id.mTvNames, newName)
        helper.setText(R.id.mTvItPublishData, item?.publishDate)
        helper.setText(R.id.mTvOrgName, item?.orgName)
        helper.setText(R.id.mTvItReportTitle, item?.title)
        // Tapping the organisation name sends only orgId, not the whole item; both listeners read
        // the row position at tap time rather than at bind time.
        helper.getView<TextView>(R.id.mTvOrgName).setOnClickListener {
            callback?.goOrgDetail(helper.position, item.orgId)
        }
        //跳转研报详情
        helper.itemView.setOnClickListener {
            callback?.onVpItemClick(helper.position, item)
        }
    }


    fun setOnItemBtnClickCallBack(callback: OnItemBtnClickCallBack?) {
        this.callback = callback
    }


}
