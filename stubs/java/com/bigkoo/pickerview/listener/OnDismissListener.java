package com.bigkoo.pickerview.listener;

/** Stand-in for PickerView's dismiss callback. */
public interface OnDismissListener {
    void onDismiss(Object o);
}
