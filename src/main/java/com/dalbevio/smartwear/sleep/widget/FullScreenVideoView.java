/*
 * Video view that always measures to the display's full physical size, whatever the parent allows,
 * and can show a still bitmap as its background before playback.
 */
package com.dalbevio.smartwear.sleep.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.dalbevio.framework.ijk.FsVideoView;

public class FullScreenVideoView extends FsVideoView {
    /**
     * A single Point refilled on every measure pass instead of allocating a new one each time.
     */
    public final Point realSize = new Point();
    public Bitmap previewFrame;

    public FullScreenVideoView(Context context) {
        super(context);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealSize(realSize);
        // Sets the size directly without calling super.onMeasure, so the measure specs are
        // ignored.
        setMeasuredDimension(realSize.x, realSize.y);
    }


    public void setPreviewFrame(Bitmap bitmap) {
        previewFrame = bitmap;
        // Wrapping with getResources() gives the drawable the display's density for scaling.
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        setBackground(drawable);
    }
}
