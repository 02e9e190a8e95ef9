package com.RalteNex.ebay.model.bean

import com.chad.library.adapter.base.entity.MultiItemEntity
import java.io.Serializable

/**
 * All fields default, so a no-argument constructor exists; itemType reads custom_itemType, so
 * every item is type 1 until grouping sets another value.
 */
data class NewsListItem(
    var effectiveTime: String? = null,
    var newsBody: String? = null,
    var newsId: String? = null,   // Unique service ID
    var newsType: String? = null,
    var s3Url: String? = null,     //Picture URL
    var isImportant: Boolean? = null,
    var newsPublishSite: String? = null,
    var newsTitle: String? = null,

    /*Not sent by the server, used to group the data returned by the server*/
    var custom_itemType: Int = 1,   //item type

    var custom_groupTitle: String? = null //group title

) : MultiItemEntity, Serializable {
    /*Group the data according to this field*/
    override fun getItemType(): Int = custom_itemType
}
