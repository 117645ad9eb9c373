package com.dalbevio.smarthealth.widgetesim;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The eSIM page's button text; its rounded look comes from its background in the layout.
 */
public class RTextView extends AppCompatTextView {
    public RTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
