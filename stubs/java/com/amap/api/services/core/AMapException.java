/*
 * Stand-in for the AMap search SDK (com.amap.api:search). The served jar runs under Robolectric,
 * but it answers only from AMap's online service, which can't be reached here; this stand-in keeps
 * the SDK's API and answers from the stand-in server's place data instead. Called members only.
 */
package com.amap.api.services.core;

/** A search error; the codes are the ones the SDK reports to its listeners. */
public class AMapException extends Exception {
    public static final int CODE_AMAP_SUCCESS = 1000;
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
    public static final int CODE_AMAP_CLIENT_UNKNOWN_ERROR = 1900;

    public AMapException(String message) {
        super(message);
    }
}
