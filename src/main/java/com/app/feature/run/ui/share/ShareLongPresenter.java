/*
 * Fetches the summary for the long share image and hands it to the view: requestSummary sends one
 * request and, on a 200 code, passes its data to setDayCount.
 */
package com.app.feature.run.ui.share;

import android.content.Context;

import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.running.api.GetSummaryApi;
import com.dalbevio.smartwear.running.model.SummaryModel;

import app.core.framework.AppSettingsNavigator;
import lib.core.wear.network.RequestTransformer;

/**
 * Loads the person's totals (sport/run/getRunSummaryData) for the long share image.
 */
public class ShareLongPresenter {
    public final Context context;
    public final DayCountView view;

    public ShareLongPresenter(Context context, DayCountView view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Only runType and personId go into the request; any other response code leaves the view
     * untouched, and a failed request only prints its stack trace.
     */
    public void requestSummary(String runType, String date, String personId, String count) {
        Request request = new Request.Builder().setApi(GetSummaryApi.class).param("runType", runType).param("personId", personId).build();
        AppSettingsNavigator.<SummaryModel>execute(request).compose(new RequestTransformer<>(context, request))
                .subscribe(r -> {
                    if (r.getCode() == 200) {
                        view.setDayCount(r.getData());
                    }
                }, Throwable::printStackTrace);
    }
}
