/*
 * Binds each membership rule to a list row, choosing the row background and title image from the
 * rule's levelCoding and showing achieveRequirement as text. Both lookups compare levelCoding
 * against localized strings resolved at bind time. A code therefore matches only if it equals the
 * resource string for the current locale. Any unmatched or null code falls back to the same assets
 * used for vip_level_silver.
 */
package com.RalteNex.ebay.view.dialog

import com.RalteNex.ebay.R
import com.RalteNex.ebay.model.bean.GetMemberManagementRuleBean
import com.blankj.utilcode.util.StringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class VipLevelIntroduceRecyAdapter(data:MutableList<GetMemberManagementRuleBean>):
    BaseQuickAdapter<GetMemberManagementRuleBean,BaseViewHolder>(R.layout.item_vip_level_introduce_list_layout,data) {

    /**
     * BaseQuickAdapter calls this once per visible row, and again when a row is rebound, so all
     * three views are set on every call.
     */
    override fun convert(helper: BaseViewHolder, item: GetMemberManagementRuleBean) {
        helper.setBackgroundRes(R.id.mLlItemContainer,getItemBgRes(item))
        helper.setImageResource(R.id.mIvVipTitle,getItemTitleRes(item))
        helper.setText(R.id.mTvVipMsg,item.achieveRequirement)
    }

    /**
     * Branch conditions are not constants, so they are checked top to bottom, with one
     * StringUtils.getString call per branch until one is equal. For example, a levelCoding equal
     * to the vip_level_gold string skips the silver branch and returns bg_vip_level_huangjin.
     */
    private fun getItemBgRes(item: GetMemberManagementRuleBean):Int =
        when(item.levelCoding){
            //白银
            StringUtils.getString(R.string.vip_level_silver)->R.drawable.bg_vip_level_baiyin
            //黄金
            StringUtils.getString(R.string.vip_level_gold)->R.drawable.bg_vip_level_huangjin
            //铂金
            StringUtils.getString(R.string.vip_level_Platinum)->R.drawable.bg_vip_level_bojin
            //钻石
            StringUtils.getString(R.string.vip_level_diamond)->R.drawable.bg_vip_level_zuanshi
            //黑钻
            StringUtils.getString(R.string.vip_level_blackdiamond)->R.drawable.bg_vip_level_heizuan

            else->R.drawable.bg_vip_level_baiyin
        }

    /**
     * Keep this branch order and fallback in step with getItemBgRes so that the title and
     * background chosen for a level belong together.
     */
    private fun getItemTitleRes(item: GetMemberManagementRuleBean):Int =
        when(item.levelCoding){
            //白银
            StringUtils.getString(R.string.vip_level_silver)->R.drawable.title_vip_level_baiyin
            //黄金
            StringUtils.getString(R.string.vip_level_gold)->R.drawable.title_vip_level_huangjin
            //铂金
            StringUtils.getString(R.string.vip_level_Platinum)->R.drawable.title_vip_dialog_bojin
            //钻石
            StringUtils.getString(R.string.vip_level_diamond)->R.drawable.title_vip_level_zuanshi
            //黑钻
            StringUtils.getString(R.string.vip_level_blackdiamond)->R.drawable.title_vip_level_heizuan
            else->R.drawable.title_vip_level_baiyin
        }
}
