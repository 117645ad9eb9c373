/*
 * A FragmentPagerAdapter subclass whose constructor passes a null FragmentManager; getCount and
 * getItem each throw NullPointerException.
 */
package com.dalbevio.smartwear.running.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

public class SportContentPagerAdapter2 extends FragmentPagerAdapter {
    protected SportContentPagerAdapter2() {
        super(null);
    }

    @Override
    public int getCount() {
        throw null;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        throw null;
    }
}
