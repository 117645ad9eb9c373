/*
 * Response entity for keyword saving, with a single keyword list held in a nested serializable
 * Content object and exposed by pass-through accessors.
 */
package com.dalbevio.smartwear.monitor.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;

/**
 * 类名：关键词保存
 *
 */
public class SaveKeywordData extends BaseApiData {
    private Content content;

    public static class Content implements Serializable {
        /**
         * 关键词
         */
        private List<String> keyword;
    }

    /**
     * Returns the list instance held in content, so caller edits change it; null unless it was
     * set.
     */
    public List<String> getKeyword() {
        return content.keyword;
    }

    public void setKeyword(List<String> keyword) {
        content.keyword = keyword;
    }
}
