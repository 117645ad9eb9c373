package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's decoded animation (SVGAPlayer is a renderer, not rebuilt): it keeps
 * the file's bytes.
 */
public class SVGAVideoEntity {
    public final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data;
    }
}
