/*
 * Groups star, risk level, advice and evaluation text for one report section, all as nullable
 * strings.
 */
package com.RalteNex.ebay.model.bean

data class HealthIndexItem(
        var starEvaluate:String?=null,
        var confEvaluate:String?=null,
        var riskLevel:String?=null,
        var star:String?=null,
        //投资建议
        var advise:String?=null,
        //市场评价
        var evaluate:String?=null
)
