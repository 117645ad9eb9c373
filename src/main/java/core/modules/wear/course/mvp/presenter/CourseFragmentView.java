package core.modules.wear.course.mvp.presenter;

import com.dalbevio.smartwear.running.model.CourseModel;

/**
 * The course page: shows the course home, or its empty state for null.
 */
public interface CourseFragmentView {
    void showContent(CourseModel.ContentModel data);
}
