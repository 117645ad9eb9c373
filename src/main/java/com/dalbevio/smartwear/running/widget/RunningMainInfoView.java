/*
 * A LinearLayout showing the live figures of a workout: setData takes LocationData snapshots and
 * setTime takes the ticking duration, and both write them into labeled text views whose roles
 * depend on the goal type (time, calories, distance or none). Goal progress lives in a
 * ProgressBar, and updateProgress compares the bar's previous values with the new ones to trigger
 * one-off voice announcements for half goal and goal reached unless a watch is connected. Progress
 * at twice the goal sets overShow, which is pushed to the activity behind the listener. setGoal
 * stores the goal that setData and setTime parse, and setRunStyle switches between the indoor and
 * other palettes.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.activity.BaseRunningActivity;
import com.dalbevio.smartwear.running.model.RunningDbModel;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunVoicePriority;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import app.common.feature.running.db.RunDatabase;
import app.core.feature.running.listener.RunningActivityTimeOverListener;
import app.core.feature.running.model.LocationData;
import app.core.feature.running.voice.VoiceBroadcaster;
import lib.core.app.util.AppStatusChecker;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.litepal.LitePal;

/**
 * All child views are looked up in onFinishInflate, so the view must be inflated from a layout
 * holding these ids; built from code alone, every view field stays null and the setters throw.
 */
public class RunningMainInfoView extends LinearLayout {
    public FsTextView primaryValue;
    public FsTextView hintText;
    public FsTextView goalText;
    public FsTextView secondaryValue;
    public FsTextView label1;
    public FsTextView value1;
    public FsTextView label2;
    public FsTextView value2;
    public FsTextView label3;
    public FsTextView value3;
    public FsTextView label4;
    public FsTextView percentText;
    public ProgressBar progressBar;
    public FsTextView leftStat;
    public FsTextView rightStat;

    public GoalType goalType;
    public String goalValue;
    public DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    /**
     * onFinishInflate sets this format to round down, so a distance is never shown larger than it
     * is: 1.239 km displays as 1.23, not 1.24.
     */
    public DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    /**
     * Stays INDOOR until setRunStyle is called; it chooses hint texts, the cycling and walking
     * extras and the overShow stat layout.
     */
    public RunningType runningType = RunningType.INDOOR;

    /**
     * Copy of the last snapshot given to setData; setTime writes the latest duration into it, and
     * updateProgress reads distance, duration and calories from it for announcements.
     */
    public LocationData runningData;
    /**
     * When true, setData and updateProgress skip every voice announcement; the display still
     * updates.
     */
    public boolean watchConnected;
    /**
     * True while progress is at least twice the goal maximum; recomputed on every updateProgress
     * call.
     */
    public boolean overShow = false;
    /**
     * Must be a RunningActivityTimeOverListener, because updateProgress casts it to reach the
     * activity.
     */
    public TimeOverListener timeOverListener;

    public RunningMainInfoView(Context context) {
        super(context);
    }

    public RunningMainInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningMainInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        primaryValue = findViewById(R.id.a8_);
        hintText = findViewById(R.id.a8a);
        goalText = findViewById(R.id.a83);
        secondaryValue = findViewById(R.id.a8g);
        label1 = findViewById(R.id.a6n);
        value1 = findViewById(R.id.a8h);
        label2 = findViewById(R.id.a6o);
        value2 = findViewById(R.id.a8i);
        label3 = findViewById(R.id.a6p);
        value3 = findViewById(R.id.a8j);
        label4 = findViewById(R.id.a6q);
        percentText = findViewById(R.id.a7f);
        progressBar = findViewById(R.id.u7);
        leftStat = findViewById(R.id.a7c);
        rightStat = findViewById(R.id.a7d);

        float density = ScreenUtils.getDensity(getContext());

        LinearLayout llTmp2 = findViewById(R.id.qo);
        LinearLayout.LayoutParams tmp2Par = (LayoutParams) llTmp2.getLayoutParams();
        // Scales the inflated top margin by screen density, so a margin of 10 at density 2 becomes
        // 20.
        tmp2Par.topMargin = (int)(tmp2Par.topMargin * density);

