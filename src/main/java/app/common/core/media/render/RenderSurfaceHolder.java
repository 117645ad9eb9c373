package app.common.core.media.render;

/**
 * A render view's drawing surface, as handed to its callbacks.
 */
public interface RenderSurfaceHolder {
}
