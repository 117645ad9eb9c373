/*
 * A default method that works only when the implementer is a CourseMoreActivity: it stores the
 * loaded content on the screen and fills the album list with the content's public URL and videos.
 */
package core.app.module.running.mvp.course;

import com.dalbevio.smartwear.running.activity.CourseMoreActivity;
import com.dalbevio.smartwear.running.model.CourseModel;

import java.util.ArrayList;

/**
 * A course's video list screen: the loaded course's videos fill its list.
 */
public interface CourseView {
    default void showCourse(CourseModel.ContentModel content) {
        // Throws ClassCastException if any other class implements this interface.
        CourseMoreActivity screen = (CourseMoreActivity) this;
        // Null content or a screen that is already finishing leaves the list untouched.
        if (content == null || screen.isFinishing()) {
            return;
        }
        screen.content = content;
        screen.albumRecycler.setPublicUrl(content.getPublicUrl());
        // A null video list becomes an empty one, so the adapter always gets a list.
        screen.albumRecycler.setAdapter(content.getCourseCollectionVideoInfoDTOS() == null ? new ArrayList<>()
                : content.getCourseCollectionVideoInfoDTOS());
    }
}