        LinearLayout.LayoutParams progressPar = (LayoutParams) progressBar.getLayoutParams();
        progressPar.topMargin = (int)(progressPar.topMargin * density);

        LinearLayout.LayoutParams percentPar = (LayoutParams) leftStat.getLayoutParams();
        percentPar.topMargin = (int)(percentPar.topMargin * density);

        // Set here rather than at the field so that every later use of twoDecimalFormat, including
        // the goal text and the distance announcement, truncates.
        twoDecimalFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    /**
     * 判断是否是一条合格的跑步数据
     * @return true表示是合格数据，false表示不合格
     */
    public boolean isQualifiedRun() {
        // Needs at least 30 s (30,000 ms) of duration and 200 of distance (metres, as setData
        // divides by 1000 for km); returns false before any setData or setGoal call, when no
        // snapshot exists yet.
        return getLocationData() != null
                && getLocationData().duration >= 30 * 1000
                && getLocationData().distance >= 200;
    }

    public void setData(LocationData locationData) {
        // Keeps a clone rather than the caller's object, since setTime later overwrites the
        // duration on this stored instance and updateProgress reads it.
        runningData = (LocationData)locationData.clone();

        // Distance arrives in metres: 1234.5 m becomes 1.2345 and is shown as 1.23.
        String distance = twoDecimalFormat.format(locationData.distance / 1000f);
        String calories;
        // Zero calories show as "--" rather than 0.
        if(locationData.calories == 0){
            calories = "--";
        }else{
            calories = String.valueOf(locationData.calories);
        }

        // Zero cadence shows "--"; a negative value leaves value3 with whatever text it already
        // had.
        if(locationData.cadence == 0){
            value3.setText("--");
        }else if(locationData.cadence > 0){
            value3.setText(String.valueOf((int)locationData.cadence));
        }

        String hint = "";
        // For a time goal the primary figure is elapsed time; progress for this goal is not
        // updated here but in setTime, where each tick arrives.
        if(goalType == GoalType.TIME){
            primaryValue.setText(ScreenUtils.formatDuration(locationData.duration));
            label1.setText(getResources().getString(R.string.o5));
            secondaryValue.setText(distance);
            label2.setText(getResources().getString(R.string.gt));
            value1.setText(calories);
            label3.setText(getResources().getString(R.string.p8));
            // A pace text of "-1" leaves the previous pace on screen instead of showing the
            // placeholder.
            if(!"-1".equals(locationData.getPaceText())){
                value2.setText(locationData.getPaceText());
            }
            // goalValue holds seconds for a time goal, so "1800" is shown as a 30-minute target
            // after converting to milliseconds.
            goalText.setText("目标 " + ScreenUtils.formatDuration(Integer.parseInt(goalValue) * 1000L));
            if(runningType != RunningType.INDOOR){
                hint = getResources().getString(R.string.q8);
            }
        }else if(goalType == GoalType.CALORIES){
            primaryValue.setText(calories);
            label1.setText(getResources().getString(R.string.o5));
            secondaryValue.setText(distance);
            label3.setText(getResources().getString(R.string.p8));
            if(!"-1".equals(locationData.getPaceText())){
                value2.setText(locationData.getPaceText());
            }
            goalText.setText("目标 " + goalValue + " 千卡");
            // 进行进度展示
            int progress = locationData.calories;
            // Integer percent: 150 kcal of a 400 goal gives 15000 / 400 = 37%; a goal of 0 keeps
            // "0%" and avoids dividing by zero.
            int max = Integer.parseInt(goalValue);
            updateProgress(max, progress);
            String percent = "0%";
            if(max > 0) {
                percent = progress * 100/max + "%";
            }
            percentText.setText(percent);
            progressBar.setVisibility(View.VISIBLE);
            percentText.setVisibility(View.VISIBLE);
            if(runningType != RunningType.INDOOR){
                hint = getResources().getString(R.string.gt);
            }
        }else{
            primaryValue.setText(distance);
            label1.setText(getResources().getString(R.string.gt));
            secondaryValue.setText(calories);
            label3.setText(getResources().getString(R.string.p8));
            if(!"-1".equals(locationData.getPaceText())){
                value2.setText(locationData.getPaceText());
            }
            if(goalType == GoalType.DISTANCE){
                // Progress is counted in hundredths of a kilometre so the int bar keeps two
                // decimals: 2345 m with goal "5" gives max 500 and progress 234, and the percent
                // is (int)(234.5 / 5) = 46%.
                goalText.setText("目标 " + twoDecimalFormat.format(Double.parseDouble(goalValue)) + " 公里");
                //进行进度展示
                float distanceKm = locationData.distance / 1000f;
                float goal = Float.parseFloat(goalValue);
                float progress = distanceKm * 100f;
                updateProgress((int)(goal * 100f), (int)progress);
                String percent = "0%";
                if(goal > 0f) {
                    percent = (int)(progress / goal) + "%";
                }
                percentText.setText(percent);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
            }else{
                // With no goal, indoor mode puts a resource string in goalText; other modes leave
                // goalText unchanged, and the progress row is hidden either way.
                if(runningType == RunningType.INDOOR){
                    goalText.setText(getResources().getString(R.string.o5));
                }
                // 无目标时隐藏进度
                percentText.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
            }
            if(runningType != RunningType.INDOOR){
                hint = getResources().getString(R.string.o5);
            }
        }

        hintText.setText(hint);

        float speed;
        // Cycling replaces the pace and cadence slots with average and current speed; average
        // speed is capped at 50 km/h, and either speed at or below 0.05 shows "--".
        if(runningType == RunningType.CYCLING){
            speed = AppStatusChecker.calculateSpeed(locationData.distance, locationData.duration, 1);
            if(speed > 50f){
                speed = 50f;
            }
            label3.setText("平均速度(公里/时)");
            value2.setText(speed <= 0.05 ? "--" : String.valueOf(speed));
            label4.setText("实时速度(公里/时)");
            value3.setText((locationData.currentSpeed <= 0.05 ? "--" : oneDecimalFormat.format(locationData.currentSpeed)));
        }else if(runningType == RunningType.WALKING){
            label3.setText("步数");
            value2.setText(String.valueOf(locationData.steps));
        }

        if(!watchConnected) {
            // 进行跑步播报
            if (locationData.kmTag > 0) {
                if (locationData.kmTag == 1) {// 第一公里直接使用秒
                    VoiceBroadcaster.announceKmSplit(getContext(), locationData.kmTag, (int) locationData.duration / 1000, runningType);
                } else {// 大于第一公里的计算上次公里的间隔
                    RunningDbModel lastData = null;
                    // The database read is taken under the shared RunDatabase lock so it does not
                    // run alongside other code that holds the same lock.
                    synchronized (RunDatabase.getLock()) {
                        lastData = LitePal.order("tagKm desc").findFirst(RunningDbModel.class);
                    }
                    if (lastData != null) {
                        long costTime = locationData.duration / 1000 - lastData.getDuration();
                        VoiceBroadcaster.announceKmSplit(getContext(), locationData.kmTag, (int) costTime, runningType);
                    }
                }
            }
        }
    }

