/*
 * Layout that draws once to copy the canvas's maximum bitmap width and height into MaxTextureSize,
 * on API 14 and later when hardware accelerated, then turns drawing off again so the probe does
 * not repeat.
 */
package com.mivorio.dev623844.app664004;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxTextureSizeLinearLayout extends LinearLayout {

    
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Drawing must be enabled here, because a LinearLayout skips onDraw by default.
        setWillNotDraw(false);
	}
	
	public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
	}



	@Override
    public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (canvas.isHardwareAccelerated()) {
				MaxTextureSize.maxWidth = canvas.getMaximumBitmapWidth();
				MaxTextureSize.maxHeight = canvas.getMaximumBitmapHeight();
		    }
		}
		setWillNotDraw(true); 
	}
	
}
