/*
 * Shows a list of course videos in an album recycler and lets the user open items from it. The
 * list is filled in one of two ways: straight from a serialized content model passed in the launch
 * intent, or by asking a CoursePresenter to load a course by id. The activity implements
 * CourseView and passes itself to that presenter. When a list of course ids is supplied, loading
 * goes through loadCourseAt, which also tracks which entry is current. start() opens the screen
 * only when the network is available.
 */
package com.dalbevio.smartwear.running.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.dalbevio.framework.activity.BaseActivity;
import com.dalbevio.framework.widget.FsTextView;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.dalbevio.smartwear.running.widget.AlbumMoreRecyclerView;
import com.fuyunhealth.guard.R;
import com.shuyu.gsyvideoplayer.utils.NetworkUtils;

import app.core.framework.screen.ScreenHelper;
import app.core.base.util.ScreenUtils;
import app.client.main.page.BackClickListener;
import core.app.module.running.listener.CourseItemClickListener;
import core.modules.wear.course.mvp.presenter.CoursePresenter;
import core.app.module.running.mvp.course.CourseView;

import java.util.ArrayList;
import java.util.List;

public class CourseMoreActivity extends BaseActivity implements CourseView
{
    public static final int DEFAULT_INDEX = 0;

    public AlbumMoreRecyclerView albumRecycler;
    public FsTextView titleView;
    public CourseModel.ContentModel content;
    public CoursePresenter presenter;
    /**
     * Stays at -1 when the intent has no "course_id". If there is also no content and no id list,
     * onCreate then asks the presenter for course "-1".
     */
    public int courseId = -1;
    /**
     * Read from "course_ids". start() never sets this extra, so it is only present when another
     * launcher supplies it.
     */
    public List<Integer> courseIds = null;
    /**
     * Index into courseIds of the course last requested. It stays -1 until loadCourseAt accepts an
     * index.
     */
    public int currentIndex = -1;

    @Override
    public int getLayoutId()
    {
        return R.layout.ai;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        presenter = new CoursePresenter(this, this);

        ((ImageView) findViewById(R.id.di)).setOnClickListener(new BackClickListener(this));
        ConstraintLayout titleContainer = findViewById(R.id.gl);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleContainer.getLayoutParams();

        // Position the title bar relative to the status bar
        float density = ScreenUtils.getDensity();
        int statusBarHeight = ScreenHelper.getInstance().getStatusBarHeight(this);
        // The title bar sits 12dp above the status bar height. For example, a 72px status bar at
        // density 3 gives 72 - 36 = 36px.
        lp.topMargin = (int) (statusBarHeight - (12 * density));
        titleView = findViewById(R.id.a88);
        albumRecycler = findViewById(R.id.uv);
        // With no intent, nothing is loaded, but the item click listener below is still attached.
        if (getIntent() != null)
        {
            titleView.setText(getIntent().getStringExtra("title"));
            content = (CourseModel.ContentModel) getIntent().getSerializableExtra("data");
            courseId = getIntent().getIntExtra("course_id", -1);
            courseIds = getIntent().getIntegerArrayListExtra("course_ids");
            if (content != null)
            {
                albumRecycler.setPublicUrl(content.getPublicUrl());
                // Content passed directly is shown as a plain video list, not an album.
                albumRecycler.setAlbum(false);
                if (content.getHotVideoDetailDTOList() != null)
                {
                    // Each hot video detail is wrapped in a collection video DTO so the adapter
                    // gets one element type. A null hot list leaves the adapter unset.
                    ArrayList<CourseModel.CourseCollectionVideoInfoDTO> array = new ArrayList<>();
                    for (CourseModel.VideoDetailDTO detailDTO : content.getHotVideoDetailDTOList())
                    {
                        array.add(new CourseModel.CourseCollectionVideoInfoDTO(detailDTO));
                    }
                    albumRecycler.setAdapter(array);
                }
            } else
            {
                // An id list takes precedence over the single courseId. Its first entry is loaded.
                if (courseIds != null && courseIds.size() > 0)
                {
                    loadCourseAt(DEFAULT_INDEX);
                } else
                {
                    presenter.loadCourse(String.valueOf(courseId));
                }
            }
        }
        albumRecycler.setOnItemClickListener(new CourseItemClickListener(this));

    }

    @Override
    public boolean handleBackPressed(@Nullable KeyEvent event)
    {
        if (!super.handleBackPressed(event))
        {
            finish();
            // Runs only when the base class did not consume the back press. Closing uses no enter
            // animation and a bottom-out exit animation.
            runOnUiThread(() -> overridePendingTransition(0, com.dalbevio.smarthealth.R.anim.activity_bottom_out));
        }
        // The back event is reported as handled in every case.
        return true;
    }

    /**
     * Passes only the title and a single course id. The opened screen therefore always takes the
     * presenter.loadCourse(courseId) path.
     */
    public static void start(Context context, String title, int courseId)
    {
        if (!NetworkUtils.isAvailable(context))
        {
            ScreenUtils.showToast(context, context.getResources().getString(R.string.fv), Toast.LENGTH_SHORT);
        } else
        {
            Intent intent = new Intent(context, CourseMoreActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("course_id", courseId);
            context.startActivity(intent);
        }
    }

    public final void loadCourseAt(int index)
    {
        // Out-of-range indexes are ignored and currentIndex is left unchanged. With 3 ids, index 3
        // does nothing.
        if (index < courseIds.size())
        {
            currentIndex = index;
            presenter.loadCourse(String.valueOf(courseIds.get(index)));
        }
    }
}
