/*
 * Response payload mapping string keys to lists of untyped item maps; getMemo pulls one memo
 * string out of that nested structure.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;

public class ShowcaseData extends BaseApiData {
    private LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> content;

    public LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> getContent() {
        return content;
    }

    /**
     * The memo of the first showcase item, or null without one.
     */
    public String getMemo() {
        // A null content map yields null rather than throwing.
        if (content != null) {
            for (ArrayList<LinkedTreeMap<String, Object>> items : content.values()) {
                // Walks the lists in map order and checks only index 0 of each; null or empty
                // lists and non-string memos are skipped. With {"a":[], "b":[{"memo":"x"}]}, the
                // method returns "x".
                if (items != null && !items.isEmpty() && items.get(0).get("memo") instanceof String) {
                    return (String) items.get(0).get("memo");
                }
            }
        }
        return null;
    }

    public void setContent(LinkedTreeMap<String, ArrayList<LinkedTreeMap<String, Object>>> content) {
        this.content = content;
    }
}
