package app.core.wear.diagnosis.widget.photoview;

/**
 * Told when the photo is flung; the photo viewer's own listeners need no callback.
 */
public interface OnSingleFlingListener {
}
