package core.modules.wear.course.mvp.presenter;

import com.dalbevio.smartwear.running.activity.CourseDetailActivity;
import com.dalbevio.smartwear.running.model.CourseModel;
import com.dalbevio.smartwear.running.model.CourseVideoModel;

import java.util.List;

/**
 * The player page: a loaded collection fills its playlist, and the video asked for (else the
 * first) is selected and set up in the player.
 */
public interface CourseDetailView {
    default void showVideoList(CourseVideoModel.ContentModel content) {
        CourseDetailActivity page = (CourseDetailActivity) this;
        List<CourseModel.VideoDetailDTO> videos = content == null ? null : content.getCollectionVideoInfoDTOS();
        if (videos == null || videos.isEmpty() || page.isFinishing()) {
            return;
        }
        page.publicUrl = content.getPublicUrl();
        page.videoList.clear();
        page.videoList.addAll(videos);
        int index = CourseDetailActivity.DEFAULT_INDEX;
        for (int i = 0; i < videos.size(); i++) {
            if (String.valueOf(videos.get(i).getVideoId()).equals(page.videoId)) {
                index = i;
            }
        }
        page.courseListView.publicUrl = page.publicUrl;
        page.courseListView.setAdapter(page.videoList);
        page.selectVideo(page.videoList, index, 1);
        page.playVideoAt(index, false);
    }
}
