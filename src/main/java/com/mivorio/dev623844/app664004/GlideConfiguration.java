package com.mivorio.dev623844.app664004;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a_2 {
	@Override
	public void a(f_2 x) {
		// Sets PREFER_ARGB_8888, the 4-bytes-per-pixel format, on the object passed in.
		x.g = com.bumptech.glide.load.a_2.PREFER_ARGB_8888;
	}
}
