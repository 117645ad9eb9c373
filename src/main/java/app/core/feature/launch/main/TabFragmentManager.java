/*
 * Builds home's bottom bar first from the tab list cached in preferences, then from a fresh server
 * reply, rebuilding only when the list changed. Tabs are keyed by name in bar order. select checks
 * a TabButton, whose checked-change listener this class is, and highlights its title. When the
 * static instance is set, other screens can use it to ask for the current tab or fragment, hide
 * the bar, or select a tab.
 */
package app.core.feature.launch.main;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.activity.HomeActivity;
import com.dalbevio.smartwear.activity.widget.TabButton;
import com.dalbevio.smartwear.api.TabBarListApi;
import com.dalbevio.smartwear.api.entity.TabData;
import com.fuyunhealth.guard.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.core.feature.request.AlarmRequestCallback;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.log.Logger;
import app.core.framework.util.PreferenceHelper;

/**
 * Home's bottom bar: one TabButton (icon) and title per tab of the server's list
 * (gateway/queryAppBarList, kept for the next start), and the tab fragments that TabButton
 * shows in the content area. A tab asked for before the list is there is selected once it
 * arrives.
 */
public class TabFragmentManager implements TabButton.OnCheckedChangeListener {
    public static final String TAG = "TabFragmentManager";
    static final String KEY_TABS = "key_tab_bar_list";

    /**
     * Read by the static helpers, each of which returns null or does nothing while this is null.
     */
    public static TabFragmentManager instance;

    public final HomeActivity activity;
    public final LinearLayout tabBar;
    public final TabListener tabChangedListener;
    /**
     * LinkedHashMap keeps bar order, which sameBars relies on to compare buttons with the server
     * list position by position.
     */
    public final Map<String, TabButton> buttons = new LinkedHashMap<>();
    /**
     * Fragments keyed by tab name; getCurrentFragment scans them for the visible one.
     */
    public final Map<String, BaseFragment> fragments = new HashMap<>();
    /**
     * Cleared on each rebuild; buildBar reads its name first so the same tab stays selected.
     */
    public TabData.Bar currentBar;
    /**
     * A tab asked for before its button existed; buildBar selects it once a list brings that name.
     */
    public String pendingTab;

    /** Told after another tab was shown. */
    public interface TabListener {
        void onTabSwitched();
    }

    public TabFragmentManager(HomeActivity activity, LinearLayout tabBar, TabListener listener) {
        this.activity = activity;
        this.tabBar = tabBar;
        this.tabChangedListener = listener;
        // The cached list lets the bar appear before the request answers; an empty string means
        // nothing was saved.
        String saved = PreferenceHelper.getInstance().preferences.getString(KEY_TABS, "");
        if (!TextUtils.isEmpty(saved)) {
            buildBar(new Gson().fromJson(saved, TabData.class).getBars());
        }
        Request request = new Request.Builder().setApi(TabBarListApi.class).build();
        // Failures are only logged, leaving the cached bar, if any, in place.
        AppSettingsNavigator.<TabData>sendRequest(request)
                .compose(new AlarmRequestCallback<>(activity, request))
                .subscribe(this::onTabList, error -> Logger.log(TAG, "tab list failed: " + error));
    }

    void onTabList(HttpResponse<TabData> response) {
        // Ignores non-200 or empty replies and replies arriving after home was destroyed, so views
        // of a dead activity are not rebuilt.
        if (response.getCode() != 200 || response.getData() == null || response.getData().getBars() == null
                || activity.isDestroyed()) {
            return;
        }
        String json = new Gson().toJson(response.getData());
        // Cached even when unchanged, so the next start builds from the newest reply.
        PreferenceHelper.getInstance().putString(KEY_TABS, json);
        if (!sameBars(response.getData().getBars())) {
            buildBar(response.getData().getBars());
        }
    }

