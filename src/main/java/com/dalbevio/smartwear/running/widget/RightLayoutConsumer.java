package com.dalbevio.smartwear.running.widget;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * The right round button of the run control bar ("音乐"): hands over to the screen's music
 * listener, if it has one.
 */
public class RightLayoutConsumer implements Consumer<Object> {
    public final RunningMainButtonView view;

    public RightLayoutConsumer(RunningMainButtonView view) {
        this.view = view;
    }

    @Override
    public void accept(Object o) {
        if (view.musicPopListener != null) {
            view.musicPopListener.onMusicPop(view.rightLayout);
        }
    }
}
