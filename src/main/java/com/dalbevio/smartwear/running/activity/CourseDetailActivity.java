/*
 * Plays one course video with its text sections, a cover image and a horizontal playlist, using
 * player options built in playVideo. The screen is opened in one of two ways. If the intent
 * carries a serialized course bean, its single video starts at once. Otherwise the collectionId
 * drives a video-list request, and the response data goes to CourseCallback through the presenter.
 * Player events come back through onStateChanged and onAutoComplete. These mark the current item
 * with selectVideo, or move currentIndex on and call playVideoAt, which rebuilds the player,
 * header texts, cover and playlist scroll. currentIndex, videoList and selectedVideo are shared by
 * these methods and by the listener objects that receive this activity, and playVideoAt reads
 * whatever selectVideo last stored in selectedVideo.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalbevio.framework.ijk.FsVideoActivity;
import com.dalbevio.framework.ijk.FsVideoView2;
import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.api.GetVideoListApi;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.dalbevio.smartwear.running.model.TaiChiConfigModel;
import com.dalbevio.smartwear.running.widget.CourseListRecyclerView;
import com.dalbevio.smartwear.running.widget.TopLayoutManager;
import com.fuyunhealth.guard.R;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import app.core.framework.AppSettingsNavigator;
import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import core.modules.common.video.FullscreenClickListener;
import shared.core.app.config.AppConfig;
import core.modules.wear.course.listener.ActionButtonClickListener;
import core.modules.wear.course.listener.BackButtonListener;
import core.modules.wear.course.listener.ClickSubscriber;
import core.modules.wear.course.listener.PlaylistItemClickListener;
import core.modules.wear.course.listener.ShareClickListener;
import core.modules.wear.course.listener.WifiHintListener;
import core.modules.wear.course.mvp.presenter.CourseCallback;
import core.modules.wear.course.mvp.presenter.CourseDetailView;
import core.modules.wear.course.mvp.presenter.CoursePresenter;
import core.modules.wear.course.mvp.presenter.ErrorHandler;
import core.modules.wear.course.popup.CoursePopup;
import app.core.wear.sleep.player.PlayerManager;
import core.modules.wear.share.popup.SharePopup;
import lib.core.app.util.AppStatusChecker;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 课程详情
 */
@Route(path = "/sport/taichi", extras = -100)
public class CourseDetailActivity extends FsVideoActivity implements CourseDetailView {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Position in videoList of the item now playing; onAutoComplete, enterFullscreen and
     * onStateChanged all index videoList with it behind size checks.
     */
    public int currentIndex = DEFAULT_INDEX;
    public List<CourseModel.VideoDetailDTO> videoList;
    /**
     * Set only by selectVideo; playVideoAt, refreshTextDetails and refreshCover read it to fill
     * the header, text rows and cover.
     */
    public CourseModel.VideoDetailDTO selectedVideo;
    public CourseListRecyclerView courseListView;
    public Button actionButton;
    public CoursePopup popup;
    public SharePopup sharePopup;
    public FsVideoView2 videoView;
    /**
     * Read from the "key_taichi_detail" extra; when non-null it wins over selectedVideo for the
     * cover and its text rows come first in refreshTextDetails.
     */
    public TaiChiConfigModel.XingTaiChiDTOListBean courseBean;
    public ImageView coverImage;
    public ConstraintLayout playlistLayout;
    public FsTextView nameView, durationView, authorView;//标题，时间，作者
    public LinearLayout textContainer;
    public CoursePresenter presenter;
    /**
     * When non-null, refreshTextDetails appends the extra tip line under the text rows.
     */
    public String collectionId;
    public String videoId;
    /**
     * Base prefix that is joined to the relative video and picture paths of both courseBean and
     * list items.
     */
    public String publicUrl;
    public FsTextView shareView;
    public FsTextView titleView;
    public FsTextView descriptionView;

