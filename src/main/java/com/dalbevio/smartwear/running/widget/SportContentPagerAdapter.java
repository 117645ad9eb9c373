/*
 * Feeds a ViewPager2 from a list of prebuilt fragments: createFragment returns the list entry at
 * the given position, and getItemCount is the list's size.
 */
package com.dalbevio.smartwear.running.widget;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.dalbevio.framework.activity.BaseFragment;

import java.util.List;

public class SportContentPagerAdapter extends FragmentStateAdapter {

    public List<BaseFragment> fragments;

    public SportContentPagerAdapter(@NonNull FragmentManager fragmentManager, @NonNull Lifecycle lifecycle, List<BaseFragment> fragments) {
        super(fragmentManager, lifecycle);
        // The list is stored as passed, so later changes to it change the page count the adapter
        // reports.
        this.fragments = fragments;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }


}
