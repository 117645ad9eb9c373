/*
 * Holds the course listing response as plain serializable data: CourseModel wraps one
 * ContentModel, which groups course entries, collection videos, hot videos, recommendation groups
 * and a publicUrl string. VideoDetailDTO is the shared video record. CourseCollectionVideoInfoDTO
 * extends it with a course name and picture, and is always built from an existing VideoDetailDTO
 * through the copy constructor. RecommendVideoDetailDTO nests its own VideoDetailDTO list, and
 * TextDetailDTO lists hang off each video. Every accessor only reads or writes its field, so no
 * list is copied, checked or defaulted, and an unset list stays null.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

/**
 * Its only own state is the content reference, which stays null unless it is assigned.
 */
public class CourseModel extends BaseApiData {
    private ContentModel content;

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    /**
     * Groups the five parts of the payload. Each list field keeps the list reference it was given,
     * so a change made through a getter's result is seen by every holder of this ContentModel.
     */
    public static class ContentModel implements Serializable {
        private List<CourseCollectionVideoInfoDTO> courseCollectionVideoInfoDTOS;
        private List<CourseDTO> courseDTOS;
        private List<VideoDetailDTO> hotVideoDetailDTOList;
        /**
         * Stored as an unchanged string; nothing here combines it with the picture or video paths
         * held by the DTOs.
         */
        private String publicUrl;
        private List<RecommendVideoDetailDTO> recommendVideoDetailDTOS;

        public List<CourseCollectionVideoInfoDTO> getCourseCollectionVideoInfoDTOS() {
            return courseCollectionVideoInfoDTOS;
        }

        public List<CourseDTO> getCourseDTOS() {
            return courseDTOS;
        }

        public List<VideoDetailDTO> getHotVideoDetailDTOList() {
            return hotVideoDetailDTOList;
        }

        public String getPublicUrl() {
            return publicUrl;
        }

        public List<RecommendVideoDetailDTO> getRecommendVideoDetailDTOS() {
            return recommendVideoDetailDTOS;
        }

        public void setCourseCollectionVideoInfoDTOS(List<CourseCollectionVideoInfoDTO> courseCollectionVideoInfoDTOS) {
            this.courseCollectionVideoInfoDTOS = courseCollectionVideoInfoDTOS;
        }

        public void setCourseDTOS(List<CourseDTO> courseDTOS) {
            this.courseDTOS = courseDTOS;
        }

        public void setHotVideoDetailDTOList(List<VideoDetailDTO> hotVideoDetailDTOList) {
            this.hotVideoDetailDTOList = hotVideoDetailDTOList;
        }

        public void setPublicUrl(String publicUrl) {
            this.publicUrl = publicUrl;
        }

        public void setRecommendVideoDetailDTOS(List<RecommendVideoDetailDTO> recommendVideoDetailDTOS) {
            this.recommendVideoDetailDTOS = recommendVideoDetailDTOS;
        }
    }

    /**
     * Adds courseName and coursePicture to the inherited video fields. It has no no-argument
     * constructor, so every instance starts from an existing VideoDetailDTO.
     */
    public static class CourseCollectionVideoInfoDTO extends VideoDetailDTO {
        private String courseName;
        private String coursePicture;

        /**
         * Copies the video fields from base through the super copy constructor and leaves
         * courseName and coursePicture null, so they must be set afterwards. A null base throws
         * NullPointerException when the super constructor reads its fields.
         */
        public CourseCollectionVideoInfoDTO(VideoDetailDTO base) {
            super(base);
        }


        public String getCourseName() {
            return this.courseName;
        }

        public String getCoursePicture() {
            return this.coursePicture;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCoursePicture(String coursePicture) {
            this.coursePicture = coursePicture;
        }


    }

    /**
     * Course entry whose id and sort read as 0 when never set; nothing in this class orders a list
     * by sort.
     */
    public static class CourseDTO implements Serializable {
        private String courseName;
        private String coursePicture;
        private int id;
        private int sort;

        public String getCourseName() {
            return this.courseName;
        }

        public String getCoursePicture() {
            return this.coursePicture;
        }

        public int getId() {
            return this.id;
        }

