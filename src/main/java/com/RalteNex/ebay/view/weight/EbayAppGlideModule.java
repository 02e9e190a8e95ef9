package com.RalteNex.ebay.view.weight;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * The app's Glide module: the reason GlideApp, GlideRequests and GlideRequest exist in this package.
 * Glide's defaults are kept; libraries' manifest modules are not read.
 */
@GlideModule
public final class EbayAppGlideModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
