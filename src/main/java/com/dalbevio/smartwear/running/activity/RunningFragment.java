/*
 * Runs the start screen's switch between outdoor and indoor running, plus the checks made before a
 * run begins. The two radio buttons call onCheckedChanged, which either shows the indoor layout or
 * calls switchToOutdoor; the back button's visibility then acts as the mode flag that
 * getCurrentType reads. onGoalSet, reached from the start button through onClick, makes sure
 * persons are loaded first. It then sends indoor runs through a wear note or permission checks,
 * and outdoor runs straight to requestStartRun. selectedPersonIndex holds a RunningType code and
 * is reset to outdoor when the parent is hidden.
 */
package com.dalbevio.smartwear.running.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.smartwear.running.model.StartRunModel;
import com.dalbevio.smartwear.running.model.enums.ConnectWatchStatus;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import lib.common.base.permission.PermissionCallback;
import lib.shared.framework.media.VoicePlayer;
import lib.core.framework.util.ClickUtils;
import app.core.framework.util.PreferenceHelper;
import lib.shared.app.running.ui.WearNoteListener;
import lib.kit.app.running.bus.event.SelectPersonEvent;
import lib.shared.app.running.dialog.WearNoteDialog;
import lib.core.app.util.AppStatusChecker;

public class RunningFragment extends BaseSportFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    public RadioButton outdoorRadio;
    public RadioButton indoorRadio;
    /**
     * Lets onHiddenChanged skip its mode reset on its first call.
     */
    public boolean firstHidden = true;
    public boolean autoStartPending = false;

    @Override
    public RunningType getRunningType() {
        if (outdoorRadio != null) {
            return outdoorRadio.isChecked() ? RunningType.OUTDOOR : RunningType.INDOOR;
        }
        return runningType;
    }

    @Override
    public void onGoalSet() {
        Logger.debug("RunningFragment", "startRunning");
        // Without a person list or a current person, loading is started and this call returns
        // without starting anything.
        if (persons == null || currentPerson == null) {
            loadPersonList();
            return;
        }

        if (VoicePlayer.getInstance().isPlaying()) {
            VoicePlayer.getInstance().stop();
        }

        // The flag is cleared at the end, but if showPersonInfoDialog returns true the method
        // leaves before that and the flag stays true.
        personInfoSkipped = true;
        if (showPersonInfoDialog()) {
            return;
        }
        if (getCurrentType() == RunningType.INDOOR) {
            // The return value of getInstance is discarded, and the static instance field is read
            // directly on the next line.
            PreferenceHelper.getInstance();
            // 室内跑首次开始时提示佩戴手表
            if (!PreferenceHelper.instance.store.preferences.getBoolean("key_run_wear_note", false) && !isWatchConnected()) {
                new WearNoteDialog(getContext(), new WearNoteListener(this)).show();
            } else {
                // If the note was already seen or a watch is connected, the flow goes straight to
                // the permission check.
                checkPermissionAndStart();
            }
        } else if (getCurrentType() == RunningType.OUTDOOR) {
            requestStartRun();
        }
        personInfoSkipped = false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A radio button reports being unchecked as well as checked, and only the check is
        // handled.
        if (!isChecked) {
            return;
        }
        switch (buttonView.getId()) {
            case R.id.us:
                // The stored mode code lets later show and select events restore the same radio.
                selectedPersonIndex = RunningType.INDOOR.getCode();
                runningType = RunningType.INDOOR;
                // A visible back button marks indoor mode for getCurrentType.
                backButton.setVisibility(View.VISIBLE);

                mapView.setVisibility(View.GONE);
                gpsIcon.setVisibility(View.GONE);
                gpsView.setVisibility(View.GONE);
                // Indoor mode hides the GPS view and releases it; switchToOutdoor starts locating
                // again.
                gpsView.release();
                // Watch tips appear for every watch status except BUY.
                if (watchInfoView.getWatchStatus() != ConnectWatchStatus.BUY) {
                    watchInfoView.setTipsVisibility(true);
                }
                weatherLayout.setVisibility(View.INVISIBLE);
                animationView.setVisibility(View.INVISIBLE);
                break;
            case R.id.ut:
                switchToOutdoor();
                break;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        outdoorRadio = view.findViewById(R.id.ut);
        indoorRadio = view.findViewById(R.id.us);

        outdoorRadio.setTypeface(null, Typeface.NORMAL);
        outdoorRadio.getPaint().setFakeBoldText(true);
        indoorRadio.setTypeface(null, Typeface.NORMAL);
        indoorRadio.getPaint().setFakeBoldText(true);

        // Listeners are attached before the initial setChecked, so a state change there runs
        // onCheckedChanged and lays out the chosen mode.
        outdoorRadio.setOnCheckedChangeListener(this);
        indoorRadio.setOnCheckedChangeListener(this);

        if (selectedPersonIndex == RunningType.INDOOR.getCode()) {
            indoorRadio.setChecked(true);
        } else {
            outdoorRadio.setChecked(true);
        }
    }

    @Override
    public void startRunning() {
        if (outdoorRadio.isChecked()) {
            switchToOutdoor();
        }
    }

    @Override
    public void onStartRunModel(StartRunModel model) {
        getCurrentType();
        onStartRunResult(model);
    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so a run cannot be started twice.
        if (ClickUtils.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.ep:
                onGoalSet();
                break;

        }
    }

    @Override
    public void onEventSelectPerson(SelectPersonEvent person) {
        super.onEventSelectPerson(person);
        // After the base handles the selection, an indoor code checks the indoor radio again so
        // the layout follows it.
        if (indoorRadio != null && selectedPersonIndex == RunningType.INDOOR.getCode()) {
            indoorRadio.setChecked(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When shown, the outdoor radio is checked again if the stored code says outdoor, and the
        // outdoor layout is refreshed while location is on.
        if (!hidden) {
            if (outdoorRadio != null && selectedPersonIndex == RunningType.OUTDOOR.getCode()) {
                outdoorRadio.setChecked(true);
            }
            if (outdoorRadio != null && getContext() != null && AppStatusChecker.isLocationEnabled(getContext())) {
                if (outdoorRadio.isChecked()) {
                    switchToOutdoor();
                }
            }
        }

        // From the second call on, a hidden parent resets the stored mode to outdoor, so the next
        // show checks the outdoor radio.
        if (!firstHidden && getParentFragment() != null && getParentFragment().isHidden()) {
            selectedPersonIndex = RunningType.OUTDOOR.getCode();
        }
        this.firstHidden = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Location and the outdoor radio are checked again on each resume, so the map and GPS
        // state are refreshed.
        if (AppStatusChecker.isLocationEnabled(getContext())
                && outdoorRadio.isChecked()) {
            switchToOutdoor();
        }
    }

    public final RunningType getCurrentType() {
        // Indoor is exactly the case where the back button is visible, and onCheckedChanged and
        // switchToOutdoor keep it in step.
        return backButton.getVisibility() == View.VISIBLE ? RunningType.INDOOR : RunningType.OUTDOOR;
    }

    public final void switchToOutdoor() {
        // Does nothing once the fragment has no context.
        if (getContext() == null) {
            return;
        }
        selectedPersonIndex = RunningType.OUTDOOR.getCode();
        runningType = RunningType.OUTDOOR;
        backButton.setVisibility(View.GONE);
        gpsView.setVisibility(View.VISIBLE);
        // GPS locating starts whether or not location is on; the check below only chooses between
        // the map and the GPS icon.
        gpsView.startGpsLocating();
        if (AppStatusChecker.isLocationEnabled(getContext())) {
            mapView.setVisibility(View.VISIBLE);
            gpsIcon.setVisibility(View.GONE);
        } else {
            mapView.setVisibility(View.GONE);
            gpsIcon.setVisibility(View.VISIBLE);
        }
        updateWeatherVisibility();
        animationView.setVisibility(View.VISIBLE);
    }

    public final void checkPermissionAndStart() {
        // No permission request is made when permissions are already held or a watch is connected;
        // a denial resets the goal instead of starting.
        if (AppStatusChecker.hasRunPermissions(getContext()) || isWatchConnected()) {
            checkBatteryAndStart();
            return;
        }
        AppStatusChecker.requestRunPermissions(getActivity(), true, new PermissionCallback() {
            @Override
            public void onGranted(String[] permissions, int requestCode) {
                checkBatteryAndStart();
            }

            @Override
            public void onDenied(String[] permissions, int requestCode) {
                resetGoal();
            }
        });
    }
}
