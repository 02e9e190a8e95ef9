/*
 * Carries app version update details, with hasUpdate and isForce held as Int rather than Boolean.
 */
package com.RalteNex.ebay.model.bean

data class AppUpdateVersionBean(
    val appUrl: String,
    val hasUpdate: Int,
    val isForce: Int,
    val updateContent: String,
    val versionCode: Int,
    val versionName: String,
)
