/*
 * An image view that can be zoomed and panned: it creates a PhotoViewAttacher, tells it to update
 * when the drawable or the view's size changes, and passes the three listeners straight into the
 * attacher's fields.
 */
package com.dalbevio.smartwear.diagnosis.widget.photoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.core.wear.diagnosis.widget.photoview.OnMatrixChangeListener;
import app.core.wear.diagnosis.widget.photoview.OnPhotoTapListener;
import app.core.wear.diagnosis.widget.photoview.OnSingleFlingListener;
import app.core.wear.diagnosis.widget.photoview.PhotoViewAttacher;

/**
 * An image view that the user can zoom and pan (see PhotoViewAttacher).
 */
public class PhotoView extends AppCompatImageView {
    /**
     * Set in the constructor and never cleared, so every method after construction can use it
     * without a check.
     */
    public PhotoViewAttacher attacher;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Created only after super returns, so any drawable set while the super constructor runs
        // meets a null attacher.
        attacher = new PhotoViewAttacher(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The first call comes from the super constructor, before the attacher exists.
        if (attacher != null) {
            attacher.update();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Needs no null guard: size changes arrive after construction, when the attacher already
        // exists.
        attacher.update();
    }

    public void setOnMatrixChangeListener(OnMatrixChangeListener listener) {
        attacher.matrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        attacher.photoTapListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        attacher.singleFlingListener = listener;
    }
}
