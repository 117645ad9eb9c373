/*
 * Shows a paged list of premium white-noise tracks. onCreate places the back button below the
 * status bar, hands musicList and this activity's click and scroll listeners to the album view,
 * then requests page pageNo. The reply goes to SuccessConsumer and failures go to ErrorConsumer,
 * and both receive this activity. pendingEnterAnim makes the first window-focus change call
 * WindowFocusHelper exactly once.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.sleep.api.GetPremiumWhiteNoiseApi;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.widget.AsmrAlbumRecyclerView;
import com.fuyunhealth.guard.R;

import app.core.feature.request.AlarmRequestCallback;
import lib.common.smartwear.request.RequestConfig;
import app.client.main.page.BackClickListener;
import core.common.app.sleep.ui.ErrorConsumer;
import core.common.app.sleep.ui.ItemClickListener;
import core.common.app.sleep.ui.ScrollListener;
import core.common.app.sleep.ui.SuccessConsumer;
import app.core.framework.AppSettingsNavigator;
import app.core.base.window.WindowFocusHelper;
import app.core.framework.screen.ScreenHelper;
import shared.helper.lang.text.Utils;

import io.reactivex.Observable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers the screen with ARouter under "/asmr/whiteNoise", so it is opened by that path rather
 * than by class.
 */
@Route(path = "/asmr/whiteNoise", extras = -100)
public class AsmrWhiteNoiseActivity extends BaseActivity {
    public AsmrAlbumRecyclerView albumRecyclerView;
    /**
     * Final, so the reference given to setAdapter in onCreate never changes; contents must be
     * changed in place.
     */
    public final List<AsmrMusic> musicList = new ArrayList<>();
    /**
     * Sent as the pageNo query parameter; the first request asks for page 1.
     */
    public int pageNo = 1;
    public int maxPageNo = Integer.MAX_VALUE;
    /**
     * Set in onCreate and cleared on the first focus change, so the focus helper runs once per
     * instance.
     */
    public boolean pendingEnterAnim = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageView backBtn = findViewById(R.id.dc);
        backBtn.setOnClickListener(new BackClickListener(this));
        int discreteSeam = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams backBtnParams = (RelativeLayout.LayoutParams) backBtn.getLayoutParams();
        // The margin combines a 12 dp base with the status-bar height through Utils.dpWithOffset;
        // the int cast truncates the fraction.
        backBtnParams.topMargin = (int) Utils.dpWithOffset(12.0F, discreteSeam);

        albumRecyclerView = findViewById(R.id.uy);
        albumRecyclerView.setTitle(getResources().getString(R.string.ru));
        albumRecyclerView.setAdapter(musicList);
        albumRecyclerView.setOnItemClickListener(new ItemClickListener(this));
        albumRecyclerView.addOnScrollListener(new ScrollListener(this));

        // Armed before the request starts, so the first focus change triggers the helper whether
        // or not the reply has arrived.
        pendingEnterAnim = true;
        loadPremiumWhiteNoise();
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event) {
        // The base handler gets the first chance; the screen closes here only when it returns
        // false.
        if (!super.handleBackPressed(event)) {
            finish();
            // Enter animation 0 leaves the screen underneath unanimated while this one slides out
            // to the right.
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_right_out));
        }
        return true;
    }

    /**
     * Silences the lint warning for the Disposable returned by subscribe, which is not kept.
     */
    @SuppressLint("CheckResult")
    public final void loadPremiumWhiteNoise() {
        Request.Builder builder = Utils.newRequestBuilder(GetPremiumWhiteNoiseApi.class);
        builder.param("pageNo", String.valueOf(pageNo));
        // Every request asks for 12 items, whatever the page.
        builder.param("pageSize", String.valueOf(12));
        Request request = builder.build();
        Observable observable = AppSettingsNavigator.execute(request);
        int requestMode = RequestConfig.mode;
        // AlarmRequestCallback transforms the stream before subscription; completion and
        // onSubscribe get empty handlers, so only results and errors reach the consumers.
        observable.compose(new AlarmRequestCallback(this, request))
                .subscribe(new SuccessConsumer(this), new ErrorConsumer(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // This runs on both gaining and losing focus. The flag limits WindowFocusHelper.onWindowFocused to the
        // first change of either kind.
        if (pendingEnterAnim) {
            pendingEnterAnim = false;
            WindowFocusHelper.onWindowFocused(this);
        }
    }

    @Override
    public int getLayoutId() {
        // The views looked up in onCreate must exist in this layout, or findViewById returns null
        // there.
        return R.layout.ab;
    }

    @Override
    public boolean isNetworkCheckEnabled() {
        return true;
    }
}
