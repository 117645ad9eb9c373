/*
 * Shows the user's favorite sleep tracks in a list, next to a daily recommended music list, and
 * marks the track the shared player is handling. onResume fetches favorites on every resume.
 * onStart subscribes to SubscriptionManager and fetches the recommendation when it is missing or
 * from another weekday, with success and error going to separate consumers. Player callbacks all
 * end in updateMusicStatus, which sets one status on the matching favorite and 0 on the rest, then
 * refreshes the list.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.sleep.api.GetRecommendApi;
import com.dalbevio.smartwear.sleep.api.MyFavoriteApi;
import com.dalbevio.smartwear.sleep.api.entity.GetRecommendData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrMusicRecyclerView;
import com.dalbevio.smartwear.sleep.widget.AsmrStarRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import shared.core.base.dialog.LoadingDialogHelper;
import shared.core.base.dialog.MenuPopupWindow;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.feature.request.AlarmRequestCallback;
import shared.core.wear.sleep.listener.FavoriteErrorConsumer;
import shared.core.wear.sleep.listener.FavoriteSuccessConsumer;
import shared.core.wear.sleep.listener.SettingClickListener;
import app.client.main.page.BackClickListener;
import shared.core.wear.sleep.listener.StarMusicItemClickListener;
import shared.core.wear.sleep.listener.StarRecommendErrorConsumer;
import shared.core.wear.sleep.listener.StarRecommendSuccessConsumer;
import shared.core.wear.sleep.player.AsmrMusicListener;
import shared.core.wear.sleep.player.SubscriptionManager;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * 收藏助眠模块
 */
public class AsmrStarActivity extends BaseActivity implements AsmrMusicListener {

    public AsmrStarRecyclerView starList;

    /**
     * This same list object is given to starList as its adapter data, so updateMusicStatus changes
     * entries in place and calls refresh instead of handing over a new list.
     */
    public List<AsmrMusic> musicItems = new ArrayList<>();

    public float screenScale;

    public RelativeLayout contentLayout;
    public AsmrMusicRecyclerView musicList;

    /**
     * Only dismissed here in onStop; while it is null, dismissDialog does nothing.
     */
    public MenuPopupWindow loadingDialog = null;

    public int lastRecommendDay = -1;
    public GetRecommendData recommendData;

    public final static int defaultIndex = 0;

    @Override
    public int getLayoutId() {
        return R.layout.aa;
    }

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        screenScale = ScreenUtils.getScale();

        // back
        ImageView backButton = findViewById(R.id.dc);
        backButton.setOnClickListener(new BackClickListener(this));

        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        // Places the back button below the status bar; for example, scale 2 and a 48 px status bar
        // give 12*2+48 = 72 px.
        lParams.topMargin = (int) (12 * screenScale + ScreenHelper.getInstance().getStatusBarHeight(this));

        // star
        starList = findViewById(R.id.uy);
        starList.setSettingClickListener(new SettingClickListener(this));
        starList.setAdapter(musicItems);

        // 默认音乐区域
        contentLayout = findViewById(R.id.vo);

        // 音乐列表控件
        musicList = findViewById(R.id.a9x);
        musicList.setTitle(getResources().getString(R.string.nc));
        musicList.setDescColor(getResources().getColor(R.color.ay));
        musicList.setOnItemClickListener(new StarMusicItemClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();

        // 请求收藏列表
        Request session = new Request.Builder().setApi(MyFavoriteApi.class).build();
        // Runs on every resume, so returning to this screen always requests the favorites list
        // again.
        AppSettingsNavigator.execute(session).compose(new AlarmRequestCallback(this, session)).subscribe(new FavoriteSuccessConsumer(this), FavoriteErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void onStart() {
        super.onStart();

        // 订阅数据变化
        SubscriptionManager subscriptionManager = SubscriptionManager.getInstance();
        // Checks before adding to keep one registration per instance.
        if (!subscriptionManager.listeners.contains(this)) {
            subscriptionManager.listeners.add(this);
        }

        // 每日推荐
        boolean isRefreshRecommend = recommendData == null;
        if (!isRefreshRecommend) {
            int day = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK);
            if (lastRecommendDay != day) {
                isRefreshRecommend = true;
            }
        }
        if (isRefreshRecommend) {
            LoadingDialogHelper.show(this);
            Request request = new Request.Builder().setApi(GetRecommendApi.class).build();
            AppSettingsNavigator.execute(request).compose(new AlarmRequestCallback(this, request)).subscribe(new StarRecommendSuccessConsumer(this), StarRecommendErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // When the base class does not handle back, the activity finishes and plays the slide-out
        // exit animation; the press is reported as handled either way.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    @Override
    public void onPlaylistReset() {
        // Passing null matches no entry, so every favorite is reset to status 0.
        updateMusicStatus(null, 0);
    }

    @Override
    public void onMusicSelected(AsmrMusic music, int size, int position) {
        updateMusicStatus(music, 0);
    }

    @Override
    public void onMusicProgress(AsmrMusic music, long progress) {
    }

    @Override
    public void onMusicPlay(AsmrMusic music) {
        updateMusicStatus(music, 0);
    }

    @Override
    public void onMusicLoading(AsmrMusic music) {
        // Status values used here: 2 while loading, 1 when paused or stopped, 0 when selected or
        // playing, and also 0 for every other entry.
        updateMusicStatus(music, 2);
    }

    @Override
    public void onStop() {
        super.onStop();

        dismissDialog();
    }

    public void dismissDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onMusicComplete(AsmrMusic music) {
    }

    @Override
    public void onMusicPause(AsmrMusic music) {
        updateMusicStatus(music, 1);
    }

    @Override
    public void onMusicStop(AsmrMusic music) {
        updateMusicStatus(music, 1);
    }

    public final void updateMusicStatus(@Nullable AsmrMusic music, int status) {
        if (musicItems == null) {
            return;
        }

        // The index is that of the last matching entry, and stays 0 when nothing matches, so the
        // list scrolls to the top. For example, with [A, B, C] and B loading, B becomes 2, A and C
        // become 0, and the list scrolls to position 1.
        int index = 0;
        for (int i = 0; i < musicItems.size(); i++) {
            AsmrMusic temp = musicItems.get(i);
            if (temp.equals(music)) {
                temp.setStatus(status);
                index = i;
            } else {
                temp.setStatus(0);
            }
        }
        starList.scrollToPosition(index);
        starList.refresh();
    }
}
