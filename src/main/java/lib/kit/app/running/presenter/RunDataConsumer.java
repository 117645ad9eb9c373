package lib.kit.app.running.presenter;

import android.view.View;

import com.dalbevio.smartwear.running.activity.BaseSportFragment;
import com.dalbevio.smartwear.running.model.RunDataModel;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import io.reactivex.functions.Consumer;

/**
 * Today's runs of the page's type arrived: the history list shows them, the total shows the
 * type's kilometres, and the "not started yet" hint shows only without runs.
 */
public class RunDataConsumer implements Consumer<RunDataModel> {
    public final SportPresenter presenter;

    public RunDataConsumer(SportPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(RunDataModel model) {
        BaseSportFragment page = (BaseSportFragment) presenter.view;
        if (page.getView() == null) {
            return;
        }
        DecimalFormat format = new DecimalFormat("0.00");
        format.setRoundingMode(RoundingMode.FLOOR);
        page.distanceText.setText(format.format(model.getAllDistance()));
        page.historyList.setPublicUrl(model.getPublicUrl());
        page.historyList.setFollowRelationType(page.currentPerson.getFollowRelationType());
        page.historyList.setAdapter(model.getRunDataList());
        boolean empty = model.getRunDataList() == null || model.getRunDataList().isEmpty();
        page.startHintText.setVisibility(empty ? View.VISIBLE : View.GONE);
    }
}
