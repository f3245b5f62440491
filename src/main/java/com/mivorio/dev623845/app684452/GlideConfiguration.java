package com.mivorio.dev623845.app684452;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

/**
 * Module hook for Glide.
 */
public class GlideConfiguration implements com.bumptech.glide.d.a {
    public GlideConfiguration() {
    }

    /**
     * Stores DecodeFormat.PREFER_ARGB_8888 in builder.g; ARGB_8888 takes four bytes per pixel.
     */
    public final void a(GlideBuilder builder) {
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
