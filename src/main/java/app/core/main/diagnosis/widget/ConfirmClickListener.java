package app.core.main.diagnosis.widget;

import android.view.View;

import com.dalbevio.framework.network.Request;
import com.dalbevio.framework.network.response.BaseApiData;
import com.dalbevio.framework.network.response.HttpResponse;
import com.dalbevio.smartwear.diagnosis.DiagnosisSession;
import com.dalbevio.smartwear.diagnosis.api.ImGroupAlertFeedbackApi;
import com.dalbevio.smartwear.diagnosis.model.IMBtnMessage;
import com.dalbevio.smartwear.diagnosis.model.IMMessage;
import com.dalbevio.smartwear.diagnosis.widget.IMMessageRecyclerView;

import app.core.base.util.ScreenUtils;
import app.core.framework.AppSettingsNavigator;
import lib.core.wear.network.RequestTransformer;

/**
 * The confirm action of an info card: tells the consultation that the user confirmed the card
 * (status 2), then shows the card as done.
 */
public class ConfirmClickListener implements View.OnClickListener {
    public static final String CONFIRMED = "2";

    public final IMMessageRecyclerView recyclerView;
    public final IMMessage message;
    public final IMBtnMessage btnMessage;

    public ConfirmClickListener(IMMessageRecyclerView recyclerView, IMMessage message, IMBtnMessage btnMessage) {
        this.recyclerView = recyclerView;
        this.message = message;
        this.btnMessage = btnMessage;
    }

    @Override
    public void onClick(View v) {
        Request request = Request.builder(ImGroupAlertFeedbackApi.class)
                .param("businessFlowId", DiagnosisSession.getInstance().getBusinessFlowId())
                .param("model", btnMessage.getModel())
                .param("msgSendTime", String.valueOf(btnMessage.getMsgSendTime()))
                .param("status", CONFIRMED)
                .build();
        AppSettingsNavigator.<BaseApiData>execute(request)
                .compose(new RequestTransformer<>(recyclerView.getContext(), request))
                .subscribe(response -> onAnswer(response), error -> ScreenUtils.showToast(recyclerView.getContext(), "网络异常，请稍后重试", 0));
    }

    public void onAnswer(HttpResponse<BaseApiData> response) {
        if (response.getCode() == 200) {
            recyclerView.updateConfirmStatus(btnMessage.getMsgSendTime(), CONFIRMED);
        } else {
            ScreenUtils.showToast(recyclerView.getContext(), response.getMsg(), 0);
        }
    }
}
