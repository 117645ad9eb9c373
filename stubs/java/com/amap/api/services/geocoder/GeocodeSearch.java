/*
 * Stand-in for the AMap search SDK's geocoder (see core/AMapException for why). Called members
 * only.
 */
package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.SearchRequest;
import com.amap.api.services.core.ServiceSettings;

/** Address of a point (reverse geocoding), with the places around it. */
public class GeocodeSearch {
    /** Coordinates in AMap's own system. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) throws AMapException {
        ServiceSettings.checkPrivacy();
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Looks the point up on the SDK's thread; the listener gets the address on the main thread. */
    public void getFromLocationAsyn(RegeocodeQuery query) {
        new SearchRequest("amap/geocode/regeo")
                .param("location", query.getPoint().getLongitude() + "," + query.getPoint().getLatitude())
                .param("radius", (int) query.getRadius())
                .send((data, code) -> {
                    if (listener != null) {
                        listener.onRegeocodeSearched(data == null ? null : new RegeocodeResult(query, new RegeocodeAddress(
                                data.optString("formatted_address"), data.optString("city"),
                                SearchRequest.places(data.optJSONArray("pois")))), code);
                    }
                });
    }
}
