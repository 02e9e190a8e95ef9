/*
 * Holds one record's fields as mutable, nullable properties and has no logic of its own. Every
 * field defaults to null except level, which starts at 1, so an instance can be built with no
 * arguments and filled in later.
 */
package com.RalteNex.ebay.model.bean

/**
 * Because every parameter has a default, Kotlin also generates a public no-argument constructor on
 * the JVM. Numbers are Double? and Int?, so a missing value stays null instead of reading as zero,
 * and dates and times stay plain strings that are never parsed here.
 */
data class GetMyProductCollectPageItem(var id: String? = null,
                                       var brokerId: String? = null,
                                       var productId: String? = null,
                                       var productType: String? = null,
                                       var productName: String? = null,
                                       var productFrom: String? = null,
                                       var recordCd: String? = null,
                                       var investStrategy: String? = null,
                                       var nav: Double? = null,
                                       var endDate: String? = null,
                                       var lastNavChange: Double? = null,
                                       var lastEndDate: String? = null,
                                       var changeRateSinceAdd: Double? = null,
                                       var endDateWhenAdd: String? = null,
                                       var addTime: String? = null,
                                       var productCategory: String? = null,
                                       var level: Int? = 1,
                                       var perfOneMonth: Double? = null,
                                       var perfSixMonth: Double? = null,
                                       var perfOneYear: Double? = null,
                                       var perfSinceFound: Double? = null,
                                       var securityId: String? = null,
                                       var productCode: String? = null
)
