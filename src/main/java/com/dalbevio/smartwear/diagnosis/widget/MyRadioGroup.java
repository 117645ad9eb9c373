package com.dalbevio.smartwear.diagnosis.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * The places found on the location page, one choice each: the name over the address. The first
 * place is chosen until the user picks another.
 */
public class MyRadioGroup extends RadioGroup {

    public MyRadioGroup(Context context) {
        super(context);
    }

    public MyRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlaces(List<PoiItem> places) {
        removeAllViews();
        if (places == null) {
            return;
        }
        for (PoiItem place : places) {
            RadioButton button = new RadioButton(getContext());
            button.setId(generateViewId());
            button.setText(place.getTitle() + "\n" + place.getSnippet());
            button.setTag(place);
            addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (getChildCount() > 0) {
            check(getChildAt(0).getId());
        }
    }

    /** The chosen place, or null when there is none. */
    public PoiItem getCheckedPlace() {
        RadioButton button = findViewById(getCheckedRadioButtonId());
        return button == null ? null : (PoiItem) button.getTag();
    }
}
