/*
 * Stand-in for the AMap search SDK's reverse-geocode query (see core/AMapException for why).
 * Called members only.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/** The point to look up (in AMap coordinates) and the radius in metres for the places around it. */
public class RegeocodeQuery {
    private final LatLonPoint point;
    private final float radius;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
        this.radius = radius;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public float getRadius() {
        return radius;
    }
}
