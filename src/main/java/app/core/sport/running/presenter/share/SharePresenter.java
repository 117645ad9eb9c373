/*
 * Fetches the share screen's data and hands it to the ShareView. fetchSummary reads the record's
 * type and person from the screen and asks for the totals, and fetchShareInfo asks for background
 * photos. Each request is built from its API class and parameters, run through
 * AppSettingsNavigator.execute and composed with a RequestTransformer for this context and
 * request. Only a response with code 200 reaches the view. Any other code is dropped, and errors
 * only print their stack trace.
 */
package app.core.sport.running.presenter.share;

import android.content.Context;

import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.running.activity.ShareShortRecordActivity;
import com.dalbevio.smartwear.running.api.GetShareBgImgsApi;
import com.dalbevio.smartwear.running.api.GetSummaryApi;
import com.dalbevio.smartwear.running.model.PhotoModel;
import com.dalbevio.smartwear.running.model.SummaryModel;

import app.core.framework.AppSettingsNavigator;
import lib.core.wear.network.RequestTransformer;

/**
 * The share cards' server calls: the person's totals (sport/run/getRunSummaryData) and the
 * background photos (sport/run/getSportSharesDefaultBackgroundImages).
 */
public class SharePresenter {
    public final Context context;
    public final ShareView view;

    public SharePresenter(Context context, ShareView view) {
        this.context = context;
        this.view = view;
    }

    public void fetchSummary() {
        // The cast ties this method to a view that is a ShareShortRecordActivity; any other
        // ShareView throws ClassCastException here.
        ShareShortRecordActivity screen = (ShareShortRecordActivity) view;
        // With no record no request is made and the view hears nothing.
        if (screen.recordModel == null) {
            return;
        }
        Request request = new Request.Builder().setApi(GetSummaryApi.class)
                .param("runType", String.valueOf(screen.recordModel.getType()))
                .param("personId", screen.recordModel.getPersonId()).build();
        AppSettingsNavigator.<SummaryModel>execute(request).compose(new RequestTransformer<>(context, request))
                .subscribe(r -> {
                    if (r.getCode() == 200) {
                        view.updateSummary(r.getData());
                    }
                }, Throwable::printStackTrace);
    }

    public void fetchShareInfo(String type, String date, String personId, String count) {
        Request request = new Request.Builder().setApi(GetShareBgImgsApi.class).param("runType", type)
                .param("personId", personId).param("count", count).build();
        AppSettingsNavigator.<PhotoModel>execute(request).compose(new RequestTransformer<>(context, request))
                .subscribe(r -> {
                    if (r.getCode() == 200) {
                        view.updatePhotos(r.getData());
                    }
                }, Throwable::printStackTrace);
    }
}
