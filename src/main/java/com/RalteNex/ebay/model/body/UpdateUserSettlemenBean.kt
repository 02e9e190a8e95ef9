/*
 * Plain mutable class, not a data class, holding a user's bank card settlement details, all
 * nullable.
 */
package com.RalteNex.ebay.model.body

class UpdateUserSettlemenBean {
    var bank: String?                = null
    var cardholder: String?          = null
    var cardholderIdcard: String?    = null
    var contactNumber: String?       = null
    var id: String?                  = null
    /**
     * The flag is kept as a String, not a Boolean.
     */
    var isMaster: String?            = null
}
