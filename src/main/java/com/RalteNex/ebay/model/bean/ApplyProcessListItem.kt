/*
 * Holds one step of a discount application's processing flow; every field is a non-null String.
 */
package com.RalteNex.ebay.model.bean

/**
 * Unlike ApplyDiscountListItem, this class does not implement Serializable.
 */
data class ApplyProcessListItem(
    //执行时间
    val executeTime: String,
    //折扣处理流程ID
    val id: String,
    //节点说明
    val nodeName: String,
    //关联单号ID
    val relatedDocumentId: String,
    val status: String,
    //执行结果
    val statusMeaning: String
)
