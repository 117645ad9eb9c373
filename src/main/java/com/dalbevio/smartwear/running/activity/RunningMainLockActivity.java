/*
 * Shows live run statistics on top of the lock screen and closes itself once the device is
 * unlocked. start() packs the run type, goal and watch status into extras, and onCreate reads them
 * and fills the info view with zeroed data first. It then subscribes to RunManager time and data
 * updates and replays the cached elapsed time and last data from RunStatusHolder, or loads the
 * last data from RunDatabase. The screen closes on a key_finish extra, on the user-present
 * broadcast, or when attached while no keyguard is active, and onDestroy undoes the receiver,
 * listeners and pending callback. finish() hides the swipe layout, while hideRunnable shows it 500
 * ms after attach.
 */
package com.dalbevio.smartwear.running.activity;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.BottomToTopFinishLayout;
import com.dalbevio.smartwear.running.widget.RunningMainLockInfoView;
import com.fuyunhealth.guard.R;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import com.app.feature.run.RunDataListener;
import app.common.feature.running.RunManager;
import com.app.feature.run.action.ErrorConsumer;
import com.app.feature.run.action.FinishListener;
import com.app.feature.run.action.OnSuccessConsumer;
import app.common.feature.running.db.RunDatabase;
import com.app.feature.run.timer.TimeListener;
import app.core.feature.running.model.LocationData;
import app.common.feature.running.status.RunStatusHolder;
import com.google.gson.Gson;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RunningMainLockActivity extends BaseActivity implements View.OnClickListener {
  public RunningMainLockInfoView lockInfoView;
  public FsTextView typeText;

  public RunningType runningType;
  public GoalType goalType;
  public String goalValue;
  public UserPresentReceiver userPresentReceiver;
  public boolean watchConnected;

  /**
   * Two-decimal pattern; onCreate switches it to FLOOR rounding, after which 1.239 formats as
   * "1.23" rather than "1.24".
   */
  public DecimalFormat decimalFormat = new DecimalFormat("0.00");

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    KeyguardManager keyguardManager = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE));
    // If the keyguard is not in restricted input mode the device is not locked, so the screen
    // closes. Otherwise the swipe layout is shown after 500 ms through hideRunnable.
    if (!keyguardManager.inKeyguardRestrictedInputMode()) {
      finish();
    } else {
      handler.postDelayed(hideRunnable, 500);
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    // Set before the base onCreate so the window is shown over the keyguard.
    this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    super.onCreate(savedInstanceState);
    // A launch carrying key_finish closes at once, before any view, listener or receiver is set
    // up.
    if (getIntent().getBooleanExtra("key_finish", false)) {
      finish();
      return;
    }
    lockInfoView = findViewById(R.id.wj);
    typeText = findViewById(R.id.a88);
    int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
    ((RelativeLayout.LayoutParams) typeText.getLayoutParams()).topMargin = (int) ((statusBarHeight - ScreenUtils.getDensity() * 12f));
    ((BottomToTopFinishLayout)findViewById(R.id.w0)).setOnFinishListener(new FinishListener(this));
    String runningId = getIntent().getStringExtra("running_id");
    runningType = RunningType.valueOfCode(getIntent().getIntExtra("running_type", RunningType.OUTDOOR.getCode()));
    goalType = GoalType.valueOfCode(getIntent().getIntExtra("goal_type", GoalType.NONE.getCode()));

    goalValue = getIntent().getStringExtra("goal_value");
    watchConnected = getIntent().getBooleanExtra("key_watch_status", false);
    // Goal and type go to the view before any data is set on it.
    lockInfoView.goalType = goalType;
    lockInfoView.goalValue = goalValue;
    lockInfoView.runningType = runningType;
    // Zeroed data gives the view values to show until the listeners or database supply real ones.
    LocationData emptyData = new LocationData();
    emptyData.stepCount = 0;
    emptyData.heartRate = 0;
    emptyData.distance = 0f;
    emptyData.pace = 0;
    emptyData.calorie = 0f;
    lockInfoView.setData(emptyData);
    lockInfoView.setConnectWatch(watchConnected);
    typeText.setText(runningType.getDesc());
    RunManager.getInstance().addDataListener(dataListener);
    RunManager.getInstance().addTimeListener(timeListener);
    // Called directly so the current elapsed time appears before the first tick arrives.
    timeListener.onTimeChanged(RunStatusHolder.getInstance().elapsedTime);

    // In-memory data is preferred. The database query is asynchronous, and its result goes to
    // OnSuccessConsumer or ErrorConsumer, both given this activity.
    if (RunStatusHolder.getInstance().lastRunData != null) {
      dataListener.onDataChanged(RunStatusHolder.getInstance().lastRunData);
    } else {
      RunDatabase.getInstance().queryLastRunData().subscribe(new OnSuccessConsumer(this), new
              ErrorConsumer(this), io.reactivex.internal.functions.Functions.EMPTY_ACTION,
              io.reactivex.internal.functions.Functions.emptyConsumer());
    }

    RelativeLayout.LayoutParams relativeLayoutParams = (RelativeLayout.LayoutParams) lockInfoView.getLayoutParams();
    int deviceWidth = this.getWindowManager().getDefaultDisplay().getWidth();
    int deviceHeight = this.getWindowManager().getDefaultDisplay().getHeight();
    // Margins scale from a reference height of 812 in integer math, multiplying before dividing: a
    // 1624 px display gives 124 * 1624 / 812 = 248 px.
    relativeLayoutParams.topMargin = 124 * deviceHeight / 812;
    RelativeLayout.LayoutParams param1 = (RelativeLayout.LayoutParams) lockInfoView.getTvSecond().getLayoutParams();
    param1.topMargin = 54 * deviceHeight / 812;
    RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams) lockInfoView.getBottomLayout().getLayoutParams();
    param2.topMargin = 70 * deviceHeight / 812;
    if (lockInfoView != null) {
      // Switch the fold view by the screen's width-to-height ratio
      int heightX = this.getWindowManager().getDefaultDisplay().getHeight();
      int width = this.getWindowManager().getDefaultDisplay().getWidth();
      // Width over height picks the fold view: 1800 / 2200 ≈ 0.82 turns it on, 1080 / 2800 ≈ 0.39
      // turns it off, and 1080 / 2340 ≈ 0.46 leaves it as it is.
      double heightR = (float) width / heightX;
      if (heightR > 0.7d) {
        lockInfoView.setFoldView(true);
      } else if (heightR < 0.4d) {
        lockInfoView.setFoldView(false);
      }
    }
    decimalFormat.setRoundingMode(RoundingMode.FLOOR);
    userPresentReceiver = new UserPresentReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(Intent.ACTION_USER_PRESENT);
    // A null permission and null scheduler mean broadcasts are delivered on the main thread
    // without a sender permission check.
    registerReceiver(userPresentReceiver, filter, null, null);
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    // The field is nulled after unregistering, so the receiver is not unregistered twice.
    if (userPresentReceiver != null) {
      unregisterReceiver(userPresentReceiver);
      userPresentReceiver = null;
    }
    RunManager.getInstance().removeTimeListener(timeListener);
    RunManager.getInstance().removeDataListener(dataListener);
    if (handler != null) {
      // Pending hideRunnable posts are dropped so nothing touches the view after destruction.
      handler.removeCallbacks(hideRunnable);
      handler = null;
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.ba;
  }

  public static void start(Context context, String runningId, int runningType, int goalType, String goalValue, boolean watchConnected) {
    Intent intent = new Intent(context, RunningMainLockActivity.class);
    // Needed because callers may pass a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    // Keys must match the ones read in onCreate.
    intent.putExtra("running_id", runningId);
    intent.putExtra("running_type", runningType);
    intent.putExtra("goal_type", goalType);

    intent.putExtra("goal_value", goalValue);
    intent.putExtra("key_watch_status", watchConnected);
    context.startActivity(intent);
  }

  @Override
  public void onClick(View v) {
  }

  @Override
  public void finish() {
    ((BottomToTopFinishLayout)findViewById(R.id.w0)).setAlpha(0);
    super.finish();
  }

  public TimeListener timeListener = new TimeListener() {
    @Override
    public void onTimeChanged(long timeMills) {
      ScreenUtils.formatTime(timeMills);
      // Forwards each tick's elapsed milliseconds to the info view.
      lockInfoView.setTime(timeMills);
    }
  };

  public Handler handler = new Handler();
  public Runnable hideRunnable = new Runnable() {
    @Override
    public void run() {
      // Without this check, a post landing after finish() would undo the transparency set there.
      if (isFinishing())
        return;
      ((BottomToTopFinishLayout)findViewById(R.id.w0)).setAlpha(1);
    }
  };

  public RunDataListener dataListener = new RunDataListener() {
    @Override
    public void onDataChanged(LocationData runData) {
      new Gson().toJson(runData);
      // Each update replaces the whole data shown by the info view.
      lockInfoView.setData(runData);
    }

  };

  /**
   * ACTION_USER_PRESENT is sent once the user unlocks the device, which ends this lock-screen
   * display.
   */
  public class UserPresentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
      if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
        finish();
      }
    }
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Lets an intent delivered to this running instance close it through the same key_finish extra
    // checked in onCreate.
    if (intent != null) {
      boolean finish = intent.getBooleanExtra("key_finish", false);
      if (finish) {
        finish();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onStop() {
    super.onStop();
  }
}
