/*
 * Holds the parts of a share tab bar: a tab list view, its items, a ViewPager and the Context.
 * ShareTabItem carries a title, two drawable resource ids and a selected flag, which
 * ShareTabRecycleView.bindItem reads to choose icon and text color.
 */
package com.dalbevio.smartwear.running.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

public class ShareTabLayout extends LinearLayout {
    public ShareTabRecycleView tabRecycleView;
    public List<ShareTabItem> items;
    public ViewPager viewPager;
    public Context context;

    public ShareTabLayout(Context context) {
        // Both shorter constructors chain to the three-argument one, the only place context is
        // stored.
        this(context, null);
    }

    public ShareTabLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public static class ShareTabItem {
        public boolean selected;
        public String title;
        public int selectedIcon, normalIcon;

        public ShareTabItem(String title, int selectedIcon, int normalIcon) {
            this.title = title;
            this.selectedIcon = selectedIcon;
            this.normalIcon = normalIcon;
        }
    }
}
