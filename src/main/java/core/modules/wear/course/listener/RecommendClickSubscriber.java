/*
 * Opens the course list screen for one recommended block, using that block's course name as the
 * title and its course id to load the list. One subscriber is built per block and keeps it in the
 * block field.
 */
package core.modules.wear.course.listener;

import com.dalbevio.smartwear.running.activity.CourseFragment;
import com.dalbevio.smartwear.running.activity.CourseMoreActivity;
import com.dalbevio.smartwear.running.model.CourseModel;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * "更多" on a recommended block: the list screen of that course.
 */
public class RecommendClickSubscriber implements Consumer<Object> {
    public final CourseFragment fragment;
    public final CourseModel.RecommendVideoDetailDTO block;

    public RecommendClickSubscriber(CourseFragment fragment, CourseModel.RecommendVideoDetailDTO block) {
        this.fragment = fragment;
        this.block = block;
    }

    @Override
    public void accept(Object o) {
        CourseMoreActivity.start(fragment.getContext(), block.getCourseName(), block.getCourseId());
    }
}
