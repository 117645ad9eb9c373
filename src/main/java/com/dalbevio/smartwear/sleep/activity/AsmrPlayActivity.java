/*
 * Drives the player screen: it starts or resumes playback from launch extras, mirrors the shared
 * PlayerManager state into one of two layouts, and sends user actions back to the player. One
 * layout is for ordinary tracks and has an arc progress bar; the other is for white-noise mixes
 * and has up to three toggle icons. Static launchers pack a play list, index, auto-play flag and
 * album id into the intent that onCreate reads. onStart pulls the current PlayTask, redraws the
 * views and registers for player events, while onStop unregisters them and stops the 25 ms
 * progress polling. AppConfig countdown events drive the sleep-timer label and can close the
 * screen, and an album id triggers paged loading of the track list.
 */
package com.dalbevio.smartwear.sleep.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.activity.KeepAliveSettingActivity;
import com.dalbevio.smartwear.sleep.api.AddFavoriteApi;
import com.dalbevio.smartwear.sleep.api.GetMusicDataApi;
import com.dalbevio.smartwear.sleep.api.GetMusicDetailApi;
import com.dalbevio.smartwear.sleep.api.entity.AddFavoriteData;
import com.dalbevio.smartwear.sleep.api.entity.GetMusicDetailData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.dalbevio.smartwear.sleep.service.PlayService;
import com.dalbevio.smartwear.sleep.service.task.PlayTask;
import com.dalbevio.smartwear.sleep.widget.ArcProgress;
import com.dalbevio.smartwear.sleep.widget.WhiteNoiseIcon;
import com.fuyunhealth.guard.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.framework.util.CommonUtils;
import app.core.feature.request.AlarmRequestCallback;
import shared.core.app.config.AppConfig;
import lib.core.feature.asmr.VolumeManager;
import app.core.wear.sleep.activity.DownloadProgressAction;
import app.core.wear.sleep.activity.FavoriteSuccessHandler;
import app.core.wear.sleep.activity.LoadMusicErrorHandler;
import app.core.wear.sleep.activity.LoadMusicSuccessHandler;
import app.core.wear.sleep.activity.MusicChangedAction;
import app.core.wear.sleep.activity.MusicDetailSuccessHandler;
import app.core.wear.sleep.activity.MusicPositionAction;
import app.core.wear.sleep.activity.MusicPreparedAction;
import app.core.wear.sleep.activity.MusicStoppedAction;
import app.core.wear.sleep.activity.PlayListDismissListener;
import app.core.wear.sleep.activity.PlayListItemClickListener;
import app.core.wear.sleep.activity.PlayModeSelectListener;
import app.core.wear.sleep.activity.ProgressRunnable;
import app.core.wear.sleep.activity.ProgressTouchListener;
import app.core.wear.sleep.activity.SleepTimerSelectListener;
import app.core.wear.sleep.dialog.InfoDialog;
import app.core.wear.sleep.dialog.PlayListDialog;
import app.core.wear.sleep.dialog.PlayModeDialog;
import app.core.wear.sleep.dialog.SleepTimerDialog;
import app.core.wear.sleep.player.MusicPlayListener;
import app.core.wear.sleep.player.PlayerManager;
import app.core.wear.sleep.player.SleepTimerListener;

