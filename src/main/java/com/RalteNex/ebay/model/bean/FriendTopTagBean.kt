/*
 * Mutable tag holder whose three nullable fields stay null until assigned.
 */
package com.RalteNex.ebay.model.bean

class FriendTopTagBean {

    var id:String?=null
    var valueCode: String?=null
    var valueName: String?=null

}
