package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for SVGAPlayer's view: an ImageView that records whether its animation runs.
 */
public class SVGAImageView extends ImageView {
    public boolean isAnimating;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Plays nothing, unlike SVGAPlayer: it only records whether an SVGADrawable is set.
     */
    public void startAnimation() {
        isAnimating = getDrawable() instanceof SVGADrawable;
    }

    @Override
    public void clearAnimation() {
        super.clearAnimation();
        isAnimating = false;
    }
}
