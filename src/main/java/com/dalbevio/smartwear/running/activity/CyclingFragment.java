/*
 * Reuses the walking screen unchanged, except that the action button gets another drawable once
 * the parent has set up its views.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fuyunhealth.guard.R;

public class CyclingFragment extends WalkingFragment
{
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        actionButton.setDrawable(R.drawable.qj);
    }
}
