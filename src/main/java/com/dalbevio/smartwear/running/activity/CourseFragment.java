/*
 * Builds the course browsing page. onCreate makes the presenter before onCreateView asks it to
 * load content, and the presenter answers through showContent. showContent fills contentLayout
 * with a hot-album section, one section per non-null recommended group, and a trailing spacer. It
 * also records a course-name-to-id map that the six tab labels use to open CourseMoreActivity.
 */
package com.dalbevio.smartwear.running.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.dalbevio.smartwear.running.widget.AlbumRecyclerView;
import com.fuyunhealth.guard.R;

import lib.core.framework.util.ClickUtils;
import app.core.base.util.ScreenUtils;
import core.modules.wear.course.listener.AlbumClickSubscriber;
import core.modules.wear.course.listener.AlbumItemClickListener;
import core.modules.wear.course.listener.CustomizeClickListener;
import core.modules.wear.course.listener.RecommendClickSubscriber;
import core.modules.wear.course.listener.RecommendItemClickListener;
import core.modules.wear.course.mvp.presenter.CourseFragmentView;
import core.modules.wear.course.mvp.presenter.CoursePresenter;
import lib.core.app.util.AppStatusChecker;

import io.reactivex.rxjava3.internal.functions.Functions;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CourseFragment extends BaseFragment implements CourseFragmentView, View.OnClickListener {

    public FsTextView tabView1, tabView2, tabView3, tabView4, tabView5, tabView6;
    public LinearLayout contentLayout;
    public AlbumRecyclerView albumView;
    public CoursePresenter presenter;
    public View emptyView;
    /**
     * Course name to id, rebuilt on each non-null showContent; a repeated name keeps the last id
     * put. It is null when there is no content, so tab clicks then do nothing.
     */
    public Map<String, Integer> courseIds;
    public NestedScrollView scrollView;
    public CourseModel.ContentModel content;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.cx, null);

        contentLayout = view.findViewById(R.id.q9);
        scrollView = view.findViewById(com.bun.miitmdid.R.id.scrollView);
        emptyView = view.findViewById(R.id.os);
        tabView1 = view.findViewById(R.id.a81);
        tabView2 = view.findViewById(R.id.a63);
        tabView3 = view.findViewById(R.id.a5n);
        tabView4 = view.findViewById(R.id.a4s);
        tabView5 = view.findViewById(R.id.a8p);
        tabView6 = view.findViewById(R.id.a80);

        FsTextView textRefresh = view.findViewById(com.dalbevio.smarthealth.R.id.text_refresh);
        textRefresh.setCustomizeClickListener(new CustomizeClickListener(this));

        FrameLayout.LayoutParams lpScrollView = (FrameLayout.LayoutParams) scrollView.getLayoutParams();

        float scale = ScreenUtils.getDensity();
        // Pushes the scroll area down 112dp in pixels; at density 2.5 that is 280px.
        lpScrollView.topMargin = (int) (112 * scale);

        tabView1.setOnClickListener(this);
        tabView2.setOnClickListener(this);
        tabView3.setOnClickListener(this);
        tabView4.setOnClickListener(this);
        tabView5.setOnClickListener(this);
        tabView6.setOnClickListener(this);

        // Relies on the presenter created in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        presenter.loadContent();
        return view;
    }

    /**
     * Null data shows the empty view and clears courseIds. Otherwise the old sections are removed
     * first, so a repeated call replaces the page instead of appending a second copy.
     */
    @Override
    public void showContent(@Nullable CourseModel.ContentModel data) {
        if (data == null) {
            courseIds = null;
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.INVISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
            content = data;
            contentLayout.removeAllViews();

            courseIds = new HashMap<>();
            //课程索引
            if (data.getCourseDTOS() != null) {
                for (CourseModel.CourseDTO dto : data.getCourseDTOS()) {
                    courseIds.put(dto.getCourseName(), dto.getId());
                }
            }

            //热门内容
            View partOne = LayoutInflater
                    .from(getContext())
                    .inflate(R.layout.dk, null, false);
            ConstraintLayout.LayoutParams lpPartOne = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            float scale = ScreenUtils.getDensity();
            lpPartOne.topMargin = (int) (8 * scale);
            partOne.setLayoutParams(lpPartOne);
            contentLayout.addView(partOne);

            albumView = partOne.findViewById(R.id.uv);
            //专辑点击
            albumView.setOnItemClickListener(new AlbumItemClickListener(this));

            View albumMoreView = partOne.findViewById(R.id.a77);
            AppStatusChecker.clicks(albumMoreView)
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe(new AlbumClickSubscriber(this), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
            albumView.setPublicUrl(data.getPublicUrl());
            // Only the hot section is limited; the recommended sections below use item mode 1
            // instead.
            albumView.setLimit(true);
            albumView.setAdapter(data.getHotVideoDetailDTOList());


            List<CourseModel.RecommendVideoDetailDTO> recommendVideoDetailDTOS = data.getRecommendVideoDetailDTOS();
            if (recommendVideoDetailDTOS != null) {
                for (CourseModel.RecommendVideoDetailDTO dto : recommendVideoDetailDTOS) {
                    if (dto != null) {
                        String publicUrl = data.getPublicUrl();
                        View partItem = LayoutInflater
                                .from(getContext())
                                .inflate(R.layout.dk, null, false);
                        AlbumRecyclerView itemAlbumView = partItem.findViewById(R.id.uv);
                        itemAlbumView.setPublicUrl(publicUrl);
                        itemAlbumView.setAdapter(dto.getVideoDetailDTOS());
                        itemAlbumView.setItemMode(1);

                        // For groups whose name contains the fixed marker text, each video's title
                        // is copied into its video name, so those items are shown and handled
                        // under their titles.
                        if (dto.getCourseName() != null && dto.getCourseName().contains("太极")) {
                            for (CourseModel.VideoDetailDTO courseBean : dto.getVideoDetailDTOS()) {
                                courseBean.setVideoName(courseBean.getTitle());
                            }
                        }
                        itemAlbumView.setOnItemClickListener(new RecommendItemClickListener(this));
                        FsTextView title = partItem.findViewById(R.id.a8_);
                        ImageView indicator = partItem.findViewById(R.id.lo);
                        if (!TextUtils.isEmpty(dto.getCourseName())) {
                            title.setText(dto.getCourseName());
                            // Names longer than two characters get the lm indicator, otherwise ln;
                            // a three-character name gets lm. Neither the title nor the indicator
                            // is set for an empty name.
                            indicator.setImageResource(dto.getCourseName().length() > 2 ? R.drawable.lm : R.drawable.ln);
                        }

                        View moreView = partItem.findViewById(R.id.a77);
                        // Each group's "more" view is bound to its own dto, so the subscriber
                        // knows which group was tapped.
                        AppStatusChecker.clicks(moreView)
                                .throttleFirst(1, TimeUnit.SECONDS)
                                .subscribe(new RecommendClickSubscriber(this, dto), Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION);
                        contentLayout.addView(partItem);
                    }
                }
            }

            // A 20dp by 20dp blank view at the end leaves space below the last section.
            View holder = new View(getContext());
            holder.setLayoutParams(new LinearLayout.LayoutParams((int) ScreenUtils.dp2px(20), (int) ScreenUtils.dp2px(20)));
            contentLayout.addView(holder);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the same view within 2000 ms are ignored. The tab's visible text is then the
        // lookup key, so it must exactly match a course name from the last showContent for
        // anything to open.
        if (ClickUtils.isFastClick(v.getId(), 2000)) return;
        String id;
        switch (v.getId()) {
            case R.id.a81:
                id = tabView1.getText().toString();
                break;
            case R.id.a63:
                id = tabView2.getText().toString();
                break;
            case R.id.a5n:
                id = tabView3.getText().toString();
                break;
            case R.id.a4s:
                id = tabView4.getText().toString();
                break;
            case R.id.a8p:
                id = tabView5.getText().toString();
                break;
            case R.id.a80:
                id = tabView6.getText().toString();
                break;
            default:
                id = "";
                break;
        }
        if (courseIds != null && courseIds.containsKey(id)) {
            CourseMoreActivity.start(getContext(), id, courseIds.get(id));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here with the fragment's context so that onCreateView can call loadContent on
        // it.
        presenter = new CoursePresenter(getContext(), this);
    }
}
