/*
 * Holds a video list response: CourseVideoModel wraps one ContentModel that holds a list of
 * CourseModel.VideoDetailDTO records plus a publicUrl string. It reuses the video record type from
 * CourseModel, so both responses share one video shape.
 */
package com.dalbevio.smartwear.running.model;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

public class CourseVideoModel extends BaseApiData {
    private ContentModel content;

    public ContentModel getContent() {
        return content;
    }

    public void setContent(ContentModel content) {
        this.content = content;
    }

    public static class ContentModel implements Serializable {
        /**
         * Declared with the base video type, so CourseCollectionVideoInfoDTO instances can also
         * sit in this list. The setter keeps the given list object.
         */
        private List<CourseModel.VideoDetailDTO> collectionVideoInfoDTOS;
        private String publicUrl;

        public List<CourseModel.VideoDetailDTO> getCollectionVideoInfoDTOS() {
            return this.collectionVideoInfoDTOS;
        }

        public String getPublicUrl() {
            return this.publicUrl;
        }

        public void setCollectionVideoInfoDTOS(List<CourseModel.VideoDetailDTO> collectionVideoInfoDTOS) {
            this.collectionVideoInfoDTOS = collectionVideoInfoDTOS;
        }

        public void setPublicUrl(String publicUrl) {
            this.publicUrl = publicUrl;
        }
    }
}
