/*
 * All three fields are non-null; type is an unconstrained Int.
 */
package com.RalteNex.ebay.model.body

data class ArtitelLikeBody(val articleId: String, val articleKind: String, val type: Int)
