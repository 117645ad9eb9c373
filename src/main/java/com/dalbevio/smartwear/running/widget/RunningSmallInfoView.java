/*
 * Compact workout panel with four text cells whose titles and values depend on goalType. setGoal
 * resets it with a zeroed LocationData and setData refills it. setTime keeps the stored copy's
 * time current and shows elapsed time only for a TIME goal.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.enums.GoalType;
import com.fuyunhealth.guard.R;

import app.core.base.util.ScreenUtils;
import app.core.feature.running.model.LocationData;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class RunningSmallInfoView extends LinearLayout {
    public FsTextView titleView, subTitleView, mainValueView, subValueView;
    public LocationData locationData;
    public GoalType goalType;
    public DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    public RunningSmallInfoView(Context context) {
        super(context);
    }

    public RunningSmallInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RunningSmallInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mainValueView = findViewById(R.id.a8g);
        titleView = findViewById(R.id.a6n);
        subValueView = findViewById(R.id.a8h);
        subTitleView = findViewById(R.id.a6o);
        // Floor rounding truncates distance, e.g. 1.239 shows as 1.23.
        twoDecimalFormat.setRoundingMode(RoundingMode.FLOOR);
    }

    // The small view shows no connection state.
    public void setConnectWatch(boolean isConnect) {}

    public LocationData getLocationData() {
        return locationData;
    }

    public void setData(LocationData data) {
        // data must be non-null; the clone is stored, so setTime's later write to time leaves the
        // caller's object unchanged.
        LocationData dataClone = (LocationData) data.clone();
        this.locationData = dataClone;
        String distanceKm = twoDecimalFormat.format(data.distance / 1000);
        // Holds calories as text, "--" when 0.
        String duration = data.calories == 0 ? "--" : String.valueOf(data.calories);
        // For a TIME goal the main value is left alone; only setTime and setGoal write it.
        if (goalType == GoalType.TIME) {
            titleView.setText(getResources().getString(R.string.q8));
            subTitleView.setText(getResources().getString(R.string.o5));
            subValueView.setText(distanceKm);
        } else if (goalType == GoalType.CALORIES) {
            titleView.setText(getResources().getString(R.string.gt));
            subTitleView.setText(getResources().getString(R.string.o5));
            subValueView.setText(distanceKm);
            mainValueView.setText(duration);
        } else {
            titleView.setText(getResources().getString(R.string.o5));
            subTitleView.setText(getResources().getString(R.string.gt));
            mainValueView.setText(distanceKm);
            subValueView.setText(duration);
        }
    }

    public void setTime(long time) {
        if (time > 0) {
            // Before any setData call locationData is null, so the time is only displayed.
            if (null != locationData) {
                locationData.time = time;
            }
            String duration = ScreenUtils.formatTime(time);
            if (goalType == GoalType.TIME) {
                mainValueView.setText(duration);
            }
        }
    }

    public void setGoal(GoalType type) {
        this.goalType = type;
        // A fresh record with calories and distance 0 shows "--" and "0.00", clearing earlier
        // figures.
        LocationData data = new LocationData();
        data.calories = 0;
        data.status = 0;
        data.distance = 0;
        setData(data);
        // setData leaves the main cell untouched for TIME, so a zero clock is written here.
        if (goalType==GoalType.TIME){
            mainValueView.setText("00:00:00");
        }
    }
}
