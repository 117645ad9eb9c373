/*
 * Stand-in for the AMap search SDK's place search (see core/AMapException for why). Called members
 * only.
 */
package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SearchRequest;
import com.amap.api.services.core.ServiceSettings;

/** Keyword search for places within a city, one page at a time. */
public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    /** What to search: keyword, category and city, page size and page number (from 0). */
    public static class Query {
        private final String query;
        private final String ctgr;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        public Query(String query, String ctgr, String city) {
            this.query = query;
            this.ctgr = ctgr;
            this.city = city;
        }

        public String getQueryString() {
            return query;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageNum() {
            return pageNum;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) throws com.amap.api.services.core.AMapException {
        ServiceSettings.checkPrivacy();
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /** Searches on the SDK's thread; the listener gets the page on the main thread. */
    public void searchPOIAsyn() {
        new SearchRequest("amap/place/text")
                .param("keywords", query.getQueryString())
                .param("types", query.ctgr)
                .param("city", query.city)
                .param("offset", query.getPageSize())
                .param("page", query.getPageNum())
                .send((data, code) -> {
                    if (listener != null) {
                        listener.onPoiSearched(data == null ? null
                                : new PoiResult(SearchRequest.places(data.optJSONArray("pois"))), code);
                    }
                });
    }
}
