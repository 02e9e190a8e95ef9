package com.RalteNex.ebay.view.weight;

import com.bumptech.glide.request.RequestOptions;

/**
 * The RequestOptions subclass Glide's annotation processor generates beside GlideRequests (written by hand
 * here). GlideRequests keeps its default options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