    /**
     * Must run before the bar's own setMax and setProgress below, because the announcement checks
     * compare the bar's old values with the new max and progress. A crossing is a change from
     * below a threshold to at or above it. Requiring old progress above zero keeps the first call,
     * as from setGoal, from announcing.
     */
    public final void updateProgress(int max, int progress){

        if(!watchConnected){
            // 达成目标播报
            if(progressBar.getProgress() > 0
                    && progressBar.getProgress() < progressBar.getMax()
                    && progress >= max) {
                if(goalType == GoalType.DISTANCE){
                    // Distance is truncated to two decimals and parsed back, so the spoken figure
                    // matches the one on screen.
                    float distance = Float.parseFloat(twoDecimalFormat.format(runningData.distance / 1000f));
                    long costTime = runningData.duration / 1000L;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add(VoiceBroadcaster.voiceForRunningType(runningType));
                    voices.addAll(VoiceBroadcaster.voicesForNumber(AppStatusChecker.formatNumber(distance)));
                    voices.add(VoiceBroadcaster.voiceFile("Rkm.mp3"));
                    voices.add(VoiceBroadcaster.voiceFile("Rtimecost.mp3"));
                    voices.addAll(VoiceBroadcaster.voicesForDuration(costTime));
                    voices.add(VoiceBroadcaster.voiceFile("Rfinish_goal.mp3"));
                    VoiceBroadcaster.playVoices(getContext(), voices, RunVoicePriority.PRIORITY_TARGET, false);
                }else if(goalType == GoalType.TIME){
                    long costTime = runningData.duration / 1000L;
                    int calories = runningData.calories;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add(VoiceBroadcaster.voiceForRunningType(runningType));
                    voices.addAll(VoiceBroadcaster.voicesForDuration(costTime));
                    voices.add(VoiceBroadcaster.voiceFile("Rcost.mp3"));
                    voices.addAll(VoiceBroadcaster.voicesForNumber(AppStatusChecker.formatInteger(calories)));
                    voices.add(VoiceBroadcaster.voiceFile("Rka.mp3"));
                    voices.add(VoiceBroadcaster.voiceFile("Rfinish_goal.mp3"));
                    VoiceBroadcaster.playVoices(getContext(), voices, RunVoicePriority.PRIORITY_TARGET, false);
                }else if(goalType == GoalType.CALORIES){
                    int calories = runningData.calories;
                    long costTime = runningData.duration / 1000L;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add(VoiceBroadcaster.voiceFile("Rrunned_calories.mp3"));
                    voices.addAll(VoiceBroadcaster.voicesForNumber(AppStatusChecker.formatNumber(calories)));
                    voices.add(VoiceBroadcaster.voiceFile("Rka.mp3"));
                    voices.add(VoiceBroadcaster.voiceFile("Rtimecost.mp3"));
                    voices.addAll(VoiceBroadcaster.voicesForDuration(costTime));
                    voices.add(VoiceBroadcaster.voiceFile("Rfinish_goal.mp3"));
                    VoiceBroadcaster.playVoices(getContext(), voices, RunVoicePriority.PRIORITY_TARGET, false);
                }
            }

            // Half goal: with a max of 500, moving from old progress 240 to new progress 251
            // passes 250, so the halfway message with the elapsed time plays once; the NONE goal
            // and an empty goalValue never announce.
            if(goalType != GoalType.NONE
                    && !TextUtils.isEmpty(goalValue)
                    && progressBar.getProgress() > 0
                    && progress > 0
                    && progressBar.getMax() > 0) {
                if(progressBar.getProgress() * 2 < progressBar.getMax() && progress * 2 >= max) {// 达到一半提醒
                    Logger.info("RunningMainActivity", "达成一半目标：progress=" + progress + ", max=" + max + ", goalValue=" + goalValue);
                    long costTime = runningData.duration / 1000L;
                    ArrayList<String> voices = new ArrayList<>();
                    voices.add(VoiceBroadcaster.voiceFile("Rhalf_goal.mp3"));
                    voices.add(VoiceBroadcaster.voiceFile("Rtimecost.mp3"));
                    voices.addAll(VoiceBroadcaster.voicesForDuration(costTime));
                    voices.add(VoiceBroadcaster.voiceFile("Rcheer.mp3"));
                    VoiceBroadcaster.playVoices(getContext(), voices, RunVoicePriority.PRIORITY_TARGET, false);
                }
            }
        }

        // The bar takes the new values only after the checks above, so the next call compares
        // against these.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        // Twice the goal, e.g. progress 1000 on a max of 500, switches the bar and percent colours
        // and shows one stat view; indoor shows leftStat, other modes show rightStat.
        if(max > 0 && progress >= max * 2){
            if(runningType != RunningType.INDOOR){
                setStatVisibility(View.GONE, View.VISIBLE);
            }else {
                setStatVisibility(View.VISIBLE, View.INVISIBLE);
            }
            overShow = true;
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ej));
            percentText.setTextColor(getResources().getColor(R.color.ae));
        }else{
            overShow = false;
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.ei));
            percentText.setTextColor(getResources().getColor(R.color.b1));
        }

        // The activity is told on every call, not only when overShow changes value.
        if(timeOverListener != null){
            BaseRunningActivity activity = ((RunningActivityTimeOverListener) timeOverListener).activity;
            activity.overShow = overShow;
            activity.onOverShowChanged();
        }
    }

    public void setTime(long duration){
        // Ticks of zero or less are ignored. The duration is in milliseconds and is also written
        // into the stored snapshot.
        if(duration > 0){
           if(runningData != null){
               runningData.duration = duration;
           }

           String formatDuration = ScreenUtils.formatDuration(duration);
           if(goalType == GoalType.TIME){
                primaryValue.setText(formatDuration);

                // Goal seconds become milliseconds to match duration: 900,000 ms against "1800"
                // gives max 1,800,000 and 50%.
                int max = Integer.parseInt(goalValue) * 1000;
                updateProgress(max, (int)(duration));
                String percent = "0%";
                if(max > 0) {
                    percent = (duration * 100/max) + "%";
                }
                percentText.setText(percent);
                progressBar.setVisibility(View.VISIBLE);
                percentText.setVisibility(View.VISIBLE);
           }else{
                // Without a time goal, elapsed time goes in the first value slot and the second
                // label is set to match it.
                value1.setText(formatDuration);
                label2.setText(getResources().getString(R.string.q8));
           }
        }
    }

    /**
     * On wide screens the main figure takes two thirds of its size.
     */
    public void adjustForWideScreen(){
        // Works on the current pixel size, so each call shrinks it again: 60 px becomes 40, then
        // about 26.7.
        primaryValue.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, primaryValue.getTextSize() * 2 / 3);
    }

    public void applyTextShadow(){
        // Uses a 2 px blur radius offset 3 px right and down on each listed text view.
        primaryValue.setShadowLayer(2f, 3f, 3f, 0);
        goalText.setShadowLayer(2f, 3f, 3f, 0);
        secondaryValue.setShadowLayer(2f, 3f, 3f, 0);
        label1.setShadowLayer(2f, 3f, 3f, 0);
        value1.setShadowLayer(2f, 3f, 3f, 0);
        label2.setShadowLayer(2f, 3f, 3f, 0);
        label3.setShadowLayer(2f, 3f, 3f, 0);
        value2.setShadowLayer(2f, 3f, 3f, 0);
        label4.setShadowLayer(2f, 3f, 3f, 0);
        value3.setShadowLayer(2f, 3f, 3f, 0);
        percentText.setShadowLayer(2f, 3f, 3f, 0);
        leftStat.setShadowLayer(2f, 3f, 3f, 0);
    }

    /**
     * Renders a zeroed snapshot right after storing the goal, so labels and the target text appear
     * before the first real data; the bar's progress is still zero then, so no announcement can
     * fire.
     */
    public void setGoal(GoalType goalType, String goalValue){
        this.goalType = goalType;
        this.goalValue = goalValue;

        LocationData locationData = new LocationData();
        locationData.calories = 0;
        locationData.heartRate = 0;
        locationData.distance = 0f;
        locationData.cadence = 0;
        locationData.currentSpeed = 0;
        setData(locationData);
    }

    /**
     * Each stat view takes its own visibility, so callers can keep one slot's space (INVISIBLE)
     * while removing the other (GONE).
     */
    public void setStatVisibility(int leftStatVisibility, int rightStatVisibility){
        leftStat.setVisibility(leftStatVisibility);
        rightStat.setVisibility(rightStatVisibility);
    }

    public boolean isGoalReached(){
        // Compares the last values given to updateProgress; a max of 0 with progress 0 also counts
        // as reached.
        return progressBar.getProgress() >= progressBar.getMax();
    }

    public LocationData getLocationData(){
        return runningData;
    }

    public boolean getOverShow(){
        return overShow;
    }

    public void setConnectWatch(boolean connectWatch){
        watchConnected = connectWatch;
    }

    /**
     * Call before data arrives, since runningType drives hint text and speed handling. Text sizes
     * are set in sp, larger for the primary figure indoors (70) than outdoors (50).
     */
    public void setRunStyle(RunningType runningType){
        this.runningType = runningType;

        float density = ScreenUtils.getDensity(getContext());

        LinearLayout llTmp2 = findViewById(R.id.qn);
        LinearLayout.LayoutParams tmp2Par = (LayoutParams) llTmp2.getLayoutParams();
        if(runningType == RunningType.INDOOR){
            setBackgroundColor(getResources().getColor(R.color.az));
            primaryValue.setTextColor(getResources().getColor(R.color.bp));
            goalText.setTextColor(getResources().getColor(R.color.bs));
            secondaryValue.setTextColor(getResources().getColor(R.color.bp));
            label1.setTextColor(getResources().getColor(R.color.bs));
            value1.setTextColor(getResources().getColor(R.color.bp));
            label2.setTextColor(getResources().getColor(R.color.bs));
            value2.setTextColor(getResources().getColor(R.color.bp));
            label3.setTextColor(getResources().getColor(R.color.bs));
            value3.setTextColor(getResources().getColor(R.color.bp));
            label4.setTextColor(getResources().getColor(R.color.bs));
            primaryValue.setTextSize(70);
            goalText.setTextSize(14);
            percentText.setTextSize(14);
            secondaryValue.setTextSize(22);
            label1.setTextSize(14);
            value1.setTextSize(22);
            label2.setTextSize(14);
            value2.setTextSize(22);
            label3.setTextSize(14);
            value3.setTextSize(22);
            label4.setTextSize(14);
            // The margin is converted from dp here and then multiplied by density again below.
            tmp2Par.topMargin = (int)ScreenUtils.dpToPx(35f);
        }else{
            setBackgroundColor(getResources().getColor(R.color.bp));
            primaryValue.setTextColor(getResources().getColor(R.color.ay));
            goalText.setTextColor(getResources().getColor(R.color.b3));
            secondaryValue.setTextColor(getResources().getColor(R.color.ay));
            label1.setTextColor(getResources().getColor(R.color.b2));
            value1.setTextColor(getResources().getColor(R.color.ay));
            label2.setTextColor(getResources().getColor(R.color.b2));
            value2.setTextColor(getResources().getColor(R.color.ay));
            label3.setTextColor(getResources().getColor(R.color.b2));
            value3.setTextColor(getResources().getColor(R.color.ay));
            label4.setTextColor(getResources().getColor(R.color.b2));
            primaryValue.setTextSize(50);
            goalText.setTextSize(12);
            percentText.setTextSize(12);
            secondaryValue.setTextSize(24);
            label1.setTextSize(12);
            value1.setTextSize(24);
            label2.setTextSize(12);
            value2.setTextSize(24);
            label3.setTextSize(12);
            value3.setTextSize(24);
            label4.setTextSize(12);
            tmp2Par.topMargin = (int)ScreenUtils.dpToPx(14f);
        }

        tmp2Par.topMargin = (int)(tmp2Par.topMargin * density);

        // Resets the stat views: indoor hides leftStat but keeps its space, and other modes keep
        // rightStat's space instead, matching the view updateProgress later reveals.
        setStatVisibility(runningType == RunningType.INDOOR ? View.INVISIBLE : View.GONE,
                runningType == RunningType.INDOOR ? View.GONE : View.INVISIBLE);
    }

    public void setTimeOverListener(TimeOverListener timeOverListener) {
        this.timeOverListener = timeOverListener;
    }

    /**
     * Declares no methods; updateProgress reaches the activity through the implementing class's
     * activity field instead.
     */
    public interface TimeOverListener{
    }
}
