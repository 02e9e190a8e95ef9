/*
 * Holds a mutable record whose fields all start empty: each text field is a nullable String set to
 * null and the version number starts at 0, so readers must handle null for anything not yet
 * filled.
 */
package com.RalteNex.ebay.model.bean

/**
 * @Description 投资计划表
 */
class MyInvestmentPlan {
    var accessoryInvestment: String? = null
    var adviserId: String? = null
    var adviserName: String? = null
    var adviserNumber: String? = null
    var adviserPhone: String? = null
    var adviserWechat: String? = null
    var codeAllocation: String? = null
    var codeInvestment: String? = null
    var creationDate: String? = null
    var documentCodeNumber: String? = null
    var documentCoding: String? = null
    var documentId: String? = null
    var documentType: String? = null
    var formId: String? = null
    var highGuestContact: String? = null
    var highGuestName: String? = null
    var highGuestNeed: String? = null
    var highGuestNumber: String? = null
    /**
     * This setter and the one below are private and nothing in the class assigns them, so Kotlin
     * code outside cannot set these two fields; they stay null unless filled some other way.
     */
    var highGuestThisTimePhone: String? = null
        private set
    var highGuestThisTimeWechat: String? = null
        private set
    var id: String? = null
    var investDocumentCoding: String? = null
    var investmentDescribe: String? = null
    var investmentStatus: String? = null
    var standardYnVerify: String? = null
    var lastUpdateDate: String? = null
    var nameAllocation: String? = null
    var nameInvestment: String? = null
    /**
     * This is the only non-nullable field, so an instance never given a version reads 0 rather
     * than null.
     */
    var objectVersionNumber: Int = 0
    var status: String? = null
    var tenantId: String? = null
    var ynexamine: String? = null
}
