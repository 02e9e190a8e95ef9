package com.RalteNex.ebay.model.body

/**
 * Fields are var, so instances stay mutable; only searchValue may be null.
 */
data class Condition(//条件
    //查找哪一项值
    var searchValue: String?,
    //查找方式
    var searcherType: String
)
