package com.dalbevio.smartwear.sleep.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.fuyunhealth.guard.R;

import app.core.framework.image.ImageLoader;
import app.core.wear.sleep.player.PlayerManager;
import shared.core.app.config.AppConfig;

/**
 * The icon of one source of a white-noise scene. Checked means the source is heard; a tap on a
 * clickable icon flips it and tells the listener, whose default mutes or unmutes the source.
 */
public class WhiteNoiseIcon extends AppCompatImageView {
    public interface OnStateChangeListener {
        default void onStateChanged(AsmrMusic.WhiteNoise whiteNoise, boolean checked) {
            PlayerManager.getInstance().setWhiteNoiseMuted(whiteNoise, !checked);
        }
    }

    public AsmrMusic.WhiteNoise whiteNoise;
    public boolean checked = true;
    public OnStateChangeListener listener;

    public WhiteNoiseIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            setChecked(!checked);
            if (listener != null && whiteNoise != null) {
                listener.onStateChanged(whiteNoise, checked);
            }
        });
    }

    public void setIcon(AsmrMusic.WhiteNoise whiteNoise) {
        this.whiteNoise = whiteNoise;
        ImageLoader.loadImage(this, AppConfig.getInstance().baseUrl + whiteNoise.getIcon(), R.drawable.jh);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setAlpha(checked ? 1f : 0.35f);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }
}
