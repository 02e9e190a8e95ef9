package com.RalteNex.ebay.view.weight;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;

/**
 * The entry point Glide's annotation processor generates for EbayAppGlideModule (written by hand here, with
 * the methods the app calls): Glide.with, typed as GlideRequests. The cast holds because
 * com.bumptech.glide.GeneratedAppGlideModuleImpl makes Glide build every RequestManager as a GlideRequests.
 */
public final class GlideApp {
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull FragmentActivity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
