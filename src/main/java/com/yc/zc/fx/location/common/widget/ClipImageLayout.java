/*
 * Keeps the bitmap next to the image view, so the crop is cut from the full-resolution source
 * rather than from the scaled display.
 */
package com.yc.zc.fx.location.common.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Shows a picture whole; the clip is the largest square at its centre.
 */
public class ClipImageLayout extends FrameLayout {

    public ImageView imageView;
    public Bitmap bitmap;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        // FIT_CENTER scales the whole picture to fit without cropping, so the view shows more than
        // the square that getClippedBitmap returns.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    /**
     * For example, a 400 x 300 picture gives the 300 x 300 square starting at x = 50. Null when no
     * picture is set.
     */
    public Bitmap getClippedBitmap() {
        if (bitmap == null) {
            return null;
        }
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // A portrait picture works the same way: 300 x 400 gives the square at y = 50. Integer
        // division drops an odd pixel, so 401 x 300 still starts at x = 50.
        return Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
    }
}
