/*
 * Rx map step that gives the shared one-key helper a context and a status listener and marks it
 * INITING, then starts the SDK, whose callback sets SUCCEED or FAILED.
 */
package app.core.feature.launch.main;

import android.content.Context;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.dalbevio.smartwear.activity.login.OneKeyLoginHelper;

import io.reactivex.functions.Function;
import lib.platform.wear.login.InitStatusAdapter;

/**
 * Starts the carrier one-key login SDK off the main thread; one-key login is offered once it
 * reports success.
 */
public class AppInitFunction implements Function<Integer, Integer> {
    public static final String ONE_KEY_APP_ID = "fuyunhealth";
    public static final int CODE_INIT_SUCCESS = 1022;
    public final Context context;

    public AppInitFunction(Context context) {
        this.context = context;
    }

    @Override
    public Integer apply(Integer value) {
        OneKeyLoginHelper helper = OneKeyLoginHelper.getInstance();
        helper.context = context;
        helper.setStatusListener(new InitStatusAdapter(helper));
        helper.updateInitStatus(OneKeyLoginHelper.OneKeyInitStatus.INITING);
        // Only CODE_INIT_SUCCESS counts as success; every other code the callback reports marks
        // the helper FAILED.
        OneKeyLoginManager.getInstance().init(context, ONE_KEY_APP_ID, (code, message) ->
                helper.updateInitStatus(code == CODE_INIT_SUCCESS ? OneKeyLoginHelper.OneKeyInitStatus.SUCCEED
                        : OneKeyLoginHelper.OneKeyInitStatus.FAILED));
        // The input passes through unchanged, so downstream consumers such as AppInitConsumer
        // still receive the chain's value.
        return value;
    }
}
