/*
 * Fragment base holding a public SummaryModel; bindSummary and showTip do nothing here, so their
 * behavior comes only from subclasses that override them.
 */
package com.dalbevio.smartwear.running.activity;

import com.dalbevio.framework.activity.BaseFragment;
import com.dalbevio.smartwear.running.model.SummaryModel;

public class BaseShareFragment extends BaseFragment {

    public SummaryModel summaryModel;

    public void bindSummary(SummaryModel sm) {

    }

    public void showTip(String message, boolean result) {

    }
}
