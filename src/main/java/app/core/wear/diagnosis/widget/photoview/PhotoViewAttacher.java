package app.core.wear.diagnosis.widget.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan of an image view: the picture first fits the view; pinching zooms it between 1 and
 * 3 times that size, a double tap zooms in to 2.5 times or back to the fit, dragging moves a zoomed
 * picture, and a single tap clicks the view.
 */
public class PhotoViewAttacher implements View.OnTouchListener {
    public static final float MAX_SCALE = 3f;
    public static final float DOUBLE_TAP_SCALE = 2.5f;

    public final ImageView imageView;
    /** What is drawn: the fit of the picture followed by the user's zoom and pan. */
    public final Matrix displayMatrix = new Matrix();
    public OnMatrixChangeListener matrixChangeListener;
    public OnPhotoTapListener photoTapListener;
    public OnSingleFlingListener singleFlingListener;
    private float fitScale = 1f;
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (getScale() > 1f) {
                    displayMatrix.postTranslate(-distanceX, -distanceY);
                    applyDisplayMatrix();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                zoomBy((getScale() < DOUBLE_TAP_SCALE ? DOUBLE_TAP_SCALE : 1f) / getScale(), e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return imageView.performClick();
            }
        });
    }

    /** The zoom relative to the fit of the picture: 1 when it fits the view. */
    public float getScale() {
        displayMatrix.getValues(values);
        return values[Matrix.MSCALE_X] / fitScale;
    }

    /** Fits the picture into the view, centred, and drops the user's zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        int width = imageView.getWidth();
        int height = imageView.getHeight();
        displayMatrix.reset();
        if (drawable != null && width > 0 && height > 0 && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            RectF picture = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            displayMatrix.setRectToRect(picture, new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
        }
        displayMatrix.getValues(values);
        fitScale = values[Matrix.MSCALE_X];
        applyDisplayMatrix();
    }

    public void applyDisplayMatrix() {
        imageView.setImageMatrix(displayMatrix);
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float scale = getScale();
        float target = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        displayMatrix.postScale(target / scale, target / scale, focusX, focusY);
        if (target == 1f) {
            update();
        } else {
            applyDisplayMatrix();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }
}
