/*
 * Fetches the tai chi config through the shared request pipeline and hands the result to its
 * TaiChiView. The view gets the data on code 200 and null on any other code or on an error, which
 * it shows as the empty state.
 */
package core.kit.app.sport.mvp.taichi;

import android.content.Context;

import com.dalbevio.framework.network.Request;
import com.dalbevio.smartwear.running.api.GetTaiChiConfigApi;
import com.dalbevio.smartwear.running.model.TaiChiConfigModel;

import app.core.framework.AppSettingsNavigator;
import lib.core.wear.network.RequestTransformer;

/**
 * Loads the tai chi configs (gateway/getXingTaiChiConfig) for the tai chi page.
 */
public class TaiChiPresenter {
    public final Context context;
    public final TaiChiView view;

    public TaiChiPresenter(Context context, TaiChiView view) {
        this.context = context;
        this.view = view;
    }

    public void loadConfig() {
        Request request = new Request.Builder().setApi(GetTaiChiConfigApi.class).build();
        // On code 200 the data is passed even when it is null, and the view then treats it like a
        // failure.
        AppSettingsNavigator.<TaiChiConfigModel>execute(request).compose(new RequestTransformer<>(context, request))
                .subscribe(r -> view.updateList(r.getCode() == 200 ? r.getData() : null), e -> view.updateList(null));
    }
}
