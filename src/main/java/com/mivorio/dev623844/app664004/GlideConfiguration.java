/*
 * Glide module whose only effect is to make Glide decode images as ARGB_8888 by default;
 * registerComponents adds nothing.
 */
package com.mivorio.dev623844.app664004;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.module.GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// Sets PREFER_ARGB_8888, the 4-bytes-per-pixel format, on the builder passed in.
		builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
	}

	@Override
	public void registerComponents(Context context, Glide glide) {
	}
}
