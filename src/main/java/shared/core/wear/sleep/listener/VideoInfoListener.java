/*
 * Info listener for the scene video player.
 */
package shared.core.wear.sleep.listener;

import com.dalbevio.smartwear.sleep.activity.AsmrFragment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The preview frame goes once the video's first frame is drawn.
 */
public class VideoInfoListener implements IMediaPlayer.OnInfoListener {
    public final AsmrFragment fragment;

    public VideoInfoListener(AsmrFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
        // Other info codes are ignored; clearing the background removes whatever was drawn behind
        // the video, and returning false in every case leaves the event marked as unhandled.
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            fragment.videoView.setBackground(null);
        }
        return false;
    }
}