    /**
     * Leaves fullscreen and shows the action button again, then redraws the playlist and restores
     * the landscape flag from the current item's screen type; the three-part check keeps an empty
     * list or an out-of-range currentIndex from being indexed.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {
        //退出全屏
        if (orientationUtils != null) {
            orientationUtils.backToProtVideo();
        }
        if (actionButton != null) {
            actionButton.setVisibility(View.VISIBLE);
        }
        if (courseListView != null) {
            courseListView.removeAllViews();
            courseListView.notifyDataSetChanged();
            // The scroll is posted so it runs after the list has laid out again following
            // notifyDataSetChanged.
            courseListView.post(new Runnable() {
                @Override
                public void run() {
                    courseListView.smoothScrollToPosition(currentIndex);
                }
            });
        }
        if (orientationUtils != null) {
            if (videoList != null && videoList.size() > currentIndex && videoList.get(currentIndex) != null) {
                orientationUtils.setIsLand(videoList.get(currentIndex).getScreenType());
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created first because the request branch below reads presenter.context.
        presenter = new CoursePresenter(this, this);
        if (getIntent() != null) {
            courseBean = (TaiChiConfigModel.XingTaiChiDTOListBean) getIntent().getSerializableExtra("key_taichi_detail");
            collectionId = getIntent().getStringExtra("collectionId");
            videoId = getIntent().getStringExtra("videoId");
        }

        //返回
        ImageView back = findViewById(R.id.di);
        back.setOnClickListener(new BackButtonListener(this));

        ConstraintLayout toolbarLayout = findViewById(R.id.gl);
        float scale = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) toolbarLayout.getLayoutParams();
        // Pulls the toolbar up from the status bar height by 12dp worth of pixels; with a 72px
        // status bar at density 3 the margin is 72 - 36 = 36px.
        lp.topMargin = (int) (statusBarHeight - 12 * scale);

        titleView = findViewById(com.dalbevio.smarthealth.R.id.text_title);
        if (courseBean != null) {
            titleView.setText(courseBean.getCourseName());
        }
        coverImage = findViewById(R.id.n_);
        // throttleFirst lets only the first tap in each one-second window reach ClickSubscriber,
        // so quick repeat taps are dropped; the other click streams below use the same pattern.
        AppStatusChecker.clicks(coverImage)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ClickSubscriber(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);

        sharePopup = new SharePopup(this);

        // Starts empty so the size checks in playVideoAt and onStateChanged hold before any list
        // response arrives.
        videoList = new ArrayList<>();
        nameView = findViewById(R.id.a56);
        durationView = findViewById(com.dalbevio.smarthealth.R.id.tv_duration);
        authorView = findViewById(R.id.a7y);
        textContainer = findViewById(R.id.q8);
        actionButton = findViewById(R.id.e4);
        playlistLayout = findViewById(R.id.gb);
        descriptionView = findViewById(R.id.a55);
        shareView = findViewById(R.id.a4b);
        courseListView = findViewById(R.id.wr);
        videoView = findViewById(R.id.a99);

        videoView.getTitleTextView().setVisibility(View.GONE);
        videoView.getBackButton().setVisibility(View.GONE);

        if (courseBean != null) {
            //界面数据回显初始化
            nameView.setText(courseBean.getCourseName());
            durationView.setText(ScreenUtils.formatDuration(courseBean.getTime()));

            refreshCover();

            publicUrl = courseBean.getPublicUrl();
            coverImage.setVisibility(View.INVISIBLE);
            refreshTextDetails();
            //初始化播放器
            playVideo(publicUrl + courseBean.getVideo(), courseBean.getCourseName());
        } else {
            //通过ID请求接口获取视频列表
            Request.Builder builder = new Request.Builder();
            // Requests the collection's video list by collectionId; the mapped response data is
            // handed to CourseCallback, and failures go to ErrorHandler.INSTANCE.
            builder.setApi(GetVideoListApi.class);
            builder.param("collectionId", collectionId);
            Request request = builder.build();
            g.c.a.a.a.I(presenter.context, request, AppSettingsNavigator.execute(request))
                    .map(HttpResponse::getData)
                    .subscribe(new CourseCallback(presenter), ErrorHandler.INSTANCE, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer());
        }

        AppStatusChecker.clicks(actionButton)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ActionButtonClickListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);

        AppStatusChecker.clicks(shareView)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(new ShareClickListener(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);

        courseListView.setOnItemClickListener(new PlaylistItemClickListener(this));

        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

        // Stops whatever the shared PlayerManager singleton is playing when this screen opens.
        PlayerManager.getInstance().stop();
    }


    @Override
    public FsVideoView2 getVideoPlayer() {
        return videoView;
    }

    /**
     * Stores url and title in the inherited fields, then applies a fresh option set to the player
     * view. orientationUtils is recreated on every call with automatic rotation turned off, so
     * orientation changes only through the fullscreen button listener and enterFullscreen.
     * Registering this activity as both the video callback and the state UI listener is what
     * routes onAutoComplete and onStateChanged here.
     */
    public final void playVideo(String url, String title) {

        this.url = url;
        this.title = title;

        GSYVideoOptionBuilder gsyVideoOption = new GSYVideoOptionBuilder();
        // The controls hide after 3 * 1000 = 3000 ms without interaction.
        gsyVideoOption.setCacheWithPlay(true)
                .setNeedLockFull(false)
                .setSeekRatio(10)
                //设置只横向
                .setOnlyRotateLand(true)
                .setSurfaceErrorPlay(true)
                .setDismissControlTime(3 * 1000);

        orientationUtils = new OrientationUtils(this, getVideoPlayer(), null);
        orientationUtils.setEnable(false);

        //设置全屏交互
        if (getVideoPlayer().getFullscreenButton() != null) {
            getVideoPlayer().getFullscreenButton().setOnClickListener(new FullscreenClickListener(this));
        }

        gsyVideoOption
                .setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setLockLand(false)
                .setRotateViewAuto(false)
                .setShowFullAnimation(false)
                .setVideoAllCallBack(this)
                .setGSYStateUiListener(this)
                .setReleaseWhenLossAudio(false)
                .setThumbPlay(true)
                .setUrl(this.url)
                .setVideoTitle(this.title);

        gsyVideoOption.build(getVideoPlayer());
    }

