package com.dalbevio.smartwear.running.widget;

/**
 * Press and release of the finish button: while it is held the run screen shows its "长按结束"
 * hint above the button.
 */
public class FinishActionListener implements RunningActionStopButton.ActionListener {
    public final RunningMainButtonView view;

    public FinishActionListener(RunningMainButtonView view) {
        this.view = view;
    }

    @Override
    public void onStart() {
        if (view.pressPopListener != null) {
            view.pressPopListener.onPressPop(true, view.finishButton);
        }
    }

    @Override
    public void onStop() {
        if (view.pressPopListener != null) {
            view.pressPopListener.onPressPop(false, view.finishButton);
        }
    }

    @Override
    public void onCancel() {
        onStop();
    }
}
