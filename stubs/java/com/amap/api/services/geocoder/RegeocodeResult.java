/*
 * Stand-in for the AMap search SDK's reverse-geocode result (see core/AMapException for why).
 * Called members only.
 */
package com.amap.api.services.geocoder;

/** The query and the address found for it. */
public class RegeocodeResult {
    private final RegeocodeQuery query;
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.query = query;
        this.address = address;
    }

    public RegeocodeQuery getRegeocodeQuery() {
        return query;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
