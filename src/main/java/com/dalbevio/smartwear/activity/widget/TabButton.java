/*
 * Implements one bottom-navigation button: an icon that, when selected, makes its tab's fragment
 * the visible one in the hosting activity. create() binds a TabData.Bar, taking the image URLs
 * from it and looking up normal and selected drawables by tab name. A tap on the icon calls
 * setChecked(true) and then the external click listener. setChecked works through the
 * TabFragmentManager passed in as its listener, sharing that manager's buttons map, fragment
 * cache, currentBar and activity: it unchecks the other buttons, builds or reuses the tab's
 * fragment, hides the current one and adds or shows the new one, then reloads the icon.
 */
package com.dalbevio.smartwear.activity.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.smarthealth.R;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.WebTabFragment;
import com.dalbevio.smartwear.api.entity.TabData;

import app.core.framework.image.ImageLoader;
import app.core.framework.log.Logger;
import app.core.base.util.ScreenUtils;
import shared.core.app.config.AppConfig;
import common.kit.main.home.tab.TabImageCallback;
import app.core.feature.launch.main.TabFragmentManager;

/**
 * 底部导航按钮
 */

public class TabButton extends RelativeLayout {
    /**
     * Set only by setData through create(); a button built with the bare constructor leaves this
     * null despite the annotation.
     */
    @NonNull
    public TabData.Bar data;

    /**
     * Zero when no drawable named tab_<name>_n exists, because getIdentifier returns 0 on a miss;
     * handed to TabImageCallback with the image URL.
     */
    public int normalResId = 0;
    public String normalImageUrl;
    public int selectedResId = 0;
    public String selectedImageUrl;
    /**
     * Compared in setChecked so the tab switch runs only on a real change; the icon reload runs on
     * every call.
     */
    public boolean checked = false;
    /**
     * Must be a TabFragmentManager, since setChecked casts it to one; when null, selecting only
     * swaps the icon and no fragment changes.
     */
    public OnCheckedChangeListener onCheckedChangeListener;
    /**
     * Filled by the overridden setOnClickListener and called from the icon's own click handler
     * after the selection step.
     */
    public OnClickListener clickListener;
    public ImageView iconView;

    /**
     * Builds only the icon view; data and image fields stay unset, so create() is the way to get a
     * usable button.
     */
    public TabButton(@NonNull Context context) {
        super(context);
        setupButtonView(context);
    }

    public static TabButton create(Context context, @NonNull TabData.Bar data) {
        TabButton button = new TabButton(context);
        button.setData(data);
        return button;
    }

    private void setData(@NonNull TabData.Bar data) {
        this.data = data;
        String img1 = data.getImg1();
        this.normalImageUrl = img1;
        // For a tab named "home" this looks up drawable "tab_home_n" in the app's own package, and
        // "tab_home_s" two lines below.
        this.normalResId = this.getResources().getIdentifier("tab_" + data.getName() + "_n", "drawable", getContext().getPackageName());
        String img2 = data.getImg2();
        this.selectedImageUrl = img2;
        this.selectedResId = this.getResources().getIdentifier("tab_" + data.getName() + "_s", "drawable", getContext().getPackageName());
    }

