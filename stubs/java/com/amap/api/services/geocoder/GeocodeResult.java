/*
 * Stand-in for the AMap search SDK's geocode result (see core/AMapException for why): only its
 * type is used, in the geocoder listener; the app does no forward geocoding.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
