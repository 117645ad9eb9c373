/*
 * Shows the splash ad file chosen earlier, as an image or a video, for a countdown, then moves on
 * to HomeActivity. Path, media type, duration and looping all come from SplashAdConfig, and with
 * no ad path or file the screen goes home at once. The skip and ad-click listeners, the video
 * listeners and the countdown timer all receive this activity; goToHome cancels the timer, tells
 * HomeActivity whether to open the ad link, and finishes. Each display stores the show time in
 * seconds in preferences.
 */
package com.dalbevio.smartwear.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.fuyunhealth.guard.R;

import app.core.feature.launch.AdClickListener;
import app.core.feature.launch.AdCountdownTimer;
import app.core.feature.launch.SkipListener;
import app.core.feature.launch.VideoCompletionListener;
import app.core.feature.launch.VideoPreparedListener;
import app.core.feature.launch.VideoSurfaceCallback;
import app.core.feature.splash.SplashAdConfig;
import app.core.framework.AppSettingsNavigator;
import app.core.framework.util.PreferenceHelper;

import java.io.File;
import java.io.IOException;

public class LaunchScreenActivity extends BaseActivity {
    public static final int INITIAL_VALUE;

    static {
        INITIAL_VALUE = 0;
    }

    /**
     * 广告图片或视频路径
     */
    public String localAdPath;
    /**
     * 计数器（倒计时）
     */
    public CountDownTimer countDownTimer;
    public int tickCount = 0;

    public FsTextView tvCountdown;
    /**
     * 广告展示图片的view
     */
    public ImageView iv_img;
    /**
     * 广告展示视频的view
     */
    public SurfaceView surface_view;
    /**
     * surfaceView 的操作对象
     */
    public SurfaceHolder surfaceHolder;
    /**
     * 音频视频播放
     */
    public MediaPlayer mediaPlayer;
    /**
     * 是否是视频类型 true：视频 false：图片
     */
    public boolean isVideo = false;
    /**
     * 视频广告是否循环播放
     */
    public boolean loop = false;
    /**
     * 广告展示时长
     */
    public int second = 3;

    @Override
    public int getLayoutId() {
        return R.layout.b1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 全屏沉浸式显示
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        getWindow().setNavigationBarColor(getResources().getColor(R.color.a9));
        tvCountdown = findViewById(R.id.a85);
        iv_img = findViewById(R.id.lr);
        surface_view = findViewById(R.id.a99);
        //能拿到广告素材
        if (SplashAdConfig.localAdPath != null) {
            localAdPath = SplashAdConfig.localAdPath;
            // File type 2 selects video; any other value shows the image view.
            isVideo = SplashAdConfig.getSplashAdResponse().getContent().getFileType() == 2;
            //广告时间
            second = SplashAdConfig.getSplashAdResponse().getContent().getCountdownTime();
            //是否循环播放
            loop = SplashAdConfig.getSplashAdResponse().getContent().getVideoPlayMode() == 1;
        } else {
            //跳过
            goToHome(false);
        }
        //跳过
        findViewById(R.id.r4).setOnClickListener(new SkipListener(this));
        //跳转到设置的链接
        findViewById(R.id.qu).setOnClickListener(new AdClickListener(this));

        // 初始化控制器
        surfaceHolder = surface_view.getHolder();
        // The surface callback receives this activity, so playback can be tied to the surface's
        // lifecycle.
        surfaceHolder.addCallback(new VideoSurfaceCallback(this));
        mediaPlayer = new MediaPlayer();
        // 设置是否循环播放
        if (loop) {
            // Looping is set here once, before any data source is loaded.
            mediaPlayer.setLooping(true);
        }
        mediaPlayer.setOnPreparedListener(new VideoPreparedListener(this));
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(this));

        // The existence check uses the shared config path, which is the same value copied into
        // localAdPath above.
        if (localAdPath != null && new File(SplashAdConfig.localAdPath).exists()) {
            //判断视频或图片
            if (isVideo) {
                iv_img.setVisibility(View.GONE);
                surface_view.setVisibility(View.VISIBLE);
                try {
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(this, Uri.parse(localAdPath));
                    // prepare is synchronous, so the prepared listener is called from within it;
                    // an IOException here shows a toast and goes home.
                    mediaPlayer.prepare();
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "视频播放失败", Toast.LENGTH_SHORT).show();
                    goToHome(false);
                }
            } else {
                mediaPlayer.stop();
                iv_img.setVisibility(View.VISIBLE);
                surface_view.setVisibility(View.GONE);
                File imgFile = new File(localAdPath);
                if (imgFile.exists()) {
                    // decodeFile returns null for a file it cannot decode, which leaves the image
                    // view empty.
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    iv_img.setImageBitmap(myBitmap);
                }
            }
        }else {
            goToHome(false);
        }

        // The timer runs for one second more than the ad time and ticks every second; for example,
        // 3 seconds gives a total of 4000 ms.
        countDownTimer = new AdCountdownTimer(this, 1000 * (second + 1), 1000L);
        countDownTimer.start();
        // Stored in seconds, not milliseconds.
        long lastShowTime = System.currentTimeMillis() / 1000;
        PreferenceHelper.init();
        PreferenceHelper.Holder.INSTANCE.editor.putLong("key_splash_last_show_time", lastShowTime).apply();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the player, then drops the reference so it is not used after release.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * A true argument makes HomeActivity open the ad link on its first resume. The timer is
     * cancelled first so it stops ticking once this screen has left.
     */
    public final void goToHome(boolean boal) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Intent intent = HomeActivity.createHomeIntent(this);
        intent.putExtra("need_open_ad_link", boal);
        AppSettingsNavigator.openActivity(LaunchScreenActivity.this, intent, 0);
        finish();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Returning false leaves the status bar alone, so the fullscreen flags set in onCreate
        // stay in effect.
        return false;
    }

}