    /**
     * currentIndex is updated even when index is past the end of videoList, in which case nothing
     * else runs. Otherwise it releases all players, rebuilds this one for the item, and refreshes
     * the header from selectedVideo. It then scrolls the playlist and decides whether to start
     * playback or enter fullscreen based on isLand.
     */
    public final void playVideoAt(int index, boolean isLand) {
        currentIndex = index;
        if (videoList.size() > index) {

            // Releasing every player first stops the previous video before playVideo builds the
            // next one.
            com.shuyu.gsyvideoplayer.GSYVideoManager.releaseAllVideos();

            playVideo(publicUrl + videoList.get(index).getVideoPath(), videoList.get(index).getVideoName());

            if (orientationUtils != null) {
                if (videoList.get(index) != null) {
                    orientationUtils.setIsLand(videoList.get(index).getScreenType());
                }
            }
            //标题信息回显
            if (videoList.size() > index) {
                String videoName = null;
                if (selectedVideo != null) {
                    titleView.setText(selectedVideo.getTitle());
                    nameView.setText(selectedVideo.getVideoName());
                    durationView.setText(ScreenUtils.formatDuration(selectedVideo.getVideoTime()));
                    String author = " | " + selectedVideo.getAuthor();
                    authorView.setText(author);

                    videoName = selectedVideo.getVideoName();
                }

                // A name containing the fixed marker text hides the playlist and shows the cover.
                // Any other name shows the playlist only when there are at least two videos; with
                // one video the playlist is hidden.
                if (videoName != null) {
                    if (videoName.contains("太极")) {
                        playlistLayout.setVisibility(View.GONE);
                        coverImage.setVisibility(View.VISIBLE);
                    } else {
                        if (videoList.size() > 1) {
                            coverImage.setVisibility(View.INVISIBLE);
                            playlistLayout.setVisibility(View.VISIBLE);
                            courseListView.smoothScrollToPosition(index);
                        } else {
                            coverImage.setVisibility(View.INVISIBLE);
                            playlistLayout.setVisibility(View.GONE);
                        }
                    }
                }

                refreshTextDetails();
                refreshCover();
            }

            videoId = selectedVideo.getVideoId();

            // With five videos, index 1 leaves 4 > 2, so a TopLayoutManager is installed and the
            // scroll is posted until after layout; index 3 leaves 2, so the list jumps straight to
            // the position instead.
            if ((videoList.size() - index) > 2) {
                TopLayoutManager linearLayoutManager = new TopLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
                courseListView.setLayoutManager(linearLayoutManager);
                courseListView.post(new Runnable() {
                    @Override
                    public void run() {
                        courseListView.smoothScrollToPosition(index);
                    }
                });
            } else {
                courseListView.scrollToPosition(index);
            }
            courseListView.smoothScrollToPosition(index);

            //判断是否需要自动播放，是否需要自动进入全屏状态
            if (isLand) {
                if (!videoView.isIfCurrentIsFullscreen()) {
                    videoView.clickStartIcon();
                } else {

                    if (!videoView.isInPlayingState()) {
                        videoView.clickStartIcon();
                    }

                    enterFullscreen();
                }
            } else {
                if (videoView.isIfCurrentIsFullscreen()) {
                    enterFullscreen();
                    //设定显示封面
                    if (courseBean != null) {
                        videoView.setCoverImage(courseBean.getPublicUrl() + courseBean.getPicture());
                    } else if (selectedVideo != null) {
                        videoView.setCoverImage(publicUrl + selectedVideo.getPictureUrl());
                    } else {
                        return;
                    }
                }
            }
        }
    }

