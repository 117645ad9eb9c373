/*
 * Per-item menu for the favourites page. onCallback closes the activity's current dialog, shows a
 * bottom popup menu and stores it as the activity's loadingDialog. Each menu entry dismisses the
 * menu and sends a request with the item's musicId. Only a successful response triggers reload,
 * which fetches MyFavoriteApi and hands the result to FavoriteSuccessConsumer or
 * FavoriteErrorConsumer.
 */
package shared.core.wear.sleep.listener;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.widget.recycler.BaseRecyclerView;
import com.dalbevio.smartwear.sleep.activity.AsmrStarActivity;
import com.dalbevio.smartwear.sleep.api.AddFavoriteApi;
import com.dalbevio.smartwear.sleep.api.MyFavoriteApi;
import com.dalbevio.smartwear.sleep.api.TopFavoriteApi;
import com.dalbevio.smartwear.sleep.api.entity.MyFavoriteData;
import com.dalbevio.smartwear.sleep.model.AsmrMusic;
import com.fuyunhealth.guard.R;

import app.core.feature.request.AlarmRequestCallback;
import app.core.framework.AppSettingsNavigator;
import io.reactivex.internal.functions.Functions;
import shared.core.base.dialog.MenuPopupWindow;

/**
 * The menu of a favourite: pin it to the top or take it out of the favourites; the list is
 * fetched again after either.
 */
public class SettingClickListener implements BaseRecyclerView.ItemCallback<AsmrMusic> {
    public final AsmrStarActivity activity;

    public SettingClickListener(AsmrStarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCallback(View view, AsmrMusic music, int position) {
        // Called before loadingDialog is reassigned below, so whatever it closes is the dialog
        // held before this menu.
        activity.dismissDialog();
        MenuPopupWindow menu = new MenuPopupWindow(activity, R.layout.asmr_favorite_menu,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        menu.contentView.findViewById(R.id.asmr_favorite_top).setOnClickListener(v -> send(menu, TopFavoriteApi.class, music));
        // The remove entry sends to AddFavoriteApi with the same musicId parameter as the top
        // entry.
        menu.contentView.findViewById(R.id.asmr_favorite_remove).setOnClickListener(v -> send(menu, AddFavoriteApi.class, music));
        activity.loadingDialog = menu;
        menu.showAtLocation(Gravity.BOTTOM, 0, 0);
    }

    private void send(MenuPopupWindow menu, Class<?> api, AsmrMusic music) {
        menu.dismiss();
        Request request = new Request.Builder().setApi(api).param("musicId", music.getId()).build();
        // Errors of the action request are only printed; since reload runs on success only, a
        // failed pin or removal leaves the shown list unchanged.
        AppSettingsNavigator.execute(request).compose(new AlarmRequestCallback<>(activity, request))
                .subscribe(response -> reload(), Throwable::printStackTrace, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    private void reload() {
        Request request = new Request.Builder().setApi(MyFavoriteApi.class).build();
        // Here no loading dialog is dismissed; FavoriteSuccessConsumer rebuilds musicItems and the
        // play status.
        AppSettingsNavigator.<MyFavoriteData>execute(request).compose(new AlarmRequestCallback<>(activity, request))
                .subscribe(new FavoriteSuccessConsumer(activity), FavoriteErrorConsumer.INSTANCE, Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }
}
