/*
 * When the more-button event arrives, opens the course list screen with the fragment's whole
 * course-home content and a fixed title.
 */
package core.modules.wear.course.listener;

import android.content.Intent;

import com.dalbevio.smartwear.running.activity.CourseFragment;
import com.dalbevio.smartwear.running.activity.CourseMoreActivity;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * "更多" on the hot videos: the list screen shows all of them.
 */
public class AlbumClickSubscriber implements Consumer<Object> {
    public final CourseFragment fragment;

    public AlbumClickSubscriber(CourseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object o) {
        // Before the course home has loaded there is nothing to pass, so the click is ignored.
        if (fragment.content == null) {
            return;
        }
        Intent intent = new Intent(fragment.getContext(), CourseMoreActivity.class);
        intent.putExtra("title", "热门课程");
        intent.putExtra("data", fragment.content);
        fragment.startActivity(intent);
    }
}
