/*
 * Runs a timed breathing exercise for the BreathMode passed as a serializable extra, and finishes
 * at once if there is none. onCreate scales margins and the icon by density and screen-height
 * ratio, and sets up a duration picker tied to durationSeconds. Pressing start stops PlayerManager
 * playback and swaps the setup views for the exercise views. It also keeps the screen on, plays a
 * start sound, schedules BreathCountdownRunnable one second later on handler, and listens for call
 * state. stopBreathing reverses the swap and cancels the pending callbacks, the call listener and
 * both sounds. release does the same non-view cleanup and nulls the references; it runs on back
 * and in onDestroy.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.simonlee.widget.scrollpicker.ScrollPickerView;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.CircleProgressView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.sleep.model.BreathMode;
import com.fuyunhealth.guard.R;

import app.core.base.audio.RingtonePlayer;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.module.sleep.activity.BreathCountdownRunnable;
import app.core.module.sleep.activity.BreathDurationSelectedListener;
import app.core.module.sleep.activity.BreathPickerTouchListener;
import app.core.module.sleep.adapter.DurationPickerAdapter;
import app.core.wear.sleep.player.PlayerManager;

//助眠-呼吸练习
public class AsmrBreathActivity extends BaseActivity implements View.OnClickListener {
    public static final int IDLE_STATE = 0;
    /**
     * Created in onCreate and set to null by release. Pending countdown callbacks are posted here,
     * so removing its callbacks cancels the countdown.
     */
    public Handler handler;

    public FsTextView descriptionText;
    public FsTextView statusText, countText, stopButton;
    public LinearLayout panelLayout;
    public CircleProgressView progressView;
    public ImageView iconView, hintIcon, startButton;

    /**
     * The default of 300 seconds is 5 minutes. It selects picker position 300 / 60 - 1 = 4, the
     * fifth entry of an adapter built with 1 and 15.
     */
    public int durationSeconds = 300;
    /**
     * Reset to -3 each time start is pressed, at the same moment countText shows "03".
     */
    public int breathPhase = -3;
    public BreathMode breathMode;

    public FsTextView hintText, timeText;
    public TelephonyManager telephonyManager;
    /**
     * Created on the first start and reused, so each later start registers the same instance
     * again.
     */
    public PhoneCallListener phoneListener;
    public ScrollPickerView durationPicker;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        Intent intent = getIntent();
        if (intent != null) {
            breathMode = (BreathMode) intent.getSerializableExtra("breathMode");
        }
        // Returning here skips every view lookup, so the code below can use breathMode without a
        // null check. onDestroy still runs after this finish, which is why release checks
        // breathMode for null.
        if (breathMode == null) { //非预期启动
            finish();
            return;
        }
        float widthScale = ScreenUtils.getDensity();
        float heightScale = ScreenUtils.getHeightRatio(this);

        ImageView iv_back = findViewById(R.id.di);
        iv_back.setOnClickListener(v -> handleBackPressed(null));
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) iv_back.getLayoutParams()).topMargin =
                (int) (statusBarHeight + widthScale * 12);

        durationPicker = findViewById(R.id.a34);
        DurationPickerAdapter adapter = new DurationPickerAdapter(1, 15);
        durationPicker.setAdapter(adapter);
        durationPicker.setSelectedPosition(durationSeconds / 60 - 1);
        durationPicker.setOnItemSelectedListener(new BreathDurationSelectedListener(this, adapter));
        durationPicker.setOnTouchListener(new BreathPickerTouchListener(this));

        hintText = findViewById(R.id.a2n);
        panelLayout = findViewById(R.id.o4);
        // bgOffsetY is 0 when heightScale is 1. For example, heightScale 1.1, widthPixels 1080
        // (ratio 2.88) and a height/width ratio of 2 give 0.1 × 2 × 2.88 × 40 = 23.04, so hintText
        // moves 11.52 px.
        float widthRatio = ScreenUtils.displayMetrics.widthPixels / 375.0F;
        float bgOffsetY = (heightScale - 1.0F)
                * (ScreenUtils.screenHeight / ScreenUtils.screenWidth * widthRatio * 40.0F);
        hintText.setTranslationY(bgOffsetY * 0.5f);

        progressView = findViewById(R.id.u9);

        iconView = findViewById(R.id.l3);
        // The drawable is looked up by the name string from breathMode. getIdentifier returns 0
        // when no drawable has that name.
        int iconId = getResources().getIdentifier(
                breathMode.getIcon(), "drawable", getPackageName());
        iconView.setImageResource(iconId);
        // For example, density 3.0 and height ratio 1.1 give 64 × 3.0 × 1.1 = 211 px for both
        // width and height.
        int iconSize = (int) (64 * widthScale * heightScale);
        RelativeLayout.LayoutParams iconLp = (RelativeLayout.LayoutParams) iconView.getLayoutParams();
        iconLp.width = iconLp.height = iconSize;
        applyMarginScale(iconView, heightScale);

        statusText = findViewById(R.id.a04);
        countText = findViewById(R.id.a05);
        TextView nameText = findViewById(R.id.a1o);
        nameText.setText(breathMode.getName());
        applyMarginScale(nameText, heightScale);

        hintIcon = findViewById(R.id.ld);
        applyMarginScale(hintIcon, heightScale);

        timeText = findViewById(R.id.a07);
        startButton = findViewById(R.id.df);
        startButton.setOnClickListener(this);
        applyMarginScale(startButton, heightScale);
        stopButton = findViewById(R.id.f5);
        stopButton.setOnClickListener(this);
        applyMarginScale(stopButton, heightScale);

        descriptionText = findViewById(R.id.a0l); //呼吸模式描述
        applyMarginScale(descriptionText, heightScale);
        descriptionText.setText(
                String.format(getResources().getString(R.string.c_), breathMode.getDetail()));
    }

    @Override
    public int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        if (!super.handleBackPressed(event)) {
            release();
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    /**
     * Multiplies the view's current top margin and truncates the result: for example, 40 × 1.1
     * gives 44. Because it compounds, each view must be scaled only once.
     */
    public final void applyMarginScale(View v, float ratio) {
        ViewGroup.MarginLayoutParams lp =
                (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        lp.topMargin = (int) (lp.topMargin * ratio);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.df) {
            // Other playback is stopped before the start sound so the two do not overlap.
            PlayerManager.getInstance().stop();

            panelLayout.setTag(1);
            panelLayout.setVisibility(View.GONE);
            durationPicker.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            startButton.setVisibility(View.GONE);
            descriptionText.setVisibility(View.GONE);

            progressView.setVisibility(View.VISIBLE);
            // Callbacks still queued on the progress view's own handler from an earlier run are
            // dropped, so they cannot act after the progress is reset to 0.
            Handler progressHandler = progressView.handler;
            if (progressHandler != null) {
                progressHandler.removeCallbacksAndMessages(null);
            }
            progressView.setProgress(0);
            iconView.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.cb);
            countText.setVisibility(View.VISIBLE);
            countText.setText("03");
            hintIcon.setVisibility(View.VISIBLE);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(ScreenUtils.formatDuration(durationSeconds));
            stopButton.setVisibility(View.VISIBLE);
            // Keeps the display awake while the exercise runs; stopBreathing clears the flag.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // Resetting the phase makes a restart after stop begin the same way as the first run.
            breathPhase = -3;
            RingtonePlayer.getInstance().play(this, "file:///android_asset/breath/breath_start.mp3", null);
            // The first countdown step runs one second later. stopBreathing and release cancel it
            // by clearing every callback on handler.
            handler.postDelayed(new BreathCountdownRunnable(this), 1000L); //延迟执行

            // The manager is fetched lazily, and the listener is registered again on every start.
            // Registering it with LISTEN_NONE in stopBreathing and release ends the listening.
            if (telephonyManager == null) { //监听手机电话并停止练习
                telephonyManager = (TelephonyManager)
                        getSystemService(Context.TELEPHONY_SERVICE);
            }
            if (phoneListener == null)  phoneListener = new PhoneCallListener();
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);

        } else if (id == R.id.f5) {
            stopBreathing();
        }
    }

    //停止呼吸练习
    public final void stopBreathing() {
        // Mirrors the start branch of onClick: the exercise views are hidden and the setup views
        // are shown again.
        progressView.setVisibility(View.GONE);
        iconView.setVisibility(View.GONE);
        statusText.setVisibility(View.GONE);
        countText.setVisibility(View.GONE);
        hintIcon.setVisibility(View.GONE);
        timeText.setVisibility(View.GONE);
        stopButton.setVisibility(View.GONE);

        durationPicker.setVisibility(View.VISIBLE);
        hintText.setVisibility(View.VISIBLE);
        startButton.setVisibility(View.VISIBLE);
        descriptionText.setVisibility(View.VISIBLE);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Drops every pending callback on handler, including the scheduled countdown runnable.
        handler.removeCallbacksAndMessages(null);

        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
        }
        RingtonePlayer.getInstance().stop("file:///android_asset/breath/breath_start.mp3");
        // The mode's background sound is stopped by its getBg() key, in addition to the start
        // sound.
        RingtonePlayer.getInstance().stop(breathMode.getBg());
    }

    //来电控制听眠停止
    public class PhoneCallListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            // Only CALL_STATE_OFFHOOK stops the exercise, so a call that rings but is never
            // answered leaves it running.
            if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                //接听来电
                stopBreathing();
            }
        }
    }

    /**
     * Unlike stopBreathing, this leaves the views alone and nulls handler, telephonyManager and
     * phoneListener. When back is followed by onDestroy, the second call finds them null and only
     * repeats the sound stops.
     */
    public final void release() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (telephonyManager != null && phoneListener != null) {
            telephonyManager.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
            telephonyManager = null;
            phoneListener = null;
        }
        RingtonePlayer.getInstance().stop("file:///android_asset/breath/breath_start.mp3");
        if (breathMode != null) {
            RingtonePlayer.getInstance().stop(breathMode.getBg());
        }
    }

    /**
     * A 50 ms vibration tagged with alarm usage. Any exception, for example a null vibrator
     * service, is printed and then ignored.
     */
    public final void vibrate2() {
        try {
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50L, new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_ALARM).build());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Runs release even when the activity is destroyed without going through
        // handleBackPressed.
        super.onDestroy();
        release();
    }
}
