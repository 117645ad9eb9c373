/*
 * Runs the sleep-timer screen: the user picks a duration in minutes, and while an alarm task runs
 * in AlarmService the screen shows a countdown ring, the remaining time and the end time. The
 * activity registers itself with the shared AlarmServiceHolder, which delivers progress and finish
 * callbacks; onStart re-syncs with any task already running, and startCountdown and resetToIdle
 * switch the visible views between running and idle. The duration comes from the alarm_duration
 * preference, and a volume receiver, live only between onResume and onPause, keeps an open BGM or
 * ring popup slider in step with the system volume.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.CircleProgressView;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.sleep.api.GetBackgroundMusicApi;
import com.dalbevio.smartwear.sleep.model.AlarmMode;
import com.dalbevio.smartwear.sleep.service.AlarmService;
import com.dalbevio.smartwear.sleep.service.task.AlarmTask;
import com.dalbevio.smartwear.sleep.widget.CircleListView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;
import app.core.framework.util.PreferenceHelper;
import app.core.base.util.ScreenUtils;
import app.core.feature.request.AlarmRequestCallback;
import lib.common.smartwear.request.RequestConfig;
import lib.core.feature.asmr.VolumeManager;
import lib.common.smartwear.sleep.alarm.AlarmProgressListener;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import lib.common.smartwear.sleep.dialog.DurationPopup;
import lib.common.smartwear.sleep.popup.BgmPopup;
import lib.common.smartwear.sleep.popup.RingPopup;
import lib.common.smartwear.sleep.popup.VolumePopup;
import lib.common.smartwear.sleep.ui.AlarmModeAdapter;
import app.client.main.page.BackClickListener;
import lib.common.smartwear.sleep.ui.ConfirmClickListener;
import lib.common.smartwear.sleep.ui.DurationClickListener;
import lib.common.smartwear.sleep.ui.DurationMinusListener;
import lib.common.smartwear.sleep.ui.DurationPopupListener;
import lib.common.smartwear.sleep.ui.MainThreadScheduler;
import lib.common.smartwear.sleep.ui.RefreshRunnable;
import lib.common.smartwear.sleep.ui.SaveSettingsListener;
import lib.common.smartwear.sleep.ui.SchedulerHolder;
import lib.common.smartwear.sleep.ui.ToggleClickListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

@Route(extras = -100, path = "/asmr/alarm")
public class AsmrAlarmActivity extends BaseActivity implements AlarmProgressListener, DurationPopup.DurationSelectListener {
  /**
   * Initial toggleButton tag; startCountdown sets it to 1 and resetToIdle back to 0.
   */
  public static final int NO_FLAG = 0x00;

  public FsTextView hintText;
  public CircleListView modeList;
  public CircleProgressView progressView;
  public ImageView backButton;
  public ImageView toggleButton;
  public FsTextView timeLabelText;
  public FsTextView endTimeText;
  public FsTextView elapsedText;
  public FsTextView durationText;
  public FsTextView minuteText;
  public FsTextView confirmButton;
  public FsTextView durationAdjustText;
  /**
   * Selected timer length in seconds, a whole number of minutes once applyDuration has run.
   */
  public int durationSeconds;
  /**
   * Length of the running task in seconds; startCountdown needs it set beforehand to compute the
   * end time.
   */
  public int totalSeconds;
  /**
   * True while the running layout is shown; back presses are ignored meanwhile.
   */
  public boolean alarmRunning = false;
  public BroadcastReceiver volumeReceiver;
  public VolumePopup modePopup;
  public BgmPopup bgmPopup;
  public DurationPopup durationDialog;
  public RingPopup ringPopup;

  /**
   * Lazily creates one dialog per activity and reuses it afterwards. The wheel index is the shown
   * minute count minus one, clamped at 0, so "40" selects index 39.
   */
  public static void showDurationPopup(AsmrAlarmActivity activity) {
    if(activity.durationDialog == null) {
      activity.durationDialog = new DurationPopup(activity);
      activity.durationDialog.listener = activity;
    }
    if(!activity.durationDialog.isShowing()) {
      DurationPopup dialog = activity.durationDialog;
      int position = Integer.parseInt(activity.minuteText.getText().toString()) - 1;
      dialog.show();
      dialog.wheelView.setSelectedPosition(position < 0 ? 0 : position);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ScreenUtils.setTransparentStatusBar(this);
    float density = ScreenUtils.getDensity();
    PreferenceHelper.getInstance();
    SharedPreferences config = PreferenceHelper.instance.storage.preferences;
    backButton = findViewById(R.id.di);
    backButton.setOnClickListener(new BackClickListener(this));
    int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
    RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
    // Places the back button 12dp below the status bar that the content now extends under: density
    // 3 and a 72px bar give 108px.
    backParams.topMargin = (int) (density * 12.0F + statusBarHeight);
    View back2 = findViewById(R.id.f0);
    back2.setOnClickListener(new SaveSettingsListener(this, config));

    progressView = findViewById(R.id.u8);

    toggleButton = findViewById(R.id.da);
    toggleButton.setTag(NO_FLAG);
    toggleButton.setOnClickListener(new ToggleClickListener(this, config));
    elapsedText = findViewById(R.id.a08);
    endTimeText = findViewById(R.id.a0r);
    // Defaults to 2400 s (40 minutes). Dividing by 60 and letting applyDuration multiply back
    // drops leftover seconds, so 2430 becomes 2400.
    durationSeconds = config.getInt("alarm_duration", 40 * 60);
    timeLabelText = findViewById(R.id.a2n);
    minuteText = findViewById(R.id.a85);
    applyDuration(durationSeconds / 60);
    View minus = findViewById(R.id.qz);
    minus.setOnClickListener(new DurationMinusListener(this));
    durationAdjustText = findViewById(R.id.et);
    durationAdjustText.setCustomizeClickListener(new DurationClickListener(this));
    durationText = findViewById(R.id.ev);
    durationText.setCustomizeClickListener(new DurationPopupListener(this));
    confirmButton = findViewById(R.id.eu);
    modeList = findViewById(R.id.g9);
    AlarmMode model = new AlarmMode();
    ArrayList<AlarmMode> modes = model.getModeList();

    modeList.setAdapter(new AlarmModeAdapter(this, modeList, modes));
    confirmButton.setCustomizeClickListener(new ConfirmClickListener(this));
    // A width/height ratio above 0.7 marks a squat screen, e.g. 1080x1440 gives 0.75; the large
    // labels are halved, the duration controls cut to two thirds with halved bottom margins, and
    // the toggle fixed at 300px.
    if(((float)getWindowManager().getDefaultDisplay().getWidth() /
        getWindowManager().getDefaultDisplay().getHeight()) > 0.7F) {
      // 整体shrink
      elapsedText.setTextSize(TypedValue.COMPLEX_UNIT_PX, elapsedText.getTextSize() / 2.0F);
      endTimeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, endTimeText.getTextSize() / 2.0F);
      timeLabelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeLabelText.getTextSize() / 2.0F);
      minuteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, minuteText.getTextSize() * 2.0F / 3.0F);
      durationText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationText.getTextSize() * 2.0F / 3.0F);
      durationAdjustText.setTextSize(TypedValue.COMPLEX_UNIT_PX, durationAdjustText.getTextSize() * 2.0F / 3.0F);
      RelativeLayout.LayoutParams textLayoutParams = (RelativeLayout.LayoutParams) durationText.getLayoutParams();
      textLayoutParams.height = textLayoutParams.height * 2 / 3;
      textLayoutParams.width = textLayoutParams.width * 2 / 3;
      textLayoutParams.bottomMargin = textLayoutParams.bottomMargin / 2;

      RelativeLayout.LayoutParams adjustLayoutParams = (RelativeLayout.LayoutParams) durationAdjustText.getLayoutParams();
      adjustLayoutParams.height = adjustLayoutParams.height * 2 / 3;
      adjustLayoutParams.width = adjustLayoutParams.width * 2 / 3;
      adjustLayoutParams.bottomMargin = adjustLayoutParams.bottomMargin / 2;

      RelativeLayout.LayoutParams toggleLayoutParams = (RelativeLayout.LayoutParams) toggleButton.getLayoutParams();
      toggleLayoutParams.height =  300;
      toggleLayoutParams.width = 300;
      toggleLayoutParams.bottomMargin = toggleLayoutParams.bottomMargin / 2;
    }
    AlarmServiceHolder holder = AlarmServiceHolder.getInstance();
    // The contains check keeps this activity in the list at most once, so each callback is not
    // delivered twice.
    if(!holder.listeners.contains(this)) {
      holder.listeners.add(this);
    }
    // Fetches the background-music list. In RxJava's four-argument subscribe the first two
    // arguments are the item and error consumers, while completion and the subscription callback
    // do nothing.
    Request.Builder builder = new Request.Builder();
    builder.setApi(GetBackgroundMusicApi.class);
    Request request = builder.build();
    Observable observable = AppSettingsNavigator.execute(request);
    int requestCode = RequestConfig.defaultCode;
    observable.compose(new AlarmRequestCallback(this, request))
        .subscribe(SchedulerHolder.INSTANCE, MainThreadScheduler.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    AlarmServiceHolder holder = AlarmServiceHolder.getInstance();
    try {
      // Any exception from the removal is printed and swallowed so onDestroy completes.
      holder.listeners.remove(this);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    // serviceRef may give null; with no service or no task the screen goes idle. A phase below 2
    // counts as still running and resumes the countdown from the task's start time, while a higher
    // phase resets and posts a refresh.
    AlarmService service = AlarmServiceHolder.getInstance().serviceRef.get();
    AlarmTask task = service != null ? service.alarmTask : null;
    if(task != null) {
      AlarmService currentService = AlarmServiceHolder.getInstance().serviceRef.get();
      int phase = currentService != null ? currentService.phase : 0;
      if(phase < 2) {
        totalSeconds = task.getDuration();
        startCountdown(task.getStartTime());
      } else {
        resetToIdle();
        runOnUiThread(new RefreshRunnable(this));
      }
    } else {
      resetToIdle();
    }

  }

  @Override
  public boolean handleBackPressed(@Nullable KeyEvent event) {
    // While the alarm runs the press is swallowed without finishing; true is returned either way.
    if(!super.handleBackPressed(event) && !alarmRunning) {
      finish();
      runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
    }
    return true;
  }

  /**
   * duration is elapsed seconds and the ring shows the remaining share: total 2400 with duration
   * 600 leaves 1800, giving 75 and "30:00". The cast truncates (1799 of 2400 gives 74), minutes
   * are not wrapped at an hour (3700 gives "61:40"), and each part is zero-padded to two digits
   * (65 gives "01:05").
   */
  public final void updateProgress(int duration, int total) {
    int remaining = total - duration;
    float progress = 100F * remaining / total;
    progressView.setProgress((int) progress);
    StringBuilder sb = new StringBuilder();
    int minutes = remaining / 60;
    int seconds = remaining % 3600 % 60;
    if(minutes < 10) {
      sb.append("0");
    }
    sb.append(minutes);
    sb.append(":");
    if(seconds < 10) {
      sb.append("0");
    }
    sb.append(seconds);
    elapsedText.setText(sb.toString());
  }

  /**
   * Takes minutes, stores seconds and projects the end time from now: 40 at 22:50 shows 23:30
   * inside the ak string.
   */
  public final void applyDuration(int duration) {
    durationSeconds = duration * 60;
    minuteText.setText(String.valueOf(duration));
    Date date = new Date(System.currentTimeMillis() + durationSeconds * 1000);
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String dateStr = sdf.format(date);
    endTimeText.setText(String.format(getResources().getString(R.string.ak), dateStr));
  }

  /**
   * Returns an unstarted animator that moves the view between -10 and 10 px, reversing every 3 s
   * with no end; the caller starts it.
   */
  public final ObjectAnimator createBobAnimator(FsTextView textView) {
    ObjectAnimator bobAnimator = ObjectAnimator.ofFloat(textView, "translationY", textView.getTranslationY(), -10, 10);
    bobAnimator.setDuration(3000);
    bobAnimator.setRepeatMode(ObjectAnimator.REVERSE);
    bobAnimator.setRepeatCount(ObjectAnimator.INFINITE);
    bobAnimator.setInterpolator(new LinearInterpolator());
    return bobAnimator;
  }

  /**
   * Switches to the running layout, hiding the picker, confirm and back controls and showing the
   * ring, end time and countdown. totalSeconds must already hold the task length because the end
   * time is startTime plus it; the first update shows a full ring.
   */
  public final void startCountdown(long startTime) {
    alarmRunning = true;
    toggleButton.setTag(1);
    toggleButton.setImageResource(R.drawable.s0);
    confirmButton.setVisibility(View.INVISIBLE);
    progressView.setVisibility(View.VISIBLE);
    minuteText.setVisibility(View.GONE);
    timeLabelText.setVisibility(View.GONE);
    modeList.setVisibility(View.GONE);
    endTimeText.setVisibility(View.VISIBLE);
    Date date = new Date(startTime + totalSeconds * 1000);
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
    String dateStr = sdf.format(date);
    endTimeText.setText(String.format(getResources().getString(R.string.ak), dateStr));
    elapsedText.setVisibility(View.VISIBLE);
    updateProgress(0, totalSeconds);
    backButton.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onAlarmFinished() {
    // Listener callbacks update views, so they go through runOnUiThread, which runs them at once
    // when already on the UI thread.
    runOnUiThread(new RefreshRunnable(this));
  }

  @Override
  public void onProgressUpdate(int duration, int total) {
    runOnUiThread(() -> updateProgress(duration, total));
  }

  @Override
  public void onPause() {
    super.onPause();
    // Unregistered and nulled on pause, so each onResume builds and registers a fresh receiver and
    // it only listens while the screen is in the foreground.
    if(volumeReceiver != null) {
      unregisterReceiver(volumeReceiver);
      volumeReceiver = null;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if(volumeReceiver == null) {
      volumeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
          // Only a popup that is currently showing gets its slider moved to the current volume.
          if(bgmPopup != null && bgmPopup.isShowing()) {
            bgmPopup.volumeBar.setProgress(VolumeManager.getInstance().getVolume());
          }
          if(ringPopup != null && ringPopup.isShowing()) {
            ringPopup.volumeBar.setProgress(VolumeManager.getInstance().getVolume());
          }
        }
      };
    }
    registerReceiver(volumeReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), null, null);
  }

  /**
   * Restores the idle layout: shows the picker, duration controls and back button, hides the ring
   * and countdown, and clears the running flag.
   */
  public final void resetToIdle() {
    alarmRunning = false;
    toggleButton.setTag(0);
    toggleButton.setImageResource(R.drawable.ry);
    durationText.setVisibility(View.VISIBLE);
    durationAdjustText.setVisibility(View.VISIBLE);
    progressView.setVisibility(View.GONE);
    minuteText.setVisibility(View.VISIBLE);
    timeLabelText.setVisibility(View.VISIBLE);
    modeList.setVisibility(View.VISIBLE);
    elapsedText.setVisibility(View.INVISIBLE);
    backButton.setVisibility(View.VISIBLE);
  }

  @Override
  public int getLayoutId() {
    return R.layout.a5;
  }

}
