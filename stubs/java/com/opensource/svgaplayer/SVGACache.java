package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's cache: the cache key of a file is its path's hash.
 */
public class SVGACache {
    public static final SVGACache INSTANCE = new SVGACache();

    public String buildCacheKey(String path) {
        return Integer.toHexString(path.hashCode());
    }
}
