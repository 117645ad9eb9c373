/*
 * Forwards a loaded collection to the presenter's detail view: the Object payload is cast to
 * CourseVideoModel and only its content is passed on.
 */
package core.modules.wear.course.mvp.presenter;

import com.dalbevio.smartwear.running.model.CourseVideoModel;

import io.reactivex.functions.Consumer;

/**
 * A collection's video list arrived for the player page.
 */
public class CourseCallback implements Consumer<Object> {
    public final CoursePresenter presenter;

    public CourseCallback(CoursePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object model) {
        presenter.detailView.showVideoList(((CourseVideoModel) model).getContent());
    }
}
