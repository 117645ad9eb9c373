/*
 * Shows the result of a finished sleep timer, using the AlarmTask passed in the alarmTask intent
 * extra for the start time, end time and length. Leaving by back releases the shared
 * AlarmServiceHolder. While the screen is started, a ShowEndRunnable is posted one second after
 * onStart and dropped again in onStop.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.sleep.service.task.AlarmTask;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import lib.common.smartwear.sleep.alarm.AlarmServiceHolder;
import app.client.main.page.BackClickListener;
import lib.common.smartwear.sleep.ui.ShowEndRunnable;

import java.text.SimpleDateFormat;

public class AsmrAlarmEndActivity extends BaseActivity {

  public Handler handler;
  public AlarmTask alarmTask;
  public Runnable pendingTask;
  public FsTextView durationText;
  public FsTextView dateText;
  public FsTextView startTimeText;
  public FsTextView endTimeText;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Created in onCreate on the main thread, so it posts to the main looper.
    handler = new Handler();
    alarmTask = (AlarmTask) getIntent().getSerializableExtra("alarmTask");
    ImageView backButton = findViewById(R.id.di);
    backButton.setOnClickListener(new BackClickListener(this));
    int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
    RelativeLayout.LayoutParams backParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
    // Same offset as the alarm screen: 12dp plus the status bar height.
    backParams.topMargin = (int) (ScreenUtils.getDensity() * 12.0F + statusBarHeight);
    View backToHome = findViewById(R.id.e6);
    backToHome.setOnClickListener(new BackClickListener(this));
    View backText = findViewById(R.id.dv);
    backText.setOnClickListener(new BackClickListener(this));
    dateText = findViewById(R.id.a2k);
    startTimeText = findViewById(R.id.a7u);
    endTimeText = findViewById(R.id.a62);
    durationText = findViewById(com.dalbevio.smarthealth.R.id.tv_duration);
    // With no task extra the labels keep their layout text.
    if(alarmTask != null) {
      SimpleDateFormat sdf = new SimpleDateFormat("H:mm");
      startTimeText.setText(sdf.format(alarmTask.getOriginStartTime()));
      endTimeText.setText(sdf.format(alarmTask.getEndTime()));
      long length = alarmTask.getEndTime() - alarmTask.getOriginStartTime();
      // A negative length clears the label; otherwise seconds are shown below one minute and
      // truncated whole minutes above, so 42 000 ms shows 42 seconds and 95 000 ms shows 1 minute.
      if(length < 0) {
        durationText.setText("");
      } else {
        long total = length / 1000;
        if(total < 60) {
          durationText.setText(total + "秒");
        } else {
          long minutes = total / 60;
          durationText.setText(minutes + "分钟");
        }
      }
    }
  }

  @Override
  public boolean handleBackPressed(@Nullable KeyEvent event) {
    if(!super.handleBackPressed(event)) {
      // Released only when the base class left the event unhandled, just before finishing.
      AlarmServiceHolder.getInstance().release();
      finish();
      runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
     }
    return true;
  }

  @Override
  public void onStart() {
    super.onStart();
    pendingTask = new ShowEndRunnable(this);
    handler.postDelayed(pendingTask, 1000);
  }

  @Override
  public void onStop() {
    super.onStop();
    // Clears every pending callback on this handler, so the delayed runnable cannot run after the
    // screen stops.
    handler.removeCallbacksAndMessages(null);
    pendingTask = null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.a6;
  }

}
