package app.core.wear.diagnosis.widget.photoview;

/**
 * Told when the display matrix changes; the photo viewer's own listeners need no callback.
 */
public interface OnMatrixChangeListener {
}
