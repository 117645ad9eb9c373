/*
 * A SurfaceView that sizes itself to the video under a selectable aspect mode and passes surface
 * lifecycle events on to registered render callbacks. onMeasure reads the video size and the mode
 * from the MeasureHelper and picks a size from the measure-spec modes. It writes the result back
 * into that helper before setting it. Each constructor runs init, which creates the helper and a
 * SurfaceHolderCallback and attaches the callback to the holder. That callback records the
 * holder's latest format and size, and it gives each listener a RenderHolder that wraps the
 * current SurfaceHolder.
 */
package com.dalbevio.framework.ijk.lib;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.common.core.media.render.MeasureHelper;
import app.common.core.media.render.RenderCallback;
import app.common.core.media.render.RenderSurfaceHolder;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SurfaceRenderView extends SurfaceView  {
    /**
     * Holds the video size, the aspect mode and the last measured size. onMeasure reads the first
     * two and writes the last.
     */
    public MeasureHelper measureHelper;
    /**
     * Attached to this view's holder in init. Listeners are added to its renderCallbacks map.
     */
    public SurfaceHolderCallback surfaceCallback;

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        MeasureHelper helper = this.measureHelper;
        // Fallback sizes, used only while the video width or height is not yet positive. They
        // follow View.getDefaultSize rules for each spec's mode.
        int defaultWidth = View.getDefaultSize(helper.videoWidth, widthMeasureSpec);
        int defaultHeight = View.getDefaultSize(helper.videoHeight, heightMeasureSpec);
        // aspect ratio 3 keeps the raw measure specs as the measured size
        int width = widthMeasureSpec;
        int height = heightMeasureSpec;
        if (helper.aspectRatio != 3) {
            if (helper.videoWidth > 0 && helper.videoHeight > 0) {
                int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
                width = View.MeasureSpec.getSize(widthMeasureSpec);
                int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
                height = View.MeasureSpec.getSize(heightMeasureSpec);
                // Both sides are bounded, so the mode decides whether the picture fills the box or
                // fits inside it.
                if (widthMode == View.MeasureSpec.AT_MOST && heightMode == View.MeasureSpec.AT_MOST) {
                    float specWidth = width;
                    float specHeight = height;
                    // Compared with the target ratio to tell whether the picture is wider than the
                    // box. For a 1000x500 box this is 2.0.
                    float specAspectRatio = specWidth / specHeight;
                    int ratio = helper.aspectRatio;
                    float displayAspectRatio;
                    if (ratio == 4) {
                        // 16:9
                        displayAspectRatio = 1.7777778F;
                    } else if (ratio == 5) {
                        // 4:3
                        displayAspectRatio = 1.3333334F;
                    } else {
                        // Any other mode uses the video's own ratio, so 1920x1080 gives about
                        // 1.78.
                        displayAspectRatio = (float) helper.videoWidth / helper.videoHeight;
                    }
                    boolean shouldBeWider = displayAspectRatio > specAspectRatio;
                    // Mode 1 fills the box. The side that would fall short takes the spec size and
                    // the other side grows past it, so a 1920x1080 video in a 1000x1000 box
                    // becomes 1777x1000.
                    if (ratio == 1) {
                        if (shouldBeWider) {
                            width = (int) (specHeight * displayAspectRatio);
                        } else {
                            height = (int) (specWidth / displayAspectRatio);
                        }
                    } else if (ratio != 0 && ratio != 4 && ratio != 5) {
                        if (shouldBeWider) {
                            width = Math.min(helper.videoWidth, width);
                            height = (int) (width / displayAspectRatio);
                        } else {
                            height = Math.min(helper.videoHeight, height);
                            width = (int) (height * displayAspectRatio);
                        }
                    } else {
                        // Modes 0, 4 and 5 fit the whole picture inside the box by shrinking the
                        // side that would overflow. A 16:9 picture in 1000x1000 becomes 1000x562.
                        if (!shouldBeWider) {
                            width = (int) (specHeight * displayAspectRatio);
                        } else {
                            height = (int) (specWidth / displayAspectRatio);
                        }
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
                    int videoWidth = helper.videoWidth;
                    int scaledVideoWidth = videoWidth * height;
                    int videoHeight = helper.videoHeight;
                    int scaledVideoHeight = width * videoHeight;
                    // When the two products are equal the ratios already match, and neither side
                    // changes.
                    if (scaledVideoWidth < scaledVideoHeight) {
                        width = scaledVideoWidth / videoHeight;
                    } else if (scaledVideoWidth > scaledVideoHeight) {
                        height = scaledVideoHeight / videoWidth;
                    }
                } else if (widthMode == View.MeasureSpec.EXACTLY) {
                    // Width is fixed, so height follows the video ratio. If that height would
                    // exceed an AT_MOST cap, the cap is kept instead.
                    int scaledHeight = helper.videoHeight * width / helper.videoWidth;
                    if (heightMode != View.MeasureSpec.AT_MOST || scaledHeight <= height) {
                        height = scaledHeight;
                    }
                } else {
                    int scaledWidth;
                    // A fixed height mirrors the case above: width follows the video ratio unless
                    // it would exceed a smaller AT_MOST width.
                    if (heightMode == View.MeasureSpec.EXACTLY) {
                        scaledWidth = helper.videoWidth * height / helper.videoHeight;
                        if (widthMode != View.MeasureSpec.AT_MOST || scaledWidth <= width) {
                            width = scaledWidth;
                        }
                    } else {
                        // Neither side is fixed, so this starts from the video's own size. It
                        // shrinks to an AT_MOST height first, then recomputes height if the width
                        // still exceeds an AT_MOST cap.
                        int videoWidth = helper.videoWidth;
                        int videoHeight = helper.videoHeight;
                        if (heightMode == View.MeasureSpec.AT_MOST && videoHeight > height) {
                            scaledWidth = height * videoWidth / videoHeight;
                        } else {
                            scaledWidth = videoWidth;
                            height = videoHeight;
                        }
                        if (widthMode == View.MeasureSpec.AT_MOST && scaledWidth > width) {
                            height = videoHeight * width / videoWidth;
                        } else {
                            width = scaledWidth;
                        }
                    }
                }
            } else {
                // Until the video size is known, the view falls back to the default sizes computed
                // above.
                width = defaultWidth;
                height = defaultHeight;
            }
        }
        // Stored on the helper as well, because setMeasuredDimension reads the size back from
        // there.
        helper.measuredWidth = width;
        helper.measuredHeight = height;
        setMeasuredDimension(measureHelper.measuredWidth, measureHelper.measuredHeight);
    }

    /**
     * A new mode takes effect only on the next measure pass, which requestLayout schedules.
     */
    public void setAspectRatio(int aspectRatio) {
        measureHelper.aspectRatio = aspectRatio;
        requestLayout();
    }

    public SurfaceRenderView(Context context) {
        super(context);
        init();
    }

    public SurfaceRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(21)
    public SurfaceRenderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Shared by every constructor. Attaching the callback here puts it in place before the surface
     * is first created.
     */
    public final void init() {
        measureHelper = new MeasureHelper(this);
        surfaceCallback = new SurfaceHolderCallback(this);
        getHolder().addCallback(surfaceCallback);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    }

    public View getView() {
        return this;
    }

    @Override
    public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        // Reports this class's name to accessibility services in place of the one the superclass
        // sets.
        event.setClassName(SurfaceRenderView.class.getName());
    }

    @Override
    @TargetApi(14)
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(SurfaceRenderView.class.getName());
    }

    public void setVideoRotation(int degree) {
    }

    /**
     * Tracks the latest surface state and sends each SurfaceHolder event to every registered
     * RenderCallback. It builds a fresh RenderHolder for each event.
     */
    public static final class SurfaceHolderCallback implements SurfaceHolder.Callback {
        public SurfaceHolder surfaceHolder;
        public boolean isFormatChanged;
        public int format;
        public int width;
        public int height;
        /**
         * Used as a concurrent set, since only the keys are read. Iteration tolerates callbacks
         * being added or removed while an event is being dispatched.
         */
        public Map<RenderCallback, Object> renderCallbacks = new ConcurrentHashMap<>();
        /**
         * The view is held weakly, and get() is called on each event to build the RenderHolder.
         */
        public WeakReference<SurfaceRenderView> weakReference;

        public SurfaceHolderCallback(@NonNull SurfaceRenderView surfaceRenderView) {
            weakReference = new WeakReference<>(surfaceRenderView);
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder = holder;
            // isFormatChanged is true only after surfaceChanged. surfaceCreated and
            // surfaceDestroyed reset it.
            isFormatChanged = true;
            this.format = format;
            this.width = width;
            this.height = height;

            RenderHolder renderSurfaceHolder = new RenderHolder(weakReference.get(), surfaceHolder);
            for (RenderCallback callback : renderCallbacks.keySet()) {
                callback.onSurfaceChanged(renderSurfaceHolder, format, width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            surfaceHolder = holder;
            isFormatChanged = false;
            format = 0;
            width = 0;
            height = 0;

            RenderHolder renderSurfaceHolder = new RenderHolder(weakReference.get(), surfaceHolder);
            for (RenderCallback callback : renderCallbacks.keySet()) {
                // Listeners hear of creation with a size of 0x0. The real size arrives in the
                // surfaceChanged call that follows.
                callback.onSurfaceCreated(renderSurfaceHolder, 0, 0);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // The holder is cleared, so the RenderHolder passed to listeners on destroy wraps
            // null.
            surfaceHolder = null;
            isFormatChanged = false;
            format = 0;
            width = 0;
            height = 0;

            RenderHolder renderSurfaceHolder = new RenderHolder(weakReference.get(), surfaceHolder);
            for (RenderCallback callback : renderCallbacks.keySet()) {
                callback.onSurfaceDestroyed(renderSurfaceHolder);
            }
        }
    }

    /**
     * Adapts a SurfaceHolder to RenderSurfaceHolder. The view argument is accepted but not stored;
     * only the holder is kept.
     */
    public static final class RenderHolder implements RenderSurfaceHolder {
        public SurfaceHolder surfaceHolder;

        public RenderHolder(@NonNull SurfaceRenderView surfaceRenderView, @Nullable SurfaceHolder surfaceHolder) {
            this.surfaceHolder = surfaceHolder;
        }
    }
}
