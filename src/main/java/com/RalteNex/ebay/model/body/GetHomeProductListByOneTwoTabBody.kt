/*
 * Gathers paging numbers, flags and text fields as mutable nullable properties, all null until
 * assigned after the empty constructor.
 */
package com.RalteNex.ebay.model.body

class GetHomeProductListByOneTwoTabBody(
) {
    var pageSize: Int? = null
    var pageNum: Int? = null
    /**
     * Boolean? allows three states: true, false, or null when left unset.
     */
    var isUpCommission: Boolean? = null
    var roadshowAddress: String? = null
    var likeName: String? = null
    var isUpAnnualizedIncome: Boolean? = null
    var isUpMaximumPullback: Boolean? = null
    var investmentStrategy: String? = null
    var middlemanType: String? = null
    var levelCoding: String? = null
    var isOrgManager: String? = null
    var oneName: String? = null
    var twoName: String? = null
    var brokerId: String? = null
}
