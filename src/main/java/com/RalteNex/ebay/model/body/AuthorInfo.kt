/*
 * Serializable author record where only authorId may be null.
 */
package com.RalteNex.ebay.model.body

import java.io.Serializable

data class AuthorInfo(val authorId: String?, val photo: String, val authorName: String) : Serializable
