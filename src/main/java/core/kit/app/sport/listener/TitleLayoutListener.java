package core.kit.app.sport.listener;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.activity.CourseFragment;
import com.dalbevio.smartwear.running.activity.CyclingFragment;
import com.dalbevio.smartwear.running.activity.RunningFragment;
import com.dalbevio.smartwear.running.activity.SportFragment;
import com.dalbevio.smartwear.running.activity.SportFragmentSelectionListener;
import com.dalbevio.smartwear.running.activity.TaiChiFragment;
import com.dalbevio.smartwear.running.activity.WalkingFragment;
import com.dalbevio.smartwear.running.model.SportTabSwitchModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.SportContentPagerAdapter;
import com.dalbevio.smartwear.running.widget.SportTitlePagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Once the title strip has its size, the content pager is set up, and the sport pages the server
 * lists are built into it: one page per title (outdoor and indoor running share the running page),
 * the title strip showing its neighbours, and the two pagers following each other. The page saved last time is selected.
 */
public class TitleLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final SportFragment fragment;

    public TitleLayoutListener(SportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        fragment.titlePager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        View strip = fragment.titlePager.getChildAt(0);
        if (strip instanceof RecyclerView) {
            int padding = fragment.titlePager.getWidth() * 2 / 5;
            strip.setPadding(padding, 0, padding, 0);
            ((RecyclerView) strip).setClipToPadding(false);
        }
        // The content pager is set up now; its page list fills once the server's titles are in.
        fragment.contentPager.setAdapter(new SportContentPagerAdapter(fragment.getChildFragmentManager(), fragment.getLifecycle(), new ArrayList<>()));
        fragment.presenter.loadTitles(model -> build(model.getTitles()));
    }

    public void build(List<SportTabSwitchModel.TitleModel> models) {
        List<BaseFragment> pages = ((SportContentPagerAdapter) fragment.contentPager.getAdapter()).fragments;
        if (fragment.getView() == null || models == null || !pages.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        Map<String, Integer> codes = new HashMap<>();
        boolean running = false;
        for (SportTabSwitchModel.TitleModel model : models) {
            RunningType type = RunningType.valueOfCode(model.getRunType());
            BaseFragment page;
            if (type == RunningType.OUTDOOR || type == RunningType.INDOOR) {
                if (running) {
                    continue;
                }
                running = true;
                page = new RunningFragment();
            } else if (type == RunningType.WALKING) {
                page = new WalkingFragment();
            } else if (type == RunningType.CYCLING) {
                page = new CyclingFragment();
            } else if (type == RunningType.TAICHI) {
                page = new TaiChiFragment();
            } else if (type == RunningType.COURSE) {
                page = new CourseFragment();
            } else {
                continue;
            }
            page.setArguments(SportFragment.newArguments(fragment, fragment.getArguments(), type));
            if (page instanceof BaseSportFragment) {
                ((BaseSportFragment) page).sportListener = new SportFragmentSelectionListener(fragment);
                // Known before the page is created, so the saved page can be found by its type.
                ((BaseSportFragment) page).runningType = type;
            }
            codes.put(model.getConfigCode(), pages.size());
            pages.add(page);
            titles.add(model.getTitle());
        }
        fragment.configCodeIndex = codes;
        fragment.contentPager.getAdapter().notifyDataSetChanged();
        SportTitlePagerAdapter titleAdapter = new SportTitlePagerAdapter(titles);
        titleAdapter.onItemClickListener = (parent, view, position, id) -> fragment.titlePager.setCurrentItem(position);
        fragment.titlePager.setAdapter(titleAdapter);
        // Each pager's callback moves the other one, so a swipe on either, or a tap on a title,
        // selects the same page in both.
        fragment.contentPager.registerOnPageChangeCallback(fragment.titlePageCallback);
        fragment.titlePager.registerOnPageChangeCallback(fragment.contentPageCallback);
        fragment.selectRunType(fragment.runType);
    }
}
