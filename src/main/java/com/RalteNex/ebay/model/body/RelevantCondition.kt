/*
 * Mutable filter for related-video queries; every field is a nullable String that stays null until
 * it is set.
 */
package com.RalteNex.ebay.model.body

class RelevantCondition {

    /**
     * 关联视频id
     */
    var productId:String?=null

    /**
     * 投研课id
     */
    var investVideoTableId:String?=null

    /**
     * 課程類型
     */
    var typeOfTraining:String?=null

    /**
     * 视频类型
     */
    var videoType:String?=null

    /**
     * 投资课详情模块id
     */
    var trainingModuleId:String?=null
}
