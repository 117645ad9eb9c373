/*
 * A plain subclass of AppCompatEditText that adds no behaviour; both constructors only pass their
 * arguments up, and the two-argument one lets it be inflated from a layout.
 */
package com.dalbevio.smartwear.diagnosis.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The search box of the location page.
 */
public class MyEditText extends AppCompatEditText {

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
