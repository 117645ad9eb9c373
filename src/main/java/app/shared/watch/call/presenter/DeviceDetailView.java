package app.shared.watch.call.presenter;

/**
 * The call page as its presenter drives it.
 */
public interface DeviceDetailView {
    /** True asks the server for the watch's call warning. */
    void sendBtWarning(boolean showWarning);
}
