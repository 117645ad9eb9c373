/*
 * Shows live workout figures on a lock-style screen. setData fills the cells from a LocationData,
 * choosing layout by goalType and then runningType, and setTime puts elapsed time in either the
 * main figure or the time cell. onFinishInflate must run first: it binds every view, scales the
 * two largest text sizes to the screen's aspect ratio and sets floor rounding. Callers set
 * goalType, runningType and goalValue directly before calling setData, setTime or setFoldView.
 */
package com.dalbevio.smartwear.running.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.common.support.util.WidgetUtils;
import app.core.base.util.ScreenUtils;
import app.core.feature.running.model.LocationData;
import lib.core.app.util.AppStatusChecker;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RunningMainLockInfoView extends RelativeLayout {
    public FsTextView mainValueView, goalTextView, secondValueView, secondLabelView, timeValueView,
                 thirdValueView, thirdLabelView, fourthValueView, fourthLabelView, fifthValueView, sixthValueView;
    public LinearLayout disconnectLayout, bottomLayout, connectLayout;
    public FsTextView timeLabelView, fifthLabelView;
    public LocationData locationData;
    public GoalType goalType;
    public RunningType runningType;
    /**
     * Goal amount as text; setData parses it as an integer for a TIME goal and as a double for a
     * DISTANCE goal.
     */
    public String goalValue;
    public DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");
    public DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");

    public RunningMainLockInfoView(Context context) {
        super(context);
    }

    public RunningMainLockInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningMainLockInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mainValueView = findViewById(R.id.a8_);
        goalTextView = findViewById(R.id.a83);
        secondValueView = findViewById(R.id.a7m);
        secondLabelView = findViewById(R.id.a7n);
        timeValueView = findViewById(R.id.a8i);
        timeLabelView = findViewById(R.id.a6p);
        thirdValueView = findViewById(R.id.a8h);
        thirdLabelView = findViewById(R.id.a6o);
        fourthValueView = findViewById(R.id.a8g);
        fourthLabelView = findViewById(R.id.a6n);
        fifthLabelView = findViewById(R.id.a6q);
        fifthValueView = findViewById(R.id.a8j);
        sixthValueView = findViewById(R.id.a8k);
        disconnectLayout = findViewById(R.id.q7);
        bottomLayout = findViewById(R.id.ct);
        connectLayout = findViewById(R.id.cu);
        // Both casts require an Activity context; any other Context throws ClassCastException
        // here.
        int height = ((Activity) getContext()).getWindowManager().getDefaultDisplay().getHeight();
        float realRatio = 1f * ((Activity) getContext()).getWindowManager().getDefaultDisplay().getWidth() / height;
        float mRatio = 0.46f;
        // Text scales inversely with width/height: on 1080x1920 realRatio is 0.5625 and exRatio
        // about 0.818, giving about 73.6sp and 57.2sp; a ratio of 0.46 keeps 90sp and 70sp.
        float exRatio = mRatio / realRatio;
        mainValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 90 * exRatio);
        secondValueView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 70 * exRatio);
        // Floor rounding truncates distances, so 5.678 shows as 5.67; oneDecimalFormat keeps the
        // default half-even rounding.
        twoDecimalFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    /**
     * Exactly one of the two layouts is visible after each call.
     */
    public void setConnectWatch(boolean isConnect) {
        connectLayout.setVisibility(isConnect ? VISIBLE : GONE);
        disconnectLayout.setVisibility(isConnect ? GONE : VISIBLE);
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public FsTextView getTvSecond() {
        return secondValueView;
    }

    public LocationData getLocationData() {
        return locationData;
    }

    /**
     * Folding applies the same call to twelve text views, skipping sixthValueView. Unfolding
     * undoes nothing and touches the main and second figures only for a TIME goal, so goalType
     * must be set first.
     */
    public void setFoldView(boolean isFold){
        if (isFold){
            WidgetUtils.lessenUiForShort(mainValueView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(goalTextView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(thirdLabelView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(thirdValueView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(fifthLabelView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(fifthValueView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(secondValueView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(secondLabelView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(fourthLabelView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(fourthValueView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(timeLabelView, 2.0F, 3.0F, 0);
            WidgetUtils.lessenUiForShort(timeValueView, 2.0F, 3.0F, 0);
        } else {
            if (goalType == GoalType.TIME) {
                WidgetUtils.lessenUiForShort(mainValueView, 2.0F, 3.0F, 0);
                WidgetUtils.lessenUiForShort(secondValueView, 2.0F, 3.0F, 0);
            }
        }
    }

    /**
     * A null argument sets locationData to null and leaves the views as they were. The
     * running-type block runs after the goal branch so that it can override the third and fifth
     * cells.
     */
    public void setData(final LocationData data) {
        locationData = data;
        if (data != null) {
            String distanceKm = twoDecimalFormat.format(data.distance/1000);
            // Holds the calorie count as text, "--" when 0; it fills the main figure for a
            // CALORIES goal and the time or second cell otherwise.
            String duration = data.calories == 0 ? "--" : String.valueOf(data.calories);
            String heartRate = data.heartRate <= 0 ? "--" : String.valueOf(data.heartRate);
            // Holds cadence, truncated to a whole number for the fifth and sixth cells, e.g. 172.8
            // shows 172, or "--" when not positive.
            float calorie = data.cadence;
            String calorieValue = calorie > 0 ? String.valueOf((int) calorie) : "--";
            fifthValueView.setText(calorieValue);
            sixthValueView.setText(calorieValue);

            if (goalType == GoalType.TIME) {
                secondValueView.setText(distanceKm);
                secondLabelView.setText(getResources().getString(R.string.o5));

                thirdLabelView.setText(getResources().getString(R.string.p8));
                // A pace of "-1" leaves the third value unchanged here; the other branches skip
                // only the label.
                if (!"-1".equals(data.getPace())){
                    thirdValueView.setText(data.getPace());
                }

                timeLabelView.setText(getResources().getString(R.string.gt));
                timeValueView.setText(duration);

                fourthLabelView.setText(getResources().getString(R.string.f3));
                fourthValueView.setText(heartRate);            
                // A null or non-numeric goalValue throws NumberFormatException here.
                goalTextView.setText("目标 " + ScreenUtils.formatTime(Integer.parseInt(goalValue) * 1000));
            } else if (goalType == com.dalbevio.smartwear.running.model.enums.GoalType.CALORIES) {
                mainValueView.setText(duration);

                secondLabelView.setText(getResources().getString(R.string.o5));
                secondValueView.setText(distanceKm);
                if (!"-1".equals(data.getPace())){
                    thirdLabelView.setText(getResources().getString(R.string.p8));
                }
                thirdValueView.setText(data.getPace());

                fourthLabelView.setText(getResources().getString(R.string.f3));
                fourthValueView.setText(heartRate);

                goalTextView.setText("目标 " + goalValue + " 千卡");
            } else {
                mainValueView.setText(distanceKm);
                secondValueView.setText(duration);
                secondLabelView.setText(getResources().getString(R.string.gt));
                if (!"-1".equals(data.getPace())){
                    thirdLabelView.setText(getResources().getString(R.string.p8));
                }
                thirdValueView.setText(data.getPace());
                fourthLabelView.setText(getResources().getString(R.string.f3));
                fourthValueView.setText(heartRate);
                // Goal types other than TIME, CALORIES and DISTANCE show a fixed label instead of
                // a target.
                if (goalType != GoalType.DISTANCE) {
                    goalTextView.setText(getResources().getString(R.string.o5));
                } else {
                    goalTextView.setText("目标 " + twoDecimalFormat.format(Double.parseDouble(goalValue)) + " 公里");
                }
            }

            if (runningType == RunningType.CYCLING) {
                float averageSpeed = AppStatusChecker.calculateSpeed(data.distance, data.time,1);
                // Average speed is capped at 50 and shown as "--" at or below 0.05; the sixth cell
                // keeps the cadence text.
                if (averageSpeed > 50.0f) {
                    averageSpeed = 50.0f;
                }
                thirdLabelView.setText("平均速度(公里/时)");
                thirdValueView.setText(averageSpeed <= 0.05 ? "--" : String.valueOf(averageSpeed));

                fifthLabelView.setText("实时速度(公里/时)");
                fifthValueView.setText(data.speed <= 0.05 ? "--" : oneDecimalFormat.format(data.speed));
            } else if (runningType == RunningType.WALKING) {
                thirdLabelView.setText("步数");
                thirdValueView.setText(String.valueOf(data.steps));
            }
        }
    }

    /**
     * Non-positive times are ignored; outside a TIME goal the time cell and its label replace what
     * setData wrote.
     */
    public void setTime(long time){
        if (time > 0){
            String duration = ScreenUtils.formatTime(time);
            if (goalType == GoalType.TIME){
                mainValueView.setText(duration);
            } else {
                timeValueView.setText(duration);
                timeLabelView.setText(getResources().getString(R.string.q8));
            }
        }
    }
}
