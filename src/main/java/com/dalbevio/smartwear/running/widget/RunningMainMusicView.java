/*
 * Binds a title, icon and action image on inflation and makes the whole view a tap target that
 * opens music through MusicHelper. Each constructor registers the click stream, so it exists
 * before inflation finishes.
 */
package com.dalbevio.smartwear.running.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import app.core.main.running.music.MusicHelper;

import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.concurrent.TimeUnit;

public class RunningMainMusicView extends RelativeLayout {
    public FsTextView titleView;
    public AppCompatImageView iconView, actionView;

    public RunningMainMusicView(Context context) {
        super(context);
        setupClicks();
    }

    public RunningMainMusicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupClicks();
    }

    public RunningMainMusicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupClicks();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.a79);
        // The icon id comes from the androidx.media resource class rather than the app's.
        iconView = findViewById(androidx.media.R.id.icon);
        actionView = findViewById(R.id.n1);
    }

    /**
     * 设置点击事件
     */
    public final void setupClicks() {
        // throttleFirst passes the first tap and drops others in the following second. The context
        // must be an Activity, and taps are ignored once it is finishing. Errors go to RxJava's
        // missing-error handler.
        com.jakewharton.rxbinding4.view.RxView.clicks(this).throttleFirst(1L, TimeUnit.SECONDS).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Throwable {
                if (!((Activity) getContext()).isFinishing()) {
                    new MusicHelper((Activity) getContext()).openMusic();
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
    }
}
