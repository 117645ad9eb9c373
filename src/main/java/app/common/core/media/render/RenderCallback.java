package app.common.core.media.render;

/**
 * Told when a render view's surface is created, changed or destroyed.
 */
public interface RenderCallback {
    void onSurfaceCreated(RenderSurfaceHolder holder, int width, int height);

    void onSurfaceChanged(RenderSurfaceHolder holder, int format, int width, int height);

    void onSurfaceDestroyed(RenderSurfaceHolder holder);
}
