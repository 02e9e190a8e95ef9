/*
 * Carries appointment data; every field, amounts and days included, is a nullable string left
 * unparsed.
 */
package com.RalteNex.ebay.model.body

data class AddAppointmentBody(
        val productCode: String?,
        val customerId: String?,
        val reservationAmount: String?,
        val openDay: String?,
        val paymentDeadline: String?,
        val signMethod: String?,
        val address: String?,
        val brokerId: String?
)
