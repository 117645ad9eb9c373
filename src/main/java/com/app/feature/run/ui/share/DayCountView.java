package com.app.feature.run.ui.share;

import com.dalbevio.smartwear.running.model.SummaryModel;

/**
 * The long share image: shows the days in a row the person has run.
 */
public interface DayCountView {
    void setDayCount(SummaryModel data);
}
