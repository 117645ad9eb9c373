package com.opensource.svgaplayer;

/**
 * Stand-in for SVGAPlayer's dynamic replacements (texts, images); none are used.
 */
public class SVGADynamicEntity {
}
