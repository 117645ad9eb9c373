/*
 * Shows the tracks of one album as a paged list. onCreate reads the albumId and albumName extras,
 * places the back icon below the status bar, and binds the list to musicList with click and scroll
 * listeners that receive this activity. It then requests the first page. loadMusic sends albumId,
 * pageNo and a fixed page size of 20, and passes the results and errors to consumer objects that
 * also receive this activity, so they can reach its public fields. focusPending makes
 * WindowFocusHelper run once, on the first window focus after onCreate.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.sleep.api.GetMusicDataApi;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrAlbumRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.core.base.window.WindowFocusHelper;
import app.core.feature.request.AlarmRequestCallback;
import lib.common.smartwear.request.RequestConfig;
import app.core.module.sleep.activity.AlbumItemClickListener;
import app.core.module.sleep.activity.AlbumMusicConsumer;
import app.core.module.sleep.activity.AlbumMusicErrorConsumer;
import app.core.module.sleep.activity.AlbumScrollListener;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

//专辑-查看更多
@Route(path = "/asmr/album", extras = -100)
public class AsmrAlbumMoreActivity extends BaseActivity {
    /**
     * The list's adapter is built on this same instance, so it is final: the entries change, but
     * the list object is never replaced.
     */
    public final List<AsmrMusic> musicList = new ArrayList<>();
    /**
     * Sent as the pageNo request parameter on each loadMusic call; this class only sets it to 1.
     */
    public int pageNo = 1;
    /**
     * Starts at Integer.MAX_VALUE before any response is known; it is public, like pageNo, so the
     * helper objects given this activity can read or set it.
     */
    public int totalCount = Integer.MAX_VALUE;
    public AsmrAlbumRecyclerView albumList;
    public String albumId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            albumId = intent.getStringExtra("albumId");
        }
        ImageView iv_back = findViewById(R.id.dc);
        // The icon goes through handleBackPressed(null), so tapping it and pressing the back key
        // share one exit path and animation.
        iv_back.setOnClickListener(v -> handleBackPressed(null));
        // Top margin is the status bar height plus 12 dp. For example, a 72 px status bar at
        // density 3.0 gives 72 + 36 = 108 px.
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) iv_back.getLayoutParams()).topMargin = (int) (statusBarHeight + 12 * ScreenUtils.getDensity());

        FsTextView tv_title = findViewById(com.dalbevio.smarthealth.R.id.text_title);
        Intent i = getIntent();
        // The "" default applies only when getIntent() returns null. A missing extra still yields
        // null from getStringExtra.
        String albumName = "";
        if (i != null) {
            albumName = i.getStringExtra("albumName");
            tv_title.setText(albumName);
        }
        albumList = findViewById(R.id.uy);
        albumList.setTitle(albumName);
        albumList.setAdapter(musicList);
        albumList.setOnItemClickListener(new AlbumItemClickListener(this));
        albumList.addOnScrollListener(new AlbumScrollListener(this));
        // Set before loadMusic so that the first onWindowFocusChanged after creation calls the
        // focus helper.
        focusPending = true;
        loadMusic();
    }

    @Override
    public int getLayoutId() {
        return R.layout.a7;
    }

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // The base class gets the event first. Only if it does not consume the event does the
        // activity finish with the right-out animation, and true is always returned, so the event
        // counts as handled.
        if (!super.handleBackPressed(event)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    @SuppressLint("CheckResult")
    public final void loadMusic() {
        // The page size is fixed at 20. For example, pageNo 3 asks for the third block of 20
        // entries of this album.
        Request request = Request.create(GetMusicDataApi.class)
                .param("albumId", albumId)
                .param("pageNo", String.valueOf(pageNo))
                .param("pageSize", String.valueOf(20))
                .build();

        Observable observable = AppSettingsNavigator.execute(request);
        int requestType = RequestConfig.type;
        // The subscription is not kept, which is why CheckResult is suppressed. Each emission goes
        // to AlbumMusicConsumer and any error goes to AlbumMusicErrorConsumer.
        observable.compose(new AlarmRequestCallback(this, request))
                .subscribe(new AlbumMusicConsumer(this), new AlbumMusicErrorConsumer(this));
    }

    public static void start(Context context, String albumId, String albumName) {
        Intent intent = new Intent(context, AsmrAlbumMoreActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets the caller pass a non-Activity context, such as the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("albumId", albumId);
        intent.putExtra("albumName", albumName);
        AppSettingsNavigator.startActivity(context, intent, 0);
    }

    public boolean focusPending = false;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flag is cleared before the helper runs, so later focus changes skip it.
        if (focusPending) {
            focusPending = false;
            WindowFocusHelper.onWindowFocused(this);
        }
    }
}
