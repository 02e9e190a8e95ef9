/*
 * Holds three nullable strings; any of them may be null.
 */
package com.RalteNex.ebay.model.body

data class OverseasCondition(
    /**中介机构类型*/
    val middlemanType: String?,
    /**中介机构级别*/
    val levelCoding: String?,
    /**是否基金管理人*/
    val isOrgManager: String?
)
