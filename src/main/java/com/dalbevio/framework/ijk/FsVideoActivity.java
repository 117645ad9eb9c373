/*
 * Hosts a single video player and ties it to the activity lifecycle and to system events. onCreate
 * registers a headset receiver and a call-state listener and gets the audio manager, and onDestroy
 * releases the player and unregisters both. Player callbacks toggle isSuspended and enable the
 * orientation helper, while onStateChanged switches keep-screen-on and audio focus. The flags
 * isPaused, isSuspended and isOrientationEnabled are shared state that decides what onResume,
 * onSaveInstanceState and onConfigurationChanged do.
 */
package com.dalbevio.framework.ijk;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.core.framework.log.Logger;
import app.common.core.player.HeadsetReceiver;
import app.core.base.util.ScreenUtils;
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Objects;

/**
 * Base screen for a single video player. Subclasses supply the layout and player and are expected
 * to assign orientationUtils, since onPrepared throws while it is still null.
 */
public abstract class FsVideoActivity extends AppCompatActivity
    implements VideoAllCallBack, GSYStateUiListener, AudioManager.OnAudioFocusChangeListener {

  /**
   * Log tag used by onStateChanged and onPlayError.
   */
  public static final String TAG = FsVideoActivity.class.getSimpleName();

  /**
   * Every use checks for null except onPrepared and onConfigurationChanged; the latter is safe
   * because it only runs after onPrepared's check has passed.
   */
  public OrientationUtils orientationUtils;

  /**
   * Set by pausePlayback and cleared at the end of onResume; while set, onConfigurationChanged
   * ignores configuration changes.
   */
  public boolean isPaused;
  /**
   * Set only in onPrepared and never cleared here, so once playback is prepared, position saving
   * and configuration handling stay on.
   */
  public boolean isOrientationEnabled;
  public BroadcastReceiver headsetReceiver;
  public CallStateListener phoneStateListener;

  /**
   * Besides the pause, call and resume cases, onClickStartError also clears this flag.
   */
  public boolean isSuspended;

  public TelephonyManager telephonyManager;

  public AudioManager audioManager;

  public String url = null;
  public String title = "";

  @LayoutRes
  public abstract int getLayoutId();

  /**
   * Called in onPause, onResume and onDestroy, so it must return a usable player for the whole
   * activity life.
   */
  public abstract FsVideoView2 getVideoPlayer();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.prepare(this);
    setContentView(getLayoutId());
    ScreenUtils.configure(this, true);
    // Be sure VideoPlayer will respond to the volume button's action.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Detect headset switch.
    headsetReceiver = new HeadsetReceiver(this);
    // The filter covers wired headset plugging and Bluetooth headset connection changes; onDestroy
    // unregisters the receiver.
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_HEADSET_PLUG);
    filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
    registerReceiver(headsetReceiver, filter);

    // Detect phone call incoming action.
    telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    phoneStateListener = new CallStateListener();
    // Only call-state events are delivered; onDestroy stops them by passing LISTEN_NONE.
    telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
  }

  @Override
  public void onAudioFocusChange(int i) {
    // Only a permanent loss is handled; transient losses and gains are ignored, so playback
    // continues through them.
    if (i == AudioManager.AUDIOFOCUS_LOSS) {
      // Posting to the main looper makes the focus release and player release run on the UI
      // thread, whatever thread delivered the callback.
      new Handler(Looper.getMainLooper())
          .post(
              () -> {
                audioManager.abandonAudioFocus(this);
                GSYVideoManager.releaseAllVideos();
              });
    }
  }

  @Override
  public void onStateChanged(int state) {
    Logger.log(TAG, "onStateChanged: " + state);
    // States 0, 5, 6 and 7 release the screen lock and the audio focus.
    if (state == 0
        || state == 5
        || state == 6
        || state == 7) {
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      audioManager.abandonAudioFocus(this);
    } else {
      // Any state other than the four listed keeps the display awake and requests transient focus
      // on the music stream.
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
      audioManager.requestAudioFocus(
          this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }
  }

  @Override
  public void onStartPrepared(String url, Object... objects) {}

  @Override
  public void onClickResume(String url, Object... objects) {
    isSuspended = false;
  }

  @Override
  public void onAutoComplete(String url, Object... objects) {}

  @Override
  public void onPlayError(String url, Object... objects) {
    // Joins every extra argument with a trailing separator: objects ("a", 3) log "onPlayError: a,
    // 3, ", and no objects log "onPlayError: ".
    StringBuilder stringBuilder = new StringBuilder();
    for (Object object : objects) {
      stringBuilder.append(object).append(", ");
    }
    Logger.log(TAG, "onPlayError: " + stringBuilder);
  }

  @Override
  public void onClickResumeFullscreen(String url, Object... objects) {
    isSuspended = false;
  }

  @Override
  public void onComplete(String url, Object... objects) {}

  @Override
  public void onClickStartIcon(String url, Object... objects) {
    isSuspended = false;
  }

  @Override
  public void onEnterFullscreen(String url, Object... objects) {}

  @Override
  public void onClickSeekbar(String url, Object... objects) {}

  @Override
  public void onClickSeekbarFullscreen(String url, Object... objects) {}

  @Override
  public void onQuitFullscreen(String url, Object... objects) {
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }
  }

  @Override
  public void onPrepared(String url, Object... objects) {
    // Throws NullPointerException with this message if no subclass has set the helper; on success
    // the flag below unlocks saving and configuration handling.
    Objects.requireNonNull(
        orientationUtils, "initVideo() or initVideoBuilderMode() first");
    orientationUtils.setEnable(true);
    isOrientationEnabled = true;
  }

  @Override
  public void onClickStartThumb(String url, Object... objects) {
    isSuspended = false;
  }

  @Override
  public void onEnterSmallWidget(String url, Object... objects) {}

  @Override
  public void onClickStop(String url, Object... objects) {
    // Marks the video as stopped by the user so a later onResume does not restart it.
    isSuspended = true;
  }

  @Override
  public void onQuitSmallWidget(String url, Object... objects) {}

  @Override
  public void onClickStopFullscreen(String url, Object... objects) {
    isSuspended = true;
  }

  @Override
  public void onTouchScreenSeekVolume(String url, Object... objects) {}

  @Override
  public void onTouchScreenSeekPosition(String url, Object... objects) {}

  @Override
  public void onClickStartError(String url, Object... objects) {
    isSuspended = false;
  }

  @Override
  public void onTouchScreenSeekLight(String url, Object... objects) {}

  @Override
  public void onClickBlank(String url, Object... objects) {}

  @Override
  public void onClickBlankFullscreen(String url, Object... objects) {}

  @Override
  public void onBackPressed() {
    // The helper is asked first, then the manager; if the manager handles leaving fullscreen, the
    // activity stays open.
    if (orientationUtils != null) {
      orientationUtils.backToProtVideo();
    }

    if (GSYVideoManager.backFromWindowFull(this)) {
      return;
    }

    super.onBackPressed();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Runs each time the activity leaves the foreground, so isPaused is true until the next
    // onResume.
    pausePlayback();
  }

  @Override
  public void onResume() {
    super.onResume();
    // isSuspended is set by a pause click and an off-hook call and cleared by a resume or start
    // click. While it is set, returning to the page keeps the video paused instead of resuming it.
    if (!isSuspended) {
      getVideoPlayer().getCurrentPlayer().onVideoResume();
    }
    if (orientationUtils != null) {
      orientationUtils.setIsPause(false);
    }
    // Cleared last, so configuration changes are handled again only after the player has been
    // resumed.
    isPaused = false;
  }

  @Override
  public void onSaveInstanceState(@NonNull Bundle outState) {
    super.onSaveInstanceState(outState);
    if (isOrientationEnabled) {
      final long position = getVideoPlayer().getCurrentPositionWhenPlaying();
      // Saves only positions before the end: 30000 of a 60000 duration is saved, but a position
      // equal to the duration is not, so a finished video restarts from the beginning.
      if (position < getVideoPlayer().getDuration()) {
        outState.putLong("playPos", position);
      }
    }
  }

  @Override
  public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // The -1 default, like a saved 0, skips the restore; the seek is set before startPlayLogic so
    // playback starts at the saved position.
    final long position = savedInstanceState.getLong("playPos", -1);
    if (position > 0) {
      getVideoPlayer().setSeekOnStart(position);
      getVideoPlayer().startPlayLogic();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases the current player before removing the listeners that were registered in onCreate.
    getVideoPlayer().getCurrentPlayer().release();
    if (orientationUtils != null) {
      orientationUtils.releaseListener();
    }
    if (headsetReceiver != null) {
      unregisterReceiver(headsetReceiver);
    }
    if (phoneStateListener != null) {
      telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }
  }

  @Override
  public void onConfigurationChanged(@NonNull Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // isInteractive reports whether the screen is on.
    final PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
    // Only follow the new configuration while prepared, not paused and the screen is on.
    if (!isOrientationEnabled || isPaused || !powerManager.isInteractive()) {
      return;
    }
    // orientationUtils is non-null here because isOrientationEnabled is only set after
    // onPrepared's null check.
    getVideoPlayer()
        .onConfigurationChanged(this, newConfig, orientationUtils, true, true);
  }

  /** Pauses the player and marks the page as paused. */
  public final void pausePlayback() {
    // Declared final and shared by onPause and the call listener, so both pause paths set the same
    // state.
    getVideoPlayer().getCurrentPlayer().onVideoPause();
    if (orientationUtils != null) {
      orientationUtils.setIsPause(true);
    }
    isPaused = true;
  }

  /** Switch to fullscreen mode. */
  public void enterFullscreen() {
    // The helper is only asked to rotate when getIsLand does not return 1, but the fullscreen
    // window is started in every case.
    if (orientationUtils != null && orientationUtils.getIsLand() != 1) {
      orientationUtils.resolveByClick();
    }
    getVideoPlayer().startWindowFullscreen(this, true, true);
  }

  public class CallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      // Ringing and idle states are ignored, so playback does not restart when a call ends; the
      // suspended flag keeps onResume from resuming it.
      if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
        // Pause the video while a call is in progress.
        isSuspended = true;
        pausePlayback();
      }
    }
  }

  @Override
  public Resources getResources() {
    Resources resources = super.getResources();
    // A null from the superclass is passed through unchanged.
    if (resources == null) {
      return null;
    }
    Configuration config = resources.getConfiguration();
    // Fix font size change
    if (config.fontScale != 1f) {
      // Resets the scale each time getResources sees a different value, so text in this activity
      // ignores the system font size setting.
      config.fontScale = 1f;
      resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
    return resources;
  }
}
