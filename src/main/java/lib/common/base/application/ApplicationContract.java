package lib.common.base.application;

/**
 * What the application offers its screens and services: loading the native player libraries and
 * releasing every long-lived resource when the app is shut down.
 */
public interface ApplicationContract {
    void releaseResources();

    void loadNativeLibraries();
}
