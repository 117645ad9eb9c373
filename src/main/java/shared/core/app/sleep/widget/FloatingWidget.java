/*
 * Extends the shared FloatingView, whose hide and show fall back on setVisibility, with the
 * commands FloatingManager sends to a mini player: fold and unfold, content, cover, removal and
 * play status.
 */
package shared.core.app.sleep.widget;

import com.dalbevio.smartwear.sleep.widget.FloatingManager;

import shared.core.wear.sleep.floating.FloatingView;

/**
 * What FloatingManager tells each floating mini player.
 */
public interface FloatingWidget extends FloatingView {
    void collapse();

    void expand();

    void setContent(String content);

    void setCover(String coverUrl);

    void remove();

    void setPlayStatus(FloatingManager.PLAY_STATUS playStatus);
}
