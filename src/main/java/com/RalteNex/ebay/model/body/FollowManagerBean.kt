/*
 * Holds one followed author's profile with a count and a changeable status.
 */
package com.RalteNex.ebay.model.body

data class FollowManagerBean(
    val authorName: String,
    val authorResume: String,//简介
    val photo: String,//photoUrl
    val count: Int,
    val authorId: String?,
    var status: String
)
