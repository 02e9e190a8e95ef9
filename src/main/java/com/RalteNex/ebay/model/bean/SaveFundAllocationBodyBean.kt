/*
 * Carries a fund allocation record as a mutable, Serializable holder in which every property has a
 * default, so it can be built empty and filled in field by field.
 */
package com.RalteNex.ebay.model.bean

import java.io.Serializable

/**
 * originalTotalAmount is non-null and starts at 0.0, while totalAmount stays null until set;
 * serializing succeeds only if the list elements are serializable too.
 */
data class SaveFundAllocationBodyBean(
    var allocationNote          : String?            = null,
    var allocationSuggestion    : String?            = null,
    var allocationTitile        : String?            = null,
    var allocationType          : String?            = null,
    var billingSource           : String?            = null,
    var brokerId                : String?            = null,
    var brokerName              : String?            = null,
    var createDate              : String?            = null,
    var customerId              : String?            = null,
    var customerName            : String?            = null,
    var documentsState          : String?            = null,
    var fundAllocationToFund    : List<FundAllocationToFund>? = null,
    var id                      : String?            = null,
    var originalTotalAmount     : Double             = 0.0,
    var totalAmount             : Double?            = null

): Serializable
