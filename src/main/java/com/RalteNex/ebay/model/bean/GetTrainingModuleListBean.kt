/*
 * Describes one training module entry, with text, media URLs and nullable video sizes, for a
 * multi-type list adapter; liuLanLiang is its only mutable field.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GetTrainingModuleListBean(
    val approverId: String,
    val content: String,
    val createdBy: String,
    val creationDate: String,
    val documentId: String,
    val formId: String,
    val id: String,
    val imgUrl: String,
    val lastUpdateDate: String,
    val lastUpdatedBy: String,
    var liuLanLiang: String,
    val objectVersionNumber: Int,
    val owner: String,
    val processId: String,
    val status: String,
    val tenantId: String,
    val title: String,
    val typeOfTraining: String,
    val videoUrl: String,
    val zhuJiangRen: String,
    val presenter: String,
    val videoHigh : Int?,
    val vidoWidth: Int?
): MultiItemEntity {
    /**
     * Every instance returns view type 1, so an adapter keyed on item type treats all these
     * entries as one kind.
     */
    override fun getItemType(): Int {
        return 1
    }

}
