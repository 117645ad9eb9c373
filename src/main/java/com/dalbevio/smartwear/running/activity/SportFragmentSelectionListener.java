package com.dalbevio.smartwear.running.activity;

/**
 * A sport page's link to the sport tab: the person the page selected becomes the tab's
 * currentTitle, which the next page gets when it resumes.
 */
public class SportFragmentSelectionListener implements BaseSportFragment.SportSelectionListener {
    public final SportFragment outer;

    public SportFragmentSelectionListener(SportFragment outer) {
        this.outer = outer;
    }
}
