/*
 * Stand-in for the AMap search SDK's address (see core/AMapException for why). Called members
 * only.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/** The whole address of a point, its city and the places around it. */
public class RegeocodeAddress {
    private final String formatAddress;
    private final String city;
    private final List<PoiItem> pois;

    public RegeocodeAddress(String formatAddress, String city, List<PoiItem> pois) {
        this.formatAddress = formatAddress;
        this.city = city;
        this.pois = pois;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCity() {
        return city;
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