    /**
     * Compares in order by Bar.equals: buttons [a,b] against [a,b,c] end with i 2 and return
     * false, and against [a] fail at the second button.
     */
    boolean sameBars(List<TabData.Bar> bars) {
        int i = 0;
        for (TabButton button : buttons.values()) {
            if (i >= bars.size() || !button.getData().equals(bars.get(i++))) {
                return false;
            }
        }
        return i == bars.size();
    }

    void buildBar(List<TabData.Bar> bars) {
        if (bars == null || bars.isEmpty()) {
            return;
        }
        // Captured before currentBar is cleared, so a rebuild keeps the tab on screen or the
        // pending one.
        String selected = currentBar != null ? currentBar.getName() : pendingTab;
        tabBar.removeAllViews();
        buttons.clear();
        currentBar = null;
        for (TabData.Bar bar : bars) {
            TabButton button = TabButton.create(activity, bar);
            button.setOnCheckedChangeListener(this);
            button.setOnClickListener(v -> {
                select(bar.getName());
                if (tabChangedListener != null) {
                    tabChangedListener.onTabSwitched();
                }
            });
            LinearLayout item = new LinearLayout(activity);
            item.setOrientation(LinearLayout.VERTICAL);
            item.setGravity(Gravity.CENTER);
            item.addView(button, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            TextView title = new TextView(activity);
            title.setText(bar.getTitle());
            title.setTextSize(11);
            title.setTextColor(ContextCompat.getColorStateList(activity, R.color.tab_title_color));
            title.setGravity(Gravity.CENTER);
            // A tap on the title is forwarded to the button's icon view, so the title acts like
            // the icon.
            title.setOnClickListener(v -> button.iconView.performClick());
            item.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabBar.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            buttons.put(bar.getName(), button);
            // Buttons start unchecked; only the select call after the loop checks one.
            button.setChecked(false);
        }
        // Falls back to the first bar when the remembered tab is not in the new list.
        select(selected != null && buttons.containsKey(selected) ? selected : bars.get(0).getName());
    }

    void select(String name) {
        TabButton button = buttons.get(name);
        // Unknown names are kept as pendingTab rather than dropped, for buildBar to apply later.
        if (button == null) {
            pendingTab = name;
            return;
        }
        pendingTab = null;
        button.setChecked(true);
        // Each item built in buildBar holds the button at child 0 and the title at child 1, so
        // only the chosen tab's title gets the selected state of tab_title_color.
        for (TabButton other : buttons.values()) {
            ((TextView) ((ViewGroup) other.getParent()).getChildAt(1)).setSelected(other == button);
        }
    }

    /** The tab fragment on screen; while a switch is under way, the one being left. */
    public static BaseFragment getCurrentFragment() {
        TabFragmentManager manager = instance;
        // Without a current bar no tab counts as current.
        if (manager == null || manager.currentBar == null) {
            return null;
        }
        // Prefers the fragment actually showing; otherwise it falls back to the one stored under
        // currentBar's name, which may be null.
        for (BaseFragment fragment : manager.fragments.values()) {
            if (fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return manager.fragments.get(manager.currentBar.getName());
    }

    public static String getCurrentTab() {
        TabFragmentManager manager = instance;
        return manager == null || manager.currentBar == null ? null : manager.currentBar.getName();
    }

    public static boolean isCurrentTab(Fragment fragment) {
        // A null fragment never matches, even when no fragment is current.
        return fragment != null && getCurrentFragment() == fragment;
    }

    /** Shows or hides the bottom bar (a tab's full-screen mode hides it). */
    public static void setBarVisible(boolean visible) {
        if (instance != null) {
            instance.tabBar.setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    /**
     * Goes through select, so a name not yet in the bar is kept as pendingTab.
     */
    public static void updateTabSelected(String name) {
        if (instance != null) {
            instance.select(name);
        }
    }

    public static void setIntentHandled(boolean handled) {
    }
}
