package com.mivorio.dev337735.app648034;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(final GlideBuilder builder) {
        // Glide decodes into 32-bit ARGB_8888 bitmaps rather than the smaller default format,
        // trading memory for quality.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}
