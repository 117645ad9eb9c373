/*
 * Plays queued voice prompts for a run and sets their volume, driven by start intents rather than
 * binding. onCreate registers a phone-state listener that keeps inCall true while a call rings or
 * is off-hook, and onStartCommand drops new prompts during that time. A play request hands its
 * sound list to the shared SoundPlayer queue, where high priority replaces whatever is waiting,
 * then applies the stored volume preference to the player's MediaPlayer. A separate action only
 * changes that volume, and a force_stop extra halts playback.
 */
package com.dalbevio.smartwear.running.music;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;

import app.core.framework.log.Logger;
import app.core.framework.util.PreferenceHelper;
import app.health.feature.running.entity.SoundItem;
import app.health.feature.running.voice.player.BaseSoundPlayer;
import app.health.feature.running.voice.player.SoundPlayer;

import java.util.ArrayList;
import java.util.List;

public class SoundMediaPlayService extends Service {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Written by the phone-state listener and read by onStartCommand; it stays false until the
     * first call-state callback arrives.
     */
    public boolean inCall = false;
    public PhoneStateListener phoneStateListener;
    public SoundMediaPlayService() {
        // 创建的 Binder 实例未被保存或返回
        new SoundBinder();
    }

    public class SoundBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so clients that bind get no interface; all requests come through
        // onStartCommand.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        phoneStateListener = new PhoneStateListener() {
            //在这里监听电话状态切换,通话状态
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                // Ringing and off-hook both count as being in a call; only the idle state clears
                // the flag and lets prompts play again.
                inCall = state == TelephonyManager.CALL_STATE_RINGING || state == TelephonyManager.CALL_STATE_OFFHOOK;
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // When the system gives no TelephonyManager, no listener is registered and inCall
            // stays false for the life of the service.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // LISTEN_NONE with the same listener object ends the callbacks registered in onCreate.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // force_stop is checked before the null-intent and action checks, so it takes effect
        // whatever action the intent carries.
        if (intent != null && intent.getBooleanExtra("force_stop", false)) {
            BaseSoundPlayer player = SoundPlayer.getInstance(this);
            try {
                MediaPlayer mediaPlayer = player.mediaPlayer;
                // Only a player that is currently playing is stopped and released; a paused or
                // idle MediaPlayer is left as it is, and any exception is swallowed.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    player.mediaPlayer.stop();
                    player.mediaPlayer.release();
                }
            } catch (Exception e) {
            }
            // START_NOT_STICKY means a killed service is not recreated just for this stop request.
            return START_NOT_STICKY;
        }

        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }

        String action = intent.getAction();

        // Play requests that arrive while inCall is true are dropped, not queued for later.
        if ("com.fuyunhealth.guard.run.music.ACTION.SOUND_PLAY_ACTION_PLAY".equals(action) && !inCall) {
            ArrayList<String> soundList = intent.getStringArrayListExtra("soundList");
            // A missing priority extra counts as PRIORITY_LOW.
            int priority = intent.getIntExtra("priority", RunVoicePriority.PRIORITY_LOW.getCode());
            PreferenceHelper.getInstance();
            int volume = PreferenceHelper.instance.storage.preferences.getInt("sound_volume", 100);
            // The stored percentage becomes the gain that MediaPlayer.setVolume takes: for
            // example, 60 gives 0.6, and the default of 100 gives 1.0.
            float v = (volume < 0 || volume > 100) ? 100 : (volume / 100f);
            SoundPlayer player = SoundPlayer.getInstance(this);
            RunVoicePriority voicePriority = RunVoicePriority.valueOfCode(priority);
            if (soundList != null) {
                SoundPlayer queuePlayer = SoundPlayer.getInstance(player.context);
                // A high-priority request discards everything still waiting in the queue and
                // starts its own sounds at once.
                if (voicePriority.isEquals(RunVoicePriority.PRIORITY_HIGH.getCode())) {
                    // 高优先级：清空待播队列后立即播放
                    List<SoundItem> soundQueue = queuePlayer.soundQueue;
                    if (soundQueue != null && !soundQueue.isEmpty()) {
                        queuePlayer.soundQueue.clear();
                    }
                    queuePlayer.addSounds(soundList, voicePriority);
                    queuePlayer.playNext();
                } else {
                    // 当前没有在播放时才开始播放，否则只加入队列
                    boolean idle = !queuePlayer.isPlaying();
                    // idle was read before this call, so playNext runs only when nothing was
                    // playing at the moment the request arrived.
                    queuePlayer.addSounds(soundList, voicePriority);
                    if (idle) {
                        queuePlayer.playNext();
                    }
                }
            }
            // The volume is applied after queuing and playNext, to whatever MediaPlayer the player
            // holds at that moment; if it holds none, no volume is set.
            if (v >= 0) {
                BaseSoundPlayer volumePlayer = SoundPlayer.getInstance(this);
                try {
                    MediaPlayer mediaPlayer = volumePlayer.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(v, v);
                    }
                } catch (Exception e) {
                }
            }
            // Builds the log text with one sound entry per line; the text is empty when the list
            // is null.
            String ts = "";
            if (soundList != null){
                for (int i = 0;i < soundList.size();i++){
                    ts += soundList.get(i) + "\n";
                }
            }
            Logger.log("xyz","播放音频------>volume=" + v + "\n" + ts);
        } else if ("com.fuyunhealth.guard.run.music.ACTION.SOUND_PLAY_ACTION_SET_VOLUME".equals(action)) {
            // This action takes the gain directly as a float, defaulting to 1.0, with no
            // percentage conversion; negative values are ignored.
            float v = intent.getFloatExtra("volume", 1f);
            Logger.log("xyz","设置音频音量------>volume=" + v);
            if (v >= 0) {
                BaseSoundPlayer volumePlayer = SoundPlayer.getInstance(this);
                try {
                    MediaPlayer mediaPlayer = volumePlayer.mediaPlayer;
                    if (mediaPlayer != null) {
                        mediaPlayer.setVolume(v, v);
                    }
                } catch (Exception e) {
                }
            }
        }

        // Every path except force_stop ends with the base Service return value.
        return super.onStartCommand(intent, flags, startId);
    }
}
