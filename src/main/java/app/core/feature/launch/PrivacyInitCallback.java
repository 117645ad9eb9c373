package app.core.feature.launch;

import shared.core.app.startup.StartupGate;

/**
 * Once the user agrees to the privacy terms, the held start-up work runs.
 */
public class PrivacyInitCallback {
    public static final PrivacyInitCallback INSTANCE = new PrivacyInitCallback();

    public void onAgreed() {
        StartupGate.Holder.INSTANCE.open();
    }
}
