/*
 * Stand-in for the AMap search SDK's reverse-geocode result (see core/AMapException for why).
 * Called members only.
 */
package com.amap.api.services.geocoder;

/** The address found for a query. */
public class RegeocodeResult {
    private final RegeocodeAddress address;

    public RegeocodeResult(RegeocodeQuery query, RegeocodeAddress address) {
        this.address = address;
    }

    public RegeocodeAddress getRegeocodeAddress() {
        return address;
    }
}
