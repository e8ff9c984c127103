/*
 * Sizes an ImageView so its content keeps the drawable's intrinsic aspect ratio, steered by an
 * aspectMode bit set read from XML attributes. onMeasure first subtracts padding from the incoming
 * spec sizes. When a parentViewId is given and a ratio is not 1, it shrinks those sizes to a
 * fraction of that ancestor's size. It then derives one or both dimensions from the drawable's
 * intrinsic size and passes EXACTLY specs, with padding added back, to ImageView.onMeasure.
 * Without a drawable, or with no mode bit set, measuring is left entirely to ImageView.
 */
package com.mivorio.dev623844.app664004;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

public class AspectRatioImageView extends ImageView {

    /**
     * Set from bit 1 of aspectMode; when it is the only bit set, onMeasure keeps the width spec
     * and derives the height from it.
     */
    private final boolean widthFromHeight;
    /**
     * Set from bit 2 of aspectMode; when it is the only bit set, onMeasure keeps the height spec
     * and derives the width from it.
     */
    private final boolean heightFromWidth;
    private final double widthRatio;
    private final double heightRatio;
    /**
     * -1 turns off the ancestor size cap in onMeasure.
     */
    private final int parentViewId;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);

        // mode flags: bit 1 and bit 2
        int aspectMode = a.getInt(R.styleable.AspectRatioImageView_aspectMode, 0);
        widthFromHeight = (aspectMode & 1) == 1;
        heightFromWidth = (aspectMode & 2) == 2;
        parentViewId = a.getResourceId(R.styleable.AspectRatioImageView_parentViewId, -1);
        // Both ratios default to 1, which also turns off the ancestor cap unless the other ratio
        // differs.
        widthRatio = a.getFloat(R.styleable.AspectRatioImageView_widthRatio, 1);
        heightRatio = a.getFloat(R.styleable.AspectRatioImageView_heightRatio, 1);

        // The TypedArray goes back to the framework pool here, so every attribute read must come
        // before this call.
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Held as doubles so the ratio and scale arithmetic below is not truncated before the
        // final rounding.
        double widthSize = MeasureSpec.getSize(widthMeasureSpec);
        double heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Get inset padding
        int paddingX = getPaddingLeft() + getPaddingRight();
        int paddingY = getPaddingTop() + getPaddingBottom();
        // From here on the sizes describe the content area; each measured result adds the padding
        // back.
        widthSize -= paddingX;
        heightSize -= paddingY;

        if (parentViewId != -1) {
            if (widthRatio != 1 || heightRatio != 1) {
                double maxWidth = 0, maxHeight = 0;
                View parent = getParent() instanceof View ? (View) getParent() : null;
                while (parent != null) {
                    if (parent.getId() == parentViewId) {
                        ViewGroup.LayoutParams parentLayout = parent.getLayoutParams();
                        if (parentLayout != null) {
                            // A positive pixel size from the layout params wins; MATCH_PARENT and
                            // WRAP_CONTENT are negative, so the measured width is used instead.
                            // Example: parent width 1000, widthRatio 0.5, paddingX 20 gives
                            // maxWidth 480.
                            double parentWidth = parentLayout.width > 0 ? parentLayout.width : parent.getMeasuredWidth();
                            maxWidth = (parentWidth * widthRatio) - paddingX;

                            double parentHeight = parentLayout.height > 0 ? parentLayout.height : parent.getMeasuredHeight();
                            maxHeight = (parentHeight * heightRatio) - paddingY;
                        }
                        // The search stops at the first matching ancestor; if it has no layout
                        // params, both maxima stay 0 and no cap is applied.
                        break;
                    }
                    parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
                }

                // The cap only shrinks a size and never enlarges it.
                if (maxWidth > 0 && widthSize > maxWidth)
                    widthSize = maxWidth;
                if (maxHeight > 0 && heightSize > maxHeight)
                    heightSize = maxHeight;
            }
        }

        Drawable d = getDrawable();

        if (d != null) {
            double bitmapWidth;
            double bitmapHeight;
            if (widthFromHeight && heightFromWidth) {
                // fit source into destination
                bitmapWidth = d.getIntrinsicWidth();
                bitmapHeight = d.getIntrinsicHeight();
                // Drawables without an intrinsic size, such as a ColorDrawable reporting -1, fall
                // back to plain ImageView measuring.
                if (bitmapWidth <= 0 || bitmapHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }

                // Math.abs keeps the scale non-negative when padding exceeds the spec size.
                // Example: 400x300 available and a 200x100 drawable give min(2, 3) = 2, so the
                // result is 400x200 plus padding.
                double scale = Math.abs(widthSize / bitmapWidth);
                scale = Math.min(scale, Math.abs(heightSize / bitmapHeight));
                bitmapWidth *= scale;
                bitmapHeight *= scale;
                // Adding 0.5 before the int cast rounds to the nearest pixel, and EXACTLY makes
                // ImageView take the computed size.
                super.onMeasure(MeasureSpec.makeMeasureSpec((int) (bitmapWidth + 0.5) + paddingX, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec((int) (bitmapHeight + 0.5) + paddingY, MeasureSpec.EXACTLY));
                return;
            } else if (widthFromHeight) {
                bitmapWidth = d.getIntrinsicWidth();
                if (bitmapWidth <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                bitmapHeight = d.getIntrinsicHeight();
                super.onMeasure(widthMeasureSpec,
                        MeasureSpec.makeMeasureSpec((int) (bitmapHeight * widthSize / bitmapWidth + 0.5) + paddingY, MeasureSpec.EXACTLY));
                return;
            } else if (heightFromWidth) {
                bitmapHeight = d.getIntrinsicHeight();
                if (bitmapHeight <= 0) {
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                    return;
                }
                bitmapWidth = d.getIntrinsicWidth();
                super.onMeasure(
                        MeasureSpec.makeMeasureSpec((int) (bitmapWidth * heightSize / bitmapHeight + 0.5) + paddingX, MeasureSpec.EXACTLY),
                        heightMeasureSpec);
                return;
            }
        }
        // Reached when there is no drawable or neither mode bit is set.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
