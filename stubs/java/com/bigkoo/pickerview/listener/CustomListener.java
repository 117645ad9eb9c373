package com.bigkoo.pickerview.listener;

import android.view.View;

/** Stand-in for PickerView's hook that binds the caller's own picker layout. */
public interface CustomListener {
    void customLayout(View v);
}