    /**
     * The icon is 56 by 40 density-independent units, centred; at density 3.0 that is 168 by 120
     * pixels, and the int cast truncates fractional results.
     */
    private void setupButtonView(Context context) {
        iconView = new ImageView(context);
        float scale = ScreenUtils.getDensity();
        int width1 = (int) (56 * scale);
        int height1 = (int) (40 * scale);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width1, height1);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(iconView, layoutParams);
        // The tap handler goes on the icon because setOnClickListener is overridden to only store
        // the listener, so the layout itself never gets one.
        iconView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping an already selected tab skips the switch but still notifies
                // clickListener.
                if (!checked) {
                    setChecked(true);
                }
                if (clickListener != null) {
                    clickListener.onClick(TabButton.this);
                }
            }
        });
    }

    @NonNull
    public TabData.Bar getData() {
        return data;
    }

    @Override
    public void setClickable(final boolean clickable) {
        if (iconView != null) {
            iconView.post(new Runnable() {
                @Override
                public void run() {
                    iconView.setClickable(clickable);
                }
            });
        }
    }

    public void setChecked(boolean checked) {
        // Unchecking others below calls this with false, which changes their icon only; a button
        // already in the requested state returns from this block and just reloads its icon.
        if (checked != this.checked) {
            this.checked = checked;
            if (onCheckedChangeListener != null) {
                TabFragmentManager switcher = (TabFragmentManager) onCheckedChangeListener;
                if (checked) {
                    // Iterates every registered button, so each one except this is set unchecked
                    // before this tab's fragment is shown.
                    for (TabButton button : switcher.buttons.values()) {
                        if (button != this) {
                            button.setChecked(false);
                            continue;
                        }
                        TabData.Bar barData = button.getData();
                        // Reselecting the bar already recorded as current leaves the fragments
                        // untouched.
                        if (!barData.equals(switcher.currentBar)) {
                            switcher.currentBar = barData;
                            String name = barData.getName();
                            String url = barData.getUrl();
                            Logger.log(TabFragmentManager.TAG, "onPageTab\uff1a" + name + ", " + url);
                            // 启动时指定的tab只消费一次其extra参数
                            String extra = null;
                            // Only the tab named in the launch intent's "checkedTab" extra takes
                            // the "extra" value, and the stored value is then overwritten with ""
                            // so later selections find it empty and the check at the add step
                            // treats it as absent.
                            if (TextUtils.equals(name, switcher.activity.getIntent().getStringExtra("checkedTab"))) {
                                Intent intent = switcher.activity.getIntent();
                                if (intent != null) {
                                    extra = intent.getStringExtra("extra");
                                }
                                Intent clearedIntent = switcher.activity.getIntent();
                                if (clearedIntent != null) {
                                    clearedIntent.putExtra("extra", "");
                                }
                                switcher.activity.setIntent(clearedIntent);
                            }
                            // Fragments are cached by tab name, so each tab's fragment is created
                            // on first selection and reused afterwards.
                            BaseFragment fragment = switcher.fragments.get(name);
                            if (fragment == null) {
                                BaseFragment created = null;
                                if (url.startsWith("native://")) {
                                    try {
                                        BaseFragment nativeFragment = (BaseFragment) Class.forName(url.replace("native://", "")).newInstance();
                                        switcher.fragments.put(name, nativeFragment);
                                        created = nativeFragment;
                                    } catch (Exception e) {
                                        ScreenUtils.showToast(switcher.activity, R.string.hint_old_app_version, 0);
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A relative URL such as "/page/tab" gets the configured base
                                    // URL in front; anything starting with "http", including
                                    // "https", is used unchanged.
                                    String fullUrl = !url.startsWith("http") ? AppConfig.getInstance().getBaseUrl() + url : url;
                                    created = new WebTabFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("url", fullUrl);
                                    created.setArguments(bundle);
                                    switcher.fragments.put(name, created);
                                }
                                fragment = created;
                            }
                            // The visible fragment is hidden before the new one is added or shown,
                            // so only one tab fragment stays visible.
                            Fragment currentFragment = TabFragmentManager.getCurrentFragment();
                            if (currentFragment != null) {
                                currentFragment.getClass().getSimpleName();
                                try {
                                    FragmentManager fragmentManager = currentFragment.getFragmentManager();
                                    if (fragmentManager != null) {
                                        fragmentManager.beginTransaction().hide(currentFragment).commitAllowingStateLoss();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                fragment.getClass().getSimpleName();
                                if (!fragment.isAdded()) {
                                    // The URL doubles as the fragment tag, so a leftover fragment
                                    // with that tag is removed first and only one fragment holds
                                    // it.
                                    Fragment oldFragment = switcher.activity.getSupportFragmentManager().findFragmentByTag(url);
                                    if (oldFragment != null) {
                                        switcher.activity.getSupportFragmentManager().beginTransaction().remove(oldFragment)
                                                .commitAllowingStateLoss();
                                    }
                                    // Arguments are set only when a non-empty extra was taken from
                                    // the launch intent above.
                                    if (!TextUtils.isEmpty(extra)) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("extra", extra);
                                        fragment.setArguments(bundle);
                                    }
                                    // The URL is both tag and back-stack name; executing pending
                                    // transactions at once marks the fragment added, so the next
                                    // selection takes the show branch.
                                    switcher.activity.getSupportFragmentManager().beginTransaction()
                                            .add(com.fuyunhealth.guard.R.id.jj, fragment, url).addToBackStack(url)
                                            .commitAllowingStateLoss();
                                    switcher.activity.getSupportFragmentManager().executePendingTransactions();
                                } else {
                                    // An already added fragment receives the extra, which may be
                                    // null or empty, and is shown again instead of being added
                                    // twice.
                                    fragment.updateExtra(extra);
                                    switcher.activity.getSupportFragmentManager().beginTransaction().show(fragment)
                                            .commitAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Logger.log(TabFragmentManager.TAG, "showTabFragment: " + e.getMessage());
                            }
                            TabFragmentManager.TabListener tabChangedListener = switcher.tabChangedListener;
                            if (tabChangedListener != null) {
                                HomeActivity homeActivity = (HomeActivity) tabChangedListener;
                            }
                        }
                    }
                }
            }
        }
        if (iconView != null) {
            String imageUrl;
            int resId;
            // Picks the selected or normal URL and resource id to match the state just set, and
            // both go to the image callback.
            if (checked) {
                imageUrl = selectedImageUrl;
                resId = selectedResId;
            } else {
                imageUrl = normalImageUrl;
                resId = normalResId;
            }
            ImageLoader.load(imageUrl, new TabImageCallback(this, resId));
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener onCheckedChangeListener) {
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    /**
     * Stores the listener instead of passing it to the layout, so clicks arrive only through the
     * icon's handler after the selection update.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    /**
     * 底部导航页面切换接口
     */
    public interface OnCheckedChangeListener {
    }
}