    /**
     * The list and index come from the caller, and the videoList parameter hides the field of the
     * same name. An index at or past the end leaves the selection and share parameters unchanged,
     * but the playlist is still redrawn.
     */
    public final void selectVideo(List<CourseModel.VideoDetailDTO> videoList, int index, int select) {
        if (videoList != null && index < videoList.size()) {
            CourseModel.VideoDetailDTO video = videoList.get(index);
            HashMap<String, String> sharedParams = new HashMap<>();
            // The share link is the configured web base plus a course page path carrying this
            // video's collectionId and videoId, so the shared page matches the selected item.
            String videoPageUrl = AppConfig.getInstance().getWebUrl() + "/#course/squeezePage?collectionId=" + video.getCollectionId() + "&videoId=" + video.getVideoId();
            sharedParams.put("type", "webpage");
            sharedParams.put("webpageUrl", videoPageUrl);
            sharedParams.put("title", video.getVideoName());

            String desc = "[来自星卫士VIP会员分享]" + "我分享给你一个运动课程视频，快来看看吧~";

            sharedParams.put("description", desc);
            sharedParams.put("thumbImage", "drawable://2131492865");
            sharePopup.shareParams = sharedParams;

            // Clearing every flag first keeps at most one item marked; select is 1 or 2 as passed
            // from onStateChanged.
            for (CourseModel.VideoDetailDTO v : videoList) {
                //默认都不选中
                v.setSelect(0);
            }
            videoList.get(index).setSelect(select);
            selectedVideo = videoList.get(index);
            //设置到view上
            videoList.get(index).setSelect(select);
        }

        if (courseListView != null) {
            courseListView.notifyDataSetChanged();
        }
    }


