/*
 * Holds the mutable filter fields for a bulletin query; every field starts null except
 * exclusiveTask, which starts false.
 */
package com.RalteNex.ebay.model.body

class TaskBulletinCondition {
    var searchText: String? = null //搜索框的信息
    var money: String? = null
    var newDocumentsState: String? = null
    var documentsState: String? = null
    var brokerCode: String? = null
    var documentType: String? = null
    var standardYield: String? = null //目标回报
    var standardMaximumDrawdown: String? = null //期望回撤
    var exclusiveTask: Boolean? = false //是否只要排他性任务
    /**
     * City takes several values, unlike the single-string filters above.
     */
    var city: List<String>? = null
}
