/*
 * Fetches course data for three kinds of view. Each constructor sets only its own view field and
 * leaves the other two null, so loadContent needs an instance built with a CourseFragmentView and
 * loadCourse one built with a CourseView. The CourseDetailView instance is what CourseCallback
 * reaches through detailView.
 */
package core.modules.wear.course.mvp.presenter;

import android.content.Context;

import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.running.api.GetCourseApi;
import com.dalbevio.smartwear.running.api.GetCourseHomeApi;
import com.dalbevio.smartwear.running.model.CourseModel;

import app.core.framework.AppSettingsNavigator;
import core.app.module.running.mvp.course.CourseView;
import lib.core.wear.network.RequestTransformer;

/**
 * Loads the course home (video/getList) for the course page and a course's videos
 * (video/getCourseList) for its list screen; the player page gets its collection through
 * CourseCallback.
 */
public class CoursePresenter {
    public final Context context;
    public CourseFragmentView fragmentView;
    public CourseView courseView;
    public CourseDetailView detailView;

    public CoursePresenter(Context context, CourseFragmentView view) {
        this.context = context;
        this.fragmentView = view;
    }

    public CoursePresenter(Context context, CourseView view) {
        this.context = context;
        this.courseView = view;
    }

    public CoursePresenter(Context context, CourseDetailView view) {
        this.context = context;
        this.detailView = view;
    }

    public void loadContent() {
        Request request = new Request.Builder().setApi(GetCourseHomeApi.class).build();
        // The view gets the content on code 200 with a body, and null on any other code, a missing
        // body or an error, which it shows as its empty state.
        AppSettingsNavigator.<CourseModel>execute(request).compose(new RequestTransformer<>(context, request))
                .subscribe(r -> fragmentView.showContent(r.getCode() == 200 && r.getData() != null ? r.getData().getContent() : null),
                        e -> fragmentView.showContent(null));
    }

    public void loadCourse(String courseId) {
        Request request = new Request.Builder().setApi(GetCourseApi.class).param("courseId", courseId).build();
        // courseId goes out as a request parameter; the result reaches courseView by the same null
        // rule as in loadContent.
        AppSettingsNavigator.<CourseModel>execute(request).compose(new RequestTransformer<>(context, request))
                .subscribe(r -> courseView.showCourse(r.getCode() == 200 && r.getData() != null ? r.getData().getContent() : null),
                        e -> courseView.showCourse(null));
    }
}
