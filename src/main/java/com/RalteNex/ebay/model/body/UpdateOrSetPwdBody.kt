/*
 * Carries an id, new and confirmation passwords, and a code; none may be null.
 */
package com.RalteNex.ebay.model.body

data class UpdateOrSetPwdBody(val id: String, val newPsd: String, val confirmPsd: String, val code: String)
