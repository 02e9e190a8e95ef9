/*
 * Holds one video record (title, cover image, summary, product, view count and audit fields) as an
 * entry for a multi-type list adapter from the BaseRecyclerViewAdapterHelper library; the view
 * count arrives as a String, not a number.
 */
package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

data class GetOtherVideoBean(val createdBy: String,
                        val creationDate: String,
                        val documentId: String,
                        val formId: String,
                        val id: String,
                        val lastUpdateDate: String,
                        val lastUpdatedBy: String,
                        val objectVersionNumber: Int,
                        val owner: String,
                        val processId: String,
                        val productVido: String,/** 产品 **/
                        val status: String,
                        val tenantId: String,
                        val timesWatched: String,/**  浏览量 **/
                        val uploadImage: String,/**  封面图片 **/
                        val vidoCenter: String,/**   简介    **/
                        val vidoTitle: String/**   视频标题    **/
) : MultiItemEntity {
    /**
     * Every instance returns 5, so the adapter picks the layout registered for type 5; another
     * entity type returning 5 would get the same layout.
     */
    override fun getItemType(): Int {
        return 5
    }

}