        public int getSort() {
            return this.sort;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setCoursePicture(String coursePicture) {
            this.coursePicture = coursePicture;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }

    /**
     * Groups videos under one course: courseId and courseName identify the group, and
     * videoDetailDTOS holds the given list object unchanged.
     */
    public static class RecommendVideoDetailDTO implements Serializable {
        private int courseId;
        private String courseName;
        private List<VideoDetailDTO> videoDetailDTOS;

        public int getCourseId() {
            return this.courseId;
        }

        public String getCourseName() {
            return this.courseName;
        }

        public List<VideoDetailDTO> getVideoDetailDTOS() {
            return this.videoDetailDTOS;
        }

        public void setCourseId(int courseId) {
            this.courseId = courseId;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setVideoDetailDTOS(List<VideoDetailDTO> videoDetailDTOS) {
            this.videoDetailDTOS = videoDetailDTOS;
        }
    }

    /**
     * Title and content text pair, reached through VideoDetailDTO.textDetailDTOS.
     */
    public static class TextDetailDTO implements Serializable {
        private String content;
        private String title;

        public String getContent() {
            return this.content;
        }

        public String getTitle() {
            return this.title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Shared video record, used directly, as the base of CourseCollectionVideoInfoDTO and as the
     * element type in CourseVideoModel. videoTime is kept as text, so no duration arithmetic
     * happens here.
     */
    public static class VideoDetailDTO implements Serializable {
        private String author;
        private int collectionId;
        private String pictureUrl;
        private int screenType;
        private int selectType;
        private List<TextDetailDTO> textDetailDTOS;
        private String title;
        private String videoId;
        private String videoName;
        private String videoPath;
        private String videoTime;

        /**
         * Leaves every String and list null and every int 0, so callers fill the record through
         * the setters.
         */
        public VideoDetailDTO() {
        }

        /**
         * Shallow copy of all eleven fields. Strings and ints are copied as values, but
         * textDetailDTOS ends up as the same list object as in base, so adding to one copy's list
         * also changes the other's.
         */
        public VideoDetailDTO(VideoDetailDTO base) {
            this.selectType = base.selectType;
            this.author = base.author;
            this.pictureUrl = base.pictureUrl;
            this.collectionId = base.collectionId;
            this.screenType = base.screenType;
            this.textDetailDTOS = base.textDetailDTOS;
            this.title = base.title;
            this.videoTime = base.videoTime;
            this.videoId = base.videoId;
            this.videoPath = base.videoPath;
            this.videoName = base.videoName;
        }

        public String getAuthor() {
            return this.author;
        }

        public int getCollectionId() {
            return this.collectionId;
        }

        public String getPictureUrl() {
            return this.pictureUrl;
        }

        public int getScreenType() {
            return this.screenType;
        }

        public List<TextDetailDTO> getTextDetailDTOS() {
            return this.textDetailDTOS;
        }

        public String getTitle() {
            return this.title;
        }

        public String getVideoId() {
            return this.videoId;
        }

        public String getVideoName() {
            return this.videoName;
        }

        public String getVideoPath() {
            return this.videoPath;
        }

        public String getVideoTime() {
            return this.videoTime;
        }

        /**
         * The isSelect and setSelect pair reads and writes selectType as an int rather than a
         * boolean, so callers compare the value themselves. For example, after setSelect(1),
         * isSelect() returns 1.
         */
        public int isSelect() {
            return this.selectType;
        }

        public void setAuthor(String author) {
            this.author = author;
        }

        public void setCollectionId(int collectionId) {
            this.collectionId = collectionId;
        }

        public void setPictureUrl(String pictureUrl) {
            this.pictureUrl = pictureUrl;
        }

        public void setScreenType(int screenType) {
            this.screenType = screenType;
        }

        public void setSelect(int selectType) {
            this.selectType = selectType;
        }

        public void setTextDetailDTOS(List<TextDetailDTO> textDetailDTOS) {
            this.textDetailDTOS = textDetailDTOS;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setVideoName(String videoName) {
            this.videoName = videoName;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public void setVideoTime(String videoTime) {
            this.videoTime = videoTime;
        }
    }
}