import io.reactivex.internal.functions.Functions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AsmrPlayActivity extends BaseActivity implements View.OnClickListener, MusicPlayListener, SleepTimerListener, WhiteNoiseIcon.OnStateChangeListener, AppConfig.CountdownListener {
    /**
     * Screen density from CommonUtils.getDensity, multiplied by dp constants throughout onCreate
     * to get pixel sizes and margins.
     */
    public float scale;
    public ImageView coverImage;
    /**
     * Created lazily by startProgressUpdates and then reused, so stopProgressUpdates removes the
     * same instance once it exists.
     */
    public Runnable progressRunnable;
    public FsTextView progressText;

    public View touchArea;

    //歌曲view
    public RelativeLayout musicInfoLayout;
    public FsTextView titleText;
    public FsTextView subtitleText;
    /**
     * Tag 0 means the paused icon is showing and a tap should play; tag 1 means the playing icon
     * is showing and a tap should pause. updatePlayButton keeps the tag and icon in step.
     */
    public ImageView playButton;
    public ImageView previousButton;
    public ImageView nextButton;


    //白噪音view
    public RelativeLayout whiteNoiseLayout;
    public WhiteNoiseIcon whiteNoiseIcon1;
    public FsTextView whiteNoiseLabel1;
    public WhiteNoiseIcon whiteNoiseIcon2;
    public FsTextView whiteNoiseLabel2;
    public WhiteNoiseIcon whiteNoiseIcon3;
    public FsTextView whiteNoiseLabel3;
    public FsTextView whiteNoiseTitleText;
    public FsTextView whiteNoiseSubtitleText;
    /**
     * Uses the same tag convention as playButton; showMusic makes only one of the two layouts
     * visible at a time.
     */
    public ImageView whiteNoisePlayButton;
    public ImageView whiteNoisePreviousButton;
    public ImageView whiteNoiseNextButton;

    public ImageView playModeButton;
    public ImageView favoriteButton;
    public ImageView timerIcon;
    public FsTextView timerText;

    public PlayListDialog playListDialog;

    public AsmrMusic currentMusic;

    /**
     * Replaced from the PlayTask in onStart, so after the first start it reflects what the player
     * holds rather than the intent extra.
     */
    public List<AsmrMusic> playList;
    public String playListTitle = "";

    public String albumId;
    public int playIndex;
    /**
     * Page sent by loadMusicPage; this class only reads pageNo and never writes pageNo or
     * totalCount after initialization.
     */
    public int pageNo = 1;
    public int totalCount = Integer.MAX_VALUE;
    public boolean loading;

    public Handler handler;
    public boolean completionPending = false;
    /**
     * Playback position as a percentage of duration; it stays -1.0 until updateProgress first
     * runs, and is handed to a new PlayTask when play is tapped with no running service.
     */
    public double progress = -1.0;

    public FrameLayout musicControls;
    public ArcProgress arcProgress;

    public boolean autoPlay = true;

    @Override
    public int getLayoutId() {
        return R.layout.a_;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        final Intent intent = getIntent();
        // Without an intent there is nothing to play, so the screen closes with the bottom-out
        // exit animation and skips all view setup.
        if (intent == null) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
            return;
        }

        albumId = intent.getStringExtra("albumId");
        //初始化view
        scale = CommonUtils.getDensity();
        float originalScale = CommonUtils.getScreenRatio(this);
        //返回按钮
        ImageView backButton = findViewById(R.id.dc);
        backButton.setOnClickListener(this);
        // The back button sits below the status bar: top margin = 12dp + status bar height, e.g.
        // density 3 and a 72px bar give 36 + 72 = 108px.
        final int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        ((RelativeLayout.LayoutParams) backButton.getLayoutParams()).topMargin = (int) ((scale * 12.0f) + statusBarHeight);
        //设置按钮
        findViewById(R.id.f0).setOnClickListener(this);
        //专辑封面
        coverImage = findViewById(R.id.ky);
        // Square cover scaled by density and screen ratio, e.g. density 2 and ratio 1.0 give 464px
        // per side.
        final int coverSize = (int) (scale * 232.0f * originalScale);
        ViewGroup.LayoutParams params = coverImage.getLayoutParams();
        params.width = coverSize;
        params.height = coverSize;
        //进度view
        progressText = findViewById(R.id.a1v);
        musicControls = findViewById(R.id.u1);
        arcProgress = findViewById(R.id.c4);
        touchArea = findViewById(R.id.a3l);
        // The arc starts empty; onStart redraws it from the current PlayTask.
        arcProgress.setProgress(0f);
        // 30dp converted to pixels and handed to the touch listener over the arc.
        final float threshold = scale * 30.0f;
        touchArea.setOnTouchListener(new ProgressTouchListener(this, threshold));
        //歌曲
        musicInfoLayout = findViewById(R.id.ow);
        titleText = findViewById(R.id.a0h);
        subtitleText = findViewById(R.id.a0i);
        playButton = findViewById(R.id.ef);
        previousButton = findViewById(R.id.el);
        nextButton = findViewById(R.id.ej);
        // The initial tag 0 matches the paused icon; updatePlayButton relies on this tag to skip
        // redundant image changes.
        playButton.setTag(0);
        playButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        originalScale = CommonUtils.getScreenRatio(this);
        ((RelativeLayout.LayoutParams) titleText.getLayoutParams()).topMargin = (int) (scale * 15.0f * originalScale);
        ((RelativeLayout.LayoutParams) subtitleText.getLayoutParams()).topMargin = (int) (scale * 8.0f * originalScale);
        ((RelativeLayout.LayoutParams) playButton.getLayoutParams()).topMargin = (int) (scale * 184.0f * originalScale);

        //白噪音
        whiteNoiseLayout = findViewById(R.id.p1);
        whiteNoiseIcon1 = findViewById(R.id.kb);
        whiteNoiseIcon1.setOnStateChangeListener(this);
        // Labels are built in code, not the layout, and each is attached 4dp below its icon,
        // spanning the icon's start and end edges.
        whiteNoiseLabel1 = new FsTextView(this);
        whiteNoiseLabel1.setGravity(Gravity.CENTER);
        whiteNoiseLabel1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        whiteNoiseLabel1.setTextColor(getResources().getColor(R.color.b0));
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.addRule(RelativeLayout.ALIGN_START, R.id.kb);
        layoutParams1.addRule(RelativeLayout.ALIGN_END, R.id.kb);
        layoutParams1.addRule(RelativeLayout.BELOW, R.id.kb);
        layoutParams1.topMargin = (int) (scale * 4.0f);
        // Negative side margins let the label extend 12dp past each edge of its icon, e.g. -24px
        // per side at density 2, so a title can be wider than the icon.
        layoutParams1.leftMargin = layoutParams1.rightMargin = (int) (-scale * 12.0f);
        whiteNoiseLayout.addView(whiteNoiseLabel1, layoutParams1);

        whiteNoiseIcon2 = findViewById(R.id.kc);
        whiteNoiseIcon2.setOnStateChangeListener(this);
        // Same label construction, anchored to the second icon.
        whiteNoiseLabel2 = new FsTextView(this);
        whiteNoiseLabel2.setGravity(Gravity.CENTER);
        whiteNoiseLabel2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        whiteNoiseLabel2.setTextColor(getResources().getColor(R.color.b0));
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.addRule(RelativeLayout.ALIGN_START, R.id.kc);
        layoutParams2.addRule(RelativeLayout.ALIGN_END, R.id.kc);
        layoutParams2.addRule(RelativeLayout.BELOW, R.id.kc);
        layoutParams2.topMargin = (int) (scale * 4.0f);
        layoutParams2.leftMargin = layoutParams2.rightMargin = (int) (-scale * 12.0f);
        whiteNoiseLayout.addView(whiteNoiseLabel2, layoutParams2);

        whiteNoiseIcon3 = findViewById(R.id.kd);
        whiteNoiseIcon3.setOnStateChangeListener(this);
        // Same label construction, anchored to the third icon.
        whiteNoiseLabel3 = new FsTextView(this);
        whiteNoiseLabel3.setGravity(Gravity.CENTER);
        whiteNoiseLabel3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0f);
        whiteNoiseLabel3.setTextColor(getResources().getColor(R.color.b0));
        RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams3.addRule(RelativeLayout.ALIGN_START, R.id.kd);
        layoutParams3.addRule(RelativeLayout.ALIGN_END, R.id.kd);
        layoutParams3.addRule(RelativeLayout.BELOW, R.id.kd);
        layoutParams3.topMargin = (int) (scale * 4.0f);
        layoutParams3.leftMargin = layoutParams3.rightMargin = (int) (-scale * 12.0f);
        whiteNoiseLayout.addView(whiteNoiseLabel3, layoutParams3);
        whiteNoiseTitleText = findViewById(R.id.a0j);
        whiteNoiseSubtitleText = findViewById(R.id.a0k);
        whiteNoisePlayButton = findViewById(R.id.eg);
        whiteNoisePreviousButton = findViewById(R.id.em);
        whiteNoiseNextButton = findViewById(R.id.ek);
        whiteNoisePlayButton.setTag(0);
        whiteNoisePlayButton.setOnClickListener(this);
        whiteNoisePreviousButton.setOnClickListener(this);
        whiteNoiseNextButton.setOnClickListener(this);
        originalScale = CommonUtils.getScreenRatio(this);
        ((RelativeLayout.LayoutParams) whiteNoiseIcon1.getLayoutParams()).topMargin = (int) (scale * 10.0f * originalScale);
        ((RelativeLayout.LayoutParams) whiteNoiseTitleText.getLayoutParams()).topMargin = (int) (scale * 48.0f * originalScale);
        ((RelativeLayout.LayoutParams) whiteNoiseSubtitleText.getLayoutParams()).topMargin = (int) (scale * 8.0f * originalScale);
        ((RelativeLayout.LayoutParams) whiteNoisePlayButton.getLayoutParams()).topMargin = (int) (scale * 184.0f * originalScale);

        //底部布局
        RelativeLayout bottomLayout = findViewById(R.id.ov);
        originalScale = CommonUtils.getScreenRatio(this);
        ((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).bottomMargin = (int) (scale * 36.0f * originalScale);
        playModeButton = findViewById(R.id.ei);
        playModeButton.setOnClickListener(this);
        // The mode icon is set from the stored play mode before any user action; values outside 1
        // to 4 leave the layout's default image.
        updatePlayModeIcon(VolumeManager.getInstance().getPlayMode());
        timerIcon = findViewById(R.id.ey);
        timerIcon.setOnClickListener(this);
        timerText = findViewById(R.id.a28);
        timerText.setOnClickListener(this);
        findViewById(R.id.ex).setOnClickListener(this);
        favoriteButton = findViewById(R.id.lb);
        favoriteButton.setClickable(false);
        favoriteButton.setOnClickListener(this);
        findViewById(R.id.eh).setOnClickListener(this);

        // Unchecked cast of the serialized extra; it is absent when the caller passed no list, and
        // playback state then comes from the existing PlayTask.
        playList = (List<AsmrMusic>) intent.getSerializableExtra("playData");
        playIndex = intent.getIntExtra("playIndex", 0);
        if (playList != null) {
            playListTitle = intent.getStringExtra("playListTitle");
            // playIndex must lie within the list; a missing extra defaults to 0, the first track.
            currentMusic = playList.get(playIndex);
            PlayerManager.getInstance().play(this, playList, playListTitle, currentMusic, albumId, true);
        } else {
            // With no list, the screen reopens whatever is already loaded and resumes only when
            // playFlag is true (its default) and nothing is playing.
            autoPlay = intent.getBooleanExtra("playFlag", true);
            if (autoPlay && !PlayerManager.getInstance().isPlaying()) {
                PlayerManager.getInstance().resumePlay(this);
            }
        }
        AppConfig appConfig = AppConfig.getInstance();
        // Registered here and removed only in onDestroy, so countdown callbacks still arrive while
        // the activity is stopped; the contains check prevents a duplicate entry.
        if (!appConfig.countdownListeners.contains(this)) {
            appConfig.countdownListeners.add(this);
        }
        // With an album id, the local track list is created or emptied and then filled from the
        // server page by page, starting at pageNo 1.
        if (!TextUtils.isEmpty(albumId)) {
            if (playList == null) {
                playList = new ArrayList<>();
            } else {
                playList.clear();
            }
            loadMusicPage();
        }
    }

    @SuppressLint("CheckResult")
    public final void loadMusicPage() {
        // Set before the request is issued; this class never clears it.
        loading = true;
        Request.Builder builder = new Request.Builder();
        builder.setApi(GetMusicDataApi.class);
        builder.param("albumId", albumId);
        builder.param("pageNo", String.valueOf(pageNo));
        builder.param("pageSize", String.valueOf(20));
        final Request request = builder.build();
        // Each request asks for page pageNo of the album with a page size of 20 and passes through
        // AlarmRequestCallback. Results go to LoadMusicSuccessHandler and failures to
        // LoadMusicErrorHandler, both built with this activity; the completion and subscription
        // callbacks do nothing.
        AppSettingsNavigator.createObservable(request).compose(new AlarmRequestCallback(this, request)).subscribe(new LoadMusicSuccessHandler(this), new LoadMusicErrorHandler(this), Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending progress runnable and any other queued handler messages, then
        // unregisters from the countdown events added in onCreate.
        handler.removeCallbacksAndMessages(null);
        AppConfig.getInstance().countdownListeners.remove(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The live task is read on every start, so the screen matches playback changes made while
        // it was hidden.
        PlayTask task = PlayerManager.getInstance().getPlayTask();
        if (task != null) {
            playList = task.getPlayList();
            playListTitle = task.getTitle();
            currentMusic = task.getPlayData();
            // Task progress is a percentage converted back to a position: 25.0 on a track of
            // duration 200 gives 50, and a negative result is clamped to 0.
            final int position = (int) (task.getProgress() / 100.0 * currentMusic.getDuration());
            updateProgress(position < 0 ? 0 : position, currentMusic);
        }
        // Reached when neither the intent nor a PlayTask supplied a track; a message is shown and
        // the screen closes.
        if (currentMusic == null) {
            CommonUtils.showToast(this, getResources().getString(R.string.fu), 0);
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
            return;
        }
        showMusic();
        boolean isPlaying = PlayerManager.getInstance().isPlaying();
        updatePlayButton(currentMusic, isPlaying);
        // Polling runs only while audio plays, so a paused screen schedules no progress runnable.
        if (isPlaying) {
            startProgressUpdates();
        } else {
            stopProgressUpdates();
        }
        updateWhiteNoiseChecked(currentMusic);
        // A positive remaining value shows the countdown text in place of the timer icon; zero or
        // less restores the icon.
        int time = AppConfig.getInstance().sleepTimerRemaining;
        if (time > 0) {
            showCountdown(time);
        } else {
            timerText.setVisibility(View.GONE);
            timerIcon.setVisibility(View.VISIBLE);
        }

        PlayerManager playerManager = PlayerManager.getInstance();
        // Both player lists are checked before adding, because onStart runs on each return to the
        // screen and onStop removes the entries again.
        if (!playerManager.listeners.contains(this)) {
            playerManager.listeners.add(this);
        }
        PlayerManager callbackManager = PlayerManager.getInstance();
        if (!callbackManager.callbacks.contains(this)) {
            callbackManager.callbacks.add(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopProgressUpdates();
        // Mirrors the two registrations in onStart: listeners are removed through removeListener
        // and callbacks by direct removal, with any exception only logged.
        PlayerManager.getInstance().removeListener(this);
        PlayerManager playerManager = PlayerManager.getInstance();
        try {
            playerManager.callbacks.remove(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent keyEvent) {
        // When the base class does not consume the event, the screen closes with the bottom-out
        // animation; either way the key is reported as handled.
        if (!super.handleBackPressed(keyEvent)) {
            finish();
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        return true;
    }

    public final void showMusic() {
        final ImageView imageView = coverImage;
        // The cover URL is the configured base URL followed by the track's cover value.
        final String url = AppConfig.getInstance().baseUrl + currentMusic.getCover();
        DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
        optionsBuilder.displayer(new CircleBitmapDisplayer());
        DisplayImageOptions options = optionsBuilder.build();
        // placeholder first, then the real cover
        ImageLoader.getInstance().displayImage("drawable://2131165782", new ImageViewAware(imageView), options, null, null);
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), options, null, null);
        // White-noise tracks hide the arc, its touch area and the normal info block and show the
        // icon layout instead; ordinary tracks do the reverse.
        if (currentMusic.isWhiteNoise()) {
            musicControls.setVisibility(View.GONE);
            touchArea.setVisibility(View.GONE);
            musicInfoLayout.setVisibility(View.GONE);
            whiteNoiseLayout.setVisibility(View.VISIBLE);
            List<AsmrMusic.WhiteNoise> whiteNoiseList = currentMusic.getWhiteNoise();
            // Icon 1 starts INVISIBLE so it keeps its space while icons 2 and 3 collapse; the loop
            // then reveals one icon per entry.
            whiteNoiseIcon1.setVisibility(View.INVISIBLE);
            whiteNoiseIcon2.setVisibility(View.GONE);
            whiteNoiseIcon3.setVisibility(View.GONE);
            // Entries map to icons out of order: entry 0 to icon 2, entry 1 to icon 1, entry 2 to
            // icon 3, and any further entries are ignored. A single sound therefore shows only
            // icon 2, with icon 1 still holding its space.
            for (int i = 0; i < whiteNoiseList.size(); i++) {
                final AsmrMusic.WhiteNoise whiteNoise = whiteNoiseList.get(i);
                if (i == 0) {
                    whiteNoiseIcon2.setVisibility(View.VISIBLE);
                    whiteNoiseIcon2.setIcon(whiteNoise);
                    whiteNoiseLabel2.setText(whiteNoise.getTitle());
                } else if (i == 1) {
                    whiteNoiseIcon1.setVisibility(View.VISIBLE);
                    whiteNoiseIcon1.setIcon(whiteNoise);
                    whiteNoiseLabel1.setText(whiteNoise.getTitle());
                } else if (i == 2) {
                    whiteNoiseIcon3.setVisibility(View.VISIBLE);
                    whiteNoiseIcon3.setIcon(whiteNoise);
                    whiteNoiseLabel3.setText(whiteNoise.getTitle());
                }
            }
            whiteNoiseTitleText.setText(currentMusic.getTitle());
        } else {
            musicControls.setVisibility(View.VISIBLE);
            touchArea.setVisibility(View.VISIBLE);
            musicInfoLayout.setVisibility(View.VISIBLE);
            whiteNoiseLayout.setVisibility(View.GONE);
            titleText.setText(currentMusic.getTitle());
        }
        // The detail request is sent every time showMusic runs, including on each onStart. Its
        // result goes to MusicDetailSuccessHandler with this activity, and failures are only
        // printed.
        Request.Builder builder = new Request.Builder();
        builder.setApi(GetMusicDetailApi.class);
        builder.param("musicId", currentMusic.getId());
        final Request request = builder.build();
        AppSettingsNavigator.<GetMusicDetailData>createObservable(request).compose(new AlarmRequestCallback<>(this, request)).subscribe(new MusicDetailSuccessHandler(this), Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    public static void launchWithDefaults(Context context, @Nullable List<AsmrMusic> playList, final String playListName, int playIndex, boolean autoPlay) {
        //没有正在播放的列表数据
        String albumId = "";
        // Without a list from the caller, the intent reuses the current PlayTask: its album id
        // (empty if there is no task) and, when found, the position of its current track.
        if (playList == null) {
            final PlayTask task = PlayerManager.getInstance().getPlayTask();
            if (task != null && task.getPlayList() != null && task.getPlayData() != null) {
                int index = task.getPlayList().indexOf(task.getPlayData());
                // Only a positive index overrides the caller's playIndex; 0, or -1 for a track not
                // found, keeps the value passed in.
                if (index > 0) {
                    playIndex = index;
                }
            }
            albumId = task == null ? "" : task.getAlbumId();
        }
        launchActivity(context, playList, playListName, playIndex, autoPlay, albumId);
    }

    public static void launchActivity(Context context, @Nullable List<AsmrMusic> playList, final String playListName, int playIndex, boolean autoPlay, String albumId) {
        final Intent intent = new Intent(context, AsmrPlayActivity.class);
        // Lets callers start the screen from any Context, not only from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (playList != null) {
            // The list is stored as a Serializable extra, so its runtime type must implement
            // Serializable, as ArrayList does.
            intent.putExtra("playData", (Serializable) playList);
            intent.putExtra("playListTitle", playListName);
        }
        intent.putExtra("playIndex", playIndex);
        intent.putExtra("playFlag", autoPlay);
        // Always set, possibly empty; onCreate loads album pages only when the value is non-empty.
        intent.putExtra("albumId", albumId);
        AppSettingsNavigator.startActivity(context, intent, 0);
    }

    @SuppressLint("SetTextI18n")
    public final void updateProgress(int position, AsmrMusic music) {
        final int duration = music.getDuration();
        // The percentage is computed in floating point, e.g. position 50 of duration 200 gives
        // 25.0; a zero duration yields infinity or NaN rather than an exception.
        progress = position * 100.0f / duration;
        progressText.setText(CommonUtils.formatDuration(position) + " / " + CommonUtils.formatDuration(duration));
        // White-noise tracks still update the text but leave the arc alone, since showMusic hides
        // it for them.
        if (!music.isWhiteNoise()) {
            arcProgress.setProgress((float) progress);
        }
    }

    public final void updatePlayModeIcon(int playMode) {
        // Modes 1 to 4 each select their own icon; any other value leaves the current image
        // unchanged.
        if (playMode == 1) {
            playModeButton.setImageResource(R.drawable.pr);
        } else if (playMode == 2) {
            playModeButton.setImageResource(R.drawable.pu);
        } else if (playMode == 3) {
            playModeButton.setImageResource(R.drawable.pt);
        } else if (playMode == 4) {
            playModeButton.setImageResource(R.drawable.ps);
        }
    }

    /**
     * The tag check makes repeated calls with the same state return early, so frequent player
     * events do not reset the image each time. Only the button in the layout that matches the
     * track type changes.
     */
    public final void updatePlayButton(AsmrMusic music, boolean isPlaying) {
        int tag;
        if (music.isWhiteNoise()) {
            tag = (int) whiteNoisePlayButton.getTag();
            if (isPlaying) {
                if (tag == 1) {
                    return;
                }
                whiteNoisePlayButton.setTag(1);
                whiteNoisePlayButton.setImageResource(R.drawable.pn);
            } else {
                if (tag == 0) {
                    return;
                }
                whiteNoisePlayButton.setTag(0);
                whiteNoisePlayButton.setImageResource(R.drawable.po);
            }
        } else {
            tag = (int) playButton.getTag();
            if (isPlaying) {
                if (tag == 1) {
                    return;
                }
                playButton.setTag(1);
                playButton.setImageResource(R.drawable.pn);
            } else {
                if (tag == 0) {
                    return;
                }
                playButton.setTag(0);
                playButton.setImageResource(R.drawable.po);
            }
        }
    }

    /**
     * Checked means not muted, and the icons follow the same out-of-order mapping as showMusic, so
     * entry 0 drives icon 2.
     */
    public final void updateWhiteNoiseChecked(AsmrMusic music) {
        if (music.isWhiteNoise()) {
            List<AsmrMusic.WhiteNoise> whiteNoiseList = music.getWhiteNoise();
            for (int i = 0; i < whiteNoiseList.size(); i++) {
                final AsmrMusic.WhiteNoise whiteNoise = whiteNoiseList.get(i);
                if (i == 0) {
                    whiteNoiseIcon2.setChecked(!PlayerManager.getInstance().isWhiteNoiseMuted(music.getId(), whiteNoise));
                } else if (i == 1) {
                    whiteNoiseIcon1.setChecked(!PlayerManager.getInstance().isWhiteNoiseMuted(music.getId(), whiteNoise));
                } else if (i == 2) {
                    whiteNoiseIcon3.setChecked(!PlayerManager.getInstance().isWhiteNoiseMuted(music.getId(), whiteNoise));
                }
            }
        }
    }

    public final void startProgressUpdates() {
        // Cancelling first keeps at most one progress runnable queued, even though both onStart
        // and onPlayStart call this.
        stopProgressUpdates();
        if (progressRunnable == null) {
            progressRunnable = new ProgressRunnable(this);
        }
        // The first tick is posted 25 ms after the call.
        handler.postDelayed(progressRunnable, 25L);
    }

    public final void stopProgressUpdates() {
        // Unlike onDestroy, this removes just the progress runnable and leaves other handler
        // messages alone.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch matches a view id wired in onCreate; paired ids give the same action to the
        // music layout and the white-noise layout.
        if (id == R.id.dc) {
            // Passing null routes the back button through the same path as the system back key.
            handleBackPressed(null);
        } else if (id == R.id.f0) {
            KeepAliveSettingActivity.launchKeepAliveSetting(this);
        } else if (id == R.id.ei) {
            PlayModeDialog playModeDialog = new PlayModeDialog(this);
            playModeDialog.onPlayModeSelectListener = new PlayModeSelectListener(this);
            playModeDialog.show();
        } else if (id == R.id.ex) {
            new InfoDialog(this).show();
        } else if (id == R.id.ey || id == R.id.a28) {
            SleepTimerDialog sleepTimerDialog = new SleepTimerDialog(this);
            sleepTimerDialog.onSleepTimerSelectListener = new SleepTimerSelectListener(this);
            sleepTimerDialog.show();
        } else if (id == R.id.lb) {
            // Sends an add-favorite request for the current track; the response goes to
            // FavoriteSuccessHandler and errors are only printed.
            Request.Builder builder = new Request.Builder();
            builder.setApi(AddFavoriteApi.class);
            builder.param("musicId", currentMusic.getId());
            final Request request = builder.build();
            AppSettingsNavigator.<AddFavoriteData>createObservable(request).compose(new AlarmRequestCallback<>(this, request)).subscribe(new FavoriteSuccessHandler(this), Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
        } else if (id == R.id.eh) {
            // A new dialog is built on every tap from the current list and title, and listeners
            // built with this activity handle item clicks and dismissal.
            playListDialog = new PlayListDialog(this, playList, playListTitle);
            playListDialog.listView.setOnItemClickListener(new PlayListItemClickListener(this));
            playListDialog.dismissListener = new PlayListDismissListener(this);
            playListDialog.show();
        } else if (id == R.id.ef || id == R.id.eg) {
            // This tag is the one kept by updatePlayButton, so the icon on screen decides whether
            // the tap plays or pauses.
            final int tag = (int) view.getTag();
            if (tag == 0) {
                // resume the running service, otherwise start a new play task
                PlayerManager playerManager = PlayerManager.getInstance();
                PlayService service = playerManager.serviceRef.get();
                if (service != null) {
                    service.resumePlayback();
                } else {
                    // With no service running, a fresh task is built from this screen's state,
                    // including the last progress percentage (-1.0 if updateProgress never ran).
                    PlayTask task = new PlayTask();
                    task.setPlayList(playList);
                    task.setTitle(playListTitle);
                    task.setPlayData(currentMusic);
                    task.setProgress(progress);
                    playerManager.startPlayTask(this, task);
                }
            } else if (tag == 1) {
                PlayerManager.getInstance().pause();
            }
        } else if (id == R.id.el || id == R.id.em) {
            // Previous and next go out as broadcasts with action strings rather than as direct
            // calls on the player.
            sendBroadcast(new Intent("com.dalbevio.smartwear.sleep.service.PlayService.playLastIfCycle"));
        } else if (id == R.id.ej || id == R.id.ek) {
            sendBroadcast(new Intent("com.dalbevio.smartwear.sleep.service.PlayService.playNextList"));
        }
    }

    @Override
    public void onMusicChanged(AsmrMusic music) {
        // Player events are sent on to the UI thread as small action objects that hold this
        // activity and the event data.
        runOnUiThread(new MusicChangedAction(this, music));
    }

    @Override
    public void onPlayerReset() {

    }

    @Override
    public void onPlayStart(AsmrMusic music) {
        // Unlike the other player events, this one updates the views directly on whatever thread
        // calls it.
        updatePlayButton(music, true);
        updateWhiteNoiseChecked(music);
        startProgressUpdates();
    }

    @Override
    public void onMusicStopped(AsmrMusic music) {
        runOnUiThread(new MusicStoppedAction(this, music));
    }

    @Override
    public void onDownloadProgress(AsmrMusic music, int pos, int size) {
        runOnUiThread(new DownloadProgressAction(this, music));
    }

    @Override
    public void onPositionChanged(AsmrMusic music, long pos) {
        runOnUiThread(new MusicPositionAction(this, pos, music));
    }

    @Override
    public void onMusicPrepared(AsmrMusic music) {
        runOnUiThread(new MusicPreparedAction(this, music));
    }

    @Override
    public void onPlayComplete(AsmrMusic music) {
        // Only cleared here; nothing in this class sets it to true.
        completionPending = false;
    }

    @Override
    public void onCountdownFinished() {
        // The guard stops a second toast and finish call if the countdown reports after the screen
        // has begun closing.
        if (!isFinishing()) {
            CommonUtils.showToast(this, getResources().getString(R.string.fu), 0);
            finish();
        }
    }

    @Override
    public void onCountdownTick(int leftSeconds) {
        // Each tick passes the remaining seconds to formatDuration unchanged.
        timerText.setText(CommonUtils.formatDuration(leftSeconds));
    }

    @Override
    public void onCountdownChanged(int leftSeconds) {
        // Zero or a negative value means no timer, so the text collapses and the icon comes back.
        if (leftSeconds > 0) {
            showCountdown(leftSeconds);
        } else {
            timerText.setVisibility(View.GONE);
            timerIcon.setVisibility(View.VISIBLE);
        }
    }

    public final void showCountdown(int leftSeconds) {
        // INVISIBLE keeps the icon's layout space while the countdown text is shown.
        timerIcon.setVisibility(View.INVISIBLE);
        timerText.setVisibility(View.VISIBLE);
        // The value is multiplied by 60 before formatting, e.g. 5 becomes 300.
        timerText.setText(CommonUtils.formatDuration(leftSeconds * 60));
    }
}
