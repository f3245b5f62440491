/*
 * Configures Glide to prefer ARGB_8888 decoding and registers no extra components, so the library
 * keeps its default loaders.
 */
package com.mivorio.dev623845.app684452;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.GlideModule;

public class GlideConfiguration implements GlideModule {
    public GlideConfiguration() {
    }

    /**
     * Sets the decode format to DecodeFormat.PREFER_ARGB_8888; ARGB_8888 takes four bytes per pixel.
     */
    public final void applyOptions(Context context, GlideBuilder builder) {
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
    }

    /**
     * Left empty, so no custom model loaders are added.
     */
    public final void registerComponents(Context context, Glide glide) {
    }
}
