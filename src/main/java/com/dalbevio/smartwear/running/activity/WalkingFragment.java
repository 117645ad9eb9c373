/*
 * Walking variant of BaseSportFragment; here startRunning does nothing and a walk starts through
 * onGoalSet. onGoalSet needs persons loaded first, may show the person info dialog, and then
 * requests the start, whose model goes to onStartRunResult. Showing or resuming the fragment
 * restarts GPS locating and chooses between the map and the GPS icon depending on whether location
 * is enabled. Watch support is reported as false.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalbevio.smartwear.running.model.StartRunModel;

import app.core.framework.log.Logger;
import core.kit.base.control.StateController;
import lib.core.app.util.AppStatusChecker;

public class WalkingFragment extends BaseSportFragment
{
	
	@Override
	public void startRunning()
	{
	}
	
	@Override
	public void onStartRunModel(StartRunModel runModel)
	{
		onStartRunResult(runModel);
	}
	
	@Override
	public void onGoalSet()
	{
		Logger.log("sport", "startWalking");
		// Without a person list and a current person, only the list is loaded and nothing starts
		// in this call.
		if (persons != null && currentPerson != null)
		{
			// Any active state is stopped before a new walk is requested.
			if (StateController.getInstance().isActive())
			{
				StateController.getInstance().stop();
			}
			
			// The flag is set before trying the dialog; when no dialog is shown, the run is
			// requested at once and the flag is cleared.
			personInfoSkipped = true;
			if (!showPersonInfoDialog())
			{
				requestStartRun();
				personInfoSkipped = false;
			}
			
		}
		else
		{
			loadPersonList();
		}
	}
	
	@Override
	public void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			if (backButton != null) backButton.setVisibility(View.GONE);
			if (gpsView != null)
			{
				gpsView.setVisibility(View.VISIBLE);
				gpsView.startGpsLocating();
			}
			if (mapView != null && gpsIcon != null)
			{
				if (getContext() != null && AppStatusChecker.isLocationEnabled(getContext()))
				{
					mapView.setVisibility(View.VISIBLE);
					gpsIcon.setVisibility(View.GONE);
				}
				else
				{
					mapView.setVisibility(View.GONE);
					gpsIcon.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// The views change only when location is enabled; when it is off they keep their earlier
		// visibility.
		if (AppStatusChecker.isLocationEnabled(getContext()))
		{
			gpsView.setVisibility(View.VISIBLE);
			gpsView.startGpsLocating();
			if (AppStatusChecker.isLocationEnabled(getContext()))
			{
				mapView.setVisibility(View.VISIBLE);
				gpsIcon.setVisibility(View.GONE);
			}
			else
			{
				mapView.setVisibility(View.GONE);
				gpsIcon.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		actionButton.setDrawable(com.fuyunhealth.guard.R.drawable.r9);
	}
	
	/**
	 * Walking reports no watch support.
	 */
	@Override
	public boolean isWatchSupported() { return false;}
}