    /**
     * Without a network connection it shows a toast and opens nothing. Otherwise collectionId and
     * videoId travel as extras that onCreate reads back.
     */
    public static void start(Context scene, String collectionId, String videoId) {
        if (!NetworkUtils.isAvailable(scene)) {
            String text = scene.getResources().getString(R.string.fv);
            ScreenUtils.showToast(scene, text, 0);
        } else {
            Intent intent = new Intent(scene, CourseDetailActivity.class);
            intent.putExtra("collectionId", collectionId);
            intent.putExtra("videoId", videoId);
            AppSettingsNavigator.navigate(scene, intent, 1);
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.ah;
    }

    /**
     * Both popups are dismissed so neither stays open across a configuration change handled by
     * this activity.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }

        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }
    }

    /**
     * Finishing and starting the new intent replaces this instance, so onCreate runs again and
     * reads the new extras instead of this one reusing the old state.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        finish();
        startActivity(intent);
    }

    /**
     * The landscape flag is refreshed from the current item before the base fullscreen runs, so
     * the fullscreen orientation follows that item's screen type.
     */
    @Override
    public void enterFullscreen() {
        if (orientationUtils != null) {
            if (videoList != null && videoList.size() > currentIndex && videoList.get(currentIndex) != null) {
                orientationUtils.setIsLand(videoList.get(currentIndex).getScreenType());
            }
        }
        super.enterFullscreen();
    }


    /**
     * Rebuilds the text area from scratch: one inflated title/content row per courseBean text
     * entry, then one per selectedVideo text entry, then the tip when collectionId is set. Both
     * sources can add rows in the same pass, and clearing first keeps repeated calls from stacking
     * duplicates.
     */
    public final void refreshTextDetails() {
        int index;
        textContainer.removeAllViews();
        if (courseBean != null) {
            if (courseBean.getText() != null) {
                for (index = 0; index < courseBean.getText().size(); index++) {
                    View view = getLayoutInflater().inflate(R.layout.ed, null);
                    FsTextView textTitleView = view.findViewById(R.id.a88);
                    FsTextView textDescView = view.findViewById(R.id.a54);
                    textTitleView.setText(((TaiChiConfigModel.XingTaiChiDTOListBean.TextBean) courseBean.getText().get(index)).getTitle());
                    textDescView.setText(((TaiChiConfigModel.XingTaiChiDTOListBean.TextBean) courseBean.getText().get(index)).getContent());
                    textContainer.addView(view);
                }
            }
        }

        if (selectedVideo != null) {
            if (selectedVideo.getTextDetailDTOS() != null) {
                for (index = 0; index < selectedVideo.getTextDetailDTOS().size(); index++) {
                    View view = getLayoutInflater().inflate(R.layout.ed, null);
                    FsTextView textTitleView = view.findViewById(R.id.a88);
                    FsTextView textDescView = view.findViewById(R.id.a54);
                    textTitleView.setText(((CourseModel.TextDetailDTO) selectedVideo.getTextDetailDTOS().get(index)).getTitle());
                    textDescView.setText(((CourseModel.TextDetailDTO) selectedVideo.getTextDetailDTOS().get(index)).getContent());
                    textContainer.addView(view);
                }
            }
        }

        if (collectionId != null) {
            //合集视频的补充显示
            FsTextView tipView = new FsTextView(this);
            tipView.setText("本视频由用户上传，不代表平台观点或立场");
            tipView.setTextColor(getResources().getColor(R.color.bc));
            tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            // The tip sits 6dp below the last row and has 18dp of bottom padding, in 10sp text
            // centered horizontally.
            layoutParams.topMargin = (int) ScreenUtils.dp2px(6);
            tipView.setLayoutParams(layoutParams);
            tipView.setPadding(0, 0, 0, (int) ScreenUtils.dp2px(18));
            textContainer.addView(tipView);
        }
    }

    /**
     * courseBean's picture takes priority over selectedVideo's. With neither, the cover is left as
     * it was, but the Wi-Fi hint listener is set again on every call.
     */
    public final void refreshCover() {
        if (courseBean != null) {
            videoView.setCoverImage(courseBean.getPublicUrl() + courseBean.getPicture());
        } else if (selectedVideo != null) {
            videoView.setCoverImage(publicUrl + selectedVideo.getPictureUrl());
        }

        videoView.setOnShowWifiHintListener(new WifiHintListener(this));
    }


    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        // 0: normal, 5: pause, 6: auto complete, 7: error
        switch (state) {
            // These states only re-mark the current item with select value 1; every state not
            // listed marks it with 2.
            case 0:
            case 5:
            case 7:
                selectVideo(videoList, currentIndex, 1);

                break;
            case 6:
                // On completion with three videos, currentIndex 1 moves to 2 and plays in
                // landscape mode. At index 2, where size equals index + 1, it wraps to 0 and plays
                // with isLand false. An empty list matches neither branch, so nothing happens.
                if (videoList.size() > 0 && videoList.size() > (currentIndex + 1)) {
                    currentIndex += 1;
                    courseListView.smoothScrollToPosition(currentIndex);
                    playVideoAt(currentIndex, true);
                } else if (videoList.size() == (currentIndex + 1)) {
                    currentIndex = 0;
                    courseListView.smoothScrollToPosition(currentIndex);
                    playVideoAt(currentIndex, false);
                }
                break;
            default:
                selectVideo(videoList, currentIndex, 2);
                break;
        }
    }
}
