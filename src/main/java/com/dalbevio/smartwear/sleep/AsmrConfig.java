/*
 * Holds the sleep-sound settings (background track and volume, ring track and volume, play mode,
 * vibration) and persists the whole object as JSON in shared preferences under the key playConfig.
 * Each setter compares against the current value and writes only on a real change, so repeating
 * the same value causes no write.
 */
package com.dalbevio.smartwear.sleep;

import com.dalbevio.smartwear.sleep.model.AlarmMusic;

import com.google.gson.Gson;
import app.core.framework.util.PreferenceHelper;

import java.io.Serializable;

public class AsmrConfig implements Serializable {
  private AlarmMusic bgm;
  private int bgmVolume;
  private AlarmMusic ring;
  private int ringVolume;
  /**
   * Play-mode codes stored in playMode; setPlayMode accepts any int without checking it against
   * these.
   */
  public static final int PLAY_ONCE = 0x01;
  public static final int PLAY_REPEAT = 0x02;
  public static final int PLAY_RECYCLE = 0x03;
  public static final int PLAY_RANDOM = 0x04;
  private int playMode;

  private boolean vibrate = false;

  public final void save() {
    // The return value is unused; the next line reads the static instance field directly, and
    // apply() writes asynchronously.
    PreferenceHelper.getInstance();
    PreferenceHelper.instance.storage.preferences.edit().putString("playConfig", new Gson().toJson(this)).apply();
  }

  /**
   * Returns a new, unsaved config: play once, the bundled asset ring at volume 80, background
   * volume 40, no background track and vibration off.
   */
  public static AsmrConfig getDefaultConfig() {
    AsmrConfig config = new AsmrConfig();
    config.playMode = PLAY_ONCE;
    AlarmMusic ring = new AlarmMusic();
    ring.setId("1");
    ring.setTitle("欢乐");
    ring.setPath("file:///android_asset/ring/common.mp3");
    config.ring = ring;
    config.ringVolume = 80;
    config.bgmVolume = 40;
    return config;
  }

  public AlarmMusic getBgm() {
    return bgm;
  }

  public int getBgmVolume() {
    return bgmVolume;
  }

  public int getPlayMode() {
    return playMode;
  }

  public AlarmMusic getRing() {
    return ring;
  }

  public int getRingVolume() {
    return ringVolume;
  }

  public boolean isVibrate() {
    return vibrate;
  }

  public void setBgm(AlarmMusic bgm) {
    // Two nulls count as unchanged; a non-null current value is compared with equals, which by
    // contract is false for null, so clearing it to null is saved.
    if (bgm == null && this.bgm == null) {
      return;
    }
    if (this.bgm == null || !this.bgm.equals(bgm)) {
      this.bgm = bgm;
      save();
    }
  }

  public void setBgmVolume(int bgmVolume) {
    if (bgmVolume != this.bgmVolume) {
      this.bgmVolume = bgmVolume;
      save();
    }
  }

  public void setPlayMode(int playMode) {
    if (playMode != this.playMode) {
      this.playMode = playMode;
      save();
    }
  }

  public void setRing(AlarmMusic ring) {
    if (ring == null && this.ring == null) {
      return;
    }
    if (this.ring == null || !this.ring.equals(ring)) {
      this.ring = ring;
      save();
    }
  }

  public void setRingVolume(int ringVolume) {
    if (ringVolume != this.ringVolume) {
      this.ringVolume = ringVolume;
      save();
    }
  }

  public void setVibrate(boolean vibrate) {
    if (vibrate != this.vibrate) {
      this.vibrate = vibrate;
      save();
    }
  }
}
