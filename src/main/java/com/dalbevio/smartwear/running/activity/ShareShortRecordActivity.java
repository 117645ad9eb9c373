/*
 * Shows a finished run as four swipeable share cards, lets the user pick a photo for them, and
 * saves or shares the card on screen as an image. onCreate takes the record and the fragments from
 * saved state or from the intent, builds the pager and its tab strip, and asks SharePresenter for
 * summary and share data. The presenter answers through updateSummary, which hands the summary to
 * every card. onSaveInstanceState writes the fragment references that onCreate reads back, so a
 * recreated screen reuses the same cards, and onDestroy deletes the map and photo files unless the
 * screen is only being recreated.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.PhotoModel;
import com.dalbevio.smartwear.running.model.RecordModel;
import com.dalbevio.smartwear.running.model.SummaryModel;
import com.dalbevio.smartwear.running.model.enums.RunningType;
import com.dalbevio.smartwear.running.widget.AutoHeightViewPager;
import com.dalbevio.smartwear.running.widget.ScalePageTransformer;
import com.dalbevio.smartwear.running.widget.ShareTabLayout;
import com.dalbevio.smartwear.running.widget.ShareTabRecycleView;
import com.fuyunhealth.guard.R;

import app.core.framework.log.Logger;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.sport.running.activity.MapFragmentListener;
import app.core.sport.running.activity.PhotoClickListener;
import app.core.sport.running.activity.SaveImageConsumer;
import app.core.sport.running.activity.ShareButtonConsumer;
import app.core.sport.running.activity.SharePageChangeListener;
import app.core.sport.running.event.map.MapScreenEvent;
import app.core.sport.running.presenter.share.SharePresenter;
import app.core.sport.running.presenter.share.ShareView;
import app.core.sport.running.widget.TabItemClickListener;
import app.core.sport.running.widget.TabPageChangeListener;
import app.core.sport.share.ShareManager;
import lib.core.app.util.AppStatusChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareShortRecordActivity extends BaseActivity implements ShareView {

    /**
     * Static, so one value is shared by every instance of this screen; onCreate sets it from the
     * record, and the first tab's label depends on it.
     */
    public static int recordType;
    public FsTextView shareText;
    public View shadowView;

    public ShareTabLayout tabLayout;
    public AutoHeightViewPager viewPager;
    public ShareFragmentAdapter pagerAdapter;
    /**
     * Page order is list order: the map card at index 0, then the three other cards, matching the
     * four tabs built in onCreate.
     */
    public List<BaseShareFragment> fragments;

    public RecordModel recordModel;
    public SummaryModel summaryModel;
    public PhotoModel photoModel;
    public String mapPath;
    public RecordMapFragment mapFragment;
    public RecordOtherFragment otherFragment;
    public RecordOtherFragment otherFragment2;
    public RecordOtherFragment otherFragment3;
    public String imagePath;

    /**
     * Defaults to showing map and distance; onCreate replaces both from the intent extras (which
     * also default to true) or from saved state.
     */
    public boolean isMapVisible = true;
    public boolean isKmVisible = true;
    public boolean isMapSaved = false;

    public SharePresenter presenter;
    /**
     * Passed to ShareManager on both share paths in shareByType.
     */
    public ShareManager.ShareListener shareListener = new ShareManager.ShareListener() {
        @Override
        public void onComplete(String platform) {
        }

        @Override
        public void onError(int errCode, String platform) {
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The guard avoids registering twice; onDestroy unregisters, and the registration is what
        // lets onEventMapScreen receive MapScreenEvent.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
        // Saved state is checked first, because after recreation it holds the photo choice, map
        // path and fragment references that the intent extras lack.
        if (savedInstanceState != null) {
            recordModel = (RecordModel) savedInstanceState.getSerializable("model");
            if (recordModel != null) {
                recordType = recordModel.getType();
            }
            // getBoolean falls back to false for a missing key; onSaveInstanceState always writes
            // these keys, so the saved values come through.
            isMapVisible = savedInstanceState.getBoolean("is_map_visible");
            isKmVisible = savedInstanceState.getBoolean("is_km_visible");
            mapPath = savedInstanceState.getString("map_path");
            isMapSaved = savedInstanceState.getBoolean("is_map_saved");
            photoModel = (PhotoModel) savedInstanceState.getSerializable("photo_model");
            // These come back as the instances the fragment manager restored, under the names
            // written in onSaveInstanceState; any that stay null are rebuilt further down.
            mapFragment = (RecordMapFragment) getSupportFragmentManager().getFragment(savedInstanceState, "mapFragment");
            otherFragment = (RecordOtherFragment) getSupportFragmentManager().getFragment(savedInstanceState, "otherFragment");
            otherFragment2 = (RecordOtherFragment) getSupportFragmentManager().getFragment(savedInstanceState, "otherFragment2");
            otherFragment3 = (RecordOtherFragment) getSupportFragmentManager().getFragment(savedInstanceState, "otherFragment3");
            Logger.log("dbg", "onCreate savedInstanceState----" + mapFragment + "\n" + otherFragment + "\n" + otherFragment2 + "\n" + otherFragment3);
        } else if (getIntent() != null) {
            recordModel = (RecordModel) getIntent().getSerializableExtra("model");
            if (recordModel != null) {
                recordType = recordModel.getType();
            }
            isMapVisible = getIntent().getBooleanExtra("is_map_visible", true);
            isKmVisible = getIntent().getBooleanExtra("is_km_visible", true);
            Logger.log("dbg", "getIntent() != null  mRecordModel==null: " + (recordModel == null));
        }
        // The close button finishes the screen directly, without the exit animation set in
        // handleBackPressed.
        findViewById(R.id.di).setOnClickListener(v -> finish());

        LinearLayout layLayout = (LinearLayout) findViewById(R.id.r4);
        float ratio = ScreenUtils.getScale();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        // keep the layout below the status bar
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layLayout.getLayoutParams();
        // The margin works out to status bar height plus 22 scaled units; with a 72 px status bar
        // and a scale of 2 it is 72 - 24 + 68 = 116 px.
        layoutParams.topMargin = (int) (statusBarHeight - 12 * ratio + 34 * ratio);

        tabLayout = (ShareTabLayout) findViewById(R.id.z8);
        viewPager = (AutoHeightViewPager) findViewById(R.id.wf);
        shareText = (FsTextView) findViewById(R.id.a76);
        shadowView = findViewById(R.id.a9c);
        // On a first launch photoModel is still null, so the photo entry only appears here after a
        // restore with more than two photos.
        if (null != shareText) {
            if (null != photoModel && null != photoModel.getContent() && photoModel.getContent().size() > 2) {
                shareText.setVisibility(View.VISIBLE);
            }
        }

        Button shareButton = (Button) findViewById(R.id.dm);
        shareText.setOnClickListener(new PhotoClickListener(this));

        // throttleFirst drops taps that come within one second of a handled tap, so a quick burst
        // of taps calls ShareButtonConsumer once.
        AppStatusChecker.clicks(shareButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(new ShareButtonConsumer(this), io.reactivex.rxjava3.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.rxjava3.internal.functions.Functions.EMPTY_ACTION);
        viewPager.setPageTransformer(true, new ScalePageTransformer(true));
        viewPager.setOffscreenPageLimit(4);
        // With clipping off, neighbouring pages that ScalePageTransformer shrinks can still draw
        // outside the pager's bounds.
        viewPager.setClipChildren(false);
        viewPager.setHasScrollAnim(true);
        viewPager.setScanScroll(true);
        fragments = new ArrayList<>();
        // A restored map fragment only redraws its track. A new one gets its arguments here, and
        // either gets this screen's listener.
        if (mapFragment == null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("model", recordModel);
            bundle.putBoolean("is_map_visible", isMapVisible);
            bundle.putBoolean("is_km_visible", isKmVisible);
            mapFragment = new RecordMapFragment();
            mapFragment.setArguments(bundle);
        } else {
            mapFragment.drawTrack();
        }
        mapFragment.callback = new MapFragmentListener(this);
        fragments.add(mapFragment);
        // A restored card keeps its original arguments; only a missing card is built here, and the
        // type string "1", "2" or "3" is the one argument that differs between the three.
        if (otherFragment == null) {
            Bundle bundleOther = new Bundle();
            bundleOther.putSerializable("model", recordModel);
            bundleOther.putString("type", "1");
            otherFragment = new RecordOtherFragment();
            otherFragment.setArguments(bundleOther);
        }
        fragments.add(otherFragment);
        if (otherFragment2 == null) {
            Bundle bundleOther2 = new Bundle();
            bundleOther2.putSerializable("model", recordModel);
            bundleOther2.putString("type", "2");
            otherFragment2 = new RecordOtherFragment();
            otherFragment2.setArguments(bundleOther2);
        }
        fragments.add(otherFragment2);
        if (otherFragment3 == null) {
            Bundle bundleOther3 = new Bundle();
            bundleOther3.putSerializable("model", recordModel);
            bundleOther3.putString("type", "3");
            otherFragment3 = new RecordOtherFragment();
            otherFragment3.setArguments(bundleOther3);
        }
        fragments.add(otherFragment3);
        // The adapter gets the same list object, so cards added to fragments are the ones the
        // pager shows.
        pagerAdapter = new ShareFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);

        ArrayList<ShareTabLayout.ShareTabItem> data = new ArrayList<>();
        // Indoor runs label the first tab "数据", and every other type labels it "地图".
        data.add(new ShareTabLayout.ShareTabItem(recordType == RunningType.INDOOR.getCode() ? "数据" : "地图", R.drawable.j9, R.drawable.j_));
        data.add(new ShareTabLayout.ShareTabItem("打卡", R.drawable.j7, R.drawable.j8));
        data.add(new ShareTabLayout.ShareTabItem("卡路里", R.drawable.j5, R.drawable.j6));
        data.add(new ShareTabLayout.ShareTabItem("累计", R.drawable.ja, R.drawable.jb));
        // The first tab starts selected to match the pager, which opens on page 0.
        data.get(0).selected = true;
        tabLayout.items = data;
        // The tab strip is assembled by hand: its items, a recycler view built from the strip's
        // context, a click listener, then the view itself.
        tabLayout.tabRecycleView = new ShareTabRecycleView(tabLayout.context);
        tabLayout.tabRecycleView.setAdapter(tabLayout.items);
        tabLayout.tabRecycleView.setOnItemClickListener(new TabItemClickListener(tabLayout));
        tabLayout.addView(tabLayout.tabRecycleView);
        // Links both directions, tab clicks through TabItemClickListener and swipes through
        // TabPageChangeListener, so the selected tab and the current page stay in step.
        if (viewPager != null) {
            tabLayout.viewPager = viewPager;
            viewPager.addOnPageChangeListener(new TabPageChangeListener(tabLayout));
        }
        // A limit equal to the page count (four) keeps every card's view alive while swiping.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.addOnPageChangeListener(new SharePageChangeListener(this));

        // Only wide screens are shrunk: a 1080 x 1920 display gives 0.5625 and keeps full size,
        // while 1536 x 2048 gives 0.75, so the pager is scaled to 60% and the photo entry is
        // pulled up by 50 scaled units.
        if ((float) getWindowManager().getDefaultDisplay().getWidth() / getWindowManager().getDefaultDisplay().getHeight() > 0.7) {
            viewPager.setScaleY(0.6f);
            viewPager.setScaleX(0.6f);
            RelativeLayout.LayoutParams shareParam = (RelativeLayout.LayoutParams) shareText.getLayoutParams();
            shareParam.topMargin = (int) (-50 * ratio);
        }
        presenter = new SharePresenter(this, this);
        if (recordModel != null) {
            if (recordModel.getType() == RunningType.INDOOR.getCode()) {
                // For indoor runs on first creation the map file path is set and the summary is
                // fetched at once; other types fetch it when MapScreenEvent arrives in
                // onEventMapScreen.
                if (savedInstanceState == null) {
                    mapPath = AppStatusChecker.getMapPath(this, AppStatusChecker.getMapFileName(recordModel.getType()));
                    presenter.fetchSummary();
                } else if (null != shareText) {
                    if (null != photoModel && null != photoModel.getContent() && photoModel.getContent().size() > 2) {
                        shareText.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Share info is requested for every run type whenever a record is present, including
            // after a restore.
            presenter.fetchShareInfo(String.valueOf(recordModel.getType()), "", recordModel.getPersonId(), "4");
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent msg) {
        // Only when the base class does not consume the key does the screen finish and slide down;
        // the method returns true either way, so the press counts as handled.
        if (!super.handleBackPressed(msg)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    /**
     * Renders the fk view inside the current page to a bitmap; qb saves it to the gallery, while
     * r9 and r8 write it as a PNG and share it with scene 1 or 0. Any other id does nothing.
     */
    public final void shareByType(int id) {
        View view = viewPager.getChildAt(viewPager.getCurrentItem()).findViewById(R.id.fk);
        HashMap<String, Object> args;
        switch (id) {
            case R.id.qb:
                ScreenUtils.saveToGallery(AppStatusChecker.viewToBitmap(this, view), this)
                        .subscribe(new SaveImageConsumer(this), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
                break;
            case R.id.r9:
                // The file name is the current time in milliseconds, e.g. <image dir>/12345.png,
                // so each share writes a new file.
                imagePath = ScreenUtils.getImageDir(this) + "/" + System.currentTimeMillis() + ".png";
                boolean isSave = AppStatusChecker.saveBitmap(AppStatusChecker.viewToBitmap(this, view), imagePath);
                if (isSave) {
                    args = new HashMap<>();
                    args.put("scene", 1);
                } else {
                    // If the bitmap cannot be written, nothing is shared.
                    return;
                }
                args.put("imageUrl", Uri.parse("file://" + imagePath).toString());
                ShareManager.Holder.INSTANCE.share(args, shareListener);
                break;
           case R.id.r8:
                imagePath = ScreenUtils.getImageDir(this) + "/" + System.currentTimeMillis() + ".png";
                boolean isSaveFriend = AppStatusChecker.saveBitmap(AppStatusChecker.viewToBitmap(this, view), imagePath);
                if (isSaveFriend) {
                    args = new HashMap<>();
                    args.put("scene", 0);
                } else {
                    return;
                }
                args.put("imageUrl", Uri.parse("file://" + imagePath).toString());
                ShareManager.Holder.INSTANCE.share(args, shareListener);
                break;
            default:
                break;
        }
    }

    /**
     * Hands out the prebuilt cards from the shared list instead of creating new ones; the page
     * count follows the list size.
     */
    public static class ShareFragmentAdapter extends FragmentPagerAdapter {
        public final List<BaseShareFragment> fragments;

        public ShareFragmentAdapter(@NonNull FragmentManager fm, List<BaseShareFragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }

    /**
     * Stores the summary and passes it to each card in page order.
     */
    @Override
    public void updateSummary(SummaryModel summaryModel) {
        this.summaryModel = summaryModel;
        for (int i = 0; i < fragments.size(); i++) {
            fragments.get(i).bindSummary(summaryModel);
        }
    }

    @Override
    public int getLayoutId() {
        return com.fuyunhealth.guard.R.layout.bj;
    }

    /**
     * Applies a photo choice coming back from another screen: only a result with "is_update" set
     * is used, and the first checked photo is shown on every card.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) return;
        if (data.getBooleanExtra("is_update", false)) {
            photoModel = (PhotoModel) data.getSerializableExtra("photo_model");
            int selectPosition = -1;
            for (int i = 0; i < photoModel.getContent().size(); i++) {
                if (((PhotoModel.PhotoModelDTO) photoModel.getContent().get(i)).isCheck()) {
                    selectPosition = i;
                    break;
                }
            }
            // With no photo checked, the cards keep what they show.
            if (selectPosition == -1) return;
            PhotoModel.PhotoModelDTO content = (PhotoModel.PhotoModelDTO) photoModel.getContent().get(selectPosition);
            if (content == null) return;
            String url = content.getImage();
            if (!TextUtils.isEmpty(content.getPublicUrl())) {
                url = content.getPublicUrl() + url;
            }
            for (BaseShareFragment fragment : fragments) {
                String message = "updatePhoto---" + fragment;
                fragment.showTip(url, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering comes before the early return, so an instance being recreated does not
        // stay subscribed.
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this);
        // The recreated screen still uses the files (their paths are in the saved state).
        if (isChangingConfigurations()) return;
        // The map file is deleted, and any exception from the delete is ignored.
        if (!TextUtils.isEmpty(mapPath)) {
            try {
                ScreenUtils.deleteFile(mapPath);
            } catch (Exception ignore) {
            }
        }
        // Each photo's image path is deleted as well.
        if (photoModel != null && photoModel.getContent() != null) {
            for (int i = 0; i < photoModel.getContent().size(); i++) {
                ScreenUtils.deleteFile(((PhotoModel.PhotoModelDTO) photoModel.getContent().get(i)).getImage());
            }
        }
    }


    /**
     * Each MapScreenEvent starts a new summary fetch, whose result arrives through updateSummary.
     */
    @Subscribe
    public void onEventMapScreen(MapScreenEvent mapScreenCompletedEvent) {
        presenter.fetchSummary();
    }

    /**
     * Runs after onCreate and reads the same keys from the same bundle, so these fields end up
     * with the values onCreate already set.
     */
    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            recordModel = (RecordModel) savedInstanceState.getSerializable("model");
            isMapVisible = savedInstanceState.getBoolean("is_map_visible");
            isKmVisible = savedInstanceState.getBoolean("is_km_visible");
            mapPath = savedInstanceState.getString("map_path");
            isMapSaved = savedInstanceState.getBoolean("is_map_saved");
        }
    }

    /**
     * The keys here must match those read in onCreate; the four fragment entries are what let a
     * recreated screen find its existing cards.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("model", recordModel);
        outState.putBoolean("is_map_visible", isMapVisible);
        outState.putBoolean("is_km_visible", isKmVisible);
        outState.putString("map_path", mapPath);
        outState.putBoolean("is_map_saved", isMapSaved);
        outState.putSerializable("photo_model", photoModel);
        getSupportFragmentManager().putFragment(outState, "mapFragment", mapFragment);
        getSupportFragmentManager().putFragment(outState, "otherFragment", otherFragment);
        getSupportFragmentManager().putFragment(outState, "otherFragment2", otherFragment2);
        getSupportFragmentManager().putFragment(outState, "otherFragment3", otherFragment3);
        Logger.log("dbg", "onSaveInstanceState----" + mapFragment + "\n" + otherFragment + "\n" + otherFragment2 + "\n" + otherFragment3);
    }
}
