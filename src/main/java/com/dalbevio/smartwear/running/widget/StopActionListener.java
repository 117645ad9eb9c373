package com.dalbevio.smartwear.running.widget;

/**
 * Press and release of the stop button: while it is held the run screen shows its "长按结束"
 * hint above the button.
 */
public class StopActionListener implements RunningActionStopButton.ActionListener {
    public final RunningMainButtonView view;

    public StopActionListener(RunningMainButtonView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        if (view.pressPopListener != null) {
            view.pressPopListener.onPressPop(true, view.stopButton);
        }
    }

    @Override
    public void onStop() {
        if (view.pressPopListener != null) {
            view.pressPopListener.onPressPop(false, view.stopButton);
        }
    }

    @Override
    public void onCancel() {
        onStop();
    }
}
