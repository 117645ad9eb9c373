package base.kit.app.feature.page;

/**
 * Scroll states of the sleep tab: 0 started, 1 flinging, 2 stopped.
 */
public interface AsmrScrollStateListener {
    void onStateChanged(int state);
}
