package app.core.wear.diagnosis.widget.photoview;

/**
 * Told when the photo is tapped; the photo viewer's own listeners need no callback.
 */
public interface OnPhotoTapListener {
}
