/*
 * Answer data holding the list of tab bars. Bar equality and hashing use only the name and the
 * page URL, so a change of title or icons still counts as the same tab.
 */
package com.dalbevio.smartwear.api.entity;

import com.dalbevio.framework.network.response.BaseApiData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * The bottom bar's tabs (gateway/queryAppBarList), in order.
 */
public class TabData extends BaseApiData {
    /**
     * Null until set, since nothing in this class assigns it; the getter returns this list itself,
     * not a copy.
     */
    private List<Bar> bars;

    public List<Bar> getBars() {
        return bars;
    }

    /**
     * One tab: its name ("home", "sport" ...), title, page (a web page, or native://&lt;fragment
     * class&gt;) and icon pictures (img1 normal, img2 selected).
     */
    public static class Bar implements Serializable {
        private String name;
        private String title;
        private String url;
        private String img1;
        private String img2;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public String getImg1() {
            return img1;
        }

        public String getImg2() {
            return img2;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Bar)) {
                return false;
            }
            Bar bar = (Bar) o;
            // Objects.equals accepts null fields: two bars with null name and url are equal.
            // Title, img1 and img2 play no part.
            return Objects.equals(name, bar.name) && Objects.equals(url, bar.url);
        }

        @Override
        public int hashCode() {
            // Uses the same two fields as equals, so equal bars collide as they should in hash
            // sets and maps.
            return Objects.hash(name, url);
        }
    }
}
